/*
 * Uncaught-exception handler that formats the crash, reports it through the tracker, then ends the
 * session and closes the tracker. Afterwards it passes the exception to the handler it was built
 * with, so the normal crash handling still runs.
 */
package com.selnofen;

/**
 *
 * Crash Reporter
 *
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private AnalyticsTracker sender;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private ExceptionFormatter formatter;


    public CrashReporter(AnalyticsTracker t, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.sender = t;
        this.defaultHandler = uncaughtExceptionHandler;
        formatter = new ExceptionFormatter();
    }

    /* (non-Javadoc)
     * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        // This fallback text is sent only when no formatter exists; with a formatter, the root
        // cause's class, stack frames and thread name replace it.
        String info = "UncaughtException";
        if(formatter != null) {
            String threadName = null;
            if(thread != null)
                threadName = thread.getName();
            info = formatter.format(threadName, throwable);
        }
        LogUtil.print("ExceptionReporter_sdk", "[uncaughtException]");
        throwable.printStackTrace();


        sender.reportError(info);

        // The report is sent before the session ends and the tracker closes, so the error goes out
        // while the tracker can still send it.
        sender.endSession();
        sender.close();

        // pass the exception on to the original handler
        if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, throwable);
    }

}
