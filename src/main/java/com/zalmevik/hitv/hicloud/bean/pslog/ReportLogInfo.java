package com.zalmevik.hitv.hicloud.bean.pslog;

/**
 * Reply to a log or exception report.
 */
public class ReportLogInfo extends PsLogInfo {

    private static final long serialVersionUID = 1L;
    private String logUpdate;

    public void setLogUpdate(String logUpdate) {
        this.logUpdate = logUpdate;
    }
}
