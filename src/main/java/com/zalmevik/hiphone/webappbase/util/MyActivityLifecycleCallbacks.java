/*
 * The list is filled on create and emptied on destroy, so it holds the live activities this
 * callback has seen; an activity created before the callback is registered with the Application is
 * never added. The list is static and shared by all instances.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of live activities, so UtilTools.exit can finish them all.
 */
public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> sActivities = new ArrayList<Activity>();

    static void finishAll() {
        // The loop walks a copy, so removals made by onActivityDestroyed cannot disturb it.
        for (Activity activity : new ArrayList<Activity>(sActivities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sActivities.remove(activity);
    }
}
