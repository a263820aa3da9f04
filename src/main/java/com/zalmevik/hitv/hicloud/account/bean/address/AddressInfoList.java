package com.zalmevik.hitv.hicloud.account.bean.address;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * The customer's address list; nothing reads its entries.
 */
@Root(name = "addressList", strict = false)
public class AddressInfoList implements Serializable {

	private static final long serialVersionUID = 1L;
}
