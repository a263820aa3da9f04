/*
 * Base type for every reply in this package. It holds the result code, error code and detail,
 * session identifiers and a signature, together with a client-side error description. isSuccess
 * and needRetry turn these into the two checks callers branch on. It implements Serializable, so
 * subclasses such as Contact and CallRecord can be written with Java object serialization.
 */
package com.zalmevik.videochat.base.bean;

import java.io.Serializable;

public class BaseInfo implements Serializable {

    /**
     * result_code : 1
     * error_code : 13001
     * error_detail : 参数message无效
     * global_session_id : 6816e341-33d7-4b1d-f00e-89604921dede
     * session_id : 121
     * signature : <signature>
     */

    /**
     * 客户端错误码，需要从错误码映射表中获取错误码
     */
    private String errorDesc;

    /**
     * isSuccess treats 0 as success, so the sample value of 1 above is a failure.
     */
    private int result_code;
    private long error_code;
    private String error_detail;
    private String global_session_id;
    private long session_id;
    private String signature;

    /**
     * Only result_code takes part in this check. A reply with result_code 0 counts as successful
     * even when error_code or error_detail is set.
     */
    public boolean isSuccess() {
        return result_code == 0;
    }

    /**
     * This check compares errorDesc, not error_code, with the string "503". The literal is the
     * receiver of equals, so a null errorDesc simply returns false.
     */
    public boolean needRetry() {
        return "503".equals(errorDesc);
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public long getError_code() {
        return error_code;
    }

    public void setError_code(long error_code) {
        this.error_code = error_code;
    }

    public String getError_detail() {
        return error_detail;
    }

    public void setError_detail(String error_detail) {
        this.error_detail = error_detail;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public String toString() {
        // Every field, errorDesc included, is printed in full. That covers signature and both
        // session ids, so logging this string exposes all of them.
        return "BaseInfo{" +
                "result_code=" + result_code +
                ", error_code=" + error_code +
                ", error_detail='" + error_detail + '\'' +
                ", global_session_id='" + global_session_id + '\'' +
                ", session_id=" + session_id +
                ", signature='" + signature + '\'' +
                ", errorDesc='" + errorDesc + '\'' +
                '}';
    }
}
