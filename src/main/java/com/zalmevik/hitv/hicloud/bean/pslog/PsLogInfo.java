package com.zalmevik.hitv.hicloud.bean.pslog;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * Base of the log server's replies: the result code and whether the signature was verified.
 */
public class PsLogInfo extends BaseInfo {

    private static final long serialVersionUID = 1L;
    private String resultCode;
    private String signatureVerified;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setSignatureVerified(String signatureVerified) {
        this.signatureVerified = signatureVerified;
    }
}
