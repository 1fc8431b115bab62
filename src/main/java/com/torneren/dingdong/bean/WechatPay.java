/*
 * Carries a payment type and a unifiedorder JSON string. Each getter reads one key from that
 * string through jsonParse, which parses it once and keeps the parsed object.
 */
package com.torneren.dingdong.bean;

import com.torneren.dingdong.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPay {
    private String payment;
    private String unifiedorder;

    private JSONObject json;

    /**
     * Parses unifiedorder on first use and caches the result in json, so unifiedorder must be set
     * before the first getter call; a later set is not seen once parsing has succeeded. A parse
     * failure leaves json null, so the next call tries again. A missing key, empty input or an
     * error all give "".
     */
    private String jsonParse(String key) {
        if (json == null && !StringUtils.isEmpty(unifiedorder)) {
            try {
                json = new JSONObject(unifiedorder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (json != null && json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public boolean isWechatPay() {
        // Exact, case-sensitive match with "wxpay"; a null payment gives false.
        return "wxpay".equals(payment);
    }

    public String getAppId() {
        return jsonParse("appid");
    }

    public String getPartnerId() {
        return jsonParse("partnerid");
    }

    public String getPrepayId() {
        return jsonParse("prepayid");
    }

    public String getNonceStr() {
        return jsonParse("noncestr");
    }

    public String getTimeStamp() {
        return jsonParse("timestamp");
    }

    public String getPackageValue() {
        return jsonParse("package");
    }

    public String getSign() {
        return jsonParse("sign");
    }

    public String getPaymeng() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getUnifiedorder() {
        return unifiedorder;
    }

    public void setUnifiedorder(String unifiedorder) {
        this.unifiedorder = unifiedorder;
    }
}
