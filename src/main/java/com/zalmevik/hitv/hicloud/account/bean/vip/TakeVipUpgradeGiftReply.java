/*
 * Reply bean adding a VIP level and a point count, both as strings, to BaseJsonReply.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class TakeVipUpgradeGiftReply extends BaseJsonReply {
	private static final long serialVersionUID = -1968199233113805615L;
	
	public String vipLevel;
	public String pointCount;
}
