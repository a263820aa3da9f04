/*
 * Background service that runs the push setup as a chain of EventBus events. Event 1 fetches
 * channels, event 2 fetches the push configuration, and event 3 runs the blocking subscription;
 * each step posts the next one on success. A step that fails is retried through a Handler after 60
 * seconds. Event 4 carries one raw pushed message to MessageServiceDao.sendMessage. Every step
 * uses the MessageServiceDao singleton, so the channel list and configuration fetched by earlier
 * steps are what the later steps read.
 */
package com.zalmevik.service.push.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalmevik.service.push.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageService extends Service {

    private static final String TAG = "HiMsg";

    private String token;
    /**
     * Static and set in onCreate; the event handlers rely on onCreate having run first.
     */
    private static MessageServiceDao dao;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public MessageService() {
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "MessageService===onCreate");
        super.onCreate();
        // Registration must happen before onStartCommand posts event 1, or that event would reach
        // no subscriber.
        EventBus.getDefault().register(this);
        dao = MessageServiceDao.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Log.d(TAG, "onStartCommand===flags=" + flags + ",startId=" + startId);
        // Each start command, including repeats from startService on a running service, begins the
        // chain again at the channel step.
        EventBus.getDefault().post(new MessageEvent(1, null));

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created on the thread that constructs the service, so delayed retries fire there and only
     * repost the matching event; the network work still runs on EventBus worker threads.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    EventBus.getDefault().post(new MessageEvent(1, null));
                    break;
                case 2:
                    EventBus.getDefault().post(new MessageEvent(2, null));
                    break;
                case 3:
                    EventBus.getDefault().post(new MessageEvent(3, null));
                    break;
            }
        }
    };


    /**
     * ASYNC runs each event on an EventBus pool thread. The blocking subscription in step 3
     * therefore does not hold up the step-4 deliveries that its callback posts.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventBus(MessageEvent messageEvent) {

        switch (messageEvent.serviceState) {
            case 1:
                Log.d(TAG, "Const.MSG_CHANNEL");
                // Cancels any pending channel retry so that a restart and a timed retry do not
                // both fetch.
                mHandler.removeMessages(1);
                if (dao.getChannel()) {
                    // A null or empty channel list counts as a failure even when the server status
                    // was "0".
                    if (dao.getChannelNameList() != null && !dao.getChannelNameList().isEmpty()) {
                        EventBus.getDefault().post(new MessageEvent(2, null));
                    } else {
                        Log.d(TAG, "get channel failed retry 1min later");
                        mHandler.sendEmptyMessageDelayed(1, 60 * 1000);
                    }
                } else {
                    Log.d(TAG, "get channel failed retry 1min later");
                    mHandler.sendEmptyMessageDelayed(1, 60 * 1000);
                }
                break;

            case 2:
                Log.d(TAG, "Const.MSG_CONFIGS");
                // Clears pending retries of both earlier steps before fetching the configuration.
                mHandler.removeMessages(1);
                mHandler.removeMessages(2);
                if (dao.getPushConfig()) {
                    EventBus.getDefault().post(new MessageEvent(3, null));
                }else {
                    // Failed configuration fetches, including the stored fallback, retry after 60
                    // seconds without refetching channels.
                    mHandler.sendEmptyMessageDelayed(2 ,60 * 1000);
                }
                break;

            case 3:
                // blocks until the push connection ends
                dao.startOldPush();
                Log.d(TAG, "ngxPush exit try later");

                break;

            case 4:
                // Event 4 is posted by the push callback with the raw text; a null payload is
                // ignored.
                if (messageEvent.message != null) {
                    dao.sendMessage(messageEvent.message);
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels timed retries first, so a retry that fires later cannot restart the chain once
        // the service is gone.
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        dao.stopOldPush();
        EventBus.getDefault().unregister(this);
    }
}
