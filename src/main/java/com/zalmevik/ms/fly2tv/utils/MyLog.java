/*
 * Wraps android.util.Log so that every message goes out under one shared tag. The caller's subTag
 * is prefixed to the text as "subTag => txt", and each method maps to one log level.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.util.Log;

public class MyLog {
    private final static String TAG = "Fly2TVTag";

    public static void v(String subTag, String txt) {
        Log.v(TAG, subTag + " => " + txt);
    }

    public static void d(String subTag, String txt) {
        Log.d(TAG, subTag + " => " + txt);
    }

    public static void i(String subTag, String txt) {
        Log.i(TAG, subTag + " => " + txt);
    }

    public static void w(String subTag, String txt) {
        Log.w(TAG, subTag + " => " + txt);
    }

    public static void e(String subTag, String txt) {
        Log.e(TAG, subTag + " => " + txt);
    }
}
