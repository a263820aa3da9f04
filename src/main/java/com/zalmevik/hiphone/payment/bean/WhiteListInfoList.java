package com.zalmevik.hiphone.payment.bean;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * The apps allowed to take payments.
 */
public class WhiteListInfoList extends BaseInfo {
}
