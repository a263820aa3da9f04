package com.zalmevik.hitv.hicloud.account.common;

/**
 * Result of an account operation: onSuccess with the sign-on flag (0 a named customer, 2
 * anonymous), onFailure with a message.
 */
public interface HiAccountCallBack {

    void onSuccess(int signonFlag);

    void onFailure(String resultMsg);
}
