/*
 * Collects a nickname and password for the phone number passed in the launching intent and sends
 * them as a "user/reg" request. On success it opens SelectCarActivity with "phone" and "password"
 * extras. The registered flag links the success callback to onResume: once registration has
 * succeeded, coming back to this screen starts Login with FLAG_ACTIVITY_CLEAR_TOP instead of
 * showing the form again.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.FormValidator;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

public class RegisterUserInfo extends BaseActivity {

    private TextView phoneText;
    private EditText nicknameInput;
    private EditText passwordInput;
    private EditText passwordConfirmInput;
    private Button submitButton;
    /**
     * Set only after a successful "user/reg" response, and read in onResume.
     */
    private boolean registered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_register_info);
        initView();
    }

    private void initView() {
        setTitle(getString(R.string.registerInfo));
        setHeaderButtonsVisible(true, false, false, false);
        phoneText = (TextView) super.findViewById(R.id.tv_phoneNumber_registerInfo);
        // The launching intent must carry extras with a "phone" string, because getExtras()
        // returns null when there are none.
        phoneText.setText(super.getIntent().getExtras().getString("phone"));

        nicknameInput = (EditText) super.findViewById(R.id.et_nickname_registerInfo);

        passwordInput = (EditText) super.findViewById(R.id.et_password_registerInfo);
        passwordConfirmInput = (EditText) super.findViewById(R.id.et_passwordConfirm_registerInfo);
        submitButton = (Button) super.findViewById(R.id.btn_submit_registerInfo);
        submitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // The && means password matching is checked only once all three fields are filled.
                if (FormValidator.validateFilled(RegisterUserInfo.this, passwordInput, passwordConfirmInput, nicknameInput) &&
                        FormValidator.validatePasswords(RegisterUserInfo.this, passwordInput, passwordConfirmInput)) {
                    // The button stays disabled until onSuccess or onError re-enables it, so a
                    // second tap cannot send another registration while one is pending.
                    submitButton.setEnabled(false);
                    cancelRequests();
                    addParam("phone", phoneText.getText().toString());
                    addParam("nick", nicknameInput.getText().toString());
                    addParam("passwd", passwordInput.getText().toString());
                    sendRequestWith4Flags("user/reg", true, true, true, false);
                }
            }
        });
    }

    public void onSuccess(boolean success, String tag, Object data) {
        super.onSuccess(success, tag, data);
        // Only the registration tag is handled here; other tags reach only the base handler. The
        // button is re-enabled on both outcomes, so a rejected registration can be resubmitted.
        if (tag.equals("user/reg")) {
            submitButton.setEnabled(true);
            if (success) {
                Intent intent = new Intent(this, SelectCarActivity.class);
                intent.putExtra("phone", phoneText.getText().toString());
                intent.putExtra("password", passwordInput.getText().toString());
                startActivity(intent);
                // Set after the next screen starts, so that on returning here onResume redirects
                // to Login.
                registered = true;
            }
            hideProgress();
        }
    }

    @Override
    public void onError(String flag, VolleyError error) {
        super.onError(flag, error);
        submitButton.setEnabled(true);
        this.hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("填写注册信息");
        // On first display registered is false and nothing happens. After a success, CLEAR_TOP
        // removes any activities above an existing Login instance in the task.
        if (registered) {
            Intent intent = new Intent(this, Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("填写注册信息");
    }
}
