/*
 * Main remote-control screen that turns button presses and hardware volume keys into key strings
 * from the RemoteKeyInterface singleton and sends them to the connected device. onCreate marks the
 * screen live, styles the system bars, binds views and listeners, and builds the handler used for
 * arrow key repeat. onResume then closes the screen unless a remote-capable device is connected. A
 * long press on an arrow queues a message that, after 500 ms, starts a self-rescheduling runnable;
 * it resends the key at a shrinking interval until the touch ends. The power button goes through a
 * confirmation dialog, and the number button opens InkNumberActivity.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.CustomDialog;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.RemoteKeyInterface;
import com.zalmevik.voice.SoundTranslateInterface;

public class InkRemoteActivity extends Activity {


    private static final String TAG = InkRemoteActivity.class.getSimpleName();

    /**
     * Static context set in onCreate and used for every toast and for the Intent that opens the
     * number pad.
     */
    private static Context mContext = null;

    /**
     * Public flag that is true from onCreate until finish runs, exposing whether this screen is
     * open.
     */
    public static boolean isRemoteLive = false;
    private TextView mTextRemoteName = null;
    private ImageButton mImbtnPower = null;
    private Button mImbtnHome = null;
    private Button mImbtnMenu = null;
    private Button mImbtnBackRemote = null;
    private Button mImbtnRemoteNumber = null;
    private RelativeLayout mRlRemoteNumer = null;
    private Button mImVoiceUp = null;
    private Button mImVoiceDown = null;
    private ImageButton mImFiveDown = null;
    private ImageButton mImFiveUp = null;
    private ImageButton mImFiveLeft = null;
    private ImageButton mImFiveRight = null;
    private ImageButton mImFiveOK = null;
    /**
     * Controls the visibility of the number-pad row; stays false unless the connected device
     * reports numeric key support.
     */
    private boolean mSupportNumber = false;

    private RelativeLayout mRlRemote = null;
    private RelativeLayout.LayoutParams params;

    private RelativeLayout mllFiveKey = null;
    private RelativeLayout mRlRemoteMiddle = null;
    private RelativeLayout mRlRemoteCenter = null;
    private FrameLayout mImFmRemoteGame_five = null;
    /**
     * Base repeat interval in ms for a held arrow. It is divided by the send count, capped at
     * DURATION_MAX, to get each next delay.
     */
    private int DURATION = 2000;
    /**
     * Number of sends in the current arrow repeat. It is reset to 0 when the repeat starts and
     * raised before each delay is computed, so the divisor is never 0.
     */
    private int mDurationnumber = 0;
    private final int DURATION_MAX = 15;
    /**
     * Message what-code for the delayed start of an arrow repeat.
     */
    private final int REMOTE_LONGPRESS = 0;
    private float mRawY = 0;
    private float mRawX = 0;
    private float maxX = 0;
    private float maxY = 0;
    private float mImageWidth = 0;
    private float mImageHeight = 0;

    /**
     * Current repeat runnable; replaced each time a long press starts a new repeat.
     */
    private mSpeedRunnable mSpeedLong;

    /**
     * Power dialog currently shown. The cancel button dismisses through this field, so the field
     * must be assigned before the dialog is shown.
     */
    private CustomDialog mDialog;
    private Handler mLongPressHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inkremote);
        mContext = this;
        isRemoteLive = true;
        Util.initSystemBar(this, (android.R.color.white));
        setStatusBarColor(this);
        initUI();
        // Builds the handler after initUI. The long-click listeners registered there only use
        // mLongPressHandler when a long press arrives, which is after onCreate has returned.
        initUiHandler();

    }




    private void initUI() {


        mImFmRemoteGame_five = (FrameLayout) this.findViewById(R.id.remote_five);
        mRlRemote = (RelativeLayout) this.findViewById(R.id.layout_remote);
        mllFiveKey = (RelativeLayout) this.findViewById(R.id.rl_remote_five);
        mRlRemoteMiddle = (RelativeLayout) this.findViewById(R.id.remote_middle);
        mRlRemoteCenter = (RelativeLayout) this.findViewById(R.id.remote_center);
        mImbtnPower = (ImageButton) this.findViewById(R.id.btn_remote_power);
        mImbtnHome = (Button) this.findViewById(R.id.btn_remote_home);
        mImbtnMenu = (Button) this.findViewById(R.id.btn_remote_menu);
        mImbtnBackRemote = (Button) this.findViewById(R.id.btn_remote_back);
        mImbtnRemoteNumber = (Button) this.findViewById(R.id.btn_remote_number);
        mRlRemoteNumer = (RelativeLayout) this.findViewById(R.id.rl_remote_number);
        mImVoiceDown = (Button) this.findViewById(R.id.btn_remote_volumn_down);
        mImVoiceUp = (Button) this.findViewById(R.id.btn_remote_volumn_up);
        mTextRemoteName = (TextView) this.findViewById(R.id.text_remote_name);
        mImFiveDown = (ImageButton) this.findViewById(R.id.btn_five_down);
        mImFiveLeft = (ImageButton) this.findViewById(R.id.btn_five_left);
        mImFiveRight = (ImageButton) this.findViewById(R.id.btn_five_right);
        mImFiveOK = (ImageButton) this.findViewById(R.id.btn_five_ok);
        mImFiveUp = (ImageButton) this.findViewById(R.id.btn_five_up);

        // With no device, or a device that lacks remote support, a toast explains why, and the
        // main activity's handler, if it exists, is sent UPDATE_POP. mSupportNumber then stays
        // false, and the onResume that follows closes this screen.
        if (Fly2tvApplication.getCurrentDevice() == null) {
            Log.d(TAG, "currentDevice == NULL ");
            ToastUtil.showToast(mContext, R.string.nodevice_connect_find);
            if (Fly2TVActivity.mPopHandler != null) {
                Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.UPDATE_POP);
            }
        } else {
            if (!Fly2tvApplication.isSupportRemote()) {
                ToastUtil.showToast(mContext, R.string.device_connect_fail);
                if (Fly2TVActivity.mPopHandler != null) {
                    Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.UPDATE_POP);
                }
            } else {
                // Only a value of exactly 1 enables the number pad; any other value hides it.
                int support = Fly2tvApplication.getCurrentDevice().getnumerickey();
                if (support == 1) {
                    mSupportNumber = true;
                } else {
                    mSupportNumber = false;
                }
            }
        }
        // GONE rather than INVISIBLE takes the number row out of the layout, so it uses no space.
        if (mSupportNumber) {
            mRlRemoteNumer.setVisibility(View.VISIBLE);
        } else {
            mRlRemoteNumer.setVisibility(View.GONE);
        }
        setupListener();

    }


    /**
     * Arrow buttons get three listeners: click sends one key, long click starts the repeat, and
     * touch stops it on release. OK and the other buttons get only a click listener, so they never
     * repeat.
     */
    private void setupListener() {

        mImbtnPower.setOnClickListener(myRemoteKeyListener);
        mImbtnHome.setOnClickListener(myRemoteKeyListener);
        mImbtnMenu.setOnClickListener(myRemoteKeyListener);
        mImbtnBackRemote.setOnClickListener(myRemoteKeyListener);
        mImVoiceDown.setOnClickListener(myRemoteKeyListener);
        mImVoiceUp.setOnClickListener(myRemoteKeyListener);
        mImFiveDown.setOnClickListener(myRemoteKeyListener);
        mImFiveLeft.setOnClickListener(myRemoteKeyListener);
        mImFiveRight.setOnClickListener(myRemoteKeyListener);
        mImFiveOK.setOnClickListener(myRemoteKeyListener);
        mImFiveUp.setOnClickListener(myRemoteKeyListener);
        mImFiveDown.setOnLongClickListener(myRemoteLongClickListener);
        mImFiveLeft.setOnLongClickListener(myRemoteLongClickListener);
        mImFiveRight.setOnLongClickListener(myRemoteLongClickListener);
        mImFiveUp.setOnLongClickListener(myRemoteLongClickListener);
        mImFiveDown.setOnTouchListener(myLongEndTouchListener);
        mImFiveLeft.setOnTouchListener(myLongEndTouchListener);
        mImFiveRight.setOnTouchListener(myLongEndTouchListener);
        mImFiveUp.setOnTouchListener(myLongEndTouchListener);
        mImbtnRemoteNumber.setOnClickListener(myRemoteKeyListener);

    }

/**
 * Logs the key and sends it when a current device exists. A false result shows the send-failed
 * toast, and having no device shows the not-connected toast. Repeat runs call this too, so a
 * connection lost during a hold shows a toast on every tick until the touch ends.
 */
private void sendCmd(String key,int mode) {
            Log.d(TAG,key);
            if (Fly2tvApplication.getCurrentDevice() != null) {
                boolean state = HisenseDeviceInterface.getInstance().sendCmd(key, 0);
                if (!state) {
                    ToastUtil.showToast(mContext, R.string.sendcmd_fail);;
                }
            } else {
                ToastUtil.showToast(mContext, R.string.nodevice_connect);
            }
    }

    /**
     * Builds, but does not show, a confirmation dialog for the power key: cancel only dismisses,
     * while confirm dismisses and sends the power key. The window is pinned to the bottom edge,
     * 150 dp high converted to pixels, and as wide as the default display.
     */
    public CustomDialog dialogPower() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                this);
        customBuilder.setMessage(R.string.poweroff)
                .setNegativeButton(R.string.upgrade_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mDialog.dismiss();
                            }
                        }).setPositiveButton(R.string.poweroffok,
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String key = RemoteKeyInterface.getInstance().getKeyPower();
                        sendCmd(key,0);
                    }
                });
        CustomDialog dialog =  customBuilder.create();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = Util.dip2px(mContext,150);
        p.width = d.getWidth(); // 宽度设置为屏幕的1.0
        dialogWindow.setAttributes(p);

        return dialog;

    }
    /**
     * Runs after Util.initSystemBar in onCreate, so these settings are the last applied: dark
     * icons on a transparent bar, with any Exception only logged.
     */
    public void setStatusBarColor(Activity ac) {
        try {
            Window window = ac.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            Log.d(TAG, "setupTransparentSystemBarsForLmp(), some method or flag is not support");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!checkConnectStatus()) {
            finish();
        }
    }

    /**
     * Each arrow case queues a REMOTE_LONGPRESS message carrying that arrow's key string,
     * delivered 500 ms later. If the finger lifts first, the touch listener's
     * removeCallbacksAndMessages drops the message, so a hold just past the long-press threshold
     * sends nothing extra.
     */
    protected View.OnLongClickListener myRemoteLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View paramView) {
            switch (paramView.getId()) {
                case R.id.btn_five_up:
                    Message msgUp = mLongPressHandler.obtainMessage(REMOTE_LONGPRESS);
                    String keyUp = RemoteKeyInterface.getInstance().getKeyUp();
                    msgUp.obj = keyUp;
                    mLongPressHandler.sendMessageDelayed(msgUp, 500);
                    break;
                case R.id.btn_five_down:
                    Message msgDown = mLongPressHandler.obtainMessage(REMOTE_LONGPRESS);
                    String keyDown = RemoteKeyInterface.getInstance().getKeyDown();
                    msgDown.obj = keyDown;
                    mLongPressHandler.sendMessageDelayed(msgDown, 500);
                    break;
                case R.id.btn_five_left:
                    Message msgLeft = mLongPressHandler.obtainMessage(REMOTE_LONGPRESS);
                    String keyLeft = RemoteKeyInterface.getInstance().getKeyLeft();
                    msgLeft.obj = keyLeft;
                    mLongPressHandler.sendMessageDelayed(msgLeft, 500);
                    break;
                case R.id.btn_five_right:
                    Message msgRight = mLongPressHandler.obtainMessage(REMOTE_LONGPRESS);
                    String keyRight = RemoteKeyInterface.getInstance().getKeyRight();
                    msgRight.obj = keyRight;
                    mLongPressHandler.sendMessageDelayed(msgRight, 500);
                    break;
                default:
                    break;
            }

            // Consumes the long press, so the click listener does not also fire when the finger
            // lifts.
            return true;
        }


    };

    protected View.OnClickListener myRemoteKeyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each case fetches the key string for its button and sends it once. Power opens the
            // confirmation dialog instead, and number opens InkNumberActivity instead of sending.
            switch (v.getId()) {
                case R.id.btn_remote_power:
                    mDialog = dialogPower();
                    mDialog.show();
                    break;

                case R.id.btn_five_ok:
                    String keyOk = RemoteKeyInterface.getInstance().getKeyOk();
                    sendCmd(keyOk,0);
                    break;
                case R.id.btn_five_up:
                    String KeyUp = RemoteKeyInterface.getInstance().getKeyUp();
                    sendCmd(KeyUp,0);
                    break;
                case R.id.btn_five_down:
                    String keyDown = RemoteKeyInterface.getInstance().getKeyDown();
                    sendCmd(keyDown,0);
                    break;
                case R.id.btn_five_left:
                    String keyLeft = RemoteKeyInterface.getInstance().getKeyLeft();
                    sendCmd(keyLeft,0);
                    break;
                case R.id.btn_five_right:
                    String keyRight = RemoteKeyInterface.getInstance().getKeyRight();
                    sendCmd(keyRight,0);
                    break;
                case R.id.btn_remote_menu:
                    String keyMenu = RemoteKeyInterface.getInstance().getKeyMenu();
                    sendCmd(keyMenu,0);
                    break;
                case R.id.btn_remote_back:
                    String keyBack = RemoteKeyInterface.getInstance().getKeyReturns();
                    sendCmd(keyBack,0);
                    break;
                case R.id.btn_remote_home:
                    String keyHome = RemoteKeyInterface.getInstance().getKeyHome();
                    sendCmd(keyHome,0);
                    break;
                case R.id.btn_remote_volumn_down:
                    String keyVolDown = RemoteKeyInterface.getInstance().getKeyVolumeDown();
                    sendCmd(keyVolDown,0);
                    break;
                case R.id.btn_remote_number:
                    Log.d("eee", "number click");
                    startActivity(new Intent(mContext, InkNumberActivity.class));
                    break;
                case R.id.btn_remote_volumn_up:
                    String keyVolUp = RemoteKeyInterface.getInstance().getKeyVolumeUp();
                    sendCmd(keyVolUp,0);
                    break;
                default:
                    break;
            }
        }


    };

    /**
     * new Handler() binds to the calling thread's looper, here the main thread, so repeat runs and
     * their toasts share it. The handler turns a REMOTE_LONGPRESS message into a repeat: it resets
     * the counter, wraps the key in a new runnable and posts it at once on the same handler. One
     * removeCallbacksAndMessages call therefore clears both pending messages and pending runs.
     */
    private void initUiHandler() {

        Log.i(TAG, "initUIHandler");
        mLongPressHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case REMOTE_LONGPRESS:
                        // msg.obj carries the key string set by the long-click listener.
                        String code = msg.obj.toString();
                        mDurationnumber = 0;
                        mSpeedLong = new mSpeedRunnable(code);
                        mLongPressHandler.postDelayed(mSpeedLong, 0);
                        break;
                    default:
                        break;
                }
            }

        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Starts true so that back and the forwarded volume keys report the event as consumed;
        // other keys take super's result.
        boolean keybuyidong = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && !Config.isStartVoiceToMe) {
            String keydown = RemoteKeyInterface.getInstance().getKeyVolumeDown();
            sendCmd(keydown, 0);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && !Config.isStartVoiceToMe) {
            String keyup = RemoteKeyInterface.getInstance().getKeyVolumeUp();
            sendCmd(keyup, 0);
        } else {
            keybuyidong = super.onKeyDown(keyCode, event);
        }
        return keybuyidong;
    }

    /**
     * Lifting or cancelling the touch on an arrow stops its key repeat.
     */
    private View.OnTouchListener myLongEndTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                onLongEnd();
            }
            // Returning false leaves the event to the button, so its normal click and long-click
            // detection still run.
            return false;
        }
    };

    /**
     * Clears every pending message and runnable on the handler, covering both a queued start and a
     * running repeat.
     */
    private void onLongEnd() {
        Log.d("LongPressDebug", "onLongEnd");
        mLongPressHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void finish() {
        Log.d(TAG, "ACTIVITY REMOTE FINISH");
        // Cleared here rather than in onDestroy, so the flag drops as soon as the screen is asked
        // to close, including the closes from onResume and the back key.
        isRemoteLive = false;
        super.finish();

    }


    @Override
    protected void onDestroy() {

        Log.v(TAG, "--------onDestroy---------");
        super.onDestroy();

        SoundTranslateInterface.Close();
        // Removing callbacks stops any arrow repeat still scheduled, so no send runs after
        // destruction; the handler is then released.
        if (mLongPressHandler != null) {
            mLongPressHandler.removeCallbacksAndMessages(null);
            mLongPressHandler = null;
        }

    }

    /**
     * Runnable that sends its key once per run and reposts itself. It keeps running until
     * onLongEnd or onDestroy removes it from the handler.
     */
    private class mSpeedRunnable implements Runnable {
        private String code;

        public mSpeedRunnable(String keycode) {
            code = keycode;
        }

        public void run() {
            Log.d("LongPressDebug", "myrunnable run ");
            sendCmd(code, 0);
            // Worked delays: after the 1st send 2000/1 = 2000 ms, after the 2nd 1000 ms, after the
            // 4th 500 ms, and from the 15th on 2000/15 = 133 ms by integer division.
            mDurationnumber++;
            // repeat faster the longer the key is held, up to DURATION / DURATION_MAX
            mLongPressHandler.postDelayed(this, DURATION / (mDurationnumber <= DURATION_MAX ? mDurationnumber : DURATION_MAX));

        }
    }

    /**
     * Same rule as in the number pad: true only for a connected device that supports the remote.
     */
    private boolean checkConnectStatus() {
        if(Fly2tvApplication.getCurrentDevice()!= null){
            if (Fly2tvApplication.isSupportRemote())
                return true;
            else
                return false;
        }else return false;
    }
}
