package com.zalmevik.hitv.hicloud.account.utils;

import javax.crypto.Cipher;

/**
 * Encrypts the payment passwords the pay services take: AES-128-CBC with the payment key, hex text.
 */
public class AESUtilForPay {

    private static final String KEY = "hicloudPayment16";
    private static final String IV = "8070605040302010";

    public static String Encrypt(String src) {
        if (SDKUtils.isEmpty(src)) {
            return "";
        }
        byte[] out = EncryptUtils.aes(Cipher.ENCRYPT_MODE, src.getBytes(), KEY, IV);
        return out == null ? null : SDKUtils.byte2string(out);
    }
}
