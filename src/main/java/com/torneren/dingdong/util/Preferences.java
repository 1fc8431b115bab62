/*
 * Wraps the app's default SharedPreferences with typed getters and setters for login, device, car
 * and image-server values. Every write uses apply, so it is saved asynchronously but visible at
 * once to reads in this process. Image URLs are built by appending "?i=" and the image name, then
 * "&w=" and the width, to a stored server address; an empty address leaves only the query string.
 * putStringAndMarkUpdate and setToken also write companion keys in the same edit.
 */
package com.torneren.dingdong.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用设置与登录信息，保存在默认的 SharedPreferences 中（Login 直接读取同一文件里的 phone 和 password）。
 * A missing string reads as "".
 */
public class Preferences {

    /**
     * 缩略图宽度（像素）
     */
    private static final int THUMB_WIDTH = 200;

    private Preferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        // Because a missing key reads as "", callers cannot tell an absent value from one stored
        // as empty.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * A flag that was never written reads as true.
     */
    public static boolean getBooleanOrTrue(Context context, String key) {
        return getBoolean(context, key, true);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 保存版本号；版本号变化时把 key + "_update" 标为 true，使用方加载新数据后再置为 false
     */
    public static void putStringAndMarkUpdate(Context context, String key, String value) {
        // The default here is null rather than "", so the first save of any value counts as a
        // change and raises the flag.
        String old = prefs(context).getString(key, null);
        SharedPreferences.Editor editor = prefs(context).edit().putString(key, value);
        // The comparison is null-safe: null to "1.0" raises the flag, "1.0" to "1.0" does not, and
        // "1.0" to null does. The flag is only set here, never cleared, and it is saved in the
        // same edit as the value.
        if (old == null ? value != null : !old.equals(value)) {
            editor.putBoolean(key + "_update", true);
        }
        editor.apply();
    }

    public static String getToken(Context context) {
        return getString(context, "token");
    }

    /**
     * A non-empty token also records the login time that UserUtil.isLoginExpired reads.
     */
    public static void setToken(Context context, String token) {
        SharedPreferences.Editor editor = prefs(context).edit().putString("token", token);
        // An empty or null token leaves the earlier token_time in place.
        if (!StringUtils.isEmpty(token)) {
            editor.putLong("token_time", System.currentTimeMillis());
        }
        editor.apply();
    }

    /**
     * 最近一次保存登录 token 的时间（毫秒），从未登录时为 0
     */
    public static long getTokenTime(Context context) {
        // Stays 0 until setToken is given a non-empty token.
        return prefs(context).getLong("token_time", 0);
    }

    public static String getDeviceId(Context context) {
        return getString(context, "device_id");
    }

    public static void setDeviceId(Context context, String deviceId) {
        putString(context, "device_id", deviceId);
    }

    public static String getDeviceNo(Context context) {
        return getString(context, "device_no");
    }

    public static void setDeviceNo(Context context, String deviceNo) {
        putString(context, "device_no", deviceNo);
    }

    public static String getCarId(Context context) {
        return getString(context, "car_id");
    }

    public static void setCarId(Context context, String carId) {
        putString(context, "car_id", carId);
    }

    /* 图片服务器地址，由 sys/client_info 下发 */

    public static void setImageDown(Context context, String url) {
        putString(context, "image_down", url);
    }

    public static void setImageUp(Context context, String url) {
        putString(context, "image_up", url);
    }

    public static String getImageUp(Context context) {
        return getString(context, "image_up");
    }

    public static void setImageStatic(Context context, String url) {
        putString(context, "image_static", url);
    }

    public static String getImageStatic(Context context) {
        return getString(context, "image_static");
    }

    /**
     * 上传图片的地址：下载服务器 + "?i=" + 图片名 + "&w=" + 宽度
     */
    public static String getImageUrl(Context context, String imageName, int width) {
        // For example, image "a.jpg" at width 640 gives the download server + "?i=a.jpg&w=640".
        // The name is inserted without URL encoding.
        return getString(context, "image_down") + "?i=" + imageName + "&w=" + width;
    }

    public static String getThumbUrl(Context context, String imageName) {
        // Thumbnails always request the fixed 200-pixel width.
        return getImageUrl(context, imageName, THUMB_WIDTH);
    }

    /**
     * 静态资源（广告、服务图标）的缩略图地址
     */
    public static String getStaticThumbUrl(Context context, String imageName) {
        // Uses the static server, not the download server, with the same 200-pixel width.
        return getImageStatic(context) + "?i=" + imageName + "&w=" + THUMB_WIDTH;
    }
}
