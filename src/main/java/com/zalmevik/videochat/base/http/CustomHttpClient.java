/*
 * Builds one DefaultHttpClient on first use and returns that same client on every call. It
 * connects plain HTTP on port 80 and HTTPS on port 443, and retries through the project's retry
 * handler.
 */
package com.zalmevik.videochat.base.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The shared synchronous HTTP client, with the project's retry handler.
 */
public class CustomHttpClient {

    private static DefaultHttpClient httpClient;

    /**
     * Synchronized, so two threads asking at the same time cannot each build a client; all callers
     * share the first one.
     */
    public static synchronized DefaultHttpClient getHttpClient() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            // The connection attempt is given up after 10 seconds, and a read after 20 seconds
            // without data.
            HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
            HttpConnectionParams.setSoTimeout(params, 20 * 1000);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // A thread-safe connection manager is needed because the single client is used from
            // many threads at once.
            ClientConnectionManager connManager = new ThreadSafeClientConnManager(params, registry);
            httpClient = new DefaultHttpClient(connManager, params);
            httpClient.setHttpRequestRetryHandler(new HttpRequestRetryHandlerImpl());
        }
        return httpClient;
    }
}
