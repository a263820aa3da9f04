package com.zalmevik.hitv.hicloud.account.utils;

import android.content.Context;

/**
 * Holds the application context the account SDK and httpdns read their caches with.
 */
public class ModuleConfig {

    private static final ModuleConfig sInstance = new ModuleConfig();
    private Context mContext;

    public static ModuleConfig getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }
}
