package com.zalmevik.hitv.hicloud.bean.global;

import java.io.Serializable;

/**
 * Base of the SDK's results: a status ("0" success, "1" failure) and the error of a failure.
 */
public class BaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private ErrorInfo errorInfo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}
