/*
 * Runs a payment for one plan. A tap on a payment button posts an order request built from the
 * intent extras and the stored callback for that method. The reply is parsed into a WechatPay, and
 * pay hands it to Alipay's PayTask or WeChat's WXPay. The returned flag becomes the success or
 * failure text, while a request error only hides the progress.
 */
package com.torneren.dingdong.third.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXPay;
import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.WechatPay;
import com.torneren.dingdong.ui.BaseActivity;
import com.torneren.dingdong.util.Preferences;

/**
 * 支付: pays the plan of the "id" extra by WeChat or Alipay. The order comes from
 * "<pay_api>/order/create" (params id, back_id, app_key, app_secret, payment "wxpay" or "alipay",
 * notify_url: the matching callback from client_info) as a WechatPay; the payment app then pays it.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private TextView resultText;
    /**
     * Built once from the stored pay_api base. onSuccess compares the reply's suffixUrl with it to
     * recognise the order response.
     */
    private String orderUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_pay);
        setTitle(getString(R.string.pay_title));
        setHeaderButtonsVisible(true, false, false, false);
        ((TextView) findViewById(R.id.paySummarize)).setText(getString(R.string.pay_plan,
                getIntent().getStringExtra("id")));
        resultText = (TextView) findViewById(R.id.id_payResult);
        findViewById(R.id.id_wechatPay).setOnClickListener(this);
        findViewById(R.id.id_aliPay).setOnClickListener(this);
        orderUrl = Preferences.getString(this, "pay_api") + "/order/create";
    }

    @Override
    public void onClick(View v) {
        boolean wechat = v.getId() == R.id.id_wechatPay;
        // Clears pending requests before the new params are added, so a second tap starts a fresh
        // order request.
        cancelRequests();
        addParam("id", getIntent().getStringExtra("id"));
        // Sent as a decimal string, and "0" when the extra is missing.
        addParam("back_id", String.valueOf(getIntent().getIntExtra("back_id", 0)));
        addParam("app_key", getIntent().getStringExtra("app_key"));
        addParam("app_secret", getIntent().getStringExtra("app_secret"));
        addParam("payment", wechat ? "wxpay" : "alipay");
        // Each method has its own callback key; for example, a WeChat tap sends the stored
        // weixin_callback value.
        addParam("notify_url", Preferences.getString(this, wechat ? "weixin_callback" : "alipay_callback"));
        sendRequestWith4Flags(orderUrl, false, true, true, false);
        showProgress();
    }

    @Override
    public void onSuccess(boolean success, String suffixUrl, Object result) {
        hideProgress();
        // A failed, empty or unrelated reply only hides the progress and leaves the result text
        // hidden.
        if (success && orderUrl.equals(suffixUrl) && result != null) {
            // The reply is always parsed as WechatPay. Its isWechatPay flag, not the button that
            // was tapped, chooses the payment app in pay.
            showResult(pay(JSON.parseObject(result.toString(), WechatPay.class)));
        }
    }

    private boolean pay(WechatPay order) {
        if (!order.isWechatPay()) {
            // Alipay receives the order's whole unifiedorder string, and its boolean result
            // becomes the shown outcome.
            return new PayTask(this).pay(order.getUnifiedorder());
        }
        // WeChat needs each signed field copied into a PayReq. All seven are taken unchanged from
        // the server's order, so the sign stays valid.
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.packageValue = order.getPackageValue();
        req.sign = order.getSign();
        return WXPay.pay(this, req);
    }

    private void showResult(boolean paid) {
        resultText.setText(paid ? R.string.pay_success : R.string.pay_fail);
        // The result line stays hidden until a payment has been attempted.
        resultText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String suffixUrl, VolleyError error) {
        hideProgress();
    }
}
