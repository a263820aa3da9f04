package com.zalmevik.ms.fly2tv.recycler.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for lists nested in a home row: the row gives it its full height, so it never scrolls.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
