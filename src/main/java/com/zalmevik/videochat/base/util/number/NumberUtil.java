/*
 * Parses a decimal string to long, falling back to 0. Null or empty input gives 0 silently;
 * unparseable text such as "12a", or a value beyond Long.MAX_VALUE, is logged and also gives 0.
 */
package com.zalmevik.videochat.base.util.number;

import android.text.TextUtils;

import com.zalmevik.videochat.base.util.log.LogUtil;

/**
 * NumberUtil
 */

public class NumberUtil {

    public static long str2Long(String str) {

        long nl = 0;
        
        if(!TextUtils.isEmpty(str)){
            try {
                nl = Long.parseLong(str);
            } catch (Exception e) {
                LogUtil.e("NumberUtil","str2Long "+str,e);
            }
        }
        return nl;
    }
}
