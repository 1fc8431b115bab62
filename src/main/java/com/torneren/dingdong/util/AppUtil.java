/*
 * Reads the running app's version name from the package manager, giving "" both when the package
 * lookup fails and when the package has no version name set.
 */
package com.torneren.dingdong.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用自身信息
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * 当前应用的版本名，读取失败时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
