/*
 * Static front end that forwards session, event, user-property and page calls to a shared
 * AnalyticsTracker. Every forwarding method first calls initialize with the context it receives,
 * so the tracker is fetched again from AnalyticsTracker.getInstance before each use and needs no
 * separate setup step. shutdown closes the tracker and clears the field.
 */
package com.selnofen;

import android.content.Context;

import java.util.Map;

public class Analytics {

    /**
     * Set by initialize and cleared by shutdown; because each forwarding method calls initialize
     * first, a call made after shutdown fetches a tracker again.
     */
    private static AnalyticsTracker tracker;

    public static void initialize(Context context) {
        tracker = AnalyticsTracker.getInstance(context);
    }

    public static void shutdown() {
        if (tracker != null) {
            tracker.close();
            tracker = null;
        }
    }

    public static void startSession(Context context) {
        initialize(context);
        tracker.startSession();
    }

    public static void endSession(Context context) {
        initialize(context);
        tracker.endSession();
    }

    public static void trackEvent(Context context, String eventID, Map<String, String> params) {
        initialize(context);
        // A null label is the only thing that separates this call from trackEventWithLabel, which
        // hands its label to the same tracker method.
        tracker.trackEvent(eventID, params, null);
    }

    public static void trackEventWithLabel(Context context, String eventID, Map<String, String> params, String label) {
        initialize(context);
        tracker.trackEvent(eventID, params, label);
    }

    public static void trackTimedEvent(Context context, String eventID, Map<String, String> params, String label) {
        initialize(context);
        tracker.trackTimedEvent(eventID, params, label);
    }

    public static void setUserProperty(Context context,String propertyName,String value){
    	initialize(context);
    	tracker.setUserProperty(propertyName, value);
    }
    public static void trackPageEvent(Context context, String eventID, Map<String, String> params, String label){
    	initialize(context);
    	tracker.trackPageEvent(eventID, params, label);
    }
}
