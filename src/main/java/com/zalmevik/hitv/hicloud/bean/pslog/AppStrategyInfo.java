/*
 * One entry of AppStrategyInfoList's appStrategyList: a log id with its rtFlag and logControl, all
 * text, each null until set.
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

/**
 * Whether and how one log id is reported.
 */
public class AppStrategyInfo {
    private String logId;
    private String rtFlag;
    private String logControl;

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setRtFlag(String rtFlag) {
        this.rtFlag = rtFlag;
    }

    public void setLogControl(String logControl) {
        this.logControl = logControl;
    }
}
