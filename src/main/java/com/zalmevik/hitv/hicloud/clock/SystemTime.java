package com.zalmevik.hitv.hicloud.clock;

import android.content.Context;

import java.util.Date;

/**
 * The cloud's clock: the device clock plus the offset to the server time last seen in a reply
 * (its Date header) of an SDK request.
 */
public class SystemTime {

    private static SystemTime sInstance;
    private static volatile long sOffset;

    private SystemTime() {
    }

    public static synchronized SystemTime getInstance(Context context, String deviceId) {
        if (sInstance == null) {
            sInstance = new SystemTime();
        }
        return sInstance;
    }

    /**
     * Records the server time of a reply that has just arrived.
     */
    public static void onServerDate(Date serverDate) {
        if (serverDate != null) {
            sOffset = serverDate.getTime() - System.currentTimeMillis();
        }
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis() + sOffset;
    }
}
