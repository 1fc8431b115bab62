/*
 * Binds a device by its number, typed or read from a scan. Submitting clears leftover parameters,
 * sends device_no to "user/add_device" and shows the dialog. A usable response is parsed into a
 * Device, its id and number go to Preferences, the device is inserted through DeviceDao, and the
 * screen returns RESULT_OK and closes. Page start and end are reported to analytics in onResume
 * and onPause.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.Device;
import com.torneren.dingdong.dao.DeviceDao;
import com.torneren.dingdong.util.FormValidator;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.zxing.activity.CaptureActivity;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加车叮咚设备界面
 * 
 */
public class CDDDeviceAdd extends BaseActivity implements View.OnClickListener {
    private EditText deviceNumEdit;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's override finds the header views that initView then configures.
        setContentView(R.layout.activity_dingdong_device_add);
        initView();
    }

    private void initView() {
        setTitle("添加新设备");
        setHeaderButtonsVisible(true, false, false, false);
        deviceNumEdit = (EditText) findViewById(R.id.et_deviceNum_addDevice);

        submitButton = (Button) findViewById(R.id.btn_submit_addDevice);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scan_addDevice:
                MobclickAgent.onEvent(this, "P_BindDevice", "扫描二维码");
                startActivityForResult(new Intent(this, CaptureActivity.class),
                        scanRequestCode);
                break;
            case R.id.btn_submit_addDevice:
                // Nothing is sent unless validateFilled returns true for the number field.
                if (FormValidator.validateFilled(this, deviceNumEdit)) {
                    // Clearing first makes device_no the only parameter, whatever an earlier
                    // request left behind.
                    cancelRequests();
                    addParam("device_no", deviceNumEdit.getText().toString());
                    sendSimpleRequest("user/add_device");
                    // The dialog is hidden again in both onSuccess and onError.
                    showProgress();
                }
                break;
        }
    }

    private final int scanRequestCode = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan or any other request code leaves the field as it was.
        if (requestCode == scanRequestCode && resultCode == RESULT_OK) {
            // 处理获取到的扫描结果
            if (data != null) {
                Bundle bundle = data.getExtras();
                String UUID = bundle.getString("result");
                deviceNumEdit.setText(UUID);
                // Submits at once through the same click path, so the scanned value still goes
                // through validation.
                submitButton.performClick();
            }
        }
    }

    @Override
    public void onSuccess(boolean showProgress, String suffixUrl, Object requestResult) {
        // Hidden first, for any URL and any result.
        hideProgress();
        if (suffixUrl.equals("user/add_device")) {
            // With showProgress false or a null result, nothing is stored and the screen stays
            // open.
            if (showProgress && requestResult != null) {
                // 返回结果
                Device device = JSON.parseObject(requestResult.toString(), Device.class);
                Preferences.setDeviceId(this, device.getDevice_id());
                Preferences.setDeviceNo(this, device.getDevice_no());
                // insertAll takes a list, so the single device is wrapped in one.
                List<Device> devices = new ArrayList<Device>();
                devices.add(device);
                DeviceDao dao = new DeviceDao(this);
                dao.insertAll(devices);

                // The caller sees RESULT_OK; finish also clears the HTTP callback.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onError(String suffixUrl, VolleyError error) {
        super.onError(suffixUrl, error);
        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        // Page start and end use the same name so the two calls pair up.
        MobclickAgent.onPageStart("绑定车叮咚"); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("绑定车叮咚");
    }
}
