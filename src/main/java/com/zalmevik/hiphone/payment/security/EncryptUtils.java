/*
 * Encrypts text with AES in CBC mode under a fixed key and IV, both taken as UTF-8 bytes, and
 * returns the ciphertext as Base64 without line breaks.
 */
package com.zalmevik.hiphone.payment.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5) with the payment module's key, as Base64 text; null when encryption fails.
 */
public class EncryptUtils {

    /**
     * Both strings are 16 UTF-8 bytes, giving AES-128 and a full 16-byte IV; any other length
     * makes init throw, and the method then returns null.
     */
    private static final String KEY = "fly2tvPayKey2026";
    private static final String IV = "fly2tvPayIv-0001";

    public static String AESEncrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
