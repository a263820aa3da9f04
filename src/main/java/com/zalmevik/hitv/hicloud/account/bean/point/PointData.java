/*
 * Reply bean that adds one PointExchangeHistoryDetail, null until assigned, to what BaseJsonReply
 * carries.
 */
package com.zalmevik.hitv.hicloud.account.bean.point;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class PointData extends BaseJsonReply{
	
	private static final long serialVersionUID = 6846664051349321534L;
	
	public PointExchangeHistoryDetail data;
}
