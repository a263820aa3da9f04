package com.zalmevik.hitv.hicloud.account.bean.account;

import org.simpleframework.xml.Root;

/**
 * The sign-on reply as the Retrofit service reads it.
 */
@Root(name = "response", strict = false)
public class SignonReplyInfo extends com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo {

	private static final long serialVersionUID = 1L;
}
