/*
 * Number-pad remote screen. Each digit, OK and back button looks up its key string from the
 * RemoteKeyInterface singleton and sends it to the current device through sendCmd. sendCmd shows a
 * toast when no device is connected or the send reports failure. onCreate styles the status bar,
 * inflates the layout and registers this activity as the click listener for every button. onResume
 * closes the screen whenever the connected device is gone or does not support the remote, so the
 * screen stays open only while a remote-capable device is selected.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.RemoteKeyInterface;

public class InkNumberActivity extends Activity implements View.OnClickListener{
    private final static String TAG = "ActivityRemoteNumber";
    private ImageButton mImbtnBackTitle = null;
    private TextView mTextRemoteName = null;
    private Button mImbtn1 = null;
    private Button mImbtn2 = null;
    private Button mImbtn3 = null;
    private Button mImbtn4 = null;
    private Button mImbtn5 = null;
    private Button mImbtn6 = null;
    private Button mImbtn7 = null;
    private Button mImbtn8 = null;
    private Button mImbtn9 = null;
    private Button mImbtn0 = null;
    private Button mImbtnOK = null;
    private ImageButton mImbtnRemoteBack = null;

    /**
     * Set to this activity in onCreate and used as the context for the toasts in sendCmd.
     */
    private Context mContext;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(this);
        // setContentView must run before initUI, because the findViewById lookups there only find
        // views once the layout is inflated.
        setContentView(R.layout.activity_inknumber);
        mContext = this;
        initUI();
    }
    /**
     * Binds the digit, OK, back and title-back views and registers this activity as the one click
     * listener for all of them, so onClick dispatches by view id.
     */
    private void initUI() {

        mImbtn0 = (Button) this.findViewById(R.id.btn_0);
        mImbtn1 = (Button) this.findViewById(R.id.btn_1);
        mImbtn2 = (Button) this.findViewById(R.id.btn_2);
        mImbtn3 = (Button) this.findViewById(R.id.btn_3);
        mImbtn4 = (Button) this.findViewById(R.id.btn_4);
        mImbtn5 = (Button) this.findViewById(R.id.btn_5);
        mImbtn6 = (Button) this.findViewById(R.id.btn_6);
        mImbtn7 = (Button) this.findViewById(R.id.btn_7);
        mImbtn8 = (Button) this.findViewById(R.id.btn_8);
        mImbtn9 = (Button) this.findViewById(R.id.btn_9);
        mImbtnOK = (Button) this.findViewById(R.id.btn_remote_number_ok);
        mImbtnRemoteBack = (ImageButton) this.findViewById(R.id.btn_remote_number_back);
        mTextRemoteName = (TextView) this.findViewById(R.id.text_remote_name);
        mImbtnBackTitle = (ImageButton) this.findViewById(R.id.btn_back_remotecontrol);
        mImbtn0.setOnClickListener(this);
        mImbtn1.setOnClickListener(this);
        mImbtn2.setOnClickListener(this);
        mImbtn3.setOnClickListener(this);
        mImbtn4.setOnClickListener(this);
        mImbtn5.setOnClickListener(this);
        mImbtn6.setOnClickListener(this);
        mImbtn7.setOnClickListener(this);
        mImbtn8.setOnClickListener(this);
        mImbtn9.setOnClickListener(this);
        mImbtnOK.setOnClickListener(this);
        mImbtnRemoteBack.setOnClickListener(this);
        mImbtnBackTitle.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Every case except the title back button reads a key string from the RemoteKeyInterface
        // singleton, logs it and sends it. The title back button only closes this screen and sends
        // nothing. An id with no case falls through the switch and does nothing.
        switch(v.getId()){
            case R.id.btn_back_remotecontrol:
                finish();
                break;
            case R.id.btn_1:
                String key1 = RemoteKeyInterface.getInstance().getKey1();
                Log.d(TAG,key1);
                sendCmd(key1,0);
                break;
            case R.id.btn_2:
                String key2 = RemoteKeyInterface.getInstance().getKey2();
                Log.d(TAG,key2);
                sendCmd(key2,0);
                break;
            case R.id.btn_3:
                String key3 = RemoteKeyInterface.getInstance().getKey3();
                Log.d(TAG,key3);
                sendCmd(key3,0);
                break;
            case R.id.btn_4:
                String key4 = RemoteKeyInterface.getInstance().getKey4();
                Log.d(TAG,key4);
                sendCmd(key4,0);
                break;
            case R.id.btn_5:
                String key5 = RemoteKeyInterface.getInstance().getKey5();
                Log.d(TAG,key5);
                sendCmd(key5,0);
                break;
            case R.id.btn_6:
                String key6 = RemoteKeyInterface.getInstance().getKey6();
                Log.d(TAG,key6);
                sendCmd(key6,0);
                break;
            case R.id.btn_7:
                String key7 = RemoteKeyInterface.getInstance().getKey7();
                Log.d(TAG,key7);
                sendCmd(key7,0);
                break;
            case R.id.btn_8:
                String key8 = RemoteKeyInterface.getInstance().getKey8();
                Log.d(TAG,key8);
                sendCmd(key8,0);
                break;
            case R.id.btn_9:
                String key9 = RemoteKeyInterface.getInstance().getKey9();
                Log.d(TAG,key9);
                sendCmd(key9,0);
                break;
            case R.id.btn_0:
                String key0 = RemoteKeyInterface.getInstance().getKey0();
                Log.d(TAG,key0);
                sendCmd(key0,0);
                break;
            case R.id.btn_remote_number_ok:{
                String keyOk = RemoteKeyInterface.getInstance().getKeyOk();
                Log.d(TAG,keyOk);
                sendCmd(keyOk,0);
                break;}
            // The on-screen back button sends the remote's return key to the device, unlike the
            // title back button, which leaves this screen.
            case R.id.btn_remote_number_back:
                String keyback = RemoteKeyInterface.getInstance().getKeyReturns();
                Log.d(TAG,keyback);
                sendCmd(keyback,0);
                break;
        }
    }
    /**
     * Sends only when a current device exists. A false result from the device interface shows the
     * send-failed toast, and having no device shows the not-connected toast instead, so a press
     * never fails without feedback.
     */
    private void sendCmd(String key,int mode) {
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
     * Requests dark status-bar icons over a transparent bar. Any Exception thrown by these window
     * calls is logged, and the screen keeps its default bar.
     */
    public void setStatusBarColor(Activity ac){
        try{
            Window window = ac.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.TRANSPARENT);
        }catch (Exception e){
            Log.d(TAG,"setupTransparentSystemBarsForLmp(), some method or flag is not support");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(!checkConnectStatus()){
            finish();
        }
    }
    /**
     * True only when a current device exists and the application reports remote support; every
     * other combination gives false.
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
