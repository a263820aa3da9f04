/*
 * Holds a heartbeat reply of the log server as text fields, on top of PsLogInfo's result code and
 * signature flag and BaseInfo's status and error. Each field is filled by its own setter and stays
 * null otherwise.
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

/**
 * Reply to a heartbeat.
 */
public class HeartbeatInfo extends PsLogInfo {

    private static final long serialVersionUID = 1L;
    /**
     * nextHeartTime, standardTime, microSecond and timezone are kept as the server's strings;
     * nothing here turns them into numbers or times.
     */
    private String nextHeartTime;
    private String standardTime;
    private String microSecond;
    private String timezone;
    /**
     * subscriberId is text here, while SignonReplyInfo holds it as an int.
     */
    private String subscriberId;
    private String reportLogmode;
    private String reportBehaviorMode;
    private String reportStatisticsMode;

    public void setNextHeartTime(String nextHeartTime) {
        this.nextHeartTime = nextHeartTime;
    }

    public void setStandardTime(String standardTime) {
        this.standardTime = standardTime;
    }

    public void setMicroSecond(String microSecond) {
        this.microSecond = microSecond;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setReportLogmode(String reportLogmode) {
        this.reportLogmode = reportLogmode;
    }

    public void setReportBehaviorMode(String reportBehaviorMode) {
        this.reportBehaviorMode = reportBehaviorMode;
    }

    public void setReportStatisticsMode(String reportStatisticsMode) {
        this.reportStatisticsMode = reportStatisticsMode;
    }
}
