package com.zalmevik.ms.fly2tv.mediacenter;

/**
 * Adapter of the image viewer's ViewPager; pages are plain views (the View-based methods).
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
