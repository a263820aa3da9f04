/*
 * Reads a response envelope that may carry one customerInfo element and exposes it read-only.
 */
package com.zalmevik.hitv.hicloud.account.bean.customer;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of cam/user/get_customer_info.
 */
@Root(name = "response", strict = false)
public class CustomerInfoReply extends BaseReply {

	private static final long serialVersionUID = 1L;

	/**
	 * Optional, so getCustomerInfo returns null when the reply has no customerInfo and callers
	 * must check for that.
	 */
	@Element(name = "customerInfo", required = false)
	private CustomerInfo customerInfo;

	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}
}
