/*
 * Turns a business event into a flat map of strings and passes it to the shared ExceptionReport
 * client. That client is built once from the application context, its package name and the device
 * id. The event code is added under "eventcode" after the JSON fields.
 */
package com.zalmevik.videochat.base.util;

import android.content.Context;

import com.zalmevik.hitv.hicloud.util.ExceptionReport;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Hands the video-chat business events to the log client: the event code and each field of the
 * event's JSON.
 */
public class ExceptionReportManager {

    private static ExceptionReportManager instance;
    private final ExceptionReport mExceptionReport;

    private ExceptionReportManager(Context context) {
        Context app = context.getApplicationContext();
        // Uses the application context, so the singleton holds no activity even if getInstance is
        // first called with one.
        mExceptionReport = ExceptionReport.getExceptionReport(app, app.getPackageName(), BaseUtils.getDeviceId(app));
    }

    public static synchronized ExceptionReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExceptionReportManager(context);
        }
        return instance;
    }

    public void hiSDKBusinessLogReportMethod(String eventCode, String behaviourJson) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(behaviourJson);
            // Each value is stored as a string through optString, so nested objects and numbers
            // arrive as their text.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // Malformed JSON throws in the constructor before any key is read, so only the event
            // code is reported.
            e.printStackTrace();
        }
        // Put last, so it replaces any "eventcode" field that came from the JSON.
        map.put("eventcode", eventCode);
        mExceptionReport.reportInfo(map);
    }
}
