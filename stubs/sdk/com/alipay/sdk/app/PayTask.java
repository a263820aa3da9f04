/*
 * Stand-in for the Alipay wallet SDK (com.alipay.sdk, not served by any registry). Billing is not
 * rebuilt: pay() hands the order to no wallet and answers "not paid" in the SDK's result format
 * (resultStatus 6001, the user left the payment).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** Blocking, like the SDK: returns resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        if (orderInfo == null || orderInfo.length() == 0) {
            return "resultStatus={4001};memo={订单参数错误};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
