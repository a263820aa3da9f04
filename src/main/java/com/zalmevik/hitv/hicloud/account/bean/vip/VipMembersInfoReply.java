/*
 * Reply bean adding a plain list of VIP name strings to BaseJsonReply; the list stays null until
 * assigned.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class VipMembersInfoReply extends BaseJsonReply {
	private static final long serialVersionUID = 8241658249988107946L;
	
	public List<String> vipNameList;
}
