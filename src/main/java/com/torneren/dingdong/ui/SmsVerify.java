/*
 * Phone verification step shared by registration and password recovery: a "phone" extra selects
 * recovery (type "1"), its absence registration (type "0"). The send-code button asks the server
 * for an SMS code and, on success, starts a 60-second countdown driven by a Handler that posts
 * message 1 every second. The submit button checks the code and, on success, forwards phone and
 * code to RegisterUserInfo or PasswordReset depending on type. Each button is disabled while its
 * request is out and re-enabled in onSuccess or onError.
 */
package com.torneren.dingdong.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.FormValidator;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：注册 / 找回密码-验证手机号码
 */

public class SmsVerify extends BaseActivity {

	private final String TAG = "Register";

	private EditText phoneInput, codeInput;
	private Button sendCodeButton, submitButton;

	private String type;// 注册-0   找回密码-1
	/**
	 * Static, so it holds the label of the most recently created instance; onResume and onPause
	 * report it as the analytics page name.
	 */
	private static String pageName;

	/**
	 * Seconds left; it is decremented before display, so the first tick shows 59, and it is reset
	 * to 60 at zero so the next send starts a full countdown.
	 */
	private int countdown = 60;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message 1 reposts itself one second later while countdown stays above zero,
			// which is why hasMessages(1) elsewhere tells whether a countdown is running.
			if (msg.what == 1) {
				countdown--;
				if (countdown > 0) {
					sendCodeButton.setText(getString(R.string.resend) + " (" + countdown + "s) ");
					handler.sendEmptyMessageDelayed(1, 1000);
				} else {
					// At zero no new message is posted, which ends the loop and lets the button be
					// pressed again.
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
		super.setContentView(R.layout.activity_sms_verify);
		initView();
	}

	private void initView() {
		setHeaderButtonsVisible(true, false, false, false);
		phoneInput = (EditText) findViewById(R.id.et_phone_smsVerify);
		codeInput = (EditText) findViewById(R.id.et_code_smsVerify);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("phone")) {// 找回密码-填写手机号码
			setTitle(getString(R.string.forgetPasswordTitle));
			phoneInput.setText(bundle.getString("phone"));
			type = "1";
			pageName = "忘记密码验证手机";
		} else {// 注册-填写手机号码
			setTitle(getString(R.string.register));
			type = "0";
			pageName = "注册验证手机";
		}

		sendCodeButton = (Button) findViewById(R.id.btn_getVerifyCode_smsVerify);
		sendCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (FormValidator.validateFilled(SmsVerify.this, phoneInput)) {
					// 当点击获取验证码时，该按钮不可点击
					sendCodeButton.setEnabled(false);
					showProgress();
					// Earlier requests are cancelled before the new params are added; type goes
					// along with the phone so the server knows which flow the code is for.
					cancelRequests();
					addParam("phone", phoneInput.getText().toString());
					addParam("type", type);
					sendRequestWith4Flags("user/send_mobile_verify", true, true, true, false);
				}
			}
		});

		submitButton = (Button) findViewById(R.id.btn_submit_smsVerify);
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FormValidator.validateFilled(SmsVerify.this, phoneInput, codeInput)) {
					showProgress();
					submitButton.setEnabled(false);
					cancelRequests();
					addParam("phone", phoneInput.getText().toString()).addParam("type", type).addParam("code", codeInput.getText().toString());
					sendRequestWith4Flags("user/check_verify", true, true, true, false);
				}
			}
		});

	}

	@Override
	public void onSuccess(boolean successFlag, String tag, Object object) {
		super.onSuccess(successFlag, tag, object);
		hideProgress();
		// Both buttons are re-enabled on any response, except the send button while a countdown
		// is running. A successful code send disables the send button again for the countdown.
		if (!handler.hasMessages(1)) {
			sendCodeButton.setEnabled(true);
		}
		submitButton.setEnabled(true);

		if (successFlag) {
			// The tag is the path string passed to sendRequestWith4Flags, which is how the two
			// responses are told apart.
			if (tag.equals("user/send_mobile_verify")) { // 获取验证码
				sendCodeButton.setEnabled(false);
				// This first label shows countdown before any decrement, that is 60.
				sendCodeButton.setText(getString(R.string.resend) + " ( " + countdown + " ) ");
				handler.sendEmptyMessageDelayed(1, 1000);
			} else if (tag.equals("user/check_verify")) {
				Intent intent = new Intent();
				if (type.equals("0")) {// 注册-填写验证码界面
					intent.setClass(this, RegisterUserInfo.class);
				} else {// 找回密码-验证手机
					intent.setClass(this, PasswordReset.class);
				}

				// Phone and code are passed on so the next screen can send them with its own
				// request.
				intent.putExtra("code", codeInput.getText().toString());
				intent.putExtra("phone", phoneInput.getText().toString());
				startActivity(intent);
			}
		}
	}

	@Override
	public void onError(String tag, VolleyError error) {
		super.onError(tag, error);
		hideProgress();
		// Both buttons are re-enabled on error so the user can retry, except the send button while
		// a countdown is running.
		if (!handler.hasMessages(1)) {
			sendCodeButton.setEnabled(true);
		}
		submitButton.setEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(pageName);
	}

}
