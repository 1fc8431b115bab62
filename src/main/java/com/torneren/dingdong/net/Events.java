/*
 * Groups the event types passed around the networking code, all subclasses of the empty BaseEvent
 * so one handler type can accept any of them. Each carries plain public fields. Most constructors
 * are package-private, so only code in this package builds those events, while ErrorMessage,
 * ExceptionMessage, FlagMessage and StatusMessage can be built anywhere.
 */
package com.torneren.dingdong.net;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Events {
	public static class BaseEvent {
	}

	// 请求消息
	public static class RequestMessage extends BaseEvent {
		// 请求主机、路径
		public String mHost;
		public String mPath;

		public String method;

		// 主体消息
		public String body;

		// 其它请求头
		public String[] headers;
		
		public List<BasicNameValuePair> params;

		/**
		 * Starts with path "/" and no body, extra headers or params; callers set method and the
		 * rest afterwards.
		 */
		RequestMessage(String host) {
			this.mHost = host;
			this.mPath = "/";

			body = null;
			headers = null;
			params = null;
		}

	}

	// 文本消息
	public static class TextMessage extends BaseEvent {
		public String text;

		TextMessage(String text) {
			this.text = text;
		}
	}

	public static class BytesPacket extends BaseEvent {
		/**
		 * Keeps the array passed in, not a copy; the same holds for the other byte-carrying
		 * events.
		 */
		public byte[] data;

		BytesPacket(byte[] p) {
			data = p;
		}
	}

	public static class ErrorMessage extends BaseEvent{
		public Exception error;
		public ErrorMessage(Exception e) {
			error = e;
		}
	}
	
	public static class ExceptionMessage extends BaseEvent {
		public RequestException cause;
		public ExceptionMessage(RequestException e) {
			cause = e;
		}
	}

	public static class ByteChunk extends BaseEvent {
		public byte[] data;

		ByteChunk(byte[] chunk) {
			data = chunk;
		}
	}

	public static class BytesMessage extends BaseEvent {
		public byte[] data;

		/**
		 * The no-argument constructors leave data null.
		 */
		BytesMessage() {
			data = null;
		}

		BytesMessage(byte[] bytes) {
			data = bytes;
		}
	}

	public static class BytesPayload extends BaseEvent {
		public byte[] data;

		BytesPayload() {
			data = null;
		}

		BytesPayload(byte[] bytes) {
			data = bytes;
		}
	}

	public static class CodeMessage extends BaseEvent {
		public int code;
		public String message;

		/**
		 * Without arguments, code is -1 and message is null.
		 */
		CodeMessage() {
			code = -1;
			message = null;
		}

		CodeMessage(int c) {
			code = c;
			message = null;
		}

		CodeMessage(int c, String m) {
			code = c;
			message = m;
		}
	}
	
	public static class EmptyMessage extends BaseEvent {
		
	}
	
	public static class CompleteMessage extends BaseEvent {

	}

	public static class FlagMessage extends BaseEvent {
		public boolean flag;

		public FlagMessage(boolean f) {
			flag = f;
		}
	}

	public static class StatusMessage extends BaseEvent {
		public int status;
		public String message;

		public StatusMessage(int s, String m) {
			status = s;
			message = m;
		}
	}
	
}
