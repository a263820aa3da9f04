package com.zalmevik.hitv.hicloud.account.global;

import com.zalmevik.hitv.hicloud.account.R;

/**
 * The text of an account server error code.
 */
public class ErrorcodeMap {

    /**
     * R.string.error_code_&lt;code&gt;, or error_code_999 for a code without its own text.
     */
    public static int getErrorcode(String code) {
        if (code != null && code.matches("[0-9]+")) {
            try {
                return R.string.class.getField("error_code_" + code).getInt(null);
            } catch (Exception e) {
                // no text of its own
            }
        }
        return R.string.error_code_999;
    }
}
