package com.zalmevik.ms.fly2tv.message;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

import java.util.List;

/**
 * The parsed reply of a message pull: status, error and the messages.
 */
public class MessageListBean extends BaseInfo {

	private static final long serialVersionUID = 6270893015427731164L;

	private List<MessageInfo> messageList;

	public List<MessageInfo> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MessageInfo> messageList) {
		this.messageList = messageList;
	}
}
