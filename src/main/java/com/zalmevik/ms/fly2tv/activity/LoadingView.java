package com.zalmevik.ms.fly2tv.activity;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Spinner the live player shows while it loads.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
