/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of the key and
 * IV strings directly, and turns the ciphertext bytes into a string with SDKUtil.byte2string.
 */
package com.zalmevik.videochat.base.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    

    /*------------------------------------------------AES 加密方法------------------------------------------------*/  
    /**
     * AES 加密
     * 
     * @param vipher
     *            : 明文
     * @param keyWord
     *            : 密钥
     * @param iv
     *            : 偏移向量
     * @return 密文，出错时为 null
     */
    public String Encrypt(String vipher, String keyWord, String iv) {
        String clear = null;
        // Input that SDKUtil.isEmpty accepts returns an empty string without running the cipher.
        if (SDKUtil.isEmpty(vipher)) {
            clear = "";
        } else {
            try {
                // The key must encode to 16, 24 or 32 UTF-8 bytes and the IV to 16, or init
                // throws, the trace is printed and null is returned.
                SecretKeySpec skeySpec = new SecretKeySpec(keyWord.getBytes("UTF-8"), "AES");
                IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
                byte[] encrypted = cipher.doFinal(vipher.getBytes("UTF-8"));
                clear = SDKUtil.byte2string(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return clear;
    }
}
