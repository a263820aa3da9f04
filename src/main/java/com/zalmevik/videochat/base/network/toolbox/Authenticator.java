package com.zalmevik.videochat.base.network.toolbox;

import com.zalmevik.videochat.base.network.AuthFailureError;

/**
 * 一个权威验证身份服务
 */
public interface Authenticator {
    /**
     * Synchronously retrieves an authentication token.
     * @throws AuthFailureError If authentication did not succeed
     */
    public String getAuthToken() throws AuthFailureError;
    
    /**
     * Invalidates the provided authentication token.
     */
    public void invalidateAuthToken(String authToken);
}
