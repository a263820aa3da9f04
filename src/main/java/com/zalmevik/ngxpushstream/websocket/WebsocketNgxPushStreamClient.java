/*
 * Runs one subscription per subscribe call on its own OkHttp client: the calling thread waits on a
 * latch while OkHttp's threads deliver frames, and onClosed or onFailure releases it. The
 * callbacks share volatile state with the waiting thread: hasConnected splits failures into
 * connect and disconnect errors, isDestroyed marks an ending asked for by destroy, and failure
 * carries the exception to rethrow. registerCallBack must come before subscribe, since every frame
 * goes straight to the parser.
 */
package com.zalmevik.ngxpushstream.websocket;

import android.util.Log;

import com.zalmevik.ngxpushstream.Impl.NgxMessageParserImpl;
import com.zalmevik.ngxpushstream.Impl.NgxPushCreateURI;
import com.zalmevik.ngxpushstream.NgxPushCallback;
import com.zalmevik.ngxpushstream.NgxPushStreamClient;
import com.zalmevik.ngxpushstream.PushMessageParams;
import com.zalmevik.ngxpushstream.exception.NgxPushConnectException;
import com.zalmevik.ngxpushstream.exception.NgxPushDisconnectedException;
import com.zalmevik.ngxpushstream.exception.NgxPushSACException;

import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Subscribes over a WebSocket; each text frame goes to the parser. subscribe blocks until the
 * socket is closed, and returns normally only after destroy.
 */
public class WebsocketNgxPushStreamClient implements NgxPushStreamClient {

	private NgxMessageParserImpl msgcallback;
	private NgxPushCreateURI creatUri = new NgxPushCreateURI();
	private WebSocket webSocket;
	private CountDownLatch closed;
	private volatile boolean isDestroyed = false;
	private volatile boolean hasConnected = false;
	private volatile Exception failure;

	@Override
	public void registerCallBack(NgxPushCallback callback) {
		this.msgcallback = new NgxMessageParserImpl(callback);
	}

	@Override
	public void subscribe(PushMessageParams params) throws Exception {
		isDestroyed = false;
		hasConnected = false;
		failure = null;
		// A fresh latch each call lets the same client subscribe again after an earlier session
		// ended.
		closed = new CountDownLatch(1);
		URI uri = creatUri.createURI(params);
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(0, TimeUnit.MILLISECONDS)
				.pingInterval(60, TimeUnit.SECONDS)
				.build();
		Request request = new Request.Builder().url(uri.toString()).build();
		webSocket = client.newWebSocket(request, new WebSocketListener() {
			@Override
			public void onOpen(WebSocket webSocket, Response response) {
				hasConnected = true;
			}

			@Override
			public void onMessage(WebSocket webSocket, String text) {
				msgcallback.onTextMessage(text);
			}

			@Override
			public void onClosing(WebSocket webSocket, int code, String reason) {
				// Answers the server's close with a normal close code so the socket goes on to
				// onClosed.
				webSocket.close(1000, null);
			}

			@Override
			public void onClosed(WebSocket webSocket, int code, String reason) {
				if (!isDestroyed) {
					failure = new NgxPushDisconnectedException("closed: " + code + " " + reason);
				}
				closed.countDown();
			}

			@Override
			public void onFailure(WebSocket webSocket, Throwable t, Response response) {
				Log.e("ngxpushclient", "websocket onFailure: " + t);
				// After destroy, the failure caused by cancel is not recorded, so subscribe
				// returns without throwing.
				if (!isDestroyed) {
					if (response != null && isSACResponse(response)) {
						failure = new NgxPushSACException("sac return error. OR token isn't set.");
					} else if (hasConnected) {
						failure = new NgxPushDisconnectedException(String.valueOf(t.getMessage()));
					} else {
						failure = new NgxPushConnectException(String.valueOf(t.getMessage()));
					}
				}
				closed.countDown();
			}
		});
		try {
			closed.await();
		} finally {
			// Stops this call's own dispatcher threads whether the wait ended normally or was
			// interrupted.
			client.dispatcher().executorService().shutdown();
		}
		if (failure != null) {
			throw failure;
		}
	}

	@Override
	public void destroy() {
		// Set before cancel so the callbacks that cancel triggers already see it and record no
		// failure.
		isDestroyed = true;
		if (webSocket != null) {
			webSocket.cancel();
			webSocket = null;
		}
	}

	private boolean isSACResponse(Response response) {
		for (String h : response.headers("X-Nginx-PushStream-Explain")) {
			if (h.equalsIgnoreCase("sac return error.") || h.equalsIgnoreCase("token isn't set.")) {
				return true;
			}
		}
		return false;
	}
}
