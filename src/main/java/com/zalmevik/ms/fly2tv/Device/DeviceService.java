/*
 * Runs as an unbound background service that starts the device-management layer, starts DLNA only
 * when Wi-Fi is connected, and installs the DLNA callback. onCreate also hooks screen-state and
 * connectivity broadcasts, and onDestroy undoes each of these. When no device is current, starting
 * the service or unlocking the screen triggers a device search through DeviceUtil. Turning the
 * screen off arms a 10-second timer that disconnects the current device unless voice streaming is
 * active; unlocking before it fires cancels it.
 */
package com.zalmevik.ms.fly2tv.Device;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.dlna.CallbackDlna;
import com.zalmevik.ms.fly2tv.receiver.ScreenListener;
import com.zalmevik.ms.fly2tv.receiver.VReceiver;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.dlna.DlnaInterface;

public class DeviceService extends Service{

	private static final String TAG = "DeviceService";
	/**
	 * Static so other code can reach the service context; it is assigned in onCreate and stays
	 * null until the service has been created.
	 */
	public static Context mContext;

	private CallbackDlna Dlna_Callback = new CallbackDlna();
	public static VReceiver mNetReceiver;
	private Handler mTimeHandler = null;
	private ScreenListener mScreenListener;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		Log.d(TAG, "DeviceServcie on create!!!!");
		HisenseDeviceManager.getInstance().init(mContext, Config.DEBUG);
		// The started flag records whether DLNA was brought up here, since it is skipped when the
		// phone is not on Wi-Fi.
		if(DeviceUtil.isWifiConnect(mContext)) {
			HisenseDeviceManager.getInstance().initDlnaService();
			Fly2tvApplication.setDLNA_STARTED(true);
		}
		DlnaInterface.setCallfunc(Dlna_Callback);
		registerScreenListener();
		regeisterNetReceiver();
	}

	@Override
	public int onStartCommand(Intent intent, int flags ,int startId) {
		android.util.Log.d(TAG, "DeviceService on start!!!!", new Exception());
		if (Fly2tvApplication.getCurrentDevice() == null) {
			if(DeviceUtil.isWifiConnect(mContext)) {
				DeviceUtil.startFindDeviceList();
			}
		}
		return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY, startId);
	}

	private void regeisterNetReceiver() {
		Log.i(TAG, "regeisterReceiver");
		mNetReceiver = new VReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mNetReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HisenseDeviceManager.getInstance().unInitDlnaService();
		Fly2tvApplication.setDLNA_STARTED(false);
		HisenseDeviceManager.getInstance().unInit();

		// The receiver is nulled after unregistering, so a later destroy takes the null branch;
		// unregistering a receiver that is not registered throws IllegalArgumentException, which
		// is only logged.
		if (mNetReceiver == null){
			Log.i(TAG, "mReceiver is null");
		}else{
			Log.i(TAG, "unregisterReceiver");
			try {
				mContext.unregisterReceiver(mNetReceiver);
				mNetReceiver = null;
			} catch (IllegalArgumentException e) {
				Log.d(TAG, "IllegalArgumentException" + e);
			}
		}
		if (mScreenListener != null){
			mScreenListener.unregisterListener();
		}
		// Drops a pending screen-off disconnect so it cannot run after the service is gone.
		if (mTimeHandler != null) {
			mTimeHandler.removeCallbacks(runnable);
		}
	}


	private void registerScreenListener(){
		if(mTimeHandler == null) {
			mTimeHandler = new Handler();
		}
		if(mScreenListener == null) {
			mScreenListener = new ScreenListener(mContext);
		}
		// Unlock cancels the pending disconnect and searches again if nothing is connected; screen
		// off schedules the runnable 10000 ms later.
		mScreenListener.begin(new ScreenListener.ScreenStateListener(){

			@Override
			public void onUserPresent() {
				Log.v(TAG,"解锁 onUserPresent removeCallbacks");
				Fly2tvApplication.setmScreenOnFlag(true);
				mTimeHandler.removeCallbacks(runnable);
				if(Fly2tvApplication.getCurrentDevice()==null)
				{
					Log.v(TAG,"startFindDeviceList");
					DeviceUtil.startFindDeviceList();
				}
			}
			@Override
			public void onScreenOn() {
				Log.v(TAG, "onScreenOn");
			}

			@Override
			public void onScreenOff() {
				Log.v(TAG,"关屏 onScreenOff");
				Fly2tvApplication.setmScreenOnFlag(false);
				mTimeHandler.postDelayed(runnable, 10000);
			}
		});
	}

	/**
	 * Runs 10 s after screen off; it disconnects only if a device is still current and voice-to-me
	 * streaming is not running, so active audio keeps the link.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Log.v(TAG,"Screenoff > 10S");
			if((Fly2tvApplication.getCurrentDevice()!=null)&&(!Config.isStartVoiceToMe)) {
				Log.v(TAG, "disconnectdevice");
				DeviceUtil.disconnectDevice();
			}

		}
	};

}
