/*
 * Signals the server's sac or missing-token rejection of a subscription.
 */
package com.zalmevik.ngxpushstream.exception;

public class NgxPushSACException extends Exception {

	public NgxPushSACException(String message) {
		super(message);
	}
}
