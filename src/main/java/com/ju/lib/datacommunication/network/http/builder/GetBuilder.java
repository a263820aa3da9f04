package com.ju.lib.datacommunication.network.http.builder;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * A GET request; the query text is what the signature covers.
 */
public class GetBuilder extends RequestBuilder<GetBuilder> {

    public GetBuilder(OkHttpClient client) {
        super(client);
    }

    @Override
    protected String signedContent() {
        return mUrl == null ? "" : mUrl.substring(mUrl.indexOf("?") + 1);
    }

    @Override
    protected RequestBody body() {
        return null;
    }
}
