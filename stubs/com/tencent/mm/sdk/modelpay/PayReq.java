/*
 * Plain stand-in for the WeChat Pay SDK (a billing service): the order the app hands to WeChat.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
