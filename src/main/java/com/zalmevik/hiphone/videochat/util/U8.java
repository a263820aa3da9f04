/*
 * Subclass of uint8_t whose no-argument constructor passes 0L.
 */
package com.zalmevik.hiphone.videochat.util;

public class U8 extends uint8_t {
    public U8(long n) {
        super(n);
    }

    public U8() {
        super(0L);
    }
}
