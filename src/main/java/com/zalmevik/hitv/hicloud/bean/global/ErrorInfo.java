/*
 * A serializable holder of a server error's code and text, filled by the two-argument constructor
 * or the setters. ReplyInfo.getError builds one with an empty code when the server sent none.
 */
package com.zalmevik.hitv.hicloud.bean.global;

import java.io.Serializable;

/**
 * An error a server answered with: its code and its text.
 */
public class ErrorInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String errorCode;
    private String errorName;

    /**
     * Leaves both fields null until the setters run.
     */
    public ErrorInfo() {
    }

    public ErrorInfo(String errorCode, String errorName) {
        this.errorCode = errorCode;
        this.errorName = errorName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }
}
