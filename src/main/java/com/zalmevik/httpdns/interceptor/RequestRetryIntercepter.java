/*
 * Sends each request straight to the addresses DNSHelper.gslbDns returns, rewriting the URL host
 * into an IP literal and retrying with growing pauses until an attempt succeeds or the attempts
 * run out. Before every attempt, addSystemParam adds common parameters plus a sign computed over
 * the sorted non-empty name=value pairs. For GET these go into the query; for form bodies of other
 * methods they become form fields. IP literals and the two gateway hosts skip resolution and are
 * sent once by name, still with the system parameters.
 */
package com.zalmevik.httpdns.interceptor;

import android.util.Log;

import com.zalmevik.hitv.hicloud.account.cache.CacheManager;
import com.zalmevik.hitv.hicloud.account.http.HiCloudKey;
import com.zalmevik.hitv.hicloud.account.utils.ModuleConfig;
import com.zalmevik.hitv.hicloud.account.utils.SDKUtils;
import com.zalmevik.httpdns.dns.DNSHelper;
import com.zalmevik.httpdns.utils.HttpSDKUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通过httpdns获取的IP来发送请求，失败时按IP列表逐个重试
 */
public class RequestRetryIntercepter implements Interceptor{
	
	private static final String TAG = RequestRetryIntercepter.class.getSimpleName();

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request(); 
		HttpUrl httpUrl = request.url(); 
		Response response =null;
		String hostName = httpUrl.host();//获得host
		if((HttpSDKUtil.checkIP(hostName)) || ("ext-gateway.tvcloud.example".equals(hostName)) || ("dyn-gateway.tvcloud.example".equals(hostName))){
			response = chain.proceed(addSystemParam(request));
			return response;
		}

		List<InetAddress> ipList = DNSHelper.gslbDns(hostName);
		if((null==ipList) || (ipList.isEmpty())){
			throw new UnknownHostException(hostName);
		}

		IOException responseIOException = new IOException();
		InetAddress ip0 = ipList.get(0);
		List<InetAddress> ipList1 = new ArrayList<InetAddress>(ipList);
		// The first address is put in front again so it gets an extra attempt: one address a
		// yields [a, a, a], three attempts, and two addresses [a, b] yield [a, a, b].
		if(ipList1.size()==1){
			ipList1.add(0,ip0);
			ipList1.add(0,ip0);
		}else{
			ipList1.add(0,ip0);
		}
		Log.v(TAG,"ipListSize=="+ipList1.size());
		// Timing with one address: attempt 0 fails and sleeps 1000 ms, attempt 1 fails and sleeps
		// 2000 ms, and attempt 2 is last, so its outcome is kept after about 3 s of pauses on the
		// calling thread.
		for (int i=0; i<ipList1.size(); i++){
			String ip=ipList1.get(i).toString();
			ip=ip.substring(ip.lastIndexOf("/")+1);
			// Each attempt is rebuilt from the original request, so the system parameters added by
			// addSystemParam never pile up across attempts.
			String ipurl=httpUrl.toString().replaceFirst(hostName, ip);//替换host中的参数成ip
			Request dnsRetry= request.newBuilder()
					.url(ipurl)
					.build();
			try {
				response =chain.proceed(addSystemParam(dnsRetry));
			} catch (IOException e) {
				responseIOException = e;
			}
			// The last attempt's response is returned even when unsuccessful; earlier unsuccessful
			// ones are closed and cleared, so a later exception is not hidden behind a stale
			// response.
			if((response != null && response.isSuccessful())	|| (i==ipList1.size()-1)){
				break;//重试结束
			}
			if(response != null){
				response.close();
				response = null;
			}
			sleep(i);
		}
		// response is null here only when the final attempt threw, and responseIOException then
		// holds that exception.
		if(response == null){
			throw responseIOException;
		}

		return response;
	}


	/**
	 * Pauses for 2^retryTime seconds: 0 gives 1000 ms and 2 gives 4000 ms. An interrupt ends the
	 * pause early and restores the thread's interrupt flag.
	 */
	private static void sleep(int retryTime){
		retryTime= (int) (Math.pow(2, retryTime)*1000);
		try {
			Thread.sleep(retryTime);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		}
	}

	/**
	 * Only the exact method "GET" takes the query path; every other method goes through the
	 * form-body path.
	 */
	private Request addSystemParam(Request request) throws IOException {
		if(request.method().equals("GET")) {
			return addGetParams(request);
		}else {
			return addPostParams(request);
		}
	}

	/**
	 * deviceId is removed and added again so only the CacheManager value remains. Query names are
	 * then sorted, and the first value of each that SDKUtils.isEmpty doesn't reject is joined as
	 * name=value with '&' into the string HiCloudKey.encypt signs. If signing throws, sign stays
	 * null.
	 */
	private  static Request addGetParams(Request request){
		HttpUrl httpUrl = request.url().newBuilder()
				.removeAllQueryParameters("deviceId")
				.addQueryParameter("version", "7.4")
				.addQueryParameter("timeStamp", String.valueOf(System.currentTimeMillis() / 1000))
				.addQueryParameter("languageId",  SDKUtils.getLocaleLanguage())
				.addQueryParameter("sourceType", "1")
				.addQueryParameter("randStr", UUID.randomUUID().toString())
				.addQueryParameter("devSerial", CacheManager.getUUID(ModuleConfig.getInstance().getContext()))
				.addQueryParameter("deviceId", CacheManager.getDeviceId(ModuleConfig.getInstance().getContext()))
				.build();

		Set<String> nameSet = httpUrl.queryParameterNames();
		ArrayList<String> nameList = new ArrayList<>(nameSet);
		Collections.sort(nameList);
		StringBuffer content=new StringBuffer();
		for (int i=0;i<nameList.size();i++) {
			String key = nameList.get(i);
			String value ;
			if(httpUrl.queryParameterValues(nameList.get(i))!=null && httpUrl.queryParameterValues(nameList.get(i)).size()>0){
				value = httpUrl.queryParameterValues(nameList.get(i)).get(0);
			}else{
				value ="";
			}
			if (!SDKUtils.isEmpty(value)) {
				content.append((content.length() == 0 ? "" : "&") + key + "=" + value);
			}
		}

		String sign = null;
		try {
			sign = HiCloudKey.encypt(content.toString(), HiCloudKey.getPublicKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUrl=httpUrl.newBuilder().addQueryParameter("sign", sign).build();
		Request  request1 = request.newBuilder()
				.header("Content-Encoding", "gzip")
				.url(httpUrl)
				.build();
		SDKUtils.LogD(request1.url().toString());
		return request1;
	}


	/**
	 * Only a FormBody is rewritten; other bodies, or no body, pass through unchanged. Fields other
	 * than deviceId are copied and the system fields added, with timeStamp added only when
	 * missing. A sign over the sorted non-empty fields is appended last, and the result is sent as
	 * POST whatever the original method.
	 */
	private  Request addPostParams(Request request) throws UnsupportedEncodingException {
		if(request.body() instanceof FormBody){
			FormBody.Builder bodyBuilder = new FormBody.Builder();
			FormBody formBody = (FormBody) request.body();
			//把原来的参数添加到新的构造器
			for (int i = 0; i < formBody.size(); i++) {
				if(!"deviceId".equals(formBody.name(i))){
					bodyBuilder.add(formBody.name(i), formBody.value(i));
				}
			}
			formBody = bodyBuilder.add("version",  "7.4")
					.add("languageId",  SDKUtils.getLocaleLanguage())
					.add("sourceType",  "1")
					.add("randStr", UUID.randomUUID().toString())
					.add("devSerial", CacheManager.getUUID(ModuleConfig.getInstance().getContext()))
					.add("deviceId", CacheManager.getDeviceId(ModuleConfig.getInstance().getContext()))
					.build();
			Map<String,String> bodyMap = new HashMap<>();
			ArrayList<String> nameList = new ArrayList<>();
			boolean flag = false;
			for (int i = 0; i < formBody.size(); i++) {
				if("timeStamp".equals(formBody.name(i))){
					flag = true;
				}
				nameList.add(formBody.name(i));
				bodyMap.put(formBody.name(i),formBody.value(i));
			}

			if(!flag){
				//未传入该值时补上
				String time =String.valueOf(System.currentTimeMillis() / 1000);
				// bodyBuilder still holds every field, so adding timeStamp here puts it into the
				// final body built with sign below; the value returned by this build() is
				// discarded.
				bodyBuilder.add("timeStamp",time)
						.build();
				nameList.add("timeStamp");
				bodyMap.put("timeStamp",time);
			}
			Collections.sort(nameList);
			StringBuilder builder = new StringBuilder();
			for (int i=0;i<nameList.size();i++) {
				String key = nameList.get(i);
				String value = bodyMap.get(key);
				if (!SDKUtils.isEmpty(value)) {
					builder.append((builder.length() == 0 ? "" : "&") + key + "=" + value);
				}
			}
			String sign = null;
			try {
				sign = HiCloudKey.encypt(builder.toString(), HiCloudKey.getPublicKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
			SDKUtils.LogD("sign==>"+sign);
			formBody =  bodyBuilder.add("sign",sign).build();
			SDKUtils.LogD("requestbody==>"+builder.toString());
			request = request.newBuilder()
					.header("Content-Encoding", "gzip")
					.post(formBody)
					.build();
		}
		return request;
	}
}
