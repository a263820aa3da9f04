/*
 * Reply bean adding a list of VipPointTradeInfo records to BaseJsonReply; the list stays null
 * until assigned.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class VipPointTradeListReply extends BaseJsonReply {
	private static final long serialVersionUID = -1869473647687506953L;
	
	public List<VipPointTradeInfo> pointTradeList;
}
