/*
 * OkHttp resolver that sends IP literals and the two gateway hosts to the system resolver and
 * every other name through DNSHelper.gslbDns, rejecting an empty name with UnknownHostException.
 * The constructor obtains the FileCache instance up front.
 */
package com.zalmevik.httpdns.dns;

import android.text.TextUtils;

import com.zalmevik.httpdns.cache.FileCache;
import com.zalmevik.httpdns.utils.HttpSDKUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class HttpDNS implements Dns {

	public HttpDNS(){
		FileCache.getInstance();
	}
	
	@Override
	public List<InetAddress> lookup(String hostname) throws UnknownHostException {
		HttpSDKUtil.LogD("HttpDNS","hostname="+hostname);
		if(TextUtils.isEmpty(hostname)){
			throw new UnknownHostException("hostname == null");
		}
		
		if((HttpSDKUtil.checkIP(hostname)) || ("ext-gateway.tvcloud.example".equals(hostname)) || ("dyn-gateway.tvcloud.example".equals(hostname))){
			return SYSTEM.lookup(hostname);
		}
		
		return DNSHelper.gslbDns(hostname);
	}
}
