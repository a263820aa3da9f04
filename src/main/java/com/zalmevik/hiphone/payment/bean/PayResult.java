/*
 * Pulls resultStatus out of a semicolon-separated answer; an empty string, or no matching part,
 * leaves it null.
 */
package com.zalmevik.hiphone.payment.bean;

import android.text.TextUtils;

/**
 * The wallet SDK's answer: resultStatus={..};memo={..};result={..}.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus={") && resultParam.endsWith("}")) {
                // Strips the prefix and the closing brace; for example, "resultStatus={42}" gives
                // "42".
                resultStatus = resultParam.substring("resultStatus={".length(), resultParam.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
