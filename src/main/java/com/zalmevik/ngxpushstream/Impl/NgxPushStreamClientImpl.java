/*
 * Front object that picks a transport on the first subscribe and forwards calls to it. The
 * callback stored by registerCallBack is handed to the transport on every subscribe, so it has to
 * be registered before subscribing. destroy is passed on only once a transport has been created.
 */
package com.zalmevik.ngxpushstream.Impl;

import android.util.Log;

import com.zalmevik.ngxpushstream.NgxPushCallback;
import com.zalmevik.ngxpushstream.NgxPushStreamClient;
import com.zalmevik.ngxpushstream.PushMessageParams;
import com.zalmevik.ngxpushstream.exception.NgxPushConnectException;
import com.zalmevik.ngxpushstream.exception.NgxPushDisconnectedException;
import com.zalmevik.ngxpushstream.exception.NgxPushSACException;
import com.zalmevik.ngxpushstream.longpolling.LongpollingNgxPushStreamClient;
import com.zalmevik.ngxpushstream.websocket.WebsocketNgxPushStreamClient;

public class NgxPushStreamClientImpl implements NgxPushStreamClient {

	private NgxPushStreamClient pushstreamclient = null;
	private NgxPushCallback msgcallback = null;
	
	public NgxPushStreamClientImpl() {

	}

	@Override
	public void registerCallBack(NgxPushCallback callback) {
		this.msgcallback  = callback;
	}

	@Override
	public void subscribe(PushMessageParams params) throws NgxPushSACException, NgxPushConnectException, NgxPushDisconnectedException, Exception{
		try {

			// The transport is created once; later subscribe calls reuse it even if their params
			// name a different push method.
			if (pushstreamclient == null) {
				pushstreamclient = createPushStreamClient(params);
			}
			pushstreamclient.registerCallBack(msgcallback);
			pushstreamclient.subscribe(params);			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ngxpushclient", "NgxPushStreamClientImpl:" + e.getMessage());
			// Failures are logged and rethrown unchanged, so callers can still tell the exception
			// types apart.
			throw e;
		}
	}

	@Override
	public void destroy() {
		if (pushstreamclient != null) {
			pushstreamclient.destroy();
		}
	}

	/**
	 * Returns a new client for LONGPOLLING or WEBSOCKET; any other method throws.
	 */
	private NgxPushStreamClient createPushStreamClient(PushMessageParams params) throws Exception {
		NgxPushStreamClient psclient;
		switch (params.getPushMethod()) {
		case LONGPOLLING:
			psclient = new LongpollingNgxPushStreamClient();
			break;
		case WEBSOCKET:
			psclient = new WebsocketNgxPushStreamClient();
			break;
		default:
			throw new Exception("Invalid PushMethod!");
		}
		return psclient;
				
	}

}
