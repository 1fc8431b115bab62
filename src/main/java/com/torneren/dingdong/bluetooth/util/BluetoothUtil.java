/*
 * Static helper that reports whether the device's default Bluetooth adapter exists and is switched
 * on.
 */
package com.torneren.dingdong.bluetooth.util;

import android.bluetooth.BluetoothAdapter;

/**
 * 系统蓝牙工具类
 */
public class BluetoothUtil {

	/**
	 * 判断系统蓝牙是否已开启
	 * @return 是否开启
	 */
	public static boolean isConnected(){
		// getDefaultAdapter returns null on devices without Bluetooth, so the null check makes the
		// method return false there instead of throwing.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter != null && adapter.isEnabled()){
			return adapter.isEnabled();
		}
		return false;
	}
}
