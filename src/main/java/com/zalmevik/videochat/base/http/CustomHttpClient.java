package com.zalmevik.videochat.base.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The shared synchronous HTTP client, with the project's retry handler.
 */
public class CustomHttpClient {

    private static DefaultHttpClient httpClient;

    public static synchronized DefaultHttpClient getHttpClient() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
            HttpConnectionParams.setSoTimeout(params, 20 * 1000);
            httpClient = new DefaultHttpClient(params);
            httpClient.setHttpRequestRetryHandler(new HttpRequestRetryHandlerImpl());
        }
        return httpClient;
    }
}
