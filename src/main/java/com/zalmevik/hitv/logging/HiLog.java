package com.zalmevik.hitv.logging;

import com.zalmevik.hitv.logging.android.LoggerImpl;

/**
 * Log front end: writes through the configured Logger what is at or above the configured level.
 */
public class HiLog {

    private static final String TAG = "HiLog";
    private static final int DEBUG = 1;
    private static final int INFO = 2;

    private static Logger sLogger = new LoggerImpl();
    private static int sLevel = DEBUG;

    /**
     * Makes the configured logger class; an unknown class keeps the current logger.
     */
    public static synchronized void setLogConfig(LogConfigration config) {
        sLevel = config.getLogLevel();
        if (config.getLoggerName() != null) {
            try {
                sLogger = (Logger) Class.forName(config.getLoggerName()).newInstance();
            } catch (Exception e) {
                sLogger.error(TAG, "cannot make logger " + config.getLoggerName() + ": " + e);
            }
        }
    }

    public static void d(String text) {
        d(TAG, text);
    }

    public static void d(String tag, String text) {
        if (sLevel <= DEBUG) {
            sLogger.debug(tag, String.valueOf(text));
        }
    }

    public static void i(String text) {
        i(TAG, text);
    }

    public static void i(String tag, String text) {
        if (sLevel <= INFO) {
            sLogger.info(tag, String.valueOf(text));
        }
    }
}
