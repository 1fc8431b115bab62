package com.torneren.dingdong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.download.MomentDownloader;
import com.torneren.dingdong.download.VideoDownloader;
import com.torneren.dingdong.util.Preferences;

import dashcam.DashcamServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/**
 * Base of the dashcam job tests: an account signed in with a token the cloud knows and a bound dashcam, as Login
 * leaves them, and the dashcam stand-in over a folder of real files.
 */
public abstract class DashcamAppTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected final Context context = RuntimeEnvironment.getApplication();
    protected DashcamServer device;

    /** Signs uin in; with a device number, binds that dashcam to it first. */
    protected void signIn(String uin, String deviceNo) throws Exception {
        cloud.tokens.put("token-" + uin, uin);
        Preferences.setToken(context, "token-" + uin);
        Preferences.putString(context, "phone", uin);
        HttpManager.setLoggedIn(true);
        if (deviceNo != null) {
            Preferences.setDeviceId(context, cloud.devices.bind(uin, deviceNo).getString("device_id"));
            Preferences.setDeviceNo(context, deviceNo);
        }
    }

    /** A file of the dashcam's card, made at the given time. */
    protected File file(String path, int length, long modified) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[length]);
        file.setLastModified(modified);
        return file;
    }

    protected void startDevice(String deviceNo) throws Exception {
        device = new DashcamServer(folder.getRoot(), deviceNo, 32L << 30);
        device.start();
    }

    /** The phone on a WiFi network 127.0.0.1/255.0.0.0, where the dashcam stand-in is. */
    protected void joinWifi() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        dhcp.netmask = 0x000000ff;
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /** The dashcam's address, as discovery leaves it. */
    protected void connect() throws Exception {
        BroadcastDiscovery discovery = BroadcastDiscovery.getInstance(context);
        setField(discovery, "host", "127.0.0.1");
        setField(discovery, "port", String.valueOf(device.getPort()));
    }

    /** Runs the service an activity started, as the system would. */
    protected void runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        try {
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopDevice() throws Exception {
        if (device != null) {
            device.stop();
        }
        BroadcastDiscovery discovery = (BroadcastDiscovery) getStatic(BroadcastDiscovery.class, "instance");
        if (discovery != null) {
            discovery.destroy();
        }
        setStatic(VideoDownloader.class, "instance", null);
        setStatic(MomentDownloader.class, "instance", null);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
