/*
 * Holds a terminal's log strategy reply: the same four text settings as AppStrategyInfoList, plus
 * one logControl, without its lists and policies.
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

/**
 * The log strategy of a terminal.
 */
public class StrategyInfo extends PsLogInfo {

    private static final long serialVersionUID = 1L;
    private String totalSwitch;
    private String logVersion;
    private String duration;
    private String fileSize;
    /**
     * A single logControl for the whole terminal, where AppStrategyInfoList keeps one for each
     * AppStrategyInfo entry.
     */
    private String logControl;

    public void setTotalSwitch(String totalSwitch) {
        this.totalSwitch = totalSwitch;
    }

    public void setLogVersion(String logVersion) {
        this.logVersion = logVersion;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setLogControl(String logControl) {
        this.logControl = logControl;
    }
}
