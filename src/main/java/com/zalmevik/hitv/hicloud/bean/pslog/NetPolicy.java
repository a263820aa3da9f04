package com.zalmevik.hitv.hicloud.bean.pslog;

/**
 * Whether reports go out on one network type.
 */
public class NetPolicy {
    private int netType;
    private int reportSwitch;

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setReportSwitch(int reportSwitch) {
        this.reportSwitch = reportSwitch;
    }
}
