/*
 * Carries the result of adding contacts as a batch: numbers that failed, were duplicates or were
 * not activated, plus the contacts that were added successfully. It also holds the account number,
 * device type and sync timestamp. The reply status itself comes from BaseInfo.
 */
package com.zalmevik.videochat.base.bean;

import java.util.List;

public class AddContactsReply extends BaseInfo {
    /**
     * Each list may be null when it was never set, so callers should not assume an empty list.
     */
    private List<Long> failing;
    private long update_time;// 同步联系人时间戳
    private long number;// 本地登录账号号码
    private int device_type;// 设备类型
    /**
     * Duplicates and unactivated entries are reported as bare numbers, not Contact objects.
     */
    private List<Long> repeated; // 重复号码
    private List<Long> unactivated;// 未激活号码
    /**
     * Only successful entries come back as full Contact objects, each of which also carries
     * BaseInfo fields.
     */
    private List<Contact> successful;// 成功添加的联系人列表

    public List<Long> getFailing() {
        return failing;
    }

    public void setFailing(List<Long> failing) {
        this.failing = failing;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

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

    public List<Long> getRepeated() {
        return repeated;
    }

    public void setRepeated(List<Long> repeated) {
        this.repeated = repeated;
    }

    public List<Long> getUnactivated() {
        return unactivated;
    }

    public void setUnactivated(List<Long> unactivated) {
        this.unactivated = unactivated;
    }

    public List<Contact> getSuccessful() {
        return successful;
    }

    public void setSuccessful(List<Contact> successful) {
        this.successful = successful;
    }
}
