/*
 * Wraps the Java-WebSocket client, one connection at a time. connect builds a Connection for the
 * URL and starts it, and the Connection posts every event to the main looper before calling the
 * caller's ResponseCallback. Text frames reach onText and binary frames reach onBytes, while
 * closing reaches onError with the close code and reason.
 */
package com.torneren.dingdong.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * 设备 WebSocket 通道（/notify、/obd）的客户端。协议由 Java-WebSocket 完成；回调在主线程上执行，
 * 连接关闭或失败时只回调一次 onError(关闭码, 原因)。
 */
public class WebSocketClient {

	private final SocketConfig config = new SocketConfig();

	private Connection connection;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void connect(String url, ResponseEvents.ResponseCallback callback) throws RequestException {
		// A new connect is refused only while the previous connection is open; a closed one is
		// replaced.
		if (isConnected()) {
			throw new RequestException("already connected");
		}
		try {
			connection = new Connection(new URI(url), callback);
		} catch (URISyntaxException e) {
			throw new RequestException(e.getMessage());
		}
		connection.setTcpNoDelay(config.getTcpNoDelay());
		connection.setReuseAddr(config.getReuseAddress());
		// The library's connect returns at once and opens the socket on its own thread, so results
		// arrive later through onOpen or onClose.
		connection.connect();
	}

	public void sendText(String text) {
		if (isConnected()) {
			connection.send(text);
		}
	}

	public boolean isConnected() {
		return connection != null && connection.isOpen();
	}

	public void disconnect() {
		if (connection != null) {
			connection.close();
		}
	}

	private class Connection extends org.java_websocket.client.WebSocketClient {
		private final ResponseEvents.ResponseCallback callback;

		Connection(URI uri, ResponseEvents.ResponseCallback callback) {
			// The timeout from SocketConfig is passed as the library's connect timeout.
			super(uri, new org.java_websocket.drafts.Draft_6455(), null, config.getTimeout());
			this.callback = callback;
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onConnected();
				}
			});
		}

		@Override
		public void onMessage(final String message) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onText(message);
				}
			});
		}

		@Override
		public void onMessage(ByteBuffer bytes) {
			// Copies the remaining bytes into an array owned by the posted Runnable, so the
			// callback does not depend on the ByteBuffer.
			final byte[] data = new byte[bytes.remaining()];
			bytes.get(data);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onBytes(data);
				}
			});
		}

		@Override
		public void onClose(final int code, final String reason, boolean remote) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(code, reason);
				}
			});
		}

		@Override
		public void onError(Exception ex) {
			// 随后必有 onClose，由它通知调用方
			Log.w("WebSocketClient", "socket error: " + ex);
		}
	}
}
