/*
 * Collects the couponInfo elements under a couponList element into a list of CouponInfo.
 */
package com.zalmevik.hitv.hicloud.account.bean.coupon;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "couponList", strict = false)
public class CouponInfoList implements Serializable {

	private static final long serialVersionUID = 8149846005634282115L;

	/**
	 * Inline means each couponInfo sits directly inside couponList, with no wrapper element around
	 * the list.
	 */
	@ElementList(inline = true, name = "couponInfo", required = false)
	public List<CouponInfo> couponList;
}
