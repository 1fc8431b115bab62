/*
 * Collects written bytes in a direct ByteBuffer that grows when a write would go past its
 * capacity. Callers fill it through the write methods, then flip to read from the start, and clear
 * to reuse it.
 */
package com.torneren.dingdong.net;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DirectBufferStream extends OutputStream {

	private ByteBuffer buffer;

	private final int initialSize;
	private final int growChunk;

	public DirectBufferStream() {
		// Defaults to a 128 KiB initial capacity, growing in 64 KiB steps.
		this(1024*128, 1024*64);
	}
	
	
	public DirectBufferStream(int initSize, int growChunk) {
		super();
		this.initialSize = initSize;
		this.growChunk = growChunk;

		buffer = ByteBuffer.allocateDirect(this.initialSize);
		((Buffer) buffer).clear();
	}
	
	
	public ByteBuffer getBuffer() {
		return buffer;
	}
	
	public Buffer flip() {
		return ((Buffer) buffer).flip();
	}
	
	public Buffer clear() {
		return ((Buffer) buffer).clear();
	}
	
	public int remaining() {
		return buffer.remaining();
	}
	
	/**
	 * Rounds minSize up past the next multiple of growChunk: with 65536-byte chunks, 131073
	 * becomes 196608. The whole old capacity is copied and the old position restored, so bytes
	 * written so far keep their offsets.
	 */
	public synchronized void expand(int minSize) {
		if(minSize > buffer.capacity()) {
			ByteBuffer oldBuffer = buffer;
			int oldPos = buffer.position();

			int grows = minSize / growChunk + 1;
			buffer = ByteBuffer.allocateDirect(grows * growChunk);
			
			((Buffer) oldBuffer).clear();
			((Buffer) buffer).clear();
			buffer.put(oldBuffer);
			((Buffer) buffer).position(oldPos);
		}
	}
	
	@Override
	public synchronized void write(int oneByte) throws IOException {
		int pos = buffer.position();
		if(pos+1 > buffer.capacity()) {
			expand(buffer.capacity()+1);
		}
		buffer.put((byte)(oneByte & 0xff));
	}
	
	@Override
	public synchronized void write(byte[] b, int off, int len) throws IOException {
		int pos = buffer.position();
		// The position never exceeds capacity, so asking for capacity plus len always leaves room
		// for len more bytes.
		if(pos+len > buffer.capacity()) {
			expand(buffer.capacity()+len);
		}
		buffer.put(b, off, len);
	}
	
	@Override
	public synchronized void write(byte[] b) throws IOException {
		this.write(b, 0, b.length);
	}

	public synchronized void write(String s) throws IOException {
		write(s.getBytes("UTF-8"));
	}
	
	/**
	 * Writes the CR LF line ending as two bytes.
	 */
	public synchronized void writeCrlf() throws IOException {
		write(13);
		write(10);
	}
	
}
