/*
 * Checks that the notification service forwards only apps whose switch is on. The test installs
 * two chat packages, starts the service, turns QQ off and WeChat on, and feeds it one notification
 * event from each. It then pumps the main looper while polling the simulated dashcam's received
 * queue for the one forwarded message, and checks that message's fields.
 */
package com.torneren.dingdong.bluetooth.service;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.torneren.dingdong.DashcamAppTest;
import com.torneren.dingdong.bluetooth.notification.PreferenceData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class WifiNotificationServiceTest extends DashcamAppTest {

    /** With QQ switched off after the service started, only the WeChat notification reaches the dashcam's /notify channel. */
    @Test
    public void onlySwitchedOnAppsAreForwardedToTheDashcam() throws Exception {
        startDevice("CDD0010");
        connect();
        install("com.tencent.mobileqq");
        install("com.tencent.mm");

        // The switches are set after setupService, so refreshSwitches has to run before either
        // event is sent; the test relies on the service acting on the refreshed values.
        WifiNotificationService service = Robolectric.setupService(WifiNotificationService.class);
        PreferenceData.setQqNotificationEnabled(false);
        PreferenceData.setWechatNotificationEnabled(true);
        WifiNotificationService.refreshSwitches();

        service.onAccessibilityEvent(notification("com.tencent.mobileqq", "李四: 在吗"));
        service.onAccessibilityEvent(notification("com.tencent.mm", "张三: 晚上八点见"));

        String message = null;
        // the connection is reported on the main thread, which then sends what waited for it
        for (int i = 0; i < 500 && message == null; i++) {
            // The loop runs at most 500 passes of a 10 ms poll, so it waits about five seconds for
            // a message; idling the looper on each pass lets main-thread work run before the next
            // poll.
            shadowOf(Looper.getMainLooper()).idle();
            message = device.received.poll(10, TimeUnit.MILLISECONDS);
        }
        // Stripping the four-character "MSG#" prefix leaves a JSON object. For the ticker "张三:
        // 晚上八点见", "i" holds the package, "s" the part before ": " and "c" the part after it.
        assertTrue(message, message.startsWith("MSG#"));
        JSONObject payload = new JSONObject(message.substring(4));
        assertEquals("com.tencent.mm", payload.getString("i"));
        assertEquals("张三", payload.getString("s"));
        assertEquals("晚上八点见", payload.getString("c"));
    }

    /**
     * Builds the event the way a notification arrives through accessibility: a Notification
     * carrying the ticker and a timestamp, attached as the event's parcelable data under the given
     * package.
     */
    static AccessibilityEvent notification(String packageName, String ticker) {
        Notification notification = new Notification();
        notification.tickerText = ticker;
        notification.when = System.currentTimeMillis();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setParcelableData(notification);
        return event;
    }

    /**
     * Registers the package with Robolectric's shadow package manager so the app sees it as
     * installed. The package name is set on both the PackageInfo and its ApplicationInfo.
     */
    static void install(String packageName) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * getDeclaredField searches only the target's own runtime class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
