package com.zalmevik.hiphone.payment.bean;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * Reply of Md5Verification: "success" when the app may take payments.
 */
public class Md5VerificationResult extends BaseInfo {
    private String verifyResult;

    public String getVerifyResult() {
        return verifyResult;
    }
}
