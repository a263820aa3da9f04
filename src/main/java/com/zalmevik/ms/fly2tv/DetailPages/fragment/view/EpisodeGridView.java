/*
 * A GridView whose measured height is capped at 550 pixels, plus two helpers that test whether a
 * given grid is scrolled fully to its top or bottom edge.
 */
package com.zalmevik.ms.fly2tv.DetailPages.fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class EpisodeGridView extends GridView {

    public EpisodeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EpisodeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets the grid be shorter than 550 when its content is smaller, but never taller.
        // The width spec passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                550, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 判断GridView滑到顶部
     */
    public boolean isGirdViewReachTopEdge(GridView gridView) {
        boolean result = false;
        if (gridView.getFirstVisiblePosition() == 0) {
            View topChildView = gridView.getChildAt(0);
            // The grid counts as at the top only when item 0 is visible and its view starts at y
            // 0. A grid with no children gives false.
            result = topChildView != null && topChildView.getTop() == 0;
        }

        return result;
    }

    /**
     * 判断GridView滑到底部
     */
    public boolean isGirdViewReachBottomEdge(GridView gridView) {
        boolean result = false;
        if (gridView.getLastVisiblePosition() == (gridView.getCount() - 1)) {
            // Child indexes count only visible views, so the last visible position minus the first
            // gives the last child's index. For example, positions 8 to 11 map to child 3.
            View bottomChildView = gridView.getChildAt(gridView.getLastVisiblePosition()
                    - gridView.getFirstVisiblePosition());
            result = (bottomChildView.getBottom() <= gridView.getHeight());
        }

        return result;
    }
}
