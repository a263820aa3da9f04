/*
 * Reply bean adding a list of PointExchangeHistoryInfo rows to BaseJsonReply; the list stays null
 * until assigned.
 */
package com.zalmevik.hitv.hicloud.account.bean.point;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class PointExchangeHistoryListReply extends BaseJsonReply{
	
	private static final long serialVersionUID = 6551191875448321277L;
	
	public List<PointExchangeHistoryInfo> productList;
}
