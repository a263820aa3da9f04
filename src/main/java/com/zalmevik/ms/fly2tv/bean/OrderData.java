/*
 * Pairs a Response that holds a result code with an untyped data object.
 */
package com.zalmevik.ms.fly2tv.bean;

public class OrderData {
    public Response response;
    public Object data;

    public OrderData() {
    }

    @Override
    public String toString() {
        return "OrderData [response=" + response + ", data=" + data + "]";
    }

}
