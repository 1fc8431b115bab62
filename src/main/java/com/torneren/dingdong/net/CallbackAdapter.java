/*
 * Implements every ResponseCallback method as a no-op, so a subclass overrides only the events it
 * handles.
 */
package com.torneren.dingdong.net;

public class CallbackAdapter implements ResponseEvents.ResponseCallback {

	@Override
	public void onConnected() {
	}

	@Override
	public void onError(int code, String error) {
	}

	@Override
	public void onText(String text) {
	}

	@Override
	public void onBytes(byte[] bytes) {
	}

	@Override
	public void onChunk(byte[] data) {
	}
}
