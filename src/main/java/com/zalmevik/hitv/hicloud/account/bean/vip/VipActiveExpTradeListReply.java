/*
 * Reply bean adding a list of VipActiveExpTradeInfo records to BaseJsonReply; the list stays null
 * until assigned.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class VipActiveExpTradeListReply extends BaseJsonReply {
	private static final long serialVersionUID = 1603916089473582031L;
	
	public List<VipActiveExpTradeInfo> transFlowList;
}
