/*
 * Does the network work behind the push service. It fetches the channel list and the push
 * configuration over HTTP, checks each signed response with HiCloudKey, and keeps the results in
 * fields of a process-wide singleton. It then runs a blocking push-stream subscription whose
 * messages go out again as EventBus events. MessageService calls getChannel, getPushConfig and
 * startOldPush in that order; startOldPush reads the configuration without a null check, so
 * getPushConfig must have succeeded first. The token is a static field that MessageServiceSDK sets
 * before the service starts. pushStatus is 1 while subscribing, 2 after a retryable error and 0
 * when stopped.
 */
package com.zalmevik.service.push.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.ngxpushstream.Impl.NgxPushCreateURI;
import com.zalmevik.ngxpushstream.Impl.NgxPushStreamClientImpl;
import com.zalmevik.ngxpushstream.NgxPushCallback;
import com.zalmevik.ngxpushstream.NgxPushStreamClient;
import com.zalmevik.ngxpushstream.PushMessageParams;
import com.zalmevik.ngxpushstream.exception.NgxPushConnectException;
import com.zalmevik.ngxpushstream.exception.NgxPushDisconnectedException;
import com.zalmevik.ngxpushstream.exception.NgxPushSACException;
import com.zalmevik.service.push.MessageServiceSDK;
import com.zalmevik.service.push.bean.ChannelBean;
import com.zalmevik.service.push.bean.ChannelListBean;
import com.zalmevik.service.push.bean.MessageConfigsInfo;
import com.zalmevik.service.push.bean.MessageEvent;
import com.zalmevik.service.push.bean.MessageInfo;
import com.zalmevik.service.push.bean.MessageListBean;
import com.zalmevik.service.push.util.ChannelParser;
import com.zalmevik.hitv.hicloud.account.http.HiCloudKey;
import com.zalmevik.service.push.util.MessageConfigsParser;
import com.zalmevik.service.push.util.MessagePushParser;
import com.zalmevik.service.push.util.MessageServiceUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

public class MessageServiceDao {

    public static volatile MessageServiceDao dao;
    /**
     * Static, so it must hold only the application context; an Activity stored here would outlive
     * its screen.
     */
    private static Context context;
    private static String token;
    /**
     * The client currently in use. startOldPush keeps looping only while this still refers to the
     * client it created, and stopOldPush clears it.
     */
    private NgxPushStreamClient ngxPushStreamClient;
    private OkHttpClient okHttpClient;
    /**
     * Replaced only when a fetch returns status "0" with a non-empty list; otherwise the previous
     * list stays, and it is null before the first success.
     */
    private List<String> channelNameList;
    /**
     * Set by getPushConfig and read by startPush and startOldPush. A failed fetch that parsed
     * nothing leaves an earlier value in place.
     */
    public MessageConfigsInfo messageConfigsInfo;
    private static final String TAG = "HiMsg";
    private Intent intent;
    /**
     * Written by startOldPush on a worker thread and read through getPushStatus.
     */
    public int pushStatus = 0;


    protected MessageServiceDao(Context context) {
        // Converting to the application context keeps the static field from holding a
        // shorter-lived Context.
        this.context = context.getApplicationContext();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Shared by getChannel and getPushConfig, with a 10 s connect and 20 s read timeout, and
        // it logs full request and response bodies.
        okHttpClient = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor)
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }


    /**
     * Double-checked creation: only the context passed on the first call is used, and later
     * arguments are ignored.
     */
    public static MessageServiceDao getInstance(Context context) {
        if (dao == null) {
            synchronized (MessageServiceDao.class) {
                if (dao == null) {
                    dao = new MessageServiceDao(context);
                }
            }
        }
        return dao;
    }

    public void startMessageService() {
        Log.i(TAG, ">>>>>>>>>start service ... ");
        // The Intent is built once and reused; each startService call on a running service
        // triggers another onStartCommand.
        if (intent == null) {
            intent = new Intent(context, MessageService.class);
        }
        context.startService(intent);
    }

    public void stopMessageService() {

    }

    public void refreshMessageService() {
        // Refreshing means starting again, which restarts the fetch chain in MessageService with
        // the newly stored token.
        startMessageService();
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        MessageServiceDao.token = token;
    }

    /**
     * Makes up to three requests and stops early when a response parses with status "0". Each
     * successful HTTP body is checked against HiCloudKey's public key before it is parsed. Any
     * exception, including one from a null parse result, uses up that attempt. The return value
     * reflects the last parsed response. For example, attempt 1 throws an IOException and attempt
     * 2 returns status "0": the loop breaks and the method returns true.
     */
    public boolean getChannel() {
        Log.d(TAG, "Start getChannel");
        ChannelListBean channelListBean = null;
        for (int i = 0; i < 3; i++){
            Map<String, String> params = new HashMap<String, String>();
            params.put("accessToken", token);
            // The query holds the access token plus whatever setSystemParameters adds.
            String url = MessageServiceUtil.assembleUrl("message/get_msg_channel", MessageServiceUtil.setSystemParameters(params));
            Request request = new Request.Builder().url(url).build();
            try {
                Response res = okHttpClient.newCall(request).execute();
                if (res.isSuccessful()) {
                    // Reading the body with string() also closes it; only responses that are not
                    // successful need the explicit close below.
                    final String result = res.body().string();
                    Log.d(TAG, "getChannel result=" + result);
                    String decryptData = HiCloudKey.verifySignature(result, HiCloudKey.getPublicKey());
                    channelListBean = ChannelParser.parse(decryptData);
                    Log.d(TAG, "getChannel.getStatus()=" + channelListBean.getStatus());
                    if ("0".equals(channelListBean.getStatus())){
                        if (channelListBean.getChannelList() != null && !channelListBean.getChannelList().isEmpty()) {
                            channelNameList = new ArrayList<String>();
                            for (ChannelBean channelBean : channelListBean.getChannelList()) {
                                channelNameList.add(channelBean.getChannelName());
                            }
                        }
                        break;
                    }
                } else {
                    res.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (channelListBean != null && "0".equals(channelListBean.getStatus()));
    }

    /**
     * Up to three fetches. The first response with status "0" is stored in preferences as the raw
     * signed text, so the fallback below can check it again. If every attempt throws before
     * parsing, an earlier successful value in messageConfigsInfo still counts as success. For
     * example, a value with status "0" from an earlier run plus three IOExceptions means the
     * fallback is skipped and the method returns true.
     */
    public boolean getPushConfig() {
        boolean isSucc = true;
        for (int i = 0;i < 3; i++){
            Map<String, String> params = new HashMap<String, String>();
            params.put("accessToken", token);
            String url = MessageServiceUtil.assembleUrl("message/get_msg_configs", MessageServiceUtil.setSystemParameters(params));
            Request request = new Request.Builder().url(url).build();
            try {
                Response res = okHttpClient.newCall(request).execute();
                if (res.isSuccessful()) {
                    final String result = res.body().string();
                    Log.d(TAG, "getPushConfig=" + result);
                    String decryptData = HiCloudKey.verifySignature(result, HiCloudKey.getPublicKey());
                    messageConfigsInfo = MessageConfigsParser.parse(decryptData);
                    Log.d(TAG, "getPushConfig getStatus=" + messageConfigsInfo.getStatus());
                    if ("0".equals(messageConfigsInfo.getStatus())){
                        SharedPreferences sharedPreferences = context.getSharedPreferences("messagepushconfigs", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString("messagepushconfigs", result).apply();
                        break;
                    }
                } else {
                    res.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // fall back to the last stored configuration
        if (messageConfigsInfo == null || !"0".equals(messageConfigsInfo.getStatus())){
            // Uses the last stored copy when the network gave no usable configuration; the result
            // is false only if that copy also fails to parse with status "0".
            SharedPreferences sharedPreferences = context.getSharedPreferences("messagepushconfigs", Context.MODE_PRIVATE);
            String messagepushconfigs = sharedPreferences.getString("messagepushconfigs", "");
            String decryptData = HiCloudKey.verifySignature(messagepushconfigs, HiCloudKey.getPublicKey());
            messageConfigsInfo = MessageConfigsParser.parse(decryptData);
            if (messageConfigsInfo == null || !"0".equals(messageConfigsInfo.getStatus())){
                isSucc = false;
            }
        }
        return isSucc;
    }

    /**
     * Drops the message when the text is empty or no callback is registered. Otherwise it delivers
     * each parsed MessageInfo in list order on the calling EventBus thread and ignores the String
     * that receiveMessage returns.
     */
    public void sendMessage(String message){
        if (!TextUtils.isEmpty(message) && MessageServiceSDK.msgInter != null){
            MessageListBean messageListBean = MessagePushParser.parse(message);
            if (messageListBean != null && messageListBean.getMessageList() != null){
                for (MessageInfo messageInfo : messageListBean.getMessageList()) {
                    MessageServiceSDK.msgInter.receiveMessage(messageInfo);
                }
            }
        }
    }

    public List<String> getChannelNameList() {
        return channelNameList;
    }

    /**
     * Set by startPush; stopPush cancels it and expects startPush to have run first.
     */
    WebSocket webSocket;
    /**
     * Opens a WebSocket to the configured push server with its own client: 5 s connect, 10 s read
     * and write timeouts and a 60 s ping. The listener only logs events and posts nothing, unlike
     * startOldPush.
     */
    public void startPush() {
        // Push type 0 selects long polling, and any other value selects WebSocket; the channels
        // and token come from the earlier fetches.
        PushMessageParams params = new PushMessageParams(messageConfigsInfo.getMsgPushConfigs().getPushServerIp(), messageConfigsInfo.getMsgPushConfigs().getPushServerPort(), messageConfigsInfo.getMsgPushConfigs().getPushType() == 0 ? PushMessageParams.PushMethod.LONGPOLLING : PushMessageParams.PushMethod.WEBSOCKET, channelNameList, token);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)//返回延迟时间为5S 默认10s
                .readTimeout(10, TimeUnit.SECONDS)//读取延迟为10S 默认为10s
                .writeTimeout(10, TimeUnit.SECONDS)//写入延迟为10s默认为10s
                .pingInterval(60, TimeUnit.SECONDS)//ping包间隔时间60s,默认为0不发送ping包心跳
                .addInterceptor(interceptor)
                .build();
        URI uri = null;
        try {
            uri = new NgxPushCreateURI().createURI(params);
            Log.d(TAG, uri.toString());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // An invalid URI ends the method without opening a socket.
            return;
        }
        Request request = new Request.Builder().url(uri.toString()).build();

        webSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Log.d(TAG, "onOpen");
            }
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Log.d(TAG, "onMessage");
            }
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                Log.d(TAG, "onMessage");
            }
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Log.d(TAG, "onClosing");
            }
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Log.d(TAG, "onClosed");
            }
            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.d(TAG, "onFailure");
            }
        });

    }

    public void stopPush() {
        webSocket.cancel();
    }

    public void startOldPush(){
        // Destroys any earlier client first, so only one subscription's callback posts events.
        stopOldPush();
        PushMessageParams params = new PushMessageParams(messageConfigsInfo.getMsgPushConfigs().getPushServerIp(), messageConfigsInfo.getMsgPushConfigs().getPushServerPort(), messageConfigsInfo.getMsgPushConfigs().getPushType() == 0 ? PushMessageParams.PushMethod.LONGPOLLING : PushMessageParams.PushMethod.WEBSOCKET, channelNameList, token);
        // Timeout in milliseconds: 60 × 1000 = 60 s to wait for data.
        params.setWaitDataTimeout(60 * 1000);
        ngxPushStreamClient = new NgxPushStreamClientImpl();
        ngxPushStreamClient.registerCallBack(new NgxPushCallback() {
            @Override
            public void callback(String msg) {
                Log.d(TAG, "ngxPushmsg=" +msg);
                // Each raw message becomes event 4, which MessageService hands to sendMessage on a
                // separate worker thread.
                EventBus.getDefault().post(new MessageEvent(4 ,msg));
            }
        });
        // Counts retries for this whole call and is not reset when a subscribe returns normally.
        // For example, exceptions 1 to 4 raise it from 0 to 4 with status 2, and the fifth
        // exception sets status 0 and ends the loop.
        int retryTime = 0;
        pushStatus = 1;
        // Snapshot used to detect replacement: once stopOldPush clears the field, the comparison
        // fails and the loop exits.
        NgxPushStreamClient client = ngxPushStreamClient;
        // Repeats while subscribe returns normally. An exception sets the status to 2, which
        // subscribes again (four retries in all), or to 0, which ends the loop; so does
        // stopOldPush, which takes the client away.
        while (pushStatus != 0 && client == ngxPushStreamClient) {

            try {
                // Status 1 is reported before every subscribe attempt, including retries, so the
                // host sees 1 again after each 2.
                pushStatus = 1;
                if (MessageServiceSDK.msgInter != null){
                    MessageServiceSDK.msgInter.getMsgServiceStatus(pushStatus);
                }
                ngxPushStreamClient.subscribe(params);
            }catch (NgxPushConnectException e){
                Log.e(TAG, "NgxPushConnectException:" + e.getMessage());
                e.printStackTrace();
                getToken();

                // A connect failure ends the loop at once, without using the retry count.
                pushStatus = 0;
            }catch (NgxPushDisconnectedException e){
                Log.e(TAG, "NgxPushDisconnectedException:" + e.getMessage());
                e.printStackTrace();
                if (retryTime < 4) {
                    retryTime++;
                    pushStatus = 2;
                    continue;
                }
                pushStatus = 0;
            }catch (NgxPushSACException e){
                Log.e(TAG, "NgxPushSACException:" + e.getMessage());
                e.printStackTrace();
                if (retryTime < 4) {
                    retryTime++;
                    pushStatus = 2;
                    continue;
                }
                pushStatus = 0;
            }catch (Exception e) {
                Log.e(TAG, "Exception:" + e.getMessage());
                e.printStackTrace();
                if (retryTime < 4){
                    retryTime++;
                    pushStatus = 2;
                    continue;
                }
                pushStatus = 0;
            }
        }
        // Status 0 is always reported on exit; if stopOldPush ended the loop, the host receives 0
        // twice.
        pushStatus = 0;
        if (MessageServiceSDK.msgInter != null){
            MessageServiceSDK.msgInter.getMsgServiceStatus(pushStatus);
        }
        Log.d(TAG, "ngxPush over");
    }

    /**
     * Destroys and clears the current client, which makes the loop in startOldPush exit once
     * subscribe returns or throws. A status report is sent only when a client existed.
     */
    public void stopOldPush(){
        if (ngxPushStreamClient != null) {
            ngxPushStreamClient.destroy();
            ngxPushStreamClient = null;
            pushStatus = 0;
            if (MessageServiceSDK.msgInter != null){
                MessageServiceSDK.msgInter.getMsgServiceStatus(pushStatus);
            }
        }
    }

    /**
     * Returns 0, 1 or 2 as last set by startOldPush or stopOldPush.
     */
    public int getPushStatus(){
        return pushStatus;
    }
}
