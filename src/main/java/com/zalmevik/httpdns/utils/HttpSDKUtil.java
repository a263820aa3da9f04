/*
 * Static helpers for the HTTP DNS code: debug logging, hex encoding of bytes, AES-CBC encryption
 * keyed by a device id, JSON conversion through Gson, reducing a URL to its host, and an IPv4
 * pattern check. encrypt turns ciphertext into lowercase hex through byte2string and byte2HEX, and
 * decrypt reverses that through hex2Byte. Text from encrypt can therefore go back into decrypt
 * with the same device id. The methods share no state between calls.
 */
package com.zalmevik.httpdns.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HttpSDKUtil {
    /**
     * Logs only when the HttpHandler tag is enabled for DEBUG; the two-argument overload below
     * skips that check and prefixes the message with the given tag.
     */
    public static void LogD(String msg) {
        if (Log.isLoggable("HttpHandler", Log.DEBUG)) {
            Log.d("HttpHandler", msg);
        }
    }

    public static void LogD(String tag, String msg) {
        Log.d("HttpHandler", tag + "-->" + msg);
    }

    /**
     * Null or empty input gives an empty string; otherwise the text is encoded with the platform
     * default charset and decoded as UTF-8, and an exception also leaves the result empty.
     */
    public static String toUTF_8(String msg) {
        String jj = "";
        byte[] buffer;
        if (TextUtils.isEmpty(msg)) {
            jj = "";

        } else {
            try {
                buffer = msg.getBytes();
                jj = new String(buffer, "UTF-8");
            } catch (Exception e) {
                Log.e("HttpSDKUtil", "UnsupportedEncoding!!");
                e.printStackTrace();
            }
        }

        return jj;
    }

    public static String byte2HEX(byte ib) { // 将一个字节的数据转成十六进制字符串
        char[] Digit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f'};
        char[] ob = new char[2];
        // High nibble first, then low nibble; the mask keeps negative bytes in 0 to 15, so -1
        // (0xff) gives "ff" and 10 gives "0a".
        ob[0] = Digit[(ib >>> 4) & 0X0f];
        ob[1] = Digit[ib & 0X0F];
        String s = new String(ob);
        return s;
    }

    public static String byte2string(byte[] bt) {
        String digestHexStr = "";
        for (int i = 0; i < bt.length; i++) {
            digestHexStr += byte2HEX(bt[i]);
        }
        return digestHexStr;
    }

    public static String encrypt(String deviceId, String sSrc) {
        /* 此处使用AES-128-CBC加密模式，key需要为16位。 */
        String returnStr = null;
        try {
            // The key is the 16-byte MD5 digest of the device id plus a fixed suffix, which makes
            // it AES-128; decrypt derives the key the same way, so both calls need the same device
            // id.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update((deviceId + "KEY_SALT_PLACEHOLDER").getBytes());
            byte[] seckey = md.digest();

            SecretKeySpec skeySpec = new SecretKeySpec(seckey, "AES");
            IvParameterSpec iv = new IvParameterSpec("eefd3f6980a10330".getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes());
            // Ciphertext comes back as lowercase hex, two characters per byte; any exception
            // leaves the result null.
            returnStr = byte2string(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    public static String decrypt(String deviceId, String sSrc) {
        String returnStr = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update((deviceId + "KEY_SALT_PLACEHOLDER").getBytes());
            byte[] seckey = md.digest();

            SecretKeySpec skeySpec = new SecretKeySpec(seckey, "AES");
            IvParameterSpec iv = new IvParameterSpec("eefd3f6980a10330".getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);// 初始化密码器
            byte[] encrypted1 = hex2Byte(sSrc);// 先将十六进制字符串转成字节
            // Any exception, including one from input that is not the hex that encrypt writes,
            // leaves returnStr null, and null is returned.
            byte[] original = cipher.doFinal(encrypted1);
            returnStr = new String(original);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HttpSDKUtil", "decryptException=" + e);
        }
        return returnStr;
    }

    /**
     * Reads two characters per byte and drops an odd trailing character; only lowercase digits
     * match, as byte2HEX writes them, so "0a" gives 0*16+10 = 10.
     */
    public static byte[] hex2Byte(String hexStr) {
        String digital = "0123456789abcdef";
        char[] hex2char = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int temp;
        for (int i = 0; i < bytes.length; i++) {
            temp = digital.indexOf(hex2char[2 * i]) * 16;
            temp += digital.indexOf(hex2char[2 * i + 1]);
            bytes[i] = (byte) (temp & 0xff);
        }
        return bytes;
    }

    public static String object2String(Object entity) {
        Gson gson = new Gson();
        return gson.toJson(entity);
    }

    /**
     * Only text starting with http: or https: is parsed, so other input comes back unchanged; a
     * parse failure also returns the input, and a URL with a port and path returns only the host
     * name.
     */
    public static String delHttpPro(String url) {
        URL parsedUrl;
        String host = url;
        if (url.startsWith("http:") || url.startsWith("https:")) {
            parsedUrl = null;
            try {
                parsedUrl = new URL(url);
                host = parsedUrl.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return host;
    }

    /**
     * A String target returns the JSON text unparsed, a null class returns null, and a Gson
     * exception returns null.
     */
    public static <T> T string2Object(String json, Class<T> objectClass) {
        if (String.class.equals(objectClass)) {
            return (T) json;
        }
        if (objectClass == null) {
            return null;
        }
        Gson gson = new Gson();
        T data = null;
        try {
            data = gson.fromJson(json, objectClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean checkIP(String value) {
        Pattern pattern = Pattern.compile("^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$");
        return pattern.matcher(value).matches();
    }
}
