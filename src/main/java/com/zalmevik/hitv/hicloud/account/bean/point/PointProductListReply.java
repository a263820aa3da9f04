/*
 * Reply bean adding a list of PointProductDetailInfo entries to BaseJsonReply; the list stays null
 * until assigned.
 */
package com.zalmevik.hitv.hicloud.account.bean.point;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class PointProductListReply extends BaseJsonReply{
	
	private static final long serialVersionUID = -7012745225400413707L;
	
	public List<PointProductDetailInfo> productList;
}
