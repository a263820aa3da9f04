/*
 * Shows short bottom-aligned toasts through one shared Toast held by a singleton. showToastPhone
 * builds a styled TextView sized from dimension resources, and showToast either installs it or
 * only updates the text of the view already there.
 */
package com.zalmevik.hiphone.videochat.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.videochat.base.util.BaseUtils;

public class ToastUtils {
    public static volatile ToastUtils instance;
    private Context context;
    private Toast toast;

    private ToastUtils(Context context) {
        // Storing the application context lets the singleton outlive whichever Activity first
        // called getInstance.
        this.context = context.getApplicationContext();
    }

    public static ToastUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is shown unless BaseUtils.isAppVisible returns true. The view passed on the first
     * call becomes the toast's view for good. Later calls only change that view's text, so the new
     * TextView built by showToastPhone is dropped.
     */
    private void showToast(String msg, TextView view) {
        if (BaseUtils.isAppVisible(context)) {
            if (toast == null) {
                toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.setView(view);
            } else {
                TextView textView = (TextView) toast.getView();
                textView.setText(msg);
            }
            toast.show();
        }
    }

    public void showToastPhone(String msg) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.phone_toast_shape);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(R.dimen.demen_36));
        textView.setPadding(getDimen(R.dimen.demen_42), 0, getDimen(R.dimen.demen_42), 0);
        textView.setText(msg);
        textView.setHeight(getDimen(R.dimen.demen_88));
        textView.setGravity(Gravity.CENTER);
        showToast(msg, textView);
    }


    /**
     * getDimension returns pixels as a float, and the cast cuts off the fraction, so 41.7 becomes
     * 41.
     */
    public int getDimen(int id) {
        return (int) context.getResources().getDimension(id);
    }
}
