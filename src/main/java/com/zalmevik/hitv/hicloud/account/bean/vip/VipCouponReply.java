/*
 * Reply bean adding a list of VipCouponInfo entries to BaseJsonReply; the list stays null until
 * assigned.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class VipCouponReply extends BaseJsonReply {
	private static final long serialVersionUID = 8445826387372886551L;
	
	public List<VipCouponInfo> vipCouponList;
}
