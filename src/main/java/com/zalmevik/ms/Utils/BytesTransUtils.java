/*
 * Lazily created singleton that reads 4-byte big-endian lengths.
 */
package com.zalmevik.ms.Utils;

public class BytesTransUtils {

    private static BytesTransUtils instance;

    public static BytesTransUtils getInstance() {
        synchronized (BytesTransUtils.class) {
            if (instance == null) {
                instance = new BytesTransUtils();
            }
            return instance;
        }
    }

    /**
     * Four bytes, big-endian, as the TV writes its lengths.
     */
    public int getInt(byte[] bytes) {
        // The 0xff masks stop sign extension, e.g. {0,0,1,0xFF} gives 256+255 = 511; fewer than
        // four bytes throw.
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16)
                | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }
}
