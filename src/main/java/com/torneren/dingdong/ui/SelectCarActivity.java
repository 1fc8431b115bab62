/*
 * A three-step picker for brand, series and model, with one fragment per step shown in a single
 * container and currentStep recording which step is visible. The callbacks built in initCallbacks
 * store each choice in selectedCar and advance with showStep. Back navigation goes through the
 * overridden finish(), which steps backward until step 0 and only closes the activity there. At
 * the model step, add-car mode forwards the chosen car to SelectCarInfo; otherwise a
 * "user/edit_car" request is sent, and on success the car is returned as the activity result.
 * Phone and password extras, present after registration, go to the brand fragment and add "goMain"
 * to the SelectCarInfo launch.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.SelectCar;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.fragment.SelectCarBrandFragment;
import com.torneren.dingdong.fragment.SelectCarModelFragment;
import com.torneren.dingdong.fragment.SelectCarSeriesFragment;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.widget.progressdialog.ProgressDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

public class SelectCarActivity extends FragmentActivity implements View.OnClickListener, HttpManager.HttpCallback {

    private TextView mTitleTv;
    private TextView loadFailView;
    private RequestQueue requestQueue;
    private HttpManager apiRequest;

    private BrandCallback brandCallback;
    private SeriesCallback seriesCallback;
    private SpecCallback specCallback;

    private FragmentManager fragmentManager;
    private SelectCarBrandFragment brandFragment;
    private SelectCarSeriesFragment seriesFragment;
    private SelectCarModelFragment modelFragment;

    private SelectCar selectedCar;
    /**
     * The last chosen brand or series id. The retry handler uses it at step 2, where it holds the
     * series id.
     */
    private int selectedId;
    /**
     * 0 is brand, 1 is series and 2 is model. It starts at 0, so the first showStep(0) takes the
     * backward-animation branch because 0 < 0 is false.
     */
    private int currentStep;
    /**
     * True unless the extras carry "add_car" set to false; it picks between forwarding the car and
     * editing an existing one.
     */
    private boolean addCarMode;

    private String phone, password;//登录账号信息

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: they are rebuilt below and their listeners are set on creation.
        super.onCreate(null);
        setContentView(R.layout.activity_select_car);
        fragmentManager = getSupportFragmentManager();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A missing key defaults to true, so only an explicit false selects edit mode.
            addCarMode = bundle.getBoolean("add_car", true);
            Log.i("SelectCarActivity", "has bundle");
            // Both keys must be present. Otherwise phone and password stay null, which later
            // leaves "goMain" unset.
            if (bundle.containsKey("phone") && bundle.containsKey("password")) {
                phone = bundle.getString("phone");
                password = bundle.getString("password");
                Log.i("SelectCarActivity", "phone:" + phone);
            }
        } else {
            addCarMode = true;
        }
        // apiRequest builds the edit_car request and reports back to this activity; requestQueue
        // sends it and is stopped in onDestroy.
        apiRequest = new HttpManager(this);
        apiRequest.setCallback(this);
        requestQueue = Volley.newRequestQueue(this);
        initCallbacks();
        initView();
        // Must come after initCallbacks and initView, because showStep sets mTitleTv and hands the
        // callbacks to newly created fragments.
        showStep(0);
    }

    public void showLoadFail() {
        loadFailView.setVisibility(View.VISIBLE);
    }

    private void initView() {

        selectedCar = new SelectCar();

        mTitleTv = (TextView) findViewById(R.id.tv_title_selectCar);
        loadFailView = (TextView) this.findViewById(R.id.tv_loadFail);
        loadFailView.setText(R.string.tip_loadDateFailClickRetry);
        loadFailView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                loadFailView.setVisibility(View.GONE);
                // Retry reloads the data of the visible step. Case 1 resends the chosen brand id,
                // and case 2 reuses selectedId, which equals the chosen series id at that point.
                switch (currentStep) {
                    case 0:
                        brandFragment.loadBrands();
                        break;
                    case 1:
                        seriesFragment.setBrandId(selectedCar.getBrand_id());
                        break;
                    case 2:
                        modelFragment.setSeriesId(selectedId);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_selectCar:
                this.finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Both the header back button and the back key end up here. Paths that must really close
        // call super.finish() directly to skip this stepping.
        if (loadFailView.getVisibility() != View.GONE) {
            loadFailView.setVisibility(View.GONE);
        }
        if (currentStep != 0) {
            this.showStep(currentStep - 1);
        } else {
            // Clears the callback on the shared HttpManager instance before the activity closes.
            HttpManager.getInstance().setCallback(null);
            super.finish();
        }
    }

    /**
     * 显示
     * 0 品牌选择
     * 1 车系选择
     * 2 车型选择
     */
    private void showStep(int stepNo) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Moving forward, such as 0 to 1, slides the new page in from the right; the same or a
        // lower step slides it in from the left.
        if (currentStep < stepNo) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // Every existing fragment is hidden first and only the target is then added or shown, so
        // at most one step is visible.
        hideFragments(transaction);
        switch (stepNo) {
            case 0:
                mTitleTv.setText(R.string.car_select_brand);
                if (brandFragment == null) {
                    Log.i("select car", "brand fragment null");
                    brandFragment = new SelectCarBrandFragment();
                    // The listener and login info are set only when the fragment is first created;
                    // a reused fragment keeps them.
                    brandFragment.setBrandListener(brandCallback);
                    brandFragment.setLoginInfo(phone, password);
                    transaction.add(R.id.fl_content_selectCar, brandFragment);
                } else {
                    Log.i("select car", "show brand fragment");
                    transaction.show(brandFragment);
                }
                break;
            case 1:
                mTitleTv.setText(R.string.car_select_series);
                if (seriesFragment == null) {
                    Log.i("select car", "series fragment null");
                    seriesFragment = new SelectCarSeriesFragment();
                    seriesFragment.setSeriesListener(seriesCallback);
                    transaction.add(R.id.fl_content_selectCar, seriesFragment);
                } else {
                    Log.i("select car", "show series fragment");
                    transaction.show(seriesFragment);
                }
                // Called on every visit, not only on creation, so the series list follows the most
                // recently chosen brand.
                seriesFragment.setBrandId(selectedCar.getBrand_id());
                break;
            case 2:
                mTitleTv.setText(R.string.car_select_model);
                if (modelFragment == null) {
                    Log.i("select car", "model fragment null");
                    modelFragment = new SelectCarModelFragment();
                    modelFragment.setModelListener(specCallback);
                    transaction.add(R.id.fl_content_selectCar, modelFragment);
                } else {
                    Log.i("select car", "show model fragment");
                    transaction.show(modelFragment);
                }
                modelFragment.setSeriesId(selectedCar.getSeries_id());
                break;
        }
        transaction.commit();
        // Updated after the animation choice, which needs the previous step for its comparison.
        currentStep = stepNo;
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (brandFragment != null) {
            transaction.hide(brandFragment);
        }
        if (seriesFragment != null) {
            transaction.hide(seriesFragment);
        }
        if (modelFragment != null) {
            transaction.hide(modelFragment);
        }
    }

    /**
     * 初始化车型选择的协助类
     */
    private void initCallbacks() {
        // Each callback records an id and name in selectedCar and then advances one step.
        brandCallback = new BrandCallback() {
            public void onBrandSelected(int brandId, String brandName) {
                selectedCar.setBrand_name(brandName);
                selectedCar.setBrand_id(brandId);
                selectedId = brandId;
                showStep(1);
            }
        };
        seriesCallback = new SeriesCallback() {
            public void onSeriesSelected(int seriesId, String seriesName) {
                selectedCar.setSeries_name(seriesName);
                selectedCar.setSeries_id(seriesId);
                selectedId = seriesId;
                showStep(2);
            }
        };
        specCallback = new SpecCallback() {

            public void onSpecSelected(int specId, String specName) {
                selectedCar.setSpec_name(specName);
                selectedCar.setSpec_id(specId);
                Intent intent = new Intent(SelectCarActivity.this, SelectCarInfo.class);
                intent.putExtra("car_info", selectedCar);
                Log.e("car info", selectedCar.toString());
                // In add-car mode, super.finish() closes the activity outright instead of stepping
                // back to the series page.
                if (addCarMode) {
                    if (phone != null && password != null) {
                        Log.i("SelectCarActivity", "go main");
                        intent.putExtra("goMain", true);
                    }
                    startActivity(intent);
                    SelectCarActivity.super.finish();
                } else {
                    // The params are cleared first so the request carries only these four values.
                    apiRequest.clearParams();
                    // car_id from Preferences identifies the stored car being edited.
                    apiRequest.addParam("car_id", Preferences.getCarId(SelectCarActivity.this));
                    apiRequest.addParam("brand_id", String.valueOf(selectedCar.getBrand_id()));
                    apiRequest.addParam("series_id", String.valueOf(selectedCar.getSeries_id()));
                    apiRequest.addParam("spec_id", String.valueOf(selectedCar.getSpec_id()));
                    requestQueue.add(apiRequest.get("user/edit_car"));
                    // The dialog is created on the first edit request and reused after that.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(SelectCarActivity.this);
                    }
                    progressDialog.show();
                }
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through the stepping finish() and consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(boolean success, String tag, Object data) {
        // The dialog is dismissed whether the edit succeeded or not. On failure the activity stays
        // at the model step, so another model can be picked.
        if (tag.equals("user/edit_car")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (success) {
                Intent intent = new Intent(this, SelectCarInfo.class);
                intent.putExtra("car_info", selectedCar);
                // The updated car is returned to the caller under "car_info" with RESULT_OK.
                setResult(RESULT_OK, intent);
                super.finish();
            }
        }
    }

    @Override
    public void onError(String tag, VolleyError volleyError) {
        // Only edit_car errors close the dialog, since that is the only request this activity
        // sends.
        if ("user/edit_car".equals(tag) && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        // Stops the queue before the activity is torn down, so queued requests are not dispatched
        // after destruction.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * 车型选择协助回调接口
     */
    public static interface BrandCallback {
        public void onBrandSelected(int brandId, String bandName);
    }

    public static interface SeriesCallback {
        public void onSeriesSelected(int seriesId, String seriesName);
    }

    public static interface SpecCallback {
        public void onSpecSelected(int specId, String specName);
    }
}
