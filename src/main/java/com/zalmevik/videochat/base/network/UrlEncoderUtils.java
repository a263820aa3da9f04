/*
 * Form-encodes a value with URLEncoder, so a space becomes "+", and an unknown charset name throws
 * UnsupportedEncodingException.
 */
package com.zalmevik.videochat.base.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a value.
 */
public class UrlEncoderUtils {

    public static String excuteEncode(String value, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, charset);
    }
}
