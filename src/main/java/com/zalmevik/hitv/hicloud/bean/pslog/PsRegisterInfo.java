/*
 * Holds a terminal registration reply of the log server, on top of PsLogInfo's and BaseInfo's
 * fields. It keeps the domain and subdomain ids, an overlay address, channelValidtime and three
 * report modes, all as text.
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

/**
 * Reply to a terminal registration.
 */
public class PsRegisterInfo extends PsLogInfo {

    private static final long serialVersionUID = 1L;
    private String domainId;
    private String subdomainId;
    private String overlayAddress;
    /**
     * No conversion happens here: channelValidtime and the report modes stay strings, null until
     * their setters run.
     */
    private String channelValidtime;
    /**
     * HeartbeatInfo has reportLogmode where this class has reportHeartMode; both share
     * reportBehaviorMode and reportStatisticsMode.
     */
    private String reportHeartMode;
    private String reportBehaviorMode;
    private String reportStatisticsMode;

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setSubdomainId(String subdomainId) {
        this.subdomainId = subdomainId;
    }

    public void setOverlayAddress(String overlayAddress) {
        this.overlayAddress = overlayAddress;
    }

    public void setChannelValidtime(String channelValidtime) {
        this.channelValidtime = channelValidtime;
    }

    public void setReportHeartMode(String reportHeartMode) {
        this.reportHeartMode = reportHeartMode;
    }

    public void setReportBehaviorMode(String reportBehaviorMode) {
        this.reportBehaviorMode = reportBehaviorMode;
    }

    public void setReportStatisticsMode(String reportStatisticsMode) {
        this.reportStatisticsMode = reportStatisticsMode;
    }
}
