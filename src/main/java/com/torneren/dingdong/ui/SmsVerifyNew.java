/*
 * Phone verification for a first WeChat login (type "2") or a password reset (type "1"), chosen by
 * whether the launching intent carries a "phone" extra. Requests are chained in onSuccess:
 * send_mobile_verify starts a 60-second countdown, and check_verify then sends either weiXinLogin
 * with phone, password and the WeChat profile extras, or edit_passwd with code, phone and the new
 * password. A successful reset returns to Login. A successful WeChat login opens SelectCarActivity
 * and sets pendingLogin, so the next onResume moves on to Login.
 */
package com.torneren.dingdong.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.FormValidator;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：微信登录 / 找回密码-验证手机
 */

public class SmsVerifyNew extends BaseActivity {

	private final String TAG = "Register";

	private EditText phoneInput, codeInput, passwordInput;
	private Button sendCodeButton, submitButton;
	private ImageButton passwordToggle;
	private String type;// 微信首次登录-2  找回密码-1
	/**
	 * Filled only in the WeChat branch of initView and null for a reset; only the type "2" path
	 * reads it.
	 */
	private Map<String, String> thirdPartyParams;

	/**
	 * Set after SelectCarActivity is started; nothing resets it, so each later resume of this
	 * activity starts Login.
	 */
	private boolean pendingLogin = false;
	private int countdown = 60;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				countdown--;
				if (countdown > 0) {
					sendCodeButton.setText(getString(R.string.resend) + " " + countdown + " s");
					handler.sendEmptyMessageDelayed(1, 1000);
				} else {
					countdown = 60;
					sendCodeButton.setEnabled(true);
					sendCodeButton.setText(getString(R.string.resend));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_register_wechat);
		initView();
	}

	private void initView() {
		setHeaderButtonsVisible(true, false, false, false);
		phoneInput = (EditText) findViewById(R.id.input_phone);
		codeInput = (EditText) findViewById(R.id.input_securityCode);
		passwordInput = (EditText) findViewById(R.id.input_password);

		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; without a "phone" key the nickname, openid,
		// headimgurl and unionid extras are read instead.
		if (bundle.containsKey("phone")) {// 密码重设
			setTitle(getString(R.string.forgetPasswordTitle));
			phoneInput.setText(bundle.getString("phone"));
			type = "1";
			findViewById(R.id.id_tip).setVisibility(View.GONE);
		} else {// 微信首次登录
			setTitle(getString(R.string.validateCellPhone));
			type = "2";

			thirdPartyParams = new HashMap<String, String>();
			thirdPartyParams.put("nickname", bundle.getString("nickname"));
			thirdPartyParams.put("openid", bundle.getString("openid"));
			thirdPartyParams.put("headimgurl", bundle.getString("headimgurl"));
			thirdPartyParams.put("unionid", bundle.getString("unionid"));
		}

		sendCodeButton = (Button) findViewById(R.id.click_getSecurityCode);
		sendCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (FormValidator.validateFilled(SmsVerifyNew.this, phoneInput)) {
					sendCodeButton.setEnabled(false);
					showProgress();
					cancelRequests();
					addParam("phone", phoneInput.getText().toString());
					addParam("type", type);
					sendRequestWith4Flags("user/send_mobile_verify", true, true, true, false);
				}
			}
		});

		submitButton = (Button) findViewById(R.id.click_submit_wechat);
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password is required here although check_verify sends only phone, type and
				// code; it is sent with the follow-up request.
				if (FormValidator.validateFilled(SmsVerifyNew.this, phoneInput, passwordInput, codeInput)) {
					showProgress();
					submitButton.setEnabled(false);
					cancelRequests();
					addParam("phone", phoneInput.getText().toString()).addParam("type", type).addParam("code", codeInput.getText().toString());
					sendRequestWith4Flags("user/check_verify", true, true, true, false);
				}
			}
		});

		passwordToggle = (ImageButton) findViewById(R.id.click_passwordState);
		passwordToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Selected means the password is shown: a click masks it if selected, unmasks it
				// otherwise, then flips the selected state.
				if (passwordToggle.isSelected()) {
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}

				passwordToggle.setSelected(!passwordToggle.isSelected());
			}
		});

	}

	@Override
	public void onSuccess(boolean successFlag, String tag, Object object) {
		super.onSuccess(successFlag, tag, object);
		hideProgress();
		// Enabled only when no countdown message is pending.
		sendCodeButton.setEnabled(!handler.hasMessages(1));
		submitButton.setEnabled(true);
		// The countdown starts only when the send-code request succeeds.
		if (tag.equals("user/send_mobile_verify")) { // 获取验证码
			if (successFlag) {
				sendCodeButton.setEnabled(false);
				sendCodeButton.setText(getString(R.string.resend) + " ( " + countdown + " ) ");
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		} else if (tag.equals("user/check_verify")) {
			if (successFlag) {
				// Submit stays disabled while the follow-up request runs; the next onSuccess or
				// onError enables it again.
				submitButton.setEnabled(false);
				cancelRequests();
				if (type.equals("2")) {// 微信第三方登录
					// Phone and password come from the inputs and the WeChat fields from the map
					// filled in initView.
					addParam("phone", phoneInput.getText().toString());
					addParam("passwd", passwordInput.getText().toString());
					addParam("nickname", thirdPartyParams.get("nickname"));
					addParam("openid", thirdPartyParams.get("openid"));
					addParam("headimgurl", thirdPartyParams.get("headimgurl"));
					addParam("unionid", thirdPartyParams.get("unionid"));
					sendRequestWith4Flags("wechat/weiXinLogin", true, false, false, false);
					showProgress();
				} else {// 重置密码
					addParam("code", codeInput.getText().toString());
					addParam("phone", phoneInput.getText().toString());
					addParam("passwd", passwordInput.getText().toString());
					sendRequestWith4Flags("user/edit_passwd", true, true, true, false);
					showProgress();
				}
			}
		} else if (tag.equals("user/edit_passwd")) {// 重置密码成功
			if (successFlag) {//返回登录页面
				// If a Login activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
				// activities above it, this one included.
				Intent intent = new Intent(this, Login.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} else if (tag.equals("wechat/weiXinLogin")) {
			if (successFlag) {
				Intent intent = new Intent(this, SelectCarActivity.class);
				intent.putExtra("phone", phoneInput.getText().toString());
				intent.putExtra("password", passwordInput.getText().toString());
				startActivity(intent);
				// Set after startActivity, so coming back from SelectCarActivity resumes this
				// activity and triggers the jump to Login.
				pendingLogin = true;
			}
		}
	}

	@Override
	public void onError(String tag, VolleyError error) {
		super.onError(tag, error);
		hideProgress();
		sendCodeButton.setEnabled(!handler.hasMessages(1));
		submitButton.setEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 选车页面返回后回到登录页面
		if (pendingLogin) {
			Intent intent = new Intent(this, Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
