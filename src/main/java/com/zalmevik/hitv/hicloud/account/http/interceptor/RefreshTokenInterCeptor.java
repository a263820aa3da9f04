/*
 * Inspects successful responses for error codes that mark the access token as no longer valid.
 * intercept peeks at a copy of the body, so the original body stays readable by later handlers,
 * and passes the text to checkTokenInvilid. The response itself is returned unchanged.
 */
package com.zalmevik.hitv.hicloud.account.http.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在请求返回success的情况下，识别请求返回的内容是否表示access token失效
 */
public class RefreshTokenInterCeptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		 Response response = chain.proceed(request);
        if (response.isSuccessful()){
            String finalReponse = response.peekBody(Long.MAX_VALUE).string();
            if(checkTokenInvilid(finalReponse)){
            }
        }
		return response;
	}
	
	private boolean checkTokenInvilid(String response){
		boolean isInvilid = false;
		String errorCodeXml = null;
		String errorCodeJson = null;
		
		// The XML pattern captures an errorCode element's text. The JSON pattern matches only an
		// "errorCode" field preceded by a comma and holding a quoted value, e.g. {"reply":1,
		// "errorCode":"100026"} yields 100026 and a true result.
		String MATCH_STRING_XML = "<errorCode>(.*?)</errorCode>";
		String MATCH_STRING_JSON = ",(\\s*)\"errorCode\":(\\s*)\"(.*?)\"";
		
		Pattern patXml = Pattern.compile(MATCH_STRING_XML);
		Pattern patJson = Pattern.compile(MATCH_STRING_JSON);
		
		Matcher mxml = patXml.matcher(response);
		Matcher mxjson = patJson.matcher(response);
		
		while (mxml.find()) {
			errorCodeXml = mxml.group(1);
		}
		while (mxjson.find()) {
			// group 3 holds the quoted error code value
			errorCodeJson = mxjson.group(3);
		}
		String error = null;
		if (!TextUtils.isEmpty(errorCodeXml)) {
			error = errorCodeXml;
		}
		// When both formats match, the JSON code wins; within one format, the last match found is
		// kept.
		if (!TextUtils.isEmpty(errorCodeJson)) {
			error = errorCodeJson;
		}
		if (!TextUtils.isEmpty(error)) {
			// A non-numeric code makes parseInt throw NumberFormatException, which is unchecked
			// and propagates out of intercept.
			int ret = Integer.parseInt(error, 10);
			switch (ret) {
			case 100013:
			case 100026:
			case 100027:
			case 100028:
			case 100030:
				isInvilid = true;
				break;
			default:
				break;
			}
		}
		return isInvilid;
	}
}
