/*
 * Maps the result fields shared by the XML replies that extend it; strict = false lets unknown
 * child elements pass unread, so subclasses only declare what they use.
 */
package com.zalmevik.hitv.hicloud.account.bean.global;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Envelope of the account server's XML replies:
 * {@code <response><resultCode/><errorCode/><errorDesc/>...</response>}; resultCode 0 is success.
 */
@Root(name = "response", strict = false)
public class BaseReply implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int field, so a reply without a resultCode element reads as 0, the same value as success.
	 */
	@Element(name = "resultCode", required = false)
	protected int resultCode;

	/**
	 * Null when the reply has no errorCode element; the same holds for errorDesc.
	 */
	@Element(name = "errorCode", required = false)
	protected String errorCode;

	@Element(name = "errorDesc", required = false)
	protected String errorDesc;

	public int getResultCode() {
		return resultCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}
}
