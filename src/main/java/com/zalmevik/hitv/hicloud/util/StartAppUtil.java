/*
 * Parses the launch description once and builds a single Intent from it: first the action or
 * launcher intent, then data, flags, extras and bundle entries. The activity is then started from
 * the given context. Any parse or start error is caught and reported as false.
 */
package com.zalmevik.hitv.hicloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Starts another app from a launch description:
 * {"Package","IntentAction","IntentUrlData","IntentFlags":[..],"Extras":[{key,value}],
 * "BundleInfo":[{key,value}]}. Without an action the package's launcher activity is started.
 */
public class StartAppUtil {

    /**
     * True when an activity was started.
     */
    public static boolean startApp(Context context, String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // optString with a null fallback yields null for an absent key.
            String pkg = jo.optString("Package", null);
            String action = jo.optString("IntentAction", null);
            Intent intent;
            if (SDKUtil.isEmpty(action)) {
                // Without an action, the launcher intent is null when the package is not installed
                // or has no launcher activity.
                intent = SDKUtil.isEmpty(pkg) ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
                if (intent == null) {
                    return false;
                }
            } else {
                intent = new Intent(action);
                if (!SDKUtil.isEmpty(pkg)) {
                    // A package name limits the action to that app's activities.
                    intent.setPackage(pkg);
                }
            }
            String data = jo.optString("IntentUrlData", null);
            if (!SDKUtil.isEmpty(data)) {
                intent.setData(Uri.parse(data));
            }
            JSONArray flags = jo.optJSONArray("IntentFlags");
            for (int i = 0; flags != null && i < flags.length(); i++) {
                // Integer.decode accepts decimal or "0x" hex, e.g. "0x10000000" is
                // FLAG_ACTIVITY_NEW_TASK; other text throws and ends in false.
                intent.addFlags(Integer.decode(flags.getString(i)));
            }
            JSONArray extras = jo.optJSONArray("Extras");
            for (int i = 0; extras != null && i < extras.length(); i++) {
                JSONObject e = extras.getJSONObject(i);
                // A missing key throws and ends in false; a missing value is put as "".
                intent.putExtra(e.getString("key"), e.optString("value"));
            }
            JSONArray bundleInfo = jo.optJSONArray("BundleInfo");
            if (bundleInfo != null) {
                Bundle bundle = new Bundle();
                for (int i = 0; i < bundleInfo.length(); i++) {
                    JSONObject e = bundleInfo.getJSONObject(i);
                    bundle.putString(e.getString("key"), e.optString("value"));
                }
                // Bundle entries are merged into the intent's extras, so they replace any Extras
                // entry with the same key.
                intent.putExtras(bundle);
            }
            // Starting from a context that is not an Activity needs a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            SDKUtil.LogD("StartAppUtil", "cannot start " + json + ": " + e);
            return false;
        }
    }
}
