package com.torneren.dingdong.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebSocketClientTest {

    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final CountDownLatch closed = new CountDownLatch(1);
    private LoopbackDevice device;

    private Runnable connected = () -> { };

    private final CallbackAdapter recorder = new CallbackAdapter() {
        @Override
        public void onConnected() {
            connected.run();
        }

        @Override
        public void onText(String text) {
            events.add(Looper.myLooper() == Looper.getMainLooper() ? "text " + text : "text off the main thread");
        }

        @Override
        public void onError(int code, String error) {
            events.add("error " + code);
            closed.countDown();
        }
    };

    @After
    public void stopDevice() throws Exception {
        if (device != null) {
            device.stop(1000);
        }
    }

    /** The /obd exchange: the client's command reaches the device, the device's frame reaches the caller on the main thread, and its close is reported once. */
    @Test
    public void framesTravelBothWaysAndTheDeviceCloseIsReportedOnce() throws Exception {
        device = LoopbackDevice.begin("{\"type\":\"feedback\"}");
        final WebSocketClient client = new WebSocketClient();
        connected = () -> client.sendText("check_start");
        client.connect("ws://127.0.0.1:" + device.getPort() + "/obd", recorder);
        assertEquals("open /obd", device.received.poll(5, TimeUnit.SECONDS));
        awaitClose();
        assertEquals("check_start", device.received.poll());
        assertEquals("[text {\"type\":\"feedback\"}, error 1000]", events.toString());
        assertFalse(client.isConnected());
    }

    /** Runs the main looper, where the client delivers, until the close is reported, then a while longer for any second report. */
    private void awaitClose() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (closed.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            closed.await(10, TimeUnit.MILLISECONDS);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, closed.getCount());
    }

    @Test
    public void aRefusedConnectionIsReportedOnce() throws Exception {
        ServerSocket probe = new ServerSocket(0);
        int freePort = probe.getLocalPort();
        probe.close();
        new WebSocketClient().connect("ws://127.0.0.1:" + freePort + "/notify", recorder);
        awaitClose();
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("error "));
    }
}
