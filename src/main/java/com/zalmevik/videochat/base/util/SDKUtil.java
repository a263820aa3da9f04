package com.zalmevik.videochat.base.util;

import android.text.TextUtils;

import com.zalmevik.httpdns.utils.HttpSDKUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The HTTP helpers of HttpSDKUtil (LogD, toUTF_8, byte2string) plus isEmpty and getStackTrace.
 */
public class SDKUtil extends HttpSDKUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim());
    }

    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
