package com.zalmevik.hitv.hicloud.account.bean.account;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Domain list reply (pds/getAppPlatformDomainList); kept as JSON in the preferences, where
 * utcTime records when it was saved and timeStampRet is the server's stamp.
 */
@Root(name = "response", strict = false)
public class AppServiceListReplyXml extends BaseReply {

	private static final long serialVersionUID = 1L;

	@Element(name = "appServiceList", required = false)
	public DomainAddressListXml appServiceList;

	@Element(name = "utcTime", required = false)
	public long utcTime;

	@Element(name = "timeStampRet", required = false)
	public long timeStampRet;
}
