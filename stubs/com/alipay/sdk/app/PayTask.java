/*
 * Plain stand-in for the Alipay SDK (a billing service): every order answers unpaid unless a
 * test's own call set paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paid;

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public PayTask(Activity activity) {
    }

    /** Returns true when the order was paid. */
    public boolean pay(String orderInfo) {
        return paid;
    }
}
