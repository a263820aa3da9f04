/*
 * Reply bean adding one pack description string to BaseJsonReply.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class VipPackDescInfo extends BaseJsonReply {
	private static final long serialVersionUID = 4079126176589410647L;
	
	public String vipPackDesc;
}
