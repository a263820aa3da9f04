package com.zalmevik.httpdns.cache;

import android.os.SystemClock;

import com.zalmevik.httpdns.bean.http.HostInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host addresses resolved in this process, and when the GSLB service last failed.
 */
public class RAMCache {

    /**
     * elapsedRealtime of the last failed GSLB lookup; 0 when none failed.
     */
    public static long httpdnsDelayTime = 0;

    public static Map<String, HostInfo> allHostInfo = new ConcurrentHashMap<String, HostInfo>();

    /**
     * The cached addresses of the host while its ttl lasts; null when there are none (an expired
     * entry is dropped).
     */
    public static List<InetAddress> getDnsRAMCache(String hostname) {
        HostInfo info = allHostInfo.get(hostname);
        if (info == null || info.getIps() == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() - info.getClientTimeStamp() > info.getTtl() * 1000L) {
            allHostInfo.remove(hostname, info);
            return null;
        }
        List<InetAddress> list = new ArrayList<InetAddress>();
        for (String ip : info.getIps()) {
            try {
                list.add(InetAddress.getByAddress(hostname, InetAddress.getByName(ip).getAddress()));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
