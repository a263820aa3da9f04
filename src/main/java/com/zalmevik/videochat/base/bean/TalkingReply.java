/*
 * Holds a talking reply as three independent fields with plain getters and setters and no
 * validation.
 */
package com.zalmevik.videochat.base.bean;

public class TalkingReply extends BaseInfo {
    /**
     * Reads 0 until setTalking_interval runs; negative values are stored unchanged.
     */
    private long talking_interval;
    private String call_extra;
    private String be_call_extra;

    public long getTalking_interval() {
        return talking_interval;
    }

    public void setTalking_interval(long talking_interval) {
        this.talking_interval = talking_interval;
    }

    public String getCall_extra() {
        return call_extra;
    }

    public void setCall_extra(String call_extra) {
        this.call_extra = call_extra;
    }

    public String getBe_call_extra() {
        return be_call_extra;
    }

    public void setBe_call_extra(String be_call_extra) {
        this.be_call_extra = be_call_extra;
    }
}
