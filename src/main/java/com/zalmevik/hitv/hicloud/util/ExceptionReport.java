/*
 * Keeps one reporter per pair of app key and device id in a static map, which the synchronized
 * getExceptionReport guards. reportInfo builds the form on the caller's thread and queues the
 * upload on one shared worker thread, so reports go out one at a time in the order they were
 * given.
 */
package com.zalmevik.hitv.hicloud.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends event and exception logs (key/value maps) to the log collector, one POST per report on a
 * worker thread, with the app key and device id of the reporter.
 */
public class ExceptionReport {

    static final String REPORT_URL = "http://log.example/log/report";

    /**
     * The key joins app key and device id with "|", e.g. "k1|d9".
     */
    private static final Map<String, ExceptionReport> sReports = new HashMap<String, ExceptionReport>();
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final OkHttpClient sClient = new OkHttpClient();

    private final String mAppKey;
    private final String mDeviceId;

    private ExceptionReport(String appKey, String deviceId) {
        mAppKey = appKey;
        mDeviceId = deviceId;
    }

    /**
     * The context argument is not read; only appKey and deviceId select the instance.
     */
    public static synchronized ExceptionReport getExceptionReport(Context context, String appKey, String deviceId) {
        String key = appKey + "|" + deviceId;
        ExceptionReport report = sReports.get(key);
        if (report == null) {
            report = new ExceptionReport(appKey, deviceId);
            sReports.put(key, report);
        }
        return report;
    }

    public void reportInfo(HashMap<String, String> info) {
        if (info == null) {
            return;
        }
        // The form is filled here, before queuing, so later changes to the caller's map do not
        // alter a report already queued.
        final FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : info.entrySet()) {
            // Entries with a null key or value are skipped instead of failing the whole report.
            if (e.getKey() != null && e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        // These fields are added after the caller's entries, so a caller key named appKey would be
        // sent twice; a null field is sent as the text "null".
        body.add("appKey", String.valueOf(mAppKey)).add("deviceId", String.valueOf(mDeviceId));
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = sClient.newCall(new Request.Builder().url(REPORT_URL)
                            .post(body.build()).build()).execute();
                    // The reply body is never read, but it is closed to free the connection.
                    response.close();
                } catch (Exception e) {
                    // A failed upload is only logged; it is not retried.
                    SDKUtil.LogD("ExceptionReport", "report failed: " + e);
                }
            }
        });
    }
}
