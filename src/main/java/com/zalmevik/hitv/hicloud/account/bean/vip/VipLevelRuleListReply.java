/*
 * Reply bean adding a list of VipLevelRuleInfo entries to BaseJsonReply; the list stays null until
 * assigned.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class VipLevelRuleListReply extends BaseJsonReply {
	private static final long serialVersionUID = -1680640334712737695L;
	
	public List<VipLevelRuleInfo> vipLevelRuleList;
}
