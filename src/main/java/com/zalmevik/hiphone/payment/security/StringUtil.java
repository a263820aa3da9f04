/*
 * Treats null and whitespace-only strings as empty.
 */
package com.zalmevik.hiphone.payment.security;

/**
 * String checks.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
