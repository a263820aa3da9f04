/*
 * Holds fixed settings for the HTTP DNS lookup: the name of a text encoding, a GSLB host name, two
 * server IPs for each of three environments, the two environment labels and the connect and read
 * timeouts.
 */
package com.zalmevik.httpdns.utils;

public class Constants {
    public static final String DEFULT_ENCODER = "UTF-8";
    // 查询域名对应的服务端GSLB服务器ip
    public static final String DOMAIN_GSLB_SERVER = "dns-balancer.example";

    // 局域网测试服(sit)ip
    public final static String IP1_GSLB_SERVER_SIT = "10.18.217.70";
    public final static String IP2_GSLB_SERVER_SIT = "10.18.217.71";

    // 压测环境ip
    public final static String IP1_GSLB_SERVER_UT = "10.18.210.145";
    public final static String IP2_GSLB_SERVER_UT = "10.18.210.156";

    // 公网上的服务端GSLB服务器ip
    public final static String IP1_GSLB_SERVER = "203.0.113.1";
    public final static String IP2_GSLB_SERVER = "203.0.113.2";

    /**
     * Labels for the UT and SIT environments, matching the suffixes of the IP pairs above.
     */
    public final static String UT = "UT";
    public final static String SIT = "SIT";

    public final static int DNS_CONNECT_TIMEOUT = 1000;
    public final static int DNS_READ_TIMEOUT = 1000;
}
