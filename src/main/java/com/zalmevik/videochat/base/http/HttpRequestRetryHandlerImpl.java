/*
 * Retry policy for Apache HttpClient: after a request fails with an IOException, it decides from
 * the attempt count and the exception type whether to send the request again.
 */
package com.zalmevik.videochat.base.http;

import java.io.IOException;
import java.net.SocketException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.protocol.HttpContext;

/**
 * 请求重传处理
 *
 */
public class HttpRequestRetryHandlerImpl implements HttpRequestRetryHandler {

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		boolean reTry = false;
		// executionCount is the number of attempts made so far; counts 1 to 3 may retry, and from
		// 4 on the answer is false.
		if (executionCount <= 3) {
			if (exception instanceof NoHttpResponseException) {// 服务器没有响应,可能是服务器断掉了，如果服务器挂了断开了连接，需要重新连接
				reTry = true;
			} else if (exception instanceof SSLHandshakeException) {// SSL握手异常
				// A failed TLS handshake is not retried, even within the count limit.
				reTry = false;
			} else if (exception instanceof ConnectTimeoutException) {
				reTry = true;
			} else if (exception instanceof IOException) {// 网络断掉了，
				reTry = true;
			} else if (exception instanceof SocketException) {// 连接异常
				reTry = true;
			} else {
				HttpRequest request = (HttpRequest) context.getAttribute("http.request");
				boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
				// 无论请求是否幂等都重试
				reTry = idempotent ? true : true;
			}
		}
		return reTry;
	}
}
