/*
 * Keeps one process-wide chat status tied to the session id that moved it out of Idle, and ignores
 * status changes from any other session until the status returns to Idle.
 */
package com.zalmevik.videochat.base.chat;

import android.util.Log;

import com.zalmevik.videochat.base.BuildConfig;
import com.zalmevik.videochat.base.bean.ChatSessionContext;

public class ChatStatusManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ChatStatusManager mStatusManager;
    private volatile String mCurrentGloabSessionId = "";
    private volatile ChatStatus mChatStatus = ChatStatus.Idle;
    public static final String TAG = "ChatStatusManager";

    private ChatStatusManager() {
    }

    public static ChatStatusManager getInstance() {
        if (mStatusManager == null) {
            synchronized (ChatStatusManager.class) {
                if (mStatusManager == null) {
                    mStatusManager = new ChatStatusManager();
                }
            }
        }
        return mStatusManager;
    }

    public ChatStatus getChatStatus() {
        return mChatStatus;
    }

    /**
     * Example: while Idle, session A setting Calling records A; while not Idle, a call from
     * session B is only logged and dropped; A setting Idle clears the id to empty.
     */
    public synchronized void setChatStatus(ChatSessionContext sessionContext, ChatStatus chatStatus) {
        String clientSessionId;
        // An in_out_type of 1 picks the call-side id; any other value picks the be_call id.
        if (sessionContext.in_out_type == 1)
            clientSessionId = sessionContext.call_client_session_id;
        else
            clientSessionId = sessionContext.be_call_client_session_id;
        // The stack suffix is built only when BuildConfig.DEBUG is true, because the ternary skips
        // getCallStack otherwise.
        Log.i(TAG, "setChatStatus " + chatStatus + " clientSessionId=" + clientSessionId + " mChatStatus="
                + mChatStatus + " mCurrentGloabSessionId=" + mCurrentGloabSessionId
                + " -- " + (BuildConfig.DEBUG ? getCallStack() : ""));
        if (mChatStatus == ChatStatus.Idle) {
            mCurrentGloabSessionId = clientSessionId;
        } else if (!mCurrentGloabSessionId.equals(clientSessionId)) {
            Log.i(TAG, "session id not equal!!");
            return;
        }

        // Runs after the guard, so only the owning session, or any session while Idle, can reset
        // to Idle and free the id.
        if (chatStatus == ChatStatus.Idle) {
            mCurrentGloabSessionId = "";
        }
        mChatStatus = chatStatus;
    }

    private String getCallStack() {
        final StackTraceElement[] stackList = Thread.currentThread().getStackTrace();
        final StringBuilder sb = new StringBuilder(1024);
        // only the two frames above the status-changing call
        for (int i = 4; i < stackList.length && i < 6; i++) {
            StackTraceElement element = stackList[i];
            sb.append(element.getClassName()).append(" ").append(element.getMethodName())
                    .append(" line:").append(element.getLineNumber()).append(" -- ");
        }

        return sb.toString();
    }

}
