/*
 * Serializable entry for one drawn item: an int type code, name, amount, range and usage texts,
 * string dates, background image and start URL.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import java.io.Serializable;

public class VipDrawedInfo implements Serializable {
	private static final long serialVersionUID = 7172661175367049156L;
	
	public String startUrl;
	public String startDate;
	public String endDate;
	public String backgroundMd5;
	public String backgroundUrl;
	public int drawedType;
	public String productRangeDesc;
	public String name;
	public String sourceDesc;
	public String amount;
	public String trialDays;
	public String usedLimitDesc;
	/**
	 * Starts at -1 so an unset position is not mistaken for position 0.
	 */
	public int index = -1;
}
