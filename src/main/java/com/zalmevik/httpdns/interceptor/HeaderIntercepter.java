/*
 * Rewrites each request's Host header to a target domain and adds X_REAL_HOST with the first
 * address DNSHelper.gslbDns resolves for it, leaving the URL unchanged. The domain comes from a
 * private domainName header, which is stripped before sending; without that header, the two
 * gateway hosts pass through untouched and any other host gets the accounts domain.
 */
package com.zalmevik.httpdns.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.httpdns.dns.DNSHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为请求设置Host头，并使用X_REAL_HOST头携带解析出的IP
 */
public class HeaderIntercepter implements Interceptor {
	
	public static final String DOMAIN_NAME = "domainName";

	@Override
	public Response intercept(Chain chain) throws IOException {
		
		Request request = chain.request();
		
		Log.v("HeaderIntercepter","----"+request.url().host());
		
		String domainName = request.header(DOMAIN_NAME);
		
		Request.Builder newRequestBuilder = request.newBuilder();
		
		if (TextUtils.isEmpty(domainName)){
			if(("ext-gateway.tvcloud.example".equals(request.url().host())) || ("dyn-gateway.tvcloud.example".equals(request.url().host()))){
				return chain.proceed(newRequestBuilder.build());
			}else{
				domainName = "accounts.tvcloud.example";
			}
		}else{
			newRequestBuilder.removeHeader(DOMAIN_NAME);
		}
			
		//增加Host头
		newRequestBuilder.header("Host", domainName);
		
		List<InetAddress> ips = DNSHelper.gslbDns(domainName);
		if((null!=ips) && (!ips.isEmpty())){
			// InetAddress.toString gives name/address, so the text after the last '/' is the bare
			// address literal.
			String ip = ips.get(0).toString();
			ip = ip.substring(ip.lastIndexOf("/")+1);
			newRequestBuilder.header("X_REAL_HOST", ip);
			
			return chain.proceed(newRequestBuilder.build());
		}
		
		return chain.proceed(newRequestBuilder.build());
	}
}
