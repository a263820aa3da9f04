/*
 * Forwards each Logger level to the matching android.util.Log call with the tag and text
 * unchanged.
 */
package com.zalmevik.hitv.logging.android;

import android.util.Log;

import com.zalmevik.hitv.logging.Logger;

/**
 * Writes to android.util.Log.
 */
public class LoggerImpl extends Logger {

    @Override
    protected void verbose(String tag, String text) {
        Log.v(tag, text);
    }

    @Override
    protected void debug(String tag, String text) {
        Log.d(tag, text);
    }

    @Override
    protected void info(String tag, String text) {
        Log.i(tag, text);
    }

    @Override
    protected void warn(String tag, String text) {
        Log.w(tag, text);
    }

    @Override
    protected void error(String tag, String text) {
        Log.e(tag, text);
    }

    @Override
    protected void fetal(String tag, String text) {
        // fetal maps to Log.wtf, Android's level for conditions that should never happen.
        Log.wtf(tag, text);
    }
}
