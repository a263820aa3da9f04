/*
 * Content observer that, on each change notification, logs the event and the current mirror state
 * read through ScreenUtil.isMirrorMode. ScreenUtil registers it on the display-type settings URI.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.database.ContentObserver;
import android.os.Handler;

import com.zalmevik.ms.fly2tv.widget.Log;

public class ScreenContentObserver extends ContentObserver {

    public ScreenContentObserver(Handler handlers) {
        super(handlers);
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.d("ScreenContentObserver","ScreenContentObserver onchange");
        Log.d("ScreenContentObserver","ScreenContentObserver isMirrorMode == "+ScreenUtil.isMirrorMode());
        super.onChange(selfChange);
    }

}
