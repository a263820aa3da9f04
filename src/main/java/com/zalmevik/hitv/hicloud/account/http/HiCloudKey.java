package com.zalmevik.hitv.hicloud.account.http;

import android.util.Base64;

import com.zalmevik.hitv.hicloud.account.utils.SDKUtils;
import com.zalmevik.httpdns.utils.HttpSDKUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * The cloud's key: requests carry a "sign" made with its public half, replies carry a signature
 * made with its private half (kept by the servers) that the public half checks.
 * <ul>
 * <li>request sign: RSA (PKCS#1) of the hex MD5 of the signed text, as hex;</li>
 * <li>XML reply: a {@code <signature>} element (hex SHA1withRSA of the reply without it);</li>
 * <li>JSON reply: a last member {@code "signature"} (of the object without it); the "new" form
 * has it as the first member.</li>
 * </ul>
 */
public class HiCloudKey {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/o1vCupLcg4JsiNqsxWB4fvKWOFEruUyrCvb8atU1K4MrH9J6t6P0EM6sqgNwrS0+3ZTG5iq+HGhyX3C9CpAw0qshD0R5rnzkyNeQa8FkgRYW1fjMBDd7nbHO13crAmiOrV17ho44NzcGMQKikxcA7PGjqGOxJQNo60Y8IU2IHQIDAQAB";

    private static final Pattern XML_SIGN = Pattern.compile("<signature>([0-9a-f]+)</signature>");
    private static final Pattern JSON_SIGN = Pattern.compile(",\\s*\"signature\"\\s*:\\s*\"([0-9a-f]+)\"\\s*\\}\\s*$");
    private static final Pattern JSON_SIGN_NEW = Pattern.compile("^\\s*\\{\\s*\"signature\"\\s*:\\s*\"([0-9a-f]+)\"\\s*,");

    /**
     * The public key; null only if the platform lacks RSA.
     */
    public static PublicKey getPublicKey() {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The sign of a request's parameter text.
     */
    public static String encypt(String text, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return SDKUtils.byte2string(cipher.doFinal(SDKUtils.md5Encode(text).getBytes("UTF-8")));
    }

    /**
     * The XML reply without its signature, or null when the signature is missing or wrong.
     */
    public static String verifySignature(String reply, PublicKey key) {
        if (reply == null) {
            return null;
        }
        Matcher m = XML_SIGN.matcher(reply);
        if (!m.find()) {
            return null;
        }
        String content = reply.substring(0, m.start()) + reply.substring(m.end());
        return verify(content, m.group(1), key) ? content : null;
    }

    /**
     * The JSON reply without its last member "signature", or null when it is missing or wrong.
     */
    public static String verifySignatureJson(String reply, PublicKey key) {
        if (reply == null) {
            return null;
        }
        Matcher m = JSON_SIGN.matcher(reply);
        if (!m.find()) {
            return null;
        }
        String content = reply.substring(0, m.start()) + "}";
        return verify(content, m.group(1), key) ? content : null;
    }

    /**
     * The JSON reply without its first member "signature", or null when it is missing or wrong.
     */
    public static String verifySignatureJsonNew(String reply, PublicKey key) {
        if (reply == null) {
            return null;
        }
        Matcher m = JSON_SIGN_NEW.matcher(reply);
        if (!m.find()) {
            return null;
        }
        String content = "{" + reply.substring(m.end());
        return verify(content, m.group(1), key) ? content : null;
    }

    private static boolean verify(String content, String signHex, PublicKey key) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(HttpSDKUtil.hex2Byte(signHex));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
