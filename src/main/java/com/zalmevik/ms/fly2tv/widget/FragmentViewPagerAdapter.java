/*
 * Pages a ViewPager through a fixed list of fragments: each page index maps straight to the list
 * entry of the same index, and the page count follows the list's size.
 */
package com.zalmevik.ms.fly2tv.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the given list, in list order.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list itself, not a copy; getItem and getCount read it on every call.
     */
    private List<Fragment> mFragmentList;

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
