package com.zalmevik.videochat.base.bean;

/**
 * Reply of /v1/register: status 0 activated now, 1 already activated.
 */
public class ActivateVideoCallFunctionReply extends BaseInfo {
    private int status;

    public int getStatus() {
        return status;
    }
}
