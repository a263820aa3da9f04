/*
 * Maps an addressList element to the list of its address strings.
 */
package com.zalmevik.hitv.hicloud.account.bean.account;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The (encrypted) addresses of one service.
 */
@Root(name = "addressList", strict = false)
public class AddressXml implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Inline list, so each address child fills one entry; the field stays null when none is
	 * present.
	 */
	@ElementList(entry = "address", inline = true, required = false)
	public List<String> addressList;
}
