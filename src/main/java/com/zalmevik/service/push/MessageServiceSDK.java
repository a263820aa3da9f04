/*
 * Static entry point that a host app uses to start, stop, refresh and query the message pull
 * service. The Application and the caller's MessageInterface are held in static fields. Each call
 * forwards to the MessageServiceDao singleton, and start and refresh first store the token that
 * the DAO's requests use.
 */
package com.zalmevik.service.push;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.service.push.service.MessageServiceDao;

public class MessageServiceSDK {

    private static final String TAG = "MessageServiceSDK";
    public static Application mApp;
    public static volatile MessageServiceSDK mInstance;
    /**
     * Read by MessageServiceDao to deliver messages and status changes; while it is null, parsed
     * messages and status reports are dropped.
     */
    public static MessageInterface msgInter;

    public void setMessageInterface(MessageInterface getMsg) {
        msgInter = getMsg;
    }

    private MessageServiceSDK(Application app) {
        mInstance = this;
        mApp = app;
    }

    public static MessageServiceSDK getInstance(Application app) {
        if (mInstance == null) {
            synchronized (MessageServiceSDK.class) {
                if (mInstance == null) {
                    mInstance = new MessageServiceSDK(app);
                }
            }
        }
        // Runs on every call, so the most recent Application passed in replaces the stored one
        // even when the instance already existed.
        mApp = app;
        return mInstance;
    }

    public void startPushService(final String token) {

        Log.d(TAG, "start message pull service");
        // A null or empty token only logs, and the service is not started.
        if (TextUtils.isEmpty(token)) {
            Log.d(TAG, "token is null!!!");
        } else {
            MessageServiceDao dao = MessageServiceDao.getInstance(mApp);
            MessageServiceDao.setToken(token);
            dao.startMessageService();
        }
    }

    public void stopPushService() {
        MessageServiceDao dao = MessageServiceDao.getInstance(mApp);
        dao.stopMessageService();
    }

    public void refreshPushService(String token) {
        Log.d(TAG, "refresh message pull service");
        MessageServiceDao dao = MessageServiceDao.getInstance(mApp);
        // Unlike startPushService, the token is stored here without an emptiness check.
        MessageServiceDao.setToken(token);
        dao.refreshMessageService();
    }

    public int getPushStatus() {
        MessageServiceDao dao = MessageServiceDao.getInstance(mApp);
        int status = dao.getPushStatus();
        return status;
    }
}
