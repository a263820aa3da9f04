/*
 * getShareAppList queries the apps that take a plain-text send, keeps their ResolveInfo list and
 * returns labels and icons in the same order. A position picked from that list therefore maps back
 * to one app. createShare must come after it: before the first query the list is empty and every
 * position is ignored.
 */
package com.zalmevik.hiphone.webappbase.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that take shared text, and a share of a page to one of them.
 */
public class ShareUtil {
    private final Activity mActivity;
    private List<ResolveInfo> mShareApps = new ArrayList<ResolveInfo>();

    public ShareUtil(Activity activity) {
        mActivity = activity;
    }

    private static Intent getTextIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return intent;
    }

    public List<AppInfo> getShareAppList() {
        PackageManager pm = mActivity.getPackageManager();
        // The stored list is replaced on each query, so positions refer to the latest one.
        mShareApps = pm.queryIntentActivities(getTextIntent(), 0);
        List<AppInfo> list = new ArrayList<AppInfo>();
        for (ResolveInfo info : mShareApps) {
            list.add(new AppInfo(String.valueOf(info.loadLabel(pm)), info.loadIcon(pm)));
        }
        return list;
    }

    /**
     * Shares the page to the app at pos of the last getShareAppList.
     */
    public void createShare(String title, String url, int pos) {
        if (pos < 0 || pos >= mShareApps.size()) {
            return;
        }
        ResolveInfo info = mShareApps.get(pos);
        Intent intent = getTextIntent();
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // Setting the component sends the intent straight to that activity, with no chooser.
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        mActivity.startActivity(intent);
    }
}
