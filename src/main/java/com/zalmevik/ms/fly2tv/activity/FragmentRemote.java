/*
 * Shows an on-screen remote for the device picked from the control service's device list, choosing
 * among TV (number or full), DVD/audio, projector and air-conditioner panels by the device's type
 * name. onResume blanks every panel and posts mRunnable, which binds through bindIControl, reloads
 * the device list in getDevices and readDevices, starts the command thread and then wires the
 * buttons in attachSelectDevice; onPause unregisters the callback and stops the thread. A wired
 * button carries a function id in its tag, queues a start IRCommand for the selected device on
 * touch down and a stop command on release. The device created on first launch instead gets a
 * fixed panel whose clicks send stored raw patterns straight through transmit. Air-conditioner
 * state arrives on a service callback and is rendered into per-state text views on the UI thread.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.R;
import com.bradalor.hmcttheme5.HmctBottomLayout;
import com.bradalor.hmcttheme5.HmctBottomLayout.OnMenuItemClickListener;
import com.bradalor.hmcttheme5.MenuItem;
import com.bradalor.hmcttheme5.VisionUtils;
import com.sample.DeviceType;
import com.sample.HisenseKey;
import com.sample.IRActionManager;
import com.sample.IRCommand;
import com.sample.QuicksetSampleApplication;
import com.sample.RCSettingActivity;
import com.sample.RemoteControlList;
import com.uei.control.AirConDefines;
import com.uei.control.AirConDevice;
import com.uei.control.AirConFunction;
import com.uei.control.AirConState;
import com.uei.control.AirConWidgetStatus;
import com.uei.control.Device;
import com.uei.control.IACStateChangedCallback;
import com.uei.control.IControl;
import com.uei.control.IControlCallback;
import com.uei.control.IDevice;
import com.uei.control.IRFunction;
import com.uei.control.ResultCode;
import com.uei.encryption.algorythm.Scrambler;
import com.uei.encryption.helpers.CallerHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds the selection index, the two device arrays and the "selectedRC" preferences, which all
 * lifecycle, binding and button code read and write.
 */
public class FragmentRemote extends Fragment {
	/**
	 * Handle fetched from QuicksetSampleApplication.getControl on every bind and unbind; while it
	 * is null, bindIControl keeps re-posting mRunnable instead of loading devices.
	 */
	private IControl _control = null;
	/**
	 * Regular devices occupy combined indexes 0 to length-1 and air conditioners follow, so
	 * selected < _devices.length picks _devices[selected] and larger values pick
	 * ACdevices[selected - _devices.length]; with 3 regular and 2 AC devices, selected 4 means
	 * ACdevices[1].
	 */
	private Device[] _devices = null;
	private AirConDevice[] ACdevices=null;
	/**
	 * Display names in the same order as allDevices, rebuilt by getDevices and indexed by selected
	 * in readDevices.
	 */
	private String[] _deviceNames = null;
	/**
	 * Only the one matching the current partition of selected is refreshed by attachSelectDevice;
	 * sendIrFunction and stopIrFunction read whichever the same test picks.
	 */
	private Device _selectedDevice = null;
	private AirConDevice _selectedACDevice = null;
	
	/**
	 * Created in onCreateView on the main thread, so posts from mRunnable retries and from the
	 * binder callback run their UI work there.
	 */
	private Handler _handler = null;
	/**
	 * True only between onResume and onPause; devicesChanged ignores service notifications while
	 * it is false.
	 */
	private boolean _visible = false;
	/**
	 * Replaced in onCreateView by an instance built with the encryption key, so the singleton only
	 * serves if startCommandThread finds the field null.
	 */
	private IRActionManager _commandManager = IRActionManager.getSingleton();
	
	public List<String> _messages = new ArrayList<String>();
	Context mContext = null;

	/**
	 * Filled by initEncryptionKey from the packaged asset; stays null if that read fails, and is
	 * then what getAuthKey and IRActionManager receive.
	 */
	private byte[] _encryptionKey = null;
	
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Index into allDevices; mRunnable restores it from the "selected" preference and getDevices
	 * clamps it to the last entry when the list shrinks.
	 */
	int selected = 0;
	ImageButton switchButton = null;
	/**
	 * The toggle only ever stores 0 or 1, and a stored 2 is turned into 1 when the view is
	 * created.
	 */
	int switchMode = 1; // 0 for number,1 for complex,2 for simple
	
	TextView tv;
	TextView tvCount;
	private SharedPreferences prefs;
	private SharedPreferences.Editor mEditor;
	
	private ArrayList<IDevice> allDevices=new ArrayList<IDevice>();
	/**
	 * Maps an air-conditioner state type to the TextView that shows it; filled in the
	 * air-conditioner branch of attachSelectDevice, where three types share the temperature view.
	 */
	private Hashtable<Integer, TextView> _statesList= new  Hashtable<Integer, TextView>();
	
	/**
	 * Kept so handleAirConDeviceStates can tell the temperature view apart from the other entries
	 * of _statesList and format it differently.
	 */
	private TextView _txStateTemperature = null;
	private TextView _txStateTempUnit = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity().getBaseContext();
		Intent mIntent = new Intent(mContext,QuicksetSampleApplication.class);
		mContext.startService(mIntent);
	}
	
	
	/**
	 * getAuthKey Base64-encodes _encryptionKey through CallerHelper; its only caller is the
	 * default-device creation in bindIControl.
	 */
	private CallerHelper _authenticator = new CallerHelper();
	private String getAuthKey() {
		return _authenticator.getEncryptedStringBase64(_encryptionKey);
	}


	/**
	 * Posted 100 ms after onResume and re-posted by bindIControl while the service is not ready.
	 * selected is read first so getDevices can clamp it, and binding runs before
	 * attachSelectDevice because the latter indexes _devices and allDevices; while nothing is
	 * loaded, attachSelectDevice returns at its empty check.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			//retrieve the selcted remote control from sharedPreferences and bind to service again
			selected = prefs.getInt("selected", 0);
			bindIControl();
			startCommandThread();
			attachSelectDevice();
		}
	};
	
	View v;
	ImageButton addButton;	
	LinearLayout addLayout;
	HmctBottomLayout layout;
	Vibrator mVibrator;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_handler = new Handler();
		
		initEncryptionKey();
		
		_commandManager = new IRActionManager(_encryptionKey);

		prefs = getActivity().getSharedPreferences("selectedRC",
				Context.MODE_PRIVATE);
		
		// Inflates the fragment layout through a context themed with the dialog theme from
		// VisionUtils, while the framework-supplied inflater is only stored in mLayoutInflater.
		Context mContex = new ContextThemeWrapper(getActivity().getBaseContext(), VisionUtils.getHmctDialogTheme());
		LayoutInflater mInflater = LayoutInflater.from(mContex);
		mLayoutInflater = inflater;
		v = mInflater.inflate(R.layout.layout_fragemnt_remote, container, false);
		
		//initialize the remote control name textview
		tvCount =(TextView)v.findViewById(R.id.tvCount);
		// The add button opens the DeviceType activity, the same target as bottom-menu item 1.
		addButton=(ImageButton)v.findViewById(R.id.add);
		switchButton=(ImageButton)v.findViewById(R.id.switchMode);
		addLayout=(LinearLayout)v.findViewById(R.id.addlayout);
		addButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Activity mactivity = getActivity();
				Intent it= new Intent(mactivity,DeviceType.class);
				startActivity(it);
			}
			
		});
		
		// the simple layout is no longer offered, fall back to complex
		switchMode = getActivity().getSharedPreferences("selectedRC", Context.MODE_PRIVATE).getInt("switchMode", 1); 
		if(switchMode==2){
			switchMode=1;
		}
		// The icon shows the mode the next tap switches to: in full mode 1 the number icon
		// appears, in number mode 0 the full-layout icon appears.
		if(switchMode==1){
			switchButton.setBackgroundResource(R.drawable.switch_number);
		}else{
			switchButton.setBackgroundResource(R.drawable.switch_complex);
		}
		switchButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				// Reads the persisted mode instead of the field, flips 0 to 1 or anything else to
				// 0, stores it with apply and swaps the icon; for a stored 1 the result is mode 0
				// with the switch_complex drawable.
				switchMode = getActivity().getSharedPreferences("selectedRC", Context.MODE_PRIVATE).getInt("switchMode", 1); 
				mEditor=prefs.edit();
				if(switchMode==0){
					// switch to complex
						switchMode=1;
						mEditor.putInt("switchMode", 1).apply();
						switchButton.setBackgroundResource(R.drawable.switch_number);
				}else{
					//switch to number
					switchMode=0;
					mEditor.putInt("switchMode", 0).apply();
					switchButton.setBackgroundResource(R.drawable.switch_complex);
				
				}
			   // Rebuilds the panel for the current device so the new mode takes effect at once;
			   // for non-TV devices the mode is ignored.
			   attachSelectDevice();
			  
				
			}
			
		});
	
		// Used by sendIrFunction and sendVidaaCode for a 100 ms buzz whenever the "vibrate"
		// preference is true, which is its default.
		mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);;
				// A touch on the root view sends message 4009 to Fly2TVActivity's static handler
				// when one exists; returning false keeps the touch flowing to the normal view
				// handling.
				v.setOnTouchListener(new OnTouchListener() 
				{
					
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						
						if (Fly2TVActivity.mPopHandler !=null)
						{
							Fly2TVActivity.mPopHandler
							.sendEmptyMessage(4009);
						}
						
						return false;
					}
				});
		
		// Bottom menu items carry ids 1, 3 and 4, which the listener maps to the DeviceType,
		// RemoteControlList and RCSettingActivity screens.
		layout=(HmctBottomLayout)v.findViewById(R.id.softButton);
		
		ArrayList<MenuItem>arrayList =new ArrayList<MenuItem>();
		arrayList.add(new MenuItem(this.getResources().getString(R.string.bottom_add), this.getResources().getDrawable(R.drawable.ic_menu_add), 1));
		arrayList.add(new MenuItem(this.getResources().getString(R.string.bottom_list), this.getResources().getDrawable(R.drawable.ic_menu_more), 3));
		arrayList.add(new MenuItem(this.getResources().getString(R.string.bottom_setting), this.getResources().getDrawable(R.drawable.ic_menu_settings), 4));
		
		layout.setMenu(arrayList, 4, new OnMenuItemClickListener() {
			
			@Override
			public void OnMenuItemClick(MenuItem item) {
				// Separate if statements, but each item has a distinct id so one tap starts at
				// most one activity.
				if(item.id==1){
					Activity mactivity = getActivity();
					Intent it= new Intent(mactivity,DeviceType.class);
					startActivity(it);
				}
				if(item.id==3){
					Activity mactivity = getActivity();
					Intent it= new Intent(mactivity,RemoteControlList.class);
					startActivity(it);
				}
				if(item.id==4){
					Activity mactivity = getActivity();
					Intent it= new Intent(mactivity,RCSettingActivity.class);
					startActivity(it);
				}
				
			}
		});
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onResume() {
		super.onResume();
		_visible = true;
		
		//initialize the layouts to blank
		v.findViewById(R.id.aircondition).setVisibility(View.GONE);
		v.findViewById(R.id.tvsimple).setVisibility(View.GONE);
		v.findViewById(R.id.tvnumber).setVisibility(View.GONE);
		v.findViewById(R.id.tvcomplex).setVisibility(View.GONE);
		v.findViewById(R.id.dvd).setVisibility(View.GONE);
		v.findViewById(R.id.projector).setVisibility(View.GONE);
		
		tvCount.setText("");
		switchButton.setVisibility(View.GONE);
		_handler.postDelayed(mRunnable, 100);
		// Sends the same 4009 message as the root touch listener each time the fragment resumes.
		if (Fly2TVActivity.mPopHandler !=null)
		{
			Fly2TVActivity.mPopHandler
			.sendEmptyMessage(4009);
		}
	}

	@Override
	public void onPause() {
		// _visible goes false first so service notifications stop being acted on, then the pending
		// runnable is removed so no bind happens after pause, then the callback is unregistered
		// and the command thread stopped.
		super.onPause();
		_visible = false;
		_handler.removeCallbacks(mRunnable);
		unbindIControl();
		
		stopCommandThread();
	}


	/**
	 * Registers for device changes, reloads the device list and name, and for a selected air
	 * conditioner asks the service to report its state to _ACStateChanges. On the first run,
	 * marked by the absence of "firsttime", it also creates a TV device and stores its id under
	 * "firstid".
	 */
	private void bindIControl() {
		_control = QuicksetSampleApplication.getControl();
		if(_control != null) {
			try {
				prefs = getActivity().getSharedPreferences("selectedRC",Context.MODE_PRIVATE);
				
				//Read the first-time-to-use of this application value from SharedPreferences
				if(!prefs.contains("firsttime")) {
					//创建一个默认的TV remote control here
					IDevice d;
					
					try {
							// "firsttime" is written only after createDevice returns, so a
							// RemoteException leaves the flag unset and the creation is tried
							// again on the next bind.
							d = QuicksetSampleApplication.getSetup().createDevice(QuicksetSampleApplication.getSession(), getAuthKey(), "TV", "Hisense", "智能电视");
							prefs.edit().putBoolean("firsttime", true).apply();
							// attachSelectDevice compares each device id with this stored value to
							// decide whether to show the fixed raw-pattern panel.
							prefs.edit().putInt("firstid", ((Device)d).Id).apply();
						} 
					catch (RemoteException e) 
						{
							e.printStackTrace();
						}				
				}
				
				// Registered before the list is read so that later changes in the service arrive
				// through devicesChanged.
				_control.registerCallback(_controlCallback);
				getDevices();
				readDevices();
				
				// A selected index past the regular devices means an air conditioner is chosen,
				// and getDevices has already pointed _selectedACDevice at it; with 2 regular
				// devices and selected 2, ACdevices[0] is activated.
				if(ACdevices.length!=0 && selected >= _devices.length) {
					_control.activeAirConDevice(_selectedACDevice.Id, _ACStateChanges);
				}
			}
			catch(RemoteException e) {
				e.printStackTrace();
			}
		}
		else {
			// Retries every 100 ms by re-running the whole runnable, so selection, binding and
			// layout all repeat until the service hands out a control.
			_handler.postDelayed(mRunnable, 100);
		}
	}

	private void unbindIControl() {
		// Fetches the control again rather than reusing the field, so the callback is removed from
		// whatever instance the service currently hands out.
		_control = QuicksetSampleApplication.getControl();
		
		if(_control != null) {
			try {
				_control.unregisterCallback(_controlCallback);
			}
			catch(RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Sends a stored integer pattern directly through _control.transmit with 38000 as the first
	 * argument, bypassing the command queue, then buzzes if "vibrate" is set and logs the numeric
	 * result and its ResultCode text. Any exception, a missing control included, is only printed.
	 */
	private void sendVidaaCode(int[] data) {
		
    	try {
    		int result = _control.transmit(38000, data);
    		boolean vib = prefs.getBoolean("vibrate", true);
    		if(vib)
    		{
    			mVibrator.vibrate(100);
    		}

    		Log.d("QuicksetSampleApplication", "Send IR Pattern: " + result + " - " + ResultCode.getString(result));
    	}
    	catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
	
	/**
	 * Chooses and wires the panel for allDevices[selected]. The default device is tested first, so
	 * it always gets the fixed panel whatever its type; otherwise the type name picks TV/STB,
	 * DVD/Audio, Projector or Air Conditioner, and any other type leaves the panels as onResume or
	 * the previous call left them.
	 */
	private void attachSelectDevice() {
		if(allDevices==null || allDevices.size()==0){ // if no remote control
			return;
		}
		Device mDevice=null;
		AirConDevice mAcDevice=null;
		
		// Only the field for the current partition is updated; the other keeps its old value.
		if(selected<_devices.length){// if selection is regular device
			mDevice = _devices[selected];
			_selectedDevice = _devices[selected];
		}else{
			mAcDevice=ACdevices[selected-_devices.length];
			_selectedACDevice=ACdevices[selected-_devices.length];
		}
		// Type name and id come from allDevices at the same index, which works because allDevices
		// lists regular devices before air conditioners, matching the partition above.
		String DeviceTypeName = allDevices.get(selected).getDeviceTypeName();
		int DeviceId=allDevices.get(selected).getId();
		
		
		int firstid =prefs.getInt("firstid", 0);
		// Default-device branch: the tvsimple panel is shown with every button enabled, since the
		// stored patterns do not depend on the device's reported functions.
		if(DeviceId==firstid){
			LinearLayout layout;
			
			Button volumeadd; 
			Button volumereduce; 
			Button power; 
			Button input; 
			Button channeladd; 
			Button channelreduce; 
			
			ImageButton red;
			ImageButton green;
			ImageButton yellow;
			ImageButton blue;
			ImageButton menu;
			ImageButton home;
			ImageButton mute;
			ImageButton last;
			ImageButton back;
			Button ok;
			ImageButton crossup;
			ImageButton crossdown;
			ImageButton crossleft;
			ImageButton crossright;
			
			LinearLayout crossupLin;
			LinearLayout crossdownLin;
			LinearLayout crossleftLin;
			LinearLayout crossrightLin;
			// INVISIBLE keeps the switch button's space in the layout while hiding it, unlike GONE
			// used for whole panels.
			switchButton.setVisibility(View.INVISIBLE);
			
			v.findViewById(R.id.dvd).setVisibility(View.GONE);
			v.findViewById(R.id.projector).setVisibility(View.GONE);
			v.findViewById(R.id.aircondition).setVisibility(View.GONE);
			
			//initialize the simple layout
			layout=(LinearLayout)v.findViewById(R.id.tvsimple);
			v.findViewById(R.id.tvnumber).setVisibility(View.GONE);
			v.findViewById(R.id.tvcomplex).setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
	
			volumeadd = (Button)layout.findViewById(R.id.volumeadd);
			volumereduce = (Button)layout.findViewById(R.id.volumereduce);
			power = (Button)layout.findViewById(R.id.power);
			input = (Button)layout.findViewById(R.id.input);
			channeladd = (Button)layout.findViewById(R.id.channeladd);
			channelreduce = (Button)layout.findViewById(R.id.channelreduce);
			
			red=(ImageButton)layout.findViewById(R.id.red);
			green=(ImageButton)layout.findViewById(R.id.green);
			yellow=(ImageButton)layout.findViewById(R.id.yellow);
			blue=(ImageButton)layout.findViewById(R.id.blue);
			menu=(ImageButton)layout.findViewById(R.id.menu);
			home=(ImageButton)layout.findViewById(R.id.home);
			mute=(ImageButton)layout.findViewById(R.id.mute);
			last=(ImageButton)layout.findViewById(R.id.last);
			back=(ImageButton)layout.findViewById(R.id.back);
			ok=(Button)layout.findViewById(R.id.ok);
			crossup=(ImageButton)layout.findViewById(R.id.crossup);
			crossdown=(ImageButton)layout.findViewById(R.id.crossdown);
			crossleft=(ImageButton)layout.findViewById(R.id.crossleft);
			crossright=(ImageButton)layout.findViewById(R.id.crossright);

			crossupLin=(LinearLayout)layout.findViewById(R.id.crossup_lin);
			crossdownLin=(LinearLayout)layout.findViewById(R.id.crossdown_lin);
			crossleftLin=(LinearLayout)layout.findViewById(R.id.crossleft_lin);
			crossrightLin=(LinearLayout)layout.findViewById(R.id.crossright_lin);
			
			
			volumeadd.setEnabled(true);
			volumereduce.setEnabled(true);
			power.setEnabled(true);
			input.setEnabled(true);
			channeladd.setEnabled(true);
			channelreduce.setEnabled(true);
			
			red.setEnabled(true);
			green.setEnabled(true);
			yellow.setEnabled(true);
			blue.setEnabled(true);
			menu.setEnabled(true);
			home.setEnabled(true);
			mute.setEnabled(true);
			last.setEnabled(true);
			back.setEnabled(true);
			ok.setEnabled(true);
			crossup.setEnabled(true);
			crossdown.setEnabled(true);
			crossleft.setEnabled(true);
			crossright.setEnabled(true);
			
			crossupLin.setEnabled(true);
			crossdownLin.setEnabled(true);
			crossleftLin.setEnabled(true);
			crossrightLin.setEnabled(true);
			
			// Final so the anonymous listeners below can capture it; a new one is made on every
			// rebuild of this panel.
			final HisenseKey Key=new HisenseKey();
			// These use click listeners, so each tap sends one complete pattern and no stop
			// command follows, unlike the touch-driven buttons of the other panels.
			power.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.Power);
				}
				
			});
			volumeadd.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.volumeadd);
				}
				
			});
			volumereduce.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.volumereduce);

				}
				
			});
			input.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.input);
				}
				
			});
			channeladd.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.channeladd);
				}
				
			});
			channelreduce.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.channelreduce);
				}
				
			});
			
			menu.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.menu);
				}
				
			});
			
			home.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.home);
				}
				
			});
			
			mute.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.mute);
				}
				
			});
			
			last.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.last);
				}
				
			});
			
			back.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.back);
				}
				
			});
			
			ok.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.ok);
				}
				
			});
			
			crossup.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.crossup);
				}
				
			});
			
			crossdown.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.crossdown);
				}
				
			});
			
			crossleft.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.crossleft);
				}
				
			});
			
			crossright.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.crossright);
				}
				
			});
			
			
		}
		// 根据设备类型 选择不同的布局；
		else if(DeviceTypeName.equals("TV")||DeviceTypeName.equals("STB")){
			// TV and STB share one branch whose panel depends on switchMode; each sub-panel first
			// disables all its buttons and then re-enables only those whose name appears among the
			// device's key functions.
			LinearLayout layout;
			
			Button volumeadd; 
			Button volumereduce; 
			Button power; 
			Button input; 
			Button channeladd; 
			Button channelreduce; 
			
			
			switchButton.setVisibility(View.VISIBLE);
			
			v.findViewById(R.id.dvd).setVisibility(View.GONE);
			v.findViewById(R.id.projector).setVisibility(View.GONE);
			v.findViewById(R.id.aircondition).setVisibility(View.GONE);
			// In each sub-panel a button whose function the device lacks stays disabled and has no
			// listener; a device that reports only "Power" and "Volume +" leaves the other four
			// buttons greyed out.
			if(switchMode==2){// if it is simple remote control
				//initialize the simple layout
				layout=(LinearLayout)v.findViewById(R.id.tvsimple);
				v.findViewById(R.id.tvnumber).setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				v.findViewById(R.id.tvcomplex).setVisibility(View.GONE);
				
				
				volumeadd = (Button)layout.findViewById(R.id.volumeadd);
				volumereduce= (Button)layout.findViewById(R.id.volumereduce);
				power= (Button)layout.findViewById(R.id.power);
				input= (Button)layout.findViewById(R.id.input);
				channeladd= (Button)layout.findViewById(R.id.channeladd);
				channelreduce= (Button)layout.findViewById(R.id.channelreduce);
				
				volumeadd.setEnabled(false);
				volumereduce.setEnabled(false);
				power.setEnabled(false);
				input.setEnabled(false);
				channeladd.setEnabled(false);
				channelreduce.setEnabled(false);
				
				// Names are matched exactly and case-sensitively against fixed strings; unmatched
				// functions are skipped, and if two functions carry the same name the later one's
				// id overwrites the tag.
				for(int i = 0; i < mDevice.KeyFunctions.size(); i++)
				{
					IRFunction mirf = mDevice.KeyFunctions.get(i);
					
					Button button = null;
					
					if(mirf.Name.equals("Volume +")) {
						button = volumeadd;
					}
					else if(mirf.Name.equals("Volume -")) {
						button = volumereduce;
					}
					else if(mirf.Name.equals("Power")) {
						button = power;
					}
					else if(mirf.Name.equals("Input")) {
						button = input;
					}
					else if(mirf.Name.equals("Channel +")) {
						button = channeladd;
					}
					else if(mirf.Name.equals("Channel -")) {
						button = channelreduce;
					}
					
					if(button != null) {
						button.setEnabled(true);
						// The function id is stored in the tag and read back when touched, so the
						// same listener code serves every button.
						button.setTag(Integer.valueOf(mirf.Id));
						
						// Touch down queues a start command and up, cancel or outside queues a
						// stop, so the device sees the key held for as long as the finger stays
						// down; returning false still lets the button run its own pressed and
						// click handling.
						button.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
				
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								return false;
							}
						});
					}
				}				
			}
			else if(switchMode==0){
				//initialize the number layout
				layout=(LinearLayout)v.findViewById(R.id.tvnumber);
				layout.setVisibility(View.VISIBLE);
				v.findViewById(R.id.tvsimple).setVisibility(View.GONE);
				v.findViewById(R.id.tvcomplex).setVisibility(View.GONE);
				
				
				volumeadd = (Button)layout.findViewById(R.id.volumeadd);
				volumereduce= (Button)layout.findViewById(R.id.volumereduce);
				power= (Button)layout.findViewById(R.id.power);
				input= (Button)layout.findViewById(R.id.input);
				channeladd= (Button)layout.findViewById(R.id.channeladd);
				channelreduce= (Button)layout.findViewById(R.id.channelreduce);
				
				Button digit1;
				Button digit2;
				Button digit3;
				Button digit4;
				Button digit5;
				Button digit6;
				Button digit7;
				Button digit8;
				Button digit9;
				Button digit0;
				ImageButton mute;
				ImageButton back;

				digit1=(Button)layout.findViewById(R.id.digit1);
				digit2=(Button)layout.findViewById(R.id.digit2);
				digit3=(Button)layout.findViewById(R.id.digit3);
				digit4=(Button)layout.findViewById(R.id.digit4);
				digit5=(Button)layout.findViewById(R.id.digit5);
				digit6=(Button)layout.findViewById(R.id.digit6);
				digit7=(Button)layout.findViewById(R.id.digit7);
				digit8=(Button)layout.findViewById(R.id.digit8);
				digit9=(Button)layout.findViewById(R.id.digit9);
				digit0=(Button)layout.findViewById(R.id.digit0);
				mute=(ImageButton)layout.findViewById(R.id.mute);
				back=(ImageButton)layout.findViewById(R.id.back);
				
				
				
				volumeadd.setEnabled(false);
				volumereduce.setEnabled(false);
				power.setEnabled(false);
				input.setEnabled(false);
				channeladd.setEnabled(false);
				channelreduce.setEnabled(false);
				
				digit1.setEnabled(false);
				digit2.setEnabled(false);
				digit3.setEnabled(false);
				digit4.setEnabled(false);
				digit5.setEnabled(false);
				digit6.setEnabled(false);
				digit7.setEnabled(false);
				digit8.setEnabled(false);
				digit9.setEnabled(false);
				digit0.setEnabled(false);
				mute.setEnabled(false);
				back.setEnabled(false);
		
				
				// Same matching scheme as above, with digits mapped by names such as "Digit 1" and
				// the two image buttons taking their own variable so both kinds can be wired by
				// one pass.
				for(int i = 0; i < mDevice.KeyFunctions.size(); i++)
				{
					IRFunction mirf = mDevice.KeyFunctions.get(i);
					
					Button button = null;
					ImageButton imgButton = null;
					if(mirf.Name.equals("Volume +")) {
						button = volumeadd;
					}
					else if(mirf.Name.equals("Volume -")) {
						button = volumereduce;
					}
					else if(mirf.Name.equals("Power")) {
						button = power;
					}
					else if(mirf.Name.equals("Input")) {
						button = input;
					}
					else if(mirf.Name.equals("Channel +")) {
						button = channeladd;
					}
					else if(mirf.Name.equals("Channel -")) {
						button = channelreduce;
					}
					else if(mirf.Name.equals("Digit 1")) {
						button = digit1;
					}
					else if(mirf.Name.equals("Digit 2")) {
						button = digit2;
					}
					else if(mirf.Name.equals("Digit 3")) {
						button = digit3;
					}
					else if(mirf.Name.equals("Digit 4")) {
						button = digit4;
					}
					else if(mirf.Name.equals("Digit 5")) {
						button = digit5;
					}
					else if(mirf.Name.equals("Digit 6")) {
						button = digit6;
					}
					else if(mirf.Name.equals("Digit 7")) {
						button = digit7;
					}
					else if(mirf.Name.equals("Digit 8")) {
						button = digit8;
					}
					else if(mirf.Name.equals("Digit 9")) {
						button = digit9;
					}
					else if(mirf.Name.equals("Digit 0")) {
						button = digit0;
					}
					else if(mirf.Name.equals("Mute")) {
						imgButton = mute;
					}
					else if(mirf.Name.equals("Back")) {
						imgButton = back;
					}
					if(button != null) {
						button.setEnabled(true);
						button.setTag(Integer.valueOf(mirf.Id));
						
						button.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
				
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								return false;
							}
						});
					}
					if(imgButton != null){
						imgButton.setEnabled(true);
						imgButton.setTag(Integer.valueOf(mirf.Id));
						imgButton.setOnTouchListener(new View.OnTouchListener(){
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch(event.getAction()){
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
									
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								return false;
							}
						});
					}
				}
			}else if(switchMode==1){
				// Full sub-panel (mode 1): colour keys, menu, home, mute, last, back, OK and a
				// cursor cross in addition to the six shared buttons.
				ImageButton red;
				ImageButton green;
				ImageButton yellow;
				ImageButton blue;
				ImageButton menu;
				ImageButton home;
				ImageButton mute;
				ImageButton last;
				ImageButton back;
				Button ok;
				ImageButton crossup;
				ImageButton crossdown;
				ImageButton crossleft;
				ImageButton crossright;

				LinearLayout crossupLin;
				LinearLayout crossdownLin;
				LinearLayout crossleftLin;
				LinearLayout crossrightLin;

				//initialize the complex layout
				layout=(LinearLayout)v.findViewById(R.id.tvcomplex);
				v.findViewById(R.id.tvnumber).setVisibility(View.GONE);
				v.findViewById(R.id.tvsimple).setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				
				volumeadd = (Button)layout.findViewById(R.id.volumeadd);
				volumereduce = (Button)layout.findViewById(R.id.volumereduce);
				power = (Button)layout.findViewById(R.id.power);
				input = (Button)layout.findViewById(R.id.input);
				channeladd = (Button)layout.findViewById(R.id.channeladd);
				channelreduce = (Button)layout.findViewById(R.id.channelreduce);
				
				red=(ImageButton)layout.findViewById(R.id.red);
				green=(ImageButton)layout.findViewById(R.id.green);
				yellow=(ImageButton)layout.findViewById(R.id.yellow);
				blue=(ImageButton)layout.findViewById(R.id.blue);
				menu=(ImageButton)layout.findViewById(R.id.menu);
				home=(ImageButton)layout.findViewById(R.id.home);
				mute=(ImageButton)layout.findViewById(R.id.mute);
				last=(ImageButton)layout.findViewById(R.id.last);
				back=(ImageButton)layout.findViewById(R.id.back);
				ok=(Button)layout.findViewById(R.id.ok);
				crossup=(ImageButton)layout.findViewById(R.id.crossup);
				crossdown=(ImageButton)layout.findViewById(R.id.crossdown);
				crossleft=(ImageButton)layout.findViewById(R.id.crossleft);
				crossright=(ImageButton)layout.findViewById(R.id.crossright);

				crossupLin=(LinearLayout)layout.findViewById(R.id.crossup_lin);
				crossdownLin=(LinearLayout)layout.findViewById(R.id.crossdown_lin);
				crossleftLin=(LinearLayout)layout.findViewById(R.id.crossleft_lin);
				crossrightLin=(LinearLayout)layout.findViewById(R.id.crossright_lin);
			
			
				volumeadd.setEnabled(false);
				volumereduce.setEnabled(false);
				power.setEnabled(false);
				input.setEnabled(false);
				channeladd.setEnabled(false);
				channelreduce.setEnabled(false);
				
				red.setEnabled(false);
				green.setEnabled(false);
				yellow.setEnabled(false);
				blue.setEnabled(false);
				menu.setEnabled(false);
				home.setEnabled(false);
				mute.setEnabled(false);
				last.setEnabled(false);
				back.setEnabled(false);
				ok.setEnabled(false);
				crossup.setEnabled(false);
				crossdown.setEnabled(false);
				crossleft.setEnabled(false);
				crossright.setEnabled(false);
				
				crossupLin.setEnabled(false);
				crossdownLin.setEnabled(false);
				crossleftLin.setEnabled(false);
				crossrightLin.setEnabled(false);
			
				for(int i = 0; i < mDevice.KeyFunctions.size(); i++)
				{
					IRFunction mirf = mDevice.KeyFunctions.get(i);
					
					Button button = null;
					ImageButton imgButton = null;
					LinearLayout linLayout = null;
					if(mirf.Name.equals("Volume +")) {
						button = volumeadd;
					}
					else if(mirf.Name.equals("Volume -")) {
						button = volumereduce;
					}
					else if(mirf.Name.equals("Power")) {
						button = power;
					}
					else if(mirf.Name.equals("Input")) {
						button = input;
					}
					else if(mirf.Name.equals("Channel +")) {
						button = channeladd;
					}
					else if(mirf.Name.equals("Channel -")) {
						button = channelreduce;
					}
					else if(mirf.Name.equals("Red")) {
						imgButton = red;
					}
					else if(mirf.Name.equals("Green")) {
						imgButton = green;
					}
					else if(mirf.Name.equals("Yellow")) {
						imgButton = yellow;
					}
					else if(mirf.Name.equals("Blue")) {
						imgButton = blue;
					}
					else if(mirf.Name.equals("Menu")) {
						imgButton = menu;
					}
					else if(mirf.Name.equals("Home")) {
						imgButton = home;
					}
					else if(mirf.Name.equals("Mute")) {
						imgButton = mute;
					}
					else if(mirf.Name.equals("Last")) {
						imgButton = last;
					}
					else if(mirf.Name.equals("Back")) {
						imgButton = back;
					}
					else if(mirf.Name.equals("Menu Select (OK)")) {
						button = ok;
					}
					else if(mirf.Name.equals("Cursor Up")) {
						// Each cursor key wires both its image and its surrounding LinearLayout
						// with the same function id, so touching anywhere in the larger area sends
						// the key.
						imgButton = crossup;
						linLayout = crossupLin;
					}
					else if(mirf.Name.equals("Cursor Down")) {
						imgButton = crossdown;
						linLayout=crossdownLin;
					}
					else if(mirf.Name.equals("Cursor Left")) {
						imgButton = crossleft;
						linLayout=crossleftLin;
					}
					else if(mirf.Name.equals("Cursor Right")) {
						imgButton = crossright;
						linLayout=crossrightLin;
					}
					
					if(button != null) {
						button.setEnabled(true);
						button.setTag(Integer.valueOf(mirf.Id));
						
						button.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
				
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								return false;
							}
						});
					}
					if(imgButton != null) {
						imgButton.setEnabled(true);
						imgButton.setTag(Integer.valueOf(mirf.Id));
						
						imgButton.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
				
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								return false;
							}
						});
					}
					if(linLayout != null){
						linLayout.setEnabled(true);
						linLayout.setTag(Integer.valueOf(mirf.Id));
						
						linLayout.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
				
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								// Returning true here matters: a plain LinearLayout is not
								// clickable, so if it declined the down event Android would not
								// deliver the matching up event and stopIrFunction would never be
								// queued.
								return true;
							}
						});
					}
				}
				
			}
		
		}
		else if(DeviceTypeName.equals("DVD")||DeviceTypeName.equals("Audio")){
			// DVD and Audio devices share a panel with transport keys (rewind, play/pause, fast
			// forward, skip, stop) alongside volume, power, menu, OK and the cursor cross.
			LinearLayout layout;
			Button volumeadd; 
			Button volumereduce; 
			Button power; 
			
			ImageButton menu;
			ImageButton mute;
			ImageButton last;
			ImageButton back;
			Button ok;
			ImageButton crossup;
			ImageButton crossdown;
			ImageButton crossleft;
			ImageButton crossright;
			
			LinearLayout crossupLin;
			LinearLayout crossdownLin;
			LinearLayout crossleftLin;
			LinearLayout crossrightLin;
		
			ImageButton rewind;
			ImageButton playpause;
			ImageButton fastforward;
			ImageButton skipreverse;
			ImageButton stop;
			ImageButton skipforward;
			
			switchButton.setVisibility(View.INVISIBLE);
			
			//initialize the dvd layout
			layout=(LinearLayout)v.findViewById(R.id.dvd);
				layout.setVisibility(View.VISIBLE);
				v.findViewById(R.id.tvsimple).setVisibility(View.GONE);
				v.findViewById(R.id.tvnumber).setVisibility(View.GONE);
				v.findViewById(R.id.tvcomplex).setVisibility(View.GONE);
				v.findViewById(R.id.projector).setVisibility(View.GONE);
				v.findViewById(R.id.aircondition).setVisibility(View.GONE);
				
				volumeadd = (Button)layout.findViewById(R.id.volumeadd);
				volumereduce = (Button)layout.findViewById(R.id.volumereduce);
				power = (Button)layout.findViewById(R.id.power);
				
				menu=(ImageButton)layout.findViewById(R.id.menu);
				mute=(ImageButton)layout.findViewById(R.id.mute);
				last=(ImageButton)layout.findViewById(R.id.last);
				back=(ImageButton)layout.findViewById(R.id.back);
				ok=(Button)layout.findViewById(R.id.ok);
				crossup=(ImageButton)layout.findViewById(R.id.crossup);
				crossdown=(ImageButton)layout.findViewById(R.id.crossdown);
				crossleft=(ImageButton)layout.findViewById(R.id.crossleft);
				crossright=(ImageButton)layout.findViewById(R.id.crossright);

				crossupLin=(LinearLayout)layout.findViewById(R.id.crossup_lin);
				crossdownLin=(LinearLayout)layout.findViewById(R.id.crossdown_lin);
				crossleftLin=(LinearLayout)layout.findViewById(R.id.crossleft_lin);
				crossrightLin=(LinearLayout)layout.findViewById(R.id.crossright_lin);
				
				rewind=(ImageButton)layout.findViewById(R.id.rewind);
				playpause=(ImageButton)layout.findViewById(R.id.playpause);
				fastforward=(ImageButton)layout.findViewById(R.id.fastforward);
				skipreverse=(ImageButton)layout.findViewById(R.id.skipreverse);
				stop=(ImageButton)layout.findViewById(R.id.stop);
				skipforward=(ImageButton)layout.findViewById(R.id.skipforward);
				
				volumeadd.setEnabled(false);
				volumereduce.setEnabled(false);
				power.setEnabled(false);

				menu.setEnabled(false);
				mute.setEnabled(false);
				last.setEnabled(false);
				back.setEnabled(false);
				ok.setEnabled(false);
				crossup.setEnabled(false);
				crossdown.setEnabled(false);
				crossleft.setEnabled(false);
				crossright.setEnabled(false);
				
				crossupLin.setEnabled(false);
				crossdownLin.setEnabled(false);
				crossleftLin.setEnabled(false);
				crossrightLin.setEnabled(false);
			

				rewind.setEnabled(false);
				playpause.setEnabled(false);
				fastforward.setEnabled(false);
				skipreverse.setEnabled(false);
				stop.setEnabled(false);
				skipforward.setEnabled(false);
				
				
				// Same name-matching loop; functions such as "Input" are ignored here because this
				// panel has no button for them.
				for(int i = 0; i < mDevice.KeyFunctions.size(); i++)
				{
					IRFunction mirf = mDevice.KeyFunctions.get(i);
					
					Button button = null;
					ImageButton imgButton = null;
					LinearLayout linLayout = null;
					if(mirf.Name.equals("Volume +")) {
						button = volumeadd;
					}
					else if(mirf.Name.equals("Volume -")) {
						button = volumereduce;
					}
					else if(mirf.Name.equals("Power")) {
						button = power;
					}
					else if(mirf.Name.equals("Menu")) {
						imgButton = menu;
					}
					else if(mirf.Name.equals("Mute")) {
						imgButton = mute;
					}
					else if(mirf.Name.equals("Last")) {
						imgButton = last;
					}
					else if(mirf.Name.equals("Back")) {
						imgButton = back;
					}
					
					else if(mirf.Name.equals("Menu Select (OK)")) {
						button = ok;
					}
					else if(mirf.Name.equals("Cursor Up")) {
						imgButton = crossup;
						linLayout = crossupLin;
					}
					else if(mirf.Name.equals("Cursor Down")) {
						imgButton = crossdown;
						linLayout=crossdownLin;
					}
					else if(mirf.Name.equals("Cursor Left")) {
						imgButton = crossleft;
						linLayout=crossleftLin;
					}
					else if(mirf.Name.equals("Cursor Right")) {
						imgButton = crossright;
						linLayout=crossrightLin;
					}
					

					else if(mirf.Name.equals("Rewind")) {
						imgButton = rewind;
					}
					else if(mirf.Name.equals("Play/Pause")) {
						imgButton = playpause;
					}
					else if(mirf.Name.equals("Fast Forward")) {
						imgButton = fastforward;
					}
					else if(mirf.Name.equals("Skip Reverse")) {
						imgButton = skipreverse;
					}
					else if(mirf.Name.equals("Stop")) {
						imgButton = stop;
					}
					else if(mirf.Name.equals("Skip Forward")) {
						imgButton = skipforward;
					}
					
				
					if(button != null) {
						button.setEnabled(true);
						button.setTag(Integer.valueOf(mirf.Id));
						
						button.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
				
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								return false;
							}
						});
					}
					if(imgButton != null) {
						imgButton.setEnabled(true);
						imgButton.setTag(Integer.valueOf(mirf.Id));
						
						imgButton.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
				
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								return false;
							}
						});
					}
					if(linLayout != null){
						linLayout.setEnabled(true);
						linLayout.setTag(Integer.valueOf(mirf.Id));
						
						linLayout.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
				
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								return true;
							}
						});
					}
				
				}
			
				
		}else if(DeviceTypeName.equals("Projector")){
			// Projector panel: adds blackscreen, auto adjust, screen size and keystone to the
			// common volume, power, input, menu and cursor keys.
			LinearLayout layout;
			Button volumeadd; 
			Button volumereduce; 
			Button power; 
			Button input; 
	
			
			ImageButton menu;
			ImageButton last;
			Button ok;
			ImageButton crossup;
			ImageButton crossdown;
			ImageButton crossleft;
			ImageButton crossright;
			
			LinearLayout crossupLin;
			LinearLayout crossdownLin;
			LinearLayout crossleftLin;
			LinearLayout crossrightLin;
				
			Button blackscreen; 
			Button autoadjust; 
			Button screensize; 
			Button keystone; 
	
			
			switchButton.setVisibility(View.INVISIBLE);
			
			//initialize the projector layout
			layout=(LinearLayout)v.findViewById(R.id.projector);
				v.findViewById(R.id.tvsimple).setVisibility(View.GONE);
				v.findViewById(R.id.tvnumber).setVisibility(View.GONE);
				v.findViewById(R.id.tvcomplex).setVisibility(View.GONE);
				v.findViewById(R.id.dvd).setVisibility(View.GONE);
				v.findViewById(R.id.aircondition).setVisibility(View.GONE);
				
				layout.setVisibility(View.VISIBLE);
				volumeadd = (Button)layout.findViewById(R.id.volumeadd);
				volumereduce = (Button)layout.findViewById(R.id.volumereduce);
				power = (Button)layout.findViewById(R.id.power);
				input = (Button)layout.findViewById(R.id.input);
				

				menu=(ImageButton)layout.findViewById(R.id.menu);
				last=(ImageButton)layout.findViewById(R.id.last);
				ok=(Button)layout.findViewById(R.id.ok);
				crossup=(ImageButton)layout.findViewById(R.id.crossup);
				crossdown=(ImageButton)layout.findViewById(R.id.crossdown);
				crossleft=(ImageButton)layout.findViewById(R.id.crossleft);
				crossright=(ImageButton)layout.findViewById(R.id.crossright);
				

				crossupLin=(LinearLayout)layout.findViewById(R.id.crossup_lin);
				crossdownLin=(LinearLayout)layout.findViewById(R.id.crossdown_lin);
				crossleftLin=(LinearLayout)layout.findViewById(R.id.crossleft_lin);
				crossrightLin=(LinearLayout)layout.findViewById(R.id.crossright_lin);
				

				blackscreen = (Button)layout.findViewById(R.id.blackscreen);
				autoadjust = (Button)layout.findViewById(R.id.autoadjust);
				screensize = (Button)layout.findViewById(R.id.screensize);
				keystone = (Button)layout.findViewById(R.id.keystone);
				
				volumeadd.setEnabled(false);
				volumereduce.setEnabled(false);
				power.setEnabled(false);
				input.setEnabled(false);

				menu.setEnabled(false);
				last.setEnabled(false);
				ok.setEnabled(false);
				crossup.setEnabled(false);
				crossdown.setEnabled(false);
				crossleft.setEnabled(false);
				crossright.setEnabled(false);
				
				crossupLin.setEnabled(false);
				crossdownLin.setEnabled(false);
				crossleftLin.setEnabled(false);
				crossrightLin.setEnabled(false);

				blackscreen.setEnabled(false);
				autoadjust.setEnabled(false);
				screensize.setEnabled(false);
				keystone.setEnabled(false);
				
				// Same matching loop as the other panels, with the four projector-only names
				// mapped to plain buttons.
				for(int i = 0; i < mDevice.KeyFunctions.size(); i++)
				{
					IRFunction mirf = mDevice.KeyFunctions.get(i);
					
					Button button = null;
					ImageButton imgButton = null;
					LinearLayout linLayout = null;
					if(mirf.Name.equals("Volume +")) {
						button = volumeadd;
					}
					else if(mirf.Name.equals("Volume -")) {
						button = volumereduce;
					}
					else if(mirf.Name.equals("Power")) {
						button = power;
					}
					else if(mirf.Name.equals("Input")) {
						button = input;
					}
					else if(mirf.Name.equals("Menu")) {
						imgButton = menu;
					}
					else if(mirf.Name.equals("Last")) {
						imgButton = last;
					}
					
					else if(mirf.Name.equals("Menu Select (OK)")) {
						button = ok;
					}
					else if(mirf.Name.equals("Cursor Up")) {
						imgButton = crossup;
						linLayout = crossupLin;
					}
					else if(mirf.Name.equals("Cursor Down")) {
						imgButton = crossdown;
						linLayout=crossdownLin;
					}
					else if(mirf.Name.equals("Cursor Left")) {
						imgButton = crossleft;
						linLayout=crossleftLin;
					}
					else if(mirf.Name.equals("Cursor Right")) {
						imgButton = crossright;
						linLayout=crossrightLin;
					}
					

					else if(mirf.Name.equals("Blackscreen")) {
						button = blackscreen;
					}
					else if(mirf.Name.equals("Auto Adjust")) {
						button = autoadjust;
					}
					else if(mirf.Name.equals("Screen Size")) {
						button = screensize;
					}
					else if(mirf.Name.equals("Keystone")) {
						button = keystone;
					}
				
					if(button != null) {
						button.setEnabled(true);
						button.setTag(Integer.valueOf(mirf.Id));
						
						button.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
				
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								return false;
							}
						});
					}
					if(imgButton != null) {
						imgButton.setEnabled(true);
						imgButton.setTag(Integer.valueOf(mirf.Id));
						
						imgButton.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
				
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								return false;
							}
						});
					}
					if(linLayout != null){
						linLayout.setEnabled(true);
						linLayout.setTag(Integer.valueOf(mirf.Id));
						
						linLayout.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
				
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								return true;
							}
						});
					}
				}
			
				
		}else if(DeviceTypeName.equals("Air Conditioner")){//air conditioner
			// Air-conditioner branch: registers the state text views for later callbacks, then
			// wires up to nine buttons by function name; they send through the same sendIrFunction
			// path, which picks _selectedACDevice because selected lies past the regular devices.
			LinearLayout layout;

			int i=0;
			
			
			
			switchButton.setVisibility(View.INVISIBLE);
			
			//initialize the air conditioner layout
			layout=(LinearLayout)v.findViewById(R.id.aircondition);
			
				 v.findViewById(R.id.tvsimple).setVisibility(View.GONE);
				 v.findViewById(R.id.tvnumber).setVisibility(View.GONE);
				 v.findViewById(R.id.tvcomplex).setVisibility(View.GONE);
				 v.findViewById(R.id.dvd).setVisibility(View.GONE);
				 v.findViewById(R.id.projector).setVisibility(View.GONE);
				 layout.setVisibility(View.VISIBLE);
				
				// Pairs StateTypeValues[i] with TextViewIds[i] and blanks each view; the loop
				// bound comes from StateTypeValues, so both arrays must keep the same length.
				for(i=0;i<StateTypeValues.length;i++){
					TextView txtView = (TextView)layout.findViewById(TextViewIds[i]);
					txtView.setText("");
					_statesList.put(StateTypeValues[i], txtView);
				}
				
				_txStateTemperature = (TextView)layout.findViewById(R.id.txACStateTempValue);
				_txStateTempUnit = (TextView)layout.findViewById(R.id.txACStateTempUnit);
				
				Button power;
				Button fanspeed;
				Button temperaturedown;
				Button mode;
				Button temperatureup;
				Button swingleftright;
				Button swingupdown;
				Button sleep;
				Button turbo;

				power = (Button)layout.findViewById(R.id.power);
				fanspeed = (Button)layout.findViewById(R.id.fanspeed);
				temperaturedown = (Button)layout.findViewById(R.id.temperaturedown);
				mode = (Button)layout.findViewById(R.id.mode);
				temperatureup = (Button)layout.findViewById(R.id.temperatureup);
				swingleftright = (Button)layout.findViewById(R.id.swingleftright);
				swingupdown=(Button)layout.findViewById(R.id.swingupdown);
				sleep=(Button)layout.findViewById(R.id.sleep);
				turbo=(Button)layout.findViewById(R.id.turbo);
				
				
				power.setEnabled(false);
				fanspeed.setEnabled(false);
				temperaturedown.setEnabled(false);
				mode.setEnabled(false);
				temperatureup.setEnabled(false);
				swingleftright.setEnabled(false);
				swingupdown.setEnabled(false);
				sleep.setEnabled(false);
				turbo.setEnabled(false);
			
				//then set each button according to the air conditioner key functions
				for(i=mAcDevice.AirConFunctions.size()-1;i>=0;i--){
					AirConFunction fn=mAcDevice.AirConFunctions.get(i);
					Button button = null;
					
					
					if(fn.Name.equals("Power")) {//power key
						//set the power key here;
						
						button = power;
					}
					else if(fn.Name.equals("Fan Speed")) {//fan speed
						//set the fan speed key here;
						
						button = fanspeed;
					}
					else if(fn.Name.equals("Mode")) {//mode key
						//set the mode key here;
						
						button = mode;
					}
					else if(fn.Name.equals("Temperature Up")) {//temperature up
						//set the temperature up key here;
						
						button = temperatureup;
					}
					else if(fn.Name.equals("Temperature Down")) {//temperature down
						//set the temperature down key here;
						
						button = temperaturedown;
					}
					else if(fn.Name.equals("Swing Left/Right")) {//swing left/right
						//set the swing left/right key here;
						
						button = swingleftright;
					}
					else if(fn.Name.equals("Swing Up/Down")) {//swing up/down
						//set the swing up/down key here;
						
						button = swingupdown;
					}
					else if(fn.Name.equals("Sleep")) {//sleep key
						//set the sleep key here;
						
						button = sleep;
					}
					else if(fn.Name.equals("Turbo")) {//turbo key
						//set the turbo key here;
						
						button = turbo;
					}
			
				
					// Only buttons matched above are enabled; the air conditioner's functions use
					// the same touch start and stop pattern as the other panels.
					if(button != null) {
						button.setEnabled(true);
						button.setTag(Integer.valueOf(fn.Id));
						
						button.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									sendIrFunction((Integer)v.getTag());
									break;
				
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
								case MotionEvent.ACTION_UP:
									stopIrFunction();
									break;
								}
								return false;
							}
						});
					}
					
				
				}
			
				
		}
		
	}
	
	/**
	 * Buzzes if "vibrate" is set, then queues a start command on _commandManager for the chosen
	 * device; the manager's thread, started by startCommandThread, is what works through the
	 * queue.
	 */
	private void sendIrFunction(int irfnid) {
		IRCommand c;

		boolean vib = prefs.getBoolean("vibrate", true);
		if(vib)
		{
			mVibrator.vibrate(100);
		}
	 
		// Uses the same partition test as attachSelectDevice, so the id comes from whichever
		// selected-device field matches the current index.
		if(selected<_devices.length){
			c = new IRCommand(_selectedDevice.Id, irfnid, false);
		}else{
			c = new IRCommand(_selectedACDevice.Id,irfnid,false);
		}
		
		_commandManager.addIRCommand(c);
	}
	/**
	 * Queued on release with function id 0 and the flag true, for the same device choice as
	 * sendIrFunction, so a held key is ended for that device.
	 */
	private void stopIrFunction() {
		IRCommand c;
		if(selected<_devices.length){
			c = new IRCommand(_selectedDevice.Id, 0, true);
		}else{
			c = new IRCommand(_selectedACDevice.Id,0,true);
		}
		
		_commandManager.addIRCommand(c);
	}
	
	/**
	 * Falls back to the singleton only when the field is null; normally it uses the keyed instance
	 * from onCreateView.
	 */
	private void startCommandThread() {
		if(_commandManager == null)
			_commandManager = IRActionManager.getSingleton();
		
		_commandManager.startManager();
	}
	
	/**
	 * Called from onPause so the manager is stopped while the fragment is not in front; mRunnable
	 * starts it again after the next resume.
	 */
	private void stopCommandThread() {
		_commandManager.stopManager();
	}

	/**
	 * Rebuilds allDevices as regular devices followed by air conditioners, with null arrays from
	 * the service turned into empty ones and any exception leaving all three lists empty. It then
	 * refreshes the names, toggles the add prompt, clamps selected and records DeviceID.
	 */
	private void getDevices() throws RemoteException {
		_devices = null;
		
		if(_control != null) {
			try {
				_devices = _control.getDevices();
				ACdevices=_control.getAirConDevices();
				if(_devices==null) _devices=new Device[0];
				if(ACdevices==null) ACdevices=new AirConDevice[0];
				allDevices.clear();
				allDevices.addAll(Arrays.asList(_devices));
				allDevices.addAll(Arrays.asList(ACdevices));
			} 
			catch(Exception e) {
				Log.e("QuicksetSampleApplication", e.toString());
				_devices = new Device[0];
				ACdevices = new AirConDevice[0];
				allDevices.clear();
			}
		}
		
		// Names are read after the try so they always mirror the current allDevices, empty list
		// included.
		_deviceNames = readDeviceNames(allDevices);
		
		
		// With no devices the add prompt is shown and selected and DeviceID are left as they were.
		if(allDevices.size()==0){//when there is no remote control
			addLayout.setVisibility(View.VISIBLE);
			
		}else{
			
			// Clamps an index that now points past the end; with selected 5 and only 3 devices it
			// becomes 2, the last entry.
			if(selected+1>allDevices.size()){
				selected=allDevices.size()-1;
			}
			addLayout.setVisibility(View.GONE);
			DeviceID=allDevices.get(selected).getId();
		}
		// Keeps _selectedACDevice in step with an air-conditioner selection before bindIControl
		// activates it.
		if(ACdevices.length!=0 && selected >= _devices.length) {
			_selectedACDevice = ACdevices[selected-_devices.length];
		}
	}
	/**
	 * Id of the selected entry, used by readDevices as the preferences key for a custom name.
	 */
	int DeviceID;
	
	/**
	 * Returns the names in list order, or null when the list itself is null.
	 */
	private String[] readDeviceNames(ArrayList<IDevice> Device) {
		String[] deviceNames = null;
		
		if(Device != null) {
			deviceNames = new String[Device.size()];
			
			for(int i = 0; i < Device.size(); i++) {
				deviceNames[i] = Device.get(i).getName();
			}
		}
		
		return deviceNames;
	}
	
	/**
	 * Shows the name stored under the device id as a string key, falling back to the device's own
	 * name; for DeviceID 12 the key is "12". Nothing is shown when there are no devices.
	 */
	private void readDevices() {
		if(_deviceNames.length > 0 && prefs != null) {
			String s = prefs.getString(DeviceID + "", _deviceNames[selected]);
			tvCount.setText(s);
		}
	}
	
	/**
	 * Reads the whole "publickey" asset into a buffer sized by available() and passes it through
	 * Scrambler.vencr; on an IOException _encryptionKey stays null.
	 */
	private void initEncryptionKey() {
		try {
			AssetManager assets = mContext.getAssets();
			InputStream is = assets.open("publickey");
			
			int size = is.available();
			byte[] buffer = new byte[size];
			
			is.read(buffer);
			is.close();
			
			_encryptionKey = Scrambler.vencr(buffer);

		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Blanks every registered state view, the temperature view among them, and the unit label
	 * before a fresh state list is drawn.
	 */
	private void clearAllStates(){
		for(TextView txtView : _statesList.values()){
			txtView.setText("");
		}
		_txStateTempUnit.setText("");
	}
	
	/**
	 * Called from the binder callback, so all view work is moved onto the UI thread. Each state is
	 * looked up by id among the device's functions, turned into text by AirConDefines and drawn
	 * only if enabled; states with no function or no registered view are skipped, and any
	 * exception is printed.
	 */
	private void handleAirConDeviceStates(final AirConState[] stateList,final AirConWidgetStatus[] widgetsStatus){
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					if(stateList != null){
						clearAllStates();
						for(AirConState state : stateList){
							AirConFunction function = _selectedACDevice.getFunctionById(state.Id);
							if(function != null){
								String stateText = AirConDefines.getStateDisplay(function.FunctionType, state);
								if(state.Enabled){
									TextView txtView = _statesList.get(function.FunctionType);
									if(txtView != null){
										if(txtView == _txStateTemperature){
											// Every "C" in the text becomes the degree-Celsius
											// sign, so "24C" is shown as "24℃", and the unit label
											// is made visible.
											stateText = stateText.replace("C", "℃");
											txtView.setText(stateText);
											_txStateTempUnit.setVisibility((state.Enabled?View.VISIBLE:View.INVISIBLE));
										}else{
											//修改空调的英文菜单为中文的；
											String name = function.Name;
							// When the UI language is "zh", known function names and state words
							// are swapped for fixed Chinese labels; anything unmatched is shown
							// unchanged, "On" is compared ignoring case and the rest exactly.
							if (getActivity().getResources().getConfiguration().locale.getLanguage().equals("zh")){
				                    if (name.equals("Power")){
				                    	name = "电源";                          
				                    }else if(name.equals("Mode")){
				                    	name = "模式";                          
				                    }else if(name.equals("Speed")){
				                    	name = "风速";                          
				                    }else if(name.equals("Swing V")){
				                    	name = "垂直摆风";                          
				                    }else if(name.equals("Swing H")){
				                    	name = "横向摆风";                          
				                    }else if(name.equals("Swing")){
				                    	name = "摆风";                          
				                    }else if(name.equals("Sleep")){
				                    	name = "睡眠";                          
				                    }else if(name.equals("Turbo")){
				                    	name = "强力";                          
				                    }
							if (stateText.equalsIgnoreCase("On"))
							{
								stateText = "开";
							}else if(stateText.equals("Off"))
							{
								stateText = "关";
							}else if(stateText.equals("Auto"))
							{
								stateText = "自动";
							}else if(stateText.equals("Cool"))
							{
								stateText = "制冷";
							}
							else if(stateText.equals("Dry"))
							{
								stateText = "除湿";
							}
							else if(stateText.equals("Fan"))
							{
								stateText = "风扇";
							}
							else if(stateText.equals("Heat"))
							{
								stateText = "制热";
							}
							else if(stateText.equals("Low"))
							{
								stateText = "低";
							}
							else if(stateText.equals("Medium"))
							{
								stateText = "中";
							}
							else if(stateText.equals("High"))
							{
								stateText = "高";
							}
							else if(stateText.equals("Very High"))
							{
								stateText = "最高";
							}
							else if(stateText.equals("Very Low"))
							{
								stateText = "最低";
							}
							else if(stateText.equals("Down 1"))
							{
								stateText = "下";
							}
							else if(stateText.equals("Down 2"))
							{
								stateText = "最下";
							}
							else if(stateText.equals("Down Center 1"))
							{
								stateText = "中下";
							}
							else if(stateText.equals("Up Center 1"))
							{
								stateText = "中上";
							}
							else if(stateText.equals("Up 2"))
							{
								stateText = "最上";
							}
							else if(stateText.equals("Up 1"))
							{
								stateText = "上";
							}
							else if(stateText.equals("Full Swing"))
							{
								stateText = "全摆";
							}
								
							}                                  
											// Non-temperature views show "name: state", such as
											// "Mode: Cool", or the translated pair.
											txtView.setText(name+": "+stateText);
										}
										
									}
								}
							}
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Runs on a binder thread, so the reload is posted to _handler; it is skipped while the
	 * fragment is not visible, and onResume reloads in that case anyway.
	 */
	private IControlCallback _controlCallback = new IControlCallback.Stub() {
		@Override
		public void devicesChanged() {
			try {
				if(_visible) {
					_handler.post(new Runnable() {
						public void run() {
							try {
								// Reloads in the same order as mRunnable: list first, then name,
								// then panel, because attachSelectDevice indexes the freshly
								// loaded arrays.
								getDevices();
								readDevices();
								attachSelectDevice();
							} 
							catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					});
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	

	// air conditioner state types, paired by index with TextViewIds
	private static final int[] StateTypeValues = new int[]{
		 4,
		 11,
		 7,
		 14,
		 13,
		 2,
		 5,
		 6,
		 16,
		 3,
		 8,
		 15,
		 17
	};
	
	/**
	 * Same length and order as StateTypeValues; the last three entries point to one temperature
	 * view, so three state types can update it.
	 */
	private static final int[] TextViewIds = new int[]{
		R.id.txACStatePower,
		R.id.txACStateMode,
		R.id.txACStateSwing,
		R.id.txACStateSwingUpDown,
		R.id.txACStateSwingLeftRight,
		R.id.txACStateClean,
		R.id.txACStateSleep,
		R.id.txACStateFanSpeed,
		R.id.txACStateTurbo,
		R.id.txACStateFilter,
		R.id.txACStateTempValue,
		R.id.txACStateTempValue,
		R.id.txACStateTempValue
	};
	
	/**
	 * Receives state for the device activated in bindIControl and ignores any update whose id
	 * differs from the selected air conditioner's or that arrives with none selected.
	 */
	private IACStateChangedCallback _ACStateChanges = new IACStateChangedCallback.Stub() {
		@Override
		public void statesChanged(int airConDeviceId, final AirConState[] stateList, final AirConWidgetStatus[] widgetsStatus) throws RemoteException {
			
			if (_selectedACDevice == null || _selectedACDevice.Id != airConDeviceId)
				return;
			
			handleAirConDeviceStates(stateList, widgetsStatus);
		}
	};

	
	
}
