/*
 * A form for the plate, VIN and engine number of a car chosen in SelectCarActivity, which arrives
 * as a SelectCar parcelable under "car_info". Submitting sends "user/add_car" with the chosen ids
 * and the form values. A successful reply is parsed into a Car, its id is stored in Preferences
 * and the car is saved through CarDao. After that the screen either opens Main at page 2 or
 * closes, depending on the "goMain" extra. onNewIntent replaces the chosen model when a new car
 * arrives while the activity already exists.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.Car;
import com.torneren.dingdong.bean.SelectCar;
import com.torneren.dingdong.dao.CarDao;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.util.FormValidator;
import com.torneren.dingdong.util.Preferences;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCarInfo extends BaseActivity implements View.OnClickListener {

    private EditText plateInput;
    private EditText vinInput;
    private EditText engineInput;
    private PopupDialog provincePopup;
    private TextView provinceText;
    private TextView modelText;
    private SelectCar selectedCar;
    /**
     * True only when SelectCarActivity had login info and passed "goMain", as in the flow after
     * registration.
     */
    private boolean goMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_car_info);

        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras containing "car_info", because getExtras()
        // returns null when there are none.
        selectedCar = bundle.getParcelable("car_info");
        goMain = bundle.getBoolean("goMain", false);
        Log.i("SelectCarInfo", "go main : " + goMain);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        SelectCar car = bundle.getParcelable("car_info");
        // Field values are copied into the existing selectedCar rather than replacing it, and the
        // submit handler reads the ids from that object.
        modelText.setText(car.getBrand_name() + "-" + car.getSeries_name() + "-" + car.getSpec_name());
        selectedCar.setBrand_id(car.getBrand_id());
        selectedCar.setBrand_name(car.getBrand_name());
        selectedCar.setSeries_id(car.getSeries_id());
        selectedCar.setSeries_name(car.getSeries_name());
        selectedCar.setSpec_id(car.getSpec_id());
        selectedCar.setSpec_name(car.getSpec_name());
        setResponseListener(this);
    }

    private void initView() {
        this.setTitle("车辆信息");
        this.setHeaderButtonsVisible(true, false, false, false);
        modelText = (TextView) super.findViewById(R.id.tv_model_carInfo);
        modelText.setText(selectedCar.getBrand_name() + "-" + selectedCar.getSeries_name() + "-" + selectedCar.getSpec_name());
        plateInput = (EditText) super.findViewById(R.id.et_carLicense_carInfo);
        vinInput = (EditText) super.findViewById(R.id.et_identification_carInfo);
        engineInput = (EditText) super.findViewById(R.id.et_engine_carInfo);
        provinceText = (TextView) super.findViewById(R.id.tv_province_carInfo);
        super.findViewById(R.id.ll_selectProvince_carInfo).setOnClickListener(this);
        ((Button) super.findViewById(R.id.btn_submit_carInfo)).setOnClickListener(this);
    }

    public void onSuccess(boolean success, String tag, Object data) {
        // The progress indicator is hidden for every response, whatever its tag or outcome.
        this.hideProgress();
        if (success && tag.equals("user/add_car")) {
            // The string form of data is parsed as JSON into a Car. Its id is stored as text, so
            // car_id 42 becomes "42".
            Car car = JSON.parseObject(data.toString(), Car.class);
            Preferences.setCarId(this, String.valueOf(car.getCar_id()));
            // The car is wrapped in a one-element list because insertAll takes a list.
            List<Car> cars = new ArrayList<Car>();
            cars.add(car);
            CarDao carDao = new CarDao(this);
            carDao.insertAll(cars);//保存到数据库
            // With goMain, Main opens at page 2 and this activity is not finished. Otherwise
            // finish() returns to the previous screen.
            if (goMain) {
                Intent intent = new Intent(this, Main.class);
                intent.putExtra("page", 2);
                startActivity(intent);
            } else {
                finish();
            }

        }
    }

    @Override
    public void onError(String tag, VolleyError volleyError) {
        super.onError(tag, volleyError);
        this.hideProgress();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit_carInfo) {
            // Only the plate is required, so VIN and engine number may be sent empty.
            if (FormValidator.validateFilled(this, plateInput)) {
                this.showProgress();
                this.cancelRequests();
                addParam("brand_id", String.valueOf(selectedCar.getBrand_id()));
                addParam("series_id", String.valueOf(selectedCar.getSeries_id()));
                addParam("spec_id", String.valueOf(selectedCar.getSpec_id()));
                // The plate is the province prefix shown in provinceText followed by the typed
                // text, so a prefix of "P" and an input of "A123" give "PA123".
                addParam("plate_no", provinceText.getText().toString() + plateInput.getText().toString());
                addParam("vin", vinInput.getText().toString());
                addParam("engine_no", engineInput.getText().toString());
                addParam("device_id", Preferences.getDeviceId(this));
                sendSimpleRequest("user/add_car");
            }
        } else if (v.getId() == R.id.ll_selectProvince_carInfo) {
            // The popup is built on the first tap and reused after that.
            if (provincePopup == null) {
                initProvincePopup();
            }
            provincePopup.show();
        } else if (v.getId() == R.id.ll_selectCar_carInfo) {
            this.startPage(SelectCarActivity.class);
        }
    }

    /**
     * 初始化车牌省份弹出列表
     */
    private void initProvincePopup() {
        View view = this.getLayoutInflater().inflate(R.layout.view_province_grid, null);
        GridView gridView = (GridView) view.findViewById(R.id.province);
        final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // Each province string becomes a one-entry map, and SimpleAdapter binds its "province" key
        // to R.id.text in each grid item.
        for (String s : this.getResources().getStringArray(R.array.province_china)) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("province", s);
            data.add(item);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.item_province,
                new String[]{"province"}, new int[]{R.id.text});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // position indexes data in grid order, so the tapped province's text is copied into
            // provinceText.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provincePopup.dismiss();
                provinceText.setText(data.get(position).get("province"));
            }
        });
        // provincePopup is assigned here, before the grid can be shown or tapped, so the item
        // listener finds it set.
        provincePopup = new PopupDialog.Builder(this)
                .setContent(new DialogContent(view)).setCancelable(true)
                .setPosition(PopupDialog.PopupPosition.BOTTOM).create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The page start recorded here pairs with the page end in onPause.
        MobclickAgent.onPageStart("填写车辆信息");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("填写车辆信息");
    }
}
