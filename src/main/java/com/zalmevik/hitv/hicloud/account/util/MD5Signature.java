package com.zalmevik.hitv.hicloud.account.util;

import com.zalmevik.hitv.hicloud.account.utils.SDKUtils;

public class MD5Signature {

    /**
     * Lower-case hex MD5 of the text.
     */
    public static String md5(String text) {
        return SDKUtils.md5Encode(text);
    }
}
