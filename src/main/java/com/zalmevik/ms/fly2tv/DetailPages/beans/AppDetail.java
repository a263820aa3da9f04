/*
 * Gson-mapped wrapper around one Data item and a server signature string; toString prints only the
 * nested Data.
 */
package com.zalmevik.ms.fly2tv.DetailPages.beans;

import com.google.gson.annotations.SerializedName;

public class AppDetail extends BaseBean {

    @SerializedName("data")
    public Data data;

    @SerializedName("signatureServer")
    public String signatureServer;

    @Override
    public String toString() {
        return "AppDetail [Data=" + data + "]";
    }
}
