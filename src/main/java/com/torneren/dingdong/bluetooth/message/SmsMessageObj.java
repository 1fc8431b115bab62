/*
 * Carries an SMS, type SMS, as a JSON payload with keys t time, n number, s sender and c content.
 * parse rebuilds it and requires non-empty content and a positive time. Number and sender may be
 * absent and default to "".
 */
package com.torneren.dingdong.bluetooth.message;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsMessageObj extends MessageObj {

	/**
	 * This public field is not read by getType, which returns its own literal.
	 */
	public String type = "SMS";
	protected int time = 0; // 通知时间
	protected String number = ""; // 号码
	protected String sender = ""; // 通知发送者
	protected String content = ""; // 通知内容

	public SmsMessageObj(int time, String number, String sender, String content) {
		super();
		this.time = time;
		this.number = number;
		this.sender = sender;
		this.content = content;
	}

	@Override
	public String getPayload() {
		// JSONException is ignored here, so on error the payload keeps only the keys already put.
		JSONObject object = new JSONObject();
		try {
			object.put("t", this.time);
			object.put("n", this.number);
			object.put("s", this.sender);
			object.put("c", this.content);
		} catch (JSONException e) {
		}

		return object.toString();
	}

	public static SmsMessageObj parse(String payload) {
		SmsMessageObj obj = null;

		// Payloads under 6 characters return null without parsing.
		if (payload.length() < 6) {
			return obj;
		}

		try {
			JSONObject object = new JSONObject(payload);
			int time = object.optInt("t", 0);
			String content = object.optString("c", "");
			// Absent t or c turn into 0 or "" through optInt and optString, so this check rejects
			// them.
			if (content == null || content.length() <= 0 || time <= 0) {
				return obj;
			}
			String number = object.optString("n", "");
			String sender = object.optString("s", "");
			obj = new SmsMessageObj(time, number, sender, content);

		} catch (JSONException e) {
			Log.w("SmsMessageObj", "unpackMessageObj has JSONException:" + e.toString());
		} catch (Exception e) {
			Log.w("SmsMessageObj", "unpackMessageObj has Exception:" + e.toString());
		}
		return obj;
	}

	@Override
	public String getType() {
		return "SMS";
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sender: ").append(sender);
		builder.append("; number: ").append(number);
		builder.append("; content: ").append(content);
		builder.append("; time: ").append(time);
		return builder.toString();
	}
}
