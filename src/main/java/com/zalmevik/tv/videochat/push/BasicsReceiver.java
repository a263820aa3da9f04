/*
 * Starts the push service with a bare intent on any broadcast, whatever its action, so the service
 * uses its cached token and refreshes after a delay.
 */
package com.zalmevik.tv.videochat.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BasicsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		Log.i("ttttt", "BasicsReceiver");
		Intent initialIntent = new Intent(context, PushReciverService.class);
		context.startService(initialIntent);
	}
}
