/*
 * Runs one RFCOMM serial-port link over classic Bluetooth, as server or client, and reports events
 * to the caller's Handler as numbered Messages. startServer or startClient sets state 1 and starts
 * a background thread. Once a socket exists, read sets state 3, announces the device and forwards
 * incoming chunks until the stream ends. close drops state to 0 and releases both sockets, and
 * read checks the state before closing to tell a lost link from a stop.
 */
package com.torneren.dingdong.bluetooth.notification;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 串口（SPP）蓝牙连接。服务端模式下监听设备接入，客户端模式下依次连接已配对的设备，事件以 Message 交给 BluetoothManager 的 Handler：
 * 1 设备名（"device_name"），2 已连接，3 收到数据（arg1 为字节数，obj 为数据），4 已断开，6 连接失败，7 连接丢失。
 * 状态：0 空闲，1 监听中，3 已连接。
 */
public class BluetoothConnection {

	private static final String TAG = "BluetoothConnection";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final Handler handler;
	private final boolean server;
	private volatile int state = 0;
	private BluetoothServerSocket serverSocket;
	private BluetoothSocket socket;
	private OutputStream output;

	public BluetoothConnection(Context context, Handler handler, boolean server) {
		this.handler = handler;
		this.server = server;
	}

	public int getState() {
		return state;
	}

	public synchronized void startServer() {
		try {
			serverSocket = BluetoothAdapter.getDefaultAdapter().listenUsingRfcommWithServiceRecord("CddNotification", SPP_UUID);
		} catch (IOException | SecurityException e) {
			Log.w(TAG, "listen failed: " + e);
			// A listen failure is reported as message 6 and returns before state is set to 1, so
			// no accept thread starts.
			handler.obtainMessage(6).sendToTarget();
			return;
		}
		state = 1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				acceptAndRead();
			}
		}).start();
	}

	/** Connects to the first paired device that answers on the serial port profile. */
	public synchronized void startClient() {
		state = 1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Tries each bonded device in turn; the first connect that succeeds hands the
				// thread to read, and the return stops further attempts.
				for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
					BluetoothSocket candidate = null;
					try {
						candidate = device.createRfcommSocketToServiceRecord(SPP_UUID);
						candidate.connect();
						socket = candidate;
						read(device);
						return;
					} catch (IOException | SecurityException e) {
						Log.w(TAG, "connect failed: " + e);
						// A failed candidate is closed before the next device is tried, so unused
						// sockets do not pile up.
						if (candidate != null) {
							try {
								candidate.close();
							} catch (IOException closeError) {
								Log.w(TAG, "close failed: " + closeError);
							}
						}
					}
				}
				// Reached only when no bonded device accepted, including when none are bonded.
				state = 0;
				handler.obtainMessage(6).sendToTarget();
			}
		}).start();
	}

	private void acceptAndRead() {
		try {
			BluetoothServerSocket listening = serverSocket;
			// accept blocks until one device connects, and the listening socket is then closed, so
			// only one link is served at a time.
			socket = listening.accept();
			listening.close();
		} catch (IOException | SecurityException e) {
			Log.w(TAG, "accept failed: " + e);
			close();
			return;
		}
		read(socket.getRemoteDevice());
	}

	private void read(BluetoothDevice device) {
		try {
			output = socket.getOutputStream();
			InputStream input = socket.getInputStream();
			state = 3;
			Message nameMessage = handler.obtainMessage(1);
			Bundle bundle = new Bundle();
			bundle.putString("device_name", device.getName());
			nameMessage.setData(bundle);
			nameMessage.sendToTarget();
			handler.obtainMessage(2).sendToTarget();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = input.read(buffer)) != -1) {
				// Copies only the bytes read, so each message 3 carries its own array. For
				// example, a 20-byte read sends arg1 20 and a 20-byte array, not the 1024-byte
				// buffer that the next read overwrites.
				byte[] data = new byte[read];
				System.arraycopy(buffer, 0, data, 0, read);
				handler.obtainMessage(3, read, -1, data).sendToTarget();
			}
		} catch (IOException | SecurityException e) {
			Log.w(TAG, "connection ended: " + e);
		}
		// If state is still 3 here, the link ended by itself; stop sets state 0 first, so a
		// deliberate stop sends message 4 instead of 7.
		boolean lost = state == 3;
		close();
		if (lost) {
			handler.obtainMessage(7).sendToTarget();
			if (server) {
				startServer();
			}
		}
	}

	public synchronized void write(byte[] data) {
		if (state != 3) {
			return;
		}
		try {
			output.write(data);
		} catch (IOException e) {
			Log.w(TAG, "write failed: " + e);
		}
	}

	public void stop() {
		boolean connected = state == 3;
		close();
		if (connected) {
			handler.obtainMessage(4).sendToTarget();
		}
	}

	private synchronized void close() {
		state = 0;
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "close failed: " + e);
		}
		serverSocket = null;
		socket = null;
	}
}
