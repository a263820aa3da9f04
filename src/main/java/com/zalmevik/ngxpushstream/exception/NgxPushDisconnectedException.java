/*
 * Signals that an established push-stream connection was lost or closed.
 */
package com.zalmevik.ngxpushstream.exception;

public class NgxPushDisconnectedException extends Exception {

	public NgxPushDisconnectedException(String message) {
		super(message);
	}
}
