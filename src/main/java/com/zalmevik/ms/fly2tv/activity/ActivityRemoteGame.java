/*
 * Shows a landscape game-style remote and turns each button into a key code from
 * RemoteKeyInterface, which sendCmd forwards to the connected device through
 * HisenseDeviceInterface. Taps go through onClick. Holding an arrow makes onLongClick queue a
 * REMOTE_LONGPRESS message, whose handler starts an mSpeedRunnable that resends the key faster and
 * faster until the touch listener sees the finger lift and clears the handler. The touch listener
 * also swaps the pad artwork for the held direction. initUI shows the optional share and voice
 * buttons from the current device's capabilities, and onResume rechecks the voice button.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ui.Voice2MeActivity;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.utils.VibrateUtil;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.fly2tv.widget.ToastDialog;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.RemoteKeyInterface;

/**
 * 游戏模式遥控器
 */
public class ActivityRemoteGame extends Activity implements View.OnClickListener
        , View.OnLongClickListener {

    private final String TAG = "ActivityRemoteGame";
    
    private ImageButton mImbtnPower_Game = null;// 电源开关
    private Button mImbtnHome_Game = null;// home键
    private Button mImbtnMenu_Game = null;// menu键
    private Button mImbtnBack_Game = null;// 返回键
    private Button mImbtnVolumnDown_Game = null;// 音量下
    private Button mImbtnVolumnUp_Game = null;// 音量上
    private Button mImbtnChange_Game = null;// change
    /**
     * Inner image of the direction pad; myRemoteTouchListener swaps its drawable for the held
     * direction.
     */
    private ImageView mImbtnFive_inside = null;
    private ImageButton mImbtnUP_Game = null;
    private ImageButton mImbtnDown_Game = null;
    private ImageButton mImbtnLeft_Game = null;
    private ImageButton mImbtnRight_Game = null;
    private ImageButton mImbtnOK_Game = null;
    private LinearLayout mLLGame_top = null;
    private LinearLayout mLLGame_top_whole = null;
    private ImageButton mImbtnCap_Game = null;
    private ImageButton mImbtnVoice2me_Game = null;
    /**
     * Frame around the pad; its background toggles between pressed and normal in
     * myRemoteTouchListener.
     */
    private FrameLayout mImFmRemoteGame_five = null;
    
    private final int CODE_FOR_RECORD_PERMISSION = 4;
    
    /**
     * Holds the power dialog so the cancel listener built in dialogPower can dismiss it; onClick
     * assigns it just before show.
     */
    private ToastDialog mDialog;
    private Context mContext;
    
    /**
     * Repeater for the current hold; a new one replaces it each time a REMOTE_LONGPRESS message is
     * handled.
     */
    private mSpeedRunnable mSpeedLong;
    /**
     * Shared by the long-press messages and the repeater; touch up or cancel clears all its work,
     * and onDestroy clears it and then sets it to null.
     */
    private Handler mLongPressHandler;
    /**
     * DURATION is the base repeat interval in ms; mDurationnumber counts sends in the current hold
     * and divides DURATION to get the next delay.
     */
    private int DURATION = 1000, mDurationnumber = 0;
    /**
     * Cap on the divisor, so the repeat delay never drops below 1000 / 7 = 142 ms with integer
     * division.
     */
    private final int DURATION_MAX = 7;// 最小时间
    
    /**
     * Message what value that starts repeating a held arrow; obj carries the key code string.
     */
    private final int REMOTE_LONGPRESS = 0;
    
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remotegame);
        // initUI runs before initHandler, so mLongPressHandler stays null until onCreate finishes;
        // it is only used after a user touch.
        initUI();
        initHandler();
    }
    
    /**
     * handler机制处理长按方向键
     */
    private void initHandler() {
        // Created without a Looper argument, so it binds to the looper of the thread running
        // onCreate, the main thread; the repeater therefore calls sendCmd on the UI thread.
        mLongPressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    
                    case REMOTE_LONGPRESS:// 长按方向键
                        String keyCode = msg.obj.toString();
                        // Resetting the counter makes every new hold start again at the slowest
                        // interval of 1000 ms.
                        mDurationnumber = 0;
                        mSpeedLong = new mSpeedRunnable(keyCode);
                        // A zero delay runs the first send on the next pass of the loop; the
                        // runnable schedules each later send itself.
                        mLongPressHandler.postDelayed(mSpeedLong, 0);
                        break;
                }
            }
        };
    }
    
    /**
     * 初始化界面
     */
    private void initUI() {
        mContext = this;
        
        mImbtnPower_Game = (ImageButton) findViewById(R.id.game_btn_power);
        mImbtnChange_Game = (Button) findViewById(R.id.game_btn_change);
        mImbtnHome_Game = (Button) findViewById(R.id.game_btn_home);
        mImbtnMenu_Game = (Button) findViewById(R.id.game_btn_menu);
        mImbtnVolumnUp_Game = (Button) findViewById(R.id.game_btn_volumn_up);
        mImbtnVolumnDown_Game = (Button) findViewById(R.id.game_btn_volumn_down);
        mImbtnBack_Game = (Button) findViewById(R.id.game_btn_back);
        mImbtnUP_Game = (ImageButton) findViewById(R.id.btn_game_five_up);
        mImbtnDown_Game = (ImageButton) findViewById(R.id.btn_game_five_down);
        mImbtnLeft_Game = (ImageButton) findViewById(R.id.btn_game_five_left);
        mImbtnRight_Game = (ImageButton) findViewById(R.id.btn_game_five_right);
        mImbtnOK_Game = (ImageButton) findViewById(R.id.btn_game_five_ok);
        mLLGame_top = (LinearLayout) findViewById(R.id.ll_remote_game_top);
        mLLGame_top_whole = (LinearLayout) findViewById(R.id.ll_remote_game_top_whole);
        mImbtnCap_Game = (ImageButton) findViewById(R.id.btn_game_sharescreen);
        mImbtnVoice2me_Game = (ImageButton) findViewById(R.id.btn_game_voicetome);
        mImbtnFive_inside = (ImageView) findViewById(R.id.remote_game_five_main);
        mImFmRemoteGame_five = (FrameLayout) findViewById(R.id.remote_game_five);
        
        mImbtnPower_Game.setOnClickListener(this);
        mImbtnChange_Game.setOnClickListener(this);
        mImbtnHome_Game.setOnClickListener(this);
        mImbtnMenu_Game.setOnClickListener(this);
        mImbtnVolumnUp_Game.setOnClickListener(this);
        mImbtnVolumnDown_Game.setOnClickListener(this);
        mImbtnBack_Game.setOnClickListener(this);
        mImbtnUP_Game.setOnClickListener(this);
        mImbtnDown_Game.setOnClickListener(this);
        mImbtnLeft_Game.setOnClickListener(this);
        mImbtnRight_Game.setOnClickListener(this);
        mImbtnOK_Game.setOnClickListener(this);
        mImbtnCap_Game.setOnClickListener(this);
        
        mImbtnVoice2me_Game.setOnClickListener(this);
        
        // Only the four arrows get the touch listener and long-click; OK, home and the other keys
        // send one key per tap.
        mImbtnUP_Game.setOnTouchListener(myRemoteTouchListener);
        mImbtnDown_Game.setOnTouchListener(myRemoteTouchListener);
        mImbtnLeft_Game.setOnTouchListener(myRemoteTouchListener);
        mImbtnRight_Game.setOnTouchListener(myRemoteTouchListener);
        mImbtnUP_Game.setOnLongClickListener(this);
        mImbtnDown_Game.setOnLongClickListener(this);
        mImbtnLeft_Game.setOnLongClickListener(this);
        mImbtnRight_Game.setOnLongClickListener(this);
        
        // The header back arrow; onClick finishes the activity for its id.
        ImageButton mHelpBtn = (ImageButton) findViewById(R.id.btn_back_remotegame);
        mHelpBtn.setOnClickListener(this);
        // With no device, the share and voice buttons are hidden, a toast tells the user, and
        // Fly2TVActivity's static handler, if it exists, gets UPDATE_POP.
        if (Fly2tvApplication.getCurrentDevice() == null) {
            Log.d(TAG, "currentDevice == NULL ");
            mImbtnCap_Game.setVisibility(View.GONE);
            mImbtnVoice2me_Game.setVisibility(View.GONE);
            ToastUtil.showToast(mContext, R.string.nodevice_connect_find);
            if (Fly2TVActivity.mPopHandler != null) {
                Fly2TVActivity.mPopHandler
                    .sendEmptyMessage(Config.UPDATE_POP);
            }
            
        } else if (!Fly2tvApplication.isSupportRemote()) {
            // A device exists but does not support the remote: a toast is shown and the popup
            // refresh is sent, and the optional buttons keep the visibility set in the layout.
            ToastUtil.showToast(mContext, R.string.device_connect_fail);
            if (Fly2TVActivity.mPopHandler != null) {
                Fly2TVActivity.mPopHandler
                    .sendEmptyMessage(Config.UPDATE_POP);
            }
            
        } else {
            // Each optional button follows its own capability flag; the voice button's icon
            // depends on whether Config.isStartVoiceToMe is already on.
            if (Fly2tvApplication.getCurrentDevice().isWirelessHeadsetSupport()) {
                mImbtnVoice2me_Game.setVisibility(View.VISIBLE);
                if (Config.isStartVoiceToMe) {
                    mImbtnVoice2me_Game.setImageResource(R.xml.button_voicetome);
                } else {
                    mImbtnVoice2me_Game
                        .setImageResource(R.xml.button_voicetome_tv);
                }
            } else {
                mImbtnVoice2me_Game.setVisibility(View.GONE);
            }
            if (Fly2tvApplication.getCurrentDevice().isCapShareSupport()) {
                mImbtnCap_Game.setVisibility(View.VISIBLE);
            } else {
                mImbtnCap_Game.setVisibility(View.GONE);
            }
        }
        
        // 横屏显示
        Configuration config = getResources().getConfiguration();
        // Asks for landscape only when the current configuration is portrait; onDestroy reverses
        // this.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        
    }
    
    /**
     * 长按方向键
     */
    @Override
    public boolean onLongClick(View v) {
        String keyCode = "";
        switch (v.getId()) {
            case R.id.btn_game_five_up:
                // Each arrow case builds a REMOTE_LONGPRESS message with that arrow's key code and
                // delivers it 300 ms after the long press; if the finger lifts first, the touch
                // listener removes the message before it runs.
                Message msg_up = mLongPressHandler
                        .obtainMessage(REMOTE_LONGPRESS);
                keyCode = RemoteKeyInterface.getInstance().getKeyUp();
                msg_up.obj = keyCode;
                mLongPressHandler.sendMessageDelayed(msg_up, 300);
                break;
            case R.id.btn_game_five_down:
                Message msg_down = mLongPressHandler
                        .obtainMessage(REMOTE_LONGPRESS);
                keyCode = RemoteKeyInterface.getInstance().getKeyDown();
                msg_down.obj = keyCode;
                mLongPressHandler.sendMessageDelayed(msg_down, 300);
                break;
            case R.id.btn_game_five_left:
                Message msg_left = mLongPressHandler
                        .obtainMessage(REMOTE_LONGPRESS);
                keyCode = RemoteKeyInterface.getInstance().getKeyLeft();
                msg_left.obj = keyCode;
                mLongPressHandler.sendMessageDelayed(msg_left, 300);
                break;
            case R.id.btn_game_five_right:
                Message msg_right = mLongPressHandler
                        .obtainMessage(REMOTE_LONGPRESS);
                keyCode = RemoteKeyInterface.getInstance().getKeyRight();
                msg_right.obj = keyCode;
                mLongPressHandler.sendMessageDelayed(msg_right, 300);
                break;
            default:
                break;
        }
        
        // Returning true consumes the long press, so Android does not also fire onClick when the
        // finger lifts.
        return true;
    }
    
    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        String keyCode = "";
        switch (v.getId()) {
            case R.id.game_btn_power:// 开关
                // Stored in mDialog before show so the dialog's cancel listener can dismiss it.
                mDialog = dialogPower();
                mDialog.show();
                break;
            case R.id.game_btn_change:// change按钮
                Intent intent = new Intent(mContext,
                        ActivityRemote.class);
                startActivity(intent);
                finish();
                // Sets the remote type flag to 0 after switching to ActivityRemote.
                Fly2tvApplication.FLAG_REMOTE_TYPE = 0;
            case R.id.btn_back_remotegame:
                finish();
                break;
            case R.id.game_btn_home:// home按键
                keyCode = RemoteKeyInterface.getInstance().getKeyHome();
                sendCmd(keyCode, 0);
                break;
            case R.id.game_btn_menu:
                keyCode = RemoteKeyInterface.getInstance().getKeyMenu();
                sendCmd(keyCode, 0);
                break;
            case R.id.game_btn_volumn_down:
                // Volume keys are sent only while Config.isStartVoiceToMe is off; otherwise the
                // tap does nothing.
                if (!Config.isStartVoiceToMe) {
                    String keydown = RemoteKeyInterface.getInstance().getKeyVolumeDown();
                    sendCmd(keydown, 0);
                }
                break;
            case R.id.game_btn_volumn_up:
                if (!Config.isStartVoiceToMe) {
                    String keydown = RemoteKeyInterface.getInstance().getKeyVolumeUp();
                    sendCmd(keydown, 0);
                }
                break;
            case R.id.game_btn_back:
                keyCode = RemoteKeyInterface.getInstance().getKeyReturns();
                sendCmd(keyCode, 0);
                break;
            case R.id.btn_game_voicetome:
                // Checked again at tap time, so a device or capability that changed after initUI
                // still gets a toast instead of opening the screen.
                if (Fly2tvApplication.getCurrentDevice() == null) {
                    ToastUtil.showToast(mContext, R.string.nosupportfun);
                } else {
                    if (Fly2tvApplication.getCurrentDevice()
                        .isWirelessHeadsetSupport()) {
                        Voice2MeActivity.launch(mContext);
                    } else {
                        ToastUtil.showToast(mContext, R.string.nosupportfun);
                    }
                }
                break;
            case R.id.btn_game_sharescreen:
                if (Fly2tvApplication.getCurrentDevice() == null) {
                    ToastUtil.showToast(mContext, R.string.nosupportfun);
                } else {
                    if (Fly2tvApplication.getCurrentDevice()
                        .isCapShareSupport()) {
                        Intent intent2 = new Intent(this,
                                ActivityTVScreenShot.class);
                        startActivity(intent2);
                    } else {
                        ToastUtil.showToast(mContext, R.string.nosupportfun);
                    }
                }
                break;
            // A tap on an arrow sends the key once; a held arrow goes through onLongClick and the
            // repeater instead.
            case R.id.btn_game_five_up:
                keyCode = RemoteKeyInterface.getInstance().getKeyUp();
                sendCmd(keyCode, 0);
                break;
            case R.id.btn_game_five_down:
                keyCode = RemoteKeyInterface.getInstance().getKeyDown();
                sendCmd(keyCode, 0);
                break;
            case R.id.btn_game_five_left:
                keyCode = RemoteKeyInterface.getInstance().getKeyLeft();
                sendCmd(keyCode, 0);
                break;
            case R.id.btn_game_five_right:
                keyCode = RemoteKeyInterface.getInstance().getKeyRight();
                sendCmd(keyCode, 0);
                break;
            case R.id.btn_game_five_ok:
                keyCode = RemoteKeyInterface.getInstance().getKeyOk();
                sendCmd(keyCode, 0);
                break;
            
            default:
                break;
        }
    }
    
    /**
     * 发送命令
     * 
     * @param key
     *            发送的keycode
     * @param mode
     *            发送模式
     */
    private void sendCmd(String key, int mode) {
        // Contacts HisenseDeviceInterface only when a current device exists. The phone vibrates
        // after each attempt, whether or not it succeeded, and a false result shows a failure
        // toast.
        Log.d(TAG, key);
        if (Fly2tvApplication.getCurrentDevice() != null) {
            boolean flag = HisenseDeviceInterface.getInstance().sendCmd(key, 0);
            VibrateUtil.Vibrate(this);
            if (!flag) {
                ToastUtil.showToast(mContext, R.string.sendcmd_fail);
            }
        } else {
            ToastUtil.showToast(mContext, R.string.nodevice_connect);
        }
    }
    
    /**
     * 电源弹框
     */
    public ToastDialog dialogPower() {
        // Cancel dismisses the dialog through the mDialog field; confirm dismisses it through its
        // own argument and then sends the power key, so only confirming powers the device off.
        ToastDialog.Builder customBuilder = new ToastDialog.Builder(this);
        customBuilder
                .setMessage(R.string.poweroff)
                .setNegativeButton(R.string.upgrade_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                mDialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.poweroffok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                String keyCodePower = RemoteKeyInterface
                                        .getInstance().getKeyPower();
                                sendCmd(keyCodePower, 0);
                            }
                        });
        ToastDialog dialog = customBuilder.create();
        
        // Centers the window vertically and sizes it to 450 by 120 dp, which Util.dip2px converts
        // to pixels for the screen density.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = Util.dip2px(mContext, 120);
        p.width = Util.dip2px(mContext, 450);
        dialogWindow.setAttributes(p);
        
        return dialog;
    }
    
    /**
     * 重新设置为竖屏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks for portrait again when leaving while in landscape, undoing the request made in
        // initUI.
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // Removes a waiting long-press message and any scheduled repeat, so no key is sent after
        // the activity is gone; the touch listener's null check allows for this field being
        // cleared.
        if (mLongPressHandler != null) {
            mLongPressHandler.removeCallbacksAndMessages(null);
            mLongPressHandler = null;
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Repeats initUI's voice-button logic, so the button and its icon match the current device
        // and Config.isStartVoiceToMe on every resume; with no device the button is hidden.
        if (Fly2tvApplication.getCurrentDevice() != null) {
            if (Fly2tvApplication.getCurrentDevice().isWirelessHeadsetSupport()) {
                mImbtnVoice2me_Game.setVisibility(View.VISIBLE);
                if (Config.isStartVoiceToMe) {
                    mImbtnVoice2me_Game.setImageResource(R.xml.button_voicetome);
                } else {
                    mImbtnVoice2me_Game
                        .setImageResource(R.xml.button_voicetome_tv);
                }
            } else {
                mImbtnVoice2me_Game.setVisibility(View.GONE);
            }
        } else {
            mImbtnVoice2me_Game.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * 长按内部类
     * 
     */
    private class mSpeedRunnable implements Runnable {
        /**
         * Key code this repeater resends on every run; it is set once in the constructor.
         */
        private String code;
        
        public mSpeedRunnable(String keycode) {
            this.code = keycode;
        }
        
        @Override
        public void run() {
            Log.d("SpeedRunnable", "myrunnable run ");
            sendCmd(code, 0);
            // The counter goes up before the division, so the divisor is never zero. Delays run
            // 1000, 500, 333, 250, 200, 166 and 142 ms, and from the seventh send on the divisor
            // stays at DURATION_MAX, so every delay is 142 ms.
            mDurationnumber = mDurationnumber + 1;
            // 长按时逐步加快发送频率
            mLongPressHandler
                    .postDelayed(this,
                            DURATION
                                    / (mDurationnumber <= DURATION_MAX ? mDurationnumber
                                            : DURATION_MAX));
        }
    }
    
    /**
     * Watches the raw touch on each arrow for artwork and to stop repeating; it returns false, so
     * the view still detects its own clicks and long clicks.
     */
    protected View.OnTouchListener myRemoteTouchListener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            switch (event.getAction()) {
                // ACTION_DOWN only changes the artwork: the inner image shows the pressed
                // direction and the frame switches to its pressed background.
                case MotionEvent.ACTION_DOWN:
                    switch (id) {
                        case R.id.btn_game_five_up:
                            mImbtnFive_inside
                                    .setImageResource(R.drawable.remotegame_inside_up);
                            mImFmRemoteGame_five
                                    .setBackgroundResource(R.drawable.remotegame_big_pressed);
                            break;
                        case R.id.btn_game_five_down:
                            mImbtnFive_inside
                                    .setImageResource(R.drawable.remotegame_inside_down);
                            mImFmRemoteGame_five
                                    .setBackgroundResource(R.drawable.remotegame_big_pressed);
                            break;
                        case R.id.btn_game_five_left:
                            mImbtnFive_inside
                                    .setImageResource(R.drawable.remotegame_inside_left);
                            mImFmRemoteGame_five
                                    .setBackgroundResource(R.drawable.remotegame_big_pressed);
                            break;
                        case R.id.btn_game_five_right:
                            mImbtnFive_inside
                                    .setImageResource(R.drawable.remotegame_inside_right);
                            mImFmRemoteGame_five
                                    .setBackgroundResource(R.drawable.remotegame_big_pressed);
                            break;
                        default:
                            break;
                    }
                    break;
                // Up and cancel both restore the idle artwork and drop every pending message and
                // runnable, which ends a hold whether it is repeating or still in its 300 ms wait.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mImbtnFive_inside
                            .setImageResource(R.drawable.remotegame_inside_none);
                    mImFmRemoteGame_five
                            .setBackgroundResource(R.drawable.remotegame_big_normal);
                    
                    if (mLongPressHandler != null) {
                        mLongPressHandler.removeCallbacksAndMessages(null);
                    }
                    break;
                
                default:
                    break;
            }
            return false;
        }
    };
    
}
