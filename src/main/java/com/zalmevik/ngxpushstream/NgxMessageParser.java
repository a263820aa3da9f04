package com.zalmevik.ngxpushstream;

/**
 * Takes a raw payload from the push-stream server.
 */
public interface NgxMessageParser {

	void onTextMessage(String payload);
}
