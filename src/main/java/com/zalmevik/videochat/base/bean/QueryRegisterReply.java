/*
 * Reply to a registration query. It carries a list of RegisterStatus entries and an account
 * number, along with BaseInfo's result fields.
 */
package com.zalmevik.videochat.base.bean;

import java.util.List;

public class QueryRegisterReply extends BaseInfo {
    /**
     * May be null if it was never set, so check it before iterating.
     */
    private List<RegisterStatus> register_status;

    private long number;

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public List<RegisterStatus> getRegister_status() {
        return register_status;
    }

    public void setRegister_status(List<RegisterStatus> register_status) {
        this.register_status = register_status;
    }
}
