/*
 * Runs an incoming-call screen. It first shows a listening fragment, then swaps in a chat fragment
 * when that fragment calls voiceCall or videoCall, and starts the video call SDK. The local stream
 * is pushed first, and the remote stream is pulled only once a push succeeds; each step is retried
 * up to three times before the screen closes with an error toast. SDK status reports for the
 * pulled stream decide when remote media has arrived and when it has been silent for over thirty
 * seconds, which also closes the screen. Lifecycle callbacks drive the singleton VideoCallManager,
 * and touches and keys go first to the fragment registered through setSelectFragment.
 */
package com.zalmevik.hiphone.videochat.activity.chat;

import android.app.Activity;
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
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zalmevik.hiphone.videochat.Listener.EventHandlerInterface;
import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.activity.BasePhoneActivity;
import com.zalmevik.hiphone.videochat.fragment.ChatBaseFragment;
import com.zalmevik.hiphone.videochat.fragment.ListenPhoneFragment;
import com.zalmevik.hiphone.videochat.fragment.VideoChatPhoneFragment;
import com.zalmevik.hiphone.videochat.util.ToastUtils;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.util.BaseUtils;
import com.alberio.wsrtc.sdk.WSRtcUtils;
import com.alberio.wsrtc.sdk.WSSurfaceView;
import com.alberio.wsrtcvideocallsdk.VideoCallConfig;
import com.alberio.wsrtcvideocallsdk.VideoCallManager;

public class ListenPhoneActivity extends BasePhoneActivity implements ListenPhoneFragment.OnListening,
        VideoCallManager.VideoCallListener, EventHandlerInterface {

    private static final String TAG = "ListenPhoneActivity";
    private FrameLayout mFrameLayout;
    private FragmentManager mFragmentManager;
    private VideoChatPhoneFragment videoChatPhoneFragment;
    private ListenPhoneFragment mListeningFragment;

    private WSSurfaceView mLargeSurfaceView;
    private WSSurfaceView mSmallSurfaceView;

    private ChatSessionContext mSessionContext;
    /**
     * Set to true once the first pull report shows remote media; nothing in this class sets it
     * back, so arrival is handled only once per activity.
     */
    private boolean mSwitchToChat = false;
    /**
     * Set when a call is answered; stream_wait_duration is measured from this moment.
     */
    private long startTime = 0;
    /**
     * Counts push retries since the last successful push; a success resets it to 0.
     */
    private int mPushRetryCount = 0;
    /**
     * Counts pull retries since the last successful pull; a success resets it to 0.
     */
    private int mPullRetryCount = 0;
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Thirty seconds in milliseconds, the longest a pulled stream may stay silent.
     */
    private static final int DISCONNECT_TIME = 30 * 1000;//视频断开时间是30s
    /**
     * 0 means no outage is being timed, any other value is the time of the first silent report,
     * and Long.MAX_VALUE means the screen has already been told to finish.
     */
    private long mDisconnectTime = 0;
    /**
     * Fragment that gets first chance at touch and key events; null means events go straight to
     * the activity.
     */
    private ChatBaseFragment mSelectFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets an incoming call light the screen and appear over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams
                .FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.aty_listening);
        // Must run before initView, which hands mSessionContext to the new listening fragment.
        parseIntent();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        VideoCallManager.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        VideoCallManager.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoCallManager.getInstance().release();
    }

    private void parseIntent() {
        // Later methods read this object's fields without a null check, so the "chat_session"
        // extra is required.
        mSessionContext = (ChatSessionContext) this.getIntent().getSerializableExtra("chat_session");
    }

    private void initView() {
        mSmallSurfaceView = (WSSurfaceView) findViewById(R.id.sf_small);
        mLargeSurfaceView = (WSSurfaceView) findViewById(R.id.sf_large);
        // Draws the small preview above the large remote view, which shares the same screen area.
        mSmallSurfaceView.setZOrderOnTop(true);
        mSmallSurfaceView.setZOrderMediaOverlay(true);

        mFrameLayout = (FrameLayout) findViewById(R.id.fragment_container);
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // After the activity is recreated the fragment manager already holds a fragment, so a
        // restored listening fragment only gets this activity attached as its listener again.
        Fragment restoredFragment = mFragmentManager.findFragmentById(R.id.fragment_container);
        if (restoredFragment instanceof ListenPhoneFragment) {
            mListeningFragment = (ListenPhoneFragment) restoredFragment;
            mListeningFragment.setActivityListener(this);
        }
        // A new listening fragment is added only on a fresh start; if a chat fragment was
        // restored, the container is left as it is.
        if (restoredFragment == null) {
            mListeningFragment = ListenPhoneFragment.newInstance(mSessionContext);
            mListeningFragment.setActivityListener(this);
            fragmentTransaction.add(R.id.fragment_container, mListeningFragment);

            fragmentTransaction.commit();
        }

        VideoCallManager videoCallManager = VideoCallManager.getInstance();
        // The small and large surfaces, this device's id and this activity as the callback
        // listener are passed to the SDK config.
        VideoCallConfig config = videoCallManager.genWSSDKConfig(this, false, mSmallSurfaceView, mLargeSurfaceView, BaseUtils.getDeviceId(this), this);
        videoCallManager.init(this, config);
    }

    public static void startActivity(Context context, ChatSessionContext sessionContext) {
        Intent intent = new Intent(context, ListenPhoneActivity.class);
        intent.putExtra("chat_session", sessionContext);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void voiceCall(Contact contact) {

        startTime = System.currentTimeMillis();
        // A null contact is replaced with an empty one; in both cases its id and number are
        // overwritten from the session.
        if (contact == null) {
            contact = new Contact();
        }

        contact.setCustomerId(mSessionContext.call_customer_id);
        contact.setNumber(mSessionContext.call_customer_number);

        // call_type 0 marks a voice call, which onStatusInfo tests when judging arrival and
        // silence.
        mSessionContext.call_type = 0;
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        videoChatPhoneFragment = VideoChatPhoneFragment.newInstance(mSessionContext, contact);
        fragmentTransaction.replace(R.id.fragment_container, videoChatPhoneFragment);
        fragmentTransaction.commit();
        VideoCallManager.getInstance().startPush(mSessionContext.talking_key, BaseUtils.getDeviceId(this));
        // Video is muted right after the push starts, so a voice call sends only audio.
        VideoCallManager.getInstance().muteVideo(true);
    }

    @Override
    public void videoCall(int remoteDeviceType) {

        startTime = System.currentTimeMillis();
        Contact contact = new Contact();
        contact.setCustomerId(mSessionContext.call_customer_id);
        contact.setNumber(mSessionContext.call_customer_number);
        mSessionContext.call_type = 1;
        if (remoteDeviceType == 0) {
            // 远端设备类型为0时横屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        videoChatPhoneFragment = VideoChatPhoneFragment.newInstance(mSessionContext, contact);
        fragmentTransaction.replace(R.id.fragment_container, videoChatPhoneFragment);
        fragmentTransaction.commit();
        // Only the push starts here; the pull starts in onStartPushDone after the push succeeds.
        VideoCallManager.getInstance().startPush(mSessionContext.talking_key, BaseUtils.getDeviceId(this));
    }

    @Override
    public void onStartPushDone(boolean isSuccess, final String des) {
        Log.d(TAG, "onStartPushDone isSuccess=" + isSuccess + " des=" + des + " mPushRetryCount=" + mPushRetryCount);
        // With a limit of 3, a run of failures gives four push attempts: failures at counts 0, 1
        // and 2 each retry and raise the count, and a failure at count 3 finishes the screen.
        if (isSuccess) {
            mPushRetryCount = 0;
            VideoCallManager.getInstance().startPull(mSessionContext.talking_key, mSessionContext.call_device_id);
        } else if (mPushRetryCount >= MAX_RETRY_COUNT) {
            // The toast and finish are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance(ListenPhoneActivity.this).showToastPhone(getString(R.string.call_connect_error));
                    ListenPhoneActivity.this.finish();
                }
            });

        } else {
            VideoCallManager.getInstance().startPush(mSessionContext.talking_key, BaseUtils.getDeviceId(this));
            // The count rises after the retry call, so the check in the next callback sees the
            // updated value.
            mPushRetryCount += 1;
        }
    }

    @Override
    public void onStartPullDone(boolean isSuccess, final String des) {

        Log.d(TAG, "onStartPullDone isSuccess=" + isSuccess + " des=" + des + " mPullRetryCount=" + mPullRetryCount);
        if (!isSuccess) {
            // The same limit applies to pulls: the first attempt plus three retries, and a fourth
            // failure closes the screen.
            if (mPullRetryCount < MAX_RETRY_COUNT) {
                VideoCallManager.getInstance().startPull(mSessionContext.talking_key, mSessionContext.call_device_id);
                mPullRetryCount += 1;
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance(ListenPhoneActivity.this).showToastPhone(getString(R.string.call_connect_error));
                        ListenPhoneActivity.this.finish();
                    }
                });
            }
        } else {
            // A successful pull resets the count, so a later failure gets a full three retries
            // again.
            mPullRetryCount = 0;
        }
    }

    @Override
    public void onBgmStop() {

    }

    @Override
    public void onSwitchCameraDone(boolean isSuccess, boolean isFrontCamera, String description) {

    }

    @Override
    public void onSwitchFlashModeDone(boolean isSuccess) {

    }

    @Override
    public void onStatusInfo(String des, Bundle bundle) {
        // A report without a bundle carries no statistics and is ignored.
        if (bundle == null) {
            return;
        }
        String userAction = bundle.getString("USER_ACTION");
        String width;
        String height;
        String fps;
        String video;
        String audio;
        // Push reports are read from the sent and encoded keys; every other report is read from
        // the received and decoded keys. Missing keys default to "0".
        if ("PUSH".equals(userAction)) {
            Log.d("ttttt", WSRtcUtils.formatPushStatusString(bundle));
            width = bundle.getString("ACTUAL_SENT_VIDEO_WIDTH", "0");
            height = bundle.getString("ACTUAL_SENT_VIDEO_HEIGHT", "0");
            fps = bundle.getString("ACTUAL_SENT_VIDEO_FPS", "0");
            video = bundle.getString("ACTUAL_ENC_VIDEO_BR", "0");
            audio = bundle.getString("ACTUAL_SENT_AUDIO_BR", "0");
        } else {
            Log.d("ttttt", WSRtcUtils.formatPullStatusString(bundle));
            width = bundle.getString("ACTUAL_RECV_VIDEO_WIDTH", "0");
            height = bundle.getString("ACTUAL_RECV_VIDEO_HEIGHT", "0");
            fps = bundle.getString("ACTUAL_RECV_VIDEO_FPS", "0");
            video = bundle.getString("ACTUAL_DEC_VIDEO_BR", "0");
            audio = bundle.getString("ACTUAL_RECV_AUDIO_BR", "0");

        }
        // Only PULL reports with all five values present can mark arrival or silence; the values
        // are read with Integer.parseInt, so they must be integer strings.
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height) && !TextUtils.isEmpty(fps)
                && !TextUtils.isEmpty(video) && !TextUtils.isEmpty(audio)) {
            if ("PULL".equals(userAction)) {
                if (!mSwitchToChat) {
                    Log.d("ttttt", "change to VideoChatFragment");
                    // A video call counts as arrived when frames come in or when the remote side
                    // reports its camera closed; the wait time is stored and the chat fragment's
                    // second surface layout step runs on the UI thread.
                    if (mSessionContext.call_type == 1
                            && (Integer.parseInt(fps) > 0 || mSessionContext.isRemoteCameraClose())) {
                        mSwitchToChat = true;
                        mSessionContext.stream_wait_duration = System.currentTimeMillis() - startTime;
                        if (videoChatPhoneFragment != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    videoChatPhoneFragment.initSurfaceLayoutStage2();
                                }
                            });
                        }

                    } else if (mSessionContext.call_type == 0
                            && (Integer.parseInt(audio) > 0)) {
                        // A voice call counts as arrived once any received audio bitrate is
                        // reported.
                        mSwitchToChat = true;
                        mSessionContext.stream_wait_duration = System.currentTimeMillis() - startTime;
                        mSessionContext.stream_wait_duration = System.currentTimeMillis() - startTime;

                    }

                }
                boolean videoDisconnect = false;
                // Video is judged disconnected at 0 fps unless the remote camera is closed and
                // audio still flows; for example, camera closed with audio "32" is not
                // disconnected, while camera closed with audio "0" is.
                if (mSessionContext.call_type == 1
                        && (Integer.parseInt(fps) == 0)
                            && (!mSessionContext.isRemoteCameraClose()
                                ||(mSessionContext.isRemoteCameraClose() && Integer.parseInt(audio) == 0))){//视频通话时，收不到拉流
                    videoDisconnect = true;
                }

                boolean audioDisconnect = false;
                if (mSessionContext.call_type == 0 && Integer.parseInt(audio) == 0){//语音通话时，收不到拉流
                     audioDisconnect = true;
                }

                // Timing example: a first silent report at t=1000 stores 1000, and a silent report
                // at t=31001 gives 30001 > 30000, which finishes the screen. Any report with media
                // resets the timer to 0.
                if (videoDisconnect || audioDisconnect){
                    long time = System.currentTimeMillis();
                    if (mDisconnectTime == 0){
                        mDisconnectTime = time;
                    }
                    if (time - mDisconnectTime > DISCONNECT_TIME){
                        Log.e(TAG,"video call disconnect "+time+" "+mDisconnectTime);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.getInstance(ListenPhoneActivity.this).showToastPhone(getString(R.string.call_connect_error));
                                ListenPhoneActivity.this.finish();
                            }
                        });
                        // With this value, time minus mDisconnectTime is negative, so later silent
                        // reports cannot post finish again.
                        mDisconnectTime = Long.MAX_VALUE;
                    }
                }else{
                    mDisconnectTime = 0;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The registered fragment handles touches first, and the activity's default handling runs
        // only if the fragment returns false.
        if (mSelectFragment != null) {
            if (mSelectFragment.onTouchEvent(ev))
                return true;
        }
        return super.onTouchEvent(ev);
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
        // Replaces the routing target for touch and key events; passing null sends events straight
        // to the activity.
        mSelectFragment = fragment;
    }
}
