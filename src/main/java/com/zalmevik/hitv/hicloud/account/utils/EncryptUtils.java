package com.zalmevik.hitv.hicloud.account.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128-CBC with the SDK's own key, for what the SDK keeps on the device (Base64 text).
 */
public class EncryptUtils {

    private static final String KEY = "hicloudAccLocal1";
    private static final String IV = "0102030405060708";

    /**
     * Encrypted Base64 text of the string; null input is taken as "".
     */
    public static String AESEncrypt(String src) {
        byte[] out = aes(Cipher.ENCRYPT_MODE, (src == null ? "" : src).getBytes(), KEY, IV);
        return out == null ? "" : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * The text AESEncrypt made; "" when the input is not such a text.
     */
    public static String AESDecrypt(String src) {
        if (SDKUtils.isEmpty(src)) {
            return "";
        }
        byte[] out = null;
        try {
            out = aes(Cipher.DECRYPT_MODE, Base64.decode(src, Base64.NO_WRAP), KEY, IV);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return out == null ? "" : new String(out);
    }

    static byte[] aes(int mode, byte[] data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(iv.getBytes("UTF-8")));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
