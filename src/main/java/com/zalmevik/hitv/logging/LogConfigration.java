package com.zalmevik.hitv.logging;

/**
 * Which Logger class HiLog makes (by name) and the lowest level it writes
 * (0 verbose, 1 debug, 2 info, 3 warn, 4 error, 5 fatal).
 */
public class LogConfigration {
    private String loggerName;
    private int logLevel = 1;

    public String getLoggerName() {
        return loggerName;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
