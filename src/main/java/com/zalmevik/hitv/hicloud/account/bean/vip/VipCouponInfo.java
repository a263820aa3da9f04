/*
 * Serializable coupon entry with a background image and MD5, an int status code, text fields,
 * string dates and a start URL.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import java.io.Serializable;

public class VipCouponInfo implements Serializable {
	private static final long serialVersionUID = 6597360150696256665L;
	
	public String backgroundUrl;
	public String backgroundMd5;
	public int dynamicStatus;
	public String name;
	public String sourceDesc;
	public String trialDays;
	public String startDate;
	public String endDate;
	public String startUrl;
	/**
	 * Defaults to -1 so an unassigned position differs from 0.
	 */
	public int index = -1;
}
