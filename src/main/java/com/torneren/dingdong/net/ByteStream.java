/*
 * A ByteArrayOutputStream with no added behavior; len sets the initial capacity.
 */
package com.torneren.dingdong.net;

import java.io.ByteArrayOutputStream;

public class ByteStream extends ByteArrayOutputStream {

	public ByteStream() {
		super();
	}

	public ByteStream(int len) {
		super(len);
	}

}
