package com.zalmevik.hitv.hicloud.account.utils;

import javax.crypto.Cipher;

/**
 * Encrypts secrets the account services send (app secret, passwords): AES-128-CBC, hex text.
 */
public class AESUtil {

    private static final String KEY = "hicloudAccount16";
    private static final String IV = "1020304050607080";

    public static String Encrypt(String src) {
        if (SDKUtils.isEmpty(src)) {
            return "";
        }
        byte[] out = EncryptUtils.aes(Cipher.ENCRYPT_MODE, src.getBytes(), KEY, IV);
        return out == null ? null : SDKUtils.byte2string(out);
    }
}
