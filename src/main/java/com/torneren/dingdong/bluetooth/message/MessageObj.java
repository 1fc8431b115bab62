/*
 * Base of the Bluetooth text messages, framed on the wire as TYPE#payload. toBytes builds that
 * frame from a subclass's getType and getPayload, and unpack splits a received buffer at the first
 * '#' and passes the payload to the parse method of the subclass whose type matches.
 */
package com.torneren.dingdong.bluetooth.message;

import android.util.Log;

public abstract class MessageObj {
	
	public abstract String getType();

	public abstract String getPayload();
	
    /**
     * A null or empty payload yields null rather than a frame with an empty body; getBytes uses
     * the platform default charset.
     */
    public byte[] toBytes() {
        String payload = getPayload();

        if(payload == null || payload.length() == 0) {
            return null;
        }

		StringBuilder serialize = new StringBuilder();
        serialize.append(getType());
        serialize.append('#');
        serialize.append(payload);

        return serialize.toString().getBytes();
    }

	/**
	 * Returns null when the frame is too short, has no type, or names a type other than HELLO, MSG
	 * or SMS.
	 */
	public static MessageObj unpack(byte[] buf, int offset, int count) {
		MessageObj msg = null;
		Log.d("MessageObj", "unpackMessageObj data=" + new String(buf, offset, count));

		if (count < 4) {
			Log.w("MessageObj", "unpackMessageObj dataLength to short:" + count);
			return msg;
		}

		int typeLefPos = offset;
		int typeRigPos = offset;
		// If no '#' appears, typeRigPos stays at offset, so typeLen is 0 and the next check
		// rejects the frame.
		for (int i = typeLefPos; i < offset + count; i++) {
			if (buf[i] == '#') {
				typeRigPos = i;
				break;
			}
		}

		int typeLen = typeRigPos - typeLefPos;
		if (typeLen < 1) {
			Log.w("MessageObj", "unpackMessageObj typeLen error");
			return msg;
		}

		int msgLeftPos = typeRigPos + 1;
		// For "SMS#abc" with count 7, '#' sits at offset+3, so typeLen=3 and msgLen=7-3-1=3, which
		// covers exactly "abc".
		int msgLen = count - typeLen - 1;
		if (msgLen < 0) {
			Log.w("MessageObj", "unpackMessageObj msgLen error");
			return msg;
		}

		String type = new String(buf, typeLefPos, typeLen);
		String payload = new String(buf, msgLeftPos, msgLen);
		if ("HELLO".equals(type)) {
			msg = HelloMessageObj.parse(payload);
		} else if ("MSG".equals(type)) {
			msg = NotificationMessageObj.parse(payload);
		} else if ("SMS".equals(type)) {
			msg = SmsMessageObj.parse(payload);
		}

		return msg;
	}


}
