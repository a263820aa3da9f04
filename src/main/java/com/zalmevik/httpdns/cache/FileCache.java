package com.zalmevik.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.account.utils.ModuleConfig;

import java.util.List;

/**
 * Keeps the GSLB service's own addresses in a private preferences file, so a later start can reach
 * it without DNS. Empty until a GSLB reply names them.
 */
public class FileCache {

    private static final String PREFS = "httpdns_cache";
    private static final String KEY_GSLB_IPS = "gslbIps";
    private static final FileCache sInstance = new FileCache();

    private FileCache() {
    }

    public static FileCache getInstance() {
        return sInstance;
    }

    public void updateGslbIpsInfo(List<String> ips) {
        SharedPreferences sp = prefs();
        if (sp != null && ips != null) {
            sp.edit().putString(KEY_GSLB_IPS, TextUtils.join(",", ips)).apply();
        }
    }

    public String[] getGslbIps() {
        SharedPreferences sp = prefs();
        String ips = sp == null ? "" : sp.getString(KEY_GSLB_IPS, "");
        return TextUtils.isEmpty(ips) ? new String[0] : ips.split(",");
    }

    private static SharedPreferences prefs() {
        Context context = ModuleConfig.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
