/*
 * Shows short or long toasts from a string resource or plain text, all through one Toast kept in a
 * static field. The first call builds it with the application context, places it at the bottom 70
 * dp up and sets its text to 16 sp. Each later call only swaps the text and shows the same toast
 * again, and any exception is logged rather than thrown.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;

public class ToastUtil {
    private static final String TAG = "ToastUtil";
    /**
     * Null until the first show call, then reused by all four methods for as long as the process
     * lives.
     */
    private static Toast toast = null;

    /**
     * 显示toast
     *
     * @param mContext
     * @param stringId
     */
    public static void showToast(Context mContext, int stringId) {
        // The caller's context is only checked for null; the toast itself is made with the
        // application context, so it holds no reference to the caller's activity.
        if (mContext != null) {
            try {
                if (toast == null) {
                    toast = Toast.makeText(Fly2tvApplication.getAppContext(), stringId, Toast.LENGTH_SHORT);
                    // The offset is 70 dp in pixels, so at density 2.0 it is 70 * 2.0 + 0.5 =
                    // 140.5, truncated to 140 px.
                    toast.setGravity(Gravity.BOTTOM, 0, Util.dip2px(Fly2tvApplication.getAppContext(), 70));
                    // Assumes the toast view is a LinearLayout whose first child is the message
                    // TextView; if it is not, the cast throws, the catch below logs it and no
                    // toast is shown.
                    LinearLayout linearLayout = (LinearLayout) toast.getView();
                    TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                    messageTextView.setTextSize(16);
                } else {
                    // Only the text changes here, while gravity, offset and text size set at
                    // creation carry over.
                    toast.setText(stringId);
                }
                toast.show();
            } catch (Exception e) {
                Log.e(TAG, "TOSATUTIL_CRASH", e);
            }
        }
    }

    public static void showToastLong(Context mContext, int stringId) {
        if (mContext != null) {
            try {
                if (toast == null) {
                    toast = Toast.makeText(Fly2tvApplication.getAppContext(), stringId, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, Util.dip2px(Fly2tvApplication.getAppContext(), 70));
                    LinearLayout linearLayout = (LinearLayout) toast.getView();
                    TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                    messageTextView.setTextSize(16);
                } else {
                    toast.setText(stringId);
                }
                toast.show();
            } catch (Exception e) {
                Log.e(TAG, "TOSATUTIL_CRASH", e);
            }
        }
    }

    /**
     * 显示toast
     *
     * @param mContext
     * @param string
     */
    public static void showToast(Context mContext, String string) {
        if (mContext != null) {
            try {
                if (toast == null) {
                    toast = Toast.makeText(Fly2tvApplication.getAppContext(), string, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, Util.dip2px(Fly2tvApplication.getAppContext(), 70));
                    LinearLayout linearLayout = (LinearLayout) toast.getView();
                    TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                    messageTextView.setTextSize(16);
                } else {
                    toast.setText(string);
                }
                toast.show();
            } catch (Exception e) {
                Log.e(TAG, "TOSATUTIL_CRASH", e);
            }
        }
    }

    public static void showToastLong(Context mContext, String string) {
        if (mContext != null) {
            try {
                if (toast == null) {
                    toast = Toast.makeText(Fly2tvApplication.getAppContext(), string, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, Util.dip2px(Fly2tvApplication.getAppContext(), 70));
                    LinearLayout linearLayout = (LinearLayout) toast.getView();
                    TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                    messageTextView.setTextSize(16);
                } else {
                    toast.setText(string);
                }
                toast.show();
            } catch (Exception e) {
                Log.e(TAG, "TOSATUTIL_CRASH", e);
            }
        }
    }

}
