/*
 * Signals that the push-stream connection could not be opened.
 */
package com.zalmevik.ngxpushstream.exception;

public class NgxPushConnectException extends Exception {

	public NgxPushConnectException(String message) {
		super(message);
	}
}
