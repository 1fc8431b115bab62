/*
 * Edits one text field and submits it: the incoming value is shown in an input box, and the
 * header's save action posts the text under a caller-given key to a caller-given request path.
 * When that request succeeds, the text is returned as the "result" extra with RESULT_OK. The
 * caller supplies host, key, value, title, canBeNull and an optional extra through Intent extras,
 * and extra adds fixed parameters to the same request.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.StringUtils;
import com.android.volley.VolleyError;

public class ModificationActivity extends BaseActivity implements View.OnClickListener {

    private String host;
    private String key;
    private String value;
    private String title;
    private String extra;
    private boolean canBeNull;

    private EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification);

        Bundle bundle = getIntent().getExtras();
        host 	= bundle.getString("host");
        key 	= bundle.getString("key");
        value 	= bundle.getString("value");
        title	= bundle.getString("title");
        // Empty input is rejected unless the caller passes canBeNull as true.
        canBeNull = bundle.getBoolean("canBeNull", false);
        extra	= bundle.getString("extra");

        initView();
    }

    private void initView() {
        setTitle(title);
        setRightText(getString(R.string.save));
        setRightClickListener(this);
        setHeaderButtonsVisible(true, false, true, false);

        inputView = (EditText) findViewById(R.id.et_input_modification);
        inputView.setText(value);
    }

    @Override
    public void onClick(View v) {
        // The length check applies only when empty values are not allowed; otherwise an empty
        // string is posted.
        if(canBeNull == false && inputView.getText().length() == 0) {
            showToastRes(R.string.tip_input_not_null);
        } else {
            cancelRequests();
            // extra is a flat comma-separated list read two entries at a time as name then value:
            // "car_id,7" adds car_id=7 before the edited field itself is added.
            if(!StringUtils.isEmpty(extra)) {
                String[] params = extra.split(",");
                for(int i = 0; i < params.length; i += 2) {
                    addParam(params[i], params[i+1]);
                }
            }
            addParam(key, inputView.getText().toString());
            sendSimpleRequest(host);
            showProgress();
        }
    }

    @Override
    public void onSuccess(boolean success, String requestUrl, Object response) {
        hideProgress();
        super.onSuccess(success, requestUrl, response);
        // Base handling runs first. The activity returns and closes only for a successful reply to
        // its own host, so replies for other URLs leave it open.
        if(requestUrl.equals(host) && success) {
            Intent intent = new Intent();
            intent.putExtra("result", inputView.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onError(String requestUrl, VolleyError error) {
        // On error the progress indicator is hidden and the activity stays open with the typed
        // text.
        hideProgress();
        super.onError(requestUrl, error);
    }
}
