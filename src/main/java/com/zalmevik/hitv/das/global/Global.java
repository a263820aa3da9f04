package com.zalmevik.hitv.das.global;

/**
 * Keys of the parameter map a DataReportInterface is made with.
 */
public class Global {
    public static final String CONTEXT = "context";
    public static final String LOG_DOMAINNAME = "logDomainName";
    public static final String THIRD_APPKEY = "appKey";
    public static final String THIRD_APPSECRET = "appSecret";
    public static final String DEVICE_ID = "deviceId";
}
