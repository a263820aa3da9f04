/*
 * Used on the GSLB query client: it sends the query to each IP persisted in FileCache, with the
 * Host header naming the service, and returns the first successful reply whose body decrypts with
 * the device id and parses as JSON. When no IP gives such a reply, or none is persisted, the
 * request goes once to the original host. That last attempt's response is returned whatever its
 * status, and its exception is rethrown if it throws.
 */
package com.zalmevik.httpdns.interceptor;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.account.cache.CacheManager;
import com.zalmevik.hitv.hicloud.account.utils.ModuleConfig;
import com.zalmevik.httpdns.cache.FileCache;
import com.zalmevik.httpdns.utils.HttpSDKUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 如果访问IP不通  则再次拼接host 用域名再次访问
 */
public class DNSRetryIntercepter implements Interceptor{

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request(); 
		//增加Host头
		Request newRequest = request.newBuilder().header("Host", "gslb.tvcloud.example").build();
		HttpUrl httpUrl = newRequest.url(); 
		IOException responseIOException = new IOException();;
		HttpSDKUtil.LogD("DNSRetryIntercepter",""+httpUrl.toString());
		String hostName = httpUrl.host();//获得host
		HttpSDKUtil.LogD("DNSRetryIntercepter",""+hostName);
		
    	String[] ips = FileCache.getInstance().getGslbIps();
    	if((null!=ips) && (ips.length>0)){
    		
    		for (String ip : ips) {
    			// Only the first occurrence of the host text is replaced, so the IP goes into the
    			// URL authority while the Host header still names the service.
    			String ipurl=httpUrl.toString().replaceFirst(hostName, ip);//替换host中的参数成ip
    			Request dnsRetry= newRequest.newBuilder()
    					.url(ipurl)
    					.build();
    			Response response =null;
    			try {
    				response =chain.proceed(dnsRetry);
				} catch (IOException e) {
					responseIOException = e;
					e.printStackTrace();
				}
    			
    			if(response != null && response.isSuccessful() && response.body() != null){
    				String result = null;
    				try {
    					result = response.body().string();
    				} catch (IOException e) {
    					responseIOException = e;
    					e.printStackTrace();
    				}
    				if(!TextUtils.isEmpty(result)){
    					String parsed = HttpSDKUtil.decrypt(CacheManager.getDeviceId(ModuleConfig.getInstance().getContext()), result);
						if(!TextUtils.isEmpty(parsed)){
							JSONObject jo = null;
							try {
								jo = new JSONObject(parsed);
							} catch (JSONException e) {
								responseIOException= new IOException("ToJson faild");
								e.printStackTrace();
							}
							if(null != jo){
								// string() consumed the body, so the returned response gets a new
								// body holding the same still-encrypted text, which gslbDns
								// decrypts again.
								MediaType mediaType = response.body().contentType();
								Response newResponse = response.newBuilder()
										.body(ResponseBody.create(mediaType,result))
										.build();
								return newResponse;
							}
						}else{
							responseIOException= new IOException("decrypt faild");
						}
    				}
    			}else if(response != null && response.body() != null){
    				// Unsuccessful responses are closed before the next IP is tried, which
    				// releases their connections.
    				response.body().close();
    			}
    		}
    	}
    	
    	Response response =null;
    	try {
			response =chain.proceed(newRequest);
		} catch (IOException e) {
			responseIOException = e;
			e.printStackTrace();
		}
    	
    	// response is null here only when the fallback threw, so responseIOException holds that
    	// exception.
    	if(response == null){
    		throw responseIOException;
    	}
    	
    	return response;
	}

}
