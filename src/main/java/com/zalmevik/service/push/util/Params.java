/*
 * Holds fixed string keys, such as format, version, sign, accessToken and timeStamp, each stored
 * as its literal key text for shared use.
 */
package com.zalmevik.service.push.util;

public class Params {
	public static final String FORMAT = "format";
	public static final String APIVERSION = "version";
	public static final String SIGN = "sign";
	public static final String ACCESSTOKEN = "accessToken";
	public static final String RANDSTR = "randStr";
	public static final String TIMESTAMP = "timeStamp";
	public static final String PAGESIZE = "pageSize";
	public static final String LANGUAGEID = "languageId";
	public static final String MSGLIST = "msgList";
	public static final String INVOKESOURCE = "sourceType";
	public static final String REALTIMEFLAG = "realtimeFlag";
}
