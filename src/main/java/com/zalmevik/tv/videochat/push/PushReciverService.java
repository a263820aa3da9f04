/*
 * Keeps a push-message connection running by storing a token, handing it to the message SDK and
 * forwarding received message content to a separate service. A token from the start intent is
 * saved in shared preferences with an expiry time. run() reads that saved token and asks the SDK
 * to refresh, and the service posts itself on its Handler to delay or retry that call. A one-shot
 * alarm restarts the service every minute with a keepalive extra. A second alarm at the token's
 * expiry starts another service with the refresh-token action.
 */
package com.zalmevik.tv.videochat.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.service.push.MessageInterface;
import com.zalmevik.service.push.MessageServiceSDK;
import com.zalmevik.service.push.bean.MessageInfo;
import com.zalmevik.service.push.service.MessageServiceDao;

import java.util.List;

public class PushReciverService extends Service implements MessageInterface, Runnable {
    public static final String ACTION_REFRESH_TOKEN = "com.zalmevik.tv.videochat.push.REFRESH_TOKEN";
    public static final String ACTION_PUSH_MSG = "com.zalmevik.tv.videochat.push.PUSH_MESSAGE";
    public static final String KEY_PUSH_MESSAGE = "key_push_message";
    private static final String SP_PUSH_TOKEN = "push_token";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_KEEPALIVE = "keepalive";
    /**
     * This static flag picks the target component both for forwarded messages and for the
     * refresh-token intent; it defaults to true and is read at call time.
     */
    public static boolean isPhone = true;
    /**
     * 1 * 60 * 1000 = 60,000 ms, one minute between keepalive alarms.
     */
    private static final int KEEPALIVE_INTERVAL = 1 * 60 * 1000;
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms (12 hours), which still fits in an int; it is added to
     * the current time to get the stored expiry.
     */
    private static final int REFRESH_TOKEN_INTERVAL = 12 * 60 * 60 * 1000;
    private static final String KEY_EXPIRYTIME = "token_expiry_time";
    private static String TAG = PushReciverService.class.getSimpleName();

    public static void startPushService(Context context, String token, long customerId) {
        // For this one customer id the service is not started and only a log line is written;
        // every other id starts the service with the token as an extra.
        if (customerId == 5989126) {
            Log.i(TAG, "startPushService with 5989126");
        } else {
            Intent i = new Intent(context, PushReciverService.class);
            i.putExtra(KEY_TOKEN, token);
            context.startService(i);
        }
    }

    public MessageServiceSDK messageServiceSDK;

    @Override
    public void onCreate() {
        Log.i(TAG, TAG + "===================onCreate======================");
        messageServiceSDK = MessageServiceSDK.getInstance(getApplication());
        // Registers this service as the SDK's callback before the alarms are armed, so
        // receiveMessage and getMsgServiceStatus are routed here.
        messageServiceSDK.setMessageInterface(this);
        startKeepliveService();
        startRefreshToken();
    }

    /**
     * Created when the service is instantiated, so it uses that thread's looper, which is the main
     * thread for services; all delayed run() calls go through it.
     */
    private Handler mHandler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "===================onStartCommand======================");
        String token = null;
        boolean isTokenChange = false;
        SharedPreferences sp = getSharedPreferences(SP_PUSH_TOKEN, Context.MODE_PRIVATE);
        if (intent != null) {
            boolean isKeepalive = intent.getBooleanExtra(KEY_KEEPALIVE, false);
            Log.i(TAG, "onStartCommand isKeepalive=" + isKeepalive);
            // Keepalive starts come from the one-shot alarm, so it is re-armed here to keep the
            // one-minute cycle, and the token logic is skipped.
            if (isKeepalive) {
                startKeepliveService();
                return super.onStartCommand(intent, flags, startId);
            }
            token = intent.getStringExtra(KEY_TOKEN);
            Log.i(TAG, "onStartCommand get token from intent");
            if (!TextUtils.isEmpty(token)) {
                String lastToken = sp.getString(KEY_TOKEN, "");
                // Only a token that differs from the saved one counts as a change. An equal token
                // leaves the stored expiry and the refresh alarm untouched.
                if (!token.equals(lastToken)) {
                    Log.i(TAG, "onStartCommand refresh token");
                    isTokenChange = true;
                    //keep a cache
                    long expiryTime = System.currentTimeMillis() + REFRESH_TOKEN_INTERVAL;
                    // commit() writes synchronously, so run(), called a few lines later, already
                    // reads the new token from preferences. Example: at time T the expiry becomes
                    // T + 43,200,000.
                    sp.edit().putString(KEY_TOKEN, token).putLong(KEY_EXPIRYTIME, expiryTime).commit();
                    startRefreshToken();
                }
            }
        }

        // An intent without a token, or a null intent as passed when a sticky service is
        // restarted, falls back to the cached token. If nothing is cached, no refresh is
        // scheduled.
        if (TextUtils.isEmpty(token)) {
            token = sp.getString(KEY_TOKEN, "");
            Log.i(TAG, "onStartCommand get token from cache");
        }

        if (!TextUtils.isEmpty(token)) {
            if (isTokenChange) {
                Log.i(TAG, "token chage,refresh");
                // A changed token cancels any queued delayed refresh and refreshes at once.
                mHandler.removeCallbacks(this);
                run();
            } else {
                if (intent != null) {
                    // An unchanged token is refreshed after 5 s on a normal start. On a
                    // null-intent restart the token is first handed to the DAO and the refresh
                    // waits 10 s.
                    mHandler.postDelayed(this, 5 * 1000);
                } else {
                    MessageServiceDao.setToken(token);
                    mHandler.postDelayed(this, 10 * 1000);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, TAG + "===================onDestroy======================");
        // Drops the queued refresh and detaches from the SDK callback so nothing is delivered to a
        // destroyed service.
        mHandler.removeCallbacks(this);
        if (messageServiceSDK != null) {
            messageServiceSDK.setMessageInterface(null);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, TAG + "===================onBind======================");
        return null;
    }

    @Override
    public String receiveMessage(MessageInfo messageInfo) {
        Log.i(TAG, "- Receive a message -" + messageInfo);
        // Null messages and empty content are ignored. Otherwise the content is sent as an
        // explicit intent to a service in this package chosen by isPhone. The method returns null
        // in every case.
        if (messageInfo != null) {
            String content = messageInfo.getMsgContent();
            Log.i(TAG, "msgContent : " + content);
            if (!TextUtils.isEmpty(content)) {
                // when receive a message,get content and send to service
                Intent service = new Intent();
                service.setAction(ACTION_PUSH_MSG);
                service.putExtra(KEY_PUSH_MESSAGE, content);
                String pkgName = getPackageName();
                service.setPackage(pkgName);
                if (isPhone) {
                    service.setClassName(pkgName, "com.zalmevik.hiphone.videochat.service.PushMessagePhoneService");
                } else {
                    service.setClassName(pkgName, "com.zalmevik.tv.videochat.service.PushMessageTvService");
                }

                // The lookup only feeds the log below; startService runs whether or not a match
                // was found.
                List<ResolveInfo> sinfos = getPackageManager()
                        .queryIntentServices(service, 0);
                for (int i = 0; sinfos != null && i < sinfos.size(); i++) {
                    ResolveInfo sifno = sinfos.get(i);
                    Log.i(TAG, "resolveInfo=" + sifno.resolvePackageName + " " + sifno.serviceInfo.name);
                }
                startService(service);
            }
        }
        return null;
    }

    @Override
    public void getMsgServiceStatus(int status) {
        Log.i(TAG, TAG + "- MsgServiceStatus change - " + status);
        // Status 0 reschedules the refresh in 10 s, 1 cancels any queued refresh, and 2
        // reschedules it in 60 s. Any other value is ignored. Each branch removes the pending
        // callback first, so only one delayed refresh is ever queued.
        if (status == 0) {
            // restart service
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, 10 * 1000);
        }else if(status == 1){
            mHandler.removeCallbacks(this);
        } else if (status == 2){
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this,  60 * 1000);
        }
    }

    @Override
    public void run() {
        // Removing itself first means a direct call also cancels any pending delayed call, so the
        // refresh does not run twice.
        mHandler.removeCallbacks(this);
        SharedPreferences sp = getSharedPreferences(SP_PUSH_TOKEN, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, "");
        Log.i(TAG, "messageServiceSDK.refreshPushService");
        // The token always comes from preferences, not the intent, and an empty one skips the SDK
        // call.
        if (!TextUtils.isEmpty(token)) {
            messageServiceSDK.refreshPushService(token);
        }
    }

    public void startKeepliveService() {
        Log.i(TAG, "startKeepliveService");
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, PushReciverService.class);
        intent.putExtra(KEY_KEEPALIVE, true);
        // A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each time,
        // so setting the alarm again replaces the earlier one instead of adding another.
        PendingIntent pi = PendingIntent.getService(this, 98452, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + KEEPALIVE_INTERVAL, pi);
    }

    public void startRefreshToken() {
        SharedPreferences sp = getSharedPreferences(SP_PUSH_TOKEN, Context.MODE_PRIVATE);
        // A value of -1 means no token has been saved yet, as on the first onCreate before any
        // token arrives.
        long expiryTime = sp.getLong(KEY_EXPIRYTIME, -1);
        Log.i(TAG, "startRefreshToken " + expiryTime);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(ACTION_REFRESH_TOKEN);
        String pkgName = getPackageName();
        intent.setPackage(pkgName);
        if (isPhone) {
            intent.setClassName(pkgName, "com.zalmevik.hiphone.videochat.service.PushMessagePhoneService");
        } else {
            intent.setClassName(pkgName, "com.zalmevik.tv.videochat.service.PushMessageReciver");
        }
        // Without a stored expiry the target service is started immediately. Otherwise a one-shot
        // wake-up alarm fires at the stored time, for example T + 12 hours after a token saved at
        // T.
        if (expiryTime < 0) {
            startService(intent);
        } else {
            PendingIntent pi = PendingIntent.getService(this, 12658, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            am.set(AlarmManager.RTC_WAKEUP, expiryTime, pi);
        }
    }
}
