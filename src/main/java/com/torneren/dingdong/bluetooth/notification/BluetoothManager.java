/*
 * Keeps one Bluetooth link to a peer device and moves notification messages over it.
 * setupConnection builds a BluetoothConnection in server or client mode, and adapter broadcasts
 * rebuild or stop it. The connection reports events to ConnectionEventHandler, which forwards them
 * to at most one ConnectionCallback. Received bytes go through handleReceivedData, where the
 * shared packetAssembler reassembles them, HELLO messages are answered and other messages reach
 * the callback. sendMessage uses the same assembler to split outgoing messages into frames and
 * writes them one after another with a pause between them.
 */
package com.torneren.dingdong.bluetooth.notification;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torneren.dingdong.bluetooth.message.HelloMessageObj;
import com.torneren.dingdong.bluetooth.message.MessageObj;

import java.util.List;

public class BluetoothManager {

	private static final String TAG = "BluetoothManager";
	
	/**
	 * Starts empty and is replaced when the handler gets a device-name event, so getDeviceName
	 * returns an empty string until the peer has sent a name.
	 */
	private String deviceName = "";
	
	/**
	 * Keeps its reassembly state across parse calls, so fragments from separate reads join into
	 * one message; sendMessage also uses it to encode frames.
	 */
	private TransFragmentParser packetAssembler = new TransFragmentParser();	// 解析器

	private BluetoothConnection connection = null; // 蓝牙连接
	
	/**
	 * Created with the Looper of the thread that builds this manager, so that thread must have a
	 * Looper, and every connection event is handled on it.
	 */
	private ConnectionEventHandler eventHandler = new ConnectionEventHandler(this);
	/**
	 * Every event checks this for null, so events that arrive while no listener is set are
	 * dropped.
	 */
	private ConnectionCallback callback = null; // 回调接口
	
	/**
	 * These three flags are a copy of the PreferenceData values, taken at construction and again
	 * on each loadPreferences call.
	 */
	private boolean qqNotificationEnabled = false; //QQ 通知
	private boolean wechatNotificationEnabled = false; //微信 通知
	private boolean smsNotificationEnabled = false; //短信通知
	
	private Context mContext;
	private boolean server;

	/**
	 * bServer fixes the mode of every connection that setupConnection later creates: listen when
	 * true, connect when false.
	 */
	public BluetoothManager( Context context , boolean bServer) {
		mContext = context;
		server = bServer;
		
		// Listen for adapter state changes and ACL disconnections
		mContext.registerReceiver(stateReceiver, new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED));
		// The same receiver is registered once for each of three actions; unregisterReceiver in
		// destory removes all three registrations at once.
		mContext.registerReceiver(stateReceiver, new IntentFilter(
				BluetoothDevice.ACTION_ACL_DISCONNECTED));
		mContext.registerReceiver(stateReceiver, new IntentFilter(
				BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED));
		
		loadPreferences();
	}
	
	public void loadPreferences() {
		qqNotificationEnabled = PreferenceData.isQqNotificationEnabled();
		wechatNotificationEnabled = PreferenceData.isWechatNotificationEnabled();
		smsNotificationEnabled = PreferenceData.isSmsNotificationEnabled();
	}
	
	/**
	 * Returns 0 when a connection object was created, -1 when there is no adapter and -2 when the
	 * adapter is off. The connection listens in server mode and connects in client mode.
	 */
	public int setupConnection() {
		Log.d(TAG, "setupConnection()");

		int ret = 0 ;
		// Get local Bluetooth adapter
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			ret =  -1 ; // Bluetooth not supported
			Log.w(TAG,  "BLUETOOTH_NOT_SUPPORT");
		} else if (!mBluetoothAdapter.isEnabled()) {
			ret =  -2; // Bluetooth not enabled
			Log.w(TAG, "BLUETOOTH_NOT_ENABLE" );
		} else {

			// The old connection is stopped before it is replaced, so two links never run side by
			// side; each call therefore restarts the link even when it is already up.
			if ( connection != null ){
				connection.stop();
			}
			// The new connection gets eventHandler, so all of its events come back through
			// handleMessage.
			connection = new BluetoothConnection( mContext, eventHandler, server);
			if( server){
				connection.startServer(); 
			} else {
				connection.startClient();
			}

			Log.d(TAG, "setupConnection(), setupConnection successfully!");
		}
		return ret ; 

	}

	public void setListener(ConnectionCallback listener) {
		this.callback = listener;
	}
	
	public void clearListener() {
		this.callback = null;
	}

	public void destory() {
		// Catches the exception unregisterReceiver throws when the receiver is no longer
		// registered, so calling this twice is harmless; the connection itself is not stopped
		// here.
		try {
			// Unregister broadcast listeners
			mContext.unregisterReceiver(stateReceiver);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			Log.i(TAG, "onReceive(), action=" + action);

			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) { // 监听蓝牙打开/关闭事件
				// If the extra is missing, the default STATE_OFF makes this count as a turn-off
				// and the connection is removed; states that are turning on or off are ignored.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
						BluetoothAdapter.STATE_OFF);

				Log.i(TAG, "onReceive(), action=ACTION_STATE_CHANGED state="
						+ state);

				if (state == BluetoothAdapter.STATE_ON) { // bluetooth on
					setupConnection();
				} else if ( state == BluetoothAdapter.STATE_OFF ){ // bluetooth off
					removeConnection();
				} 

			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)
					|| BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
				// A disconnect of any ACL link, not only the peer's, rebuilds the connection.
				onDisconnection();
			}
		}
	};
	
	/**
	 * This Handler is used to deal with Bluetooth connection events and
	 * received data, forwarding them to the callback.
	 */
	final class ConnectionEventHandler extends Handler {
		
		private BluetoothManager owner ;
		
		public ConnectionEventHandler( BluetoothManager owner ){
			// The owner is the manager that created this handler, so owner and the outer fields
			// used below are the same instance.
			this.owner = owner; 
		}
		
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "handleMessage(), msg.what=" + msg.what);

			// Only codes 1, 2, 3, 4, 6 and 7 are handled; any other code, including 5, falls
			// through to default and is ignored.
			switch (msg.what) {
			// Device name received.
			case 1:
				// The name is stored before the callback runs, so getDeviceName already returns it
				// inside onDeviceName.
				deviceName = msg.getData().getString(
						"device_name");
				if (callback != null) {
					callback.onDeviceName(deviceName);
				}
				break;

			case 2: // connection succeeded.

				if (callback != null) {
					callback.onConnected();
				}
				
				break;

			// Read data from Bluetooth.
			case 3:

				// Reads with a null buffer or a byte count of zero or less are discarded.
				if (msg.obj != null && msg.arg1 > 0) {
					//msg.arg1 表示 obj 数组有效的字节数
					owner.handleReceivedData( msg.arg1 , (byte[]) msg.obj);
				}

				break;

			// Bluetooth disconnected.
			case 4: 

				if (callback != null) {
					callback.onDisconnected();
				}
				
				break;

			case 6: // connection failed.

				if (callback != null) {
					callback.onConnectionFailed();
				}
				
				break;

			case 7: // connection lost.

				if (callback != null) {
					callback.onConnectionLost();
				}
				
				break;

			default:
				break;
			}
		}


	}
	
	/**
	 * Reassembles received fragments; answers HELLO messages and passes
	 * other complete messages to the callback.
	 * 
	 * @param length
	 * @param data
	 */
	private void handleReceivedData(int length, byte[] data) {
		
		// The array must be exactly arg1 long. For example, a 1024-byte buffer with arg1 set to 10
		// is rejected and logged, not trimmed.
		if ( data.length != length ) {
			Log.w(TAG, "onMessageReaded length error,length="
					+ length + " bytes=" + (new String(data)));
			return;
		}
		
		// A positive result is taken to mean that a whole message can be read with getData; any
		// other result delivers nothing.
		int ret = packetAssembler.parse(data);
		if ( ret > 0 ) {

			data = packetAssembler.getData();

			// When unpack returns null, the message is dropped without notice.
			MessageObj obj  = MessageObj.unpack(data, 0, data.length);
			if(obj != null){
				if ( obj instanceof HelloMessageObj) {
					HelloMessageObj hello = (HelloMessageObj) obj;
					// An inactive HELLO is marked active and sent back as the reply, while an
					// active one is the peer's reply and is only logged; neither reaches the
					// callback.
					if (hello.isActive()) {
						Log.d(TAG, "get message:HELLO ACT");
					}else{
						Log.d(TAG, "get message:HELLO ,send HELLO ACT");
						hello.setActive(true);
						sendMessage(hello);
					}
					return;//just return for HELLO
				}
				
				if (callback != null) {
					// The callback gets the raw reassembled bytes, not the unpacked MessageObj.
					callback.onDataReceived(data, data.length);
				}
			}
		}
	}
	
	
	/**
	 * Every method is called on the thread of the event handler; onDataReceived gets only messages
	 * that are not HELLO.
	 */
	public interface ConnectionCallback {
		void onConnected();
        void onDeviceName(String name);
		void onDisconnected();
		void onConnectionLost();
		void onConnectionFailed();
		void onDataReceived(byte[] data, int length);
	}

	
	
	public boolean isConnected() {
		String msg = null ;
		if(connection != null ){
			msg =  "check isBTConnected() "+ "BluetoothConnection:state=" + connection.getState();
		}else{
			msg =  "check isBTConnected()" + " mBluetoothConnection is null";
		}
		
		// state 3 means connected
		boolean isConnected = ( connection != null && connection.getState() == 3); 
		
		Log.i(TAG, msg + " ,so isConnected=" + isConnected);
		
		return isConnected;
	}

	
	/** The name the connected device last gave. */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * Stops the link but keeps the reference, so isConnected then depends on the connection's
	 * reported state; the return value is always 0.
	 */
	public int removeConnection(){
		
		Log.i(TAG, "removeConnection(), Bluetooth connection is removed!");
		
		
		if ( connection != null ){
			connection.stop(); 
		}
		
		return 0 ; 
	}
	
	/**
	 * The return value of setupConnection is discarded; if the adapter is off or missing, no new
	 * connection is made and the old one stays as it was.
	 */
	public int onDisconnection(){
		Log.i(TAG, "onDisconnection(), Bluetooth disconnection");
		
		setupConnection(); 
		
		return 0 ; 
	}

	/**
	 * Returns false only when encodeFrames gives null. It still returns true when connection is
	 * null and nothing was written.
	 */
	public boolean sendMessage(MessageObj messageObj){
		List<byte[]> packageList = packetAssembler.encodeFrames(messageObj.toBytes());
		if (packageList == null) {
			Log.e(TAG, "sendMessageObj(),packMessageObj()==null");
			return false ; 
		}
		
		// A separate parser rebuilds the sent frames for the log only, so it does not disturb the
		// reassembly that packetAssembler is doing for received data.
		TransFragmentParser parser = new TransFragmentParser();
		int packageCount = packageList.size();
		for (int i = 0; i < packageCount; i++) {
			
			byte[] packageBytes = packageList.get(i); 
			if( packageBytes != null && connection != null ){
				Log.d(TAG, "sendMessageObj() write data length:"
						+ packageBytes.length + " data:"
						+ (new String(packageBytes, 0, packageBytes.length)));

				connection.write(packageBytes);

				// reassemble the sent frames locally and log the result
				int ret = parser.parse(packageBytes);
				Log.d(TAG, "addTransData ret=" + ret);
				if( ret == 1 || ret == 2 ){
					byte[] result = parser.getData();
					if (result == null) {
						Log.d(TAG, "getData data=null");
					}else{
						Log.d(TAG, "getData data="
								+ (new String(result, 0, result.length)));
					}
				}
				
				// The calling thread sleeps 100 ms between frames but not after the last one, so 4
				// frames block for about 300 ms; null frames are skipped without a pause.
				if (i < packageCount - 1) {
					Log.d(TAG, "writeData,time=" + i + ",sleep some time");

					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}//end if
				
			}//end if


		}// end for
		
		return true ;
	}
	
}
