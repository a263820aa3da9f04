/*
 * Wraps one WSRtcEngine for a video call and passes its callbacks on to a VideoCallListener.
 * genWSSDKConfig stores the application context, the two surfaces and the listener, and returns a
 * config. init then builds the engine from that config and releases any engine it still holds. The
 * push, pull, mute and camera methods forward to the engine and do nothing while there is none, so
 * calls made before init or after release are ignored. The video and mic flags keep the last
 * requested state for the UI, and the speakerphone methods go straight to the system AudioManager.
 */
package com.alberio.wsrtcvideocallsdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.alberio.wsrtc.sdk.WSRtcEngine;
import com.alberio.wsrtc.sdk.WSSurfaceView;

/**
 * The one RTC engine of a call: the call screens set it up with their two surfaces, push the local stream and pull
 * the peer's under the call's talking key, and get the results and the stream figures through VideoCallListener.
 */
public class VideoCallManager {

    /**
     * Created on the first getInstance call and never cleared; release() empties the fields but
     * keeps this instance.
     */
    private static VideoCallManager instance;

    /**
     * Holds the application context, not the caller's, so the static instance keeps no screen
     * alive. Only genWSSDKConfig sets it, and the speakerphone methods depend on it.
     */
    private Context mContext;
    private WSSurfaceView mSmallSurfaceView;
    private WSSurfaceView mLargeSurfaceView;
    private VideoCallListener mListener;
    private WSRtcEngine mEngine;
    /**
     * Records what was last requested and is not read back from the engine. init resets it from
     * the config's hasVideo and resets mMute to false.
     */
    private boolean mVideoEnable = true;
    private boolean mMute = false;

    public interface VideoCallListener {
        void onStartPushDone(boolean isSuccess, String des);

        void onStartPullDone(boolean isSuccess, String des);

        void onBgmStop();

        void onSwitchCameraDone(boolean isSuccess, boolean camera, String errorTitle);

        void onSwitchFlashModeDone(boolean isSuccess);

        void onStatusInfo(String des, Bundle bundle);
    }

    private VideoCallManager() {
    }

    public static VideoCallManager getInstance() {
        if (instance == null) {
            instance = new VideoCallManager();
        }
        return instance;
    }

    /**
     * The small surface shows the local preview, the large one the peer; the device id names both the stream and the
     * user.
     */
    public VideoCallConfig genWSSDKConfig(Context context, boolean isCustomVideoSource, WSSurfaceView small,
                                          WSSurfaceView large, String deviceId, VideoCallListener listener) {
        mContext = context.getApplicationContext();
        mSmallSurfaceView = small;
        mLargeSurfaceView = large;
        mListener = listener;
        VideoCallConfig config = new VideoCallConfig();
        config.setCustomVideoSource(isCustomVideoSource);
        config.setCaptureView(small);
        config.setRemoteView(large);
        config.setStreamId(deviceId);
        config.setLocalUserId(deviceId);
        return config;
    }

    public void init(Context context, VideoCallConfig config) {
        // Releasing the old engine first means a second init never leaves the earlier engine
        // running next to the new one.
        if (mEngine != null) {
            mEngine.release();
        }
        mVideoEnable = config.hasVideo;
        mMute = false;
        // Copied into a final local so this engine's callbacks keep the listener that was set
        // before init, even if a later genWSSDKConfig or release changes mListener.
        final VideoCallListener listener = mListener;
        // ParseUtils derives both the media and the signal settings from the same config. The
        // remote surface is passed separately as config.remoteView.
        mEngine = new WSRtcEngine(ParseUtils.parseMediaConfig(config), ParseUtils.parseSignalConfig(config),
                config.remoteView, new WSRtcEngine.Callback() {
            @Override
            public void onPushDone(boolean success, String des) {
                listener.onStartPushDone(success, des);
            }

            @Override
            public void onPullDone(boolean success, String des) {
                listener.onStartPullDone(success, des);
            }

            @Override
            public void onSwitchCameraDone(boolean success, boolean frontCamera) {
                // The engine reports no error text for a camera switch, so errorTitle is always
                // null here.
                listener.onSwitchCameraDone(success, frontCamera, null);
            }

            @Override
            public void onStatusInfo(String des, Bundle bundle) {
                listener.onStatusInfo(des, bundle);
            }
        });
    }

    public void resume() {
        if (mEngine != null) {
            mEngine.resume();
        }
    }

    public void pause() {
        if (mEngine != null) {
            mEngine.pause();
        }
    }

    /**
     * Unlike pause, this drops the engine, so the next push or pull needs init again. The stored
     * context is kept, and the speakerphone methods still use it.
     */
    public void release() {
        if (mEngine != null) {
            mEngine.release();
            mEngine = null;
        }
        mListener = null;
        mSmallSurfaceView = null;
        mLargeSurfaceView = null;
    }

    public void startPush(String talkingKey, String deviceId) {
        if (mEngine != null) {
            mEngine.startPush(talkingKey, deviceId);
        }
    }

    public void startPull(String talkingKey, String remoteDeviceId) {
        if (mEngine != null) {
            mEngine.startPull(talkingKey, remoteDeviceId);
        }
    }

    public void stopPush() {
        if (mEngine != null) {
            mEngine.stopPush();
        }
    }

    public void stopPull() {
        if (mEngine != null) {
            mEngine.stopPull();
        }
    }

    public void muteVideo(boolean mute) {
        // The flag is updated even when no engine exists, so isVideoEnable reports the request
        // until the next init overwrites it from the config.
        mVideoEnable = !mute;
        if (mEngine != null) {
            mEngine.muteVideo(mute);
        }
    }

    public boolean isVideoEnable() {
        return mVideoEnable;
    }

    public void muteMic(boolean mute) {
        // As with video, the flag is stored even without an engine; the next init resets it to
        // false (unmuted).
        mMute = mute;
        if (mEngine != null) {
            mEngine.muteAudio(mute);
        }
    }

    public boolean isMute() {
        return mMute;
    }

    public void switchCamera() {
        if (mEngine != null) {
            mEngine.switchCamera();
        }
    }

    public boolean isSpeakerphoneOn() {
        return getAudioManager().isSpeakerphoneOn();
    }

    public void setSpeakerphoneOn(boolean on) {
        getAudioManager().setSpeakerphoneOn(on);
    }

    /**
     * Looked up on each call from the application context saved by genWSSDKConfig, so the
     * speakerphone methods need that call to have run first.
     */
    private AudioManager getAudioManager() {
        return (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public WSSurfaceView getSmallSurfaceView() {
        return mSmallSurfaceView;
    }

    public WSSurfaceView getLargeSurfaceView() {
        return mLargeSurfaceView;
    }
}
