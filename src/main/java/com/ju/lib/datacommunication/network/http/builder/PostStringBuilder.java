/*
 * POST request whose body is a string. The same string is what the signature covers, so signing
 * and sending use identical content.
 */
package com.ju.lib.datacommunication.network.http.builder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * A POST of a text body with its content type.
 */
public class PostStringBuilder extends RequestBuilder<PostStringBuilder> {

    /**
     * With neither content nor contentType called, these defaults send an empty plain-text UTF-8
     * body.
     */
    private String mContent = "";
    private String mContentType = "text/plain; charset=utf-8";

    public PostStringBuilder(OkHttpClient client) {
        super(client);
    }

    public PostStringBuilder content(String content) {
        mContent = content;
        return this;
    }

    public PostStringBuilder contentType(String contentType) {
        mContentType = contentType;
        return this;
    }

    @Override
    protected String signedContent() {
        return mContent;
    }

    @Override
    protected RequestBody body() {
        // okhttp encodes the string in the content type's charset, or in UTF-8 when the type names
        // none.
        return RequestBody.create(MediaType.parse(mContentType), mContent);
    }
}
