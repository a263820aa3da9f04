package com.zalmevik.hitv.hicloud.account.bean.virtual;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

/**
 * JSON payload; nothing reads its fields.
 */
public class DescInfo extends BaseJsonReply {

	private static final long serialVersionUID = 1L;
}
