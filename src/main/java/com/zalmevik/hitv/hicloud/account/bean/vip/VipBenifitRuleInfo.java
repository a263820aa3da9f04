/*
 * Reply bean adding a benefit rule picture reference and its MD5 string to BaseJsonReply.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class VipBenifitRuleInfo extends BaseJsonReply {
	private static final long serialVersionUID = 4320037920798467817L;
	
	public String benifitRulePic;
	public String benifitRulePicMd5;
}
