/*
 * Relays input-channel callbacks from the device layer to the app's screens through static
 * Handlers that activities expose, checking each for null so that screens not currently alive are
 * skipped. A name change disconnects the device and then asks the main screen to show a toast
 * carrying the new name. An unexpected disconnect depends on whether a current device is known. If
 * one is, it writes an event report and tries one reconnect to that same device; if not, it
 * broadcasts a status of 0, tells every open screen, and restarts device discovery.
 */
package com.zalmevik.ms.fly2tv.Device.callback;

import android.content.Intent;
import android.os.Message;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Device.DeviceUtil;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.activity.ActivityRemote;
import com.zalmevik.ms.fly2tv.activity.ActivityRemoteInput;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.base.InputInterface;

import java.util.HashMap;

public class InputCallback implements InputInterface.CallBack {

    private final String TAG = "InputCallback";

    @Override
    public void inputChangeTvNameCallBack(String name) {
        Log.v(TAG, "inputCallBack change tv name :" + name);
        Log.v(TAG, "changename result " + name);
        // The disconnect happens even when no main screen is alive to show the toast.
        DeviceUtil.disconnectDevice();
        // The handler is null when the main screen is not running, and then the message is simply
        // dropped.
        if (Fly2TVActivity.mPopHandler != null) {
            Message msg = new Message();
            msg.what = Config.TOAST_CHANGENAME;
            msg.obj = name;
            Fly2TVActivity.mPopHandler.sendMessage(msg);
        }
    }

    @Override
    public void inputContentCallBack(String content) {
        if (ActivityRemoteInput.mInputHandler != null) {
            Message msg = new Message();
            msg.what = Config.GET_TV_CONTENT;
            msg.obj = content;
            ActivityRemoteInput.mInputHandler.sendMessage(msg);
        }
        Log.v(TAG, "inputContentCallBack");
    }

    @Override
    public void inputChangeSupportCallBack(String arg0) {
        Log.v(TAG, "inputChangeSupportCallBack:" + arg0);
    }

    @Override
    public void inputDisconectCallBack() {
        Log.v(TAG, "inputDisconectCallBack");
        HisenseDevice mDevice = Fly2tvApplication.getCurrentDevice();
        if (mDevice != null) {
            // getPublic supplies the shared report fields, and the event-specific keys below are
            // added to that same map before it is written.
            HashMap<String, String> data = LogReportManager.getInstance().getPublic();
            data.put(LogReportManager.srceventcode, "202000");
            data.put(LogReportManager.EventCode, "202003");
            data.put(LogReportManager.EventPos, "003");
            data.put(LogReportManager.EventType, "202");
            data.put(LogReportManager.DeviceId, Fly2tvApplication.getTVDeviceId());
            // The flag is "1" only when the device type is 0, and "0" for any other type.
            data.put(LogReportManager.ishitv, (mDevice.getDeviceType() == 0) ? "1" : "0");
            LogReportManager.getInstance().writeLogReport(data);
            Log.v(TAG,"海信设备异常断开重连一次，如果连接失败重新搜索设备，如果连接成功则可继续使用，防止设备跳变");
            // The break-reconnect flag is set before connectDevice, so it is already in place when
            // the connect attempt starts.
            Fly2tvApplication.setBreakReconnect(true);
            DeviceUtil.connectDevice(mDevice);

        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DEVICE_CONNECT_STATUS");
            // A status of 0 in this broadcast marks the connection as lost.
            intent.putExtra("status",0);
            Fly2tvApplication.getAppContext().sendBroadcast(intent);
            if (ActivityRemote.mInputHandler != null) {
                ActivityRemote.mInputHandler.sendEmptyMessage(Config.TOAST_DEVICESIDCONNECT);
            }
            if (ActivityRemoteInput.mInputHandler != null) {
                ActivityRemoteInput.mInputHandler.sendEmptyMessage(Config.TOAST_DEVICESIDCONNECT);
            }
            if (Fly2TVActivity.mPopHandler != null) {
                Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.TOAST_DEVICESIDCONNECT);
                // Two messages are queued in order: first the disconnect toast, then the
                // disconnected state.
                Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.DEVICEDISCONNECT);
            }
            // Discovery starts only after every open screen has been notified.
            DeviceUtil.startFindDeviceList();
        }

    }

}
