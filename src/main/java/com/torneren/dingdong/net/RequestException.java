/*
 * Checked exception carrying only a message; ExceptionMessage wraps it so it can travel as an
 * event.
 */
package com.torneren.dingdong.net;

public class RequestException extends Exception {
	private static final long serialVersionUID = 1L;

    public RequestException(String message) {
        super(message);
    }

}
