package com.ju.lib.datacommunication.network.http.core.signature;

import java.util.Map;

/**
 * Signs a request as a header: the MD5 of the app key, the time and the signed content.
 */
public class JsonSignature {

    private static final String APP_STORE_KEY = "fly2tv-appstore";

    private final String mAppKey;

    private JsonSignature(String appKey) {
        mAppKey = appKey;
    }

    public static JsonSignature createAppStoreSignature() {
        return new JsonSignature(APP_STORE_KEY);
    }

    public void sign(Map<String, String> headers, String content) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        headers.put("X-Timestamp", time);
        headers.put("X-Signature", HiCloudKey.encyptStringMD5(mAppKey + time + (content == null ? "" : content)));
    }
}
