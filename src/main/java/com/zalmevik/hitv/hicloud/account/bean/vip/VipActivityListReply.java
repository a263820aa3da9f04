/*
 * Reply bean adding a list of VipActivityInfo entries to BaseJsonReply; the list stays null until
 * assigned.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class VipActivityListReply extends BaseJsonReply {
	private static final long serialVersionUID = 7207463328997013188L;
	
	public List<VipActivityInfo> activityList;
}
