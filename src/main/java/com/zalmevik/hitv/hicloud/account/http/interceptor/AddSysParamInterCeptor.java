/*
 * OkHttp interceptor that adds common system parameters and a signature to outgoing requests. GET
 * requests get the parameters appended to the query string. Other methods go through
 * addPostParams, which rewrites only form bodies. In both paths a caller's deviceId is replaced by
 * the cached one, and the names are sorted. The non-empty name=value pairs are then joined with
 * '&' and passed to HiCloudKey.encypt with the public key to make the sign parameter. Rewritten
 * requests also get a Content-Encoding: gzip header.
 */
package com.zalmevik.hitv.hicloud.account.http.interceptor;

import com.zalmevik.hitv.hicloud.account.cache.CacheManager;
import com.zalmevik.hitv.hicloud.account.http.HiCloudKey;
import com.zalmevik.hitv.hicloud.account.utils.ModuleConfig;
import com.zalmevik.hitv.hicloud.account.utils.SDKUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddSysParamInterCeptor implements Interceptor {

	private static Request addGetParams(Request request) {
		// timeStamp is in whole seconds and randStr is a fresh UUID per request. Names other than
		// deviceId are appended, not replaced, so a caller's own version or format value would
		// stay first.
		HttpUrl httpUrl = request.url()
				.newBuilder()
				.removeAllQueryParameters("deviceId")
				.addQueryParameter("version", "7.4")
				.addQueryParameter("timeStamp",
						String.valueOf(System.currentTimeMillis() / 1000))
				.addQueryParameter("format", String.valueOf(0))
				.addQueryParameter("languageId", SDKUtils.getLocaleLanguage())
				.addQueryParameter("sourceType", "1")
				.addQueryParameter("randStr", UUID.randomUUID().toString())
				.addQueryParameter("devSerial",CacheManager.getUUID(ModuleConfig.getInstance().getContext()))
				.addQueryParameter("deviceId",CacheManager.getDeviceId(ModuleConfig.getInstance().getContext()))
				.build();

		Set<String> paraNameSet = httpUrl.queryParameterNames();

		// Sorting gives a canonical order: b=2 and a=1 are signed as "a=1&b=2". Only the first
		// value of a repeated name is used, and empty values are left out of the signed string.
		ArrayList<String> paraList = new ArrayList<String>(paraNameSet);
		Collections.sort(paraList);

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < paraList.size(); i++) {
			String parName = paraList.get(i);
			String parValue = "";
			if (httpUrl.queryParameterValues(paraList.get(i)) != null
					&& httpUrl.queryParameterValues(paraList.get(i)).size() > 0) {
				parValue = httpUrl.queryParameterValues(paraList.get(i))
						.get(0);
			}
			if (!SDKUtils.isEmpty(parValue)) {
				if (sb.length() == 0) {
					sb.append(parName + "=" + parValue);
				} else {
					sb.append("&" + parName + "=" + parValue);
				}
			}
		}
		String sign = null;
		// If signing throws, the error is only printed and sign stays null, so the request is
		// still sent; addPostParams throws instead.
		try {
			sign = HiCloudKey.encypt(sb.toString(),HiCloudKey.getPublicKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUrl = httpUrl.newBuilder().addQueryParameter("sign", sign).build();
		Request newRequest = request.newBuilder().header("Content-Encoding", "gzip")
				.url(httpUrl).build();
		SDKUtils.LogD(newRequest.url().toString());
		return newRequest;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		if (request.method().equals("GET")) {
			request = addGetParams(request);
			return chain.proceed(request);
		} else {
			request = addPostParams(request);
			return chain.proceed(request);
		}

	}

	private Request addPostParams(Request request)
			throws UnsupportedEncodingException {
		// Non-form bodies, including a null body, fail the instanceof check and the request is
		// returned unchanged.
		if (request.body() instanceof FormBody) {
			FormBody.Builder bodyBuilder = new FormBody.Builder();
			FormBody formBody = (FormBody) request.body();
			//Replace the parameter 
			for (int i = 0; i < formBody.size(); i++) {
				if("deviceId".equals(formBody.name(i))){
					continue;
				}
				bodyBuilder.add(formBody.name(i), formBody.value(i));
			}

			formBody = bodyBuilder.add("version", "7.4")
					.add("format", String.valueOf(0))
					.add("languageId", SDKUtils.getLocaleLanguage())
					.add("sourceType", "1")
					.add("randStr", UUID.randomUUID().toString())
					.add("devSerial",CacheManager.getUUID(ModuleConfig.getInstance().getContext()))
					.add("deviceId",CacheManager.getDeviceId(ModuleConfig.getInstance().getContext()))
					.build();

			Map<String, String> paramsMap = new HashMap<String, String>();
			ArrayList<String> paraList = new ArrayList<String>();
			boolean hasTimeStamp = false;
			for (int i = 0; i < formBody.size(); i++) {
				/**
				 * 判断请求是否包含时间戳
				 */
				if ("timeStamp".equals(formBody.name(i))) {
					hasTimeStamp = true;
				}
				
				paraList.add(formBody.name(i));
				paramsMap.put(formBody.name(i), formBody.value(i));
			}

			if (!hasTimeStamp) {
				String times = String.valueOf(System.currentTimeMillis() / 1000);
				// The built body is discarded, but the builder keeps the field, so the final build
				// with sign still contains timeStamp.
				bodyBuilder.add("timeStamp", times).build();
				paraList.add("timeStamp");
				paramsMap.put("timeStamp", times);
			}
			Collections.sort(paraList);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < paraList.size(); i++) {
				String parName = paraList.get(i);
				// paramsMap holds the last value for each name, and a name repeated in the body
				// appears twice in paraList, so it is joined twice with that value.
				String parValue = paramsMap.get(parName);
				if (!SDKUtils.isEmpty(parValue)) {
					if (sb.length() == 0) {
						sb.append(parName + "=" + parValue);
					} else {
						sb.append("&" + parName + "=" + parValue);
					}
				}

			}
			String sign = null;
			try {
				sign = HiCloudKey.encypt(sb.toString(),HiCloudKey.getPublicKey());
			} catch (Exception e) {
				e.printStackTrace();
				// Wrapping the failure in UnsupportedEncodingException keeps it within the
				// declared throws clause, so it reaches the OkHttp caller as an IOException.
				UnsupportedEncodingException failure = new UnsupportedEncodingException("sign");
				failure.initCause(e);
				throw failure;
			}
			SDKUtils.LogD("sign==>"+sign);
			formBody = bodyBuilder.add("sign", sign)
					.build();
			SDKUtils.LogD("requestbody==>"+sb.toString());
			request = request.newBuilder().header("Content-Encoding", "gzip")
					.post(formBody).build();
		}
		return request;
	}
}
