/*
 * One element of AppStrategyInfoList's exceptionPolicyList: a fault type with an int report switch
 * and an int report duration, both 0 until set.
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

/**
 * How one fault type is reported.
 */
public class ExceptionPolicy {
    private String faultType;
    private int reportSwitch;
    private int reportDuration;

    public void setFaultType(String faultType) {
        this.faultType = faultType;
    }

    public void setReportSwitch(int reportSwitch) {
        this.reportSwitch = reportSwitch;
    }

    public void setReportDuration(int reportDuration) {
        this.reportDuration = reportDuration;
    }
}
