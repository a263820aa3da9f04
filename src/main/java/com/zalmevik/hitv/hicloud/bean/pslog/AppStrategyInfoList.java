/*
 * Holds a strategy reply of the log server, on top of PsLogInfo's result code and signature flag
 * and BaseInfo's status and error. It keeps four text settings, three numeric policy fields and
 * four lists of AppStrategyInfo, MsgInfo, NetPolicy and ExceptionPolicy entries. Each field is
 * filled by its own setter.
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

import java.util.List;

/**
 * The report strategy of an app: switches, the logs it may send and its policies.
 */
public class AppStrategyInfoList extends PsLogInfo {

    private static final long serialVersionUID = 1L;
    /**
     * totalSwitch, logVersion, duration and fileSize stay strings as the server sends them;
     * nothing here parses or range-checks them.
     */
    private String totalSwitch;
    private String logVersion;
    private String duration;
    private String fileSize;
    /**
     * The numeric fields stay 0 until their setters run.
     */
    private int encrpySwitch;
    private long policySeq;
    private int policyDuration;
    /**
     * The setters store the given list itself, not a copy, so later changes the caller makes to
     * that list show through here; unset lists stay null.
     */
    private List<AppStrategyInfo> appStrategyList;
    private List<MsgInfo> msgInfoList;
    private List<NetPolicy> netPolicyList;
    private List<ExceptionPolicy> exceptionPolicyList;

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

    public void setEncrpySwitch(int encrpySwitch) {
        this.encrpySwitch = encrpySwitch;
    }

    public void setPolicySeq(long policySeq) {
        this.policySeq = policySeq;
    }

    public void setPolicyDuration(int policyDuration) {
        this.policyDuration = policyDuration;
    }

    public void setAppStrategyList(List<AppStrategyInfo> appStrategyList) {
        this.appStrategyList = appStrategyList;
    }

    public void setMsgInfoList(List<MsgInfo> msgInfoList) {
        this.msgInfoList = msgInfoList;
    }

    public void setNetPolicyList(List<NetPolicy> netPolicyList) {
        this.netPolicyList = netPolicyList;
    }

    public void setExceptionPolicyList(List<ExceptionPolicy> exceptionPolicyList) {
        this.exceptionPolicyList = exceptionPolicyList;
    }
}
