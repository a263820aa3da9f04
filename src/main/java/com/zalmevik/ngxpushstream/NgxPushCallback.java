package com.zalmevik.ngxpushstream;

/**
 * Receives the "text" of each pushed message.
 */
public interface NgxPushCallback {

	void callback(String msg);
}
