/*
 * Plays one audio track from a list chosen by intent extras, either locally in a VideoView or on a
 * DLNA device that the activity controls remotely. push_state picks which of the two modes the
 * pause button, seek bar and push button act on. A single Handler is registered with both DLNA
 * classes in onCreate and receives device callbacks as well as its own timer messages. In local
 * mode it polls the player every second. While pushed, it asks the device for its position every
 * second and re-sends a seek until the reported position falls within 2000 ms of the target.
 * continueTime and playTimeTV carry the play position across pause, resume and switches between
 * the two modes.
 */
package com.zalmevik.ms.fly2tv.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.dlna.CallbackDlna;
import com.zalmevik.ms.fly2tv.dlna.InterfaceDlna;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityMusicPlayer extends Activity {
    private static final String TAG = "ActivityMusicPlayer";
    private Context mContext;
    private Intent mIntent;
    private String mDeviceName = "";
    private HisenseDevice mHisenseDevice = null;
    private ImageButton mBackImageButton;

    /**
     * Codes for the handler's own timer messages, handled in the same switch as the numeric DLNA
     * callback codes 128, 119, 122, 120, 19, 22 and 23.
     */
    private final int UPDATE_PROGRESS = 999;
    private final int UPDATE_PROGRESS_LOCAL = 888;
    private final int DLNA_CONTINUE = 777;

    // play state on tv while pushed: true playing, false paused
    private boolean push_play_state = true;
    // music play state on tv for pause
    private boolean tv_play_state = false;

    /**
     * Set only by pushToTV and cleared by playLocal, pauseLocal and OriginalState.
     */
    private boolean push_state = false; // true while pushed to tv
    // for show local
    private VideoView mMediaPlayer;
    private Button mImbtnPush;
    private ImageButton mBtnPause;

    private TextView mTvNow;
    private SeekBar mSeekbar;
    private TextView mTvDuration;

    /**
     * One list taken from Util.mMusicImfoesList at index MUSIC_FROM; mCurMusicIndex selects the
     * track within it.
     */
    private ArrayList<ImageInfoes> mMusicInfoesList;
    private int mCurMusicIndex = 0;
    private int MUSIC_FROM;

    // whether the last seek on tv took effect
    private boolean seek_success = false;

    /**
     * Local position in milliseconds, saved on pause or push. In onResume a nonzero value restores
     * the position, and after a push a value above 2000 triggers a delayed seek on the device.
     */
    private int continueTime = 0;
    /**
     * Target of the pending device seek, compared with each position the device reports.
     */
    private int seekTime = 0;
    /**
     * Last device position shown. It is used to seek the local player when returning to the phone
     * and to detect the end of the track when the device stops.
     */
    private int playTimeTV = 0;
    /**
     * True only when a current device exists and the device list is non-empty; the push button
     * checks it.
     */
    private boolean isDeviceConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.layout_musicplayer);
        mContext = this;

        // init device
        mHisenseDevice = Fly2tvApplication.getCurrentDevice();
        // Three cases: no current device, a device but a null or empty device list, or both
        // present.
        if (mHisenseDevice == null) {
            ToastUtil.showToastLong(mContext, R.string.addonedevice);
            isDeviceConnected = false;
        } else if (Fly2tvApplication.getDeviceList() == null
                || Fly2tvApplication.getDeviceList().size() == 0) {
            ToastUtil.showToast(mContext, R.string.device_not_support_dlna);
            isDeviceConnected = false;
        } else {
            isDeviceConnected = true;
            mDeviceName = mHisenseDevice.getName();
            Log.d("IMAGE_PUSH", mDeviceName);
        }

        // Registering before anything is pushed lets the playing, paused and position replies from
        // the device reach mHandler.
        InterfaceDlna.setHandler(mHandler);
        CallbackDlna.setHandler(mHandler);

        mIntent = getIntent();

        // Get music
        getMusicResource();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A negative "position" extra means there is no playable track. If the list is null,
        // getMusicResource has already called finish, and initResource is skipped so the views
        // stay unset.
        if (mCurMusicIndex < 0) {
            ToastUtil.showToast(mContext, getString(R.string.nosupportshare_music));
            finish();
        } else if (mMusicInfoesList != null) {
            initResource();
        }

    }

    // play on local
    private void playLocal() {
        mMediaPlayer.start();
        mBtnPause.setImageResource(R.drawable.pause);
        mImbtnPush.setText(R.string.music_push);
        push_state = false;

        // Starts the local progress loop and drops device polling and queued device callbacks, so
        // stale device positions cannot overwrite the local progress.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(UPDATE_PROGRESS_LOCAL);
            mHandler.removeMessages(UPDATE_PROGRESS);
            // current position, playing and paused callbacks from the tv
            mHandler.removeMessages(128);
            mHandler.removeMessages(119);
            mHandler.removeMessages(122);
        }

    }

    private void pauseLocal() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }

        mBtnPause.setImageResource(R.drawable.play);
        mImbtnPush.setText(R.string.music_push);
        push_state = false;
        // for resume
        continueTime = mMediaPlayer.getCurrentPosition();
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_PROGRESS_LOCAL);
        }

    }

    // push to tv
    private void pushToTV() {
        // Clearing tv_play_state and seek_success makes the handler wait for the device's playing
        // report before it shows positions or seeks. Example: a local position of 45000 becomes
        // continueTime 45000 and is sent to the device as a seek 2000 ms after the device reports
        // playing.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mImbtnPush.setText(R.string.music_back_mobile);
        push_state = true;
        tv_play_state = false;
        seek_success = false;
        // resume time
        continueTime = mMediaPlayer.getCurrentPosition();
        // Cleared so that the return seek and the end-of-track check use only positions reported
        // for this push.
        playTimeTV = 0;
        Log.d(TAG, "" + continueTime);
        // The device's replies come back asynchronously through the handler set in onCreate.
        InterfaceDlna.pushImageOrVideo(mMusicInfoesList.get(mCurMusicIndex).path);
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_PROGRESS_LOCAL);
        }

    }

    /**
     * Sends the command only. The button icon and push_play_state change when the device reports
     * paused (122) or playing (119).
     */
    private void pauseOnTV() {
        if (Fly2tvApplication.getCurrentDevice() == null) {
            ToastUtil.showToast(mContext, R.string.addonedevice);
        } else {
            InterfaceDlna.Protocol_Pause(Fly2tvApplication.getCurrentDevice().deviceId);
        }
    }

    private void playOnTV() {
        if (Fly2tvApplication.getCurrentDevice() == null) {
            ToastUtil.showToast(mContext, R.string.addonedevice);
        } else {
            InterfaceDlna.Protocol_Play(Fly2tvApplication.getCurrentDevice().deviceId);
        }
    }

    /**
     * Seeks the music playing on the tv to the given position.
     **/
    private void seekOnTV(final int time) {
        Log.d(TAG, "seekOnTV");
        if (Fly2tvApplication.getCurrentDevice() == null) {
            ToastUtil.showToast(mContext, R.string.addonedevice);
        } else {
            InterfaceDlna.Protocol_SetSeek(time, Fly2tvApplication.getCurrentDevice().deviceId);
        }
    }

    /**
     * Reads the "position" and "musicFrom" extras. If the shared list has no entry at index
     * MUSIC_FROM, it finishes the activity and starts Util.GetMusicList.
     */
    private void getMusicResource() {
        Bundle bundle = mIntent.getExtras();
        mCurMusicIndex = bundle.getInt("position");
        MUSIC_FROM = bundle.getInt("musicFrom");
        // Example: MUSIC_FROM 2 requires at least three lists, otherwise the else branch runs.
        if (Util.mMusicImfoesList != null && Util.mMusicImfoesList.size() > MUSIC_FROM) {
            mMusicInfoesList = Util.mMusicImfoesList.get(MUSIC_FROM);
            Log.d(TAG, "mCurMusicIndex" + mCurMusicIndex);
            Log.d(TAG, "mMusicInfoesList SIZE ==" + mMusicInfoesList.size());
        } else {
            finish();
            Util.GetMusicList.start();
        }
    }

    /**
     * Requires mMusicInfoesList to be set and mCurMusicIndex to be in range. The seek bar max is
     * the track Duration, so seek bar progress uses the same millisecond units as the local player
     * and device seeks.
     */
    public void initResource() {
        mContext = this;
        mMediaPlayer = (VideoView) findViewById(R.id.musicview);
        Log.d(TAG, mMusicInfoesList.get(mCurMusicIndex).path);
        mMediaPlayer.setVideoPath(mMusicInfoesList.get(mCurMusicIndex).path);
        // When the local track ends, the screen returns to a stopped state at position 0.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                OriginalState();
            }
        });
        mImbtnPush = (Button) findViewById(R.id.push_music);
        mSeekbar = (SeekBar) findViewById(R.id.seekbar);
        mBtnPause = (ImageButton) findViewById(R.id.play_pause);
        mBtnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While pushed, the choice follows the device-reported push_play_state. Locally,
                // it follows the player's own isPlaying.
                if (push_state) {
                    if (push_play_state) {
                        pauseOnTV();
                    } else {
                        playOnTV();
                    }
                } else {
                    if (mMediaPlayer.isPlaying()) {
                        pauseLocal();
                    } else {
                        playLocal();
                    }
                }
            }
        });
        mSeekBarListnener();

        mTvNow = (TextView) findViewById(R.id.tv_music_now);
        mTvNow.setText(R.string.video_time_zero);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);

        mImbtnPush.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles modes: when local, it pushes only if a device is connected and
                        // the file exists; when pushed, it brings playback back to the phone.
                        if (!push_state) {
                            if (isDeviceConnected) {
                                Log.d("IMAGE_PUSH", "play music------");
                                String pathname = mMusicInfoesList.get(mCurMusicIndex).path;
                                if (!Utils.fileIsExists(pathname)) {
                                    Log.d("IMAGE_PUSH", "music_not_exist");
                                    ToastUtil.showToast(mContext, R.string.music_not_exist);
                                } else {
                                    pushToTV();
                                }
                            } else {
                                ToastUtil.showToast(mContext, R.string.addonedevice);
                            }
                        } else {
                            String pathname = mMusicInfoesList.get(mCurMusicIndex).path;
                            if (!Utils.fileIsExists(pathname)) {
                                Log.d("IMAGE_PUSH", "music_not_exist");
                                ToastUtil.showToast(mContext, R.string.music_not_exist);
                            }
                            // Zero means the device never reported a position, so local playback
                            // continues from where it was paused.
                            if (playTimeTV != 0) {
                                mMediaPlayer.seekTo(playTimeTV);
                            }
                            // Local playback starts before the device is told to exit, and
                            // playLocal also cancels device polling.
                            playLocal();
                            if (Fly2tvApplication.getCurrentDevice() != null) {
                                InterfaceDlna.Protocol_Exit(Fly2tvApplication.
                                        getCurrentDevice().deviceId);
                            }
                        }
                    }
                });
        TextView mTextView = (TextView) findViewById(R.id.music_player_title);
        mTextView.setText(mMusicInfoesList.get(mCurMusicIndex).title);
        mBackImageButton = (ImageButton) findViewById(R.id.music_player_back);
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Duration serves both as the displayed length and as the seek bar range.
        mTvDuration.setText(Utils.getDurationSecond(mMusicInfoesList.get(mCurMusicIndex).Duration));
        Log.d(TAG, "" + mMusicInfoesList.get(mCurMusicIndex).Duration);
        mSeekbar.setMax(mMusicInfoesList.get(mCurMusicIndex).Duration);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // If the file has disappeared, the activity shows a toast, starts a list reload and
        // finishes.
        String pathname = mMusicInfoesList.get(mCurMusicIndex).path;
        if (!Utils.fileIsExists(pathname)) {
            ToastUtil.showToast(mContext, R.string.music_not_exist);
            Util.GetMusicList.start();
            finish();
        }
        // Restores the position lost by stopPlayback in onPause. The icon is set to play because
        // playback does not restart on its own.
        if (continueTime != 0) {
            Log.d("IMAGE_PUSH", "continueTime != 0");
            mMediaPlayer.resume();
            mMediaPlayer.seekTo(continueTime);
            mBtnPause.setImageResource(R.drawable.play);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that only AUDIO_SERVICE lookups go through the application
        // context; every other service comes from the base.
        super.attachBaseContext(new ContextWrapper(newBase) {

            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        // Only local playback is stopped. While pushed, the device keeps playing and the handler
        // keeps polling.
        if (!push_state) {
            pauseLocal();
            mMediaPlayer.stopPlayback();
        }
    }

    private void mSeekBarListnener() {
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because the max is the track Duration.
                int dest = seekBar.getProgress();
                Log.d(TAG, "onStopTrackingTouch" + dest);
                if (push_state) {
                    // Clearing the flag makes later position reports check against seekTime and
                    // retry the seek if needed.
                    seek_success = false;
                    seekTime = dest;
                    seekOnTV(dest);
                } else {
                    Log.e(TAG, "SEEK TO LOCAL");
                    mMediaPlayer.seekTo(dest);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        Utils.setImagePlayerStartedStatus(false);
        if (mHandler != null) {
            // Clears every pending message and nulls the handler; the null checks elsewhere guard
            // against callbacks that arrive after this.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.suspend();
        }
        super.onDestroy();
    }

    /**
     * Resets UI and state to a stopped local track at position 0. It runs on local completion and
     * when the device stops near the end. The final removeCallbacksAndMessages also drops queued
     * DLNA_CONTINUE retries and device callbacks.
     */
    private void OriginalState() {
        tv_play_state = false;
        mBtnPause.setImageResource(R.drawable.play);
        mImbtnPush.setText(R.string.music_push);
        mSeekbar.setProgress(0);
        mTvNow.setText(R.string.video_time_zero);
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_PROGRESS);
            mHandler.removeMessages(128);
            mHandler.removeMessages(UPDATE_PROGRESS_LOCAL);
            mHandler.removeCallbacksAndMessages(null);
        }
        mMediaPlayer.seekTo(0);
        push_state = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to super so they adjust STREAM_MUSIC set in onCreate. Back finishes the
        // activity, and every other key is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Created as an activity field, so it binds to the main thread's looper and can update views
     * directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 128:
                    // current position reported by the tv
                    if (push_state) {

                        // The reported position is parsed as milliseconds, the same units as
                        // seekTime, the seek bar and Duration.
                        int time = Integer.valueOf(msg.obj.toString());
                        Log.d(TAG, "CallbackDlna.DLNA_CURPOS" + time);
                        // last seek not confirmed yet
                        if (!seek_success) {
                            // close enough to the requested position
                            if (Math.abs(seekTime - time) < 2000) {
                                seek_success = true;
                            }
                            if (!seek_success) {
                                // seek failed, request it again
                                if (!mHandler.hasMessages(DLNA_CONTINUE)) {
                                    Message message = new Message();
                                    message.what = DLNA_CONTINUE;
                                    message.arg1 = seekTime;
                                    mHandler.sendMessage(message);
                                }
                            }
                        } else {
                            // seek succeeded, show the tv position
                            if (tv_play_state) {
                                playTimeTV = time;
                                mTvNow.setText(Utils.getDurationSecond(time));
                                mSeekbar.setProgress(time);
                            }
                        }
                        // get time again
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
                        }
                    }
                    break;
                case 119:
                    // after push, playing on TV
                    Log.d(TAG, "CallbackDlna.PLAYING");
                    // playstate on tv for pause
                    tv_play_state = true;
                    if (push_state) {
                        mBtnPause.setImageResource(R.drawable.pause);
                        if (mHandler != null) {
                            // Avoids starting a second polling chain when the device reports
                            // playing more than once.
                            if (!mHandler.hasMessages(UPDATE_PROGRESS)) {
                                mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                            }
                            // continue from the local position after a delay
                            if (continueTime > 2000) {
                                Message message = new Message();
                                message.what = DLNA_CONTINUE;
                                message.arg1 = continueTime;
                                mHandler.sendMessageDelayed(message, 2000);
                                seekTime = continueTime;
                                continueTime = 0;
                            } else {
                                seek_success = true;
                            }
                        }
                        push_play_state = true;
                    }
                    break;
                case 122:
                    Log.d(TAG, "CallbackDlna.PAUSED_PLAYBACK");
                    if (push_state) {
                        mBtnPause.setImageResource(R.drawable.play);
                    }
                    // Updated even when not pushed, so it reflects the device's last reported
                    // state.
                    push_play_state = false;
                    break;
                case 120:
                    Log.d(TAG, "STOPPED");
                    // stopped on tv near the end of the track
                    if (push_state
                            && (mMusicInfoesList.get(mCurMusicIndex).Duration - playTimeTV) < 1000
                            && push_play_state && tv_play_state) {
                        OriginalState();
                    }
                    break;
                // A one-second loop started by playLocal and stopped by pauseLocal, pushToTV and
                // OriginalState.
                case UPDATE_PROGRESS_LOCAL:
                    Log.d(TAG, "UPDATE_PROGRESS_LOCAL" + mMediaPlayer.getCurrentPosition());
                    mTvNow.setText(Utils.getDurationSecond(mMediaPlayer.getCurrentPosition()));
                    mSeekbar.setProgress(mMediaPlayer.getCurrentPosition());
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS_LOCAL, 1000);
                    }
                    break;
                // Does not reschedule itself; the next query is scheduled by the handler for the
                // position reply (128).
                case UPDATE_PROGRESS:
                    Log.d(TAG, "UPDATE_PROGRESS");
                    if (push_state) {
                        if (Fly2tvApplication.getCurrentDevice() == null) {
                            ToastUtil.showToast(mContext, R.string.addonedevice);
                        } else {
                            InterfaceDlna.Protocol_GetCurPos(Fly2tvApplication.getCurrentDevice().deviceId);
                        }
                    }
                    break;
                case 19:
                    // push failed
                    ToastUtil.showToast(mContext, getString(R.string.push_fail));
                    // Writes a report from LogReportManager's public fields with result "0"; case
                    // 22 writes the same codes with result "1".
                    HashMap<String, String> mHashMapSuccess = LogReportManager.getInstance()
                            .getPublic();
                    mHashMapSuccess.put(LogReportManager.srceventcode,
                            "219000");
                    mHashMapSuccess.put(LogReportManager.EventCode,
                            "219001");
                    mHashMapSuccess.put(LogReportManager.EventPos,
                            "001");
                    mHashMapSuccess.put(LogReportManager.EventType,
                            "219");
                    mHashMapSuccess.put(LogReportManager.eventResult,
                            "0");
                    mHashMapSuccess.put(LogReportManager.DeviceId, Fly2tvApplication.getTVDeviceId());
                    LogReportManager.getInstance().writeLogReport(
                            mHashMapSuccess);
                    break;

                case 22:
                    // push succeeded
                    HashMap<String, String> mHashMapStart = LogReportManager.getInstance()
                            .getPublic();
                    mHashMapStart.put(LogReportManager.srceventcode,
                            "219000");
                    mHashMapStart.put(LogReportManager.EventCode,
                            "219001");
                    mHashMapStart.put(LogReportManager.EventPos,
                            "001");
                    mHashMapStart.put(LogReportManager.EventType,
                            "219");
                    mHashMapStart.put(LogReportManager.eventResult,
                            "1");
                    mHashMapStart.put(LogReportManager.DeviceId, Fly2tvApplication.getTVDeviceId());
                    LogReportManager.getInstance().writeLogReport(
                            mHashMapStart);
                    break;

                case 23:
                    // connection to the device was interrupted
                    ToastUtil.showToast(mContext, R.string.disconnect_device_search);
                    break;

                case DLNA_CONTINUE:
                    Log.d(TAG, "DLNA_CONTINUE");
                    // arg1 carries the target in milliseconds; values of 2000 or less are ignored,
                    // matching the threshold in case 119.
                    int seektime = msg.arg1;
                    if (seektime > 2000) {
                        seekOnTV(seektime);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
