/*
 * Forwards messages to android.util.Log under a tag prefixed with HCI_FLY2TV_, so tag
 * "SmallViewPager" is written as "HCI_FLY2TV_SmallViewPager". Debug, verbose, info and warning
 * calls are skipped and return 0 when Config.DEBUG is false; e() always logs.
 */
package com.zalmevik.ms.fly2tv.widget;

import com.zalmevik.ms.fly2tv.utils.Config;

public class Log {

	private static final String TAG = "HCI_FLY2TV_";

	public static int d(String tag, String msg) {

		int value = 0;
		if (!Config.DEBUG) {
			return value;
		}
		// Returns what android.util.Log returns, the number of bytes written.
		value = android.util.Log.d(TAG + tag, msg);

		return value;
	}

	public static int v(String tag, String msg) {

		int value = 0;
		if (!Config.DEBUG) {
			return value;
		}

		value = android.util.Log.v(TAG + tag, msg);

		return value;
	}

	public static int e(String tag, String msg) {

		int value = 0;

		value = android.util.Log.e(TAG + tag, msg);

		return value;
	}

	public static int i(String tag, String msg) {
		int value = 0;

		if (!Config.DEBUG) {
			return value;
		}

		value = android.util.Log.i(TAG + tag, msg);

		return value;
	}

	public static int w(String tag, String msg) {
		int value = 0;

		if (!Config.DEBUG) {
			return value;
		}
		value = android.util.Log.w(TAG + tag, msg);

		return value;
	}

}
