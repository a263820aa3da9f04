package com.zalmevik.upgrade.util;

import android.util.Log;

/**
 * Log of the self-upgrade module.
 */
public class SUSLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
