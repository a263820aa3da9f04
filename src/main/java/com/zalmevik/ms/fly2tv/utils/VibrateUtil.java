/*
 * Gives one 50 ms vibration through the activity's vibrator service, but only when the
 * application's vibrate flag is on; otherwise it does nothing.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;

public class VibrateUtil {
    private final static long time = 50;

    public static void Vibrate(final Activity activity) {
        if (Fly2tvApplication.getVibrateFlag()) {
            Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
            vib.vibrate(time);
        }
    }
}
