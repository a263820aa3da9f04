/*
 * Reply bean adding a list of VipUpgradeGiftInfo records to BaseJsonReply; the list stays null
 * until assigned.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class VipUpgradeGiftListReply extends BaseJsonReply {
	private static final long serialVersionUID = 6757579505242136128L;
	
	public List<VipUpgradeGiftInfo> upgradeGiftList;
}
