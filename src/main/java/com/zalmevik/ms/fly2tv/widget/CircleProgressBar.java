/*
 * Draws a progress ring sized to the view. A light gray full circle comes first, then a green arc
 * from the top, clockwise, over the progress share of mMax, then the whole-number percentage
 * centred inside. setMax and setProgress only store their values and invalidate; all geometry is
 * recomputed in onDraw.
 */
package com.zalmevik.ms.fly2tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, with the percentage in its middle.
 */
public class CircleProgressBar extends View {
    private int mMax = 100;
    private int mProgress = 0;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 200x100 view: stroke 10, radius 40, centre (100, 50). The radius is pulled in by
        // the stroke so the ring's outer edge stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.rgb(0x2e, 0xb8, 0x5c));
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(radius / 2);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // mMax must not be 0. The integer division truncates, so progress 2 of a max of 3 shows
        // 66%.
        int percent = mProgress * 100 / mMax;
        canvas.drawText(percent + "%", cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
