package com.zalmevik.hitv.hicloud.account.bean;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

/**
 * One page of a trade flow: the total and the items of the page.
 */
public class CommonFlowResponse<T> extends BaseJsonReply {

	private static final long serialVersionUID = 1L;

	public int total;
	public List<T> list;
}
