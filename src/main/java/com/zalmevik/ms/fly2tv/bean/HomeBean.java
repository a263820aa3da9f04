/*
 * Top-level holder for a home reply: a result code, the home data, a signature server string and
 * error fields.
 */
package com.zalmevik.ms.fly2tv.bean;

public class HomeBean {
    public int resultCode;
    public HomeData data;
    public String signatureServer;

    //错误信息
    public String errorCode;
    /**
     * Error fields exist in both camel case and all lower case. toString prints all four of them.
     */
    public String errorDesc;
    public String errorcode;
    public String errordesc;

    public HomeBean(){}

    @Override
    public String toString() {
        return "HomeBean [resultCode=" + resultCode + ", data=" + data + ", signatureServer=" + signatureServer + ", errorCode="
                + errorCode + ", errorDesc=" + errorDesc + ", errorcode=" + errorcode + ", errordesc=" + errordesc + "]";
    }
}
