/*
 * Parses a response root whose couponList child becomes a CouponInfoList, alongside the BaseReply
 * fields.
 */
package com.zalmevik.hitv.hicloud.account.bean.coupon;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "response", strict = false)
public class CouponListReply extends BaseReply {
	
	private static final long serialVersionUID = 1856513916303249928L;
	
	/**
	 * Parsing matches the annotation name couponList, not the field name.
	 */
	@Element(name = "couponList", required = false)
	public CouponInfoList validCouponList;
}
