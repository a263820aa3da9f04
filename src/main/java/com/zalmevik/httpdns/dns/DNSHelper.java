/*
 * Resolves hostnames to addresses: an in-memory cache first, then an encrypted HTTP query to the
 * GSLB service, and the system resolver whenever neither yields addresses. gslbDns sends the query
 * through a lazily built dedicated client, decrypts the reply and passes it to httpDnsParser.
 * httpDnsParser caches every returned host in RAMCache.allHostInfo, persists the service's own IPs
 * to FileCache and lets resultParser turn the requested host's strings into addresses. A query
 * that yields no addresses stamps RAMCache.httpdnsDelayTime, and for five minutes after that every
 * uncached lookup skips the HTTP query.
 */
package com.zalmevik.httpdns.dns;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.account.cache.CacheManager;
import com.zalmevik.hitv.hicloud.account.utils.ModuleConfig;
import com.zalmevik.httpdns.bean.http.HostInfo;
import com.zalmevik.httpdns.cache.FileCache;
import com.zalmevik.httpdns.cache.RAMCache;
import com.zalmevik.httpdns.interceptor.DNSRetryIntercepter;
import com.zalmevik.httpdns.utils.HttpSDKUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DNSHelper {
	
	/**
	 * Only this retCode makes httpDnsParser store the hosts in the reply.
	 */
	private static final String RETCODE_SUC = "0";
	/**
	 * Volatile so that the unsynchronized null check in getGslbDnsHttpclient sees a fully built
	 * client.
	 */
	private static volatile OkHttpClient gslbDnsHttpclient;
	
	/**
	 * Never returns null: each path yields cached or parsed addresses or the system resolver's
	 * result, and the system resolver's UnknownHostException reaches the caller.
	 */
	public static List<InetAddress> gslbDns(String hostname) throws UnknownHostException{
		List<InetAddress> ipList=null;
		
		ipList = RAMCache.getDnsRAMCache(hostname);
		if(ipList != null && !ipList.isEmpty()){
			// InetAddress.equals compares only address bytes, so a loopback first entry matches
			// whatever host name it carries.
			if(InetAddress.getByAddress(hostname, InetAddress.getByName("127.0.0.1").getAddress()).equals(ipList.get(0))){
				HttpSDKUtil.LogD("DNSHelper","gslbDns=127.0.0.1");
				return Dns.SYSTEM.lookup(hostname);//未从服务器获取到相关信息
			}
			
			HttpSDKUtil.LogD("DNSHelper","gslbDns="+HttpSDKUtil.object2String(ipList));
			return ipList;
		}
		
		//DNS解析接口网络异常5分钟内，使用local DNS解析
		if(RAMCache.httpdnsDelayTime>0 && 300000>(SystemClock.elapsedRealtime()-RAMCache.httpdnsDelayTime)){
			    HttpSDKUtil.LogD("DNSHelper","gslbDns error Downgrade 300,use localdns-"+RAMCache.httpdnsDelayTime);
			    return Dns.SYSTEM.lookup(hostname);//使用dns解析
		 }
		
		StringBuilder sb = new StringBuilder("http://gslb.tvcloud.example/d?");
		
		sb.append("device_id").append("=").append(CacheManager.getDeviceId(ModuleConfig.getInstance().getContext())).append("&");
		
		// The query names both the target and the service's own host; httpDnsParser persists the
		// service's IPs when the reply carries them.
		String host = hostname + ";"+"gslb.tvcloud.example";
		String hosts = HttpSDKUtil.encrypt(CacheManager.getDeviceId(ModuleConfig.getInstance().getContext()), host);
		sb.append("host").append("=").append(hosts).append("&");
		sb.append("last").append("=").append("");
		
		Request request = new Request.Builder().url(sb.toString()).build();
		Call mCall = getGslbDnsHttpclient().newCall(request);
		//Call 最多执行一次。
		Response response = null;
		String result=null;
		// Any exception is printed and swallowed, and a non-2xx or empty reply skips parsing; both
		// leave ipList null for the fallback below.
		try {
			response = mCall.execute();
			if (response.isSuccessful()) {
				result = response.body().string();
				HttpSDKUtil.LogD("DNSHelper","result=" + result);
				if (!TextUtils.isEmpty(result)) {
					result = HttpSDKUtil.decrypt(CacheManager.getDeviceId(ModuleConfig.getInstance().getContext()), result);
					HttpSDKUtil.LogD("DNSHelper","gslbDnsresult=" + result);
					ipList= httpDnsParser(hostname , result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (response != null) {
				response.close();
			}
		}
		if(ipList != null && !ipList.isEmpty()){
			HttpSDKUtil.LogD("DNSHelper","httpDnsParser="+HttpSDKUtil.object2String(ipList));
			if(InetAddress.getByAddress(hostname, InetAddress.getByName("127.0.0.1").getAddress()).equals(ipList.get(0))){
				HttpSDKUtil.LogD("DNSHelper","server no data use localdns");
				return Dns.SYSTEM.lookup(hostname);//未从服务器获取到相关信息
			}
			
			return ipList;
		}else{
			RAMCache.httpdnsDelayTime = SystemClock.elapsedRealtime();//记录启动的时间
			return Dns.SYSTEM.lookup(hostname);
		}
	}
	
	/**
	 * Answers from RAMCache.allHostInfo after parsing, so a null or malformed result still returns
	 * addresses cached for hostname by an earlier reply; returns null when nothing usable is
	 * cached.
	 */
	public static List<InetAddress> httpDnsParser(String hostname , String result){
		if (result != null) {
			try {
				JSONObject jo = new JSONObject(result);
				
				if(null != jo){
					String retCode = jo.getString("retCode");
					
					if(RETCODE_SUC.equals(retCode)){
						JSONObject joData = jo.getJSONObject("data");
						
						Iterator<String> keys = joData.keys();
						String hostName;
						while(keys.hasNext()){
							hostName = keys.next();
							JSONObject johostInfo = joData.getJSONObject(hostName);
							HostInfo hostInfo = new HostInfo();
							hostInfo.setHostName(hostName);
							
							hostInfo.setTtl(johostInfo.optInt("ttl"));
							
							// optInt yields 0 for a missing ttl, so such hosts are skipped; a
							// missing ips array makes getJSONArray throw, which ends the loop
							// while hosts stored earlier stay cached.
							if(hostInfo.getTtl() > 0 ){
								JSONArray jsonArray = johostInfo.getJSONArray("ips");
								if((jsonArray != null) && (jsonArray.length()>0)){
									List<String> ips = new ArrayList<>();
									for (int i = 0; i < jsonArray.length(); i++) {
										ips.add(jsonArray.get(i).toString());
									}
									hostInfo.setIps(ips);
								}
								if((hostInfo.getIps() != null)&&(!hostInfo.getIps().isEmpty())){
									//保存到内存
									hostInfo.setClientTimeStamp(SystemClock.elapsedRealtime());
									RAMCache.allHostInfo.put(hostName, hostInfo);
									//对GSLB服务的IP做个持久化操作
									if("gslb.tvcloud.example".equals(hostName)){
										List<String> data =  new ArrayList<String>(removeDuplicateWithOrder(hostInfo.getIps()));
										FileCache.getInstance().updateGslbIpsInfo(data);
									}
								}
							}
						}
					}
				}
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(RAMCache.allHostInfo.containsKey(hostname)){
			HostInfo hostInfo = RAMCache.allHostInfo.get(hostname);
			if(hostInfo == null){
				return null;
			}
			List<String> ips = hostInfo.getIps();
			if(ips!=null && !ips.isEmpty()){
				return resultParser(hostname,ips);
			}
		}
		
		return null;
	}
	
	private static List<InetAddress> resultParser(String hostname ,List<String> ips){
		List<InetAddress> inetAddresses = new ArrayList<>();
		for (String ip : ips) {
			try {
				// Each address keeps the requested hostname; an entry that getByName rejects is
				// logged and dropped, so the result may be empty.
				inetAddresses.add(InetAddress.getByAddress(hostname, InetAddress.getByName(ip).getAddress()));
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
		}
		return inetAddresses;
	}
	
	/**
	 * Double-checked init under the class lock; the client resolves through GslbDNS, runs
	 * DNSRetryIntercepter, and allows one second each to connect and to read.
	 */
	private static OkHttpClient getGslbDnsHttpclient(){
		if(gslbDnsHttpclient == null){
			synchronized (DNSHelper.class) {
				if(gslbDnsHttpclient == null){
					OkHttpClient.Builder builder=new OkHttpClient().newBuilder();
					builder.dns(new GslbDNS())
						   .addInterceptor(new DNSRetryIntercepter())
						   .readTimeout(1000L, TimeUnit.MILLISECONDS)
						   .connectTimeout(1000L, TimeUnit.MILLISECONDS);
					gslbDnsHttpclient = builder.build();
				}
			}
		}
		
		return gslbDnsHttpclient;
	}
	
	//去除重复的元素 并按原来的顺序输出
    public static List<String> removeDuplicateWithOrder(List<String> list) {   
        Set<String> set = new HashSet<String>();   
        List<String> newList = new ArrayList<String>();   
        for (Iterator<String> iter = list.iterator(); iter.hasNext();) {   
        	String element = iter.next();   
            if (set.add(element))   
               newList.add(element);   
        }   
        System.out.println( " remove duplicate " + newList);   
        return newList;   
    } 
}
