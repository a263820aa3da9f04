/*
 * Turns a sign-on reply into the SDK's sign-on record, and fromSignonReplyInfo is the only code
 * here that fills its private fields. A nonzero reply code gives a failed record with status "1"
 * and the reply's error. Otherwise the record gets status "0", the ids, token and expiry from the
 * reply, and a flag chosen by whether a login name is known.
 */
package com.zalmevik.hitv.hicloud.account.common;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

/**
 * A sign-on as the account SDK hands it out. The sign-on flag is 0 for a named customer, 2 for an
 * anonymous sign-on and 1 for a failed one (then getError tells why); the status is "0" or "1".
 */
public class SignonInfo extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private static final int SIGNON_CUSTOMER = 0;
    private static final int SIGNON_FAILED = 1;
    private static final int SIGNON_ANONYMOUS = 2;

    private Integer customerId;
    private Integer subscriberId;
    private String token;
    private int tokenExpireTime;
    private int signonFlag;
    private String name;

    public static SignonInfo fromSignonReplyInfo(SignonReplyInfo reply, String loginName) {
        if (reply == null) {
            return null;
        }
        SignonInfo info = new SignonInfo();
        if (reply.getReply() != 0) {
            info.setStatus("1");
            info.setErrorInfo(reply.getError());
            // On failure the ids, token and name stay null and tokenExpireTime stays 0.
            info.signonFlag = SIGNON_FAILED;
            return info;
        }
        info.setStatus("0");
        info.customerId = reply.getCustomerId();
        info.subscriberId = reply.getSubscriberId();
        info.token = reply.getToken();
        info.tokenExpireTime = reply.getTokenExpireTime();
        // A non-empty loginName argument wins over the reply's name: loginName "" with reply name
        // "abc" gives "abc", and both empty leave the name empty or null.
        info.name = loginName == null || loginName.length() == 0 ? reply.getLoginName() : loginName;
        // An empty or null resulting name marks the sign-on anonymous (2); any other name makes it
        // a customer sign-on (0).
        info.signonFlag = info.name == null || info.name.length() == 0 ? SIGNON_ANONYMOUS : SIGNON_CUSTOMER;
        return info;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public Integer getSubscriberId() {
        return subscriberId;
    }

    public String getToken() {
        return token;
    }

    public int getTokenExpireTime() {
        return tokenExpireTime;
    }

    public int getSignonFlag() {
        return signonFlag;
    }

    public ErrorInfo getError() {
        return getErrorInfo();
    }

    public String getName() {
        return name;
    }
}
