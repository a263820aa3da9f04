package com.zalmevik.ngxpushstream;

/**
 * A client of the push-stream server: subscribe blocks until the connection ends.
 */
public interface NgxPushStreamClient {

	void registerCallBack(NgxPushCallback callback);

	void subscribe(PushMessageParams params) throws Exception;

	void destroy();
}
