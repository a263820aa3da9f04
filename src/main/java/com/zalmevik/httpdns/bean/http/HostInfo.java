package com.zalmevik.httpdns.bean.http;

import java.util.List;

/**
 * The addresses the GSLB service gave for a host, valid ttl seconds from clientTimeStamp
 * (elapsedRealtime, ms).
 */
public class HostInfo {
    private String hostName;
    private int ttl;
    private List<String> ips;
    private long clientTimeStamp;

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public List<String> getIps() {
        return ips;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public long getClientTimeStamp() {
        return clientTimeStamp;
    }

    public void setClientTimeStamp(long clientTimeStamp) {
        this.clientTimeStamp = clientTimeStamp;
    }
}
