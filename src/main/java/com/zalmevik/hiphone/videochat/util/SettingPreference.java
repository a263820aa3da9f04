package com.zalmevik.hiphone.videochat.util;

import android.content.Context;

/**
 * The phone video chat's settings: the same preferences file as the base SettingPreference, with ints, strings and
 * the first-run guide flag.
 */
public class SettingPreference extends com.zalmevik.videochat.base.util.SettingPreference {

    private static final String KEY_SHOW_USER_GUIDE = "show_user_guide";

    private static SettingPreference instance;

    private SettingPreference(Context context) {
        super(context);
    }

    public static synchronized SettingPreference getInstance(Context context) {
        if (instance == null) {
            instance = new SettingPreference(context);
        }
        return instance;
    }

    /** True until the guide has been seen once; reads through the instance made by getInstance. */
    public static boolean isShowUserGuide() {
        return instance.getBoolean(KEY_SHOW_USER_GUIDE, true);
    }

    public void setShowUserGuide() {
        putBoolean(KEY_SHOW_USER_GUIDE, false);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
