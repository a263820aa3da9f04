/*
 * Turns a tap on a page other than the current one into a page switch. On ACTION_UP,
 * dispatchTouchEvent asks viewOfClickOnScreen for the child under the touch's raw x; if that
 * child's index differs from getCurrentItem(), it calls setCurrentItem with that index and
 * consumes the event, otherwise ViewPager handles the event as usual.
 */
package com.zalmevik.ms.fly2tv.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmallViewPager extends ViewPager {
    private static final String TAG = "SmallViewPager";
      
    public SmallViewPager(Context context) {
        super(context);
    }
  
    public SmallViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
  
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			Log.d(TAG, "dispatchTouchEvent ACTION_UP");
			View view = viewOfClickOnScreen(ev);
			int currentItem = getCurrentItem();
			Log.d(TAG, "currentItem ==  " + currentItem);

			if (view != null) {
				// The child index is used directly as the item position.
				if (currentItem != this.indexOfChild(view)) {
					Log.d(TAG,
							"SET indexOfChild(view) ==  "
									+ this.indexOfChild(view));
					this.setCurrentItem(this.indexOfChild(view));
					return true;
				} else {
					return super.dispatchTouchEvent(ev);
				}
			}
		}
		return super.dispatchTouchEvent(ev);

	}
  
  
    /**
     * Returns the first hit child whose left and right screen edges strictly enclose the raw x, or
     * null if none does; y is not compared. With children at x 0 to 400 and 400 to 800, a tap at
     * exactly 400 matches neither.
     */
    private View viewOfClickOnScreen(MotionEvent ev) {
        View child = null;
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // the first two children are checked in swapped order
            if (i == 0 && childCount > 1) {
				child = this.getChildAt(1);
			} else if (i == 1) {
				child = this.getChildAt(0);
			} else {
				child = this.getChildAt(i);
			}

            int[] location = new int[2];
            child.getLocationOnScreen(location);
            int left = location[0];
            int right = left + child.getWidth();
            float x = ev.getRawX();
            ev.getY();
            if (x > left && x < right) {
				if (i == 0) {
					return this.getChildAt(0);
				} else if (i == 1) {
					return this.getChildAt(1);
				}
				return child;
			}
        }
        return null;
    }
}
