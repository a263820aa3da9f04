/*
 * Wraps a list of ChannelInfo entries; the list stays null until assigned.
 */
package com.zalmevik.hitv.hicloud.account.bean.msg;

import java.util.List;

public class ChannelList {
	public List<ChannelInfo> channelInfo;

}
