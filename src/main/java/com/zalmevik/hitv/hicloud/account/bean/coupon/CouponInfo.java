package com.zalmevik.hitv.hicloud.account.bean.coupon;

import com.zalmevik.hitv.hicloud.account.bean.BaseJsonInfo;
import com.zalmevik.hitv.hicloud.account.bean.StartupInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Every element is optional. An absent couponValue or couponStatus leaves 0, which reads the same
 * as an explicit 0.
 */
@Root(name = "couponInfo", strict = false)
public class CouponInfo extends BaseJsonInfo{

	private static final long serialVersionUID = 5051684689608602943L;
	
	/**
	 * coupon value.
	 */
	@Element(name = "couponValue", required = false)
	public int couponValue;

	/**
	 * coupon use description.
	 */
	@Element(name = "couponUseDesc", required = false)
	public String couponUseDesc;

	/**
	 *  coupon valid start date.
	 */
	@Element(name = "validStartDate", required = false)
	public String validStartDate;

	/**
	 * coupon valid end date.
	 */
	@Element(name = "validEndDate", required = false)
	public String validEndDate;

	/**
	 * coupon status.
	 */
	@Element(name = "couponStatus", required = false)
	public int couponStatus;
	
	/**
	 * coupon use range description.
	 */
	@Element(name = "couponUseRangeDesc", required = false)
	public String couponUseRangeDesc;
	
	/**
	 * landscape url.
	 */
	@Element(name = "landUrl", required = false)
	public String landUrl;
	
	/**
	 * portrait url.
	 */
	@Element(name = "portUrl", required = false)
	public String portUrl;
	
	/**
	 * url and type info for startup.
	 */
	@Element(name = "startupInfo", required = false)
	public StartupInfo startupInfo;
	
	/**
	 * This field has no annotation, so XML parsing never sets it. It stays false until other code
	 * marks the entry.
	 */
	public boolean isFirst = false;
}
