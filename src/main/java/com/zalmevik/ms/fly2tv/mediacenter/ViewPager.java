/*
 * Tells its listener both the newly selected page and the page selected before it.
 * setOnPageChangeListener wraps the caller's listener in a support-library listener that remembers
 * the last selected position. Scroll callbacks pass through unchanged.
 */
package com.zalmevik.ms.fly2tv.mediacenter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the image viewer. Its page listener is also told the page shown before.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public interface OnPageChangeListener {
		void onPageSelected(int position, int prePosition);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageScrollStateChanged(int state);
	}

	private android.support.v4.view.ViewPager.OnPageChangeListener mForwarder;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only one forwarder is kept: the previous one is removed first, so a second call replaces the
	 * listener rather than adding another.
	 */
	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		if (mForwarder != null) {
			removeOnPageChangeListener(mForwarder);
		}
		mForwarder = new android.support.v4.view.ViewPager.OnPageChangeListener() {
			// Starts at the page that is current when the listener is set. For example, on page 2
			// a swipe to 3 reports (3, 2), then a swipe to 4 reports (4, 3).
			private int mPrePosition = getCurrentItem();

			@Override
			public void onPageSelected(int position) {
				int prePosition = mPrePosition;
				mPrePosition = position;
				listener.onPageSelected(position, prePosition);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		};
		addOnPageChangeListener(mForwarder);
	}
}
