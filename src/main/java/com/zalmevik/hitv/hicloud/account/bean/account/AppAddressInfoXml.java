package com.zalmevik.hitv.hicloud.account.bean.account;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The addresses of one service; addressType is the app key of the service.
 */
@Root(name = "addressInfo", strict = false)
public class AppAddressInfoXml implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(name = "addressType", required = false)
	public String addressType;

	@Element(name = "addressList", required = false)
	public AddressXml addressList;
}
