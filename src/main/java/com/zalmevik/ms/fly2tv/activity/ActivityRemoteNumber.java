/*
 * Shows a numeric remote keypad for the currently connected TV device. Each digit, OK and return
 * button is mapped through onClick to a key string from RemoteKeyInterface, and sendCmd sends it
 * to the device, vibrating and showing a toast on failure. initUI binds all fifteen buttons to
 * this one listener, then uses the current device's capabilities to decide whether the
 * screen-share and voice buttons appear. onResume checks the voice button again each time the
 * screen returns. When no device is connected, or remote control is not supported, a toast is
 * shown and Fly2TVActivity's pop handler, if set, receives Config.UPDATE_POP.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ui.Voice2MeActivity;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.VibrateUtil;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.RemoteKeyInterface;

/**
 * Acts as its own click listener, so a single switch on the view id in onClick routes every
 * button.
 */
public class ActivityRemoteNumber extends Activity implements View.OnClickListener {	
	private static final String TAG = "ActivityRemoteNumber";
	
	private Context mContext = null;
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
	private ImageButton mImbtnBack = null;
	private Button mImbtnOK = null;
	private ImageButton mImbtnRemoteBack = null;
	private TextView mTvTitle = null;
	private ImageButton mImbtnCap_Game = null;
	private ImageButton mImbtnVoice2me_Game = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_remotenumber);
	
		// Holds the activity itself, which is used for toasts and for launching Voice2MeActivity.
		mContext = this;
		
		initUI();
	}
		
	private void initUI(){
		
		mImbtn0 = (Button) findViewById(R.id.btn_0);
		mImbtn1 = (Button) findViewById(R.id.btn_1);
		mImbtn2 = (Button) findViewById(R.id.btn_2);
		mImbtn3 = (Button) findViewById(R.id.btn_3);
		mImbtn4 = (Button) findViewById(R.id.btn_4);
		mImbtn5 = (Button) findViewById(R.id.btn_5);
		mImbtn6 = (Button) findViewById(R.id.btn_6);
		mImbtn7 = (Button) findViewById(R.id.btn_7);		
		mImbtn8 = (Button) findViewById(R.id.btn_8);
		mImbtn9 = (Button) findViewById(R.id.btn_9);
		mImbtnBack = (ImageButton) findViewById(R.id.btn_back_remotenumber);
		mImbtnOK = (Button) findViewById(R.id.btn_remote_number_ok);
		mImbtnRemoteBack = (ImageButton) findViewById(R.id.btn_remote_number_back);
		mImbtnCap_Game = (ImageButton) findViewById(R.id.btn_number_sharescreen);
		mImbtnVoice2me_Game = (ImageButton) findViewById(R.id.btn_number_voicetome);
		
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
		mImbtnBack.setOnClickListener(this);
		mImbtnOK.setOnClickListener(this);
		mImbtnRemoteBack.setOnClickListener(this);
		mImbtnCap_Game.setOnClickListener(this);
		mImbtnVoice2me_Game.setOnClickListener(this);
		
		// There are three cases. With no device, both feature buttons are hidden. With a device
		// that lacks remote support, only a toast is shown and the feature buttons keep their
		// layout visibility. With a supported device, each feature button is shown according to
		// its own capability flag.
		if(Fly2tvApplication.getCurrentDevice()==null)
		{
			Log.d(TAG,"currentDevice == NULL ");
			mImbtnCap_Game.setVisibility(View.GONE);
			mImbtnVoice2me_Game.setVisibility(View.GONE);
			ToastUtil.showToast(mContext,R.string.nodevice_connect_find);
			if(Fly2TVActivity.mPopHandler!=null)
				Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.UPDATE_POP);
		}else
		{
			if(!Fly2tvApplication.isSupportRemote())
			{
				ToastUtil.showToast(mContext,R.string.device_connect_fail);
				if(Fly2TVActivity.mPopHandler!=null)
					Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.UPDATE_POP);
			}else
			{
				if(Fly2tvApplication.getCurrentDevice().isWirelessHeadsetSupport()){			
					mImbtnVoice2me_Game.setVisibility(View.VISIBLE);
					// The icon follows Config.isStartVoiceToMe: true selects button_voicetome and
					// false selects button_voicetome_tv.
					if(Config.isStartVoiceToMe)
						mImbtnVoice2me_Game.setImageResource(R.xml.button_voicetome);
					else
						mImbtnVoice2me_Game.setImageResource(R.xml.button_voicetome_tv);
				}else{
					mImbtnVoice2me_Game.setVisibility(View.GONE);
				}
				
				if(Fly2tvApplication.getCurrentDevice().isCapShareSupport()){			
					mImbtnCap_Game.setVisibility(View.VISIBLE);
				}else{
					mImbtnCap_Game.setVisibility(View.GONE);
				}
				
			}
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// The null check comes first so the capability call never runs without a device. Unlike
		// initUI, this shows no toast and leaves the screen-share button as it was.
		if(Fly2tvApplication.getCurrentDevice()!=null && Fly2tvApplication.getCurrentDevice().isWirelessHeadsetSupport()){			
			mImbtnVoice2me_Game.setVisibility(View.VISIBLE);
			if(Config.isStartVoiceToMe)
				mImbtnVoice2me_Game.setImageResource(R.xml.button_voicetome);
			else 
				mImbtnVoice2me_Game.setImageResource(R.xml.button_voicetome_tv);
		}else{
			mImbtnVoice2me_Game.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the remote-key cases assign and send key. The close, voice and screen-share cases
		// ignore it.
		String key = "";
		switch (v.getId()) {
		case R.id.btn_1:
			key = RemoteKeyInterface.getInstance().getKey1();
			Log.d(TAG, key);
			sendCmd(key, 0);
			break;
		case R.id.btn_2:
			key = RemoteKeyInterface.getInstance().getKey2();
			Log.d(TAG, key);
			sendCmd(key, 0);
			break;
		case R.id.btn_3:
			key = RemoteKeyInterface.getInstance().getKey3();
			Log.d(TAG, key);
			sendCmd(key, 0);
			break;
		case R.id.btn_4:
			key = RemoteKeyInterface.getInstance().getKey4();
			Log.d(TAG, key);
			sendCmd(key, 0);
			break;
		case R.id.btn_5:
			key = RemoteKeyInterface.getInstance().getKey5();
			Log.d(TAG, key);
			sendCmd(key, 0);
			break;
		case R.id.btn_6:
			key = RemoteKeyInterface.getInstance().getKey6();
			Log.d(TAG, key);
			sendCmd(key, 0);
			break;
		case R.id.btn_7:
			key = RemoteKeyInterface.getInstance().getKey7();
			Log.d(TAG, key);
			sendCmd(key, 0);
			break;
		case R.id.btn_8:
			key = RemoteKeyInterface.getInstance().getKey8();
			Log.d(TAG, key);
			sendCmd(key, 0);
			break;
		case R.id.btn_9:
			key = RemoteKeyInterface.getInstance().getKey9();
			Log.d(TAG, key);
			sendCmd(key, 0);
			break;
		// This return button sends the device's return key, while btn_back_remotenumber only
		// closes this screen.
		case R.id.btn_remote_number_back:
			key = RemoteKeyInterface.getInstance().getKeyReturns();
			Log.d(TAG, key);
			sendCmd(key, 0);
			break;
		case R.id.btn_0:
			key = RemoteKeyInterface.getInstance().getKey0();
			Log.d(TAG, key);
			sendCmd(key, 0);
			break;
		case R.id.btn_remote_number_ok:
			key = RemoteKeyInterface.getInstance().getKeyOk();
			Log.d(TAG, key);
			sendCmd(key, 0);
			break;
		case R.id.btn_back_remotenumber:
			finish();
			break;
		// Support is checked again when the button is clicked, instead of relying on the
		// visibility set earlier. Without it, a toast is shown in place of launching the screen.
		case R.id.btn_number_voicetome:

			if (Fly2tvApplication.getCurrentDevice() != null
					&& Fly2tvApplication.getCurrentDevice()
							.isWirelessHeadsetSupport()) {
				Voice2MeActivity.launch(mContext);
			} else {
				ToastUtil.showToast(mContext, R.string.nosupportfun);
			}
			break;
		case R.id.btn_number_sharescreen:

			if (Fly2tvApplication.getCurrentDevice() != null
					&& Fly2tvApplication.getCurrentDevice().isCapShareSupport()) {
				Intent intent = new Intent(this, ActivityTVScreenShot.class);
				startActivity(intent);
			} else {
				ToastUtil.showToast(mContext, R.string.nosupportfun);
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * Every caller in this class passes mode 0. When a device exists, the vibration happens after
	 * the send whether or not it succeeded, and a false result adds the sendcmd_fail toast. With
	 * no device, nothing is sent, there is no vibration, and only the nodevice_connect toast
	 * appears.
	 */
	private void sendCmd(final String key,final int mode){
		if(Fly2tvApplication.getCurrentDevice()!=null){
			boolean result = HisenseDeviceInterface.getInstance().sendCmd(key, mode);  
			VibrateUtil.Vibrate(this);
			if(!result){
				ToastUtil.showToast(mContext,R.string.sendcmd_fail);
			}
		}else{
			ToastUtil.showToast(mContext,R.string.nodevice_connect);
		}
	}		
	
}
