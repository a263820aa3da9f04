package com.zalmevik.hitv.hicloud.account.bean.member;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

/**
 * JSON payload; nothing reads its fields.
 */
public class ServiceContactInfo extends BaseJsonReply {

	private static final long serialVersionUID = 1L;
}
