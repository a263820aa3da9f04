/*
 * Maps a response envelope that carries one system parameter value.
 */
package com.zalmevik.hitv.hicloud.account.bean;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A system parameter by name (pds/getSysPara).
 */
@Root(name = "response", strict = false)
public class SystemParamInfo extends BaseReply {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null when the reply has no sysParaValue element, since the element is not required.
	 */
	@Element(name = "sysParaValue", required = false)
	public String sysParaValue;
}
