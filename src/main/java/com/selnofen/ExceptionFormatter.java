/*
 * Turns a throwable into one line of text. The line holds the simple class name of its deepest
 * cause, each non-null frame of that cause as " at class.method(file:line)", and the thread name
 * in braces when one is given.
 */
package com.selnofen;

/**
 *
 * Exception Formatter
 *
 * */

public class ExceptionFormatter {
    /**
     * analyze call stack
     *
     * @param threadName
     * @param throwable
     * @return formatted exception info
     */
    public String format(String threadName, Throwable throwable) {
        return formatStackTrace(rootCause(throwable), rootCause(throwable).getStackTrace(), threadName);
    }

    private String formatStackTrace(Throwable cause, StackTraceElement[] elements, String thread) {
        StringBuilder info = new StringBuilder();
        info.append(cause.getClass().getSimpleName());
        for (StackTraceElement element : elements) {
            if (element != null) {
                info.append(String.format(" at %s.%s(%s:%s)",
                        element.getClassName(),
                        element.getMethodName(),
                        element.getFileName(),
                        element.getLineNumber()));
            }
        }
        if (thread != null) {
            info.append(String.format(" {%s}", thread));
        }
        return info.toString();
    }

    /**
     * Follows getCause until it returns null. For an IllegalStateException wrapping an
     * IOException, the IOException is returned.
     */
    private Throwable rootCause(Throwable throwable) {
        while (throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        return throwable;
    }
}
