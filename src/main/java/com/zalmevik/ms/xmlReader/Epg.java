/*
 * Holds the channel name taken from one service element while ReadXml parses it.
 */
package com.zalmevik.ms.xmlReader;

public class Epg {
	private String channelItem;

	public String getChannelItem() {
		return channelItem;
	}

	public void setChannelItem(String channelItem) {
		this.channelItem = channelItem;
	}

}
