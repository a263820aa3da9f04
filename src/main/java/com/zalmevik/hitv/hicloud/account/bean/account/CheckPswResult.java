package com.zalmevik.hitv.hicloud.account.bean.account;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;

import org.simpleframework.xml.Root;

/**
 * Reply of the account server; callers read only the envelope.
 */
@Root(name = "response", strict = false)
public class CheckPswResult extends BaseReply {

	private static final long serialVersionUID = 1L;
}
