package com.zalmevik.service.push.bean;

/**
 * Pull settings of the message configs.
 */
public class MessagePullConfigs {
    private Long msgPullCycle;

    public void setMsgPullCycle(Long msgPullCycle) {
        this.msgPullCycle = msgPullCycle;
    }
}
