/*
 * Answers two questions about the device's current network, each from the active NetworkInfo that
 * getActiveNetworkInfo fetches fresh on every call; a missing connectivity service or no active
 * network counts as not connected.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the active connection is mobile data.
     */
    public static boolean isMobleConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Connected is checked before the type, so a mobile network that is still connecting gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
