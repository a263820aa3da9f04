/*
 * Shows a short toast and does nothing for a null context.
 */
package com.zalmevik.hitv.hicloud.account.util;

import android.content.Context;
import android.widget.Toast;

public class ViewUtil {

    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
