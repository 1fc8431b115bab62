/*
 * Shows the bound car's model, plate, VIN and engine number, loaded from the local CarDao by the
 * car id stored in Preferences; if no car is found, it shows a toast and finishes. onClick routes
 * the model row to SelectCarActivity and the three text rows to ModificationActivity, which posts
 * the change to user/edit_car. Each returned Intent arrives in onActivityResult, where the request
 * code picks the field to overwrite in the in-memory car. The car is then written back to the
 * local table and the texts are redrawn. Page timing is reported to Umeng analytics in onResume
 * and onPause.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.Car;
import com.torneren.dingdong.bean.SelectCar;
import com.torneren.dingdong.dao.CarDao;
import com.torneren.dingdong.util.Preferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的爱车”界面
 */
public class MyCars extends BaseActivity implements View.OnClickListener {

    private TextView carTypeText;
    private TextView licenseNoText;
    private TextView identificationText;
    private TextView engineNumberText;

    /**
     * Loaded once in initView and edited in place by onActivityResult. onClick and refreshCarInfo
     * read it without a null check.
     */
    private Car car;
    private CarDao carDao;

    /**
     * The request codes tie each editor's reply back to the field it changed.
     */
    private final int REQUEST_CAR 				= 1;
    private final int REQUEST_LICENSE_NO 		= 2;
    private final int REQUEST_IDENTIFICATION	= 3;
    private final int REQUEST_ENGINE_NUMBER		= 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_car);

        initView();
    }

    private void initView() {
        setTitle(getString(R.string.myCar));
        setHeaderButtonsVisible(true, false, false, false);

        carDao = new CarDao(this);
        // With no car for the stored id, a toast is shown and finish is called. The TextViews are
        // then never looked up, so refreshCarInfo is reached only on the else path.
        car = carDao.findByCarId(Preferences.getCarId(this));
        if(car == null) {
            showToastRes(R.string.tip_noQueryBindCar);
            finish();
        } else {
            carTypeText = (TextView) findViewById(R.id.tv_car_myCar);
            licenseNoText = (TextView) findViewById(R.id.tv_licenseNo_myCar);
            identificationText = (TextView) findViewById(R.id.tv_identification_myCar);
            engineNumberText = (TextView) findViewById(R.id.tv_engineNumber_myCar);

            refreshCarInfo();
        }
    }

    private void refreshCarInfo() {
        // The model shows as brand and spec name joined by a space. The series name is stored on
        // REQUEST_CAR but not displayed.
        carTypeText.setText(car.getBrand_name() + " " + car.getSpec_name());
        licenseNoText.setText(car.getPlate_no());
        identificationText.setText(car.getVin());
        engineNumberText.setText(car.getEngine_no());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned Intent is applied, whatever the resultCode. When an editor finishes without
        // setting data, data is null and nothing is changed or saved.
        if(data != null) {
            // "result" is the edited text from ModificationActivity. It is read for every request
            // but ignored for REQUEST_CAR, which carries a SelectCar parcelable under "car_info"
            // instead.
            String result = data.getExtras().getString("result");
            switch(requestCode) {
                case REQUEST_CAR:
                    SelectCar selectCar = data.getExtras().getParcelable("car_info");
                    if(selectCar != null) {
                        car.setBrand_name	(selectCar.getBrand_name());
                        car.setSeries_name	(selectCar.getSeries_name());
                        car.setSpec_name	(selectCar.getSpec_name());
                    }
                    break;
                case REQUEST_LICENSE_NO:
                    car.setPlate_no(result);
                    break;
                case REQUEST_IDENTIFICATION:
                    car.setVin(result);
                    break;
                case REQUEST_ENGINE_NUMBER:
                    car.setEngine_no(result);
                    break;
            }

            List<Car> carList = new ArrayList<>();
            carList.add(car);
            // updateAll takes a list, so the single car is wrapped. Rows whose car_id matches are
            // overwritten with the edited fields before the screen is refreshed from the same
            // object.
            carDao.updateAll(carList, "car_id=?", new String[]{car.getCar_id()});

            refreshCarInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // The ModificationActivity intent is built on every click. host and extra are shared by
        // the three text rows, and extra "car_id,<id>" becomes a car_id parameter sent beside the
        // edited key.
        Intent intent = new Intent(MyCars.this, ModificationActivity.class);
        intent.putExtra("host", "user/edit_car");
        intent.putExtra("extra", "car_id,"+car.getCar_id());
        switch(v.getId()) {
            case R.id.ll_car_myCar:
                // The model is picked in SelectCarActivity instead, with add_car false. Its reply
                // is handled by the REQUEST_CAR case.
                Intent intent2 = new Intent(this, SelectCarActivity.class);
                intent2.putExtra("add_car", false);
                startActivityForResult(intent2, REQUEST_CAR);
                break;
            case R.id.ll_licenseNo_myCar:
                intent.putExtra("key", "plate_no");
                // The displayed text seeds the editor, and key names the request parameter that
                // the new value is posted under.
                intent.putExtra("value", licenseNoText.getText().toString());
                intent.putExtra("title", getString(R.string.carLicenseNo));
                startActivityForResult(intent, REQUEST_LICENSE_NO);
                break;
            case R.id.ll_identification_myCar:
                intent.putExtra("key", "vin");
                intent.putExtra("value", identificationText.getText().toString());
                intent.putExtra("title", getString(R.string.carIdentificationNumber));
                startActivityForResult(intent, REQUEST_IDENTIFICATION);
                break;
            case R.id.ll_engineNumber_myCar:
                intent.putExtra("key", "engine_no");
                intent.putExtra("value", engineNumberText.getText().toString());
                intent.putExtra("title", getString(R.string.carEngineNumber));
                startActivityForResult(intent, REQUEST_ENGINE_NUMBER);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session and page calls here pair with those in onPause under the same page name, so
        // the two must stay matched.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("我的爱车");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("我的爱车");
    }
}
