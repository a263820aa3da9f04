package com.zalmevik.ngxpushstream.Impl;

/**
 * The id, channel, tag (Etag) and time (Last-Modified) of the last message seen.
 */
public class NgxPushMsgFormatParams {
	private Long msgid;
	private String msgChannel;
	private String msgTag;
	private String msgTime;

	public void setMsgid(Long msgid) {
		this.msgid = msgid;
	}

	public void setMsgChannel(String msgChannel) {
		this.msgChannel = msgChannel;
	}

	public String getMsgTag() {
		return msgTag;
	}

	public void setMsgTag(String msgTag) {
		this.msgTag = msgTag;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
}
