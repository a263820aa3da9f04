/*
 * Extends BaseInfo directly rather than PsLogInfo, so it has status, error and signatureVerified
 * text but no result code.
 */
package com.zalmevik.hitv.hicloud.bean.storage;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * Status reply of a behaviour report.
 */
public class StatusInfo extends BaseInfo {

    private static final long serialVersionUID = 1L;
    private String signatureVerified;

    public void setSignatureVerified(String signatureVerified) {
        this.signatureVerified = signatureVerified;
    }
}
