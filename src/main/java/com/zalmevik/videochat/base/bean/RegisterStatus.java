/*
 * Carries the registration of one queried number: the number, its status (1 means registered) and
 * its customer id. It offers getters only.
 */
package com.zalmevik.videochat.base.bean;

import java.io.Serializable;

/**
 * Registration of one queried number: status 1 registered.
 */
public class RegisterStatus implements Serializable {
    private long number;
    private int status;
    private long customer_id;

    public long getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }

    public long getCustomer_id() {
        return customer_id;
    }
}
