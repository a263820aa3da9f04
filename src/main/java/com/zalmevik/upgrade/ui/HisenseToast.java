/*
 * Shows a short toast with a white-on-frame text view at the bottom centre. Only one toast is kept
 * at a time: the previous one is cancelled before a new one is built.
 */
package com.zalmevik.upgrade.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.upgrade.R;
import com.zalmevik.upgrade.util.SUSLog;

public class HisenseToast {

	private static final String TAG = HisenseToast.class
			.getSimpleName() + "Tag";

	/**
	 * Holds the last toast so that the next show or cancel call can dismiss it.
	 */
	private static Toast sToast = null;

	/**
	 * Hisense sytle Toast
	 * 
	 * @param context
	 * @param textId : id of string
	 */
	public static void show(Context context, int textId) {
		SUSLog.d(TAG, "textId = " + textId);
		// Resolves the string resource and delegates to the text overload.
		show(context, context.getResources().getString(textId));
	}

	/**
	 * Hisense sytle Toast
	 * 
	 * @param context
	 * @param text : string to be shown
	 */
	public static void show(Context context, String text) {
		SUSLog.d(TAG, "show(Context context = " + context + ", String text = " + text + ")");
		if (null != context) {
			if (null != sToast) {
				sToast.cancel();
			}
			sToast = new Toast(context);
			TextView tv = new TextView(context);
			tv.setBackgroundResource(R.drawable.toast_frame);
			tv.setTextColor(Color.WHITE);
			tv.setText(text);
			tv.setTextSize(16);
			tv.setPadding(20, 20, 20, 20);
			// A duration of 0 is Toast.LENGTH_SHORT.
			sToast.setDuration(0);
			// The toast is centred horizontally and raised 30 pixels from the bottom edge.
			sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30);
			sToast.setView(tv);
			sToast.show();
		} else {
			SUSLog.d(TAG, "context is null");
		}
	}

	/**
	 * cancel the Hisense sytle Toast
	 */
	public static void cancel() {
		SUSLog.d(TAG, "cancel()");
		if (null != sToast) {
			sToast.cancel();
		}
	}
}
