/*
 * Declares the callback for response events: text, raw bytes, streamed chunks, a connect notice,
 * and errors with a numeric code.
 */
package com.torneren.dingdong.net;

public interface ResponseEvents {

	interface ResponseCallback {
		public void onText(String text);

		public void onError(int code, String message);

		public void onConnected();

		public void onBytes(byte[] bytes);

		public void onChunk(byte[] data);

	};
}
