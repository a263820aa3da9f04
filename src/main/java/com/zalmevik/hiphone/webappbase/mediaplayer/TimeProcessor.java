/*
 * Formats milliseconds as zero-padded hours, minutes and seconds: 3725000 gives 01:02:05, and
 * negatives give 00:00:00.
 */
package com.zalmevik.hiphone.webappbase.mediaplayer;

import java.util.Locale;

public class TimeProcessor {

    /**
     * Milliseconds as "HH:mm:ss".
     */
    public String getTimeString(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
