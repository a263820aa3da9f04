/*
 * Reply bean adding two rule pictures, each with its MD5 string, and one remark for each rule, to
 * BaseJsonReply.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

public class VipUpgradeRuleInfo extends BaseJsonReply {
	private static final long serialVersionUID = -7133396605565731839L;
	
	public String consumExpRulePic;
	public String consumExpRulePicMd5;
	public String activeExpRulePic;
	public String activeExpRulePicMd5;
	public String consumExpRuleRemark;
	public String activeExpRuleRemark;
}
