/*
 * Wraps the "videochat_setting" preferences file, read and written by key. getInstance returns one
 * base instance built from the application context. The protected field and constructor let a
 * subclass work on the same file.
 */
package com.zalmevik.videochat.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video-chat settings, in one preferences file that the phone app's SettingPreference shares.
 */
public class SettingPreference {

    public static final String PREFERENCE_NAME = "videochat_setting";

    private static SettingPreference instance;

    /**
     * Protected, so a subclass reads and writes the same file directly.
     */
    protected final SharedPreferences mPreferences;

    protected SettingPreference(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Always builds this base class. A subclass instance must be created through its own
     * constructor and does not replace this one.
     */
    public static synchronized SettingPreference getInstance(Context context) {
        if (instance == null) {
            instance = new SettingPreference(context);
        }
        return instance;
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background. A read right afterwards already sees the new
        // value in memory, but a crash before the write finishes can lose it.
        mPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
