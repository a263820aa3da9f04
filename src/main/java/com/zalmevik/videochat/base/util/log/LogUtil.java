/*
 * Thin wrappers over android.util.Log that pass the caller's tag through, but only while
 * sIsDebugable is true. The static block sets it to true and nothing shown changes it, so every
 * call currently logs.
 */
package com.zalmevik.videochat.base.util.log;

import android.util.Log;

/**
 * LogUtil
 */
public class LogUtil {

    private static final String TAG = "videochat";
    private static boolean sIsDebugable;

    static {
        sIsDebugable = true;
    }

    public static void i(String tag, String msg) {
        if (sIsDebugable) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sIsDebugable) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sIsDebugable) {
            Log.e(tag, msg, tr);
        }
    }
}
