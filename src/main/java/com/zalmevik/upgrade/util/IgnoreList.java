package com.zalmevik.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmevik.upgrade.Global;

/**
 * Versions the user ignored, per upgrade rule: an ignored optional version is not offered again.
 */
public class IgnoreList {
	private static final String PREFS_NAME = "upgrade_ignore_list";

	private static SharedPreferences getPrefs() {
		return Global.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void record(String ruleId, int verCode) {
		getPrefs().edit().putInt(String.valueOf(ruleId), verCode).apply();
	}

	public static boolean isIgnored(String ruleId, int verCode) {
		return getPrefs().getInt(String.valueOf(ruleId), -1) == verCode;
	}
}
