/*
 * Scans the current Wi-Fi network for TVs, shows their count and list, and lets the user refresh.
 * Every screen change goes through mUIHandler. Scan outcomes and connect events arrive as IStatus
 * codes, either posted here or sent from other classes through the static sendMessage, which
 * reaches the live instance kept in sContext. onCreate runs initView, which either starts a scan
 * or redraws the existing result when a device is already connected or being handled. A Timer
 * hides the scanning animation after 3 seconds, a delayed BUTTON_CLICK message re-enables refresh,
 * and onDestroy clears sContext and cancels the timer.
 */
package com.zalmevik.ms.fly2tv.ui.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.ms.fly2tv.Device.DeviceUtil;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.activity.HelpWebActivity;
import com.zalmevik.ms.fly2tv.utils.CommonMethod;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceScanActivity extends Activity implements View.OnClickListener{
    private static final String TAG = DeviceScanActivity.class.getSimpleName()+"Tag";
    /**
     * The live instance used by sendMessage. It is set in initView and cleared in onDestroy, so
     * messages sent while no screen exists are dropped.
     */
    private static DeviceScanActivity sContext;
    private Handler mUIHandler;
    private Timer mTimer;

    private ListView mDevicelistView;
    private ImageButton mBtnRefresh,mBack;
    private LinearLayout mHelp;
    private DeviceAdapter mAdapter;
    private ImageView mScanningGif;
    private RelativeLayout mScanningAnimation;
    private TextView mCurrentWifiName,mDeviceNum,mTitle;

    /**
     * Shared across instances; initStatus sets it to SCAN_RESULT and onDestroy resets it to
     * SCANNING.
     */
    private static int sStatus;
    /**
     * Private message codes whose values differ from every IStatus value, so the handler switch
     * can tell them apart.
     */
    private final int DISMISANIMATION=99;
    private static final int BUTTON_CLICK=1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_device_scan);
        initView();
    }

    protected void initView() {
        mCurrentWifiName=(TextView) findViewById(R.id.text_current_wifi_name);
        mDeviceNum =(TextView) findViewById(R.id.text_device_scan_num);
        mBtnRefresh=(ImageButton) findViewById(R.id.btn_device_scan_refresh);
        mScanningAnimation=(RelativeLayout)findViewById(R.id.scanning_animation);
        mScanningGif=(ImageView)findViewById(R.id.gif_loading);

        mTitle=(TextView)findViewById(R.id.device_scan_text_title);
        mBack=(ImageButton)findViewById(R.id.device_scan_btn_back);
        mHelp=(LinearLayout)findViewById(R.id.device_scan_btn_help);
        mDevicelistView =(ListView)findViewById(R.id.device_scan_list);

        mAdapter=new DeviceAdapter(this);
        mDevicelistView.setAdapter(mAdapter);
        Glide.with(this).load(R.drawable.devicescan_animate_loading).into(mScanningGif);//加载Gif动画
        mTitle.setText(R.string.my_device);
        mHelp.setOnClickListener(this);

        // Set only after the adapter and views exist, so a message arriving through sendMessage
        // finds them ready.
        sContext=this;
        mBack.setOnClickListener(this);
        mHelp.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        // CommonMethod checks the system connection here, while the scan paths below check
        // Fly2tvApplication.isWifiConnect instead.
        if(CommonMethod.isWifiConnected(this)){
            initStatus();
        }else {
            initNoWifi();
        }
    }
    /**
     * Clears the list and count, shows the SSID and the animation, then starts discovery; results
     * come back later as handler messages.
     */
    private void initScanning(){
        mAdapter.setmData(null);
        mAdapter.notifyDataSetChanged();
        // A null Wi-Fi name becomes an empty string; getWifiName is called again to get the value.
        String wifiname=((CommonMethod.getWifiName(this)==null)?"":CommonMethod.getWifiName(this));
        // strip the surrounding quotes of the SSID
        mCurrentWifiName.setText(wifiname.length()>=2?wifiname.substring(1,wifiname.length()-1):wifiname);
        showScanningAnimation();
        mDeviceNum.setText("0");
        Log.d(TAG,"invoke device scan interface");
        if(Fly2tvApplication.isWifiConnect())DeviceUtil.startFindDeviceList();
        else initNoWifi();
    }
    private void initNoResult(){

        String wifiname=((CommonMethod.getWifiName(this)==null)?"":CommonMethod.getWifiName(this));
        // The length check keeps substring(1, length-1) valid: a 6-character quoted SSID yields
        // its 4 inner characters, while an empty or one-character name is shown unchanged.
        mCurrentWifiName.setText(wifiname.length()>=2?wifiname.substring(1,wifiname.length()-1):wifiname);
        dismissScanningAnimation();
        ((TextView) findViewById(R.id.text_device_scan_num)).setText("0");
        mBtnRefresh.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Log.d(TAG,"onClick id = "+id);
        switch (id) {
            case R.id.device_scan_btn_back:
                finish();
                break;
            case R.id.device_scan_btn_help:
                startActivity(new Intent(this, HelpWebActivity.class));
                break;
            case R.id.btn_device_scan_refresh:
                //防止过度点击刷新
                mBtnRefresh.setClickable(false);
                DeviceUtil.time_search_by_user=System.currentTimeMillis();//手动刷新搜索时记录搜索设备时间
                //发送消息，3s后恢复按钮可点击状态，防止一次点击产生多次刷新事件
                mUIHandler.sendEmptyMessageDelayed(BUTTON_CLICK,3000);
                // The list is emptied before the new scan, so stale rows are gone while it runs.
                startRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Manual refresh path: empties the adapter and the count, then scans only if the app reports
     * Wi-Fi, and otherwise shows the no-Wi-Fi state.
     */
    private void startRefresh(){
        mAdapter.setmData(null);
        mAdapter.notifyDataSetChanged();
        if(mDeviceNum !=null)mDeviceNum.setText("0");
        if(Fly2tvApplication.isWifiConnect()){
            showScanningAnimation();
            DeviceUtil.startFindDeviceList();
        }else {
            initNoWifi();
        }
    }
    /**
     * Empties the list, hides the animation and shows the no-Wi-Fi text in place of the SSID.
     */
    private void initNoWifi(){
        mAdapter.setmData(null);
        mAdapter.notifyDataSetChanged();
        dismissScanningAnimation();
        mDeviceNum.setText("0");
        mCurrentWifiName.setText(R.string.no_wifi);
    }
    /**
     * Redraws from the application's device list. When that list is null, nothing on screen
     * changes.
     */
    private void initScanResult() {
        if (Fly2tvApplication.getDeviceList()!=null) {
            dismissScanningAnimation();
            mDeviceNum.setText(""+Fly2tvApplication.getDeviceList().size());
            mAdapter.setmData(Fly2tvApplication.getDeviceList());
            mAdapter.notifyDataSetChanged();
            Log.d(TAG,"load list data" + Fly2tvApplication.getDeviceList().size());
            String wifiname=((CommonMethod.getWifiName(this)==null)?"":CommonMethod.getWifiName(this));
            mCurrentWifiName.setText(wifiname.length()>=2?wifiname.substring(1,wifiname.length()-1):wifiname);
            Log.d(TAG,"load list data");
        }
    }

    /**
     * With no current and no handling device, a fresh scan starts, but only if the app reports
     * Wi-Fi. Otherwise the result the application already holds is shown by posting SCAN_RESULT,
     * without a new scan.
     */
    protected void initStatus() {
        if(Fly2tvApplication.getCurrentDevice() == null && Fly2tvApplication.getmHandlingDevice()==null){
            if(Fly2tvApplication.isWifiConnect()){
                DeviceUtil.startFindDeviceList();
                initScanning();
            }
        } else {
           sStatus = IStatus.SCAN_RESULT;
            // Posted rather than called directly, so the redraw runs from the message queue after
            // initView returns.
            mUIHandler.sendEmptyMessage(sStatus);
            Log.d(TAG, "sStatus = IStatus.SCAN_RESULT;");
        }
    }

    public static void launch(Context context) {
        Log.d(TAG, "launch(Context context = " + context + ")");
        Intent intent = new Intent(context, DeviceScanActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns false and does nothing when no screen instance exists. Otherwise the message is
     * queued on that instance's handler and handled on the handler's thread, so callers on other
     * threads can use it.
     */
    public static boolean sendMessage(int what, Object obj) {
        Log.d(TAG, "sendMessage(int what = " + what + ", Object obj = " + obj + ")");
        if (sContext == null) {
            return false;
        }
        Message.obtain(sContext.mUIHandler, what, obj).sendToTarget();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clearing sContext stops sendMessage from posting to this finished screen, and cancelling
        // the timer stops a pending animation-hide task.
        sStatus = IStatus.SCANNING;
        sContext = null;
        if(mTimer!=null)mTimer.cancel();
        super.onDestroy();
    }

    public DeviceScanActivity() {
        // Created in the constructor, so it binds to the looper of the thread that constructs the
        // activity, and every case below runs on that thread.
        mUIHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, "handleMessage(Message msg = " + msg + ")");
                switch (msg.what) {
                    case IStatus.SCANNING:
                        break;
                    case IStatus.SCAN_NO_RESULT:
                        initNoResult();
                        break;
                    case IStatus.NET_DISCONNECTED:
                        initNoWifi();
                        break;
                    case IStatus.SHOW_LOADING:
                    // SHOW_LOADING falls through to SCAN_RESULT; either one redraws the list only
                    // while the system reports Wi-Fi.
                    case IStatus.SCAN_RESULT:
                        if(CommonMethod.isWifiConnected(sContext)){
                            initScanResult();
                        }
                        break;
                    case IStatus.NET_CONNECTED:
                        // A regained connection starts a new scan.
                        initScanning();
                        break;
                    case DISMISANIMATION:
                        mScanningAnimation.setVisibility(View.GONE);
                        break;
                    case BUTTON_CLICK:
                        mBtnRefresh.setClickable(true);
                        break;
                    default:
                        break;

                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shows the animation and schedules its hiding after 3000 ms. The task runs on the timer's
     * thread, so it posts DISMISANIMATION to the handler instead of touching the view. Any earlier
     * timer is cancelled first, so only the latest hide applies: two calls one second apart hide
     * the animation 3 seconds after the second call.
     */
    private void showScanningAnimation() {
        if (mScanningAnimation!= null) {
            mScanningAnimation.setVisibility(View.VISIBLE);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    mUIHandler.sendEmptyMessage(DISMISANIMATION);
                }
            };
            if(mTimer!=null)mTimer.cancel();
            mTimer=new Timer();
            mTimer.schedule(task,3000);
        }
    }

    /**
     * Hides the animation at once; a pending timer may still post DISMISANIMATION later, which
     * only hides it again.
     */
    private void dismissScanningAnimation() {
        if (mScanningAnimation != null){
            mScanningAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Status codes carried in Message.what and routed by mUIHandler; DeviceAdapter sends
     * SHOW_LOADING as the literal 100.
     */
    public interface IStatus {
        int SCANNING = 0;
        int SCAN_NO_RESULT = 1;
        int SCAN_RESULT = 2;
        int NET_DISCONNECTED = 3;
        int NET_CONNECTED = 4;
        int SHOW_LOADING = 100;
    }

}
