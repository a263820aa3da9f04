package com.zalmevik.videochat.base.bean;

/**
 * Return success
 * Inherited from class BaseInfo
 */
public class InviteOrReconnectReply extends BaseInfo {

    /**
     * result_code : 1
     * error_code : 13001
     * error_detail : 参数message无效
     * global_session_id : 6816e341-33d7-4b1d-f00e-89604921dede
     * session_id : 121
     * signature : <signature>
     * url : https://chat-sandbox.example
     * talking_key : global_session_id_2
     */

    private String url;
    private String talking_key;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTalking_key() {
        return talking_key;
    }

    public void setTalking_key(String talking_key) {
        this.talking_key = talking_key;
    }

    /**
     * Prints its own fields first, then appends BaseInfo's toString.
     */
    @Override
    public String toString() {
        return "InviteOrReconnectReply{" +
                "url='" + url + '\'' +
                ", talking_key='" + talking_key + '\'' +
                '}' + super.toString();
    }
}
