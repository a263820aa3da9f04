/*
 * Reply bean adding one experience rule string to BaseJsonReply.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class VipExpRuleReply extends BaseJsonReply {
	private static final long serialVersionUID = 4176526531215008800L;
	
	public String vipExpRule;
}
