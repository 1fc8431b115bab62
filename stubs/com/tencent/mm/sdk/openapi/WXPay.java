/*
 * Plain stand-in for the WeChat Pay SDK (a billing service): every order answers unpaid unless a
 * test's own call set paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXPay {
    private static boolean paid;

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Returns true when the order was paid. */
    public static boolean pay(Context context, PayReq req) {
        return paid;
    }
}
