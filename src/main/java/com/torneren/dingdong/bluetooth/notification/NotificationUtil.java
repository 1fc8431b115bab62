/*
 * Static helpers that query Android system state: whether one accessibility service component is
 * listed as enabled in secure settings, an installed package's ApplicationInfo and display label,
 * and the contact display name for a phone number. The methods share no state; the result of
 * getAppInfo can be passed straight to getAppName, which tolerates its null. Failures are logged
 * and turned into fallbacks (false, null, "(unknown)" or the input number) instead of being
 * thrown.
 */
package com.torneren.dingdong.bluetooth.notification;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public final class NotificationUtil {

    /**
     * Returns true only when the global accessibility flag reads 1 and the colon-separated
     * ENABLED_ACCESSIBILITY_SERVICES list holds the component string, compared case-insensitively.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        int accessibilityEnabled = 0;
        final String service = "com.torneren.dingdong/com.torneren.dingdong.bluetooth.service.WifiNotificationService";

        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("Util", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Util", "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.v("Util", "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // The enabled-services setting may be null when nothing is enabled; the loop is then
            // skipped and false is returned.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.v("Util", "-------------- > accessabilityService :: " + accessibilityService);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.v("Util", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v("Util", "***ACCESSIBILITY IS DISABLED***");
        }
        return false;
    }

    private static int bufferSize = 256;

    /**
     * Returns null for a null or empty packageName and when the PackageManager lookup throws (for
     * example for a package that is not installed).
     */
    public static ApplicationInfo getAppInfo(Context context, String packageName) {
        ApplicationInfo localApplicationInfo = null;
        if (packageName != null && !packageName.equals("")) {
            PackageManager localPackageManager = context.getPackageManager();
            try {
                localApplicationInfo = localPackageManager.getApplicationInfo(packageName, 0);
                Log.i("Util", "getAppInfo(),apkName=" + packageName + " appInfo=" + localApplicationInfo);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("Util", "getAppInfo has Exception:" + ex.toString());
            }
        }
        return localApplicationInfo;
    }

    /**
     * Falls back to "(unknown)" when either argument is null.
     */
    public static String getAppName(Context paramContext, ApplicationInfo paramApplicationInfo) {
        String appName = "(unknown)";
        if (paramContext != null && paramApplicationInfo != null) {
            appName = paramContext.getPackageManager().getApplicationLabel(paramApplicationInfo).toString();
            Log.i("Util", "getAppName(), appName=" + appName);
        }
        return appName;
    }

    /**
     * A null or empty number yields ""; otherwise the number is URI-encoded and looked up through
     * PhoneLookup, and the raw number is returned when no row matches or the query fails.
     */
    public static String getContactName(Context context, String phone) {
        String contactName = phone;
        if (phone == null || phone.equals("")) {
            return "";
        }
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
            cursor = context.getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(0);
                }
                cursor.close();
                // Nulling the cursor after closing keeps the finally block from closing it a
                // second time.
                cursor = null;
            }
            Log.i("Util", "getContactName(), contactName=" + contactName);
            return contactName;
        } catch (Exception e) {
            Log.e("Util", "getContactName Exception:" + e.toString());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return contactName;
    }
}
