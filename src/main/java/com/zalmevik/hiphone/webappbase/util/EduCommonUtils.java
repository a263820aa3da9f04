/*
 * Bundles static helpers: Gson conversion between JSON and objects, a foreground check on the top
 * running task, an asynchronous host-name lookup that reports its IP through GetAlbeRioIPCallback,
 * and query-string editing. Both URL editors rely on indexOfParam, which accepts a parameter only
 * at the start of the string or right after '?' or '&'. Apart from the log tag the helpers keep no
 * state.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.net.InetAddress;
import java.util.List;

public class EduCommonUtils {
    private static final String TAG = EduCommonUtils.class.getSimpleName();

    /**
     * Returns null instead of throwing when jsonStr is malformed or does not fit tClass, so
     * callers must check for null.
     */
    public static <T> T jsonToObject(Class<T> tClass, String jsonStr) {
        T tData = null;
        try {
            Gson gson = new Gson();
            tData = gson.fromJson(jsonStr, tClass);
        } catch (Exception e) {
        }
        return tData;
    }

    /**
     * Returns an empty string when serialization throws.
     */
    public static String objectToJson(Object object) {
        String jsonStr = "";
        Gson gson = new Gson();
        try {
            jsonStr = gson.toJson(object);
            Log.i(TAG, " object to json " + jsonStr);
        } catch (Exception e) {
            Log.i(TAG, "object to json failed" + e.getMessage());
        }
        return jsonStr;
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package; an
     * empty task list counts as being in front.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                Log.d(TAG, "JHX APP is in backgroud===============");
                return true;
            }
        }
        Log.d(TAG, "JHX APP is on the front===============");
        return false;
    }

    private static void getInternetAddress(final String host,
                                           final GetAlbeRioIPCallback callback) {

        // An empty or null host returns at once, and the callback is never called.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        Log.d(TAG, "host:" + host);
        // InetAddress.getByName may block on the network, so it runs on a new thread; the callback
        // is therefore invoked on that worker thread, with null when resolution failed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String hostIP = null;
                try {
                    InetAddress hostAddress = InetAddress.getByName(host);
                    hostIP = hostAddress.getHostAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG,
                            "getInternetAddress  has exception:" + e.getMessage());
                }


                Log.d(TAG, "getInternetAddress,IP:" + hostIP);
                if (callback != null) {
                    callback.getAlbeRioIPStr(hostIP);
                }
            }
        }).start();

    }


    public static void getAlberioIP(final String domain,
                                   final GetAlbeRioIPCallback callback) {
        getInternetAddress(domain, callback);
    }


    /**
     * Swaps the value of an existing parameter and keeps everything from the next '&' on; a
     * missing parameter leaves the URL unchanged. Example: a?x=1&y=2 with x and 9 gives start 2,
     * prefix a?, then x=9, end 5, then &y=2, so the result is a?x=9&y=2.
     */
    public static String replaceURLParamValue(String url, String param, String paramValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param) || TextUtils.isEmpty(paramValue)) {
            return url;
        }
        int start = indexOfParam(url, param);
        if (start != -1) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(url.substring(0, start));
            stringBuilder.append(param).append("=").append(paramValue);
            int end = url.indexOf("&", start);
            if (end != -1) {
                stringBuilder.append(url.substring(end));
            }
            url = stringBuilder.toString();
        }
        return url;
    }

    public static String deleteURLParamValue(String url, String param) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }
        int start = indexOfParam(url, param);
        if (start != -1) {
            StringBuilder stringBuilder = new StringBuilder();
            int end = url.indexOf("&", start);
            // When the parameter is last, the cut ends one character earlier so that the '?' or
            // '&' before it is removed too. Example: removing y from a?x=1&y=2 gives a?x=1, and
            // removing x gives a? plus y=2, which is a?y=2.
            stringBuilder.append(url.substring(0, end == -1 && start > 0 ? start - 1 : start));
            if (end != -1) {
                stringBuilder.append(url.substring(end + 1));
            }
            url = stringBuilder.toString();
        }
        return url;
    }

    private static int indexOfParam(String url, String param) {
        String key = param + "=";
        int start = url.indexOf(key);
        // Skips hits that end a longer name. In bx=1&x=2 with x, the hit at 1 follows b, so the
        // search resumes and stops at 5, after '&'. A hit at index 0 is accepted, and -1 means
        // absent.
        while (start > 0 && url.charAt(start - 1) != '?' && url.charAt(start - 1) != '&') {
            start = url.indexOf(key, start + 1);
        }
        return start;
    }

}
