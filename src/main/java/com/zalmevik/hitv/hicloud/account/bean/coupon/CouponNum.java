/*
 * Parses a response root carrying one integer couponNum beside the BaseReply fields.
 */
package com.zalmevik.hitv.hicloud.account.bean.coupon;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "response", strict = false)
public class CouponNum extends BaseReply {
	
	private static final long serialVersionUID = 8242812303120670210L;
	
	/**
	 * As an int, a missing couponNum leaves 0, the same as zero coupons.
	 */
	@Element(name = "couponNum", required = false)
	public int couponNum;

}
