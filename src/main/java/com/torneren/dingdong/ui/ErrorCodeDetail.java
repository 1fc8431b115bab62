/*
 * Loads and shows the details of one fault code taken from the launching Intent's "code" extra.
 * loadData sends the code to "sys/get_breakdown_info", and onSuccess maps the response onto
 * ErrorCode to fill the name, Chinese and English definitions, scope and comment views. The fail
 * label stays visible until a response with data hides it, and every failure puts the retry text
 * back on it. Because the activity itself listens for clicks on the label, a tap calls loadData
 * again.
 */
package com.torneren.dingdong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.ErrorCode;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

/**
 * 故障码详情界面
 */
public class ErrorCodeDetail extends BaseActivity implements View.OnClickListener {

    // 故障码
    private String code;
    // 故障码名称
    private TextView titleText;
    // 故障内容（中文）
    private TextView contentCnText;
    // 故障内容（英文）
    private TextView contentEnText;
    // 故障关联
    private TextView relevanceText;
    // 故障描述
    private TextView descriptionText;
    private TextView loadFailText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_error_code_detail);
        // The code must be read before loadData, which sends it as the request parameter.
        code = getIntent().getExtras().getString("code");
        initView();
        loadData();
    }

    private void loadData(){
        // Each call cancels pending requests and sends the same code again, so repeated taps don't
        // stack requests.
        showProgress();
        cancelRequests();
        addParam("code", code);
        sendSimpleRequest("sys/get_breakdown_info");
    }

    private void initView() {
        setTitle(getString(R.string.errorCodeDescription));
        setHeaderButtonsVisible(true, false, false, false);

        loadFailText = (TextView) findViewById(R.id.tv_loadFail);
        loadFailText.setOnClickListener(this);
        // The label is never made unclickable, so it accepts taps even before the first response
        // and each tap restarts the request.
        loadFailText.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.tv_title_errorCodeDetail);
        contentCnText = (TextView) findViewById(R.id.tv_contentCn_errorCodeDetail);
        contentEnText = (TextView) findViewById(R.id.tv_contentEn_errorCodeDetail);
        relevanceText = (TextView) findViewById(R.id.tv_relevance_errorCodeDetail);
        descriptionText = (TextView) findViewById(R.id.tv_description_errorCodeDetail);

    }

    @Override
    public void onSuccess(boolean hasData, String requestUrl, Object data) {
        super.onSuccess(hasData, requestUrl, data);
        if (requestUrl.equals("sys/get_breakdown_info")){
            hideProgress();
            // Both the flag and a non-null payload are required; any other case shows the retry
            // text.
            if (hasData && null != data){
                loadFailText.setVisibility(View.GONE);
                // fastjson maps the response text onto ErrorCode, whose five fields fill the five
                // text views.
                ErrorCode errorCode = JSON.parseObject(data.toString(), ErrorCode.class);
                titleText.setText(errorCode.getCode());
                contentCnText.setText(errorCode.getCn_define());
                contentEnText.setText(errorCode.getEn_define());
                relevanceText.setText(errorCode.getScope());
                descriptionText.setText(errorCode.getComment());
            }else{
                loadFailText.setText(R.string.tip_loadDateFailClickRetry);
                // Visibility is set again in case an earlier response hid the label.
                loadFailText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(String requestUrl, VolleyError volleyError) {
        super.onError(requestUrl, volleyError);
        // Only errors for this path change the label to the retry text.
        if (requestUrl.equals("sys/get_breakdown_info")){
            hideProgress();
            loadFailText.setText(R.string.tip_loadDateFailClickRetry);
            loadFailText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_loadFail:
                loadData();
                break;
            default:
                break;
        }
    }
}
