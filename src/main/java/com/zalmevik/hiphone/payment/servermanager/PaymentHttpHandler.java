/*
 * Queues payment server calls on one background thread and hands the results back through a
 * Handler. Each call takes the current PaymentServiceManager, maps the task name to a reply class,
 * posts the form and parses the JSON with Gson. The caller's Handler gets a message whose obj is
 * that bean, or null.
 */
package com.zalmevik.hiphone.payment.servermanager;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalmevik.hiphone.payment.bean.CardPayResult;
import com.zalmevik.hiphone.payment.bean.Md5VerificationResult;
import com.zalmevik.hiphone.payment.bean.UploadTradeInfoResult;
import com.zalmevik.hiphone.payment.util.PayConst;
import com.zalmevik.hiphone.payment.util.PayLog;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs payment tasks off the main thread and posts each result bean (null when the server gave
 * none) to the caller's Handler under the caller's what.
 */
public class PaymentHttpHandler {

    private static final String TAG = "PaymentHttpHandler";

    private static PaymentHttpHandler instance;

    /**
     * With a single thread, tasks run one at a time in the order they were submitted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Gson mGson = new Gson();

    private PaymentHttpHandler() {
    }

    public static synchronized PaymentHttpHandler getInstance() {
        if (instance == null) {
            instance = new PaymentHttpHandler();
        }
        return instance;
    }

    public void sendRequestWithIndex(final Handler handler, final int what, final String task,
            final HashMap<String, String> params) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                PaymentServiceManager service = PaymentServiceManager.current();
                Class<?> type = resultType(task);
                // Before the first getInstance, or for a task with no reply class, no request is
                // sent and null is posted.
                if (service != null && type != null) {
                    String reply = service.request(task, params);
                    PayLog.d(TAG, task + " reply: " + reply);
                    if (reply != null) {
                        try {
                            result = mGson.fromJson(reply, type);
                        } catch (JsonParseException e) {
                            PayLog.e(TAG, task + " bad reply: " + e.getMessage());
                        }
                    }
                }
                // Posted after a failed request as well as a successful one, so the caller treats
                // a null obj as failure; the Handler's looper decides which thread handles it.
                handler.obtainMessage(what, result).sendToTarget();
            }
        });
    }

    private static Class<?> resultType(String task) {
        // A task with no entry here returns null and is never sent.
        if (PayConst.MD5_VERIFICATION.equals(task)) {
            return Md5VerificationResult.class;
        } else if (PayConst.TASK_GETCARDPAYINFO.equals(task)) {
            return CardPayResult.class;
        } else if (PayConst.TASK_ULOADTRADEINFO.equals(task)) {
            return UploadTradeInfoResult.class;
        }
        return null;
    }
}
