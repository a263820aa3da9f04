/*
 * Flat record of one point exchange: product texts, banner image with its MD5, coupon times and
 * status, and business identifiers. All fields are public, and every value except coupon_status is
 * a string, so points and times must be parsed by whoever reads them.
 */
package com.zalmevik.hitv.hicloud.account.bean.point;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class PointExchangeHistoryDetail extends BaseJsonReply {
	
	private static final long serialVersionUID = 4279742877929755697L;
	
	public String productSaleDetailsID;
	public String productID;
	public String productHighLightedFeature;
	public String productDetails;
	public String points;
	public String used_time;
	public String coupon_expiration_time;
	public String coupon_available_time;
	/**
	 * The only int field here, so it reads 0 when never assigned.
	 */
	public int coupon_status;
	public String address;
	public String bannerURL;
	public String bannerMD5;
	public String productName;
	public String coupon_id;
	public String user_id;
	public String description;
	public String source;
	public String business_code;
	public String business_id;
}
