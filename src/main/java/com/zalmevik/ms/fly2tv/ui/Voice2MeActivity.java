/*
 * Screen that switches the connected TV's sound to play on the phone and back. A checkbox tap,
 * allowed only for a device with wireless headset support, sets the shared Config flags and tells
 * the AudioPlayer's handler to open or close its socket, then updates the status images and text
 * to match. Other components report conflicts, socket failures and mute requests through the
 * static sendMessage, which forwards them to mAudioHandler of the live instance held in sContext.
 * initBusiness restores the checkbox from Config.isStartVoiceToMe, so the on state outlives the
 * activity.
 */
package com.zalmevik.ms.fly2tv.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.Device.DeviceUtil;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ui.base.activities.BaseActivity;
import com.zalmevik.ms.fly2tv.utils.AudioPlayer;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.MyLog;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.RemoteKeyInterface;

public class Voice2MeActivity extends BaseActivity {
    private static final String TAG = Voice2MeActivity.class.getSimpleName() + "Tag";
    private ImageView mStatusImgTv;
    private ImageView mStatusImgPhone;
    private TextView mStatusText;
    private CheckBox mVoiceCkb;
    private AudioPlayer mAudioPlay;
    /**
     * Resolved once when the class loads, and sent to the TV whenever a FLAG_MUTE message arrives.
     */
    private static final String KEY_MUTE = RemoteKeyInterface.getInstance().getKeyMute();
    /**
     * AudioPlayer's own handler; START_SOCKET and CLOSE_SOCKET messages sent to it open and close
     * its socket.
     */
    public Handler mSocketHandler;
    private boolean mIsVoice2MeEverOpened = false;
    /**
     * Static so that sendMessage can reach the current instance; set in initBusiness and cleared
     * in onDestroy.
     */
    private static Voice2MeActivity sContext;

    /**
     * Returns false when no instance is live (before initBusiness or after onDestroy), so callers
     * can tell the code was not delivered; otherwise the message is queued to mAudioHandler.
     */
    public static boolean sendMessage(int what) {
        MyLog.d(TAG, "sendMessage(int what = " + what + ")");
        if (sContext == null) {
            return false;
        }
        Message.obtain(sContext.mAudioHandler, what).sendToTarget();
        return true;
    }

    public static void launch(Context context) {
        MyLog.d(TAG, "launch(Context context = " + context + ")");
        Intent intent = new Intent(context, Voice2MeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContainerLayout() {
        return R.layout.container_voice_to_me;
    }

    @Override
    protected void initBusiness() {
        sContext = this;
        setTitleText(R.string.voice_to_me);
        mStatusImgTv = (ImageView) findViewById(R.id.image_status_tv);
        mStatusImgPhone = (ImageView) findViewById(R.id.image_status_phone);
        mStatusText = (TextView) findViewById(R.id.text_status);
        mVoiceCkb = (CheckBox) findViewById(R.id.ckb_voice);

        if (Config.isStartVoiceToMe) {
            mVoiceCkb.setChecked(true);
            mStatusImgTv.setVisibility(View.GONE);
            mStatusImgPhone.setVisibility(View.VISIBLE);
        } else {
            mVoiceCkb.setChecked(false);
            mStatusImgTv.setVisibility(View.VISIBLE);
            mStatusImgPhone.setVisibility(View.GONE);
        }
        mVoiceCkb.setOnClickListener(this);

        initVoiceToMe();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ckb_voice:
                // The checkbox has already toggled when the click arrives, so isChecked being true
                // means the user just turned it on.
                if (Fly2tvApplication.getCurrentDevice() != null && Fly2tvApplication.getCurrentDevice().isWirelessHeadsetSupport()) {
                    mIsVoice2MeEverOpened = true;
                    if (mVoiceCkb.isChecked()) {
                        startVoiceToMe(Fly2tvApplication.getCurrentDevice());
                    } else {
                        closeVoiceToMe(true);
                    }
                } else {
                    ToastUtil.showToast(Voice2MeActivity.this, R.string.no_connect_or_not_support);
                    // Undoes the tap, since the click has already ticked the box.
                    mVoiceCkb.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    private void initVoiceToMe() {
        mAudioPlay = new AudioPlayer();
        mSocketHandler = mAudioPlay.getHandler();
    }

    private void startVoiceToMe(HisenseDevice device) {
        if (device == null) {
            ToastUtil.showToast(this, R.string.nodevice_connect);
            mVoiceCkb.setChecked(false);
        } else {
            // These Config fields are static and outlive the activity; ServerIP is set from the
            // device before START_SOCKET is sent.
            Config.StopPlay = false;
            Config.ServerIP = device.getIp();
            Config.isStartVoiceToMe = true;

            if (mSocketHandler != null) {
                mSocketHandler.sendEmptyMessage(Config.START_SOCKET);
            }

            mStatusImgTv.setVisibility(View.GONE);
            mStatusImgPhone.setVisibility(View.VISIBLE);
            mStatusText.setText(R.string.voice_in_phone);
        }
    }

    /**
     * toastFlag is false when a mAudioHandler case closes the session, because each of those cases
     * shows its own toast first.
     */
    public void closeVoiceToMe(boolean toastFlag) {
        Log.v(TAG, "closeVoiceToMe......");
        if (toastFlag) {
            ToastUtil.showToast(this, R.string.voicetome_close);
        }
        if (mSocketHandler != null) {
            mSocketHandler.sendEmptyMessage(Config.CLOSE_SOCKET);
        }
        mStatusImgPhone.setVisibility(View.GONE);
        mStatusImgTv.setVisibility(View.VISIBLE);
        mStatusText.setText(R.string.voice_in_tv);
        mVoiceCkb.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        sContext = null;
        super.onDestroy();
    }

    /**
     * Created along with the activity on the main thread, so its messages are handled there and
     * may touch the views.
     */
    private Handler mAudioHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Config.FLAG_CONFILICT: //conflict
                    ToastUtil.showToast(Voice2MeActivity.this, R.string.conflict);
                    closeVoiceToMe(false);
                    break;
                // A socket failure is reported and acted on only while voice-to-me is marked as
                // on.
                case Config.FLAG_SOCKETFALI:
                    if (Config.isStartVoiceToMe) {
                        ToastUtil.showToast(Voice2MeActivity.this, R.string.socketfail);
                        closeVoiceToMe(false);
                    }
                    break;
                case Config.FLAG_MUTE:
                    MyLog.d(TAG, "send key mute");
                    HisenseDeviceInterface.getInstance().sendCmd(KEY_MUTE, 0);
                    break;
                // Besides closing, this drops the current device and restarts device discovery.
                case Config.FLAG_CONFILICT_NEW:
                    ToastUtil.showToast(Voice2MeActivity.this, R.string.conflictnew);
                    closeVoiceToMe(false);
                    Fly2tvApplication.setCurrentDevice(null);
                    DeviceUtil.startFindDeviceList();
                    break;
                default:
                    break;
            }
        }
    };
}
