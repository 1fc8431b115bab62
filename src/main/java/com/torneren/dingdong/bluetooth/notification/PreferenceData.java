/*
 * Static getters and setters for notification settings kept in the app's default
 * SharedPreferences. The context and preferences are fetched once when the class is first used, so
 * CddApplication.getAppContext must already return a context by then. Every getter defaults to
 * true when its key has never been written, and the setters save with apply.
 */
package com.torneren.dingdong.bluetooth.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torneren.dingdong.CddApplication;
import com.torneren.dingdong.bluetooth.util.CommonUtils;

/**
 * Access to the notification flags kept in the default shared preferences
 */
public final class PreferenceData {
    /**
     * Both fields are set once, during class initialisation, and are shared by all methods.
     */
    private static final Context appContext = CddApplication.getAppContext();
    private static final SharedPreferences  prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

    public static boolean isQqNotificationEnabled() {
        return prefs.getBoolean( "btNotification_qq", true);
    }
    public static void setQqNotificationEnabled(boolean isChecked) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the matching getter sees the new value right away.
        prefs.edit().putBoolean("btNotification_qq", isChecked).apply();
    }

    public static boolean isWechatNotificationEnabled() {
        return prefs.getBoolean("btNotification_wechat", true);
    }
    public static void setWechatNotificationEnabled(boolean isChecked) {
        prefs.edit().putBoolean("btNotification_wechat", isChecked).apply();
    }

    public static boolean isSmsNotificationEnabled() {
        return prefs.getBoolean("btNotification_sms", true);
    }
    public static void setSmsNotificationEnabled(boolean isChecked) {
        prefs.edit().putBoolean("btNotification_sms", isChecked).apply();
    }




    /**
     * Private; only isNeedPush reads it.
     */
    private static boolean isAlwaysForward() {
        boolean enable = prefs.getBoolean("always_forward_preference", true);
        Log.i("PreferenceData","isAlwaysForward(), isAlways="+ enable);
        return enable;
    }

    public static boolean isNeedPush() {
        // Because of the short-circuit, CommonUtils.isPushRequired is consulted only when
        // always-forward is off; with default settings push is always needed.
        boolean enable = isAlwaysForward()|| CommonUtils.isPushRequired(appContext);
        Log.i("PreferenceData","isNeedPush(), needPush="+ enable);
        return enable;
    }

    public static boolean isNotificationServiceEnabled() {
        boolean enable = prefs.getBoolean("enable_notifi_service_preference", true);
        Log.i("PreferenceData","isNotifiServiceEnable(), isEnable="+ enable);
        return enable;
    }

    public static boolean isShowConnectionStatus() {
        boolean enable = prefs.getBoolean("show_connection_status_preference", true);
        Log.i("PreferenceData","isShowConnectionStatus(), isShow="+ enable);
        return enable;
    }

    public static boolean isSmsServiceEnabled() {
        boolean enable = prefs.getBoolean("enable_sms_service_preference", true);
        Log.i("PreferenceData", "isSmsServiceEnable(), isEnable=" + enable);
        return enable;
    }

}
