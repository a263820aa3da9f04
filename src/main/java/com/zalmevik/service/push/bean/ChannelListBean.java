/*
 * Holds a reply's status, the channels it lists and its error details; callers can read status and
 * channels, while the error info can only be written.
 */
package com.zalmevik.service.push.bean;

import java.util.List;

/**
 * Reply of message/get_msg_channel.
 */
public class ChannelListBean {
    private String status;
    /**
     * Null until setChannelList is called.
     */
    private List<ChannelBean> channelList;
    private ErrorInfo errorInfo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ChannelBean> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelBean> channelList) {
        this.channelList = channelList;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}
