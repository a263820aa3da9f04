package com.zalmevik.hitv.hicloud.bean.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * App authentication reply: reply 0 gives an app code to sign on with, 2 means the device is
 * already signed on and the reply carries the token itself, 1 is a failure.
 */
@Root(name = "response", strict = false)
public class AppCodeSSO extends SignonReplyInfo {

    private static final long serialVersionUID = 1L;

    @Element(name = "code", required = false)
    protected String code;

    public String getCode() {
        return code;
    }

    /**
     * The sign-on this reply carries (reply 2), as a successful sign-on reply.
     */
    public SignonReplyInfo toSignonReply() {
        SignonReplyInfo reply = new SignonReplyInfo();
        reply.customerId = customerId;
        reply.subscriberId = subscriberId;
        reply.token = token;
        reply.tokenExpireTime = tokenExpireTime;
        reply.refreshToken = refreshToken;
        reply.loginName = loginName;
        return reply;
    }
}
