package com.zalmevik.videochat.base.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetStatusUtil {

    /** True when any network is connected. */
    public static boolean isNetworkConnect(Context context) {
        NetworkInfo info = getActive(context);
        return info != null && info.isConnected();
    }

    /** True when the active network is a mobile data network. */
    public static boolean isDataConnect(Context context) {
        NetworkInfo info = getActive(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
