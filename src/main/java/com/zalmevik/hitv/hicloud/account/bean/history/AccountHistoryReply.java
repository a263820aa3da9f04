/*
 * Parses a response root and binds its optional loginList child to a HistoryInfoList beside the
 * BaseReply fields.
 */
package com.zalmevik.hitv.hicloud.account.bean.history;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * AccountHistoryReply
 * 
 * 
 */
@Root(name = "response", strict = false)
public class AccountHistoryReply extends BaseReply {

	private static final long serialVersionUID = -5565888751204085687L;

	/**
	 * The XML element is loginList while the field is historyList; matching uses the annotation
	 * name, and a missing element leaves null.
	 */
	@Element(name = "loginList", required = false)
	private HistoryInfoList historyList;

	public HistoryInfoList getHistoryList() {
		return historyList;
	}

	public void setHistoryList(HistoryInfoList historyList) {
		this.historyList = historyList;
	}

}
