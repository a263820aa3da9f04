/*
 * List view whose height is capped, with helpers that tell whether a given list is scrolled fully
 * to its top or bottom.
 */
package com.zalmevik.ms.fly2tv.DetailPages.fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class EpisodeListView extends ListView {

    public EpisodeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EpisodeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As EpisodeGridView: sized to the content, at most 550 raw pixels; the rest scrolls.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                550, MeasureSpec.AT_MOST);
        // The parent's height spec is replaced, so the list takes its content height, capped at
        // 550, whatever room the layout offers.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 判断ListView滑到顶部
     */
    public boolean isListViewReachTopEdge(ListView listView) {
        boolean result = false;
        // It counts as top only when row 0 is shown and its view starts at y 0; an empty list with
        // no child counts as top.
        if (listView.getFirstVisiblePosition() == 0) {
            View topChildView = listView.getChildAt(0);
            result = topChildView == null || topChildView.getTop() == 0;
        }
        return result;
    }

    /**
     * 判断ListView滑到底部
     */
    public boolean isListViewReachBottomEdge(ListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // getChildAt indexes visible children only, so the last row's child index is
            // lastVisible minus firstVisible, e.g. 19 - 12 = 7.
            View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition()
                    - listView.getFirstVisiblePosition());
            // An empty list has last visible -1 and count-1 -1, and the missing child makes it
            // count as bottom.
            result = (bottomChildView == null || bottomChildView.getBottom() <= listView.getHeight());
        }
        return result;
    }
}
