/*
 * A request that carries a tag and any payload object along with the listener and error it passes
 * to BaseRequest.
 */
package com.selnofen;

public class TaggedRequest extends BaseRequest {

    private Object payload;
    private String tag;

    public TaggedRequest(RequestListener listener, RequestError volleyError, String tag,
                         Object payload) {
        super(listener, volleyError);
        this.tag = tag;
        this.payload = payload;
    }

}
