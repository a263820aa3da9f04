/*
 * Reply bean with current and next VIP level ids and names plus two int experience values, which
 * read 0 when unset.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class VipLevelExpReply extends BaseJsonReply {
	private static final long serialVersionUID = 9089733445304151012L;

	public String vipLevel;
	public int expValue;
	public String upVipLevel;
	public String vipName;
	public String upVipLevelName;
	public int upgradeExp;
}
