/*
 * Plain stand-in for the WeChat SDK (a sign-in service): the sign-in request the app creates.
 * WeChat sign-in itself goes through the UMeng stand-in (com.umeng.socialize.UMShareAPI).
 */
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {
    public static class Req {
        public String scope;
        public String state;
    }
}
