/*
 * Holds the content of a push message that announces a call. It carries the message version,
 * session ids, call URL, caller and callee customer ids, call type, meeting data, a
 * customer-defined number, send and expiry times, and the push channel. Unlike the reply types it
 * does not extend BaseInfo, so it has no result code or isSuccess. Its fields overlap with
 * ChatSessionContext, which has fields of the same names for the session ids, URL, customer ids,
 * call type, meeting data and customer number.
 */
package com.zalmevik.videochat.base.bean;

public class MessagePushContentBean {
    private int msg_version;// 1
    private String global_session_id;// global_session_id
    private long session_id; // session_id
    private String url;// url
    /**
     * Both customer ids are longs. Their trailing comments call them phone numbers.
     */
    private long call_customer_id;// phoneNumber
    private long be_call_customer_id;// phoneNumber
    /**
     * Uses 0 for voice and 1 for video, which is the same mapping as CalledStatus.dial_type and
     * CallRecord.CallType.
     */
    private int call_type; // 0->voice, 1->video
    /**
     * Stored as an int, so 0 is the non-meeting value its comment calls false.
     */
    private int is_meeting; // false
    private int call_count;// indefinite
    private String meeting_id;// meeting id

    /**
     * 客户自定义字段
     */
    private long call_customer_number;

    /**
     * 获取客户自定义的信息
     *
     * @return .
     */
    public long getCall_customer_number() {
        return call_customer_number;
    }

    /**
     * 客户自定义设置信息
     *
     * @param call_customer_number .
     */
    public void setCall_customer_number(long call_customer_number) {
        this.call_customer_number = call_customer_number;
    }

    /**
     * Both times are longs with no unit or zone attached here. No method compares them, so expiry
     * has to be checked by the caller.
     */
    private long msg_time;// 消息发送时间
    private long msg_expire_time;// 消息过期时间

    /**
     * 推送消息通道： 0: 极光推送， 1：阿里推送
     */
    private int msgChannelType;

    public int getMsg_version() {
        return msg_version;
    }

    public void setMsg_version(int msg_version) {
        this.msg_version = msg_version;
    }

    public String getGlobal_session_id() {
        return global_session_id;
    }

    public void setGlobal_session_id(String global_session_id) {
        this.global_session_id = global_session_id;
    }

    public long getSession_id() {
        return session_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCall_customer_id() {
        return call_customer_id;
    }

    public void setCall_customer_id(long call_customer_id) {
        this.call_customer_id = call_customer_id;
    }

    public long getBe_call_customer_id() {
        return be_call_customer_id;
    }

    public void setBe_call_customer_id(long be_call_customer_id) {
        this.be_call_customer_id = be_call_customer_id;
    }

    public int getCall_type() {
        return call_type;
    }

    public void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public int getIs_meeting() {
        return is_meeting;
    }

    public void setIs_meeting(int is_meeting) {
        this.is_meeting = is_meeting;
    }

    public int getCall_count() {
        return call_count;
    }

    public void setCall_count(int call_count) {
        this.call_count = call_count;
    }

    public String getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public long getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(long msg_time) {
        this.msg_time = msg_time;
    }

    public long getMsg_expire_time() {
        return msg_expire_time;
    }

    public void setMsg_expire_time(long msg_expire_time) {
        this.msg_expire_time = msg_expire_time;
    }

    /**
     * This accessor uses camel case, unlike the snake_case ones around it.
     */
    public int getMsgChannelType() {
        return msgChannelType;
    }

    public void setMsgChannelType(int msgChannelType) {
        this.msgChannelType = msgChannelType;
    }

    /**
     * call_customer_number and msgChannelType are left out of this string, so they do not appear
     * when the message is logged.
     */
    @Override
    public String toString() {
        return "MessagePushContentBean{" +
                "msg_version=" + msg_version +
                ", global_session_id='" + global_session_id + '\'' +
                ", session_id=" + session_id +
                ", url='" + url + '\'' +
                ", call_customer_id=" + call_customer_id +
                ", be_call_customer_id=" + be_call_customer_id +
                ", call_type=" + call_type +
                ", is_meeting=" + is_meeting +
                ", call_count=" + call_count +
                ", meeting_id='" + meeting_id + '\'' +
                ", msg_time=" + msg_time +
                ", msg_expire_time=" + msg_expire_time +
                '}';
    }
}
