/*
 * A subclass passes its default domain to the constructor and calls get or post with a path and
 * parameters. Both merge in the token and language, build the URL and hand the request to execute.
 * execute runs it on a client shared by all services, records the server's Date header with
 * SystemTime and returns the body text. refresh may change the domain, token and language between
 * calls.
 */
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.clock.SystemTime;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the synchronous content services: each call is one blocking HTTP request to
 * http://&lt;domain&gt;/&lt;path&gt; carrying the caller's parameters plus the token (accessToken)
 * and language (languageId) of the service's HiSDKInfo; it returns the reply body, or null when
 * the request fails or the server answers an HTTP error.
 */
public abstract class HiCloudService {

    /**
     * One client for every instance of every subclass, so they share its connection pool and
     * timeouts: 10 seconds to connect and 15 to read.
     */
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    protected String mDomainName;
    protected String mToken;
    protected String mLanguageId;

    protected HiCloudService(HiSDKInfo info, String defaultDomain) {
        // The default is set before refresh, so an info without a domain keeps it. A null info
        // leaves the token and language null.
        mDomainName = defaultDomain;
        refresh(info);
    }

    /**
     * Takes the token, language and (when given) domain of the info.
     */
    public void refresh(HiSDKInfo info) {
        if (info == null) {
            return;
        }
        // An empty or null domain keeps the current one, but the token and language are always
        // replaced, so an info without a token clears the previous one.
        if (!SDKUtil.isEmpty(info.getDomainName())) {
            mDomainName = info.getDomainName();
        }
        mToken = info.getToken();
        mLanguageId = info.getLanguageId();
    }

    protected String get(String path, Map<String, String> params) {
        // path is appended straight to the host, so it must begin with a slash. When HttpUrl
        // cannot parse the result, the call returns null without sending anything.
        HttpUrl url = HttpUrl.parse("http://" + mDomainName + path);
        if (url == null) {
            return null;
        }
        HttpUrl.Builder builder = url.newBuilder();
        // addQueryParameter percent-encodes each key and value. The pairs are added in the merged
        // map's iteration order.
        for (Map.Entry<String, String> e : withSystemParams(params).entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return execute(new Request.Builder().url(builder.build()).build());
    }

    protected String post(String path, Map<String, String> params) {
        HttpUrl url = HttpUrl.parse("http://" + mDomainName + path);
        if (url == null) {
            return null;
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : withSystemParams(params).entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        // The parameters go in a form-encoded body, and the URL carries no query.
        return execute(new Request.Builder().url(url).post(body.build()).build());
    }

    private Map<String, String> withSystemParams(Map<String, String> params) {
        // The token and language go in first, so a caller parameter with the same key, such as
        // accessToken, replaces them.
        HashMap<String, String> all = new HashMap<String, String>();
        if (!SDKUtil.isEmpty(mToken)) {
            all.put("accessToken", mToken);
        }
        if (!SDKUtil.isEmpty(mLanguageId)) {
            all.put("languageId", mLanguageId);
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key or a null value are dropped rather than sent.
                if (e.getKey() != null && e.getValue() != null) {
                    all.put(e.getKey(), e.getValue());
                }
            }
        }
        return all;
    }

    private static String execute(Request request) {
        Response response = null;
        try {
            response = CLIENT.newCall(request).execute();
            // The Date header is read before the status check, so an HTTP error reply still
            // updates the cloud clock. A missing or unparsable header gives null, which
            // onServerDate ignores.
            SystemTime.onServerDate(response.headers().getDate("Date"));
            if (!response.isSuccessful() || response.body() == null) {
                SDKUtil.LogD("HiCloudService", request.url() + " answered " + response.code());
                return null;
            }
            // string() reads the whole body into memory before the finally block closes the
            // response.
            return response.body().string();
        } catch (Exception e) {
            // Any failure, such as a timeout or an unreachable host, is logged and returns null,
            // the same result as an HTTP error status.
            SDKUtil.LogD("HiCloudService", request.url() + " failed: " + e);
            return null;
        } finally {
            // Closing in finally releases the connection on every path, including the error-status
            // return.
            if (response != null) {
                response.close();
            }
        }
    }
}
