/*
 * Reply bean adding one point rule string to BaseJsonReply.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class VipPointRuleReply extends BaseJsonReply {
	private static final long serialVersionUID = -949340746990149132L;
	
	public String pointRule;
}
