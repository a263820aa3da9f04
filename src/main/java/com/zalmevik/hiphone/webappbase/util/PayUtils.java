package com.zalmevik.hiphone.webappbase.util;

import java.util.Locale;

public class PayUtils {

    /**
     * Cents as a plain amount: 1234 gives "12.34".
     */
    public static String formatMoneyNoChineseWord(long cents) {
        return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
    }
}
