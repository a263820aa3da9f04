/*
 * Reply extending BaseJsonReply that holds a list of ConsumeFlowInfo records, with no XML
 * annotations.
 */
package com.zalmevik.hitv.hicloud.account.bean.member;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class ConsumeFlowList extends BaseJsonReply {

	private static final long serialVersionUID = 689732700635001538L;
	
	/**
	 * Stored by reference, so the caller's list is shared; null until set.
	 */
	private List<ConsumeFlowInfo> consumeFlowList;

	public List<ConsumeFlowInfo> getConsumeFlowList() {
		return consumeFlowList;
	}

	public void setConsumeFlowList(List<ConsumeFlowInfo> consumeFlowList) {
		this.consumeFlowList = consumeFlowList;
	}

}
