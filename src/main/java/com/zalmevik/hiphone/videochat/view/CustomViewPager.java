/*
 * ViewPager whose swipe and keyboard paging are switched off, so the page changes only when code
 * selects one. isNotScroll has no setter and never changes, so this holds for every instance.
 */
package com.zalmevik.hiphone.videochat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	
	// Paging by touch and key is disabled while this is true
	private boolean isNotScroll = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		// Returning false reports the key as unhandled, so it goes on to other handlers instead of
		// paging.
		return isNotScroll ? false :super.executeKeyEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isNotScroll ? false :super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting lets touches reach child views, and onTouchEvent returning false
		// refuses the gesture for the pager itself.
		return isNotScroll ? false :super.onInterceptTouchEvent(ev);
	}
}
