/*
 * Parses a response root whose optional picList child becomes a PicList beside the BaseReply
 * fields; unknown elements are skipped because strict is false.
 */
package com.zalmevik.hitv.hicloud.account.bean.customer;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * PicListReply
 * 
 * 
 */
@Root(name = "response", strict = false)
public class PicListReply extends BaseReply {

	private static final long serialVersionUID = 4754330618898675939L;

	/**
	 * Null when the reply has no picList element.
	 */
	@Element(name = "picList", required = false)
	private PicList picList;

	/**
	 * @return PicList
	 */
	public PicList getPicList() {
		return picList;
	}

	/**
	 * @param picList
	 */
	public void setPicList(PicList picList) {
		this.picList = picList;
	}

}
