/*
 * Abstract sink with one method per level, from verbose to fetal; HiLog creates the configured
 * subclass and calls it only for levels at or above its threshold.
 */
package com.zalmevik.hitv.logging;

/**
 * Where HiLog writes: one method per level.
 */
public abstract class Logger {

    protected abstract void verbose(String tag, String text);

    protected abstract void debug(String tag, String text);

    protected abstract void info(String tag, String text);

    protected abstract void warn(String tag, String text);

    protected abstract void error(String tag, String text);

    protected abstract void fetal(String tag, String text);
}
