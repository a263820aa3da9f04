/*
 * Log server reply carrying one policy text beside PsLogInfo's result code and signature flag.
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

/**
 * A policy text.
 */
public class PolicyContent extends PsLogInfo {

    private static final long serialVersionUID = 1L;
    private String policyContent;

    public void setPolicyContent(String policyContent) {
        this.policyContent = policyContent;
    }
}
