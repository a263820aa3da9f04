/*
 * Resolver for the client that queries the GSLB service: it logs each name and delegates to the
 * system resolver, so that query never goes through HTTP DNS.
 */
package com.zalmevik.httpdns.dns;

import com.zalmevik.httpdns.utils.HttpSDKUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * 内部使用
 */
public class GslbDNS implements Dns{

	public GslbDNS(){};

	@Override
	public List<InetAddress> lookup(String hostName)
			throws UnknownHostException {
		HttpSDKUtil.LogD("GslbDNS","hostName="+hostName);
    	return SYSTEM.lookup(hostName);
	}

}
