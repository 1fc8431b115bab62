/*
 * Exercises Bluetooth notification forwarding on Robolectric. Before each test the adapter is
 * enabled, a single device is bonded, and both message-app packages are installed and switched on.
 * Each test starts a forwarding service and polls until its connection manager records the bonded
 * device's name. It then opens BtNotificationActivity to check the status text, feeds
 * accessibility events built by WifiNotificationServiceTest.notification, and reads back what the
 * service wrote to the shadow socket. Private fields are reached by reflection through field, and
 * received splits the socket output into CRLF-ended frames and reassembles them with
 * TransFragmentParser.
 */
package com.torneren.dingdong.bluetooth.service;

import static com.torneren.dingdong.bluetooth.service.WifiNotificationServiceTest.install;
import static com.torneren.dingdong.bluetooth.service.WifiNotificationServiceTest.notification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torneren.dingdong.AppTest;
import com.torneren.dingdong.R;
import com.torneren.dingdong.bluetooth.notification.PreferenceData;
import com.torneren.dingdong.bluetooth.notification.TransFragmentParser;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.ui.BtNotificationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Forwarding over Bluetooth to a paired dashcam (N3) and the forwarding settings screen (N1), on Robolectric's Bluetooth shadows. */
public class BluetoothForwardingTest extends AppTest {

    @Before
    public void pairDashcam() {
        // Granted before anything else, so that the adapter and device calls made by the services
        // are permitted on API levels that check this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice dashcam = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(dashcam).setName("DingDong-Cam");
        // The adapter now reports this device as its bonded device; the later waits expect this
        // device's name to appear on the connection.
        shadowOf(adapter).setBondedDevices(Collections.singleton(dashcam));
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        PreferenceData.setQqNotificationEnabled(true);
        PreferenceData.setWechatNotificationEnabled(true);
    }

    @After
    public void forgetDiscovery() throws Exception {
        // BroadcastDiscovery keeps a static instance, and AppTest's reset does not clear it.
        // Clearing it here stops a host and port set in one test from carrying into the next.
        setStatic(BroadcastDiscovery.class, "instance", null);
    }

    /** N3: a notification seen by NotificationService reaches the paired dashcam through MainService's connection, which the forwarding screen shows. */
    @Test
    public void notificationIsForwardedToThePairedDashcam() throws Exception {
        MainService main = Robolectric.setupService(MainService.class);
        // waitFor idles the main looper and retries until the name read through the nested fields
        // matches, instead of asserting straight after setupService.
        waitFor(() -> "DingDong-Cam".equals(field(main, "connectionManager", "deviceName")));
        BtNotificationActivity screen = Robolectric.buildActivity(BtNotificationActivity.class).setup().get();
        assertEquals("已连接 DingDong-Cam", ((TextView) screen.findViewById(R.id.tv_btStatus_btNotification)).getText().toString());
        NotificationService notifications = Robolectric.setupService(NotificationService.class);
        // The expected JSON fields s and c are the parts of the event text before and after the
        // colon.
        notifications.onAccessibilityEvent(notification("com.tencent.mm", "张三: 晚上八点见"));
        // The socket is read once, after the event, so sent holds everything written so far; a
        // size of exactly one means nothing else was forwarded.
        List<JSONObject> sent = received(socket(main));
        assertEquals(1, sent.size());
        assertEquals("张三", sent.get(0).getString("s"));
        assertEquals("晚上八点见", sent.get(0).getString("c"));
        // onDestroy is called directly on the instance. The steps below check what
        // NotificationService does with a message once MainService has been destroyed.
        main.onDestroy();

        // A message after the service is gone asks the system to start it again.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        notifications.onAccessibilityEvent(notification("com.tencent.mm", "张三: 到了"));
        assertEquals(MainService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** N1: the screen shows the service and the Bluetooth link that is already up; switching WeChat off stops the running service forwarding it. */
    @Test
    public void switchedOffWechatIsNotForwarded() throws Exception {
        // These secure settings make WifiNotificationService appear enabled as an accessibility
        // service, which the screen reports as 已开启.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.torneren.dingdong/com.torneren.dingdong.bluetooth.service.WifiNotificationService");
        BroadcastDiscovery discovery = BroadcastDiscovery.getInstance(RuntimeEnvironment.getApplication());
        // A host and port are written into the discovery singleton by reflection, as discovery
        // would leave them.
        WifiNotificationServiceTest.set(discovery, "host", "127.0.0.1");
        WifiNotificationServiceTest.set(discovery, "port", "9");
        MessageNotificationService service = Robolectric.setupService(MessageNotificationService.class);
        waitFor(() -> "DingDong-Cam".equals(field(service, "connectionManager", "deviceName")));
        BtNotificationActivity screen = Robolectric.buildActivity(BtNotificationActivity.class).setup().get();
        TextView link = (TextView) screen.findViewById(R.id.tv_btStatus_btNotification);
        assertEquals("已连接 DingDong-Cam", link.getText().toString());
        assertEquals("已开启", ((TextView) screen.findViewById(R.id.tv_mbStatus_btNotification)).getText().toString());
        CheckBox wechat = (CheckBox) screen.findViewById(R.id.cb_Wechat_btNotification);
        assertTrue(wechat.isChecked());

        // A click on the row, not on the box itself, must toggle both the checkbox and the stored
        // preference.
        screen.findViewById(R.id.rl_Wechat_btNotification).performClick();
        assertFalse(wechat.isChecked());
        assertFalse(PreferenceData.isWechatNotificationEnabled());
        // One event is sent for each package after the switch-off; only the com.tencent.mobileqq
        // message may reach the socket.
        service.onAccessibilityEvent(notification("com.tencent.mm", "张三: 晚上八点见"));
        service.onAccessibilityEvent(notification("com.tencent.mobileqq", "李四: 在吗"));
        // MessageNotificationService's socket sits under the same field path as MainService's, so
        // the path is spelled out inline here.
        BluetoothSocket socket = (BluetoothSocket) field(field(service, "connectionManager"), "connection", "socket");
        List<JSONObject> sent = received(socket);
        assertEquals(1, sent.size());
        assertEquals("在吗", sent.get(0).getString("c"));
        service.onDestroy();
    }

    private static BluetoothSocket socket(MainService main) throws Exception {
        return (BluetoothSocket) field(field(main, "connectionManager"), "connection", "socket");
    }

    /** The notification messages written to the socket, reassembled from their frames. */
    private static List<JSONObject> received(BluetoothSocket socket) throws Exception {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // available() on the sink gives every byte written so far, and the read must return all of
        // them in one call.
        byte[] bytes = new byte[sink.available()];
        assertEquals(bytes.length, sink.read(bytes, 0, bytes.length));
        TransFragmentParser parser = new TransFragmentParser();
        List<JSONObject> messages = new ArrayList<JSONObject>();
        int start = 0;
        // Each frame ends at a CRLF pair and includes it, and any bytes after the last CRLF are
        // ignored. For "ab\r\ncd\r\n" the frames are bytes 0 to 3 and 4 to 7.
        for (int i = 1; i < bytes.length; i++) {
            if (bytes[i - 1] == '\r' && bytes[i] == '\n') {
                byte[] frame = new byte[i + 1 - start];
                System.arraycopy(bytes, start, frame, 0, frame.length);
                start = i + 1;
                int done = parser.parse(frame);
                // Only results 1 and 2 count as a finished message; one parser handles the whole
                // stream.
                if (done == 1 || done == 2) {
                    String message = new String(parser.getData(), StandardCharsets.UTF_8);
                    // Each finished payload must start with MSG# followed by JSON; the
                    // four-character prefix is cut off before parsing.
                    assertTrue(message, message.startsWith("MSG#"));
                    messages.add(new JSONObject(message.substring(4)));
                }
            }
        }
        return messages;
    }

    private static Object field(Object target, String... names) throws Exception {
        for (String name : names) {
            // A null anywhere along the path yields null, so waitFor can poll before the
            // connection exists.
            if (target == null) {
                return null;
            }
            // getDeclaredField searches only the runtime class and not its superclasses, so each
            // name must be declared on that exact class.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            target = field.get(target);
        }
        return target;
    }
}
