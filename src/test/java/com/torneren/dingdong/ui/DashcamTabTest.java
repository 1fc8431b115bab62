/*
 * Robolectric tests for the dashcam tab of `Main`, opened on page 1. They cover finding the
 * dashcam on the WiFi, the SIM usage and device number shown for a bound account, and the buy link
 * for an account without a device. They also cover binding by typed or scanned number, rejection
 * of empty or unknown numbers, and unbinding. Each test signs in its own user, optionally with a
 * device number. It then drives `Main`, `CDDDeviceAdd` or the dialogs they open, and checks what
 * the screen shows. It also checks the stored `Preferences`, the local `DeviceDao` and the devices
 * the cloud holds for that user.
 */
package com.torneren.dingdong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.torneren.dingdong.DashcamAppTest;
import com.torneren.dingdong.R;
import com.torneren.dingdong.dao.DeviceDao;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.ui.webview.WebActivity;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

public class DashcamTabTest extends DashcamAppTest {

    private ActivityController<Main> openTab() {
        // The "page" extra of 1 opens `Main` directly on the dashcam tab.
        return Robolectric.buildActivity(Main.class, new Intent().putExtra("page", 1)).setup();
    }

    /** V0: on the WiFi the dashcam answers the broadcast, the tab turns connected and a new video re-reads the card. */
    @Test
    public void theDashcamIsFoundOnTheWifiAndANewVideoReloadsItsInfo() throws Exception {
        signIn("dashcam-v0", "CDD0010");
        startDevice("CDD0010");
        joinWifi();
        ActivityController<Main> controller = openTab();
        Main main = controller.get();
        waitFor(() -> main.findViewById(R.id.tv_connectTip_cdd).getVisibility() == View.VISIBLE);
        // The discovery answer is taken as proven by the port it learned, kept as a String,
        // matching the device's port.
        assertEquals(String.valueOf(device.getPort()), BroadcastDiscovery.getPort());
        // Once connected, the tab opens a notify channel and fetches the device info.
        waitFor(() -> device.requests.contains("/notify") && device.requests.contains("/device/getinfo"));

        // A file stamped with the current time on the device side triggers a notification, which
        // must cause a second info request.
        file("video/20260102_080000.mp4", 100, System.currentTimeMillis());
        waitFor(() -> Collections.frequency(device.requests, "/device/getinfo") == 2);

        // Leaving Main closes its notify channel, and the close reaches none of its destroyed views.
        controller.destroy();
        // `notifyChannels` is a field on the device object, read by reflection; an empty list
        // means the channel was closed.
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(device, "notifyChannels")).isEmpty());
        // The pause and main-looper idle let any late callback from the closed channel run within
        // this test, where an exception would fail it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** V1: a bound account's tab shows the month's data usage from the SIM and the device's number. */
    @Test
    public void theTabShowsTheSimUsageAndTheDeviceNumber() throws Exception {
        signIn("dashcam-v1", "CDD0001");
        Main main = openTab().get();
        // The usage is cached per user under "<user>_data_usage_month"; -1 stands for absent, and
        // 312.5 is exact in a float, so `==` is reliable.
        waitFor(() -> main.getSharedPreferences("pref_data_usage", 0).getFloat("dashcam-v1_data_usage_month", -1) == 312.5f);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_hadDevice_cdd).getVisibility());
        // This test never joins the WiFi, so the tab shows the disconnected tip.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_disconnectTip_cdd).getVisibility());
        assertTrue(((android.widget.TextView) main.findViewById(R.id.tv_deviceTip_cdd)).getText().toString().startsWith("CDD0001"));
    }

    /** V1 without a device: "buy" opens the shop page that client_info gave as buy_url. */
    @Test
    public void buyOpensTheShopPage() throws Exception {
        // A null device number signs in an account with no bound dashcam, which shows the buy
        // button.
        signIn("dashcam-v1-buy", null);
        Preferences.putString(context, "buy_url", cloud.getBaseUrl() + "pay/buy");
        Main main = openTab().get();
        main.findViewById(R.id.btn_buy_cdd).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(cloud.getBaseUrl() + "pay/buy", started.getStringExtra("web_url"));
        // Fetches the page itself to show the cloud serves real HTML at that URL.
        try (java.io.InputStream page = new java.net.URL(started.getStringExtra("web_url")).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h1>"));
        }
    }

    /** V2: a typed number binds the dashcam, and a scanned one is submitted at once. */
    @Test
    public void aDashcamIsBoundByItsNumberOrByScanningIt() throws Exception {
        signIn("dashcam-v2", null);
        CDDDeviceAdd add = Robolectric.buildActivity(CDDDeviceAdd.class).setup().get();
        ((EditText) add.findViewById(R.id.et_deviceNum_addDevice)).setText("CDD0003");
        add.findViewById(R.id.btn_submit_addDevice).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("CDD0003", Preferences.getDeviceNo(context));
        // The device id stored on the phone must be the one the cloud assigned to this user's
        // bound device.
        assertEquals(Preferences.getDeviceId(context), cloud.devices.devicesOf("dashcam-v2").get(0).getString("device_id"));

        CDDDeviceAdd scan = Robolectric.buildActivity(CDDDeviceAdd.class).setup().get();
        scan.findViewById(R.id.tv_scan_addDevice).performClick();
        Intent capture = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // The scanner's "result" extra is handed back by hand, and binding then proceeds without
        // pressing submit.
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", "CDD0004"));
        waitFor(scan::isFinishing);
        assertEquals("CDD0004", Preferences.getDeviceNo(context));
        // Both bound devices, the typed and the scanned one, are kept in the local DAO.
        assertEquals(2, new DeviceDao(context).findAll().size());
    }

    /** V2's checks: an empty number is not sent, and a number no dashcam has is refused and binds nothing. */
    @Test
    public void anEmptyOrUnknownNumberBindsNothing() throws Exception {
        signIn("dashcam-v2-wrong", null);
        CDDDeviceAdd add = Robolectric.buildActivity(CDDDeviceAdd.class).setup().get();
        // With the field empty, the toast appears immediately, with no wait, so the check happens
        // before any request.
        add.findViewById(R.id.btn_submit_addDevice).performClick();
        assertEquals(context.getString(R.string.deviceNo), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_deviceNum_addDevice)).setText("CDD9999");
        add.findViewById(R.id.btn_submit_addDevice).performClick();
        // The refusal text is the server's message, shown as the toast.
        waitFor(() -> "设备编号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Preferences.getDeviceId(context));
        assertTrue(cloud.devices.devicesOf("dashcam-v2-wrong").isEmpty());
        // A refused number keeps the add screen open for another try.
        assertTrue(!add.isFinishing());
    }

    /** V3: "more" then delete unbinds the dashcam; the tab shows the no-device page; binding it again looks for it. */
    @Test
    public void unbindingForgetsTheDashcam() throws Exception {
        signIn("dashcam-v3", "CDD0002");
        joinWifi();
        Main main = openTab().get();
        // The tab must be searching for the bound dashcam before it is unbound.
        waitFor(BroadcastDiscovery::isConnecting);
        main.findViewById(R.id.ib_more_cdd).performClick();
        // The "more" button opens a dialog whose delete entry unbinds the device.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_delete).performClick();
        waitFor(() -> main.findViewById(R.id.layout_noDevice_cdd).getVisibility() == View.VISIBLE);
        assertEquals("", Preferences.getDeviceId(context));
        assertEquals("", Preferences.getDeviceNo(context));
        assertTrue(cloud.devices.devicesOf("dashcam-v3").isEmpty());

        main.findViewById(R.id.tv_deviceTip_cdd).performClick();
        Intent bind = shadowOf(main).getNextStartedActivityForResult().intent;
        CDDDeviceAdd add = Robolectric.buildActivity(CDDDeviceAdd.class, bind).setup().get();
        ((EditText) add.findViewById(R.id.et_deviceNum_addDevice)).setText("CDD0002");
        add.findViewById(R.id.btn_submit_addDevice).performClick();
        waitFor(add::isFinishing);
        // The bind result is passed back to `Main` by hand, after which the tab must show the
        // device page and start looking for it again.
        shadowOf(main).receiveResult(bind, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_hadDevice_cdd).getVisibility());
        waitFor(BroadcastDiscovery::isConnecting);
    }
}
