/*
 * Runs one outgoing audio or video call on a single screen by swapping a calling fragment for a
 * chat fragment. The static launcher checks the network, may ask the user to confirm mobile-data
 * use, and then starts this activity with the contact and call type as intent extras. On creation
 * it builds a fresh session context, shows the calling fragment and initialises the
 * VideoCallManager singleton with the two surface views. When the calling fragment invokes
 * videoChat or voiceChat, the activity pushes its own stream, pulls the remote one once the push
 * succeeds, and retries each a bounded number of times. Pull status reports reveal the hidden chat
 * fragment and drive a watchdog that ends a call whose remote stream stays silent.
 */
package com.zalmevik.hiphone.videochat.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zalmevik.hiphone.videochat.Listener.CallListener;
import com.zalmevik.hiphone.videochat.Listener.EventHandlerInterface;
import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.activity.BasePhoneActivity;
import com.zalmevik.hiphone.videochat.fragment.CallPhoneFragment;
import com.zalmevik.hiphone.videochat.fragment.ChatBaseFragment;
import com.zalmevik.hiphone.videochat.fragment.VideoChatPhoneFragment;
import com.zalmevik.hiphone.videochat.util.ToastUtils;
import com.zalmevik.hiphone.videochat.view.CustomDialog;
import com.zalmevik.videochat.base.RefreshUtils;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.util.BaseUtils;
import com.zalmevik.videochat.base.util.SettingPreference;
import com.zalmevik.videochat.base.util.log.LogUtil;
import com.zalmevik.videochat.base.util.network.NetStatusUtil;
import com.alberio.wsrtc.sdk.WSRtcUtils;
import com.alberio.wsrtc.sdk.WSSurfaceView;
import com.alberio.wsrtcvideocallsdk.VideoCallConfig;
import com.alberio.wsrtcvideocallsdk.VideoCallManager;

/**
 * 拨号界面，音视频电话公共界面，通过切换呼叫和通话界面完成音视频电话使用
 * 对应的fragment:呼叫页面CallPhoneFragment,通话界面VideoChatPhoneFragment
 */

public class CallPhoneActivity extends BasePhoneActivity
        implements CallListener, VideoCallManager.VideoCallListener, EventHandlerInterface {

    private static final String TAG = "CallPhoneActivity";
    /**
     * Retries allowed after a failed push or pull before the call is abandoned: counts 0, 1 and 2
     * each trigger a retry, and the fourth failure, seen with count 3, shows an error toast and
     * finishes.
     */
    private static final int MAX_RETRY_COUNT = 3;
    // 视频通话断开后，自动挂机的时长
    private static final int DISCONNECT_TIME = 30 * 1000;

    private ChatBaseFragment mSelectFragment; // 当前显示的Fragment
    private CallPhoneFragment mCallFragment;
    private VideoChatPhoneFragment mVideoChatFragment;

    private ChatSessionContext mSessionContext;
    private long mCustomerId;
    private Contact mContact;

    private FrameLayout mFrameLayout;
    private WSSurfaceView mSmallSurfaceView, mLargeSurfaceView;

    /**
     * One-shot flag that keeps the fragment swap in onStatusInfo from being posted again on every
     * later pull report.
     */
    private boolean mSwitchToChat = false;
    /**
     * Set when push starts in videoChat or voiceChat, so stream_wait_duration measures the time
     * from push to the first usable remote media.
     */
    private long startTime = 0l;
    /**
     * Push and pull failures are counted separately, and each counter resets to zero on its own
     * success.
     */
    private int mPushRetryCount = 0;
    private int mPullRetryCount = 0;
    /**
     * Holds 0 while the remote stream is healthy, the time the current silence began, or
     * Long.MAX_VALUE once the timeout has fired.
     */
    private long mDisconnectTime = 0;

    /**
     * activity可以满足多个fragment的加载，fragment不止可以一个，一个activity加载的fragment的
     * 生命周期是由activity控制
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "CallPhoneActivity onCreate");
        setContentView(R.layout.activity_new_call);
        parseIntent();
        initView();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Every launch creates a new session context with a new client session id, so a recreated
        // activity starts a new session.
        mSessionContext = new ChatSessionContext();
        mSessionContext.call_client_session_id = BaseUtils.createUUID();
        mSessionContext.in_out_type = 1;
        mSessionContext.call_type = intent.getIntExtra("call_type", 0);
        mSessionContext.callsource = intent.getIntExtra("callsource", 0);
        // May be null if the launcher passed no contact, and it is handed on unchanged to both
        // fragments.
        mContact = (Contact) intent.getSerializableExtra("key_contact");
    }

    private void initView() {
        mSmallSurfaceView = findViewById(R.id.sf_small);
        mLargeSurfaceView = findViewById(R.id.sf_large);
        // 保证小窗口显示在最上层
        mSmallSurfaceView.setZOrderOnTop(true);
        mSmallSurfaceView.setZOrderMediaOverlay(true);
        // The large view stays beneath, so the small preview is not hidden behind it when the two
        // overlap.
        mLargeSurfaceView.setZOrderOnTop(false);
        mLargeSurfaceView.setZOrderMediaOverlay(false);

        // For call type 0 the small view is hidden; voiceChat also uses 0, muting video, while
        // videoChat uses 1.
        if (mSessionContext.call_type == 0) {
            mSmallSurfaceView.setVisibility(View.INVISIBLE);
        } else {
            mSmallSurfaceView.setVisibility(View.VISIBLE);
        }

        mFrameLayout = findViewById(R.id.fragment_container); // 切换 界面
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // If the fragment manager has already restored a fragment into the container, that
        // fragment is reused instead of a second calling fragment being added on top.
        Fragment f = fragmentManager.findFragmentById(R.id.fragment_container);

        if (f == null) {
            mCallFragment = CallPhoneFragment.newInstance(mSessionContext, mContact);
            mCallFragment.setListener(this);
            fragmentTransaction.add(R.id.fragment_container, mCallFragment);
            fragmentTransaction.commit();
        } else if (f instanceof CallPhoneFragment) {
            // Only a restored CallPhoneFragment is adopted; this activity is set again as its
            // listener so its callbacks reach this instance.
            mCallFragment = (CallPhoneFragment) f;
            mCallFragment.setListener(this);
        }

        VideoCallManager videoCallManager = VideoCallManager.getInstance();
        // The device id passed here is also used as the stream id in every startPush call, and
        // this activity receives the manager's push, pull and status callbacks.
        VideoCallConfig config = videoCallManager.genWSSDKConfig(this, false, mSmallSurfaceView, mLargeSurfaceView,
                BaseUtils.getDeviceId(this), this);
        videoCallManager.init(this, config);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "CallPhoneActivity onDestroy");
        super.onDestroy();
        // The manager is a singleton, so it is released here so that the next call can init it
        // again with new surfaces.
        VideoCallManager.getInstance().release();

        mCallFragment = null;
        mSelectFragment = null;
        mVideoChatFragment = null;
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "CallPhoneActivity onResume");
        super.onResume();
        Window window = getWindow();
        if (window != null) {
            // The keep-screen-on flag is set only while the activity is resumed and is cleared
            // again in onPause.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        VideoCallManager.getInstance().resume();

    }

    @Override
    protected void onPause() {
        Log.d(TAG, "CallPhoneActivity onPause");
        super.onPause();
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Pauses the call engine together with the activity, the counterpart of resume() in
        // onResume.
        VideoCallManager.getInstance().pause();
    }

    public static void startCallActivity(final Context context, final Contact contact, final int callType, final int callSource) {
        if (context == null) {
            return;
        }

        // With no network a toast is shown and the activity is not started at all.
        if (!NetStatusUtil.isNetworkConnect(context)) {
            ToastUtils.getInstance(context).showToastPhone(context.getString(R.string.tip_network_fail));
            return;
        }

        // On a mobile-data connection the reminder setting is read per customer, for example key
        // "isTrafficReminder42" for customer id 42, and it defaults to true, so a new user is
        // asked first.
        if (NetStatusUtil.isDataConnect(context)) {
            SettingPreference sp = SettingPreference.getInstance(context);
            boolean isTrafficRemind = sp.getBoolean("isTrafficReminder" + RefreshUtils.getInstance().getCustomerId(), true);
            LogUtil.i(TAG, "isTrafficRemind " + isTrafficRemind);
            if (isTrafficRemind) {
                showTipDialog(context, contact, callType, callSource);
                return;
            }
        }

        startCall(context, contact, callType, callSource);
    }

    private static void startCall(Context context, Contact contact, int callType, int callSource) {
        Intent intent = new Intent(context, CallPhoneActivity.class);
        intent.putExtra("key_contact", contact);
        intent.putExtra("call_type", callType);
        intent.putExtra("callsource", callSource);
        context.startActivity(intent);
    }

    private static void showTipDialog(final Context context, final Contact contact, final int callType, final int callSource) {
        // Non-cancelable, so the dialog can only be left through one of its two buttons; cancel
        // simply drops the call.
        final CustomDialog customDialog = new CustomDialog(context);
        customDialog.setMessage(context.getString(R.string.tip_use_data_network));
        customDialog.setCancelable(false);
        customDialog.setNegativeButton(context.getString(R.string.data_network_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.setPositiveButton(context.getString(R.string.data_network_continue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                // Continue goes straight to startCall, so the network checks in startCallActivity
                // are not repeated.
                startCall(context, contact, callType, callSource);
            }
        });
        customDialog.show();
    }

    @Override
    public void videoChat(int remoteDeviceType) {
        Log.d(TAG, "goto videoChat");
        // The outgoing push starts at once, but the chat fragment is added hidden; onStatusInfo
        // shows it only once the pull reports video frames or a closed remote camera.
        startTime = System.currentTimeMillis();
        mSessionContext.call_type = 1;
        // Pushes under the session's talking_key, with this device's id as stream id; the result
        // comes back in onStartPushDone, which then starts the pull.
        VideoCallManager.getInstance().startPush(mSessionContext.talking_key, BaseUtils.getDeviceId(this));
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mVideoChatFragment = VideoChatPhoneFragment.newInstance(mSessionContext, mContact);
        fragmentTransaction.add(R.id.fragment_container, mVideoChatFragment);
        fragmentTransaction.hide(mVideoChatFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void voiceChat() {
        Log.d(TAG, "goto voiceChat");
        startTime = System.currentTimeMillis();
        mSessionContext.call_type = 0;
        VideoCallManager.getInstance().startPush(mSessionContext.talking_key, BaseUtils.getDeviceId(this));
        // The audio-only variant of videoChat: the same push is started, but with video muted, and
        // call_type 0 makes onStatusInfo wait for audio bitrate instead of frame rate.
        VideoCallManager.getInstance().muteVideo(true);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mVideoChatFragment = VideoChatPhoneFragment.newInstance(mSessionContext, mContact);
        fragmentTransaction.add(R.id.fragment_container, mVideoChatFragment);
        fragmentTransaction.hide(mVideoChatFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onStartPushDone(boolean isSuccess, String des) {
        Log.d(TAG, "onStartPushDone isSuccess=" + isSuccess + " des=" + des + " mPushRetryCount=" + mPushRetryCount);

        if (isSuccess) {
            mPushRetryCount = 0;
            // Pull starts only after a successful push and targets the called device's id from the
            // session context.
            VideoCallManager.getInstance().startPull(mSessionContext.talking_key, mSessionContext.be_call_device_id);
        } else if (mPushRetryCount >= MAX_RETRY_COUNT) {
            // Finishing and toasting are posted with runOnUiThread rather than done directly in
            // this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance(CallPhoneActivity.this).showToastPhone(getString(R.string.call_connect_error));
                    finish();
                }
            });
        } else {
            // The retry is issued before the counter is incremented, so the count reflects retries
            // already sent.
            VideoCallManager.getInstance().startPush(mSessionContext.talking_key, BaseUtils.getDeviceId(this));
            mPushRetryCount++;
        }
    }

    @Override
    public void onStartPullDone(boolean isSuccess, String des) {
        Log.d(TAG, "onStartPullDone isSuccess=" + isSuccess + " des=" + des + " mPullRetryCount=" + mPullRetryCount);

        if (!isSuccess) {
            // Mirrors the push retry logic: up to three pull retries, then the call ends with the
            // connect-error toast.
            if (mPullRetryCount >= MAX_RETRY_COUNT) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance(CallPhoneActivity.this).showToastPhone(getString(R.string.call_connect_error));
                        finish();
                    }
                });
            } else {
                VideoCallManager.getInstance().startPull(mSessionContext.talking_key, mSessionContext.be_call_device_id);
                mPullRetryCount++;
            }
        } else {
            mPullRetryCount = 0;
        }
    }

    @Override
    public void onBgmStop() {
    }

    @Override
    public void onSwitchCameraDone(boolean isSuccess, boolean camera, String errorTitle) {

    }

    @Override
    public void onSwitchFlashModeDone(boolean isSuccess) {

    }

    @Override
    public void onStatusInfo(String s, Bundle bundle) {
        if (bundle != null) {
            // The same callback reports both directions, and USER_ACTION selects whether the sent
            // or the received statistics keys are read.
            String userAction = bundle.getString("USER_ACTION");
            String widthStr, heightStr, fpsStr, videoBitrateStr, audioBitrateStr;

            if ("PUSH".equals(userAction)) {
                Log.d("ttttt", WSRtcUtils.formatPushStatusString(bundle));
                widthStr = bundle.getString("ACTUAL_SENT_VIDEO_WIDTH", "0");
                heightStr = bundle.getString("ACTUAL_SENT_VIDEO_HEIGHT", "0");
                fpsStr = bundle.getString("ACTUAL_SENT_VIDEO_FPS", "0");
                videoBitrateStr = bundle.getString("ACTUAL_ENC_VIDEO_BR", "0");
                audioBitrateStr = bundle.getString("ACTUAL_SENT_AUDIO_BR", "0");
            } else {
                Log.d("ttttt", WSRtcUtils.formatPullStatusString(bundle));
                widthStr = bundle.getString("ACTUAL_RECV_VIDEO_WIDTH", "0");
                heightStr = bundle.getString("ACTUAL_RECV_VIDEO_HEIGHT", "0");
                fpsStr = bundle.getString("ACTUAL_RECV_VIDEO_FPS", "0");
                videoBitrateStr = bundle.getString("ACTUAL_DEC_VIDEO_BR", "0");
                audioBitrateStr = bundle.getString("ACTUAL_RECV_AUDIO_BR", "0");
            }

            // A missing key yields "0" by default; an empty value, however, makes the whole report
            // be skipped, so no parsing or switching happens for it.
            if (TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr) || TextUtils.isEmpty(fpsStr)
                    || TextUtils.isEmpty(videoBitrateStr) || TextUtils.isEmpty(audioBitrateStr)) {
                return;
            }

            if ("PULL".equals(userAction)) {
                if (!mSwitchToChat) {
                    // For a video call the swap happens when any remote frame rate is reported, or
                    // when the remote camera is closed so that frames can't arrive; for example
                    // fps "0" with the camera closed still switches.
                    if ((mSessionContext.call_type == 1) && (Integer.parseInt(fpsStr) > 0 || mSessionContext.isRemoteCameraClose())) {
                        Log.d(TAG, "change to VideoChatFragment");
                        // Waiting time from push start to first usable media, e.g. push at 10000
                        // ms and first frames at 12500 ms store 2500.
                        mSessionContext.stream_wait_duration = System.currentTimeMillis() - startTime;
                        mSwitchToChat = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSessionContext.be_call_device_type == 0) {
                                    // Landscape is forced only when the called device type is 0,
                                    // and before the fragments are swapped.
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                }
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.show(mVideoChatFragment);
                                fragmentTransaction.hide(mCallFragment);
                                fragmentTransaction.commit();
                            }
                        });
                    } else if ((mSessionContext.call_type == 0) && (Integer.parseInt(audioBitrateStr) > 0)) {
                        // Voice calls switch once any incoming audio bitrate is seen, since there
                        // is no video to wait for.
                        Log.d("ttttt", "change to VideoChatTvFragment");
                        mSessionContext.stream_wait_duration = System.currentTimeMillis() - startTime;
                        mSwitchToChat = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.show(mVideoChatFragment);
                                fragmentTransaction.hide(mCallFragment);
                                fragmentTransaction.commit();
                            }
                        });
                    }
                }

                boolean isVideoDisconnect = false, isAudioDisconnect = false;
                // A video call counts as silent when no frames arrive and the remote camera is
                // open, or when the camera is closed and the audio bitrate is also 0; camera
                // closed with fps 0 and audio 32 is not silent.
                if ((mSessionContext.call_type == 1) && (Integer.parseInt(fpsStr) == 0 && (!mSessionContext.isRemoteCameraClose()
                        || (mSessionContext.isRemoteCameraClose() && Integer.parseInt(audioBitrateStr) == 0))))
                {
                    isVideoDisconnect = true;
                }

                if ((mSessionContext.call_type == 0) && (Integer.parseInt(audioBitrateStr) == 0))
                {
                    isAudioDisconnect = true;
                }

                // The silence check runs on every pull report, even before the fragment swap, so a
                // call that never delivers media also times out.
                if (isVideoDisconnect || isAudioDisconnect) {
                    long disconnectStartTime = System.currentTimeMillis();
                    if (mDisconnectTime == 0) {
                        mDisconnectTime = disconnectStartTime;
                    }

                    // Measured from the first silent report: silence starting at 100000 ms and
                    // still silent at 130001 ms gives 30001, which exceeds DISCONNECT_TIME and
                    // ends the call.
                    long disconnectTime = disconnectStartTime - mDisconnectTime;
                    if (disconnectTime > DISCONNECT_TIME) {
                        Log.e(TAG, "video call disconnect " + disconnectStartTime + " " + mDisconnectTime);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.getInstance(CallPhoneActivity.this).showToastPhone(getString(R.string.call_connect_error));
                                finish();
                            }
                        });
                        // Long.MAX_VALUE makes later differences negative, so the finish is posted
                        // once unless a healthy report resets the timer.
                        mDisconnectTime = Long.MAX_VALUE;
                    }
                } else {
                    // Any healthy report restarts the timeout, so only 30 unbroken seconds of
                    // silence end the call.
                    mDisconnectTime = 0;
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The selected fragment sees keys first, as with touches.
        if (mSelectFragment != null) {
            if (mSelectFragment.dispatchKeyEvent(event))
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setSelectFragment(ChatBaseFragment fragment) {
        // Set by fragments through EventHandlerInterface; the chosen fragment gets key events
        // first in dispatchKeyEvent.
        mSelectFragment = fragment;
    }

}
