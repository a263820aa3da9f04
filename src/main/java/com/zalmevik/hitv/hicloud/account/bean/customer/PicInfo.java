/*
 * Holds one picture's id and url read from a picInfo element; both children are optional, so
 * either may be null after parsing.
 */
package com.zalmevik.hitv.hicloud.account.bean.customer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * PicInfo
 * 
 * 
 */
@Root(name = "picInfo", strict = false)
public class PicInfo implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1838375997957924716L;

	@Element(name = "picId", required = false)
	private String picId;

	/**
	 * Read as a plain string with no format check.
	 */
	@Element(name = "picUrl", required = false)
	private String picUrl;

	/**
	 * @param picId
	 */
	public void setPicId(String picId) {
		this.picId = picId;
	}

	/**
	 * @return picId
	 */
	public String getPicId() {
		return picId;
	}

	/**
	 * @param picUrl
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * @return picUrl
	 */
	public String getPicUrl() {
		return picUrl;
	}
}
