/*
 * Holds a ring reply as seventeen independent fields, each with one getter and one setter and no
 * logic beyond plain storage. No field depends on another and no call order is required. A value
 * read before its setter runs is the Java default: 0 for the numeric fields and null for the
 * strings. toString is the only method that reads every field at once.
 */
package com.zalmevik.videochat.base.bean;

public class RingReply extends BaseInfo {
    /**
     * Keeps the value given to setRing_interval exactly as passed; no unit or range is checked, so
     * negative numbers are stored too.
     */
    private long ring_interval;
    private int call_type;
    /**
     * Typed int rather than boolean, so any integer is accepted; nothing here restricts it to 0 or
     * 1.
     */
    private int is_talking;
    private long call_time;
    /**
     * The fields from here to be_call_device_type share the be_call_ prefix and are set one by one
     * with no cross-checks, so a reply can carry any mix of filled and empty values.
     */
    private String be_call_client_session_id;
    private int be_call_network_type;
    private String be_call_app_version_code;
    private String be_call_app_version_name;
    private String be_call_app_run_session_id;
    private String be_call_device_id;
    private String be_call_device_msg;
    /**
     * Stored as long, so identifiers beyond the int range fit without overflow.
     */
    private long be_call_subscriber_id;
    private String be_call_log_version;
    private long be_call_customer_id;
    private int be_call_device_type;
    /**
     * Free-form string; TalkingReply declares fields of the same names and types, but nothing here
     * copies values between the two classes.
     */
    private String call_extra;
    private String be_call_extra;

    public long getRing_interval() {
        return ring_interval;
    }

    /**
     * Setters overwrite the field without validation or notification, so the last call wins.
     */
    public void setRing_interval(long ring_interval) {
        this.ring_interval = ring_interval;
    }

    public int getCall_type() {
        return call_type;
    }

    public void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public int getIs_talking() {
        return is_talking;
    }

    public void setIs_talking(int is_talking) {
        this.is_talking = is_talking;
    }

    public long getCall_time() {
        return call_time;
    }

    public void setCall_time(long call_time) {
        this.call_time = call_time;
    }

    public String getBe_call_client_session_id() {
        return be_call_client_session_id;
    }

    public void setBe_call_client_session_id(String be_call_client_session_id) {
        this.be_call_client_session_id = be_call_client_session_id;
    }

    public int getBe_call_network_type() {
        return be_call_network_type;
    }

    public void setBe_call_network_type(int be_call_network_type) {
        this.be_call_network_type = be_call_network_type;
    }

    public String getBe_call_app_version_code() {
        return be_call_app_version_code;
    }

    public void setBe_call_app_version_code(String be_call_app_version_code) {
        this.be_call_app_version_code = be_call_app_version_code;
    }

    public String getBe_call_app_version_name() {
        return be_call_app_version_name;
    }

    public void setBe_call_app_version_name(String be_call_app_version_name) {
        this.be_call_app_version_name = be_call_app_version_name;
    }

    public String getBe_call_app_run_session_id() {
        return be_call_app_run_session_id;
    }

    public void setBe_call_app_run_session_id(String be_call_app_run_session_id) {
        this.be_call_app_run_session_id = be_call_app_run_session_id;
    }

    public String getBe_call_device_id() {
        return be_call_device_id;
    }

    public void setBe_call_device_id(String be_call_device_id) {
        this.be_call_device_id = be_call_device_id;
    }

    public String getBe_call_device_msg() {
        return be_call_device_msg;
    }

    public void setBe_call_device_msg(String be_call_device_msg) {
        this.be_call_device_msg = be_call_device_msg;
    }

    public long getBe_call_subscriber_id() {
        return be_call_subscriber_id;
    }

    public void setBe_call_subscriber_id(long be_call_subscriber_id) {
        this.be_call_subscriber_id = be_call_subscriber_id;
    }

    public String getBe_call_log_version() {
        return be_call_log_version;
    }

    public void setBe_call_log_version(String be_call_log_version) {
        this.be_call_log_version = be_call_log_version;
    }

    public long getBe_call_customer_id() {
        return be_call_customer_id;
    }

    public void setBe_call_customer_id(long be_call_customer_id) {
        this.be_call_customer_id = be_call_customer_id;
    }

    public int getBe_call_device_type() {
        return be_call_device_type;
    }

    public void setBe_call_device_type(int be_call_device_type) {
        this.be_call_device_type = be_call_device_type;
    }

    public String getCall_extra() {
        return call_extra;
    }

    public void setCall_extra(String call_extra) {
        this.call_extra = call_extra;
    }

    public String getBe_call_extra() {
        return be_call_extra;
    }

    public void setBe_call_extra(String be_call_extra) {
        this.be_call_extra = be_call_extra;
    }

    /**
     * Builds a one-line dump of all seventeen fields in declaration order, with string values
     * wrapped in single quotes, so an empty string shows as '' and a null shows as 'null'. Fields
     * inherited from BaseInfo are left out because super.toString is never called.
     */
    @Override
    public String toString() {
        return "RingReply{" +
                "ring_interval=" + ring_interval +
                ", call_type=" + call_type +
                ", is_talking=" + is_talking +
                ", call_time=" + call_time +
                ", be_call_client_session_id='" + be_call_client_session_id + '\'' +
                ", be_call_network_type=" + be_call_network_type +
                ", be_call_app_version_code='" + be_call_app_version_code + '\'' +
                ", be_call_app_version_name='" + be_call_app_version_name + '\'' +
                ", be_call_app_run_session_id='" + be_call_app_run_session_id + '\'' +
                ", be_call_device_id='" + be_call_device_id + '\'' +
                ", be_call_device_msg='" + be_call_device_msg + '\'' +
                ", be_call_subscriber_id=" + be_call_subscriber_id +
                ", be_call_log_version='" + be_call_log_version + '\'' +
                ", be_call_customer_id=" + be_call_customer_id +
                ", be_call_device_type=" + be_call_device_type +
                ", call_extra='" + call_extra + '\'' +
                ", be_call_extra='" + be_call_extra + '\'' +
                '}';
    }
}
