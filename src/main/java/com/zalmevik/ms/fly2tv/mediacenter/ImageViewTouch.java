package com.zalmevik.ms.fly2tv.mediacenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Zoomable page of the image viewer. The shown matrix is a base matrix that fits the bitmap into
 * the view, followed by the user's zoom and pan; getScale() is the zoom on top of the fit
 * (1 = fitted), kept between mMinZoom and mMaxZoom by the callers.
 */
public class ImageViewTouch extends ImageView {

	/**
	 * The bitmap on show (it may be null after clear()).
	 */
	public static class DisplayedBitmap {
		private Bitmap mBitmap;

		public Bitmap getBitmap() {
			return mBitmap;
		}

		public void recycle() {
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}
	}

	public final DisplayedBitmap mBitmapDisplayed = new DisplayedBitmap();
	public float mMinZoom = 1f;
	public float mMaxZoom = 1f;
	/** Scale of the fit: below 1 when the bitmap was larger than the view. */
	public float mBaseZoom = 1f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private boolean mPendingReset;

	public ImageViewTouch(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed || mPendingReset) {
			mPendingReset = false;
			setBaseMatrix();
			setImageMatrix(getImageViewMatrix());
		}
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmapDisplayed.mBitmap = bitmap;
		super.setImageBitmap(bitmap);
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		if (getWidth() <= 0) {
			mPendingReset = true;
			return;
		}
		setBaseMatrix();
		setImageMatrix(getImageViewMatrix());
	}

	public void clear() {
		setImageBitmapResetBase(null, true);
	}

	private void setBaseMatrix() {
		mBaseMatrix.reset();
		Bitmap bitmap = mBitmapDisplayed.mBitmap;
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
			mBaseZoom = 1f;
			mMaxZoom = 1f;
			return;
		}
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		mBaseZoom = Math.min(viewWidth / w, viewHeight / h);
		mBaseMatrix.postScale(mBaseZoom, mBaseZoom);
		mBaseMatrix.postTranslate((viewWidth - w * mBaseZoom) / 2f, (viewHeight - h * mBaseZoom) / 2f);
		// Up to four times the bitmap's own pixels, and at least twice the fitted size.
		mMaxZoom = Math.max(4f / mBaseZoom, 2f);
	}

	public Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	public float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	/**
	 * Zooms around the view's centre, clamped to mMaxZoom, then centres the image.
	 */
	public void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	private void zoomTo(float scale, float centerX, float centerY) {
		zoomToNoCenter(scale, centerX, centerY);
		center(true, true);
	}

	/**
	 * Moves the point towards the centre and zooms there.
	 */
	public void zoomToPoint(float scale, float pointX, float pointY) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		panBy(cx - pointX, cy - pointY);
		zoomTo(scale, cx, cy);
	}

	/**
	 * Zooms around the point, clamped to mMaxZoom, without centring.
	 */
	public void zoomToNoCenter(float scale, float centerX, float centerY) {
		zoomToNoCenterValue(Math.min(scale, mMaxZoom), centerX, centerY);
	}

	/**
	 * Zooms around the point to exactly this scale, without centring.
	 */
	public void zoomToNoCenterValue(float scale, float centerX, float centerY) {
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Animates the view from the relative size from to to around the point (the snap back after
	 * a pinch beyond the limits).
	 */
	public void zoomToNoCenterWithAni(float from, float to, float centerX, float centerY) {
		ScaleAnimation animation = new ScaleAnimation(from, to, from, to, centerX, centerY);
		animation.setDuration(200);
		startAnimation(animation);
	}

	/**
	 * Centres an image smaller than the view and closes gaps at the edges of a larger one.
	 */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = mBitmapDisplayed.mBitmap;
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = 0;
		float deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			if (rect.height() < viewHeight) {
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (rect.width() < viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		panBy(deltaX, deltaY);
	}

	public void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}
}
