/*
 * Defines the HELLO message, whose payload is one of two fixed codes that carry a single active
 * flag, "WD" for true and "BT" for false.
 */
package com.torneren.dingdong.bluetooth.message;

public class HelloMessageObj extends MessageObj {
	
	private boolean active = false; // 是否是激活状态

	public void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean isActive() {
		return active;
	}
	
	@Override
	public String getPayload() {
		if(this.isActive()) {
			return "WD";
		} else {
			return "BT";
		}
	}

	/**
	 * Returns null for any payload other than the two codes, so MessageObj.unpack passes null back
	 * for a malformed HELLO.
	 */
	public static HelloMessageObj parse(String payload) {
		HelloMessageObj obj = new HelloMessageObj();
		if("WD".equals(payload)) {
			obj.setActive(true);
		} else if("BT".equals(payload)) {
			// 未激活，保持默认状态
		} else {
			// invalid payload
			obj = null;
		}
		return obj;
	}
	
	@Override
	public String getType() {
		return "HELLO";
	}
	
	@Override
	public String toString() {
		return "HELLO MSG:act=" + active;
	}
}
