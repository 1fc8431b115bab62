package com.torneren.dingdong.net;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The dashcam's WebSocket end on loopback for tests: records each path opened and text received, and answers a text, then closes, when given an answer. */
public class LoopbackDevice extends WebSocketServer {

    public final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final String answer;

    private LoopbackDevice(String answer) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.answer = answer;
    }

    public static LoopbackDevice begin(String answer) throws InterruptedException {
        LoopbackDevice device = new LoopbackDevice(answer);
        device.start();
        device.started.await(5, TimeUnit.SECONDS);
        return device;
    }

    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        received.add("open " + handshake.getResourceDescriptor());
    }

    public void onMessage(WebSocket conn, String message) {
        received.add(message);
        if (answer != null) {
            conn.send(answer);
            conn.close(1000, "done");
        }
    }

    public void onClose(WebSocket conn, int code, String reason, boolean remote) { }

    public void onError(WebSocket conn, Exception ex) { }

    public void onStart() {
        started.countDown();
    }
}
