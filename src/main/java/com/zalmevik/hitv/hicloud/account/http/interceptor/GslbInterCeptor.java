/*
 * OkHttp interceptor whose intercept returns null without calling chain.proceed.
 */
package com.zalmevik.hitv.hicloud.account.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class GslbInterCeptor implements Interceptor {
	
	

	@Override
	public Response intercept(Chain chain) throws IOException {
		return null;
	}

}
