package com.zalmevik.hitv.hicloud.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The device id the cloud knows this phone by: the telephony id when it can be read, else
 * ANDROID_ID, else a random id; chosen once and kept, so it never changes and is never empty.
 */
public class DeviceConfig {

    private static final String PREFS = "hicloud_device";
    private static final String KEY_DEVICE_ID = "deviceId";

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (SDKUtil.isEmpty(id)) {
            id = getTelephonyId(context);
            if (SDKUtil.isEmpty(id)) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (SDKUtil.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            sp.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    /**
     * The telephony id when the phone permission lets it be read, else getDeviceId.
     */
    public static String getPhoneDeviceId(Context context) {
        String id = getTelephonyId(context);
        return SDKUtil.isEmpty(id) ? getDeviceId(context) : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getTelephonyId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }
}
