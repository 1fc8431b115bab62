/*
 * Holds socket option values with fixed defaults. Only getters are exposed, so each instance keeps
 * either the defaults or, through the copy constructor, the values of another instance.
 */
package com.torneren.dingdong.net;

public class SocketConfig {

	/**
	 * Send and receive buffers both default to 128 KiB.
	 */
	private int sendBufferSize = 1024 * 128;

	private int receiveBufferSize = 1024 * 128;

	private boolean tcpNoDelay = true;

	private int queueSize = 200;

	private int timeout = 6000;

	private boolean reuseAddress = true;

	private boolean lingerEnabled = true;

	private boolean keepAlive = false;

	private int trafficClass = 0;

	public SocketConfig() {
		super();
	}
	/**
	 * Copies all nine fields one by one, so any new field must be copied here as well.
	 */
	public SocketConfig(SocketConfig socketConfig) {
		super();
		sendBufferSize = socketConfig.sendBufferSize;
		receiveBufferSize = socketConfig.receiveBufferSize;

		keepAlive = socketConfig.keepAlive;
		tcpNoDelay = socketConfig.tcpNoDelay;
		queueSize = socketConfig.queueSize;
		timeout = socketConfig.timeout;
		reuseAddress = socketConfig.reuseAddress;
		lingerEnabled = socketConfig.lingerEnabled;
		trafficClass = socketConfig.trafficClass;
	}

	public boolean getKeepAlive() {
		return keepAlive;
	}

	public int getSendBufferSize() {
		return this.sendBufferSize;
	}

	public int getReceiveBufferSize() {
		return this.receiveBufferSize;
	}
	public boolean getTcpNoDelay() {
		return this.tcpNoDelay;
	}

	public int getQueueSize() {
		return this.queueSize;
	}
	public int getTimeout() {
		return this.timeout;
	}

	public boolean getReuseAddress() {
		return this.reuseAddress;
	}

	public boolean getLingerEnabled() {
		return this.lingerEnabled;
	}

	public int getTrafficClass() {
		return this.trafficClass;
	}

}
