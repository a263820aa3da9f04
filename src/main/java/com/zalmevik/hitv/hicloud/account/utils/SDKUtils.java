package com.zalmevik.hitv.hicloud.account.utils;

import android.text.TextUtils;

import com.zalmevik.httpdns.utils.HttpSDKUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Helpers of the account SDK: text checks, logging, language, MD5, RC4 and hex.
 */
public class SDKUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static void LogD(String msg) {
        HttpSDKUtil.LogD(msg);
    }

    /**
     * The language id the servers take: 0 Chinese, 1 English, 2 any other.
     */
    public static String getLocaleLanguage() {
        String language = Locale.getDefault().getLanguage();
        if ("zh".equals(language)) {
            return "0";
        } else if ("en".equals(language)) {
            return "1";
        }
        return "2";
    }

    /**
     * The servicetype sent with a sign-on: 0 when the device id is unknown, otherwise 3 (a phone).
     */
    public static String getSubscriberType(String deviceId) {
        return isEmpty(deviceId) ? "0" : "3";
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text; "" for null.
     */
    public static String md5Encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return byte2string(md.digest(str.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static byte[] rc4_crypt(String data, String key) {
        try {
            return rc4_crypt(data.getBytes("UTF-8"), key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * RC4 of the data with the key's UTF-8 bytes (the same call decrypts).
     */
    public static byte[] rc4_crypt(byte[] data, String key) {
        byte[] k;
        try {
            k = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new byte[0];
        }
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    public static String byte2string(byte[] bt) {
        return HttpSDKUtil.byte2string(bt);
    }
}
