/*
 * Reacts to connectivity-change broadcasts by sorting the active network into Wi-Fi, mobile or
 * none, and updates the application-wide connection state to match. On Wi-Fi it compares the
 * current BSSID with the stored one, and tears down the DLNA service when they differ. It then
 * schedules a delayed connect message to the popup handler. When the network is lost it clears the
 * device list, current device and related state, then posts a disconnect message. Wi-Fi and mobile
 * connects both notify the two optional CallBack listeners registered through the setters; these
 * listeners belong to each receiver instance.
 */
package com.zalmevik.ms.fly2tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zalmevik.ms.fly2tv.Device.DeviceUtil;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.ui.device.DeviceScanActivity;
import com.zalmevik.ms.fly2tv.utils.AudioPlayer;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;

public class VReceiver extends BroadcastReceiver {
    private final static String TAG = "VReceiver";
    private boolean isDisconnected = false;
    /**
     * Optional listeners, null until a setter is called; they are notified on Wi-Fi or mobile
     * connect but not on disconnect.
     */
    private CallBack mVodCallBack, mLiveCallBack;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, action);
        // Any other action is logged and otherwise ignored.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Log.e(TAG, "receive CONNECTIVITY_ACTION");
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != conMgr) {
                NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                // A missing active network is treated the same as one that is not connected, and
                // both take the disconnect path.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    // A connected network that is neither Wi-Fi nor mobile changes no state at
                    // all.
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.v(TAG, "NetworkInfo.getType() == TYPE_WIFI");
                        wifiConnected();
                        DeviceScanActivity.sendMessage(4, null);

                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.v(TAG, "NetworkInfo.getType() == TYPE_MOBILE");
                        mobileConnected();
                    }
                } else {
                    Log.v(TAG, "NET DISCONNECTED");
                    netDisconnected();
                }
            }

        }

    }

    private void netDisconnected() {
        Fly2tvApplication.setWifiConnect(false);
        // Every piece of device state is reset, so a later Wi-Fi connect starts from an empty
        // device list.
        Fly2tvApplication.setDeviceList(null);
        Fly2tvApplication.setCurrentDevice(null);
        Fly2tvApplication.setTVDeviceId("");
        Fly2tvApplication.setHandlingDevice(null);
        DeviceUtil.setDeviceInfo(null,false);
        // notify voice to me link disconnect
        if (Config.isStartVoiceToMe && AudioPlayer.sSocketHandler != null) {
            AudioPlayer.sSocketHandler.sendEmptyMessage(Config.CLOSE_SOCKET);
        }

        if (Fly2TVActivity.mPopHandler != null) {
            // Cancels a connect message that wifiConnected may still have pending, so a connection
            // that drops within its delay ends in the disconnect state.
            Fly2TVActivity.mPopHandler.removeMessages(Config.NETCONNECT);
            Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.NETDISCONNECT);
        }

        // Passes code 3 here, where a Wi-Fi connect passes code 4.
        DeviceScanActivity.sendMessage(3, null);
    

    }

    private void wifiConnected() {
       
        Fly2tvApplication.setWifiConnect(true);

        // wifi change: dlna service needs deinit, then search will redo
        if (Fly2tvApplication.getAppContext() != null)
        {
            WifiManager wifiManager = (WifiManager) Fly2tvApplication.getAppContext()//set mWifiBSSID,when wifi change,need to reset it;
                    .getSystemService(Context.WIFI_SERVICE);
            String bssid = null;
            // The WifiManager is used without a null check, while getAppContext is checked first.
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            if (wifiinfo != null)
            {
                bssid = wifiinfo.getBSSID();
            }
            // A null BSSID, no stored BSSID, or a different BSSID all count as a change; for
            // example, the first connect after start stores the BSSID and deinitialises DLNA,
            // while reconnecting to the same access point keeps DLNA running.
            if (bssid == null || Fly2tvApplication.getmWifiBSSID() == null
                    || !bssid.equals(Fly2tvApplication.getmWifiBSSID()))
            {
                Log.e("dlna", "change wifi uninit dlna");
                Fly2tvApplication.setmWifiBSSID(bssid);
                //unInit here to refresh device list
                HisenseDeviceManager.getInstance().unInitDlnaService();
                // Clearing the started flag lets the next search start DLNA again.
                Fly2tvApplication.setDLNA_STARTED(false);
            }
        }
        if (Fly2TVActivity.mPopHandler != null) {
            Fly2TVActivity.mPopHandler.removeMessages(Config.NETDISCONNECT);
            // The connect message arrives 3000 ms later, and any NETDISCONNECT still queued is
            // dropped first so the two cannot both be pending.
            Fly2TVActivity.mPopHandler.sendEmptyMessageDelayed(Config.NETCONNECT, 3000);
        }

        if (mVodCallBack != null) {
            mVodCallBack.netChanged();
        }
        if (mLiveCallBack != null) {
            mLiveCallBack.netChanged();
        }

    }

    private void mobileConnected() {
        // A mobile connection counts as not Wi-Fi, but it leaves device and DLNA state untouched.
        Fly2tvApplication.setWifiConnect(false);

        if (mVodCallBack != null) {
            mVodCallBack.netChanged();
        }
        if (mLiveCallBack != null) {
            mLiveCallBack.netChanged();
        }

    }

    public interface CallBack {
        void netChanged();
    }

    public void setVodNetChangeListener(CallBack cBack) {
        mVodCallBack = cBack;
    }

    public void setLiveNetChangeListener(CallBack cBack) {
        mLiveCallBack = cBack;
    }

}
