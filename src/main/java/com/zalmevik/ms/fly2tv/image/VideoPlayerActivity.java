/*
 * Plays one video from a shared list on the phone and lets the user push it to the current device
 * over DLNA and bring it back. Two modes share this activity's fields: local mode drives a
 * VideoView and refreshes the seek bar from a one-second self-posting message. Pushed mode
 * (push_state) instead polls the device for its position every second and updates the bar from
 * each reply. Click listeners, media callbacks and DLNA replies all meet in mHandler on the main
 * thread and switch between the modes through the same flags. onCreate must read the device and
 * the list index before initResource wires the views.
 */
package com.zalmevik.ms.fly2tv.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.dlna.CallbackDlna;
import com.zalmevik.ms.fly2tv.dlna.InterfaceDlna;
import com.zalmevik.ms.fly2tv.mediacenter.MediaSearchCenter;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Full-screen player for the entry at mCurImageIndex in Util.mVideoImfoesList, with a push/back
 * button, play/pause button and seek bar whose behaviour depends on whether the video is on the
 * phone or on the TV.
 */
public class VideoPlayerActivity extends Activity {
    private PowerManager.WakeLock mWakeLock;
    private static final String TAG = "VideoPlayerActivity";
    private Context mContext;
    private Intent mIntent;
    private VideoView mvvVideo;
    private TextView mHintTitleView;
    private Button mImbtnPush;
    private ImageButton mBackImageButton;
    private SeekBar video_seekbar;
    /**
     * Position in milliseconds to resume from, saved by pauseLocal and pushToTV; onResume seeks
     * the VideoView back to it and case 119 uses it as the TV start point, then clears it.
     */
    private int continueTime = 0;
    private ImageView mImageView;
    private TextView mTvPlaying;
    private TextView mTvDuration;
    private TextView mTvVideoNow;
    private TextView mTvLoading;
    private String mDeviceName = "";
    private HisenseDevice mHisenseDevice;
    /**
     * Decided once in onCreate; the push button checks only this flag and not the live device.
     */
    private boolean isDeviceConnected = false;
    /**
     * Messages the activity posts to itself; they share one switch with the numeric codes the DLNA
     * classes send, so these values must not collide with those codes.
     */
    private final int UPDATE_PROGRESS = 999;
    private final int UPDATE_PROGRESS_LOCAL = 888;
    private final int DLNA_CONTINUE = 777;
    private final int REFRESH_IMAGEVIEW = 666;
    private ImageButton mBtnPause;
    /**
     * True while the TV is taken to be playing; the play/pause button reads it in pushed mode to
     * choose between Protocol_Pause and Protocol_Play.
     */
    private boolean push_play_state = true;
    /**
     * Set when the TV reports playing (case 119) and cleared on each new push and in
     * OriginalState; position replies update the UI only while it is set.
     */
    private boolean tv_play_state = false;
    /**
     * True from pushToTV until playLocal, pauseLocal or OriginalState; it selects which path every
     * button and most handler cases take.
     */
    private boolean push_state = false;
    /**
     * Target of the last TV seek, compared with reported positions to confirm that the seek took
     * effect.
     */
    private int seekTime;
    /**
     * Last position reported by the TV; used to continue locally from the same point and to detect
     * the end of TV playback.
     */
    private int playTimeTV = 0;
    private ArrayList<ImageInfoes> mVideoInfoesList;
    /**
     * False while a TV seek is still unconfirmed; case 128 keeps retrying until a reported
     * position lands near seekTime.
     */
    private boolean seek_success = false;
    /**
     * Thumbnail decoded on a background thread by getBtFromVideo; shown while the video is not
     * rendering and restored by OriginalState.
     */
    private Bitmap bt;
    /**
     * False when the entry's videoType is not one isSupport_play_local accepts; playing then hands
     * the file to another app instead of the VideoView.
     */
    private boolean support_play_local = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_videoplayer);
        mContext = this;
        // A null device or an empty device list both leave isDeviceConnected false, with a
        // different toast for each case.
        mHisenseDevice = Fly2tvApplication.getCurrentDevice();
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
        // Registering the handler with both DLNA classes is what lets their replies reach the
        // numeric cases in handleMessage.
        InterfaceDlna.setHandler(mHandler);
        CallbackDlna.setHandler(mHandler);
        mIntent = getIntent();
        // Must run before the index check below, since it sets mCurImageIndex and
        // support_play_local from the intent.
        getImageResource();
        PowerManager powerManager =(PowerManager) getSystemService(Context.POWER_SERVICE);
        // The bright-screen wake lock is held while the activity is in the foreground; onPause
        // releases it and onResume acquires it again.
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "IMAGE_PUSH");
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // A negative index from the intent skips all view setup and closes the screen, so no view
        // field is assigned and onResume never indexes the list with it.
        if (mCurImageIndex < 0) {
            ToastUtil.showToast(mContext,getString(R.string.nosupportshare));
            finish();
        } else {
            initResource();
        }
    }
    
    /**
     * Starts or continues playback on the phone and puts the controls back into local mode, or
     * opens an external player when local playback is not supported.
     */
    private void playLocal() {
        if (!support_play_local) {
            startSystemVideo();
        } else {
            // Removes the gray tint pushToTV puts on the thumbnail.
            mImageView.clearColorFilter();
            mvvVideo.start();
            mTvPlaying.setVisibility(View.GONE);
            mBtnPause
                    .setImageResource(R.drawable.video_pause);
            mImbtnPush
                    .setText(R.string.video_push);
            Drawable draw1 = mContext
                    .getResources().getDrawable(R.drawable.push_to_tv);
            draw1.setBounds(0, 0, draw1.getMinimumWidth(),
                    draw1.getMinimumHeight());
            mImbtnPush.setCompoundDrawables(
                    draw1, null, null, null);
            push_state = false;
            if (mHandler != null) {
                // Starts the one-second local ticker; the removals drop any queued TV position or
                // state messages so they cannot update the bar after the switch.
                mHandler.sendEmptyMessage(UPDATE_PROGRESS_LOCAL);
                mHandler.removeMessages(UPDATE_PROGRESS);
                mHandler.removeMessages(128);
                mHandler.removeMessages(119);
                mHandler.removeMessages(122);
            }
        }
    }
    
    /**
     * Pauses the VideoView and stops the local ticker; the saved position lets onResume seek back
     * after onPause stops playback.
     */
    private void pauseLocal() {
        if (support_play_local) {
            mvvVideo.pause();
            mTvPlaying.setVisibility(View.GONE);
            mBtnPause
                    .setImageResource(R.drawable.video_play);
            mImbtnPush
                    .setText(R.string.video_push);
            Drawable draw1 = mContext
                    .getResources().getDrawable(R.drawable.push_to_tv);
            draw1.setBounds(0, 0, draw1.getMinimumWidth(),
                    draw1.getMinimumHeight());
            mImbtnPush.setCompoundDrawables(
                    draw1, null, null, null);
            push_state = false;
            continueTime = mvvVideo.getCurrentPosition();
            if (mHandler != null) {
                mHandler.removeMessages(UPDATE_PROGRESS_LOCAL);
            }
        }
    }
    
    /**
     * Switches to pushed mode: pauses the phone, tints the thumbnail gray, shows which device is
     * playing and sends the file path to the TV. It reads the current device's name, so it relies
     * on a device being set, which the push button checks through isDeviceConnected. The TV flags
     * are reset so that case 119 starts a fresh seek-and-poll cycle, and the phone position saved
     * in continueTime becomes the point the TV is sent to.
     */
    private void pushToTV() {
        mvvVideo.pause();
        mTvLoading.setVisibility(View.GONE);
        mImbtnPush.setText(R.string.video_back_mobile);
        mImageView.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
        Drawable draw = mContext
                .getResources().getDrawable(R.drawable.back_to_phone);
        draw.setBounds(0, 0, draw.getMinimumWidth(),
                draw.getMinimumHeight());
        mImbtnPush.setCompoundDrawables(
                draw, null, null, null);
        mTvPlaying.setText(String.format(
                getResources().getString(R.string.video_playing),
                Fly2tvApplication.getCurrentDevice().getName()));
        mTvPlaying.setVisibility(View.VISIBLE);
        push_state = true;
        tv_play_state = false;
        seek_success = false;
        continueTime = mvvVideo.getCurrentPosition();
        // Zero means no TV position is known yet, so returning to the phone will not seek.
        playTimeTV = 0;
        Log.d(TAG, "" + continueTime);
        InterfaceDlna
                .pushImageOrVideo(mVideoInfoesList.get(mCurImageIndex).path);
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_PROGRESS_LOCAL);
        }
    }
    
    /**
     * Each TV command shows the add-device toast instead of sending when no current device exists
     * at that moment.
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
     * Only sends the request; whether the TV actually moved is checked later against seekTime in
     * case 128.
     */
    private void seekOnTV(int time) {
        Log.d(TAG, "seekOnTV");
        if (Fly2tvApplication.getCurrentDevice() == null) {
            ToastUtil.showToast(mContext, R.string.addonedevice);
        } else {
            InterfaceDlna.Protocol_SetSeek(time, Fly2tvApplication.getCurrentDevice().deviceId);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {  
            @Override  
            public Object getSystemService(String name) {  
                if (Context.AUDIO_SERVICE.equals(name))  
                    return getApplicationContext().getSystemService(name);  
                return super.getSystemService(name);  
            }  
        });  
    }  
    
    /**
     * Index into mVideoInfoesList, replaced from the intent's "position" extra in
     * getImageResource.
     */
    private int mCurImageIndex = 0;
    /**
     * Created on the main thread during field initialisation, so every case runs on the UI thread.
     * onDestroy sets this field to null, which is why the code checks it before posting.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Logged as the current-position reply; msg.obj holds the position as text. Until
                // a seek is confirmed, a reply within 2000 of seekTime confirms it. For example, a
                // target of 60000 and a reply of 58500 differ by 1500, so the seek counts as done,
                // while a reply of 10000 queues one DLNA_CONTINUE to retry the seek. Every reply
                // while pushed schedules the next poll one second later, and that poll requests
                // the next reply.
                case 128:
                    if (push_state) {
                        int time = Integer.valueOf(msg.obj.toString());
                        Log.d(TAG, "CallbackDlna.DLNA_CURPOS"+time);
                        if (!seek_success) {
                            if (Math.abs(seekTime - time) < 2000) {
                                seek_success = true;
                            }
                            if (!seek_success) {
                                // The hasMessages check keeps repeated replies from stacking
                                // several retries of the same seek.
                                if (!mHandler
                                        .hasMessages(DLNA_CONTINUE)) {
                                    Message mMessage = new Message();
                                    mMessage.what = DLNA_CONTINUE;
                                    mMessage.arg1 = seekTime;
                                    mHandler
                                            .sendMessage(mMessage);
                                }
                            }
                        } else if (tv_play_state) {
                            playTimeTV = time;
                            mTvVideoNow.setText(Utils.getDurationSecond(time));
                            video_seekbar.setProgress(time);
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
                        }
                    }
                    break;
                // Logged as the playing state. Polling starts unless already queued. A resume
                // point above 2000 is sent to the TV two seconds later and becomes seekTime. For
                // example, pushing at 45000 seeks the TV to 45000, while pushing at 1500 just
                // marks the seek done so position replies update the bar at once.
                case 119:
                    Log.d(TAG, "CallbackDlna.PLAYING");
                    tv_play_state = true;
                    if (push_state) {
                        mBtnPause.setImageResource(R.drawable.video_pause);
                        if (mHandler != null) {
                            if (!mHandler.hasMessages(UPDATE_PROGRESS)) {
                                mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                            }
                            if (continueTime > 2000) {
                                Message msg1 = new Message();
                                msg1.what = DLNA_CONTINUE;
                                msg1.arg1 = continueTime;
                                mHandler.sendMessageDelayed(msg1, 2000);
                                seekTime = continueTime;
                                continueTime = 0;
                            } else {
                                seek_success = true;
                            }
                        }
                        push_play_state = true;
                    }
                    break;
                // Logged as the paused state; push_play_state is cleared even when not pushed, so
                // the next push starts from false until the TV reports playing again.
                case 122:
                    Log.d(TAG, "CallbackDlna.PAUSED_PLAYBACK");
                    if (push_state) {
                        mBtnPause.setImageResource(R.drawable.video_play);
                    }
                    push_play_state = false;
                    break;
                case 120:
                    // Back to the local state once the TV has played to the end
                    if (push_state && Math.abs(video_seekbar.getMax() -playTimeTV)<1000 && push_play_state && tv_play_state) {
                        OriginalState();
                    }
                    break;
                case 22:
                    // push succeeded
                    HashMap<String, String> re = LogReportManager.getInstance().getPublic();
                    re.put(LogReportManager.srceventcode, "218000");
                    re.put(LogReportManager.EventCode, "218001");
                    re.put(LogReportManager.EventPos, "001");
                    re.put(LogReportManager.EventType, "218");
                    re.put(LogReportManager.eventResult, "1");
                    re.put(LogReportManager.DeviceId, Fly2tvApplication.getTVDeviceId());
                    LogReportManager.getInstance().writeLogReport(re);
                    break;
                case 19:
                    // push failed
                    ToastUtil.showToast(mContext,
                            getString(R.string.push_fail));
                    HashMap<String, String> res = LogReportManager.getInstance().getPublic();
                    res.put(LogReportManager.srceventcode, "218000");
                    res.put(LogReportManager.EventCode, "218001");
                    res.put(LogReportManager.EventPos, "001");
                    res.put(LogReportManager.EventType, "218");
                    res.put(LogReportManager.eventResult, "0");
                    res.put(LogReportManager.DeviceId, Fly2tvApplication.getTVDeviceId());
                    LogReportManager.getInstance().writeLogReport(res);
                    break;
                case 23:
                    ToastUtil.showToast(mContext,
                            R.string.disconnect_device_search);
                    break;
                // Reads the VideoView position in milliseconds for both the label and the bar,
                // then reposts itself; the loop stops only when a message removal cancels it.
                case UPDATE_PROGRESS_LOCAL:
                    Log.d(TAG, "UPDATE_PROGRESS_LOCAL"+mvvVideo.getCurrentPosition());
                    mTvVideoNow.setText(Utils.getDurationSecond(mvvVideo.getCurrentPosition()));
                    video_seekbar.setProgress(mvvVideo.getCurrentPosition());
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS_LOCAL, 1000);
                    }
                    break;
                // Asks the TV for its position only while pushed; the reply arrives as case 128,
                // which posts this message again, forming the one-second poll.
                case UPDATE_PROGRESS:
                    Log.d(TAG, "UPDATE_PROGRESS");
                    if (push_state){
                        if (Fly2tvApplication.getCurrentDevice() == null) {
                            ToastUtil.showToast(mContext, R.string.addonedevice);
                        } else {
                            InterfaceDlna.Protocol_GetCurPos(Fly2tvApplication.getCurrentDevice().deviceId);
                        }
                    }
                    break;
                case DLNA_CONTINUE:
                    Log.d(TAG, "DLNA_CONTINUE");
                    int seektime = msg.arg1;
                    // Positions of 2000 or less are never re-sent here, both for the initial
                    // continue and for retries after a seek-bar drag to such a point.
                    if (seektime > 2000) {
                        seekOnTV(seektime);
                    }
                    break;
                // Posted by the thumbnail thread; the image is set only while nothing is playing
                // so it does not cover running video, but the loading text is hidden either way.
                case REFRESH_IMAGEVIEW:
                    if (!mvvVideo.isPlaying()) {
                        mImageView.setImageBitmap(bt);
                    }
                    mTvLoading.setVisibility(View.GONE);
                    break;
           }
       }

    };
    
    /**
     * Resets the screen to local mode at the start of the video: play icon, push label, thumbnail,
     * bar and time at zero, and no pending messages. It is called when local playback completes
     * and when the TV reaches the end (case 120).
     */
    private void OriginalState() {
        tv_play_state = false;
        mBtnPause
                .setImageResource(R.drawable.video_play);
        mImbtnPush
                .setText(R.string.video_push);
        Drawable draw = mContext
                .getResources().getDrawable(R.drawable.push_to_tv);
        draw.setBounds(0, 0, draw.getMinimumWidth(),
                draw.getMinimumHeight());
        mImbtnPush.setCompoundDrawables(
                draw, null, null, null);
        mImageView.setImageBitmap(bt);
        mTvPlaying.setVisibility(View.GONE);
        video_seekbar.setProgress(0);
        mTvVideoNow.setText(R.string.video_time_zero);
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_PROGRESS);
            mHandler.removeMessages(128);
            mHandler.removeMessages(UPDATE_PROGRESS_LOCAL);
            // Clearing all callbacks and messages also stops the local ticker, the TV poll and any
            // queued seek retry, so the individual removals above are covered by it.
            mHandler.removeCallbacksAndMessages(null);
        }
        mvvVideo.seekTo(0);
        push_state = false;
        mImageView.clearColorFilter();
    }

    /**
     * Reads the index from the intent and points mVideoInfoesList at the shared static list rather
     * than a copy held by this activity.
     */
    private void getImageResource() {
        Bundle bundle = mIntent.getExtras();
        mVideoInfoesList = Util.mVideoImfoesList;
        mCurImageIndex = bundle.getInt("position");
        // The index test comes first so a negative position never reaches get().
        support_play_local = mCurImageIndex >= 0
                && isSupport_play_local(mVideoInfoesList.get(mCurImageIndex));
        Log.d(TAG, "mCurImageIndex" + mCurImageIndex);
        Log.d(TAG, "mVideoInfoesList SIZE ==" + mVideoInfoesList.size());
    }
    
    /**
     * Accepts only videoType 3001, 3002 or 3003; any other value or a null entry gives false.
     */
    private boolean isSupport_play_local(ImageInfoes video){
        boolean isSupport = false;
        if (video != null) {
             switch (video.videoType) {
             case 3002 :
             case 3003 :
             case 3001 :
                 isSupport = true;
                 break;
             default:
                 break;
             }
        }
        return isSupport;
    }
    
    /**
     * Binds the views and listeners for the current entry and sets the bar's maximum to the
     * entry's Duration, so bar progress and video positions use the same scale.
     */
    public void initResource() {
        mContext = this;
        mvvVideo = (VideoView)findViewById(R.id.videoview);
        mvvVideo.setVideoPath(mVideoInfoesList.get(mCurImageIndex).path);
        mvvVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Local completion resets the same way as the end of TV playback.
                OriginalState();
            }
        });
        mvvVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Once the first video frame renders, the thumbnail and loading text are
                        // removed so the video shows through.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mImageView.setImageBitmap(null);
                            mTvLoading.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
            }
        });
        mImbtnPush = (Button) findViewById(R.id.push_video);
        mTvPlaying = (TextView) findViewById(R.id.tv_video_playing_on);
        mImageView = (ImageView) findViewById(R.id.viewPager);
        mHintTitleView = (TextView) findViewById(R.id.text_title);
        video_seekbar = (SeekBar) findViewById(R.id.video_seekbar);
        mBtnPause = (ImageButton) findViewById(R.id.play_pause);
        // In pushed mode the button follows push_play_state as last reported by the TV; otherwise
        // it follows the VideoView's own playing state.
        mBtnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (push_state) {
                    if (push_play_state){
                        pauseOnTV();
                    } else {
                        playOnTV();
                    }
                } else {
                    if (mvvVideo.isPlaying()) {
                        pauseLocal();
                    } else {
                        playLocal();
                    }
                }
            }
        });
        mSeekBarListnener();
        mTvVideoNow = (TextView) findViewById(R.id.tv_video_now);
        mTvVideoNow.setText(R.string.video_time_zero);
        mHintTitleView.setText(R.string.video_push_hint);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mImbtnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not pushed: push only when a device was found and the file still exists. Pushed:
                // continue on the phone from the last TV position when one is known, then tell the
                // TV to exit playback.
                if (!push_state) {
                    if (isDeviceConnected) {
                        Log.d("IMAGE_PUSH", "play video------");
                        if (!Utils.fileIsExists(mVideoInfoesList.get(mCurImageIndex).path)) {
                            Log.d("IMAGE_PUSH", "video_not_exist");
                            ToastUtil.showToast(mContext,
                                    R.string.video_not_exist);
                        } else {
                            pushToTV();
                        }
                    } else
                        ToastUtil.showToast(mContext,
                                R.string.addonedevice);
                } else {
                    if (!Utils.fileIsExists(mVideoInfoesList.get(mCurImageIndex).path)) {
                        Log.d("IMAGE_PUSH", "video_not_exist");
                        ToastUtil.showToast(mContext,
                                R.string.video_not_exist);
                    }
                    if (playTimeTV != 0) {
                        mvvVideo.seekTo(playTimeTV);
                    }
                    playLocal();
                    if (Fly2tvApplication.getCurrentDevice() != null) {
                        InterfaceDlna.Protocol_Exit(Fly2tvApplication.getCurrentDevice().deviceId);
                    }
                }
            }
        });
        mBackImageButton = (ImageButton) findViewById(R.id.backBtn);
        mBackImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvLoading = (TextView)findViewById(R.id.imageview_loading);
        // Runs after mImageView and mTvLoading are assigned, because the REFRESH_IMAGEVIEW message
        // it posts uses both.
        getBtFromVideo();
        mTvDuration.setText(Utils.getDurationSecond(mVideoInfoesList.get(mCurImageIndex).Duration));
        Log.d(TAG, "" + mVideoInfoesList.get(mCurImageIndex).Duration);
        video_seekbar.setMax(mVideoInfoesList.get(mCurImageIndex).Duration);
    }
    
    /**
     * Decodes the thumbnail off the main thread, falling back to the no_picture drawable when none
     * is returned, and then signals the handler.
     */
    private void getBtFromVideo() {
        new Thread() {
            @Override
            public void run() {
                bt = MediaSearchCenter.getVideoImage(
                        mContext, mVideoInfoesList.get(mCurImageIndex).path, 2);
                if (bt == null) {
                    Log.d(TAG, "VIDEO BT == NULL");
                    InputStream is = getResources()
                            .openRawResource(R.drawable.no_picture);
                    try {
                        bt = BitmapFactory.decodeStream(is);
                    } finally {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Copying the field to a local makes the null check and the post use the same
                // reference even if onDestroy clears the field meanwhile.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(REFRESH_IMAGEVIEW);
                }
            }
        }.start();
    }

    /**
     * Hands the file to whichever app handles ACTION_VIEW for a video type, using a file URI built
     * from the entry's path.
     */
    private void startSystemVideo() {
        Uri uri = Uri.parse("file://" + mVideoInfoesList.get(mCurImageIndex).path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        Log.d(TAG, uri.toString());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Takes back the wake lock that onPause released.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // If the file disappeared while the activity was away, the list is refreshed through
        // Util.GetVideoList and the screen closes.
        if (!Utils.fileIsExists(mVideoInfoesList.get(mCurImageIndex).path)) {
            Log.d("IMAGE_PUSH", "video_not_exist");
            ToastUtil.showToast(mContext,
                    R.string.video_not_exist);
            Util.GetVideoList.start();
            finish();
        }
        // A saved position means playback was paused or stopped earlier; resume() reopens the
        // video that onPause stopped and seekTo restores the frame, but playback stays paused,
        // hence the play icon.
        if (continueTime != 0) {
            Log.d("IMAGE_PUSH", "continueTime != 0");
            mvvVideo.resume();
            mvvVideo.seekTo(continueTime);
            mBtnPause
                    .setImageResource(R.drawable.video_play);
        }
    }
    
    /**
     * Acts only when the user releases the thumb, so dragging sends one seek rather than one per
     * progress step.
     */
    private void mSeekBarListnener() {
        video_seekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        int dest = seekBar.getProgress();
                        Log.d(TAG, "onStopTrackingTouch"+dest);
                        // A TV seek is marked unconfirmed and its target stored, so case 128 keeps
                        // checking reported positions until one lands within 2000 of the target.
                        if (push_state) {
                            seek_success = false;
                            seekTime = dest;
                            seekOnTV(dest);
                        } else {
                            Log.e(TAG, "SEEK TO LOCAL");
                            mvvVideo.seekTo(dest);
                        }
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                            int progress, boolean fromUser) {
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases the wake lock, cancels and drops the handler so no queued message runs after
     * destruction, and frees the VideoView. The VideoView is null when onCreate finished early on
     * a negative index.
     */
    @Override
    public void onDestroy() {
        try {
            if(mWakeLock.isHeld())
               mWakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.setImagePlayerStartedStatus(false);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mvvVideo != null) {
            mvvVideo.suspend();
        }
        super.onDestroy();
    }

    /**
     * Returns true for every key, so no key falls through to the default handling; Back closes the
     * screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }
    
    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (!push_state) {
            pauseLocal();
            mvvVideo.stopPlayback();
        }
    }
}
