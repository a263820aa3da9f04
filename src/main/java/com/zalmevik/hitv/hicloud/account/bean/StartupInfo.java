package com.zalmevik.hitv.hicloud.account.bean;

import com.zalmevik.hitv.hicloud.account.bean.member.StartInfo;

/**
 * How a coupon's target is started (package, type, command, url).
 */
public class StartupInfo extends StartInfo {

	private static final long serialVersionUID = 1L;
}
