/*
 * Lazily created singleton that reports the current time in milliseconds from SystemTime, fetched
 * for this device's id.
 */
package com.zalmevik.videochat.base.util.time;

import android.app.Application;

import com.zalmevik.hitv.hicloud.clock.SystemTime;
import com.zalmevik.videochat.base.util.BaseUtils;

/**
 * TimeUtil
 */

public class TimeUtil {

    private volatile  static TimeUtil instance;

    private Application application;

    private TimeUtil(Application app) {

        application = app;
    }

    public static TimeUtil getInstance(Application app){

        // Double-checked locking on the volatile field creates one instance. Only the first
        // caller's Application is stored; later arguments are ignored.
        if(instance == null){
            synchronized (TimeUtil.class){
                if(instance == null){
                    instance = new TimeUtil(app);
                }
            }

        }
        return instance;
    }

    public  long getCurrentTime() {
        // The device id is looked up again on every call.
        String deviceId = BaseUtils.getDeviceId(application);
        return SystemTime.getInstance(application,deviceId).currentTimeMillis();
    }

}
