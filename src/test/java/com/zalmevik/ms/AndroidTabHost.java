package com.zalmevik.ms;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: lets Android's own TabHost code run (Robolectric's ShadowTabHost puts the tab indicators into the
 * TabHost instead of its TabWidget). Named in robolectric.properties; they implement nothing.
 */
@Implements(TabHost.class)
public class AndroidTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
