/*
 * Draws the normal ImageView rendering into an offscreen bitmap, then paints that bitmap as a
 * shader fill of a circle or a rounded rectangle, so everything outside the shape stays
 * transparent. Shape and radius are read once from XML attributes in the constructor.
 */
package com.zalmevik.ms.fly2tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalmevik.ms.fly2tv.R;

/**
 * ImageView that shows its picture as a circle (type 0) or a rectangle with rounded corners of the
 * given radius (type 1).
 */
public class RoundImageView extends ImageView {
	private static final int TYPE_CIRCLE = 0;
	private int mType;
	private int mRadius;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		mType = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		// Defaults to 10dp in pixels; at density 2.0 that is 20px.
		mRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_radius,
				(int) (10 * getResources().getDisplayMetrics().density));
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// With no picture or no size yet, plain drawing is used, which also keeps createBitmap
		// from being called with a zero size.
		if (getDrawable() == null || w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		// the picture as ImageView would draw it, then cut to the shape
		Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		super.onDraw(new Canvas(picture));
		mPaint.setShader(new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		if (mType == TYPE_CIRCLE) {
			// Circle on the smaller side: for 200x100 it is centred at (100,50) with radius 50.
			canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
		} else {
			canvas.drawRoundRect(0, 0, w, h, mRadius, mRadius, mPaint);
		}
	}
}
