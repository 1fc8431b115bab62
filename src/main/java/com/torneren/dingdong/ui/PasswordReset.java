/*
 * Collects a new password twice, checks that both fields are filled and match, and sends it to
 * user/edit_passwd with the phone number and code handed over by the previous screen. While that
 * request is pending the submit button stays disabled. A successful reply returns the app to
 * Login, and on a failed reply or an error the button is enabled again for another try.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.FormValidator;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置新密码
 */
public class PasswordReset extends BaseActivity {

    private EditText passwordInput;
    private EditText confirmInput;
    private Button submitButton;

    private String code;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before content is set, or Android throws. The extras
        // must carry phone and code, because getExtras is dereferenced without a null check.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_password_reset);
        phoneNumber = getIntent().getExtras().getString("phone");
        code = getIntent().getExtras().getString("code");
        initView();
    }

    private void initView() {
        setTitle(getString(R.string.setNewPassword));
        setHeaderButtonsVisible(true, false, false, false);

        passwordInput = (EditText) findViewById(R.id.et_password_passwordReset);
        confirmInput = (EditText) findViewById(R.id.et_passwordConfirm_passwordReset);
        submitButton = (Button) findViewById(R.id.btn_submit_passwordReset);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FormValidator.validateFilled(PasswordReset.this, new EditText[]{passwordInput, confirmInput})) {
                    if (FormValidator.validatePasswords(PasswordReset.this, passwordInput, confirmInput)) {
                        // Disabling the button keeps a second tap from sending another request;
                        // onSuccess and onError enable it again.
                        submitButton.setEnabled(false);
                        cancelRequests();
                        addParam("code", code);
                        addParam("phone", phoneNumber);
                        addParam("passwd", passwordInput.getText().toString());
                        sendRequestWith4Flags("user/edit_passwd", true, true, true, false);
                        showProgress();
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(boolean result, String interfaceName, Object model) {
        super.onSuccess(result, interfaceName, model);
        if (interfaceName.equals("user/edit_passwd")) {
            submitButton.setEnabled(true);
            hideProgress();
            if (result) {
                Intent intent = new Intent(this, Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onError(String interfaceName, VolleyError error) {
        super.onError(interfaceName, error);
        if (interfaceName.equals("user/edit_passwd")) {
            submitButton.setEnabled(true);
            hideProgress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("设置新密码");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("设置新密码");
    }
}
