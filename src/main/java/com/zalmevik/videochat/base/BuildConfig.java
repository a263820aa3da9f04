package com.zalmevik.videochat.base;

/**
 * Build flags of the video-chat base library.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
