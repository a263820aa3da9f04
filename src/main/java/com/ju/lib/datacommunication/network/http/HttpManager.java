/*
 * Holds one OkHttpClient for the process and hands out request builders that share it. Every
 * request made through it therefore uses the same timeouts and connection pool.
 */
package com.ju.lib.datacommunication.network.http;

import com.ju.lib.datacommunication.network.http.builder.GetBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostStringBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * HTTP client on okhttp3: get() and postString() start a request builder; execute() sends it.
 */
public class HttpManager {

    private static HttpManager sHttpApi;

    private final OkHttpClient mClient;

    private HttpManager() {
        // Connecting gives up after 10 seconds; reads and writes give up after 20 seconds each
        // without progress.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized HttpManager getHttpApi() {
        if (sHttpApi == null) {
            sHttpApi = new HttpManager();
        }
        return sHttpApi;
    }

    public GetBuilder get() {
        return new GetBuilder(mClient);
    }

    public PostStringBuilder postString() {
        return new PostStringBuilder(mClient);
    }
}
