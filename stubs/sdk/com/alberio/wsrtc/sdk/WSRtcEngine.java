// Stand-in for the RTC SDK's media engine (com.alberio.wsrtc, not served by any registry). It publishes the local
// stream in WSStreamRegistry, pulls a peer's stream from it, shows plain frames on the two surfaces and reports the
// figures of both streams about once a second, all on its own thread.
package com.alberio.wsrtc.sdk;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.alberio.wsrtc.media.MediaConfig;
import com.alberio.wsrtc.signal.SignalConfig;

/**
 * Opens no camera, microphone or network connection, unlike a real media engine: pushing and
 * pulling only put and look up WSStream objects in the in-process registry, and the status figures
 * are the configured or published values rather than measured ones.
 */
public class WSRtcEngine {

    public static final String USER_ACTION = "USER_ACTION";
    public static final String SENT_WIDTH = "ACTUAL_SENT_VIDEO_WIDTH";
    public static final String SENT_HEIGHT = "ACTUAL_SENT_VIDEO_HEIGHT";
    public static final String SENT_FPS = "ACTUAL_SENT_VIDEO_FPS";
    public static final String ENC_VIDEO_BR = "ACTUAL_ENC_VIDEO_BR";
    public static final String SENT_AUDIO_BR = "ACTUAL_SENT_AUDIO_BR";
    public static final String RECV_WIDTH = "ACTUAL_RECV_VIDEO_WIDTH";
    public static final String RECV_HEIGHT = "ACTUAL_RECV_VIDEO_HEIGHT";
    public static final String RECV_FPS = "ACTUAL_RECV_VIDEO_FPS";
    public static final String DEC_VIDEO_BR = "ACTUAL_DEC_VIDEO_BR";
    public static final String RECV_AUDIO_BR = "ACTUAL_RECV_AUDIO_BR";

    public static final int LOCAL_FRAME_COLOR = 0xFF4A6FA5;
    public static final int REMOTE_FRAME_COLOR = 0xFF3E8E5E;

    private static final long REPORT_INTERVAL = 1000;
    private static final long PULL_CHECK_INTERVAL = 200;
    private static final long PULL_WAIT = 3000;
    /** Video bitrate (kbps) of a config that leaves the maximum at 0. */
    private static final int DEFAULT_VIDEO_BITRATE = 600;

    public interface Callback {
        void onPushDone(boolean success, String des);

        void onPullDone(boolean success, String des);

        void onSwitchCameraDone(boolean success, boolean frontCamera);

        void onStatusInfo(String des, Bundle bundle);
    }

    private final MediaConfig mMedia;
    private final SignalConfig mSignal;
    private final WSSurfaceView mRemoteView;
    private final Callback mCallback;
    private final HandlerThread mThread;
    private final Handler mHandler;
    private final WSStream mLocal = new WSStream();

    private String mPushKey, mPushDevice;
    private String mPullKey, mPullDevice;
    private boolean mPullConnected;
    private long mPullDeadline;
    private volatile boolean mReleased;

    public WSRtcEngine(MediaConfig media, SignalConfig signal, WSSurfaceView remoteView, Callback callback) {
        mMedia = media;
        mSignal = signal;
        mRemoteView = remoteView;
        mCallback = callback;
        mLocal.width = media.videoResolution.width;
        mLocal.height = media.videoResolution.height;
        mLocal.fps = media.fps;
        mLocal.videoBitrate = media.maxVideoBitrate > 0 ? media.maxVideoBitrate : DEFAULT_VIDEO_BITRATE;
        mLocal.audioBitrate = media.audioBitrate / 1000;
        mLocal.videoEnabled = media.hasVideo;
        mLocal.audioEnabled = media.hasAudio;
        mThread = new HandlerThread("WSRtcEngine-" + signal.userId);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.post(mReport);
    }

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            render();
            if (mPushKey != null) {
                Bundle bundle = new Bundle();
                bundle.putString(USER_ACTION, "PUSH");
                boolean video = mLocal.isVideoFlowing();
                bundle.putString(SENT_WIDTH, String.valueOf(video ? mLocal.width : 0));
                bundle.putString(SENT_HEIGHT, String.valueOf(video ? mLocal.height : 0));
                bundle.putString(SENT_FPS, String.valueOf(video ? mLocal.fps : 0));
                bundle.putString(ENC_VIDEO_BR, String.valueOf(video ? mLocal.videoBitrate : 0));
                bundle.putString(SENT_AUDIO_BR, String.valueOf(mLocal.isAudioFlowing() ? mLocal.audioBitrate : 0));
                mCallback.onStatusInfo("push", bundle);
            }
            if (mPullConnected) {
                WSStream peer = WSStreamRegistry.find(mPullKey, mPullDevice);
                boolean video = peer != null && peer.isVideoFlowing();
                Bundle bundle = new Bundle();
                bundle.putString(USER_ACTION, "PULL");
                bundle.putString(RECV_WIDTH, String.valueOf(video ? peer.width : 0));
                bundle.putString(RECV_HEIGHT, String.valueOf(video ? peer.height : 0));
                bundle.putString(RECV_FPS, String.valueOf(video ? peer.fps : 0));
                bundle.putString(DEC_VIDEO_BR, String.valueOf(video ? peer.videoBitrate : 0));
                bundle.putString(RECV_AUDIO_BR, String.valueOf(peer != null && peer.isAudioFlowing() ? peer.audioBitrate : 0));
                mCallback.onStatusInfo("pull", bundle);
            }
            mHandler.postDelayed(this, REPORT_INTERVAL);
        }
    };

    private final Runnable mPullCheck = new Runnable() {
        @Override
        public void run() {
            if (mPullKey == null || mPullConnected) {
                return;
            }
            if (WSStreamRegistry.find(mPullKey, mPullDevice) != null) {
                mPullConnected = true;
                render();
                mCallback.onPullDone(true, "pull " + mPullDevice);
            } else if (SystemClock.uptimeMillis() >= mPullDeadline) {
                String device = mPullDevice;
                mPullKey = null;
                mPullDevice = null;
                mCallback.onPullDone(false, "no stream of " + device);
            } else {
                mHandler.postDelayed(this, PULL_CHECK_INTERVAL);
            }
        }
    };

    private void render() {
        if (mMedia.captureView != null) {
            mMedia.captureView.showFrame(!mReleased && mLocal.isVideoFlowing() ? LOCAL_FRAME_COLOR : Color.BLACK);
        }
        if (mRemoteView != null) {
            WSStream peer = mPullConnected ? WSStreamRegistry.find(mPullKey, mPullDevice) : null;
            mRemoteView.showFrame(!mReleased && peer != null && peer.isVideoFlowing() ? REMOTE_FRAME_COLOR : Color.BLACK);
        }
    }

    public void startPush(final String talkingKey, final String deviceId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (talkingKey == null || deviceId == null) {
                    mCallback.onPushDone(false, "no talking key or device id");
                    return;
                }
                if (mPushKey != null) {
                    WSStreamRegistry.unpublish(mPushKey, mPushDevice);
                }
                mPushKey = talkingKey;
                mPushDevice = deviceId;
                WSStreamRegistry.publish(talkingKey, deviceId, mLocal);
                mCallback.onPushDone(true, "push " + deviceId + " in room " + mSignal.roomID);
            }
        });
    }

    public void startPull(final String talkingKey, final String remoteDeviceId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPullKey = talkingKey;
                mPullDevice = remoteDeviceId;
                mPullConnected = false;
                mPullDeadline = SystemClock.uptimeMillis() + PULL_WAIT;
                mHandler.removeCallbacks(mPullCheck);
                mHandler.post(mPullCheck);
            }
        });
    }

    public void stopPush() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPushKey != null) {
                    WSStreamRegistry.unpublish(mPushKey, mPushDevice);
                }
                mPushKey = null;
                mPushDevice = null;
            }
        });
    }

    public void stopPull() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPullKey = null;
                mPullDevice = null;
                mPullConnected = false;
                render();
            }
        });
    }

    public void muteVideo(boolean mute) {
        mLocal.videoEnabled = !mute;
    }

    public void muteAudio(boolean mute) {
        mLocal.audioEnabled = !mute;
    }

    public void switchCamera() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only flips the id between 0 and 1 and reports success, without opening any
                // camera.
                mMedia.cameraId = mMedia.cameraId == 1 ? 0 : 1;
                mCallback.onSwitchCameraDone(true, mMedia.cameraId == 1);
            }
        });
    }

    public void pause() {
        mLocal.paused = true;
    }

    public void resume() {
        mLocal.paused = false;
    }

    /** Stops both streams and the engine thread; the engine cannot be used again. */
    public void release() {
        stopPush();
        stopPull();
        mReleased = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacksAndMessages(null);
                render();
                mThread.quit();
            }
        });
    }
}
