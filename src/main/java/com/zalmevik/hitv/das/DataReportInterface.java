/*
 * Reads the log domain, app key and device id from the parameter map and sends requests to that
 * domain over HTTP with OkHttp. startDataReportApp fetches the package's strategy on a single
 * worker thread and stores it in a static field, shared by all instances and read through
 * getAppStrategyList. The two log writers post form bodies on the caller's thread and pass the
 * reply text to PsLogParser. Every request carries the token from the token interface, or an empty
 * value when none is available.
 */
package com.zalmevik.hitv.das;

import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.hitv.das.util.PsLogParser;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Data report client: fetches the app's report strategy from the log domain, then sends report
 * and exception logs there (XML replies, read by PsLogParser).
 */
public class DataReportInterface {

    /**
     * Volatile because the worker thread writes it and any thread may read it; being static, the
     * last fetch by any instance wins.
     */
    private static volatile AppStrategyInfoList sAppStrategyList;

    private final String mLogDomain;
    private final String mAppKey;
    private final String mDeviceId;
    private DataReportGetTokenInterface mTokenInterface;
    /**
     * Timeouts of 10 s to connect and 15 s to read limit how long a blocking log write can hold
     * its thread.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    /**
     * A single thread, so strategy fetches run one at a time in the order requested.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public DataReportInterface(HashMap<String, Object> params) {
        mLogDomain = String.valueOf(params.get(Global.LOG_DOMAINNAME));
        mAppKey = String.valueOf(params.get(Global.THIRD_APPKEY));
        mDeviceId = String.valueOf(params.get(Global.DEVICE_ID));
    }

    /**
     * The strategy fetched by startDataReportApp; null until it has arrived.
     */
    public static AppStrategyInfoList getAppStrategyList() {
        return sAppStrategyList;
    }

    public void setTokenInterface(DataReportGetTokenInterface tokenInterface) {
        mTokenInterface = tokenInterface;
    }

    /**
     * Fetches the report strategy of the package on a worker thread.
     */
    public void startDataReportApp(final String packageName) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Values added through the builder are percent-encoded, and the token is read when
                // the task runs, not when it is queued.
                HttpUrl url = HttpUrl.parse("http://" + mLogDomain + "/das/getAppStrategy").newBuilder()
                        .addQueryParameter("packageName", packageName)
                        .addQueryParameter("appKey", mAppKey)
                        .addQueryParameter("deviceId", mDeviceId)
                        .addQueryParameter("accessToken", token())
                        .build();
                try {
                    // A non-2xx or body-less reply passes null to the parser, and any exception
                    // leaves the previous strategy in place.
                    sAppStrategyList = PsLogParser.getAppStrategy(execute(new Request.Builder().url(url).build()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends one report log (blocking).
     */
    public void writeReprotLog(String log) {
        try {
            // Runs on the calling thread; Android refuses network calls on the main thread, so
            // callers need a worker thread.
            PsLogParser.reportTerminal(post("/das/reportLog", log));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one exception log (blocking).
     */
    public void writeExceptionLog(String log) {
        try {
            PsLogParser.reportException(post("/das/reportException", log));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String post(String path, String log) throws Exception {
        // A null log is sent as an empty field, and the token is fetched anew for each request.
        FormBody body = new FormBody.Builder()
                .add("log", log == null ? "" : log)
                .add("appKey", mAppKey)
                .add("deviceId", mDeviceId)
                .add("accessToken", token())
                .build();
        return execute(new Request.Builder().url("http://" + mLogDomain + path).post(body).build());
    }

    private String token() {
        // A missing token interface and a null token are treated alike, so the accessToken field
        // is sent empty in both cases.
        String token = mTokenInterface == null ? null : mTokenInterface.getToken();
        return token == null ? "" : token;
    }

    private String execute(Request request) throws Exception {
        Response response = mClient.newCall(request).execute();
        try {
            // Non-2xx or body-less replies give null. The body is read in full before the finally
            // block closes the response and releases the connection.
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } finally {
            response.close();
        }
    }
}
