/*
 * Creates one request queue on first use, with no cache, so every request goes to the network, and
 * returns it on every later call.
 */
package com.zalmevik.videochat.base.http;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The shared asynchronous request queue, started once, without a response cache.
 */
public class CustomRequestQueue {

    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            // The queue's dispatcher threads start here; without start, added requests would never
            // be sent.
            requestQueue.start();
        }
        return requestQueue;
    }
}
