package com.zalmevik.hiphone.webappbase.utils;

import android.graphics.drawable.Drawable;

/**
 * One entry of the share menu: a name and its icon.
 */
public class AppInfo {
    private final String mName;
    private final Drawable mIcon;

    public AppInfo(String name, Drawable icon) {
        mName = name;
        mIcon = icon;
    }

    public String getName() {
        return mName;
    }

    public Drawable getIcon() {
        return mIcon;
    }
}
