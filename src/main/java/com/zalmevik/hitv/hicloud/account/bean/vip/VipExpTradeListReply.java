/*
 * Reply bean adding a list of VipExpTradeInfo records to BaseJsonReply; the list stays null until
 * assigned.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class VipExpTradeListReply extends BaseJsonReply {
	private static final long serialVersionUID = -3013517729660453964L;
	
	public List<VipExpTradeInfo> expTradeList;
}
