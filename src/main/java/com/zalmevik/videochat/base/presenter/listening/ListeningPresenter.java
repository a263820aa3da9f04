/*
 * Handles an incoming call before it is answered. ringVideoCall sets the shared status to Waiting
 * and starts a ring poll on TaskService's handler. The poll repeats on the interval each reply
 * gives, plays the ring sound once and moves the status to Answering. handleCall and
 * changeCallType act only while Answering: success moves to Speaking and tells the view to begin
 * chat with the remote device type. Decline or failure moves to Idle and stores a call record in
 * the background. Each server reply rechecks the shared status first, so stale replies are
 * ignored.
 */
package com.zalmevik.videochat.base.presenter.listening;

import android.app.Application;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.videochat.base.R;
import com.zalmevik.videochat.base.bean.CallRecord;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.bean.DataSynEvent;
import com.zalmevik.videochat.base.bean.ReceiveReply;
import com.zalmevik.videochat.base.bean.RingReply;
import com.zalmevik.videochat.base.chat.ChatStatus;
import com.zalmevik.videochat.base.chat.ChatStatusManager;
import com.zalmevik.videochat.base.presenter.BasePresenter;
import com.zalmevik.videochat.base.service.BackForeTask;
import com.zalmevik.videochat.base.service.DataRetrieveListener;
import com.zalmevik.videochat.base.service.TaskService;
import com.zalmevik.videochat.base.service.TeleService;
import com.zalmevik.videochat.base.util.DatabaseHelper;
import com.zalmevik.videochat.base.util.MediaSoundUtil;
import com.zalmevik.videochat.base.util.error.ErrorTipUtil;
import com.zalmevik.videochat.base.util.log.LogUtil;
import com.zalmevik.videochat.base.util.time.TimeUtil;

import org.greenrobot.eventbus.EventBus;

public class ListeningPresenter extends BasePresenter<IListeningContract.IListeningView> implements IListeningContract.IListeningPresenter {
    public static final String TAG = ListeningPresenter.class.getSimpleName();
    private final Application mApplication;

    /**
     * Elapsed-realtime clock reading at construction, passed to ErrorTipUtil with each error code
     * when error text is built.
     */
    private final long mCallTime;
    private ChatSessionContext mSessionContext;


    public ListeningPresenter(ChatSessionContext context, IListeningContract.IListeningView view) {
        super(view);
        mSessionContext = context;
        // The view must be a Fragment that is currently attached to an activity, or this cast and
        // lookup fail.
        mApplication = ((Fragment) view).getActivity().getApplication();
        mCallTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void detachView() {
        super.detachView();
        // The ring runnable lives on TaskService's shared handler, so it has to be removed there.
        // ringVideoCallInternal does not check attachment, so the poll would otherwise keep
        // running.
        TaskService.getInstance().getHandler().removeCallbacks(mRingRunnable);
    }

    /**
     * 第一次响铃，显示后端返回的结果
     */
    @Override
    public void ringVideoCall() {
        // The status is forced to Waiting first, so the Waiting/Answering check in
        // ringVideoCallInternal passes for the first request.
        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Waiting);
        ringVideoCallInternal();
    }

    /**
     * One ring request, called first from ringVideoCall and then from mRingRunnable.
     */
    private void ringVideoCallInternal() {
        ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
        if (chatStatus != ChatStatus.Waiting && chatStatus != ChatStatus.Answering) {
            Log.e("ChatStatusManager", "ChatStatusManager error: ringVideoCallInternal with " + chatStatus);
            return;
        }
        TeleService.getInstance(mApplication).callingAndCalledRing(mSessionContext, false, 0, new DataRetrieveListener() {
            @Override
            public void dataRetrieved(int requestCode, Object infor) {
                ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
                if (chatStatus != ChatStatus.Waiting && chatStatus != ChatStatus.Answering) {
                    Log.e("ChatStatusManager", "ChatStatusManager error: ringVideoCallInternal ret with " + chatStatus);
                    return;
                }
                RingReply reply = (RingReply) infor;
                LogUtil.i(TAG, "ringVideoCall " + reply);
                if (reply != null && reply.isSuccess()) {
                    //放铃声
                    if (ChatStatusManager.getInstance().getChatStatus() == ChatStatus.Waiting) {
                        MediaSoundUtil.getInstance(mApplication).playRingSound();
                    }
                    ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Answering);
                    long interval = reply.getRing_interval();
                    //负值时使用默认间隔，为0时不再继续响铃轮询
                    if (interval < 0) {
                        interval = 1000;
                    }
                    // Examples: an interval of -1 becomes 1000, 0 ends polling, and 3000 schedules
                    // the next ring 3000 ms later. Removing first keeps only one pending ring
                    // runnable.
                    if (interval > 0) {
                        TaskService.getInstance().getHandler().removeCallbacks(mRingRunnable);
                        TaskService.getInstance().getHandler().postDelayed(mRingRunnable, interval);
                    }
                } else {
                    // Any failed or null reply ends ringing.
                    hanleRingFail(reply);
                }
            }
        });
    }

    /**
     * Stops the sound, goes Idle, shows the error text and stores a record. A null reply shows an
     * empty string.
     */
    private void hanleRingFail(RingReply reply) {
        LogUtil.i(TAG, "hanleRingFail");
        MediaSoundUtil.getInstance(mApplication).stopPlay();
        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Idle);
        String rsp = "";
        if (reply != null) {
            rsp = ErrorTipUtil.getErrorTip(reply.getError_code(), mApplication, mCallTime, true);
        }
        if (isViewAttached()) {
            getView().showErrorView(rsp);
        }
        saveRecord();
    }

    /**
     * Used after a ring failure, a decline and a failed answer. Number and customer id come from
     * the session; in/out type is 0, result type 1 and duration 0, and the begin time is the time
     * of saving.
     */
    private void saveRecord() {
        LogUtil.i(TAG, "saveRecord");
        TaskService.getInstance().doBackTask(new Runnable() {
            @Override
            public void run() {
                // 插入未接来电记录
                CallRecord userCallRecord = new CallRecord();
                userCallRecord.setNumber(mSessionContext.call_customer_number);
                userCallRecord.setCustomerId(mSessionContext.call_customer_id);
                userCallRecord.setCallType(mSessionContext.call_type);
                userCallRecord.setInOutType(0);
                userCallRecord.setResultType(1);
                userCallRecord.setBeginTime(TimeUtil.getInstance(mApplication).getCurrentTime());
                userCallRecord.setDuration(0);
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mApplication);
                databaseHelper.insertCallHistory(userCallRecord);
                // 发布事件
                EventBus.getDefault().post(new DataSynEvent());
            }
        });
    }


    /**
     * Ring poll step posted on TaskService's handler.
     */
    private Runnable mRingRunnable = new Runnable() {
        @Override
        public void run() {
            ringVideoCallInternal();
        }
    };

    /**
     * 接听或拒听来电
     */
    @Override
    public void handleCall(boolean isAccept) {
        ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
        // Only valid while Answering, so a second tap after the first one moved the status on is
        // ignored.
        if (chatStatus != ChatStatus.Answering) {
            Log.e("ChatStatusManager", "ChatStatusManager error: handleCall with " + chatStatus);
            return;
        }
        // Answered blocks repeated taps and changeCallType while the request is pending. A queued
        // ring poll also returns early, because it accepts only Waiting or Answering.
        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Answered);
        MediaSoundUtil.getInstance(mApplication).stopPlay();
        LogUtil.i(TAG, "handle call" + isAccept);
        TeleService.getInstance(mApplication).calllingAndCalledReceive(mSessionContext, isAccept, 0, new DataRetrieveListener() {
            @Override
            public void dataRetrieved(int requestCode, Object infor) {
                //第二次检查状态
                if (ChatStatusManager.getInstance().getChatStatus() != ChatStatus.Answered) {
                    Log.e("ChatStatusManager", "ChatStatusManager error: handleCall ret with " + ChatStatusManager.getInstance().getChatStatus());
                    return;
                }
                ReceiveReply rcv = (ReceiveReply) infor;
                //接听成功/拒听成功
                if (rcv != null && rcv.isSuccess()) {
                    //接听和拒绝都停止响铃轮询
                    TaskService.getInstance().getHandler().removeCallbacks(mRingRunnable);
                    if (isAccept) {
                        // Speaking is set before the attachment check, so a detached screen still
                        // leaves the call marked Speaking.
                        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Speaking);
                        int type = rcv.getCall_device_type();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().beginChat(type);
                    } else {
                        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Idle);
                        if (isViewAttached()) {
                            getView().setDenyView();
                        }
                        saveRecord();
                    }
                } else {
                    //走到这里就有可能是接听出错了,rcv也可能是null
                    if (isAccept) {
                        // Ring polling is not removed on failure, but the Idle status makes any
                        // pending poll return at its status check.
                        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Idle);
                        setFailView(rcv);
                        saveRecord();
                    } else {
                        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Idle);
                        if (isViewAttached()) {
                            getView().setDenyView();
                        }
                        saveRecord();
                    }

                }
            }
        });
    }

    /**
     * Error text comes from ErrorTipUtil. It falls back to R.string.error_receive_fail when the
     * reply is null or the tip is empty.
     */
    private void setFailView(ReceiveReply rcv) {
        String content = "";
        if (rcv != null) {
            content = ErrorTipUtil.getErrorTip(rcv.getError_code(), mApplication, mCallTime, true);
        }
        if (TextUtils.isEmpty(content)) {
            content = mApplication.getString(R.string.error_receive_fail);
        }
        if (isViewAttached()) {
            getView().showErrorView(content);
        }
    }

    @Override
    public void changeCallType() {
        ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
        // Only allowed while the call is still ringing, in Answering.
        if (chatStatus != ChatStatus.Answering) {
            Log.e("ChatStatusManager", "ChatStatusManager error: changeCallType with " + chatStatus);
            return;
        }
        // On failure the status stays Answering, so ring polling and a later handleCall still
        // work.
        TeleService.getInstance(mApplication).changeCallType(mSessionContext, 0, 0, new DataRetrieveListener() {
            @Override
            public void dataRetrieved(int requestCode, Object infor) {
                if (ChatStatusManager.getInstance().getChatStatus() != ChatStatus.Answering) {
                    Log.e("ChatStatusManager", "ChatStatusManager error: changeCallType ret with " + ChatStatusManager.getInstance().getChatStatus());
                    return;
                }
                ReceiveReply rcv = (ReceiveReply) infor;
                if (rcv != null && rcv.isSuccess()) {
                    // Success mirrors an accepted handleCall: the sound stops, the status becomes
                    // Speaking and beginChat gets the device type. The ring runnable is not
                    // removed here; its status check stops it.
                    MediaSoundUtil.getInstance(mApplication).stopPlay();
                    ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Speaking);
                    int type = rcv.getCall_device_type();
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().beginChat(type);

                } else {
                    setFailView(rcv);
                }

            }
        });
    }

    @Override
    public void queryContact() {
        // Looks up the contact by the caller's customer id in doInBackGround. onPostExecute passes
        // the result, which may be null, to the view only while it is still attached.
        new BackForeTask<Contact>() {

            @Override
            protected Contact doInBackGround() {
                DatabaseHelper dbHelper = DatabaseHelper.getInstance(mApplication);
                Contact contact = dbHelper.getContactByCustomerId(mSessionContext.call_customer_id);
                LogUtil.i(TAG, "queryContact " + contact);
                return contact;
            }

            @Override
            protected void onPostExecute(Contact contact) {
                if (!isViewAttached()) {
                    return;
                }
                getView().setContactInfo(contact);
            }
        }.execute();
    }

}
