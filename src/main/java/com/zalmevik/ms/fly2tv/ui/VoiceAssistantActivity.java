/*
 * Voice assistant screen: a record button asks for microphone permission, then toggles a voice
 * session on the connected TV through HisenseDeviceInterface. Starting a session arms a 10 s
 * timeout; the device's voiceStarted callback cancels it and arms a 180 s speaking timeout, and
 * voiceRecognitionStarted swaps that for a 30 s recognition timeout. Each timeout runs on a Timer
 * thread and hops to the UI thread to close translation and show a tip. voiceState and the static
 * isVoiceStarting track the session across presses, callbacks and timeouts, and onDestroy cancels
 * all of it.
 */
package com.zalmevik.ms.fly2tv.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.activity.ActivityTVScreenShot;
import com.zalmevik.ms.fly2tv.utils.MyLog;
import com.zalmevik.ms.fly2tv.utils.PermissionUtil;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.ms.interfaces.base.VoiceInterface;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceAssistantActivity extends Activity implements View.OnClickListener {
    private static final String TAG = VoiceAssistantActivity.class.getSimpleName() + "Tag";
    /**
     * Passed to setTipText to clear the tip; it shares the value 0 with VOICE_ERROR and with the
     * handler's clear message, which are separate uses.
     */
    private static final int TIP_TEXT_NULL = 0;
    /**
     * Also marks the "waiting for voiceStarted" state right after a start request succeeds.
     */
    private static final int VOICE_ERROR = 0;
    private static final int VOICE_STARTED = 1;
    private static final int VOICE_RECOGNIZED = 2;
    private static final int VOICE_CLOSE = 3;
    private LinearLayout mInfoArea;
    private Button mRecordBtn;
    private ProgressBar mFrequencyPgb;
    private TextView mButtonTipsTxt;
    private Handler mHandler;
    private int voiceState = VOICE_CLOSE;
    /**
     * Static, so it is shared by every instance; true means the next record press stops the
     * session instead of starting one.
     */
    private static boolean isVoiceStarting = false;
    private TimerTask startVoiceTask;
    private TimerTask speakTask;
    private TimerTask voiceRecogniTask;
    /**
     * Each Timer owns one background thread, and a TimerTask can be scheduled only once, so a
     * fresh task is built before each schedule call.
     */
    private Timer startVoiceTimer = new Timer();
    private Timer speakTimer = new Timer();
    private Timer voiceRecoginTimer = new Timer();
    /**
     * Static handle used by finishActivity; cleared in onDestroy.
     */
    private static Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_voice_assistant);
        mContext = this;

        mInfoArea = (LinearLayout) findViewById(R.id.area_info);
        mFrequencyPgb = (ProgressBar) findViewById(R.id.pgb_frequency);
        mButtonTipsTxt = (TextView) findViewById(R.id.txt_btn_tips);
        mRecordBtn = (Button) findViewById(R.id.btn_record);
        mRecordBtn.setOnClickListener(this);
        // Registered at creation; onDestroy removes it only if it is still this instance's
        // callback.
        HisenseDeviceInterface.getInstance().setVoiceCallBack(voiceCallBack);
        initHandler();
    }

    private void checkPermission() {
        // Request code 4 must match the case handled in onRequestPermissionsResult.
        PermissionUtil permission = new PermissionUtil(mContext, Manifest.permission.RECORD_AUDIO, 4, R.string.permission_record);
        if (permission.hasPermission()) {
            startVoice();
        } else {
            permission.applyForPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request arrives with empty arrays; nothing happens and the screen stays
        // open.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 4:
                // Only the first entry is checked, since RECORD_AUDIO is the only permission
                // requested.
                if (permissions[0].equals(Manifest.permission.RECORD_AUDIO) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "onRequest RECORD_AUDIO PermissionsResult" + permissions[0]);
                    startVoice();
                } else {
                    Log.e(TAG, "onRequest RECORD_AUDIO PermissionsResult" + permissions[0]);
                    ToastUtil.showToast(mContext, R.string.permission_record_denied);
                    finish();
                }
        }
    }

    public static void launch(Context context) {
        MyLog.d(TAG, "launch(Context context = " + context + ")");
        Intent intent = new Intent(context, VoiceAssistantActivity.class);
        context.startActivity(intent);
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        setTipText(TIP_TEXT_NULL);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Any non-zero id is a string resource that is shown and then cleared 2000 ms later; removing
     * pending messages first restarts that delay, so a tip set at 0 s followed by another at 1.5 s
     * clears at 3.5 s, not 2 s.
     */
    private void setTipText(int textId) {
        if (textId == TIP_TEXT_NULL) {
            mButtonTipsTxt.setText(null);
        } else {
            mButtonTipsTxt.setText(textId);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                Message msg = mHandler.obtainMessage(0);
                mHandler.sendMessageDelayed(msg, 2000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        MyLog.d(TAG, "onClick(View v = " + v + ")");
        switch (v.getId()) {
            case R.id.btn_right_1:
                MyLog.d(TAG, "jump to screen capture");
                startActivity(new Intent(this, ActivityTVScreenShot.class));
                break;
            case R.id.btn_right_2:
                Voice2MeActivity.launch(this);
                break;
            case R.id.btn_record:
                checkPermission();
                break;
            default:
                break;
        }
    }

    private void startVoice() {
        // Writes a usage event with the TV device id on every press, whether the session then
        // starts or stops.
        HashMap<String, String> hashMap = LogReportManager.getInstance().getPublic();
        hashMap.put(LogReportManager.srceventcode, "209000");
        hashMap.put(LogReportManager.EventCode, "209001");
        hashMap.put(LogReportManager.EventPos, "001");
        hashMap.put(LogReportManager.EventType, "209");
        hashMap.put(LogReportManager.DeviceId, Fly2tvApplication.getTVDeviceId());
        LogReportManager.getInstance().writeLogReport(hashMap);

        // Toggle: a press while a session is starting or running goes to the stop branch.
        if (!isVoiceStarting) {
            mInfoArea.setVisibility(View.GONE);
            setTipText(R.string.voice_connecting);
            isVoiceStarting = true;
            boolean ret = HisenseDeviceInterface.getInstance().startVoice();
            // isVoiceStarting stays true on this path, so the next press goes to the stop branch.
            if (!ret) {
                Log.d(TAG, "no device");
                ToastUtil.showToast(VoiceAssistantActivity.this, R.string.nodevice_connect);
            } else {
                // VOICE_ERROR here marks the request as pending; onDestroy treats any state other
                // than VOICE_CLOSE as open and closes it on the device.
                voiceState = VOICE_ERROR;
                // Cancels a start timeout left over from an earlier request before the field is
                // replaced.
                if (startVoiceTask != null) {
                    startVoiceTask.cancel();
                }
                startVoiceTime();
                // Unless a successful voiceStarted or a stop press cancels it within 10 s,
                // startVoiceFailed runs.
                startVoiceTimer.schedule(startVoiceTask, 10000);
            }
        } else {
            // Stop path: cancels every timeout, closes voice and translation, and restores the
            // idle layout.
            isVoiceStarting = false;
            if (startVoiceTask != null) {
                startVoiceTask.cancel();
            }
            HisenseDeviceInterface.getInstance().closeVoice();
            voiceState = VOICE_CLOSE;
            if (speakTask != null) {
                speakTask.cancel();
            }
            if (voiceRecogniTask != null) {
                voiceRecogniTask.cancel();
            }
            HisenseDeviceInterface.getInstance().closeTranslate();
            mInfoArea.setVisibility(View.VISIBLE);
            mFrequencyPgb.setVisibility(View.GONE);
            if (voiceState == VOICE_CLOSE) {
                setTipText(R.string.speak_tips);
            }
        }
    }

    private void startVoiceSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFrequencyPgb.setVisibility(View.VISIBLE);
                setTipText(R.string.voice_speak);
            }
        });
    }

    private void startVoiceRecognitionSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTipText(R.string.voice_recognize);
            }
        });
    }

    /**
     * Device callbacks; all view work goes through runOnUiThread so they can arrive off the main
     * thread, while voiceState is written directly.
     */
    private VoiceInterface.CallBack voiceCallBack = new VoiceInterface.CallBack() {
        @Override
        public void voiceStarted(int ret) {
            Log.d(TAG, "voice start " + ret);
            // Any ret other than -2, -1 or 0 leaves the state at VOICE_STARTED with no timeout
            // change, so the 10 s start timeout can still fire.
            voiceState = VOICE_STARTED;
            switch (ret) {
                case -2:
                case -1:
                    voiceState = VOICE_ERROR;
                    startVoiceFailed();
                    break;
                case 0:
                    // With no current device, the start timeout stays armed and later reports
                    // failure.
                    if (HisenseDeviceManager.getInstance().getCurrentDevice() != null) {
                        HisenseDeviceInterface.getInstance().startTranslate();
                        startVoiceSuccess();
                        if (startVoiceTask != null) {
                            startVoiceTask.cancel();
                        }
                        if (speakTask != null) {
                            speakTask.cancel();
                        }
                        speakTime();
                        // 180000 ms gives 3 minutes until speakTimeOut ends translation, unless
                        // recognition starts first and cancels it.
                        speakTimer.schedule(speakTask, 180000);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void voiceRecognitionStarted() {
            Log.v(TAG, "voicestate voiceRecognitionStarted");
            startVoiceRecognitionSuccess();
            // Translation is closed in both branches; only a session in VOICE_STARTED moves on to
            // VOICE_RECOGNIZED and its 30 s timeout.
            if (voiceState != VOICE_STARTED) {
                HisenseDeviceInterface.getInstance().closeTranslate();
            } else {
                voiceState = VOICE_RECOGNIZED;
                HisenseDeviceInterface.getInstance().closeTranslate();
                if (speakTask != null) {
                    speakTask.cancel();
                }
                if (voiceRecogniTask != null) {
                    voiceRecogniTask.cancel();
                }
                voiceRecognitionTime();
                voiceRecoginTimer.schedule(voiceRecogniTask, 30000);
            }
        }

        @Override
        public void voiceClosed() {
            Log.v(TAG, "voicestate voicecloseState");
            // closeVoice posts the state reset to the UI thread, while the recognition timeout and
            // translation are stopped right away on this thread.
            closeVoice();
            if (voiceRecogniTask != null) {
                voiceRecogniTask.cancel();
            }
            HisenseDeviceInterface.getInstance().closeTranslate();
        }
    };

    private void closeVoice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                voiceState = VOICE_CLOSE;
                isVoiceStarting = false;
                mFrequencyPgb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each of these three builders replaces its field with a new task, which the caller schedules
     * on the matching timer straight after.
     */
    public void startVoiceTime() {
        startVoiceTask = new TimerTask() {
            @Override
            public void run() {
                startVoiceFailed();
            }
        };
    }

    public void speakTime() {
        speakTask = new TimerTask() {
            @Override
            public void run() {
                speakTimeOut();
            }
        };
    }

    public void voiceRecognitionTime() {
        voiceRecogniTask = new TimerTask() {
            @Override
            public void run() {
                startVoiceRecognitionFailed();
            }
        };
    }

    /**
     * Reached from the 10 s timeout or a -1/-2 start result; it clears isVoiceStarting so the next
     * press starts afresh, and ends voice and translation on the device.
     */
    public void startVoiceFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "startVoiceFailed");
                setTipText(R.string.voice_startfail);
                isVoiceStarting = false;
                HisenseDeviceInterface.getInstance().closeVoice();
                if (speakTask != null) {
                    speakTask.cancel();
                }
                if (voiceRecogniTask != null) {
                    voiceRecogniTask.cancel();
                }
                HisenseDeviceInterface.getInstance().closeTranslate();
            }
        });
    }

    /**
     * Like startVoiceRecognitionFailed, this ends translation and shows an error tip but leaves
     * voiceState and isVoiceStarting as they are.
     */
    private void speakTimeOut() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HisenseDeviceInterface.getInstance().closeTranslate();
                setTipText(R.string.voice_exception);
            }
        });
    }

    private void startVoiceRecognitionFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HisenseDeviceInterface.getInstance().closeTranslate();
                setTipText(R.string.voice_exception);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the device session if a start request or a session is still open.
        if (voiceState != VOICE_CLOSE) {
            HisenseDeviceInterface.getInstance().closeVoice();
        }
        isVoiceStarting = false;
        if (startVoiceTask != null) {
            startVoiceTask.cancel();
        }
        if (speakTask != null) {
            speakTask.cancel();
        }
        if (voiceRecogniTask != null) {
            voiceRecogniTask.cancel();
        }
        // Cancelling the timers ends their threads, after which any schedule call on them throws.
        startVoiceTimer.cancel();
        speakTimer.cancel();
        voiceRecoginTimer.cancel();
        // A late device callback would schedule on the cancelled timers and throw.
        if (HisenseDeviceInterface.getInstance().getVoiceCallBack() == voiceCallBack) {
            // Clears the callback only while it is still this instance's, so one registered by a
            // newer instance is kept.
            HisenseDeviceInterface.getInstance().setVoiceCallBack(null);
        }
        HisenseDeviceInterface.getInstance().closeTranslate();

        // From here on, finishActivity does nothing.
        mContext = null;
        if (mHandler != null) {
            // Drops the pending tip-clear message so it cannot run against a destroyed screen.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Lets other code close the current screen; does nothing when no instance is live.
     */
    public static void finishActivity() {
        if (mContext != null) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Writes an event with the caller's source code and fixed event fields; unlike startVoice it
     * adds no device id.
     */
    public static void logReport(String srcEventCode) {
        HashMap<String, String> hashMap = LogReportManager.getInstance().getPublic();
        hashMap.put(LogReportManager.srceventcode, srcEventCode);
        hashMap.put(LogReportManager.EventCode, "209000");
        hashMap.put(LogReportManager.EventPos, "000");
        hashMap.put(LogReportManager.EventType, "209");
        LogReportManager.getInstance().writeLogReport(hashMap);
    }
}
