/*
 * One element of AppStrategyInfoList's msgInfoList; msgType and msgId stay 0 until set.
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

/**
 * A message the strategy names.
 */
public class MsgInfo {
    private int msgType;
    private int msgId;

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
}
