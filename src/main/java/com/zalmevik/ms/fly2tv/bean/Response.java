/*
 * Wraps a single int result code and gives it a readable toString.
 */
package com.zalmevik.ms.fly2tv.bean;

public class Response {
    public int resultCode;

    public Response() {
    }

    @Override
    public String toString() {
        return "Response [resultCode=" + resultCode + "]";
    }


}
