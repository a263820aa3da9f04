/*
 * Reply received when a call is accepted. It carries the call time, the talking key and the
 * caller's device and app details. Every field has a counterpart of the same name and type among
 * ChatSessionContext's call_ fields and talking_key, so the two can be matched one to one.
 */
package com.zalmevik.videochat.base.bean;

/**
 * Return failure
 * Please refer to BaseInfo for detailed information
 */
public class ReceiveReply extends BaseInfo {
    /**
     * A long with no unit attached. It matches ChatSessionContext.call_time.
     */
    private long call_time;
    /**
     * Same name and type as ChatSessionContext.talking_key and InviteOrReconnectReply's
     * talking_key.
     */
    private String talking_key;
    private String call_client_session_id;
    private int call_network_type;
    private String call_app_version_code;
    private String call_app_version_name;
    private String call_app_run_session_id;
    private String call_device_id;
    private String call_device_msg;
    /**
     * Subscriber and customer ids are longs, while the session, run-session and device ids are
     * Strings. They have to stay that way to match ChatSessionContext.
     */
    private long call_subscriber_id;
    private String call_log_version;
    private long call_customer_id;
    /**
     * An int device type. Its value is not checked against CallRecord.DeviceType here.
     */
    private int call_device_type;
    /**
     * A String named like ChatSessionContext.call_extra, whose camera state markLocalCameraState
     * stores as JSON under the keys "v" and "c". Nothing in this class parses it.
     */
    private String call_extra;

    public long getCall_time() {
        return call_time;
    }

    public void setCall_time(long call_time) {
        this.call_time = call_time;
    }

    public String getTalking_key() {
        return talking_key;
    }

    public void setTalking_key(String talking_key) {
        this.talking_key = talking_key;
    }

    public String getCall_client_session_id() {
        return call_client_session_id;
    }

    public void setCall_client_session_id(String call_client_session_id) {
        this.call_client_session_id = call_client_session_id;
    }

    public int getCall_network_type() {
        return call_network_type;
    }

    public void setCall_network_type(int call_network_type) {
        this.call_network_type = call_network_type;
    }

    public String getCall_app_version_code() {
        return call_app_version_code;
    }

    public void setCall_app_version_code(String call_app_version_code) {
        this.call_app_version_code = call_app_version_code;
    }

    public String getCall_app_version_name() {
        return call_app_version_name;
    }

    public void setCall_app_version_name(String call_app_version_name) {
        this.call_app_version_name = call_app_version_name;
    }

    public String getCall_app_run_session_id() {
        return call_app_run_session_id;
    }

    public void setCall_app_run_session_id(String call_app_run_session_id) {
        this.call_app_run_session_id = call_app_run_session_id;
    }

    public String getCall_device_id() {
        return call_device_id;
    }

    public void setCall_device_id(String call_device_id) {
        this.call_device_id = call_device_id;
    }

    public String getCall_device_msg() {
        return call_device_msg;
    }

    public void setCall_device_msg(String call_device_msg) {
        this.call_device_msg = call_device_msg;
    }

    public long getCall_subscriber_id() {
        return call_subscriber_id;
    }

    public void setCall_subscriber_id(long call_subscriber_id) {
        this.call_subscriber_id = call_subscriber_id;
    }

    public String getCall_log_version() {
        return call_log_version;
    }

    public void setCall_log_version(String call_log_version) {
        this.call_log_version = call_log_version;
    }

    public long getCall_customer_id() {
        return call_customer_id;
    }

    public void setCall_customer_id(long call_customer_id) {
        this.call_customer_id = call_customer_id;
    }

    public int getCall_device_type() {
        return call_device_type;
    }

    public void setCall_device_type(int call_device_type) {
        this.call_device_type = call_device_type;
    }

    public String getCall_extra() {
        return call_extra;
    }

    public void setCall_extra(String call_extra) {
        this.call_extra = call_extra;
    }
}
