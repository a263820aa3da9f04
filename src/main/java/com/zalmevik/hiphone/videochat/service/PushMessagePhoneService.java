/*
 * Handles two intent actions: a token refresh and an incoming video-call push. For a push,
 * onStartCommand parses the message into a ChatSessionContext for an incoming call. If
 * RefreshUtils holds no customer id yet, PushMsgTask first loads sign-on info on a background
 * thread and then calls handleMsg on the main thread; otherwise handleMsg runs directly. handleMsg
 * acts only on calls addressed to the signed-in customer and reports the delivery delay. It then
 * either rings, moving the chat status to Waiting and opening ListenPhoneActivity on success, or
 * rejects the call when busy or when a stranger is blocked. State is shared through the msg_time
 * field, the static mSignonInfo and the RefreshUtils and ChatStatusManager singletons.
 */
package com.zalmevik.hiphone.videochat.service;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalmevik.hiphone.videochat.activity.chat.ListenPhoneActivity;
import com.zalmevik.hiphone.videochat.util.AccountUtil;
import com.zalmevik.hiphone.videochat.util.DeveloperShell;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.tv.videochat.push.PushReciverService;
import com.zalmevik.videochat.base.RefreshUtils;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.bean.MessagePushContentBean;
import com.zalmevik.videochat.base.bean.RingReply;
import com.zalmevik.videochat.base.chat.ChatStatus;
import com.zalmevik.videochat.base.chat.ChatStatusManager;
import com.zalmevik.videochat.base.service.DataRetrieveListener;
import com.zalmevik.videochat.base.service.TeleService;
import com.zalmevik.videochat.base.util.BaseConst;
import com.zalmevik.videochat.base.util.BaseUtils;
import com.zalmevik.videochat.base.util.BusinessLogReport;
import com.zalmevik.videochat.base.util.DatabaseHelper;
import com.zalmevik.videochat.base.util.SettingPreference;
import com.zalmevik.videochat.base.util.log.LogUtil;
import com.zalmevik.videochat.base.util.msg.MsgUtil;
import com.zalmevik.videochat.base.util.time.TimeUtil;

import java.lang.ref.WeakReference;

public class PushMessagePhoneService extends Service {
    /**
     * Static, so both nested task classes log under the same tag.
     */
    private static String TAG = PushMessagePhoneService.class.getSimpleName();
    /**
     * Send time of the push being handled; handleMsg subtracts it from TimeUtil's current time for
     * the delay report.
     */
    private long msg_time;
    /**
     * Assigned on each non-null start command, so handleMsg and both tasks depend on a command
     * having arrived first.
     */
    private Context mContext;
    /**
     * Static, so the static PushMsgTask can write it from its sign-on callback and poll it. The
     * value outlives a single push, so a later push can skip the wait.
     */
    private static SignonInfo mSignonInfo;

    public PushMessagePhoneService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only driven by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored and the method just returns.
        if (intent != null) {
            if (!DeveloperShell.isLanchFromShell) {
                AccountUtil.getInstance(this);
            }
            mContext = this;
            String action = intent.getAction();
            // The refresh path copies sign-on ids and the token into RefreshUtils off the main
            // thread, then restarts the push receiver with them.
            if ("com.zalmevik.tv.videochat.push.REFRESH_TOKEN".equals(action)) {
                RefreshTokenTask task = new RefreshTokenTask(this);
                task.execute();
            } else if ("com.zalmevik.tv.videochat.push.PUSH_MESSAGE".equals(action)) {
                String pushMessage = intent.getStringExtra("key_push_message");
                LogUtil.i(TAG, "pushMessage = " + pushMessage);
                // An unparseable message gives null and the push is dropped without further
                // action.
                MessagePushContentBean messagePushContentBean = MsgUtil.paraseMsg(pushMessage);
                if (messagePushContentBean != null) {

                    final ChatSessionContext chatSessionContext = new ChatSessionContext();
                    // incoming call
                    chatSessionContext.in_out_type = 0;
                    // A fresh id for the callee side of each push; it is passed into the receive
                    // report in handleMsg.
                    chatSessionContext.be_call_client_session_id = BaseUtils.createUUID();
                    // Fills the context from the parsed push; handleMsg later relies on its
                    // be_call_customer_id, call_customer_id and global_session_id.
                    BaseUtils.refreshParamsMsgSDK(chatSessionContext, messagePushContentBean);
                    // Stored on the instance, not in the session context. PushMsgTask keeps its own
                    // copy, so handleMsg measures delay against the push it is handling.
                    msg_time = messagePushContentBean.getMsg_time();

                    // A customer id of 0 means no account is loaded yet, so handling waits until
                    // PushMsgTask has fetched one.
                    if (RefreshUtils.getInstance().getCustomerId() == 0) {

                        LogUtil.i(TAG, "not login,start login");
                        PushMsgTask task = new PushMsgTask(this, chatSessionContext);
                        // Not a constructor argument, so it is set before execute and restored
                        // onto the service when the task finishes.
                        task.mMsgTime = msg_time;
                        task.execute();

                    } else {
                        // Already signed in: handled synchronously on the main thread.
                        handleMsg(this, chatSessionContext);
                    }


                }
            }
        }

        // Not sticky: if the process is killed, the service is not recreated until another start
        // intent arrives.
        return START_NOT_STICKY;
    }

    /**
     * Acts only when the signed-in customer id is non-zero and equals the callee id in the push;
     * otherwise it just logs. For example, signed in as 1001 with a push for 1002, nothing is
     * reported or rung.
     */
    private void handleMsg(final Context context, final ChatSessionContext chatSessionContext) {
        Log.i(TAG, "handleMsg current customerid=" + RefreshUtils.getInstance().getCustomerId());
        if (RefreshUtils.getInstance().getCustomerId() != 0 && RefreshUtils.getInstance().getCustomerId() == chatSessionContext.be_call_customer_id) {
            Log.i(TAG, "right hit");

            String global_session_id = chatSessionContext.global_session_id;
            String be_call_client_session_id = chatSessionContext.be_call_client_session_id;
            long msg_cost_time = 0;
            try {
                // If the clock call throws, the delay stays 0. Example: current time 5000 and
                // msg_time 4200 give a reported delay of 800.
                msg_cost_time = TimeUtil.getInstance((Application) (mContext.getApplicationContext())).getCurrentTime() - msg_time;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A push stamped later than the local clock would yield a negative delay; it is
            // reported as 0 instead.
            if (msg_cost_time < 0) {
                msg_cost_time = 0;
            }
            BusinessLogReport.getInstance(context).videoChatReceiveMsg(global_session_id, be_call_client_session_id, msg_cost_time);

            Log.i(TAG, "status = " + ChatStatusManager.getInstance().getChatStatus());
            // Only an idle line rings; any other status falls to the else branch, which rejects
            // the call.
            if (ChatStatusManager.getInstance().getChatStatus() == ChatStatus.Idle) {
                // The startup report is sent only when the main screen has not started, meaning
                // this push launched the app.
                if (!BaseConst.isMainActivityHasStarted) {
                    //电话发起进程
                    BaseConst.deviceType = 1;
                    //电话未启动主界面时在这里生成app_run_session_id
                    BaseConst.app_run_session_id = BaseUtils.createUUID();
                    //设备型号
                    BaseConst.device_msg = Build.MODEL;
                    //启动成功
                    BusinessLogReport.getInstance(context).videoChatAppStartSuccessApp();


                }


                SettingPreference settingPreference = SettingPreference.getInstance(mContext);
                // The setting is kept per customer, for example under the key "isAllow1001". It
                // defaults to true, so strangers are allowed until the setting is stored as false.
                boolean isallow = settingPreference.getBoolean("isAllow" + RefreshUtils.getInstance().getCustomerId(), true);
                LogUtil.i(TAG, "allowStrangeCall " + isallow);

                // With strangers blocked, the caller must be in the local contacts. Otherwise the
                // call is rejected and the method returns, leaving the chat status unchanged.
                if (!isallow) {
                    long customerId = chatSessionContext.call_customer_id;
                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this.mContext);
                    Contact contact = databaseHelper.getContactByCustomerId(customerId);

                    LogUtil.i(TAG, "get Contact " + contact);
                    if (contact == null) {
                        // The true flag is used on both reject paths, and false on the ringing
                        // path below.
                        TeleService.getInstance(context).callingAndCalledRing(chatSessionContext, true, 0, new DataRetrieveListener() {
                            @Override
                            public void dataRetrieved(int resultCode, Object object) {
                                RingReply ringReply = (RingReply) object;
                                LogUtil.i(TAG, "hangup " + ringReply);
                            }
                        });
                        return;
                    }

                }


                // The status is set to Waiting before the ring request, so a push arriving
                // meanwhile sees a non-idle status and is rejected.
                ChatStatusManager.getInstance().setChatStatus(chatSessionContext, ChatStatus.Waiting);
                TeleService.getInstance(getApplication()).callingAndCalledRing(chatSessionContext, false, 0, new DataRetrieveListener() {
                    @Override
                    public void dataRetrieved(int resultCode, Object object) {
                        RingReply ringReply = (RingReply) object;
                        LogUtil.i(TAG, "listen getRing " + ringReply);

                        // On a null or failed reply the status returns to Idle, so later calls can
                        // ring again.
                        if (ringReply != null && ringReply.isSuccess()) {
                            ListenPhoneActivity.startActivity(context, chatSessionContext);
                            LogUtil.i(TAG, "goto listening page");
                        } else {
                            LogUtil.i(TAG, "listen get ring fail");
                            ChatStatusManager.getInstance().setChatStatus(chatSessionContext, ChatStatus.Idle);

                        }

                    }
                });
            } else {
                Log.i(TAG, "goto hangup");
                // Busy: the call is rejected and the reply is ignored.
                TeleService.getInstance(context).callingAndCalledRing(chatSessionContext, true, 0, new DataRetrieveListener() {
                    @Override
                    public void dataRetrieved(int resultCode, Object object) {

                    }
                });
            }
        } else {
            Log.i(TAG, "not hit");
        }
    }

    /**
     * Holds the service weakly, so a pending task does not keep a destroyed service reachable.
     */
    private static class RefreshTokenTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<PushMessagePhoneService> mRefs;

        RefreshTokenTask(PushMessagePhoneService service) {
            mRefs = new WeakReference<PushMessagePhoneService>(service);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // This local shadows the static field. When it is null, only the token is
                // refreshed and the ids keep their earlier values.
                SignonInfo mSignonInfo = Fly2tvApplication.getmSignonInfo();
                if (mSignonInfo != null) {
                    RefreshUtils.getInstance().setCustomerId(mSignonInfo.getCustomerId().intValue());
                    RefreshUtils.getInstance().setSubscriberId(mSignonInfo.getSubscriberId().intValue());

                }

                RefreshUtils.getInstance().setToken(Fly2tvApplication.getToken());
            } catch (Throwable t) {
                // Any failure is only logged, so onPostExecute still restarts the push receiver
                // with whatever RefreshUtils holds.
                Log.e(TAG, "", t);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            PushMessagePhoneService service = mRefs.get();
            if (service != null) {
                // Runs on the main thread and uses the context set when the start command arrived.
                PushReciverService.startPushService(service.mContext, RefreshUtils.getInstance().getToken(),
                        RefreshUtils.getInstance().getCustomerId());
            } else {
                LogUtil.e(TAG, "RefreshTokenTask serice is null");
            }
        }
    }

    /**
     * Loads the account in the background before a deferred push is handled, then hands the stored
     * context back to handleMsg.
     */
    private static class PushMsgTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<PushMessagePhoneService> mRefs;
        private final ChatSessionContext mSessionContext;
        private long mMsgTime;

        PushMsgTask(PushMessagePhoneService service, ChatSessionContext chatSessionContext) {
            mRefs = new WeakReference<PushMessagePhoneService>(service);
            mSessionContext = chatSessionContext;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The callback refreshes the static mSignonInfo when sign-on changes, which the
            // polling loop below watches.
            final SignonManager.AccountCallBack accountCallBack = new SignonManager.AccountCallBack() {
                @Override
                public void changeSingon() {
                    Log.d(TAG, "changeSingon ");
                    mSignonInfo = Fly2tvApplication.getmSignonInfo();
                }

                @Override
                public void changeCustomInfo() {
                    Log.d(TAG, "changeCustomInfo ");
                }
            };

            try {
                // The callback is registered before the sign-on request, so a change reported
                // during the request is not missed.
                SignonManager.getInstance().addCallBack(accountCallBack);
                SignonManager.getInstance().getSignonInfo();

                // A value already set by an earlier push skips the wait.
                if (mSignonInfo == null || mSignonInfo.getCustomerId().intValue() == 0) {
                    // wait up to about 4 seconds for the sign-on callback
                    int i = 0;
                    // At most 40 rounds of 100 ms; the loop ends early once a non-zero customer id
                    // appears.
                    while ((mSignonInfo == null || mSignonInfo.getCustomerId().intValue() == 0) && i < 40) {

                        i++;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt is only printed; the counter still advances, so the
                            // limit holds.
                            e.printStackTrace();
                        }
                    }

                    RefreshUtils.getInstance().setCustomerId(mSignonInfo.getCustomerId().intValue());
                    RefreshUtils.getInstance().setSubscriberId(mSignonInfo.getSubscriberId().intValue());
                    RefreshUtils.getInstance().setToken(Fly2tvApplication.getToken());
                    Log.d(TAG, "Fly2tvApplication  getCustomerId " + mSignonInfo.getCustomerId() +
                            " getSubscriberId " + mSignonInfo.getSubscriberId() + " getToken "
                            + Fly2tvApplication.getToken());
                } else {
                    // Same copy as above, taken when no waiting was needed.
                    RefreshUtils.getInstance().setCustomerId(mSignonInfo.getCustomerId().intValue());
                    RefreshUtils.getInstance().setSubscriberId(mSignonInfo.getSubscriberId().intValue());
                    RefreshUtils.getInstance().setToken(Fly2tvApplication.getToken());
                    Log.d(TAG, "Fly2tvApplication  getCustomerId " + mSignonInfo.getCustomerId() +
                            " getSubscriberId " + mSignonInfo.getSubscriberId() + " getToken "
                            + Fly2tvApplication.getToken());
                }
            } catch (Throwable t) {
                // After a failure onPostExecute still calls handleMsg; if the customer id is still
                // 0 there, it only logs.
                Log.e(TAG, "", t);
            } finally {
                // Removed in finally so the callback never stays registered after this task,
                // whatever the outcome.
                SignonManager.getInstance().removeCallback(accountCallBack);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            PushMessagePhoneService service = mRefs.get();
            if (service != null) {
                // Restores this push's time, because a push handled directly while this task
                // waited may have replaced the field.
                service.msg_time = mMsgTime;
                service.handleMsg(service.mContext, mSessionContext);
            } else {
                LogUtil.e(TAG, "PushMsgTask service is null");
            }
        }
    }

    @Override
    public void onCreate() {
        // No setup is done here; all work starts in onStartCommand.
        super.onCreate();

    }
}
