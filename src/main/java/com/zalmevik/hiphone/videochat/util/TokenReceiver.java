/*
 * Handles account broadcasts by logging the received action and calling AccountUtil.getInstance
 * with the receiving context.
 */
package com.zalmevik.hiphone.videochat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TokenReceiver extends BroadcastReceiver {
    private static final String SIGNON = "signon";
    /**
     * These action strings are public constants. onReceive never compares the intent's action
     * against any of them.
     */
    public static final String ACTION_LOGIN = "com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER";
    public static final String ACTION_LOGOUT = "com.zalmevik.hitv.hicloud.account.LOGOUT";
    public static final String ACTION_USERINFO_CHANGE = "com.zalmevik.hitv.hicloud.account.UPDATE_PIC";

    public static final String ACTION_HMCT_ACCOUNT_CHANGE = "action.hmct.account.change";
    public static final String ACTION_HMCT_ACCOUNT_LOGOUT = "action.hmct.account.logout";
    private static final String TAG = "TokenReceiver";

    private Context ctx;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every action is handled in the same way, with no branching on its value.
        Log.v(TAG, "收到广播：" + intent.getAction());
        AccountUtil.getInstance(context);
    }
}
