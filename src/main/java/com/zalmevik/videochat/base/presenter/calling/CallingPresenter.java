/*
 * Drives the caller's side of an outgoing call. It plays the ring sound, sets the shared chat
 * status to Waiting and asks TeleService to invite the contact; on success it moves to Calling and
 * sends ring requests in a loop until the callee is talking or ringing fails. Each asynchronous
 * callback first re-reads the global ChatStatusManager status and drops the reply if the status
 * has moved on, so a late reply cannot drive a transition. Cancelling goes through Releasing back
 * to Idle. Failed and cancelled calls save a call record on a background task and post a
 * DataSynEvent.
 */
package com.zalmevik.videochat.base.presenter.calling;

import android.app.Application;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zalmevik.videochat.base.bean.CallRecord;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.bean.DataSynEvent;
import com.zalmevik.videochat.base.bean.InviteOrReconnectReply;
import com.zalmevik.videochat.base.bean.RingReply;
import com.zalmevik.videochat.base.chat.ChatStatus;
import com.zalmevik.videochat.base.chat.ChatStatusManager;
import com.zalmevik.videochat.base.presenter.BasePresenter;
import com.zalmevik.videochat.base.service.DataRetrieveListener;
import com.zalmevik.videochat.base.service.TaskService;
import com.zalmevik.videochat.base.service.TeleService;
import com.zalmevik.videochat.base.util.BusinessLogReport;
import com.zalmevik.videochat.base.util.DatabaseHelper;
import com.zalmevik.videochat.base.util.MediaSoundUtil;
import com.zalmevik.videochat.base.util.error.ErrorTipUtil;
import com.zalmevik.videochat.base.util.log.LogUtil;
import com.zalmevik.videochat.base.util.time.TimeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * calling presenter
 */

public class CallingPresenter extends BasePresenter<ICallingContract.ICallingView>
        implements ICallingContract.ICallingPresenter {
    private static final String TAG = CallingPresenter.class.getSimpleName();
    /**
     * Delay in milliseconds before the invite-failure tip and reject sound are shown; only
     * handleInviteFail uses it.
     */
    private static final long TIME_DALAY = 6000;

    private final Application mApplication;
    /**
     * Bound to the looper of the thread that builds the presenter. It carries only the ring
     * polling runnable and is cleared in detachView, handleRingFail and before each new ring is
     * scheduled.
     */
    private final Handler mHandler;
    private ChatSessionContext mSessionContext;
    private Contact mContact;
    /**
     * Elapsed-realtime timestamp taken when the presenter is created. It is passed to ErrorTipUtil
     * whenever a failure tip is built.
     */
    private long mCallTime;
    /**
     * Set from inviteVideoCall and replaced by the ring reply's call type once the callee is
     * talking. saveRecord and showSpeaking read it.
     */
    private int mCallType;
    public CallingPresenter(ChatSessionContext sessionContext, ICallingContract.ICallingView view) {
        super(view);
        mSessionContext = sessionContext;
        // The view must be a Fragment attached to an activity; otherwise the cast throws or
        // getActivity() returns null.
        mApplication = ((Fragment) view).getActivity().getApplication();
        mHandler = new Handler();
        mCallTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void inviteVideoCall(final int callsource, final int callType, final Contact contact) {
        LogUtil.i(TAG, "inviteVideoCall " + contact);
        // A null contact is ignored without changing the status or playing any sound.
        if (contact == null) {
            return;
        }
        ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
        // An invite starts only from Idle; any other status means a call is already in progress,
        // so the request is logged and dropped.
        if (chatStatus != ChatStatus.Idle) {
            Log.e("ChatStatusManager", "ChatStatusManager error: inviteVideoCall with "
                    + chatStatus);
            return;
        }

        MediaSoundUtil.getInstance(mApplication).playRingSound();
        // These fields are stored before the request because saveRecord and handleSpeaking read
        // them in later callbacks.
        mContact = contact;
        mCallType = callType;
        final long customerId = contact.getCustomerId();
        // Waiting is set before sending, so the reply callback can tell whether cancelCall
        // intervened in the meantime.
        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Waiting);
        TeleService.getInstance(mApplication).inviteVideoCallFunction(mSessionContext,
                callType, customerId, 0, new DataRetrieveListener() {
            @Override
            public void dataRetrieved(int requestId, Object data) {
                ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
                // If a cancel moved the status to Releasing or Idle while the invite was pending,
                // this reply is discarded.
                if (chatStatus != ChatStatus.Waiting) {
                    Log.e("ChatStatusManager", "ChatStatusManager error: inviteVideoCall with "
                            + chatStatus);
                    return;
                }

                LogUtil.i(TAG, "InviteOrReconnectReply " + data);
                InviteOrReconnectReply reply = (InviteOrReconnectReply)data;
                // For every non-null reply whose result code is not 1, a business log entry is
                // reported on a background task. ifContact records whether the customer id exists
                // in the local contacts database.
                if (reply != null && reply.getResult_code() != 1) {
                    TaskService.getInstance().doBackTask(new Runnable() {
                        @Override
                        public void run() {
                            boolean ifContact = DatabaseHelper.getInstance(mApplication).getContactByCustomerId(customerId) != null;
                            BusinessLogReport.getInstance(mApplication).videoChatCallStart(mSessionContext.call_client_session_id, String.valueOf(customerId), callsource, callType, ifContact ? 1 : 0, 1);
                        }
                    });
                }

                // Success moves to Calling and starts the ring loop. A null or unsuccessful reply
                // goes to handleInviteFail, which resets the status to Idle.
                if (reply != null && reply.isSuccess()) {
                    ChatStatusManager.getInstance().setChatStatus(mSessionContext,
                            ChatStatus.Calling);
                    handleRing();

                } else {
                    handleInviteFail(reply);
                }
            }
        });
    }

    @Override
    public void cancelCall() {
        LogUtil.i(TAG, "cancelCall");
        MediaSoundUtil.getInstance(mApplication).stopPlay();
        ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
        // From Idle there is nothing to release on the server, so only the view is closed.
        if (chatStatus == ChatStatus.Idle) {
            if (isViewAttached()) {
                getView().showCancelView();
            }
            return;
        }
        // A second cancel during Releasing is ignored, so bye is sent only once.
        if (chatStatus == ChatStatus.Releasing) {
            Log.e(TAG, "ChatStatusManager error: cancelCall with " + chatStatus);
            return;
        }

        // Releasing is set before bye is sent, so pending invite or ring replies see the changed
        // status and drop themselves.
        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Releasing);
        TeleService.getInstance(mApplication).calllingAndCalledBye(mSessionContext, 0, 0,
                new DataRetrieveListener() {
                    @Override
                    public void dataRetrieved(int requestId, Object data) {
                        ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
                        if (chatStatus != ChatStatus.Releasing) {
                            Log.e("ChatStatusManager", "ChatStatusManager error: cancelCall ret with "
                                    + chatStatus);
                            return;
                        }

                        LogUtil.i(TAG, "calllingAndCalledBye " + data);
                        ChatStatusManager.getInstance().setChatStatus(mSessionContext,
                                ChatStatus.Idle);
                        // The record is saved only when the bye reply arrives while the status is
                        // still Releasing.
                        saveRecord();
                        if (isViewAttached()) {
                            getView().showCancelView();
                        }
                    }
                });
    }

    /**
     * Sends bye without touching status or view; handleRingFail uses it and handles those itself.
     */
    private void callBye() {
        Log.i(TAG, "callBye");
        TeleService.getInstance(mApplication).calllingAndCalledBye(mSessionContext, 0, 0,
                new DataRetrieveListener() {
                    @Override
                    public void dataRetrieved(int requestId, Object data) {
                        Log.i(TAG, "call bye " + data);
                    }
                });
    }

    /**
     * Runs on TaskService's background task and dereferences mContact, so it relies on
     * inviteVideoCall having stored a contact. It records a duration of 0 with the current time as
     * the start, then posts DataSynEvent so subscribers can reload history.
     */
    private void saveRecord() {
        TaskService.getInstance().doBackTask(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "saveRecord");
                CallRecord record = new CallRecord();
                record.setName(mContact.getName());
                record.setNumber(mContact.getNumber());
                record.setCustomerId(mContact.getCustomerId());
                record.setCallType(mCallType);
                record.setInOutType(1);
                record.setResultType(1);
                record.setBeginTime(TimeUtil.getInstance(mApplication).getCurrentTime());
                record.setDuration(0L);
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mApplication);
                databaseHelper.insertCallHistory(record);
                EventBus.getDefault().post(new DataSynEvent());
            }
        });
    }

    /**
     * Resets the status to Idle and saves the record at once, but shows the tip and reject sound
     * TIME_DALAY ms later. They are posted on TaskService's handler, which detachView does not
     * clear, so the isViewAttached check is what stops them after detach.
     */
    private void handleInviteFail(InviteOrReconnectReply reply) {
        LogUtil.i(TAG, "handleInviteFail " + reply);
        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Idle);
        // A null reply leaves the tip empty.
        String tip = "";
        if (reply != null) {
            tip = ErrorTipUtil.getErrorTip(reply.getError_code(), mApplication, mCallTime, false);
        }

        final String finalErrorTip = tip;
        TaskService.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewAttached()) {
                    MediaSoundUtil.getInstance(mApplication).playRejectSound();
                    getView().showErrorView(finalErrorTip);
                }
            }
        }, TIME_DALAY);
        saveRecord();
    }

    /**
     * Posted on mHandler to send the next ring request after the server's interval.
     */
    private Runnable mRingRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "runable");
            handleRing();
        }
    };

    @Override
    public void detachView() {
        super.detachView();
        // Removing every callback stops the ring loop, so no further ring requests are scheduled
        // after detach.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void handleRing() {
        ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
        LogUtil.i(TAG, "handle ring " + chatStatus);
        // A ring request is sent only while the status is Calling, and the reply re-checks it. A
        // cancel, failure or switch to Speaking therefore ends the loop.
        if (chatStatus != ChatStatus.Calling) {
            Log.e(TAG, "ChatStatusManager error: handleRing with " + chatStatus);
            return;
        }
        // Compares the session's call_customer_id and be_call_customer_id and passes whether they
        // differ to the ring request.
        boolean changed = mSessionContext.call_customer_id != mSessionContext.be_call_customer_id;
        TeleService.getInstance(mApplication).callingAndCalledRing(mSessionContext, changed,
                0, new DataRetrieveListener() {
            @Override
            public void dataRetrieved(int requestId, Object data) {
                ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
                if (chatStatus != ChatStatus.Calling) {
                    Log.e(TAG, "ChatStatusManager error: handleRing ret with "
                            + chatStatus);
                    return;
                }

                RingReply ringReply = (RingReply)data;
                LogUtil.i(TAG, "ringReply = " + ringReply);
                if (ringReply != null && ringReply.isSuccess()) {
                    // An is_talking value of 1 switches to speaking, using the reply's call type
                    // and device type. Any other value schedules another ring.
                    if (ringReply.getIs_talking() == 1) {
                        mCallType = ringReply.getCall_type();
                        int deviceType = ringReply.getBe_call_device_type();
                        handleSpeaking(deviceType);
                    } else {
                        long delay;
                        // A non-positive interval falls back to 1000 ms; for example, an interval
                        // of 0 schedules the next ring one second later.
                        if ((delay = ringReply.getRing_interval()) <= 0) {
                            delay = 1000;
                        }
                        // Clearing earlier callbacks keeps at most one ring runnable pending.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(mRingRunnable, delay);
                    }
                } else {
                    // A null or unsuccessful ring reply ends the call.
                    handleRingFail(ringReply);
                }
            }
        });
    }

    /**
     * Sends bye, stops the ring loop, resets the status to Idle and shows the tip immediately,
     * unlike invite failure, which delays its tip.
     */
    private void handleRingFail(RingReply ringReply) {
        LogUtil.i(TAG, "handleRingFail " + ringReply);
        callBye();
        mHandler.removeCallbacksAndMessages(null);
        MediaSoundUtil.getInstance(mApplication).playRejectSound();
        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Idle);

        String tip = "";
        if (ringReply != null) {
            tip = ErrorTipUtil.getErrorTip(ringReply.getError_code(), mApplication, mCallTime, false);
        }
        if (isViewAttached()) {
            getView().showErrorView(tip);
        }
        saveRecord();
    }

    private void handleSpeaking(int deviceType) {
        LogUtil.i(TAG, "handleSpeaking");
        // Once the status is Speaking, handleRing refuses to run, so a ring already scheduled
        // stops there; the ring sound is also stopped here.
        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Speaking);
        MediaSoundUtil.getInstance(mApplication).stopPlay();
        if (isViewAttached()) {
            getView().showSpeaking(mCallType, deviceType);
        }
    }
}
