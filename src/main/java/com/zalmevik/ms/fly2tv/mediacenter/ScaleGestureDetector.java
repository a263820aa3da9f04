/*
 * Puts a wrapper around the platform pinch detector. Touch events enter through onTouchEvent. An
 * anonymous platform listener takes each platform callback and passes it on to the caller's
 * listener, with this wrapper in place of the platform detector. getScaleFactor and isInProgress
 * read the inner detector directly.
 */
package com.zalmevik.ms.fly2tv.mediacenter;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Platform pinch detector whose listener gets the focus point of each step.
 */
public class ScaleGestureDetector {

	public static class SimpleOnScaleGestureListener {
		/**
		 * A false return, the default, tells the platform detector the step was not handled, so it
		 * keeps accumulating the scale factor until a step returns true.
		 */
		public boolean onScale(ScaleGestureDetector detector, float midX, float midY) {
			return false;
		}

		/**
		 * Returning true lets the gesture start; with false the platform detector ignores the rest
		 * of that gesture.
		 */
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}

	private android.view.ScaleGestureDetector mDetector;

	public ScaleGestureDetector(Context context, final SimpleOnScaleGestureListener listener) {
		mDetector = new android.view.ScaleGestureDetector(context,
				new android.view.ScaleGestureDetector.OnScaleGestureListener() {
					@Override
					public boolean onScale(android.view.ScaleGestureDetector detector) {
						return listener.onScale(ScaleGestureDetector.this, detector.getFocusX(), detector.getFocusY());
					}

					@Override
					public boolean onScaleBegin(android.view.ScaleGestureDetector detector) {
						return listener.onScaleBegin(ScaleGestureDetector.this);
					}

					@Override
					public void onScaleEnd(android.view.ScaleGestureDetector detector) {
						listener.onScaleEnd(ScaleGestureDetector.this);
					}
				});
	}

	public boolean onTouchEvent(MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}

	public float getScaleFactor() {
		return mDetector.getScaleFactor();
	}

	public boolean isInProgress() {
		return mDetector.isInProgress();
	}
}
