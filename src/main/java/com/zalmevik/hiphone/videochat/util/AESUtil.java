/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, taking the key and IV as UTF-8 text,
 * and turns the ciphertext bytes into a string with SDKUtil.byte2string.
 */
package com.zalmevik.hiphone.videochat.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     *
     *函数功能：加密
     *输入参数: encData 需要加密的字符串
     *        secretKey 加密密钥
     *        vector 加密iv向量
     *返回值： 加密后的字符串
     *
     */
    public String Encrypt(String encData,String secretKey,String vector)
    {
        if(SDKUtil.isEmpty(encData))
        {
            return "";
        }
        // Stays null if any step below throws, so on failure callers get null rather than an
        // exception.
        String encDataStr = null;
        try {

            // AES accepts 16, 24 or 32 key bytes and CBC needs exactly 16 IV bytes; other UTF-8
            // lengths make init throw and the method return null.
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            IvParameterSpec iv = new IvParameterSpec(vector.getBytes("UTF-8"));

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            byte[] encrypted = cipher.doFinal(encData.getBytes("UTF-8"));
            encDataStr = SDKUtil.byte2string(encrypted);
        }catch (Exception err)
        {  err.printStackTrace();  }
        return encDataStr;
    }
}
