package com.zalmevik.hitv.das.log;

import java.util.TimeZone;

public class LogHelper {

    /**
     * The device's offset from UTC as the logs carry it, e.g. "GMT+08:00".
     */
    public static String getTimeZone() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format("GMT%c%02d:%02d", minutes < 0 ? '-' : '+', Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
