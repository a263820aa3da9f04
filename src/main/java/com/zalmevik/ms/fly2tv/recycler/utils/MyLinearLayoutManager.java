package com.zalmevik.ms.fly2tv.recycler.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list of the home page and of the rows nested in it. It must keep scrolling: the home
 * list itself uses it; nested lists get their full height from the template and so never scroll.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
