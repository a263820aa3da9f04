/*
 * Simple XML binding for a response root that adds an optional address list to the BaseReply
 * fields; since strict is false, unknown elements are skipped.
 */
package com.zalmevik.hitv.hicloud.account.bean.address;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * AddressListReply
 * 
 * 
 */
@Root(name = "response", strict = false)
public class AddressListReply extends BaseReply {

	private static final long serialVersionUID = 3329002795169062547L;

	/**
	 * With required false, a reply without addressList still parses and this field stays null.
	 */
	@Element(name = "addressList", required = false)
	private AddressInfoList addressList;

	/**
	 * @return AddressInfoList
	 */
	public AddressInfoList getAddressList() {
		return addressList;
	}

	/**
	 * @param addressList
	 */
	public void setAddressList(AddressInfoList addressList) {
		this.addressList = addressList;
	}

}
