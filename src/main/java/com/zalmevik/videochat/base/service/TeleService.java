/*
 * Sends a video-call client's call-signalling, contact and configuration requests to a server
 * through TeleDao, and hands each reply back to a listener on the main thread. Every public
 * request method returns at once and builds its parameter map on a pooled worker thread. The map
 * starts with the identity fields from setCommonRequestParams, and the worker then calls a TeleDao
 * method by name through postExecuteInternal, which retries missing or error replies. A null
 * result becomes an empty reply object, and postBack delivers it with the caller's requestId. The
 * call-flow methods share one ChatSessionContext: a successful invite or reconnect stores the url
 * and session ids, and the ring, receive, talking and bye requests post to that url and send those
 * ids.
 */
package com.zalmevik.videochat.base.service;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.zalmevik.videochat.base.RefreshUtils;
import com.zalmevik.videochat.base.bean.ActivateVideoCallFunctionReply;
import com.zalmevik.videochat.base.bean.AdapterConfigReply;
import com.zalmevik.videochat.base.bean.AddContactsReply;
import com.zalmevik.videochat.base.bean.BaseInfo;
import com.zalmevik.videochat.base.bean.ByeReply;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.bean.InviteOrReconnectReply;
import com.zalmevik.videochat.base.bean.OperationContactsReply;
import com.zalmevik.videochat.base.bean.OpinionFeedbackDataReply;
import com.zalmevik.videochat.base.bean.QueryContactsReply;
import com.zalmevik.videochat.base.bean.QueryRegisterReply;
import com.zalmevik.videochat.base.bean.ReceiveReply;
import com.zalmevik.videochat.base.bean.RingReply;
import com.zalmevik.videochat.base.bean.SystemConfigurationReply;
import com.zalmevik.videochat.base.bean.TalkingReply;
import com.zalmevik.videochat.base.dao.TeleDao;
import com.zalmevik.videochat.base.util.BaseConst;
import com.zalmevik.videochat.base.util.BaseUtils;
import com.zalmevik.videochat.base.util.SettingPreference;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. All requests share one thread pool, one main-thread Handler and one
 * TeleDao, so several requests can run at the same time and their callbacks can arrive in any
 * order, not in the order the methods were called.
 */
public class TeleService {

    private static final String TAG = "TeleService";
    /**
     * Context from the first getInstance call. It is used for device id, app version, network type
     * and preference access on every later request.
     */
    private Context mApplication;
    /**
     * Bound for postExecuteInternal. The loop test retryTimes++ <= 3 admits four attempts in
     * total, with a 3000 ms pause after each of the first three failures.
     */
    private final int MaxRetryTimes = 3;

    /**
     * Target of reflective calls. Each methodName passed to postExecute must name a public TeleDao
     * method that takes (HashMap) or (String, HashMap) and returns a BaseInfo; otherwise the
     * lookup or the cast throws, and that attempt counts as a failure.
     */
    private TeleDao dao = null;

    /**
     * Bound to the main looper, so listener callbacks from postBack run on the main thread, not on
     * the worker that made the request.
     */
    private Handler mHandler;

    /**
     * A cached pool gives each submitted request an idle or new thread, so requests are not
     * serialised against each other.
     */
    private ExecutorService mExecutorService;

    /**
     * volatile makes the double-checked locking in getInstance safe: another thread cannot see a
     * reference to a partly constructed instance.
     */
    private static volatile TeleService teleService = null;

    /**
     * Builds the Handler, the pool and the TeleDao once. The Handler takes the main looper from
     * whatever Context is passed, and the context is kept for all later requests.
     */
    private TeleService(Context application) {
        mHandler = new Handler(application.getMainLooper());
        mExecutorService = Executors.newCachedThreadPool();

        mApplication = application;
        dao = new TeleDao();
    }

    /**
     * Double-checked locking: only the first call constructs the instance, and the Context passed
     * on later calls is ignored. The unsynchronised outer check lets calls after construction skip
     * the lock.
     */
    public static TeleService getInstance(Context application) {
        if (teleService == null) {
            synchronized (TeleService.class) {
                if (teleService == null) {
                    teleService = new TeleService(application);
                }
            }
        }
        return teleService;
    }

    /**
     * 呼叫端发出请求
     *
     * @param sessionContext
     * @param call_type
     * @param be_call_customer_id
     * @param requestId
     * @param listener
     */
    public void inviteVideoCallFunction(final ChatSessionContext sessionContext,
                                        final int call_type,
                                        final long be_call_customer_id,
                                        final int requestId,
                                        final DataRetrieveListener listener) {
        // The request runs on a pool thread. The only way the outcome reaches the caller is
        // through listener, and it does so even when the request failed.
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                InviteOrReconnectReply videoChatDataReply = null;

                HashMap<String, Object> params = new HashMap<String, Object>();
                setCommonRequestParams(params);

                // The caller-side fields of the shared context are filled on the worker thread.
                // The context keeps them, so later bye and reconnect requests send the same values
                // again.
                sessionContext.call_network_type = BaseUtils.getNetworkType(mApplication);
                sessionContext.call_app_version_code = BaseUtils.getAppVersionCode(mApplication);
                sessionContext.call_app_version_name = BaseUtils.getAppVersionName(mApplication);
                sessionContext.call_app_run_session_id = BaseConst.app_run_session_id;
                sessionContext.call_device_id = BaseUtils.getDeviceId(mApplication);
                sessionContext.call_device_msg = BaseConst.device_msg;
                sessionContext.call_device_type = BaseConst.deviceType;
                sessionContext.call_subscriber_id = RefreshUtils.getInstance().getSubscriberId();
                sessionContext.call_customer_id = RefreshUtils.getInstance().getCustomerId();
                sessionContext.call_log_version = "2.0";
                sessionContext.call_type = call_type;
                sessionContext.be_call_customer_id = be_call_customer_id;
                sessionContext.call_customer_number = RefreshUtils.getInstance().getNumber();

                // call_client_session_id is not set in this method; it goes out with whatever
                // value the caller left in the context.
                params.put("call_client_session_id",
                        sessionContext.call_client_session_id);
                params.put("call_network_type",
                        sessionContext.call_network_type); // 调用端网络类型
                params.put("call_app_version_code",
                        sessionContext.call_app_version_code); // 调用端APP版本号
                params.put("call_app_version_name",
                        sessionContext.call_app_version_name); // 调用端APP版本名称
                params.put("call_app_run_session_id",
                        sessionContext.call_app_run_session_id); // 调用端每次启动会话ID
                params.put("call_device_id",
                        sessionContext.call_device_id); // 调用端设备ID
                params.put("call_device_msg",
                        sessionContext.call_device_msg); // 调用端设备型号等信息
                params.put("call_subscriber_id",
                        sessionContext.call_subscriber_id);// 调用端IMSI号
                params.put("call_log_version",
                        sessionContext.call_log_version); // 调用端日志版本2.0格式
                params.put("call_customer_id",
                        sessionContext.call_customer_id); // 调用端用户ID
                params.put("call_device_type",
                        sessionContext.call_device_type); // 调用端设备类别
                params.put("be_call_customer_id",
                        sessionContext.be_call_customer_id); // 被调用端用户ID
                params.put("call_type", sessionContext.call_type);
                // The meeting fields and call_extra are sent as they stand in the context; this
                // method does not change them.
                params.put("is_meeting", sessionContext.is_meeting);
                params.put("call_count", sessionContext.call_count);
                params.put("meeting_id", sessionContext.meeting_id);
                params.put("call_customer_number",
                        sessionContext.call_customer_number);
                params.put("call_extra", sessionContext.call_extra);

                // No host is given, so the TeleDao overload that takes only the map is chosen.
                // Ring, receive, talking and bye instead pass the url that this reply supplies.
                BaseInfo videoChatDataReplyBaseInfo = postExecute(params,
                        "getInviteVideoCallFunctionReply");
                // A null result means every attempt threw or returned nothing. Since
                // videoChatDataReply is still null here, assembleData builds an empty
                // InviteOrReconnectReply, so the listener gets an object rather than null unless
                // that construction fails.
                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            InviteOrReconnectReply.class);
                }
                videoChatDataReply = (InviteOrReconnectReply) videoChatDataReplyBaseInfo;

                // result_code, not error_code, decides success here. Only a 0 copies url,
                // talking_key and both session ids into the context; the later ring, receive,
                // talking and bye requests post to this url and send these ids.
                if (videoChatDataReply != null && videoChatDataReply.getResult_code() == 0) {
                    sessionContext.url = videoChatDataReply.getUrl();
                    sessionContext.talking_key = videoChatDataReply.getTalking_key();
                    sessionContext.global_session_id = videoChatDataReply.getGlobal_session_id();
                    sessionContext.session_id = videoChatDataReply.getSession_id();
                }

                // This is reached on failure too, so the listener has to inspect the reply's codes
                // itself.
                postBack(listener, requestId, videoChatDataReply);
            }
        });
    }

    /**
     * 主动端接收响应Ring
     *
     * @param sessionContext
     * @param isBusy
     * @param requestId
     * @param listener
     */
    public void callingAndCalledRing(final ChatSessionContext sessionContext, final boolean isBusy,
                                     final int requestId,
                                     final DataRetrieveListener listener) {
        // Runs on a pool thread and sends this side's ring response for the session already named
        // in the context.
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                // The server receives 1 or 0 rather than a boolean; for example, isBusy true sends
                // is_busy 1.
                int is_busy = 0;
                if (isBusy) {
                    is_busy = 1;
                }
                RingReply videoChatDataReply = null;
                HashMap<String, Object> params = new HashMap<String, Object>();
                setCommonRequestParams(params);

                params.put("global_session_id",
                        sessionContext.global_session_id); // 本次会话引导ID
                params.put("session_id", sessionContext.session_id); // 调用本次会话ID
                params.put("is_busy", is_busy); // 被调用标识是否繁忙
                params.put("msg_channel_type",
                        sessionContext.msg_channel_type);// 消息通道类型
                // in_out_type 1 sends call_extra and any other value sends be_call_extra, so
                // exactly one of the two keys is present.
                if (sessionContext.in_out_type == 1) {
                    params.put("call_extra", sessionContext.call_extra);
                } else {
                    params.put("be_call_extra", sessionContext.be_call_extra);
                }

                // Posts to sessionContext.url, the value an earlier successful invite or reconnect
                // stored. Passing a host selects the TeleDao overload that takes (String,
                // HashMap).
                BaseInfo videoChatDataReplyBaseInfo = postExecute(sessionContext.url,
                        params, "getRingReply");
                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            RingReply.class);
                }
                videoChatDataReply = (RingReply) videoChatDataReplyBaseInfo;

                // On result_code 0, BaseUtils.refreshParamsRing copies reply data into the
                // context. On any other code, or on an empty reply, the context is left unchanged.
                if (videoChatDataReply != null && videoChatDataReply.getResult_code() == 0) {
                    BaseUtils.refreshParamsRing(sessionContext, videoChatDataReply);
                }
                postBack(listener, requestId, videoChatDataReply);
            }
        });

    }

    /**
     * 修改呼叫类型并应答呼叫
     *
     * @param sessionContext
     * @param callType
     * @param requestId
     * @param listener
     */
    public void changeCallType(final ChatSessionContext sessionContext, final int callType,
                               final int requestId,
                               final DataRetrieveListener listener) {

        // These answer-side fields are written on the calling thread before the task is submitted,
        // and submitting to the executor makes the writes visible to the worker. call_type is
        // replaced here, so later bye and reconnect requests send the new type as well.
        sessionContext.call_type = callType;
        sessionContext.be_call_device_id = BaseUtils.getDeviceId(mApplication);
        sessionContext.be_call_device_msg = BaseConst.device_msg;
        sessionContext.be_call_device_type = BaseConst.deviceType;
        sessionContext.be_call_customer_id = RefreshUtils.getInstance().getCustomerId();
        sessionContext.be_call_subscriber_id = RefreshUtils.getInstance().getSubscriberId();
        sessionContext.be_call_log_version = "2.0";
        sessionContext.be_call_app_version_name = BaseUtils.getAppVersionName(mApplication);
        sessionContext.be_call_app_version_code = BaseUtils.getAppVersionCode(mApplication);
        sessionContext.be_call_app_run_session_id = BaseConst.app_run_session_id;

        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // Always 1, because this path accepts the call with the changed type;
                // calllingAndCalledReceive is the path that can send 0.
                int is_ok = 1;
                ReceiveReply videoChatDataReply = null;
                HashMap<String, Object> params = new HashMap<String, Object>();

                setCommonRequestParams(params);

                params.put("global_session_id",
                        sessionContext.global_session_id); // 本次会话引导ID
                params.put("session_id", sessionContext.session_id); // 本次会话ID
                // be_call_client_session_id and be_call_network_type are not refreshed above; they
                // go out as already stored in the context.
                params.put("be_call_client_session_id",
                        sessionContext.be_call_client_session_id);
                // 被调用端每次呼叫会话ID
                params.put("be_call_network_type",
                        sessionContext.be_call_network_type); // 被调用端网络类型
                params.put("is_ok", is_ok);// 是否应答
                params.put("be_call_app_version_code",
                        sessionContext.be_call_app_version_code); // 被调用端APP版本号
                params.put("be_call_app_version_name",
                        sessionContext.be_call_app_version_name); // 被调用端APP版本名称
                params.put("be_call_app_run_session_id",
                        sessionContext.be_call_app_run_session_id); // 被调用端每次启动会话ID
                params.put("be_call_device_id",
                        sessionContext.be_call_device_id); // 被调用端设备ID
                params.put("be_call_device_msg",
                        sessionContext.be_call_device_msg); // 被调用端设备型号等信息
                params.put("be_call_subscriber_id",
                        sessionContext.be_call_subscriber_id);// 被调用端IMSI号
                params.put("be_call_log_version",
                        sessionContext.be_call_log_version); // 被调用端日志版本2.0格式
                params.put("be_call_customer_id",
                        sessionContext.be_call_customer_id); // 被调用端用户ID
                params.put("be_call_device_type",
                        sessionContext.be_call_device_type); // 被调用端设备类别
                params.put("call_type", sessionContext.call_type);
                params.put("be_call_extra",
                        sessionContext.be_call_extra);

                // Uses the same TeleDao method as calllingAndCalledReceive. Only the fixed is_ok
                // and the replaced call_type set this request apart.
                BaseInfo videoChatDataReplyBaseInfo = postExecute(sessionContext.url, params,
                        "getReceiveReply");
                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            ReceiveReply.class);
                }
                videoChatDataReply = (ReceiveReply) videoChatDataReplyBaseInfo;

                // On result_code 0, refreshParamsReceive merges reply data into the context before
                // the listener hears of it.
                if (videoChatDataReply != null && videoChatDataReply.getResult_code() == 0) {
                    BaseUtils.refreshParamsReceive(sessionContext, videoChatDataReply);
                }
                postBack(listener, requestId, videoChatDataReply);

            }
        });
    }

    /**
     * 如果上层由系统来或者用户手动响应或拒绝呼叫，那么可以调用此方法
     *
     * @param sessionContext
     * @param isOK
     * @param requestId
     * @param listener
     */
    public void calllingAndCalledReceive(final ChatSessionContext sessionContext,
                                         final boolean isOK, final int requestId,
                                         final DataRetrieveListener listener) {
        // Same answer-side refresh as changeCallType, except that call_type is left alone and sent
        // unchanged.
        sessionContext.be_call_device_id = BaseUtils.getDeviceId(mApplication);
        sessionContext.be_call_device_msg = BaseConst.device_msg;
        sessionContext.be_call_device_type = BaseConst.deviceType;
        sessionContext.be_call_customer_id = RefreshUtils.getInstance().getCustomerId();
        sessionContext.be_call_subscriber_id = RefreshUtils.getInstance().getSubscriberId();
        sessionContext.be_call_log_version = "2.0";
        sessionContext.be_call_app_version_name = BaseUtils.getAppVersionName(mApplication);
        sessionContext.be_call_app_version_code = BaseUtils.getAppVersionCode(mApplication);
        sessionContext.be_call_app_run_session_id = BaseConst.app_run_session_id;

        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // isOK true sends 1 (answer) and false sends 0.
                int is_ok = 0;
                if (isOK) {
                    is_ok = 1;
                }
                ReceiveReply videoChatDataReply = null;
                HashMap<String, Object> params = new HashMap<String, Object>();

                setCommonRequestParams(params);

                params.put("global_session_id",
                        sessionContext.global_session_id); // 本次会话引导ID
                params.put("session_id", sessionContext.session_id); // 本次会话ID
                params.put("be_call_client_session_id",
                        sessionContext.be_call_client_session_id);
                // 被调用端每次呼叫会话ID
                params.put("be_call_network_type",
                        sessionContext.be_call_network_type); // 被调用端网络类型
                params.put("is_ok", is_ok);// 是否应答
                params.put("be_call_app_version_code",
                        sessionContext.be_call_app_version_code); // 被调用端APP版本号
                params.put("be_call_app_version_name",
                        sessionContext.be_call_app_version_name); // 被调用端APP版本名称
                params.put("be_call_app_run_session_id",
                        sessionContext.be_call_app_run_session_id); // 被调用端每次启动会话ID
                params.put("be_call_device_id",
                        sessionContext.be_call_device_id); // 被调用端设备ID
                params.put("be_call_device_msg",
                        sessionContext.be_call_device_msg); // 被调用端设备型号等信息
                params.put("be_call_subscriber_id",
                        sessionContext.be_call_subscriber_id);// 被调用端IMSI号
                params.put("be_call_log_version",
                        sessionContext.be_call_log_version); // 被调用端日志版本2.0格式
                params.put("be_call_customer_id",
                        sessionContext.be_call_customer_id); // 被调用端用户ID
                params.put("be_call_device_type",
                        sessionContext.be_call_device_type); // 被调用端设备类别
                params.put("call_type", sessionContext.call_type);
                params.put("be_call_extra",
                        sessionContext.be_call_extra);

                BaseInfo videoChatDataReplyBaseInfo = postExecute(sessionContext.url, params,
                        "getReceiveReply");
                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            ReceiveReply.class);
                }
                videoChatDataReply = (ReceiveReply) videoChatDataReplyBaseInfo;

                if (videoChatDataReply != null && videoChatDataReply.getResult_code() == 0) {
                    // The context is refreshed only when the call was accepted and the server
                    // returned result_code 0. A successful reject leaves it as it was.
                    if (isOK) {
                        BaseUtils.refreshParamsReceive(sessionContext, videoChatDataReply);
                    }
                }
                postBack(listener, requestId, videoChatDataReply);

            }
        });

    }

    /**
     * 开始交互通话
     *
     * @param sessionContext
     * @param requestId
     * @param listener
     */
    public void callingAndCalledTalking(final ChatSessionContext sessionContext,
                                        final int requestId,
                                        final DataRetrieveListener listener) {
        // Announces that the conversation has started, using the session ids and talking_key
        // already held in the context.
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                TalkingReply videoChatDataReply = null;
                HashMap<String, Object> params = new HashMap<String, Object>();
                setCommonRequestParams(params);

                params.put("global_session_id",
                        sessionContext.global_session_id); // 本次会话引导ID
                params.put("session_id", sessionContext.session_id); // 调用本次会话ID
                // talking_key is sent as stored in the context, for example by a successful
                // invite.
                params.put("talking_key", sessionContext.talking_key);// 本次会话通信秘钥

                // The same side selection as the ring request: in_out_type 1 sends call_extra, and
                // any other value sends be_call_extra.
                if (sessionContext.in_out_type == 1) {
                    params.put("call_extra", sessionContext.call_extra);
                } else {
                    params.put("be_call_extra", sessionContext.be_call_extra);
                }

                BaseInfo videoChatDataReplyBaseInfo = postExecute(sessionContext.url, params,
                        "getTalkingReply");

                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            TalkingReply.class);
                }
                videoChatDataReply = (TalkingReply) videoChatDataReplyBaseInfo;
                // On success, in_out_type 1 takes be_call_extra from the reply and any other value
                // takes call_extra. The field this side sent is never overwritten.
                if (videoChatDataReply != null && videoChatDataReply.getResult_code() == 0) {
                    if (sessionContext.in_out_type == 1) {
                        sessionContext.be_call_extra = videoChatDataReply.getBe_call_extra();
                    } else {
                        sessionContext.call_extra = videoChatDataReply.getCall_extra();
                    }
                }
                postBack(listener, requestId, videoChatDataReply);

            }
        });

    }

    /**
     * 开始挂断或拒绝
     *
     * @param sessionContext
     * @param isTaking
     * @param requestId
     * @param listener
     */
    public void calllingAndCalledBye(final ChatSessionContext sessionContext, final int isTaking,
                                     final int requestId,
                                     final DataRetrieveListener listener) {
        // Sends the hang-up or rejection together with call quality figures and both sides'
        // recorded details.
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                ByeReply videoChatDataReply = null;
                HashMap<String, Object> params = new HashMap<String, Object>();
                // common params
                setCommonRequestParams(params);

                params.put("global_session_id",
                        sessionContext.global_session_id); // 本次会话引导ID
                params.put("session_id", sessionContext.session_id); // 本次会话ID
                // isTaking is passed straight through as an int, with no mapping to 0 or 1.
                params.put("is_talking", isTaking); // 是否为通话后挂断
                params.put("talking_key", sessionContext.talking_key); // 本次通信秘钥
                // The lag figures are read from the context as collected elsewhere; this class
                // only reports them.
                params.put("lag_duration", sessionContext.lag_duration);
                // 卡顿时长
                params.put("lag_times", sessionContext.lag_times);
                // 卡顿次数
                params.put("call_client_session_id",
                        sessionContext.call_client_session_id);
                // Both the call_ and be_call_ field sets go out whatever in_out_type holds, so the
                // same parameter set is sent from either side.
                params.put("call_network_type",
                        sessionContext.call_network_type); // 调用端网络类型
                params.put("call_app_version_code",
                        sessionContext.call_app_version_code); // 调用端APP版本号
                params.put("call_app_version_name",
                        sessionContext.call_app_version_name); // 调用端APP版本名称
                params.put("call_app_run_session_id",
                        sessionContext.call_app_run_session_id); // 调用端每次启动会话ID
                params.put("call_device_id",
                        sessionContext.call_device_id); // 调用端设备ID
                params.put("call_device_msg",
                        sessionContext.call_device_msg); // 调用端设备型号等信息
                params.put("call_subscriber_id",
                        sessionContext.call_subscriber_id);// 调用端IMSI号
                params.put("call_log_version",
                        sessionContext.call_log_version); // 调用端日志版本2.0格式
                params.put("call_customer_id",
                        sessionContext.call_customer_id); // 调用端用户ID
                params.put("call_device_type",
                        sessionContext.call_device_type); // 调用端设备类别
                params.put("be_call_client_session_id",
                        sessionContext.be_call_client_session_id);
                // 被调用端每次呼叫会话ID
                params.put("be_call_network_type",
                        sessionContext.be_call_network_type); // 被调用端网络类型
                params.put("be_call_app_version_code",
                        sessionContext.be_call_app_version_code); // 被调用端APP版本号
                params.put("be_call_app_version_name",
                        sessionContext.be_call_app_version_name); // 被调用端APP版本名称
                params.put("be_call_app_run_session_id",
                        sessionContext.be_call_app_run_session_id); // 被调用端每次启动会话ID
                params.put("be_call_device_id",
                        sessionContext.be_call_device_id); // 被调用端设备ID
                params.put("be_call_device_msg",
                        sessionContext.be_call_device_msg); // 被调用端设备型号等信息
                params.put("be_call_subscriber_id",
                        sessionContext.be_call_subscriber_id);// 被调用端IMSI号
                params.put("be_call_log_version",
                        sessionContext.be_call_log_version); // 被调用端日志版本2.0格式
                params.put("be_call_customer_id",
                        sessionContext.be_call_customer_id); // 被调用端用户ID
                params.put("be_call_device_type",
                        sessionContext.be_call_device_type); // 被调用端设备类别
                params.put("call_type", sessionContext.call_type);
                // This class never writes call_time or stream_wait_duration; they are sent with
                // whatever values the context holds.
                params.put("call_time", sessionContext.call_time);
                params.put("is_meeting", sessionContext.is_meeting);
                params.put("call_count", sessionContext.call_count);
                params.put("meeting_id", sessionContext.meeting_id);
                params.put("stream_wait_duration",
                        sessionContext.stream_wait_duration);

                // No result_code check follows: bye never updates the context, whatever the reply.
                BaseInfo videoChatDataReplyBaseInfo = postExecute(sessionContext.url, params,
                        "getByeReply");

                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply, ByeReply.class);
                }
                videoChatDataReply = (ByeReply) videoChatDataReplyBaseInfo;

                postBack(listener, requestId, videoChatDataReply);
            }
        });

    }

    /**
     * 重连
     *
     * @param sessionContext
     * @param requestId
     * @param listener
     */
    public void reconnectVideoCall(final ChatSessionContext sessionContext, final int requestId,
                                   final DataRetrieveListener listener) {
        // Asks the server to re-establish an existing session. Like the invite, it runs without a
        // host and may replace the url for later requests.
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                InviteOrReconnectReply videoChatDataReply = null;
                HashMap<String, Object> params = new HashMap<String, Object>();
                // common params
                setCommonRequestParams(params);

                // Unlike ring, receive, talking and bye, no session_id is sent here; on success
                // the reply provides the one stored below.
                params.put("global_session_id",
                        sessionContext.global_session_id); // 本次会话引导ID
                params.put("call_client_session_id",
                        sessionContext.call_client_session_id);
                params.put("talking_key", sessionContext.talking_key);// 本次通信秘钥
                params.put("call_network_type",
                        sessionContext.call_network_type); // 调用端网络类型
                params.put("call_app_version_code",
                        sessionContext.call_app_version_code); // 调用端APP版本号
                params.put("call_app_version_name",
                        sessionContext.call_app_version_name); // 调用端APP版本名称
                params.put("call_app_run_session_id",
                        sessionContext.call_app_run_session_id); // 调用端每次启动会话ID
                params.put("call_device_id",
                        sessionContext.call_device_id); // 调用端设备ID
                params.put("call_device_msg",
                        sessionContext.call_device_msg); // 调用端设备型号等信息
                params.put("call_subscriber_id",
                        sessionContext.call_subscriber_id);// 调用端IMSI号
                params.put("call_log_version",
                        sessionContext.call_log_version); // 调用端日志版本2.0格式
                params.put("call_customer_id",
                        sessionContext.call_customer_id); // 调用端用户ID
                params.put("call_device_type",
                        sessionContext.call_device_type); // 调用端设备类别
                params.put("be_call_client_session_id",
                        sessionContext.be_call_client_session_id);
                // 被调用端每次呼叫会话ID
                params.put("be_call_network_type",
                        sessionContext.be_call_network_type); // 被调用端网络类型
                params.put("be_call_app_version_code",
                        sessionContext.be_call_app_version_code); // 被调用端APP版本号
                params.put("be_call_app_version_name",
                        sessionContext.be_call_app_version_name); // 被调用端APP版本名称
                params.put("be_call_app_run_session_id",
                        sessionContext.be_call_app_run_session_id); // 被调用端每次启动会话ID
                params.put("be_call_device_id",
                        sessionContext.be_call_device_id); // 被调用端设备ID
                params.put("be_call_device_msg",
                        sessionContext.be_call_device_msg); // 被调用端设备型号等信息
                params.put("be_call_subscriber_id",
                        sessionContext.be_call_subscriber_id);// 被调用端IMSI号
                params.put("be_call_log_version",
                        sessionContext.be_call_log_version); // 被调用端日志版本2.0格式
                params.put("be_call_customer_id",
                        sessionContext.be_call_customer_id); // 被调用端用户ID
                params.put("be_call_device_type",
                        sessionContext.be_call_device_type); // 被调用端设备类别
                params.put("call_type", sessionContext.call_type);
                params.put("call_time", sessionContext.call_time);
                params.put("is_meeting", sessionContext.is_meeting);
                params.put("call_count", sessionContext.call_count);
                params.put("meeting_id", sessionContext.meeting_id);
                if (sessionContext.in_out_type == 1) {
                    params.put("call_extra", sessionContext.call_extra);
                } else {
                    params.put("be_call_extra", sessionContext.be_call_extra);
                }

                // Posted without a host, the same way as the invite.
                BaseInfo videoChatDataReplyBaseInfo = postExecute(params,
                        "getReconnectReply");
                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            InviteOrReconnectReply.class);
                }
                videoChatDataReply = (InviteOrReconnectReply) videoChatDataReplyBaseInfo;
                // On success only url and session_id are replaced. talking_key and
                // global_session_id keep their values, so later requests send the same ones.
                if (videoChatDataReply != null && videoChatDataReply.getResult_code() == 0) {
                    sessionContext.url = videoChatDataReply.getUrl();
                    sessionContext.session_id = videoChatDataReply.getSession_id();

                }
                postBack(listener, requestId, videoChatDataReply);
            }
        });

    }

    /**
     * 激活视频呼叫功能
     *
     * @param requestId
     * @param listener
     */
    public void activateVideoCallFunction(final int requestId,
                                          final DataRetrieveListener listener) {
        // The customer id check runs on the worker, so it sees the id current when the task
        // starts, not when this method was called.
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                // A customer id of 0 skips the request entirely: nothing is sent and postBack is
                // never reached, so the listener never gets a callback for this requestId.
                if (RefreshUtils.getInstance().getCustomerId() != 0) {

                    ActivateVideoCallFunctionReply videoChatDataReply = null;
                    HashMap<String, Object> params = new HashMap<String, Object>();

                    setCommonRequestParams(params);

                    // 身份标识
                    params.put("number",
                            RefreshUtils.getInstance().getNumber()); // 身份标识，调用端

                    BaseInfo videoChatDataReplyBaseInfo = postExecute(params,
                            "getActivateVideoCallFunctionReply");

                    if (videoChatDataReplyBaseInfo == null) {
                        videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                                ActivateVideoCallFunctionReply.class);
                    }
                    videoChatDataReply = (ActivateVideoCallFunctionReply) videoChatDataReplyBaseInfo;

                    postBack(listener, requestId, videoChatDataReply);

                } else {
                    Log.v(TAG, "activateVideoCallFunction getCustomerId==0");
                }
            }
        });

    }

    /**
     * 查询激活视频呼叫功能状态
     *
     * @param requestId
     * @param listener
     */
    public void queryActivateVideoCallFunctionStatus(final List<Long> queryNumbers,
                                                     final int requestId,
                                                     final DataRetrieveListener listener) {
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                QueryRegisterReply videoChatDataReply = null;

                // Builds a JSON array of the numbers to query. A null or empty list leaves the
                // array empty, and the request is still sent.
                JSONArray query_numbers = new JSONArray();
                if (queryNumbers != null && queryNumbers.size() > 0) {
                    for (int i = 0; i < queryNumbers.size(); i++) {
                        try {
                            // put(index, value) fills positions 0, 1, 2 and so on in order. A
                            // JSONException for one entry is logged, and the loop goes on with the
                            // next.
                            query_numbers.put(i, queryNumbers.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                HashMap<String, Object> params = new HashMap<String, Object>();
                setCommonRequestParams(params);

                params.put("number", RefreshUtils.getInstance().getNumber());
                // The array travels as its JSON text, not as a JSONArray object.
                params.put("query_numbers", query_numbers.toString());

                BaseInfo videoChatDataReplyBaseInfo = postExecute(params,
                        "getQueryRegisterReply");
                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            QueryRegisterReply.class);
                }
                videoChatDataReply = (QueryRegisterReply) videoChatDataReplyBaseInfo;

                postBack(listener, requestId, videoChatDataReply);

            }
        });

    }

    /**
     * 添加联系人，支持批量联系人添加
     *
     * @param contacts
     * @param requestId
     * @param listener
     */
    public void addContact(final List<Contact> contacts, final int requestId,
                           final DataRetrieveListener listener) {
        // Uploads contacts as one JSON array string and records the server's contact update time
        // when one comes back.
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                AddContactsReply videoChatDataReply = null;
                JSONArray contactsJSONArray = new JSONArray();
                // One try wraps the whole loop, so a JSONException stops at that contact and only
                // the contacts already added are sent.
                try {
                    for (int i = 0; i < contacts.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.putOpt("number", contacts.get(i).getNumber());
                        jsonObject.putOpt("name", contacts.get(i).getName());
                        // putOpt skips a null value, so a contact with no name, for example,
                        // simply lacks that key in its object.
                        jsonObject.putOpt("favorite", contacts.get(i).getIsCollected());
                        jsonObject.putOpt("head", contacts.get(i).getHead());
                        contactsJSONArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                HashMap<String, Object> params = new HashMap<String, Object>();

                setCommonRequestParams(params);
                params.put("number", RefreshUtils.getInstance().getNumber());
                params.put("contacts", contactsJSONArray.toString());
                Log.i("", "addContact contactsJSONArray.toString()= " + contactsJSONArray.toString());

                BaseInfo videoChatDataReplyBaseInfo = postExecute(params,
                        "getAddContactsReply");
                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            AddContactsReply.class);
                }

                videoChatDataReply = (AddContactsReply) videoChatDataReplyBaseInfo;

                // An update_time above 0 is stored per customer under update_time_contact followed
                // by the customer id; for example, customer 42 gives the key
                // update_time_contact42. A zero or negative value leaves the stored time as it
                // was.
                if (videoChatDataReply != null) {
                    long update_time = videoChatDataReply.getUpdate_time();
                    if (update_time > 0) {
                        SettingPreference settingPreference = SettingPreference.getInstance(
                                mApplication);
                        settingPreference.putLong(
                                "update_time_contact" + RefreshUtils.getInstance()
                                        .getCustomerId(), update_time);
                    }
                }

                postBack(listener, requestId, videoChatDataReply);
            }
        });
    }

    /**
     * 删除联系人
     *
     * @param contacts_number
     * @param requestId
     * @param listener
     */
    public void deleteContact(final long contacts_number,
                              final int requestId,
                              final DataRetrieveListener listener) {
        // Removes one contact by number and then does the same update-time bookkeeping as
        // addContact.
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                OperationContactsReply videoChatDataReply = null;

                HashMap<String, Object> params = new HashMap<String, Object>();

                setCommonRequestParams(params);

                params.put("number", RefreshUtils.getInstance().getNumber());
                // The number is sent as a decimal string here, while modifyContact puts the raw
                // long values.
                params.put("contacts_number", String.valueOf(contacts_number));

                BaseInfo videoChatDataReplyBaseInfo = postExecute(params,
                        "getDeleteContactsReply");
                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            OperationContactsReply.class);
                }
                videoChatDataReply = (OperationContactsReply) videoChatDataReplyBaseInfo;

                // The same per-customer update_time rule as addContact: only values above 0 are
                // stored.
                if (videoChatDataReply != null) {
                    long update_time = videoChatDataReply.getUpdate_time();
                    if (update_time > 0) {
                        SettingPreference settingPreference = SettingPreference.getInstance(
                                mApplication);
                        settingPreference.putLong(
                                "update_time_contact" + RefreshUtils.getInstance()
                                        .getCustomerId(), update_time);
                    }
                }

                postBack(listener, requestId, videoChatDataReply);

            }
        });
    }

    /**
     * 修改联系人信息，比如号码、姓名、是否收藏、头像等。
     *
     * @param contacts_number
     * @param contacts_number_new
     * @param contacts_name
     * @param contactsFavorite
     * @param contacts_head
     * @param requestId
     * @param listener
     */
    public void modifyContact(final long contacts_number, final long contacts_number_new,
                              final String contacts_name, final boolean contactsFavorite,
                              final long contacts_head,
                              final int requestId, final DataRetrieveListener listener) {
        // Changes one contact's number, name, favourite flag and head in a single request. Every
        // field is sent, changed or not.
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                OperationContactsReply videoChatDataReply = null;

                HashMap<String, Object> params = new HashMap<String, Object>();
                // The favourite flag is mapped to 1 or 0 for the server, as with is_busy and
                // is_ok.
                int contacts_favorite = 0;
                if (contactsFavorite) {
                    contacts_favorite = 1;
                }
                setCommonRequestParams(params);

                params.put("number", RefreshUtils.getInstance().getNumber());
                params.put("contacts_number", contacts_number);
                params.put("contacts_number_new", contacts_number_new);
                params.put("contacts_name", contacts_name);
                params.put("contacts_favorite", contacts_favorite);
                params.put("contacts_head", contacts_head);

                BaseInfo videoChatDataReplyBaseInfo = postExecute(params,
                        "getModifyContactsReply");
                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            OperationContactsReply.class);
                }
                videoChatDataReply = (OperationContactsReply) videoChatDataReplyBaseInfo;

                if (videoChatDataReply != null) {
                    long update_time = videoChatDataReply.getUpdate_time();
                    if (update_time > 0) {
                        SettingPreference settingPreference = SettingPreference.getInstance(
                                mApplication);
                        settingPreference.putLong(
                                "update_time_contact" + RefreshUtils.getInstance()
                                        .getCustomerId(), update_time);
                    }
                }

                postBack(listener, requestId, videoChatDataReply);
            }
        });
    }

    /**
     * 获取所有联系人
     *
     * @param requestId
     * @param listener
     */
    public void getAllContacts(final int requestId,
                               final DataRetrieveListener listener) {
        // Fetches the contact list, passing a stored update time, and records the server's new
        // update time.
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                QueryContactsReply videoChatDataReply = null;

                HashMap<String, Object> params = new HashMap<String, Object>();
                setCommonRequestParams(params);

                params.put("number", RefreshUtils.getInstance().getNumber());
                // The time sent comes from BaseConst.contactParamsUpdateTime, not from the
                // update_time_contact preference written below.
                params.put("update_time", String.valueOf(BaseConst.contactParamsUpdateTime));

                BaseInfo videoChatDataReplyBaseInfo = postExecute(params,
                        "getQueryContactsReply");
                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            QueryContactsReply.class);
                }
                videoChatDataReply = (QueryContactsReply) videoChatDataReplyBaseInfo;

                // The same per-customer update_time bookkeeping as the other contact requests.
                if (videoChatDataReply != null) {
                    long update_time = videoChatDataReply.getUpdate_time();
                    if (update_time > 0) {
                        SettingPreference settingPreference = SettingPreference.getInstance(
                                mApplication);
                        settingPreference.putLong(
                                "update_time_contact" + RefreshUtils.getInstance()
                                        .getCustomerId(), update_time);
                    }
                }

                postBack(listener, requestId, videoChatDataReply);
            }
        });

    }

    /**
     * 获取系统配置参数
     *
     * @param requestId
     * @param listener
     */
    public void getSystemConfigurationReply(final int requestId,
                                            final DataRetrieveListener listener) {
        // Fetches system configuration; the reply goes to the listener without any local state
        // being updated.
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                SystemConfigurationReply videoChatDataReply = null;

                HashMap<String, Object> params = new HashMap<String, Object>();
                setCommonRequestParams(params);

                params.put("number", RefreshUtils.getInstance().getNumber());
                // BaseConst.systemParamsUpdateTime is sent as a decimal string. This method does
                // not store the reply's update time.
                params.put("update_time", String.valueOf(BaseConst.systemParamsUpdateTime));

                BaseInfo videoChatDataReplyBaseInfo = postExecute(params,
                        "getSystemConfigurationReply");
                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            SystemConfigurationReply.class);
                }
                videoChatDataReply = (SystemConfigurationReply) videoChatDataReplyBaseInfo;

                postBack(listener, requestId, videoChatDataReply);
            }
        });
    }

    /**
     * Sends a feedback entry made of an issue id and free text, plus the device manufacturer and
     * the local MAC address. No session or preference state is read or changed.
     */
    public void postOpinionFeedbackData(final int issue_id, final String ext_text,
                                        final int requestId,
                                        final DataRetrieveListener listener) {
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                OpinionFeedbackDataReply videoChatDataReply = null;
                HashMap<String, Object> params = new HashMap<String, Object>();

                setCommonRequestParams(params);

                params.put("number", String.valueOf(RefreshUtils.getInstance().getNumber()));
                params.put("manufacture", String.valueOf(Build.MANUFACTURER));    // 厂商
                params.put("issue_id", issue_id);    // 问题ID
                params.put("ext_text", ext_text);    // 扩展
                params.put("mac", String.valueOf(BaseUtils.getLocalMacAddress()));    // MAC地址

                BaseInfo videoChatDataReplyBaseInfo = postExecute(params, "postOpinionFeedbackData");

                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            OpinionFeedbackDataReply.class);
                }

                videoChatDataReply = (OpinionFeedbackDataReply) videoChatDataReplyBaseInfo;

                postBack(listener, requestId, videoChatDataReply);

            }
        });
    }

    /**
     * Requests device configuration. It sends device, build and app identity plus the last stored
     * adapter-config update time, and saves the new time when the reply reports error_code 0.
     */
    public void queryAdapterConfig(final int requestId,
                                   final DataRetrieveListener listener) {
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                AdapterConfigReply videoChatDataReply = null;

                HashMap<String, Object> params = new HashMap<String, Object>();
                setCommonRequestParams(params);

                params.put("chip", Build.DEVICE);
                // Build.TIME is in milliseconds, so dividing by 1000 sends whole seconds; for
                // example, 1500000000123 becomes 1500000000.
                params.put("build_date", Build.TIME / 1000);
                params.put("client_ver_code", BaseUtils.getAppVersionCode(mApplication));
                params.put("client_ver_name", BaseUtils.getAppVersionName(mApplication));
                params.put("model", getDeviceModel());
                // The time comes from the stored preference; 0 is sent when nothing has been
                // stored yet.
                params.put("update_time",
                        SettingPreference.getInstance(mApplication).getLong(
                                "update_time_adapter_config",
                                0L));
                // Replaces the customer_id entry that setCommonRequestParams already put, using a
                // fresh read of the same getter, because a HashMap keeps only one entry per key.
                params.put("customer_id", RefreshUtils.getInstance().getCustomerId());

                BaseInfo videoChatDataReplyBaseInfo = postExecute(params,
                        "queryAdapterConfig");
                if (videoChatDataReplyBaseInfo == null) {
                    videoChatDataReplyBaseInfo = assembleData(videoChatDataReply,
                            AdapterConfigReply.class);
                }
                videoChatDataReply = (AdapterConfigReply) videoChatDataReplyBaseInfo;

                // This checks error_code, unlike the call-flow methods, which test result_code.
                // Storing the reply's update_time means the next request sends it back as
                // update_time.
                if (videoChatDataReply.getError_code() == 0) {
                    SettingPreference.getInstance(mApplication).putLong(
                            "update_time_adapter_config",
                            videoChatDataReply.getUpdate_time());
                }

                postBack(listener, requestId, videoChatDataReply);

            }
        });

    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties.get(String), which the
     * app SDK does not expose. Any failure, such as the class or method being absent, is logged,
     * and the empty string is returned.
     */
    public String getDeviceModel() {
        String deviceModel = "";
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getDeclaredMethod("get", String.class);
            // Lets the reflective call go ahead even if the method is not normally accessible from
            // this class.
            m.setAccessible(true);
            Object propertyKey = "ro.product.hisense.model";
            // The method is static, so the receiver passed to invoke is null.
            String str = (String) m.invoke(null, propertyKey);
            return str;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return deviceModel;
    }

    /**
     * Adds the five identity keys that every request carries and returns the same map. Values are
     * read at call time, so a token or customer id changed between requests is picked up by the
     * next one.
     */
    private HashMap<String, Object> setCommonRequestParams(HashMap<String, Object> params) {
        params.put("device_id", BaseUtils.getDeviceId(mApplication));
        params.put("customer_id", RefreshUtils.getInstance().getCustomerId());
        params.put("device_type", BaseConst.deviceType);
        params.put("api_version", BaseConst.apiVersion);
        params.put("token", RefreshUtils.getInstance().getToken());

        return params;
    }

    /**
     * A null listener drops the result silently. obj can be null when even the empty reply could
     * not be created, and the listener then receives null.
     */
    private void postBack(final DataRetrieveListener listener,
                          final int requestId, final Object obj) {
        if (null != listener) {
            // Posted rather than called directly, so dataRetrieved always runs on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.dataRetrieved(requestId, obj);
                }
            });
        }
    }

    /**
     * Host variant: selects the TeleDao overload declared as (String, HashMap). getMethod matches
     * declared parameter types exactly, so the overload must use exactly those types.
     */
    private BaseInfo postExecute(final String host, final HashMap<String, ?> maps, String methodName) {
        return postExecuteInternal(new Class[]{String.class, HashMap.class},
                new Object[]{host, maps}, methodName);
    }

    /**
     * Map-only variant, used by invite, reconnect and every account or configuration request.
     */
    private BaseInfo postExecute(final HashMap<String, ?> maps, String methodName) {
        return postExecuteInternal(new Class[]{HashMap.class},
                new Object[]{maps}, methodName);
    }

    /**
     * Makes up to four reflective attempts and returns the first reply that does not match a retry
     * condition. Otherwise it returns the last attempt's result, which is either an error reply or
     * null.
     */
    private BaseInfo postExecuteInternal(Class[] paramsClassList, Object[] paramList, String methodName) {
        BaseInfo videoChatDataReply = null;
        int retryTimes = 0;
        // Trace with MaxRetryTimes 3: retryTimes becomes 1, 2, 3 and 4 before the four attempts,
        // and the next test, 4 <= 3, ends the loop. The worst case blocks the worker for about 9 s
        // of sleeping plus four request times.
        while (retryTimes++ <= MaxRetryTimes) {
            try {
                // The method is looked up on every attempt. A missing method throws
                // NoSuchMethodException, which is caught like any other failure and retried.
                Method method = dao.getClass().getMethod(methodName, paramsClassList);
                videoChatDataReply = (BaseInfo) method.invoke(dao,
                        paramList);
            } catch (Exception e) {
                // Clears any reply from an earlier attempt, so that an exception on this attempt
                // counts as no response.
                videoChatDataReply = null;
                e.printStackTrace();
            }

            // 无响应、HTTP 4xx/5xx 或错误码 -1、1001 时等待后重试
            if (videoChatDataReply == null
                    || (videoChatDataReply.getError_code() >= 400
                    && videoChatDataReply.getError_code() <= 599)
                    || videoChatDataReply.getError_code() == -1
                    || videoChatDataReply.getError_code() == 1001) {
                // There is no pause after the fourth attempt, so the method returns at once with
                // that attempt's reply, even an error reply.
                if (retryTimes <= MaxRetryTimes) {
                    try {
                        // An interrupt only cuts this pause short; it is logged, and the next
                        // attempt still runs.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Any other error code, 0 included, counts as final and is returned without a
                // retry.
                break;
            }
        }
        // This is null only when every attempt threw or returned null.
        return videoChatDataReply;
    }

    /**
     * Returns data when it is non-null; otherwise it builds a default instance through the reply
     * class's no-argument constructor. Every caller here passes a local that is still null, so it
     * always builds an empty reply whose fields hold their defaults. If construction fails, the
     * exception is logged and null is returned.
     */
    private BaseInfo assembleData(BaseInfo data, Class<? extends BaseInfo> replyClass) {
        BaseInfo reply = null;
        if (data != null) {
            reply = data;
        } else {
            try {
                reply = replyClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return reply;
    }

}
