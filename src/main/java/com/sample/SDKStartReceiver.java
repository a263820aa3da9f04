/*
 * On a broadcast (logged as boot completion), starts the QuicksetSampleApplication service unless
 * PersistenceHelper reports the app's first start.
 */
package com.sample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

public class SDKStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("wwxx","boot complete receive");
        if (!PersistenceHelper.getAppFirstStart()) {
            Intent mIntent = new Intent(context, QuicksetSampleApplication.class);
            // Lets the intent reach the app even while it is in the stopped state.
            mIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startService(mIntent);
        }
    }
}
