package com.zalmevik.videochat.base.util;

/**
 * This class is implements by the object can be transfer or save to byte[].
 */
public interface Bytable {

    byte[] toBytes();

    /**
     * Restores state from bytes in the form toBytes produces.
     */
    void fromBytes(byte[] bytes);

    int sizeOf();
}
