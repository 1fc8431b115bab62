/*
 * Runs the entry screen. With a stored token whose login has not expired, it logs in silently and
 * opens Main without ever setting a layout; otherwise it shows a form offering phone/password,
 * visitor and WEIXIN sign-in. Every sign-in path ends in onSuccess, and its "user/login" branch
 * stores the account, car and device data and opens Main. The WEIXIN path first authorizes, then
 * fetches the profile, then asks the server whether the unionid is bound to a phone. On a first
 * launch a blocking dialog waits for fetchClientInfo to succeed before the "first" flag is
 * cleared, and onResume closes the activity once it has neither a form nor a pending auto-login.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.Car;
import com.torneren.dingdong.bean.Device;
import com.torneren.dingdong.bean.LoginData;
import com.torneren.dingdong.dao.CarDao;
import com.torneren.dingdong.dao.DeviceDao;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.InitDialogView;
import com.torneren.dingdong.download.ApiClient;
import com.torneren.dingdong.download.DownloadCallback;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.util.EventTracker;
import com.torneren.dingdong.util.FormValidator;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.util.UserUtil;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login extends BaseActivity implements View.OnClickListener{
    private Button registerButton,loginButton,wechatButton;
    private TextView registerTipView,forgetView;
    private EditText phoneInput,passwordInput;
    private SharedPreferences prefs;
    private EventTracker actionTracker;
    /**
     * Set only on the token path, so the first onResume after startPage(Main) keeps this activity
     * alive; onResume then clears it, so the next resume finishes it.
     */
    private boolean autoLoginFlag = false;

    private LinearLayout inputLayout ;
    private RelativeLayout loginTypeLayout;

    private ApiClient apiClient;
    private PopupDialog initDialog;
    private InitDialogView initDialogHelper;
    private UMShareAPI shareApi;
    private UMAuthListener mAuthListener;

    /**
     * Profile fields from the last WEIXIN authorization; once the map is filled, wechatLogin skips
     * authorization and reuses its unionid.
     */
    private Map<String,String>wechatUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.setUpdateListener(null);

        clearResponseListener();

        boolean exit = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            exit = extras.getBoolean("exit", false);
        }

        // With the "exit" extra the activity sets no layout and builds no apiClient, so
        // loginButton stays null and the first onResume finishes it at once.
        if (exit) {
            autoLoginFlag = false;
            return;
        }

        UmengUpdateAgent.update(this);
        apiClient = new ApiClient(this);

        // Auto-login needs both a non-empty token and an unexpired login; failing either, the form
        // is built.
        if (!StringUtils.isEmpty(Preferences.getToken(this)) && !UserUtil.isLoginExpired(this)) {
            autoLoginFlag = true;

            HttpManager.setLoggedIn(true);
            startPage(Main.class);

            // The client-info request runs on this path too, and with "first" still true its
            // blocking dialog is shown on this activity.
            boolean first = Preferences.getBoolean(this, "first", true);
            initLoginFlow(first);
        } else {
            // Only this branch sets a layout, so prefs, actionTracker and every view field stay
            // null on the auto-login path; the null checks in login, onSuccess and onResume rely
            // on that.
            super.setContentView(R.layout.activity_login);

            boolean first = Preferences.getBoolean(this, "first", true);
            initLoginFlow(first);

            actionTracker = new EventTracker(this, "P_NotLogin");
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.updateOnlineConfig(this);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            initView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initLoginFlow(boolean first) {
        // Only a first launch shows the blocking dialog; requestLogin gets the same flag, so a
        // later launch still sends the request but ignores its result.
        if (first) {
            showInitDialog();
        }

    //第一次登陆 与 自动登陆 的区别仅在于是否显示提示对话框
        requestLogin(first);
    }

    /**
     * The dialog and its view are built once and reused, so a retry after a failure only switches
     * the view back to loading.
     */
    private void showInitDialog() {
        if (initDialog == null) {
            initDialogHelper = new InitDialogView(this);
            initDialogHelper.setInitButtonListener(new InitDialogView.InitDialogListener() {

                @Override
                public void onRetry() {
                    initDialogHelper.showLoading();
                    // Retry resends with dismissOnResult true, so success clears "first" and
                    // closes the dialog, while another failure shows the failed state again.
                    requestLogin(true);
                }

                @Override
                public void onCancel() {
                    // The dialog is not cancelable, so besides success this is the only way out,
                    // and it closes this activity as well.
                    initDialog.dismiss();
                    finish();
                }
            });

            initDialog = new PopupDialog.Builder(this).setContent(new DialogContent(initDialogHelper))
                    .setCancelable(false).setPosition(PopupDialog.PopupPosition.CENTER).build();
        }

        initDialogHelper.showLoading();
        initDialog.show();
    }

    private void initView(){
        TextView serviceTerm = (TextView) findViewById(R.id.tv_serviceTerm_login);

        //加下划线
        serviceTerm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        serviceTerm.getPaint().setAntiAlias(true);

        serviceTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, com.torneren.dingdong.ui.webview.WebActivity.class);
                intent.putExtra("title", getString(R.string.about_serviceTerms));
                intent.putExtra("web_url", "file:///android_asset/" + "service_term.html");
                startActivity(intent);
            }
        });

        phoneInput = (EditText) findViewById(R.id.et_phone_login);
        // Prefills both fields from the default SharedPreferences under "phone" and "password",
        // empty when nothing is stored.
        phoneInput.setText(prefs.getString("phone", ""));
        passwordInput = (EditText) findViewById(R.id.et_password_login);
        passwordInput.setText(prefs.getString("password", ""));

        registerButton = (Button) findViewById(R.id.btn_registerCounter_login);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionTracker.addAction("注册按钮");
                Intent intent = new Intent(Login.this, SmsVerify.class);
                startActivity(intent);
            }
        });


        //忘记密码
        forgetView = (TextView) findViewById(R.id.tv_forget_login);
        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionTracker.addAction("忘记密码按钮");
                Intent intent = new Intent(Login.this,SmsVerifyNew.class);
                // Passes whatever phone text is typed, possibly empty, on to the reset screen.
                intent.putExtra("phone", phoneInput.getText().toString());
                startActivity(intent);
            }
        });


        //登陆
        loginButton = (Button) findViewById(R.id.btn_login_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be filled; otherwise no request is sent.
                boolean pass = FormValidator.validateFilled(Login.this, new EditText[]{phoneInput,
                        passwordInput });

                if (pass) {
                    //点击登录按钮时登陆
                    actionTracker.addAction("登录按钮");
                    login(phoneInput.getText().toString(), passwordInput.getText().toString(), true);
                }

            }
        });

        findViewById(R.id.btn_freeExperience_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionTracker.addAction("体验一下按钮");
                // Visitor login uses credentials stored under "visitor_phone" and
                // "visitor_password"; onSuccess recognizes the visitor by its token and then does
                // not save the form's fields.
                login(Preferences.getString(Login.this, "visitor_phone"),Preferences.getString(Login.this, "visitor_password"),true);

            }
        });


        registerTipView = (TextView) findViewById(R.id.tv_registerTip_login);

        wechatButton = (Button) findViewById(R.id.click_wechatLogin_bottom);
        wechatButton.setOnClickListener(this);


        inputLayout =(LinearLayout)findViewById(R.id.layout_inputLoginInfo);
        loginTypeLayout = (RelativeLayout)findViewById(R.id.layout_choiceLoginType);

        findViewById(R.id.click_toTraditionalLogin).setOnClickListener(this);
        findViewById(R.id.click_wechatLogin).setOnClickListener(this);

    }

    /**
     * Fetches client info under the "request_login" key; with dismissOnResult false the callback
     * does nothing, so only the first-launch dialog reacts to the result.
     */
    private void requestLogin(final boolean dismissOnResult) {
        apiClient.fetchClientInfo("request_login", new DownloadCallback() {

            @Override
            public void onResult(String result, boolean success, String msg) {
                if (dismissOnResult) {
                    if (success) {
                        Preferences.putBoolean(Login.this, "first", false);
                        initDialog.dismiss();
                    } else {
                        initDialogHelper.showInitFailed();
                    }
                }
            }

        });
    }
    /**
     * Starts the "user/login" request and disables the button; it is enabled again by a success
     * for any api or by a "user/login" error.
     */
    private void login(String account,String password,boolean clearPassword) {

        showProgress();

        cancelRequests();

        addParam("phone", account);
        addParam("passwd", password);

        sendRequestWithFlags("user/login", clearPassword, clearPassword);

        // loginButton is null when no form was built, as on the auto-login path.
        if (loginButton != null) {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Authorizes with WEIXIN only when no profile is cached; otherwise it goes straight to the
     * bind check with the cached unionid.
     */
    private void wechatLogin(){
        if(shareApi == null){
            shareApi = UMShareAPI.get(this);
        }
        if (mAuthListener == null){
            mAuthListener = new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                    // 授权完成后获取用户资料
                    if (action == 0) {
                        // The same listener is passed again, so the fetched profile comes back
                        // into this onComplete with action 2.
                        shareApi.getPlatformInfo(Login.this, platform, this);
                    }

                    // 已获取用户资料
                    if(action == 2){
                        // Drops pending requests and replaces the cached profile with four fields,
                        // each null if data lacks it, then asks whether that unionid is bound to a
                        // phone.
                        cancelRequests();
                        if(wechatUserInfo == null){
                            wechatUserInfo = new HashMap<String, String>();
                        }
                        wechatUserInfo.clear();
                        wechatUserInfo.put("nickname", data.get("nickname"));
                        wechatUserInfo.put("openid", data.get("openid"));
                        wechatUserInfo.put("headimgurl", data.get("headimgurl"));
                        wechatUserInfo.put("unionid", data.get("unionid"));
                        sendRequestWith4Flags("wechat/checkIsBindMobile?unionid=" + data.get("unionid"), true, false, false, false);
                    }


                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    // Failure and cancel both only hide the progress shown in wechatLogin, leaving
                    // the cached profile as it is.
                    hideProgress();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    hideProgress();
                }
            };
        }

        if(wechatUserInfo == null || wechatUserInfo.isEmpty()){
            shareApi.doOauthVerify(this, SHARE_MEDIA.WEIXIN, mAuthListener);
            // The cancelable progress covers the authorization until one of the listener callbacks
            // or a server result hides it.
            showCancelableProgress(true);

        }else{
            sendRequestWith4Flags("wechat/checkIsBindMobile?unionid="+wechatUserInfo.get("unionid"), true, false, false, false);
        }


    }

    /**
     * Reveals the phone/password form with the WEIXIN button below it and hides the login-type
     * chooser.
     */
    private void showTraditionalLogin(){
        wechatButton.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.VISIBLE);
        loginTypeLayout.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
        registerTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both WEIXIN buttons start the same flow.
            case R.id.click_wechatLogin_bottom :
            case R.id.click_wechatLogin :{
                wechatLogin();
                break;
            }
            case R.id.click_toTraditionalLogin :{
                showTraditionalLogin();
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the share API can complete the authorization started by
        // doOauthVerify.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(boolean hasData, String api, Object data) {
        // Re-enabled for a result of any api, before branching on which one it was.
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }

        if (api.equals("user/login")) {
            hideProgress();
            if (hasData && data != null) {
                UserUtil.resetAccountType();

                // The payload is the login object; its car and device lists arrive as JSON strings
                // and are parsed below.
                LoginData loginData = JSON.parseObject(data.toString(), LoginData.class);

                // 登陆输入成功时账号不是体验账号,记录登陆信息
                if (!loginData.getToken().equals(Preferences.getString(this, "visitor_token")) && phoneInput != null && passwordInput != null) {
                    Preferences.putString(this, "phone", phoneInput.getText().toString());
                    Preferences.putString(this, "password", passwordInput.getText().toString());

                }

                // 保存用户uin
                Preferences.putString(this, "uin", loginData.getUin());

                // 保存设备id
                String deviceId = loginData.getDevice_id();
                String device_list = loginData.getDevice_list();
                List<Device> devices = null;
                Log.e("login", String.valueOf(deviceId));
                Preferences.setDeviceId(this, deviceId);

                // 保存车辆id
                Preferences.setCarId(this, loginData.getCar_id());

                // 保存车辆列表
                String car_list = loginData.getCar_list();
                CarDao carDao = new CarDao(this);
                // An empty car_list deletes all stored cars, while a non-empty one is parsed and
                // written through insertAllOrReplace; the device list below follows the same rule.
                if (!StringUtils.isEmpty(car_list)) {
                    List<Car> cars = JSON.parseArray(car_list, Car.class);
                    carDao.insertAllOrReplace(cars, true);
                } else {
                    carDao.deleteAll();
                }

                // 保存设备列表
                DeviceDao deviceDao = new DeviceDao(this);
                if (!StringUtils.isEmpty(device_list)) {
                    devices = JSON.parseArray(device_list, Device.class);
                    deviceDao.insertAllOrReplace(devices, true);
                } else {
                    deviceDao.deleteAll();
                }

                // The device number is cleared first, then set from each device whose device_id
                // equals deviceId, so with no match it stays empty and with several the last wins.
                // Example: deviceId "7" with devices "3" and "7" stores the second one's number.
                Preferences.setDeviceNo(this, "");
                if (devices != null) {
                    for (Device d : devices) {
                        if (d.getDevice_id().equals(deviceId)) {
                            Preferences.setDeviceNo(this, d.getDevice_no());
                        }
                    }
                }

                // 保存用户详细信息
                UserUtil.saveUser(this, loginData.getUserInfo());

                setLoginData(loginData);

                if (phoneInput != null && passwordInput != null) {
                    // 登陆成功时并且当前停留在LOGIN页面则直接进入MAIN
                    startPage(Main.class);
                }

                HttpManager.setLoggedIn(true);
            }
        }

        // A bound unionid returns login data, which is passed back through the "user/login" branch
        // above so it is stored the same way; an unbound one opens SmsVerifyNew with the cached
        // WEIXIN profile.
        if (api.contains("wechat/checkIsBindMobile")){
            if(hasData){
                onSuccess(true,"user/login",data);
            }else{
                hideProgress();
                actionTracker.addAction("注册按钮");
                Intent intent = new Intent(Login.this, SmsVerifyNew.class);
                intent.putExtra("nickname",wechatUserInfo.get("nickname"));
                intent.putExtra("openid",wechatUserInfo.get("openid"));
                intent.putExtra("headimgurl",wechatUserInfo.get("headimgurl"));
                intent.putExtra("unionid",wechatUserInfo.get("unionid"));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onError(String api, VolleyError e) {
        // Only login failures are handled here; hiding progress and re-enabling the button lets
        // the user try again.
        if (api.equals("user/login")) {
            hideProgress();
            if (loginButton != null) {
                loginButton.setEnabled(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("登录");

        // Finishes when there is no form and no pending auto-login: at the first resume after an
        // "exit" launch, and at the second resume on the auto-login path, once Main has returned.
        // The first resume after auto-login only clears the flag.
        if (!autoLoginFlag && loginButton == null) {
            this.finish();
        } else {
            autoLoginFlag = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("登录");
    }
}
