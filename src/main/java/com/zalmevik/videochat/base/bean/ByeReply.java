package com.zalmevik.videochat.base.bean;

/**
 * Return failure
 * Please refer to BaseInfo for detailed information
 */
public class ByeReply extends BaseInfo {
    /**
     * result_code : 1
     * error_code : 13001
     * error_detail : 参数message无效
     * global_session_id : 6816e341-33d7-4b1d-f00e-89604921dede
     * session_id : 121
     * signature : <signature>
     */
}
