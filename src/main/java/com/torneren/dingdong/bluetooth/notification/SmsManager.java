/*
 * Watches the SMS content providers and can forward the newest inbox SMS to the peer through
 * MainService. The constructor registers one SmsContentObserver on two URIs, and destory
 * unregisters it. sendLatestSmsIfEnabled checks two preferences and then runs queryLatestInboxSms,
 * which reads the newest inbox row. It builds an SmsMessageObj with the contact name and a new
 * message id and sends it.
 */
package com.torneren.dingdong.bluetooth.notification;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.torneren.dingdong.bluetooth.message.SmsMessageObj;
import com.torneren.dingdong.bluetooth.service.MainService;
import com.torneren.dingdong.bluetooth.util.CommonUtils;

public class SmsManager {
	private final String TAG = "SMSManager";
	
	private final Context mContext ;
	private final ContentResolver mContentResolver;
	private SmsContentObserver smsObserver = null;  
	
	
	public SmsManager( Context context){
		mContext = context;
		mContentResolver = mContext.getContentResolver(); 
		
		registerObservers();
	}
	
	public void destory(){
		unregisterObservers();
		
	}
	
	private void registerObservers() {
		// The observer gets this manager so it can call back into it; the same observer instance
		// watches both URIs.
		smsObserver = new SmsContentObserver( this ); 
		// SMS and MMS-SMS conversations
		mContentResolver.registerContentObserver(Uri.parse("content://sms/"), false,
				smsObserver );  
		mContentResolver.registerContentObserver( Uri.parse("content://mms-sms/conversations") , false, smsObserver );
    }
	
	 private void unregisterObservers() {
	        if (smsObserver != null) {
	            // One unregister call removes the observer from both URIs, and the reference is
	            // cleared so a second destory does nothing.
	            mContentResolver.unregisterContentObserver(smsObserver);
	            smsObserver = null;
	        }
	    }
	 
	
	/**
	 * Codes other than 1 to 3 map to null.
	 */
	private String getEventTypeName(int type) {
		switch (type) {
		case 1:
			return "new";

		case 2:
			return "deleted";

		case 3:
			return "shift";

		default:
			return null;
		}
	}
	
	/**
	 * Unknown event codes return early; known ones are only logged.
	 */
	public void onMessageEvent(Long timeStamp, String address, int eventType) {
		String eventName = getEventTypeName(eventType);

		if (eventName == null || eventName.equals("")) {
			return;
		}

		Log.i(TAG, "onMessageEvent arrived,eventType=" + eventName );
		
	}

	public void sendLatestSmsIfEnabled(){
		boolean isSmsServiceEnabled = PreferenceData.isSmsServiceEnabled();
		boolean needPush = PreferenceData.isNeedPush();

		// Both preferences default to true, so the SMS is forwarded unless one of them has been
		// turned off.
		if( isSmsServiceEnabled && needPush){
			queryLatestInboxSms();
		}
	}

	private SmsMessageObj createSmsBody(String mobleNumber,String content){
		String contactName = NotificationUtil.getContactName(mContext, mobleNumber);
		Log.d(TAG, "createSmsBody() number=" + mobleNumber
				+ " contactName=" + contactName);

		// Each SMS gets a fresh id from CommonUtils.nextMessageId.
		int msgId = CommonUtils.nextMessageId();

		SmsMessageObj msgObj = new SmsMessageObj(msgId, mobleNumber,
				contactName, content);

		Log.i(TAG, "createSmsBody(), body=" + msgObj);
		
		return msgObj;
	}
	
	private void sendSmsMessage(String content,String phoneNumber){
		SmsMessageObj messageObj = createSmsBody(phoneNumber, content);
		Log.i(TAG, "sendSmsMessage(), messageObj=" + messageObj);
		
		// If MainService has no instance, the message is dropped without notice.
		MainService bs = MainService.getInstance();
		if(bs != null){
			bs.sendMessage(messageObj);
		}
	}
	
	/**Query local SMS-inbox latest SMS**/
	void queryLatestInboxSms() {
		Cursor cur = null;
		try {

			// Sorting by _id descending puts the newest message in the first row.
			cur = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"), null,null, null, "_id desc");
			if (cur != null) {
				// On an empty inbox the move fails and the following getString throws; the catch
				// below logs that exception.
				cur.moveToNext();
				String body = cur.getString(cur.getColumnIndex("body"));
				String address = cur.getString(cur.getColumnIndex("address"));
				String id = cur.getString(cur.getColumnIndex("_id"));
				if (body != null && address != null && id != null) {
					sendSmsMessage(body, address);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "query sms/inbox has Exception:" + e.toString());
		} finally {
			// The cursor is closed whether the query succeeded or threw.
			if (cur != null) {
				cur.close();
			}
		}

	}
}
