/*
 * Checks how the WebSocket client reports a failed connect. It opens a port, closes it so that
 * nothing listens there, connects to it, and records every onError call with the thread it arrived
 * on.
 */
package com.torneren.dingdong.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    /** A dashcam that is not listening: the caller hears one error, on the main thread, and nothing else. */
    @Test
    public void aRefusedConnectionIsReportedOnce() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<String>();
        final CountDownLatch closed = new CountDownLatch(1);
        // Binding to port 0 gets a free port from the OS; closing the socket at once leaves that
        // port refusing connections.
        ServerSocket probe = new ServerSocket(0);
        int freePort = probe.getLocalPort();
        probe.close();
        new WebSocketClient().connect("ws://127.0.0.1:" + freePort + "/notify", new CallbackAdapter() {
            @Override
            public void onError(int code, String error) {
                // The event text records whether onError ran on the main looper, so a report from
                // a background thread fails the startsWith check.
                events.add(Looper.myLooper() == Looper.getMainLooper() ? "error " + code : "error off the main thread");
                closed.countDown();
            }
        });
        // The loop waits up to five seconds, idling the main looper on each pass because the error
        // is delivered there.
        long end = System.currentTimeMillis() + 5000;
        while (closed.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            closed.await(10, TimeUnit.MILLISECONDS);
        }
        // The extra 200 ms and one more idle give a second report a chance to arrive, so the size
        // check of 1 catches a duplicate.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error "));
    }
}
