/*
 * A single instance, created lazily under the class lock, is installed by init as the process-wide
 * default handler, and it remembers whichever handler was installed before. On a crash it reports
 * first and forwards afterwards, so the earlier handler still runs. getExceptionInfo is a separate
 * helper that renders a stack trace as bounded text.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.app.Application;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports uncaught exceptions through ExceptionReportManager, then hands them to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler sInstance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(Application application) {
        // The previous handler must be read before it is replaced; in the other order this
        // instance would store itself and uncaughtException would call itself without end.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A failure while reporting is caught so that it cannot stop the crash from reaching the
        // previous handler.
        try {
            ExceptionReportManager.getInstance().exceptionReportMethod(
                    ExceptionReportManager.GeneralExceptionEventCode.GENERAL_CRASHHANDLER_EXCEPTION,
                    ExceptionReportManager.DetailExceptionEventCodeCauseByCode.DETAIL_CRASHHANDLER_EXCEPTION,
                    ExceptionReportManager.ExceptionOperationName.EVENTMESSAGE_GENERAL_CRASHHANDLER_EXCEPTION,
                    ex.getMessage(), ex.getClass().getName(), ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * The stack trace, cut to maxLen characters.
     */
    public String getExceptionInfo(Throwable ex, int maxLen) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        String info = writer.toString();
        // Example: a 5000-character trace with maxLen 2000 keeps its first 2000 characters, and a
        // shorter trace is returned whole.
        return info.length() > maxLen ? info.substring(0, maxLen) : info;
    }
}
