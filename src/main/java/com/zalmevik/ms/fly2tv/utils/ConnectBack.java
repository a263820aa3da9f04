/*
 * On construction, loads the saved connection records for an SSID, stores the first one as the
 * last-used device in application state, and starts connecting to it. The second record, if there
 * is one, is kept as a fallback. Util.mFlagTest marks which attempt is in flight (1 for the first,
 * 2 for the fallback). The static mHandler receives connection results: a failed first attempt
 * moves on to the fallback only when the application's device list is empty, and either a success
 * or a failed fallback drops the handler.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.os.Handler;
import android.os.Message;

import com.zalmevik.ms.fly2tv.Device.DeviceUtil;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.contentprovider.HSDeviceConnectInfo;
import com.zalmevik.ms.fly2tv.contentprovider.HSDeviceInterface;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;

public class ConnectBack {
	private ArrayList<HSDeviceConnectInfo> deviceConnectInfos;
	private HSDeviceConnectInfo deviceConnectInfoLast;
	private HSDeviceConnectInfo deviceConnectInfoFirst;
	private int position ;
	private boolean hasBack ;
	private static String TAG = "ConnectBack";
	public  static Handler mHandler = null;
	public ConnectBack(String ssid){
		HSDeviceInterface mediaprovider = new HSDeviceInterface();
		deviceConnectInfos = mediaprovider.getDevice(ssid);
		// With no records the constructor returns at once, so no connection is started and
		// mHandler is not created.
		if(deviceConnectInfos==null||deviceConnectInfos.size() == 0){
			return;
		}
		Log.d(TAG,"deviceConnectInfos size = "+deviceConnectInfos.size());
		// Index 0 is treated as the last-used device and index 1 as the fallback; any further
		// records are ignored.
		deviceConnectInfoLast = deviceConnectInfos.get(0);
		Fly2tvApplication.setLastDevice(deviceConnectInfoLast.getDevice());
		Fly2tvApplication.setLastUseDeviceName(deviceConnectInfoLast.getDevice());
		Fly2tvApplication.setLastUseDeviceIP(deviceConnectInfoLast.getDevice());
		Log.d(TAG, "deviceConnectInfoLast");
		if(deviceConnectInfos.size()>1){
			Log.d(TAG, "deviceConnectInfoFirst");
			deviceConnectInfoFirst = deviceConnectInfos.get(1);
		}
		DeviceUtil.connectDevice(deviceConnectInfoLast.getDevice());
		Log.d(TAG, "set mflagtest = 1");
		// Marks the first attempt so that a failure message takes the fallback branch in the
		// handler.
		Util.mFlagTest = 1; 
		initHandler();
	}
	private void initHandler() {
		// Created with the no-argument Handler constructor, so it runs on the Looper of the thread
		// that built this object. The field is public and static so code elsewhere can send
		// connect results to it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// device connect failed
				case Config.DEVICECONNECFAILED:
					Log.d(TAG, "ConnectBack mHandler receive DEVICECONNECFAILED ");
					if(Util.mFlagTest==1){
						Log.d(TAG, "deviceConnectInfoLast CONNECT FAILED");
						if(deviceConnectInfoFirst!=null){
							// The fallback is tried only if the application holds no discovered
							// devices; otherwise nothing more happens and mFlagTest stays at 1.
							if(Fly2tvApplication.getDeviceList() == null||Fly2tvApplication.getDeviceList().size() == 0){
								DeviceUtil.connectDevice(deviceConnectInfoFirst.getDevice());
							Log.d(TAG, "CONNECT deviceConnectInfoFirst ");
							Log.d(TAG, "set mflagtest = 2");
							Util.mFlagTest = 2; 
							}
						}
					}else if(Util.mFlagTest==2){
						Log.d(TAG, "deviceConnectInfoLast CONNECT FAILED");
						mHandler = null;
					}
				
					break;
				// device connect succeeded
				case Config.DEVICECONNECTSUCCESS:
					Log.d(TAG, "ConnectBack mHandler receive DEVICECONNECTSUCCESS ");
					// Pending messages are removed before the handler is dropped, so no queued
					// result is processed after success.
					mHandler.removeCallbacksAndMessages(null);
					mHandler = null;
					break;
				}
			}
		};
	}


}
