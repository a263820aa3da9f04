package com.zalmevik.hiphone.payment.servermanager;

import com.zalmevik.hiphone.paysdk.HiPayInfo;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Talks to the payment server: each task is a form POST to http://domain/task carrying the
 * user's token and language; the reply is JSON.
 */
public class PaymentServiceManager {

    private static PaymentServiceManager instance;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private HiPayInfo mHiPayInfo;

    private PaymentServiceManager(HiPayInfo info) {
        mHiPayInfo = info;
    }

    public static synchronized PaymentServiceManager getInstance(HiPayInfo info) {
        if (instance == null) {
            instance = new PaymentServiceManager(info);
        } else {
            instance.refreshInfo(info);
        }
        return instance;
    }

    /** The manager made by getInstance, or null before the first one. */
    static synchronized PaymentServiceManager current() {
        return instance;
    }

    public synchronized void refreshInfo(HiPayInfo info) {
        mHiPayInfo = info;
    }

    /**
     * Sends one task; the reply text, or null when the server gives no answer.
     */
    String request(String task, Map<String, String> params) {
        HiPayInfo info;
        synchronized (this) {
            info = mHiPayInfo;
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        if (info.getToken() != null) {
            body.add("accessToken", info.getToken());
        }
        if (info.getLanguageId() != null) {
            body.add("languageId", info.getLanguageId());
        }
        Request request = new Request.Builder()
                .url("http://" + info.getDomainName() + "/" + task)
                .post(body.build())
                .build();
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
