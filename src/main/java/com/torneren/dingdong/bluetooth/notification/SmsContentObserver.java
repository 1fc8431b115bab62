/*
 * Forwards SMS database changes to SmsManager. The Handler on the main looper makes onChange run
 * on the main thread, and each call, whatever selfChange says, invokes sendLatestSmsIfEnabled.
 */
package com.torneren.dingdong.bluetooth.notification;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * 短信数据库变化时，让 SmsManager 转发收件箱中最新的短信
 */
public class SmsContentObserver extends ContentObserver {

	private final SmsManager smsManager;

	public SmsContentObserver(SmsManager smsManager) {
		super(new Handler(Looper.getMainLooper()));
		this.smsManager = smsManager;
	}

	@Override
	public void onChange(boolean selfChange) {
		smsManager.sendLatestSmsIfEnabled();
	}
}
