/*
 * Carries the result of a single contact operation such as modify, delete or clear. It holds the
 * affected contact's customer id and number, the local account number, the device type and the
 * contact sync timestamp, on top of BaseInfo's status fields.
 */
package com.zalmevik.videochat.base.bean;

/**
 * Contact operations such as modification, deletion, clearing, etc. returned information
 */
public class OperationContactsReply extends BaseInfo {
    /**
     * These two fields identify the contact that was acted on. number, below, is the local
     * account's own number.
     */
    private long contacts_customer_id;// 联系人customer_id
    private long contacts_number;// 联系人号码
    /**
     * device_type : 1
     * update_time : 0
     */

    private long number;// 本地登录账号号码
    private int device_type;// 设备类型
    /**
     * Sync timestamp. The sample above lists 0 for it, which is also the default when it is never
     * set.
     */
    private long update_time;// 同步联系人时间戳


    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public long getContacts_number() {
        return contacts_number;
    }

    public void setContacts_number(long contacts_number) {
        this.contacts_number = contacts_number;
    }

    public long getContacts_customer_id() {
        return contacts_customer_id;
    }

    public void setContacts_customer_id(long contacts_customer_id) {
        this.contacts_customer_id = contacts_customer_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
