/*
 * Draws a narrow vertical strip of 26 evenly spaced entries, either the letters A to Z or the
 * numbers -11 to 14, and reports touches on it. onMeasure fixes the row height from the available
 * height. onDraw and dispatchTouchEvent both use that height to map between rows and pixels. A
 * touch highlights its row, shows the entry in a centered popup and calls the listener with the
 * row index, 0 to 25.
 */
package com.sample;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class BladeView extends View {
	private TextView mPopupText;
	private PopupWindow mPopupWindow;
	private OnItemClickListener mOnItemClickListener;
	private int mTextColor;

	private int mMinCharHeight = 5;
	/**
	 * Set by onMeasure and shared by drawing and by touch hit-testing.
	 */
	private int mCharHeight = mMinCharHeight;
	/**
	 * The highlighted row, or -1 for none.
	 */
	private int choose = -1;

	private int type = 0; // 0 is letter, 1 is num

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BladeView(Context context) {
		this(context, null);

	}

	public BladeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is the padding plus 10 px, whatever the width spec says.
		int mExpectWidth = getPaddingLeft() + 10
				+ getPaddingRight();
		int mHeight = MeasureSpec.getSize(heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// 26 rows, each at least mMinCharHeight high
		int charHeigtht = mHeight / 26;
		if (charHeigtht < mMinCharHeight) {
			mHeight = mMinCharHeight * 26;
			mCharHeight = mMinCharHeight;
		} else {
			mCharHeight = charHeigtht;
		}

		setMeasuredDimension(mExpectWidth, mHeight);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int i;
		int mHeight = getMeasuredHeight();
		int mWidth = getMeasuredWidth();
		Paint mPaint = new Paint();;
		Paint mPaintLine = new Paint();

		mPaintLine.setAntiAlias(true);
		mPaintLine.setColor(0xffd7d7d7); // d7d7d7
		
		if (type == 0) {

			for (i = 0; i < 26; i++) {
				// The text is 8 px smaller than the row so that labels do not touch.
				mPaint.setTextSize(mCharHeight - 8);
				mPaint.setAntiAlias(true);
				// 65 is 'A', so rows 0 to 25 give A to Z.
				char curChar = (char) (i + 65);
				if (i == choose) {
					mPaint.setColor(0xFF4AD5B2);
					mPaint.setFakeBoldText(true);
				} else {
					mPaint.setColor(0xFFD1D0D0);
				}

				float w = mWidth / 2 - mPaint.measureText(Character.toString(curChar)) / 2;
				// Row i's baseline is at (i + 1) row heights, so each label sits at the bottom of
				// its slot.
				float h = (i + 1) * mCharHeight;

				canvas.drawText(Character.toString(curChar), w, h, mPaint);

				Rect bounds = new Rect();
				mPaint.getTextBounds(Character.toString(curChar), 0, 1, bounds);
				h += (mCharHeight - bounds.height()) / 2;

				// Reset so that the highlight color and bold do not carry over to the next row.
				mPaint.reset();
			}
		} else {

			// The row index is i + 11, which keeps the same 26 slots and matches the index - 11 in
			// showPopup.
			for (i = -11; i < 15; i++) {
				mPaint.setTextSize(mCharHeight - 8);
				mPaint.setAntiAlias(true);

				if (i + 11 == choose) {
					mPaint.setColor(0xFF4AD5B2);
					mPaint.setFakeBoldText(true);
				} else {
					mPaint.setColor(0xFFD1D0D0);
				}

				float w = mWidth / 2 - mPaint.measureText(Integer.toString(i)) / 2;
				float h = (i + 12) * mCharHeight;

				canvas.drawText(Integer.toString(i), w, h, mPaint);

				Rect bounds = new Rect();
				mPaint.getTextBounds(Integer.toString(i), 0, 1, bounds);
				h += (mCharHeight - bounds.height()) / 2;

				mPaint.reset();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);

			// For example, y = 95 with 30 px rows gives row 3, which is D or the number -8.
			int index = (int) (event.getY() / mCharHeight);

			if (index >= 0 && index < 26) {
				showPopup(index);
				// Fires on every move event inside the strip, even when the row is unchanged; the
				// listener gets the row, not the number.
				performItemClicked(index);
				choose = index;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// The popup lingers 200 ms after release, while the highlight clears at once.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissPopup();
				}
			}, 200);
			choose = -1;
			invalidate();
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	private void showPopup(int index) {

		// Created once and reused for later touches.
		if (mPopupWindow == null) {
			int height = 180;
			mPopupWindow = new PopupWindow(height, height);
			mPopupText = new TextView(getContext());
			mPopupText.setBackgroundColor(0xFF4AD5B2);
			mPopupText.setTextColor(0xFFFFFFFF);
			mPopupText.setTextSize(45);
			mPopupText.setGravity(Gravity.CENTER);
			mPopupWindow.setContentView(mPopupText);
		}

		if (type == 0) {
			String text = Character.toString((char) (index + 65));
			mPopupText.setText(text);
		} else {

			mPopupText.setText(Integer.toString(index - 11));
		}

		if (mPopupWindow.isShowing()) {
			mPopupWindow.update();
		} else {
			mPopupWindow.showAtLocation(BladeView.this.getRootView(), Gravity.CENTER, 0, 0);
		}
	}

	private void dismissPopup() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();

		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private void performItemClicked(int index) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(index);
		}
	}

	public static interface OnItemClickListener {
		void onItemClick(int index);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
