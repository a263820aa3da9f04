/*
 * Single-method callback through which a result string, named ip, is handed back to the caller.
 */
package com.zalmevik.hiphone.webappbase.util;

public interface GetAlbeRioIPCallback {
    void getAlbeRioIPStr(String ip);
}
