/*
 * Checks the signature of successful responses before later handlers see them. The request's
 * Body-Type header selects JSON or XML verification through HiCloudKey with the public key; any
 * other type passes the text through unchecked. A null result from verification becomes an
 * IOException. Otherwise the body is replaced by the returned content under the original media
 * type. Unsuccessful responses are returned untouched.
 */
package com.zalmevik.hitv.hicloud.account.http.interceptor;

import com.zalmevik.hitv.hicloud.account.http.HiCloudKey;
import com.zalmevik.hitv.hicloud.account.utils.SDKUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VerifySignInterCeptor implements Interceptor {

	/**
	 * Returns the charset for a given set of headers.
	 */
	public static String parseCharset(Map<String, String> headers,
			String defaultCharset) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			String[] params = contentType.split(";");
			// Index 0 is the media type, so the search starts at 1; e.g. "text/xml; charset=GBK"
			// returns "GBK". The key must be exactly "charset" with a single '=' in the pair.
			for (int i = 1; i < params.length; i++) {
				String[] pair = params[i].trim().split("=");
				if (pair.length == 2) {
					if (pair[0].equals("charset")) {
						return pair[1];
					}
				}
			}
		}

		return defaultCharset;
	}

	/**
	 * Returns the data type for a given request: 0 for XML, 1 for JSON, -1 otherwise.
	 */
	public static int getDataTpye(Request request) {
		List<String> dataType = request.headers("Body-Type");
		if (dataType != null) {
			// XML is checked first, so a request listing both types is treated as XML.
			if (dataType.contains("application/xml")) {
				SDKUtils.LogD("application/xml");
				return 0;
			}
			if (dataType.contains("application/json")) {
				SDKUtils.LogD("application/json");
				return 1;
			}

		}

		return -1;
	}

	/**
	 * Returns the charset from the Http headers or the default.
	 */
	public static String parseCharset(Map<String, String> headers) {
		return parseCharset(headers, "UTF-8");
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		int dataTpye = getDataTpye(request);
		Response response = chain.proceed(request);
		SDKUtils.LogD("responseCode="+response.code());
		if (response.isSuccessful()) {
			response.headers();
			// string() reads and closes the body, so the response has to be rebuilt with a new
			// body below.
			String finalReponse = response.body().string();
			
			SDKUtils.LogD("parsed="+finalReponse);
			String content = finalReponse;
			if(dataTpye == 1){
			    content = HiCloudKey.verifySignatureJson(finalReponse, HiCloudKey.getPublicKey());
			}else{
			    if(dataTpye == 0){
	                content = HiCloudKey.verifySignature(finalReponse, HiCloudKey.getPublicKey());
	            }
			}
				SDKUtils.LogD("content="+content);
			if (content == null) {
				SDKUtils.LogD("error=");
				throw new IOException("signatureError");
			} else {
				MediaType mediatype = response.body().contentType();

				final ResponseBody  responseBody = ResponseBody.create(mediatype,content);
				
				response = response.newBuilder().body(responseBody).build();
			}
		}
		return response;
	}
}
