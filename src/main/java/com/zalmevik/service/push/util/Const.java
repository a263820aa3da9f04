/*
 * Gathers shared constants: a default version string, a host name with HTTP and HTTPS scheme
 * prefixes, short code strings, a tag string, four message codes numbered 1 to 4, and two
 * data-type codes, 0 and 1.
 */
package com.zalmevik.service.push.util;

public class Const {
	public static final String DEFAULTAPIVERSION = "7.3";
	public static final String DOMAIN_NAME = "push-center.example";
	public static final String PROTOCAL_HTTP = "http://";
	public static final String PROTOCAL_HTTPS = "https://";
	public static final String INVOKESOURCE_TERMINAL = "1";
	public static final String LANGUAGE_CHINESE = "0";
	public static final String TAG = "HiMsg";

	public static final int MSG_CHANNEL = 1;
	public static final int MSG_CONFIGS = 2;
	public static final int MSG_PUSH = 3;
	public static final int MSG_GET_PUSH_MSG = 4;

	public static final int DATATYPE_XML = 0;
	public static final int DATATYPE_JSON = 1;
}
