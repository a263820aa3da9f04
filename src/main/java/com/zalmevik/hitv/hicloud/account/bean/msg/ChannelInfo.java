/*
 * Plain data holder pairing a string key and value with an int operation type.
 */
package com.zalmevik.hitv.hicloud.account.bean.msg;

public class ChannelInfo {
	public String channelKey;
	public String channelValue;
	public int opType;

}
