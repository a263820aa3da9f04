/*
 * Describes one product that can be bought with points: identity, stock, online and offline dates,
 * point values, level and trade limits, coupon batch data and banner images. Most values are
 * strings; only stockStateCode, the two booleans, index and isFeaturedProduct are typed.
 */
package com.zalmevik.hitv.hicloud.account.bean.point;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class PointProductDetailInfo extends  BaseJsonReply {
	
	private static final long serialVersionUID = 467003473385835028L;
	
	public String productID;
	public String stockState;
	public String productName;
	public String privilegeType;
	public String offlineDate;
	public String onlineDate;
	public String productDetailsURL;
	public String bannerURL;
	public String pointValue;
	public String productHighLightedFeature;
	public String points;
	public String currentStock;
	public String description;
	public String bannerMD5;
	public String productType;
	public String productDetails;
	public String tradeLimitedDesc;
	public String levelLimitation;
	public String productSaleDetailsID;
	public String levelLimitationName;
	public String productBatchID;
	public String batch_name;
	public String product_batch_status;
	public String use_range_desc;
	public String consumption_range_desc;
	public String batch_coupon_value;
	public String tradeLimitationValue;
	public String banner;
	public String address;
	public int stockStateCode;
	/**
	 * Primitive booleans, so both read false unless assigned.
	 */
	public boolean buyPermission;
	public boolean tradeLimited;
	/**
	 * Defaults to -1, so a product whose position has not been set can be told apart from position
	 * 0.
	 */
	public int index = -1;
	public boolean isFeaturedProduct = false;
	public String tradeLimitationType;
}
