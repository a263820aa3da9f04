package com.zalmevik.service.push.bean;

/**
 * Error code and description of a push-center reply.
 */
public class ErrorInfo {
    private String errorCode;
    private String errorName;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }
}
