/*
 * Records a crash before the process goes down. init makes this singleton the default
 * uncaught-exception handler while keeping the handler it replaces. uncaughtException then stores
 * the stack trace, time and class name through PersistenceHelper before passing the exception on.
 */
package com.zalmevik.ms.fly2tv.widget;

import android.content.Context;

import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * Stores an uncaught exception (stack trace, time, type) so that LogReportManager reports it on
 * the next start, then hands the exception to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler mInstance = null;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    /**
     * Synchronized so that threads calling at the same time still share one instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    public void init(Context context) {
        // The earlier handler must be read before it is replaced; otherwise it could not be called
        // afterwards.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            HashMap<String, String> info = new HashMap<String, String>();
            info.put("exceptionLog", writer.toString());
            // Whole seconds since the epoch, stored as text.
            info.put("exceptionTime", (System.currentTimeMillis() / 1000) + "");
            info.put("exceptionType", ex.getClass().getName());
            PersistenceHelper.setCrashInfo(info);
        } catch (Exception e) {
            Log.e(TAG, "save crash info failed " + e);
        }
        // Saving always happens first; with no earlier handler, storing the record is all that
        // happens.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
