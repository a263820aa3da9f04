package com.zalmevik.hitv.hicloud.account.global;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;

/**
 * State of the account SDK the screens read.
 */
public class Global {

    /**
     * The token of the current sign-on; "" before any.
     */
    public static String getToken() {
        SignonInfo info = AccountApplication.mApp == null ? null : AccountApplication.mApp.getSignonInfo();
        return info == null || info.getToken() == null ? "" : info.getToken();
    }
}
