package com.zalmevik.hitv.hicloud.util;

import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.account.utils.SDKUtils;

/**
 * Helpers of the cloud SDK.
 */
public class SDKUtil {

    /**
     * The language id the servers take (see the account SDK's SDKUtils).
     */
    public static String getLocaleLanguage() {
        return SDKUtils.getLocaleLanguage();
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
