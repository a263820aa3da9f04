/*
 * Summary row for one point exchange with a subset of the detail bean's fields; unlike that bean,
 * tradeDate is a long and the class extends BaseJsonInfo rather than BaseJsonReply.
 */
package com.zalmevik.hitv.hicloud.account.bean.point;

import com.zalmevik.hitv.hicloud.account.bean.BaseJsonInfo;

public class PointExchangeHistoryInfo extends BaseJsonInfo{
	private static final long serialVersionUID = 5378608815331914283L;
	
	public String productID;
	public String productName;
	public String bannerURL;
	public String bannerMD5;
	public long tradeDate;
	public String productSaleDetailsID;
	public String coupon_id;
	public int coupon_status;	
	public String address;
	
}
