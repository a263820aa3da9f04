package com.zalmevik.hitv.hicloud.account.bean.account;

import org.simpleframework.xml.Root;

/**
 * The app authentication reply as the Retrofit service reads it.
 */
@Root(name = "response", strict = false)
public class AppCodeSSO extends com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO {

	private static final long serialVersionUID = 1L;
}
