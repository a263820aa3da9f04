/*
 * Groups a configs reply's status, pull settings, push settings and error details; only status and
 * push settings have getters, so pull settings and error info can be set but never read back.
 */
package com.zalmevik.service.push.bean;

/**
 * Reply of message/get_msg_configs.
 */
public class MessageConfigsInfo {
    private String status;
    private MessagePullConfigs msgPullConfigs;
    private MessagePushConfigs msgPushConfigs;
    private ErrorInfo errorInfo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsgPullConfigs(MessagePullConfigs msgPullConfigs) {
        this.msgPullConfigs = msgPullConfigs;
    }

    public MessagePushConfigs getMsgPushConfigs() {
        return msgPushConfigs;
    }

    public void setMsgPushConfigs(MessagePushConfigs msgPushConfigs) {
        this.msgPushConfigs = msgPushConfigs;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}
