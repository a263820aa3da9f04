/*
 * A name and numeric type for one push channel, filled by setters; only the name can be read back.
 */
package com.zalmevik.service.push.bean;

/**
 * One push channel from the channel list.
 */
public class ChannelBean {
    private String channelName;
    private Integer channelType;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }
}
