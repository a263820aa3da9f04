/*
 * Wraps a list of messages that is stored and returned as given, so it stays null until set.
 */
package com.zalmevik.service.push.bean;

import java.util.List;

/**
 * The messages parsed from one push payload.
 */
public class MessageListBean {
    private List<MessageInfo> messageList;

    public List<MessageInfo> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageInfo> messageList) {
        this.messageList = messageList;
    }
}
