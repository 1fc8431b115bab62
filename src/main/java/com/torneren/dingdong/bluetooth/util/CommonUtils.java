/*
 * Static helpers for forwarding: millisecond-to-second conversion, a shared message-id counter,
 * and a check of screen and lock state.
 */
package com.torneren.dingdong.bluetooth.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * 消息转发用的时间、消息序号与推送条件工具
 */
public class CommonUtils {

	private static int messageId = 0;

	/**
	 * 当前时间，单位秒
	 */
	public static int getCurrentTime() {
		return convertTime(System.currentTimeMillis());
	}

	/**
	 * 毫秒时间转为秒
	 */
	public static int convertTime(long millis) {
		// Integer division truncates, so 1999 ms becomes 1 s.
		return (int) (millis / 1000);
	}

	/**
	 * Synchronized so two threads never get the same id; the first call returns 1.
	 */
	public static synchronized int nextMessageId() {
		return ++messageId;
	}

	/**
	 * 手机屏幕关闭或处于锁屏时，用户看不到手机通知，需要推送到设备
	 */
	public static boolean isPushRequired(Context context) {
		PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return !power.isInteractive() || keyguard.isKeyguardLocked();
	}
}
