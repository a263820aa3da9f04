/*
 * Starts the push service on any broadcast it receives, with no extras, so the service falls back
 * to its cached token and schedules a refresh.
 */
package com.zalmevik.tv.videochat.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppManagerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ttttt", "AppManagerReceiver");
		Intent initialIntent = new Intent(context, PushReciverService.class);
		context.startService(initialIntent);
	}
}
