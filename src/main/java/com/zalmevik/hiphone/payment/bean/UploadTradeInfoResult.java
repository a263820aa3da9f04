package com.zalmevik.hiphone.payment.bean;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * Reply of UploadTradeInfo: the order id and what the payment platform is called with.
 */
public class UploadTradeInfoResult extends BaseInfo {
    private String payInfoId;
    private String platFormAccessUrl;

    public String getPayInfoId() {
        return payInfoId;
    }

    public String getPlatFormAccessUrl() {
        return platFormAccessUrl;
    }
}
