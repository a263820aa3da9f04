/*
 * Drives an active video call. While the shared ChatStatusManager reports Speaking, it sends a
 * talking request through TeleService and reschedules itself on mHandler, using the interval in
 * each reply. Error replies lead it to reconnect or hang up. Hanging up moves the shared status
 * through Releasing to Idle, with or without a bye request first, then stamps the end time and
 * stores a call record in the background. Every server callback rechecks the shared status before
 * it acts, so a reply that arrives after the call changed state is dropped.
 */
package com.zalmevik.videochat.base.presenter.chating;

import android.app.Application;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zalmevik.videochat.base.bean.ByeReply;
import com.zalmevik.videochat.base.bean.CallRecord;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.bean.DataSynEvent;
import com.zalmevik.videochat.base.bean.InviteOrReconnectReply;
import com.zalmevik.videochat.base.bean.TalkingReply;
import com.zalmevik.videochat.base.chat.ChatStatus;
import com.zalmevik.videochat.base.chat.ChatStatusManager;
import com.zalmevik.videochat.base.presenter.BasePresenter;
import com.zalmevik.videochat.base.service.DataRetrieveListener;
import com.zalmevik.videochat.base.service.TaskService;
import com.zalmevik.videochat.base.service.TeleService;
import com.zalmevik.videochat.base.util.DatabaseHelper;
import com.zalmevik.videochat.base.util.log.LogUtil;
import com.zalmevik.videochat.base.util.time.TimeUtil;

import org.greenrobot.eventbus.EventBus;

public class ChatPresenter extends BasePresenter<IChatingContract.IChatView> implements IChatingContract.IChatPresenter {
    private String TAG = ChatPresenter.class.getSimpleName();
    /**
     * Created on the constructing thread's looper. It carries the talking loop, and detachView
     * clears everything posted to it.
     */
    private final Handler mHandler;
    private final Application mApplication;

    private final Contact mContact;
    private final long mStartTime;
    private long mEndTime;
    private ChatSessionContext mSessionContext;


    /**
     * Last remote camera state reported to the view. It starts false, so the view is notified only
     * when the session first reports the camera closed, or on a later change.
     */
    private boolean mIsRemoteCameraClosed = false;

    public ChatPresenter(ChatSessionContext context, IChatingContract.IChatView view, Contact contact) {
        super(view);
        mSessionContext = context;
        mHandler = new Handler();
        // The view must be a Fragment that is currently attached to an activity, or this cast and
        // lookup fail.
        mApplication = ((Fragment) view).getActivity().getApplication();
        mContact = contact;
        // The start time is taken when the presenter is built. The stored duration therefore runs
        // from presenter creation to hang-up.
        mStartTime = TimeUtil.getInstance(mApplication).getCurrentTime();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Dropping every pending message stops the talking loop. Replies still in flight also skip
        // rescheduling, because they check isViewAttached before posting.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 处理通话中的talking消息，成功后按间隔循环发送
     */
    @Override
    public void handleTalking() {
        // Sends one talking request and lets the reply decide the next step. This makes the method
        // both the start of the loop and each iteration through mTalkingRunnable.
        LogUtil.i(TAG, "handleTalking ");
        ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
        // Only valid while Speaking. Calls in any other state are logged and ignored.
        if (chatStatus != ChatStatus.Speaking) {
            Log.e("ChatStatusManager", "ChatStatusManager error: handleTalking with " + chatStatus);
            return;
        }
        TeleService.getInstance(mApplication).callingAndCalledTalking(mSessionContext, 0, new DataRetrieveListener() {
            @Override
            public void dataRetrieved(int requestCode, Object infor) {
                ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
                // The status is checked again because hangUp may have run while the request was
                // out.
                if (chatStatus != ChatStatus.Speaking) {
                    Log.e("ChatStatusManager", "ChatStatusManager error: handleTalking ret with " + chatStatus);
                    return;
                }
                TalkingReply talkingReply = (TalkingReply) infor;
                LogUtil.i(TAG, "talkingReply " + talkingReply);
                //正常聊天返回的talking_interval是大于0的，表示间隔多久发送一次
                if (talkingReply != null && talkingReply.isSuccess()) {
                    boolean isClosed = mSessionContext.isRemoteCameraClose();
                    // The stored flag is updated only while the view is attached, so a change seen
                    // while detached is still reported on a later reply.
                    if (mIsRemoteCameraClosed != isClosed && isViewAttached()) {
                        mIsRemoteCameraClosed = isClosed;
                        getView().onRemoteCameraStatusChange(mIsRemoteCameraClosed);
                    }
                    long talkingInterval = talkingReply.getTalking_interval();
                    // A zero or negative interval falls back to 25000. For example, a reply with 0
                    // schedules the next request 25000 ms later.
                    if (talkingInterval <= 0) {
                        talkingInterval = 25000;
                    }
                    // Removing first keeps at most one pending talking runnable, even when
                    // handleTalking is started again from reConnect or another caller.
                    mHandler.removeCallbacks(mTalkingRunnable);
                    if (isViewAttached()) {
                        mHandler.postDelayed(mTalkingRunnable, talkingInterval);
                    }
                } else if (talkingReply != null && talkingReply.getError_code() == 100010L) {
                    reConnect();
                } else if (talkingReply != null && talkingReply.getError_code() == 100008L) {
                    hangUp(true);
                } else if (talkingReply != null && talkingReply.getError_code() == 100009L) {
                    hangUp(false);
                } else {
                    // A null reply or any other failure retries after 1000 ms instead of ending
                    // the call.
                    mHandler.removeCallbacks(mTalkingRunnable);
                    if (isViewAttached()) {
                        mHandler.postDelayed(mTalkingRunnable, 1000);
                    }
                }
            }


        });

    }

    /**
     * Loop step posted on mHandler; it simply re-enters handleTalking.
     */
    private Runnable mTalkingRunnable = new Runnable() {
        @Override
        public void run() {
            handleTalking();
        }
    };


    /**
     * Asks TeleService to reconnect the session. On success the talking loop restarts. On failure
     * only a log line is written, and this path schedules no further talking request.
     */
    private void reConnect() {
        LogUtil.i(TAG, "reConnect");
        TeleService.getInstance(mApplication).reconnectVideoCall(mSessionContext, 0, new DataRetrieveListener() {
            @Override
            public void dataRetrieved(int requestCode, Object infor) {
                ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
                if (chatStatus != ChatStatus.Speaking) {
                    Log.e("ChatStatusManager", "ChatStatusManager error: reConnect ret with " + chatStatus);
                    return;
                }
                InviteOrReconnectReply reply = (InviteOrReconnectReply) infor;
                //重连后重新开始聊天流程
                if (reply != null && reply.isSuccess()) {
                    LogUtil.i(TAG, "reConnect success");
                    handleTalking();
                } else {
                    LogUtil.i(TAG, "reConnect fail");
                }
            }
        });
    }

    /**
     * 挂断通话，sendBye为true时先向对端发送bye再释放
     */
    @Override
    public void hangUp(boolean sendBye) {
        LogUtil.i(TAG, "hangUp");
        ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
        // Returns early when the status is already Releasing or Idle, so a second hang-up, such as
        // one from a talking reply and one from the user, does nothing.
        if (chatStatus == ChatStatus.Releasing || chatStatus == ChatStatus.Idle) {
            Log.e("ChatStatusManager", "ChatStatusManager error: hangUp with " + chatStatus);
            return;
        }
        // The status moves to Releasing before the bye request, so talking and reconnect replies
        // that arrive meanwhile fail their Speaking check.
        ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Releasing);
        if (sendBye) {
            int isTalking = 1;
            TeleService.getInstance(mApplication).calllingAndCalledBye(mSessionContext, isTalking, 0, new DataRetrieveListener() {
                @Override
                public void dataRetrieved(int requestCode, Object infor) {
                    ChatStatus chatStatus = ChatStatusManager.getInstance().getChatStatus();
                    // Skips the release if something else moved the status out of Releasing while
                    // the bye was pending.
                    if (chatStatus != ChatStatus.Releasing) {
                        Log.e("ChatStatusManager", "ChatStatusManager error: hangUp ret with " + chatStatus);
                        return;
                    }
                    ByeReply bye = (ByeReply) infor;
                    LogUtil.i(TAG, "ByeReply " + bye);
                    //这里直接进行释放
                    ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Idle);

                    mEndTime = TimeUtil.getInstance(mApplication).getCurrentTime();
                    saveCallRecord();
                    if (isViewAttached()) {
                        getView().setHangUpView();
                    }
                }
            });
        } else {
            // Without a bye, the same release steps run at once instead of in a callback.
            ChatStatusManager.getInstance().setChatStatus(mSessionContext, ChatStatus.Idle);
            mEndTime = TimeUtil.getInstance(mApplication).getCurrentTime();
            saveCallRecord();
            if (isViewAttached()) {
                getView().setHangUpView();
            }
        }


    }


    /**
     * Builds the record from the contact and the session and inserts it through TaskService's
     * background task. It then posts a DataSynEvent on the default EventBus. Duration is mEndTime
     * minus mStartTime: for example, a start of 1000 and an end of 61000 give 60000 in TimeUtil's
     * units.
     */
    private void saveCallRecord() {
        TaskService.getInstance().doBackTask(new Runnable() {
            @Override
            public void run() {
                CallRecord record = new CallRecord();
                record.setName(mContact.getName());
                record.setNumber(mContact.getNumber());
                record.setCustomerId(mContact.getCustomerId());
                record.setCallType(mSessionContext.call_type);
                record.setInOutType(mSessionContext.in_out_type);
                // Result type 0 is written for every call recorded by this presenter.
                record.setResultType(0);
                record.setBeginTime(mStartTime);
                record.setDuration(mEndTime - mStartTime);
                DatabaseHelper.getInstance(mApplication).insertCallHistory(record);
                EventBus.getDefault().post(new DataSynEvent());
            }
        });
    }
}
