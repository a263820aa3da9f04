/*
 * Wraps android.util.Log so every message goes out under the single tag "pay", with the caller's
 * tag prefixed to the text; for example, d("Order","ok") logs "Order==>ok".
 */
package com.zalmevik.hiphone.payment.util;

import android.util.Log;

public class PayLog {
    private static final String TAG = "pay";

    public static void w(String tag, String txt) {
        if (Log.isLoggable(TAG, Log.WARN)) {
            Log.w(TAG, tag + "==>" + txt);
        }
    }

    /**
     * Android's default loggable level is INFO, so this prints only after the pay tag's level is
     * lowered.
     */
    public static void d(String tag, String txt) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, tag + "==>" + txt);
        }
    }

    public static void i(String tag, String txt) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, tag + "==>" + txt);
        }
    }


    public static void e(String tag, String txt) {
        if (Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, tag + "==>" + txt);
        }
    }

}
