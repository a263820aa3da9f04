/*
 * Simple XML fills these fields from the sign-on reply's elements and ignores unknown ones. The
 * success code and the error come from ReplyInfo, and AppCodeSSO extends this type to reuse the
 * same fields.
 */
package com.zalmevik.hitv.hicloud.bean.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sign-on reply: the token (valid tokenExpireTime seconds), the refresh token, the customer and
 * subscriber ids and the login name (empty for an anonymous sign-on).
 */
@Root(name = "response", strict = false)
public class SignonReplyInfo extends ReplyInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Every element is optional (required = false), so an absent element does not fail the parse.
     * An absent int element stays 0 and an absent text element stays null.
     */
    @Element(name = "customerId", required = false)
    protected int customerId;

    @Element(name = "subscriberId", required = false)
    protected int subscriberId;

    @Element(name = "token", required = false)
    protected String token;

    @Element(name = "tokenExpireTime", required = false)
    protected int tokenExpireTime;

    @Element(name = "refreshToken", required = false)
    protected String refreshToken;

    @Element(name = "loginName", required = false)
    protected String loginName;

    public int getCustomerId() {
        return customerId;
    }

    public int getSubscriberId() {
        return subscriberId;
    }

    public String getToken() {
        return token;
    }

    public int getTokenExpireTime() {
        return tokenExpireTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getLoginName() {
        return loginName;
    }
}
