/*
 * Every read and write goes to the same private preferences file, which is fetched again on each
 * call. Writes use apply, so they land in memory at once and reach disk in the background. Page
 * values are stored under their own key with a prefix, which keeps them apart from the fixed
 * setting keys.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the web app and the values its page stores, in one preferences file.
 */
public class SettingUtils {
    private static final String PREFS_NAME = "webapp_settings";
    private static final String KEY_WIFI_ONLY = "wifi_only";
    private static final String KEY_SHOW_NET_CONFIRM = "show_net_confirm";
    private static final String KEY_SERVER_CODE = "server_code";
    private static final String KEY_RC4_KEY = "security_rc4_key";
    private static final String PREFIX_CUSTOM = "custom_";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getIsWifiOnly(Context context) {
        // Wi-Fi-only stays off until it is set.
        return getPrefs(context).getBoolean(KEY_WIFI_ONLY, false);
    }

    public static void setIsWifiOnly(Context context, boolean isWifiOnly) {
        getPrefs(context).edit().putBoolean(KEY_WIFI_ONLY, isWifiOnly).apply();
    }

    /**
     * True until the user ticks "don't ask again" in the network dialog.
     */
    public static boolean isShowNetConfirm(Context context) {
        return getPrefs(context).getBoolean(KEY_SHOW_NET_CONFIRM, true);
    }

    public static void setShowNetConfirm(Context context, boolean show) {
        getPrefs(context).edit().putBoolean(KEY_SHOW_NET_CONFIRM, show).apply();
    }

    public static int getServerCode(Context context) {
        // Returns 0 when no code has been stored.
        return getPrefs(context).getInt(KEY_SERVER_CODE, 0);
    }

    public static void setServerCode(Context context, int code) {
        getPrefs(context).edit().putInt(KEY_SERVER_CODE, code).apply();
    }

    public static void saveCustomValue(Context context, String key, String value) {
        // Example: key token is stored as custom_token, so the same key given to getCustomValue or
        // removeCustomValue finds it.
        getPrefs(context).edit().putString(PREFIX_CUSTOM + key, value).apply();
    }

    public static String getCustomValue(Context context, String key) {
        // Null means the key was never saved or has been removed.
        return getPrefs(context).getString(PREFIX_CUSTOM + key, null);
    }

    public static void removeCustomValue(Context context, String key) {
        getPrefs(context).edit().remove(PREFIX_CUSTOM + key).apply();
    }

    public static void saveSecurityRC4Key(Context context, String key) {
        getPrefs(context).edit().putString(KEY_RC4_KEY, key).apply();
    }
}
