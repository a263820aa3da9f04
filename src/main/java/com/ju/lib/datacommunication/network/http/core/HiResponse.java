/*
 * Pairs the HTTP status with the okhttp body of an answered request; any status, such as 200 or
 * 500, arrives here unchanged. The body is the live response stream, which the caller reads and
 * closes.
 */
package com.ju.lib.datacommunication.network.http.core;

import okhttp3.ResponseBody;

/**
 * Status code and body of an answered request.
 */
public class HiResponse {

    private final int mCode;
    private final ResponseBody mBody;

    public HiResponse(int code, ResponseBody body) {
        mCode = code;
        mBody = body;
    }

    public int getCode() {
        return mCode;
    }

    public ResponseBody getBody() {
        return mBody;
    }
}
