/*
 * Reply bean adding available and total point counts as ints, both 0 when unset.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class VipPointReply extends BaseJsonReply {
	private static final long serialVersionUID = 7339630363880824483L;
	
	public int availablePoint;
	public int totalPoint;
}
