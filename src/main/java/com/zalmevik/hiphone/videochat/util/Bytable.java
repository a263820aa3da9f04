package com.zalmevik.hiphone.videochat.util;

/**
 * sizeOf should equal the length of the array returned by toBytes.
 */
public interface Bytable {
    
    /**
     * Creates an object from a byte array.
     */
    public void fromBytes(byte[] bytes);

    /**
     * Converts this object to a byte array.
     */
    public byte[] toBytes();
    
    /**
     * Return the amount of bytes in this object
     */
    public int sizeOf();
}
