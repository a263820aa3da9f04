package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.signature.JsonSignature;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Common part of the request builders: url, headers, signature and the call itself.
 */
public abstract class RequestBuilder<T extends RequestBuilder<T>> {

    private final OkHttpClient mClient;
    protected String mUrl;
    protected Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private JsonSignature mSignature;

    protected RequestBuilder(OkHttpClient client) {
        mClient = client;
    }

    @SuppressWarnings("unchecked")
    public T url(String url) {
        mUrl = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String name, String value) {
        mHeaders.put(name, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T signature(JsonSignature signature) {
        mSignature = signature;
        return (T) this;
    }

    /** The text that is signed: the body, or the query for a GET. */
    protected abstract String signedContent();

    /** The body, or null for a GET. */
    protected abstract RequestBody body();

    /**
     * Sends the request; every HTTP status comes back as a HiResponse, a failure to connect or
     * read as an HttpException with code -1.
     */
    public HiResponse execute() throws HttpException {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(mUrl);
        } catch (RuntimeException e) {
            throw new HttpException(-1, "bad url " + mUrl);
        }
        if (mSignature != null) {
            mSignature.sign(mHeaders, signedContent());
        }
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        RequestBody body = body();
        if (body == null) {
            builder.get();
        } else {
            builder.post(body);
        }
        try {
            Response response = mClient.newCall(builder.build()).execute();
            return new HiResponse(response.code(), response.body());
        } catch (IOException e) {
            throw new HttpException(-1, String.valueOf(e.getMessage()));
        }
    }
}
