/*
 * Acts on five account broadcasts and returns at once for any other action. For each of the five,
 * a new thread refreshes the user info first and then calls LoginStatusManager. Listeners
 * therefore see the refreshed state, and they run on that thread, not on the main thread.
 */
package com.zalmevik.hiphone.webappbase.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmevik.hiphone.webappbase.login.LoginStatusManager;
import com.zalmevik.hiphone.webappbase.login.LoginUtils;
import com.zalmevik.ms.fly2tv.account.SignonManager;

/**
 * On a login, logout or profile change of the account, signs on again (off the main thread, it blocks)
 * and then tells the login status listeners.
 */
public class AccountManagerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (!LoginUtils.ACTION_LOGIN.equals(action) && !LoginUtils.ACTION_LOGOUT.equals(action)
                && !LoginUtils.ACTION_USERINFO_CHANGE.equals(action)
                && !LoginUtils.ACTION_HMCT_ACCOUNT_CHANGE.equals(action)
                && !LoginUtils.ACTION_HMCT_ACCOUNT_LOGOUT.equals(action)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                LoginUtils.getInstance().refreshUserInfo();
                // Login and account change both count as logged in, and both kinds of logout count
                // as logged out. A user info change alone passes on the refreshed custom info.
                if (LoginUtils.ACTION_LOGIN.equals(action) || LoginUtils.ACTION_HMCT_ACCOUNT_CHANGE.equals(action)) {
                    LoginStatusManager.notifyLogined();
                } else if (LoginUtils.ACTION_LOGOUT.equals(action) || LoginUtils.ACTION_HMCT_ACCOUNT_LOGOUT.equals(action)) {
                    LoginStatusManager.notifyLoginOut();
                } else {
                    LoginStatusManager.notifyAccountChange(SignonManager.getInstance().getCustomInfo());
                }
            }
        }.start();
    }
}
