package com.zalmevik.ms.fly2tv.mediacenter;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Platform gesture detector that also tells its listener when the finger goes up.
 */
public class GestureDetector {

	public static class SimpleOnGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
		public boolean onUp(MotionEvent e) {
			return false;
		}
	}

	private android.view.GestureDetector mDetector;
	private SimpleOnGestureListener mListener;

	public GestureDetector(Context context, SimpleOnGestureListener listener) {
		mListener = listener;
		mDetector = new android.view.GestureDetector(context, listener);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = mDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			handled = mListener.onUp(event) || handled;
		}
		return handled;
	}
}
