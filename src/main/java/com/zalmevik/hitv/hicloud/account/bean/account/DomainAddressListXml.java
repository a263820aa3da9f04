/*
 * Maps the appServiceList element to one AppAddressInfoXml per service.
 */
package com.zalmevik.hitv.hicloud.account.bean.account;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The service list of the domain reply.
 */
@Root(name = "appServiceList", strict = false)
public class DomainAddressListXml implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Inline, so the addressInfo children sit directly under appServiceList; the field stays null
	 * when there are none.
	 */
	@ElementList(entry = "addressInfo", inline = true, required = false)
	public List<AppAddressInfoXml> addressInfo;
}
