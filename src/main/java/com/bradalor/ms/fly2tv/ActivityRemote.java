/*
 * Shows an infrared remote-control screen for the selected stored device and turns button touches
 * into IR commands. On resume a delayed runnable fetches the service's control object, retrying
 * every 100 ms until it exists. It then registers for device changes, reads base IR devices and
 * air conditioners into one combined list, starts the command manager and builds the button layout
 * that fits the selected entry. Pressing a button queues a start command through the command
 * manager and releasing it queues a stop command, except for the device created on first use,
 * whose buttons send fixed raw patterns straight through the control object. Air-conditioner state
 * reports arrive through a second callback and are written into text views keyed by function type,
 * and onPause cancels the runnable, unregisters and stops the manager.
 */
package com.bradalor.ms.fly2tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradalor.hmcttheme5.HmctBottomLayout;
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
 * All selection and wiring state lives in fields shared by the lifecycle methods, the two service
 * callbacks and the layout builder, so every view change is funnelled onto the main thread through
 * the handler or runOnUiThread.
 */
public class ActivityRemote extends Activity {	

	/**
	 * Bottom menu bar that holds the add, list and settings entries wired in createView.
	 */
	HmctBottomLayout layout_2; 
	/**
	 * Shows the selected device's label: a custom text stored in preferences under the device id,
	 * or else the device name.
	 */
	TextView tvCount;
	/**
	 * Parent of the six remote layouts; each device branch in attachSelectDevice makes one of them
	 * visible and hides the others.
	 */
	View remoteContainer;
	ImageButton addButton;
	private LayoutInflater mLayoutInflater;
	/**
	 * Prompt made visible by getDevices only when the combined device list is empty.
	 */
	LinearLayout addLayout;
	/**
	 * Used for a 100 ms buzz before a command is sent, when the "vibrate" preference allows it.
	 */
	Vibrator mVibrator;
	/**
	 * Preferences file "selectedRC", holding the selected index, the switch mode, the vibrate
	 * flag, the first-run markers "firsttime" and "firstid", and custom labels keyed by device id.
	 */
	private SharedPreferences prefs;
	/**
	 * Editor taken fresh on each toggle of the switch button and committed with apply.
	 */
	private SharedPreferences.Editor mEditor;
	
	//Control object for interfacing with devices
	private IControl _control = null;	
	
	//Holds the devices contained in _control_.
	private Device[] _devices = new Device[0];	
	/**
	 * Air conditioners follow _devices in the combined index, so combined index i maps to
	 * ACdevices[i - _devices.length]; starts empty so length checks work before the first read.
	 */
	private AirConDevice[] ACdevices = new AirConDevice[0];
	/**
	 * Names in combined-list order, rebuilt by every getDevices call and indexed by selected in
	 * readDevices.
	 */
	private String[] _deviceNames = null;
	/**
	 * Set by attachSelectDevice when the combined index falls inside _devices; its Id goes into
	 * every queued command for a base device.
	 */
	private Device   _selectedDevice = null;
	/**
	 * Set when the combined index falls past _devices; its Id filters incoming state reports and
	 * goes into queued commands for the air conditioner.
	 */
	private AirConDevice _selectedACDevice = null;

	
	//Handler for safety post UI operations
	private Handler _handler = null;
	
	//Indicate if the UI is visible to the user
	private boolean _visible = false;
	
	//IR Manager. Manages the IRActions subsequently called on the UI
	private IRActionManager _commandManager = IRActionManager.getSingleton();
	public List<String> _messages = new ArrayList<String>();
	
	Context mContext = null;
	/**
	 * Id of the selected entry; its decimal text is the preference key looked up for a custom
	 * label.
	 */
	int DeviceID;
	
	
	//The key used for the encryption process
	private byte[] _encryptionKey = null;		
	
	/**
	 * Index into allDevices, base devices first and air conditioners after them, reloaded from the
	 * "selected" preference on every run of mRunnable and clamped to the list size by getDevices.
	 */
	int selected =0;
	ImageButton switchButton = null;
	/**
	 * Picks the TV layout for TV and STB devices: 0 shows the number pad, 1 the full layout and 2
	 * the simple layout; other device types ignore it.
	 */
	int switchMode = 1;
	TextView tvLabel;
	/**
	 * Combined list that selected indexes into; it is only cleared and refilled, never reassigned,
	 * so it is never null.
	 */
	private ArrayList<IDevice> allDevices = new ArrayList<IDevice>();
	
	//Air conditioner function types, mapped index by index to TextViewIds
	private static final int[] StateTypeValues = new int[]{ 
		4,   //0
        11,  //1
        7,   //2
        14,  //3
        13,  //4
        2,   //5
        5,   //6
        6,   //7
        16,  //8
        3,   //9
        8,   //10
        15,  //11
        17   //12
    };
	//Define the static array of text view id's
    private static final int[] TextViewIds = new int[]{ 
    	R.id.txACStatePower,          //0
    	R.id.txACStateMode,           //1
    	R.id.txACStateSwing,          //2
    	R.id.txACStateSwingUpDown,    //3
        R.id.txACStateSwingLeftRight, //4
        R.id.txACStateClean,          //5
        R.id.txACStateSleep,          //6
        R.id.txACStateFanSpeed,       //7
        R.id.txACStateTurbo,          //8
        R.id.txACStateFilter,         //9
        R.id.txACStateTempValue,      //10
        R.id.txACStateTempValue,      //11
        R.id.txACStateTempValue       //12
    };
    
  //Holds the states list elements
    private Hashtable<Integer, TextView> _statesList = new Hashtable<Integer, TextView>();
    
    //Holds the temperature text view control
    private TextView _txStateTemperature = null;
    
    //Holds the temperature unit text view control
    private TextView _txStateTempUnit = null;    
    
    //Builds the authentication key
    private CallerHelper _authenticator = new CallerHelper();
    
    //Invoked on callback when changes occurred in Air Conditioner device while device is active
    private IACStateChangedCallback _ACStateChanges = new IACStateChangedCallback.Stub() {
        // Called by the service, not necessarily on the main thread, which is why the handler
        // below posts its work to the UI thread; reports for any other device id, or while no air
        // conditioner is selected, are dropped.
        @Override
        public void statesChanged(int deviceId, final AirConState[] states, final AirConWidgetStatus[] widgetsStatus) throws RemoteException {
            //If states changed for the Active device
        	
            if(_selectedACDevice != null && _selectedACDevice.Id == deviceId) {            	
            	//Handle every state changes
            	handleAirConDeviceStates(states, widgetsStatus);
            } 
        }
    };
    
    

    /**
     * The SDK-side service is started only when the SDK package is installed, but the screen is
     * built in both cases.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before createView, which looks up views from this layout.
        setContentView(R.layout.activity_remote);
        if(isUeiSdkExsit()){
            Intent mIntent= new Intent(this, com.sample.QuicksetSampleApplication.class);
            startService(mIntent);
        }else{
            Toast.makeText(this, "IR function not supported", Toast.LENGTH_SHORT).show();
        }
        createView();
    }
    /**
     * getApplicationInfo throws when the package is not installed; any exception is swallowed and
     * leaves the result false.
     */
    private boolean isUeiSdkExsit(){
        boolean isExsit = false;
        String pkgName = "com.uei.quicksetsdk.hisense";

        //check ueiSdk
        try{
            ApplicationInfo info = getPackageManager().getApplicationInfo(pkgName, 0);
            if(info!=null){
                isExsit = true;
            }
        } catch(Exception e){
        }
        return isExsit ;
    }
    
    /**
     * Must run before the first onResume, since it creates the handler, the scrambled key, the
     * command manager and the preferences that mRunnable and the click handlers rely on.
     */
    public void createView() {
    	// A Handler created here binds to the main thread's looper because createView runs from
    	// onCreate; every delayed retry and device-change refresh goes through it.
    	_handler = new Handler();    
    	
        //Initialize encryption key for the sample
    	initEncryptionKey();    	
    	
    	//Update authentication key to support sending air conditioner command
    	_commandManager = new IRActionManager(_encryptionKey);
    	
    	// Same preferences file that the rest of the class reads; bindIControl fetches it again
    	// before use.
    	prefs = getSharedPreferences("selectedRC",Context.MODE_PRIVATE);
    	
       setTheme(VisionUtils.getHmctDialogTheme());
        remoteContainer = (LinearLayout)findViewById(R.id.remote_container);
        tvCount = (TextView)findViewById(R.id.remote_tvCount);
        addButton = (ImageButton)findViewById(R.id.remote_add);
        switchButton = (ImageButton)findViewById(R.id.remote_switchMode);
        addLayout = (LinearLayout)findViewById(R.id.remote_addlayout);
        // Same destination as bottom-menu item 1.
        addButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent brand = new Intent(ActivityRemote.this, DeviceType.class);
				startActivity(brand);
				
			}
        
        });
        // Reads the saved mode with 1 as default; a saved 2 is turned into 1 before the icon is
        // chosen.
        switchMode = getSharedPreferences("selectedRC",Context.MODE_PRIVATE).getInt("switchMode", 1);
        
        if(switchMode == 2){
        	switchMode = 1;
        }
        // Mode 1 shows the switch_number icon while the full layout is up; any other value shows
        // switch_complex.
        if(switchMode == 1){
        	switchButton.setBackgroundResource(R.drawable.switch_number);
        }
        else{
        	switchButton.setBackgroundResource(R.drawable.switch_complex);
        }
        // Toggles from the stored value rather than the field: stored 0 becomes 1, anything else
        // becomes 0. Example: stored 1 writes 0, shows switch_complex, and the rebuild then shows
        // the number-pad layout for a TV or STB device; for other types only the saved mode
        // changes.
        switchButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				switchMode = getSharedPreferences("selectedRC",Context.MODE_PRIVATE).getInt("switchMode", 1);
				mEditor = prefs.edit();
				if(switchMode == 0){
					switchMode = 1;
					mEditor.putInt("switchMode", 1).apply();
					switchButton.setBackgroundResource(R.drawable.switch_number);
				}
				else{
					switchMode = 0;
					mEditor.putInt("switchMode", 0).apply();
					switchButton.setBackgroundResource(R.drawable.switch_complex);
				}
				// Rebuilds the current device's layout so the new mode takes effect at once.
				attachSelectDevice();
			}
        
        });
		

       // Kept for the vibration done by both send paths.
       mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        
        remoteContainer.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
        
        layout_2=(HmctBottomLayout)findViewById(R.id.remote_softButton);
		
		// Menu item ids 1, 3 and 4 are matched in the click listener below, so new items need a
		// matching id test there.
		ArrayList<MenuItem> menuItems_2=new ArrayList<MenuItem>();
		menuItems_2.add(new MenuItem((getResources().getString(R.string.bottom_add)),getResources().getDrawable(R.drawable.ic_menu_add),1));
		
		menuItems_2.add(new MenuItem((getResources().getString(R.string.bottom_list)),getResources().getDrawable(R.drawable.ic_menu_more),3));
		menuItems_2.add(new MenuItem((getResources().getString(R.string.bottom_setting)),getResources().getDrawable(R.drawable.ic_menu_settings),4));
		
		
		
		layout_2.setMenu(menuItems_2, 4,new HmctBottomLayout.OnMenuItemClickListener() {
			
			@Override
			public void OnMenuItemClick(MenuItem item) {
						
				// Each id is tested with its own if and starts one activity: 1 the device-type
				// screen, 3 the remote list, 4 the settings screen.
				if(item.id==1){
					Intent brand = new Intent(ActivityRemote.this, DeviceType.class);
					startActivity(brand);
				}
				if(item.id==3){
					Intent brand = new Intent(ActivityRemote.this, RemoteControlList.class);
					startActivity(brand);
				}
				if(item.id==4){
					Intent brand = new Intent(ActivityRemote.this, RCSettingActivity.class);
					startActivity(brand);
				}
			}
		});

    }
    
		/**
		 * Turns the scrambled key into an encrypted Base64 string through CallerHelper;
		 * initEncryptionKey has to have run first. Its only caller is the first-device creation in
		 * bindIControl.
		 */
		private String getAuthKey() {
			String encrypted = _authenticator.getEncryptedStringBase64(_encryptionKey);
			return encrypted;
	    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();    	
    }
    
    /**
     * Clears everything left from the previous device before the service is reached again: all six
     * layouts hidden, label blank, toggle hidden. The actual binding and rebuild happen 100 ms
     * later in mRunnable.
     */
    @Override
    public void onResume(){
    	super.onResume();
        
    	// Lets the device-change callback refresh the UI only while this screen is in front.
    	_visible = true;
        
        //Hide remote UIs
        remoteContainer.findViewById(R.id.aircondition).setVisibility(View.GONE);
        remoteContainer.findViewById(R.id.tvsimple).setVisibility(View.GONE);
    	remoteContainer.findViewById(R.id.tvnumber).setVisibility(View.GONE);
    	remoteContainer.findViewById(R.id.tvcomplex).setVisibility(View.GONE); 
    	remoteContainer.findViewById(R.id.dvd).setVisibility(View.GONE);
    	remoteContainer.findViewById(R.id.projector).setVisibility(View.GONE);
    	tvCount.setText("");      	
        switchButton.setVisibility(View.GONE);
        //Bind to Control service
	    _handler.postDelayed(mRunnable, 100); 
    }
    
    /**
     * Runs on the main thread, both from onResume and as its own retry from bindIControl, and
     * re-reads the selected index from preferences on every run. When the control is not yet
     * available, attachSelectDevice finds allDevices still empty and returns at once.
     */
    Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			selected = prefs.getInt("selected", 0);
			bindIControl();
			
	        //Before do sth, start the Dispatcher thread if exist
	        startCommandThread();
	     // init ui base on select 
	     		attachSelectDevice();
		}
	};
    
    /**
     * Undoes onResume: removeCallbacks cancels a pending first run or an active retry loop, so
     * nothing binds while the screen is paused.
     */
    @Override
    public void onPause(){
    	super.onPause();
    	
    	// From here on, device-change callbacks are ignored.
    	_visible = false;
    	_handler.removeCallbacks(mRunnable);
    	
    	unbindIControl();
    	
    	//Stop the Dispatcher thread if exist
        stopCommandThread();
    }       
    
    //Registers with the service.
    private void bindIControl() {
    	
    	// While the application service has no control object, mRunnable is posted again in 100
    	// ms; the loop ends when a control appears or onPause removes the callbacks.
    	_control = QuicksetSampleApplication.getControl();
    	
        if (_control == null) {
        	//Retry until the control service is available
        	_handler.postDelayed(mRunnable, 100); 
        } else {
			try {
				 prefs = getSharedPreferences("selectedRC",Context.MODE_PRIVATE);
			     // First-time setup: when "firsttime" is absent, one TV device is created through
			     // the setup interface with the auth key, and both "firsttime" and its Id as
			     // "firstid" are stored. attachSelectDevice gives the device with that Id the
			     // fixed raw-pattern layout. On a RemoteException nothing is stored, so creation
			     // is tried again on the next bind.
			     if(!prefs.contains("firsttime")){
			    	 try {
						Device device = QuicksetSampleApplication.getSetup().createDevice(QuicksetSampleApplication.getSession(), getAuthKey(), "TV", "Hisense", "海信智能电视");
			             prefs.edit().putBoolean("firsttime", true).apply();
			             prefs.edit().putInt("firstid", device.Id).apply();
					} catch (RemoteException e) {
						
						e.printStackTrace();
					}  
			     }
				//Register the listener interface
			    _control.registerCallback(_controlCallback);
			    
			    //Read Base IR devices
			    getDevices();
			    
			    //Show the devices
			    readDevices();
			    // if user select device is airCondition, activate the airCondition
			    if(ACdevices.length != 0 && selected >= _devices.length){
			    
				    // Runs only when the index is in the air-conditioner part of the list. It
				    // tells the service which air conditioner is active and hands it the state
				    // callback, so state reports start to arrive; getDevices has just set
				    // _selectedACDevice. Example: 2 base devices, 1 air conditioner and selected 2
				    // activates ACdevices[0].
				    _control.activeAirConDevice(_selectedACDevice.Id, _ACStateChanges);
			    }
			} catch (RemoteException e) {
				// A failure at any step is printed and the steps after it are skipped for this
				// run.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}  
        }
    }
    
    //un-Registers from the service. 
    private void unbindIControl() {
    	// Fetches the control again instead of trusting the field, and skips unregistering when
    	// there is none.
    	_control = QuicksetSampleApplication.getControl();
    	
        if (_control != null) {
            try {
                _control.unregisterCallback(_controlCallback);               
            } catch (RemoteException e) {
                e.printStackTrace();
            }                      
        }    
    }
    
    //Invoked on callback when the devices contained in _control_ changed.
    private IControlCallback _controlCallback = new IControlCallback.Stub() {
        // Called by the service when its stored devices change. The refresh is posted to the
        // main-thread handler because it calls back into the service and touches views; while
        // paused it is skipped, and onResume rebuilds everything anyway.
        @Override
        public void devicesChanged() {
            try {
                if (_visible) {
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Same order as bindIControl: read the lists and clamp the index,
                                // update the label, then rebuild the layout.
                                getDevices();
                                readDevices();
                                attachSelectDevice();
                            } catch (RemoteException e){
                                e.printStackTrace();
                            }
                        }
                    }); 
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
 
    /**
     * Sends a raw pattern array straight through the control with the fixed value 38000 as first
     * argument, bypassing the command manager; only the first-device layout calls it. It vibrates
     * after the transmit when "vibrate" is true (default true), logs the result code with its
     * text, and prints and swallows any exception.
     */
    private void sendVidaaCode(int[] abyCodes){
    	int msret=0;
         try{
            msret = _control.transmit(38000, abyCodes);
	        boolean vib = prefs.getBoolean("vibrate", true);
		     if(vib){
			     
			     mVibrator.vibrate(100);
		     }
            Log.d("QSampleApplication", "Send IR Pattern: " + msret + " - " + ResultCode.getString(msret));
            
         } catch (Exception ex){
            ex.printStackTrace();            
         }
      }
    
    /**
     * Rebuilds the visible remote for allDevices[selected]. The layout is chosen first by the
     * first-device id, then by the device type name; every button in it is disabled, and only
     * buttons whose function name the device reports are enabled and wired. Callers are the resume
     * runnable, the device-change refresh and the mode toggle, all on the main thread. A type name
     * matching no branch leaves the layouts as they were.
     */
    private void attachSelectDevice(){   	
    	// With no devices there is nothing to show; getDevices has already made the add prompt
    	// visible.
    	if(allDevices == null || allDevices.size() == 0){
    		return;
    	}
    	Device device = null;
    	AirConDevice acDevice = null;
		// Splits the combined index: below _devices.length it is a base device, otherwise an air
		// conditioner at selected - _devices.length. Example: 3 base devices and 2 air
		// conditioners with selected 4 gives ACdevices[1]. Only the matching local is set, so the
		// type-name branches below expect a base device for TV, STB, DVD, Audio and Projector, and
		// an air conditioner for that branch.
		if(selected < _devices.length){
			device = _devices[selected];
			_selectedDevice = _devices[selected];
		}
		else{
			acDevice = ACdevices[selected - _devices.length];
			_selectedACDevice = ACdevices[selected - _devices.length];
		}
		// Read through the shared IDevice interface, so both device kinds work here.
		String DeviceTypeName = allDevices.get(selected).getDeviceTypeName();
		int DeviceId = allDevices.get(selected).getId();
		// The stored first device gets the fixed layout no matter what its type name says; 0 is
		// used when no first device was recorded.
		int firstid = prefs.getInt("firstid", 0);
		if(DeviceId == firstid){
			// INVISIBLE keeps the toggle's space in the layout; the mode does not apply to this
			// fixed layout.
			switchButton.setVisibility(View.INVISIBLE);
			remoteContainer.findViewById(R.id.dvd).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.projector).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.aircondition).setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout)remoteContainer.findViewById(R.id.tvsimple);
			remoteContainer.findViewById(R.id.tvnumber).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.tvcomplex).setVisibility(View.GONE);
			layout.setVisibility(remoteContainer.VISIBLE);
			Button volumeadd = (Button)layout.findViewById(R.id.volumeadd);
			Button volumereduce = (Button)layout.findViewById(R.id.volumereduce);
			Button power = (Button)layout.findViewById(R.id.power);
			Button input = (Button)layout.findViewById(R.id.input);
			Button channeladd = (Button)layout.findViewById(R.id.channeladd);
			Button channelreduce = (Button)layout.findViewById(R.id.channelreduce);
			ImageButton red = (ImageButton)layout.findViewById(R.id.red);
			ImageButton green = (ImageButton)layout.findViewById(R.id.green);
			ImageButton yellow = (ImageButton)layout.findViewById(R.id.yellow);
			ImageButton blue = (ImageButton)layout.findViewById(R.id.blue);
			ImageButton menu = (ImageButton)layout.findViewById(R.id.menu);
			ImageButton home = (ImageButton)layout.findViewById(R.id.home);
			ImageButton mute = (ImageButton)layout.findViewById(R.id.mute);
			ImageButton last = (ImageButton)layout.findViewById(R.id.last);
			ImageButton back = (ImageButton)layout.findViewById(R.id.back);
			Button ok = (Button)layout.findViewById(R.id.ok);
			ImageButton crossup = (ImageButton) layout.findViewById(R.id.crossup);
			ImageButton crossdown = (ImageButton) layout.findViewById(R.id.crossdown);
			ImageButton crossleft = (ImageButton) layout.findViewById(R.id.crossleft);
			ImageButton crossright = (ImageButton) layout.findViewById(R.id.crossright);
			LinearLayout crossupLin = (LinearLayout) layout.findViewById(R.id.crossup_lin);
			LinearLayout crossdownLin = (LinearLayout) layout.findViewById(R.id.crossdown_lin);
			LinearLayout crossleftLin = (LinearLayout) layout.findViewById(R.id.crossleft_lin);
			LinearLayout crossrightLin = (LinearLayout) layout.findViewById(R.id.crossright_lin);
			
			// Unlike the other branches, every button here is enabled, because the patterns come
			// from the key table object and not from functions reported by the device.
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
			// One key table instance is shared by all the click listeners below. Each click sends
			// its own pattern field once on release, with no start or stop pair, so holding a
			// button sends nothing more.
			final HisenseKey Key = new HisenseKey();
			// setOnClickListener replaces any earlier click listener on the same view, so
			// rebuilding this layout again adds no duplicates.
			power.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.Power);					
					
				}
				
			});
			
			volumeadd.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.volumeadd);					
					
				}
				
			});
			volumereduce.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.volumereduce);					
					
				}
				
			});
			input.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.input);					
					
				}
				
			});
			channeladd.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.channeladd);					
					
				}
				
			});
			channelreduce.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.channelreduce);					
					
				}
				
			});
			menu.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.menu);					
					
				}
				
			});
			home.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.home);					
					
				}
				
			});
			mute.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.mute);					
					
				}
				
			});
			last.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.last);					
					
				}
				
			});
			back.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.back);					
					
				}
				
			});
			ok.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.ok);					
					
				}
				
			});
			crossup.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.crossup);					
					
				}
				
			});
			crossdown.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.crossdown);					
					
				}
				
			});
			crossleft.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.crossleft);					
					
				}
				
			});
			crossright.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					sendVidaaCode(Key.crossright);					
					
				}
				
			});
		}
		else if(DeviceTypeName.equals("TV") || DeviceTypeName.equals("STB")){
			// Only TV and STB devices honour switchMode, so the toggle is shown here, and the
			// three layouts for other device types are hidden before one TV layout is picked.
			switchButton.setVisibility(View.VISIBLE);
			remoteContainer.findViewById(R.id.dvd).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.projector).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.aircondition).setVisibility(View.GONE);
	
		// Show proper remote UIs
		if(switchMode == 2){
			// Simple layout with six buttons. Each starts disabled so a button whose function the
			// device lacks stays inert; a disabled view's touch listener is not called, so
			// listeners left from an earlier device cannot fire on it.
			LinearLayout layout = (LinearLayout)remoteContainer.findViewById(R.id.tvsimple);
			remoteContainer.findViewById(R.id.tvnumber).setVisibility(View.GONE);
			layout.setVisibility(remoteContainer.VISIBLE);
			remoteContainer.findViewById(R.id.tvcomplex).setVisibility(View.GONE); 
			
			Button volumeadd = (Button)layout.findViewById(R.id.volumeadd);
			Button volumereduce = (Button)layout.findViewById(R.id.volumereduce);
			Button power = (Button)layout.findViewById(R.id.power);
			Button input = (Button)layout.findViewById(R.id.input);
			Button channeladd = (Button)layout.findViewById(R.id.channeladd);
			Button channelreduce = (Button)layout.findViewById(R.id.channelreduce);
			
			// Disable all buttons by default
			volumeadd.setEnabled(false);
			volumereduce.setEnabled(false);
			power.setEnabled(false);
			input.setEnabled(false);
			channeladd.setEnabled(false);
			channelreduce.setEnabled(false);
			

			/***
			 * Map functions.
			 * Enumerate through all functions and look for known names and map to the buttons 
			 */			
			for (int i = 0; i < device.KeyFunctions.size(); i++)
	            {
				// Matches each reported function by its exact English name and skips names it does
				// not know; if two functions share a name, the later one's Id ends up in the tag.
				Button tempButton = null;
				IRFunction function = device.KeyFunctions.get(i);
				if (function.Name.equals("Volume +")) {                        	
					tempButton = volumeadd;
				} else if (function.Name.equals("Volume -")) {
					tempButton =  volumereduce;
				} else if (function.Name.equals("Power")) {
					tempButton = power;
				} else if (function.Name.equals("Input")) {
					tempButton =  input;
				} else if (function.Name.equals("Channel +")) {
					tempButton = channeladd;
				} else if (function.Name.equals("Channel -")) {
					tempButton = channelreduce;
				} 
				
	    		if(tempButton != null){
	    			tempButton.setEnabled(true);
					// The function Id is stored as the view's tag, a boxed Integer, and read back
					// when touched, so the same listener code serves every button.
					tempButton.setTag(function.Id);
					// Press queues a start command; release, cancel or a touch outside queues a
					// stop command, so every press is paired with a stop. Returning false lets the
					// Button's own touch handling, such as its pressed state, run as well, and
					// since the Button is clickable it still receives the later events of the
					// gesture.
					tempButton.setOnTouchListener(new View.OnTouchListener() {
									
								@Override
								public boolean onTouch(View view, MotionEvent event) {
									switch(event.getAction()) {
			                        	case MotionEvent.ACTION_DOWN :
			                        		//Send impulse
			                        		sendIrFunction(((Integer)view.getTag()).intValue());
			                        		break;
	                    			case MotionEvent.ACTION_CANCEL :                       		
	                    			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
	                        		case MotionEvent.ACTION_UP :		                        				                    		       
	                        			stopIrFunction();
	                        			break;
			                        default:
			                        	break;
									}
									return false;
								}
							});
				}	
	        }
		}else if(switchMode == 1){
			// Full TV layout with volume, channel, colour keys, menu, home, mute, last, back, OK
			// and the cross pad. Each direction of the cross pad has an ImageButton and a
			// surrounding LinearLayout, and both get the same function Id, so a touch on either
			// one sends it.
			LinearLayout layout = (LinearLayout)remoteContainer.findViewById(R.id.tvcomplex);
			remoteContainer.findViewById(R.id.tvnumber).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.tvsimple).setVisibility(View.GONE);
			layout.setVisibility(remoteContainer.VISIBLE);
			
			Button volumeadd = (Button)layout.findViewById(R.id.volumeadd);
			Button volumereduce = (Button)layout.findViewById(R.id.volumereduce);
			Button power = (Button)layout.findViewById(R.id.power);
			Button input = (Button)layout.findViewById(R.id.input);
			Button channeladd = (Button)layout.findViewById(R.id.channeladd);
			Button channelreduce = (Button)layout.findViewById(R.id.channelreduce);
			ImageButton red = (ImageButton)layout.findViewById(R.id.red);
			ImageButton green = (ImageButton)layout.findViewById(R.id.green);
			ImageButton yellow = (ImageButton)layout.findViewById(R.id.yellow);
			ImageButton blue = (ImageButton)layout.findViewById(R.id.blue);
			ImageButton menu = (ImageButton)layout.findViewById(R.id.menu);
			ImageButton home = (ImageButton)layout.findViewById(R.id.home);
			ImageButton mute = (ImageButton)layout.findViewById(R.id.mute);
			ImageButton last = (ImageButton)layout.findViewById(R.id.last);
			ImageButton back = (ImageButton)layout.findViewById(R.id.back);
			Button ok = (Button)layout.findViewById(R.id.ok);
			ImageButton crossup = (ImageButton) layout.findViewById(R.id.crossup);
			ImageButton crossdown = (ImageButton) layout.findViewById(R.id.crossdown);
			ImageButton crossleft = (ImageButton) layout.findViewById(R.id.crossleft);
			ImageButton crossright = (ImageButton) layout.findViewById(R.id.crossright);
			LinearLayout crossupLin = (LinearLayout) layout.findViewById(R.id.crossup_lin);
			LinearLayout crossdownLin = (LinearLayout) layout.findViewById(R.id.crossdown_lin);
			LinearLayout crossleftLin = (LinearLayout) layout.findViewById(R.id.crossleft_lin);
			LinearLayout crossrightLin = (LinearLayout) layout.findViewById(R.id.crossright_lin);
			
			// Disable all buttons by default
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
			
			
			/***
	         * Map functions.
	         * Enumerate through all functions and look for known names and map to the buttons 
	         */
	        
	        for (int i = 0; i < device.KeyFunctions.size(); i++)
	            {
	            // A name maps to a Button, an ImageButton, or, for the cursor keys, an ImageButton
	            // plus its LinearLayout; the three blocks below each wire whichever of these was
	            // found.
	            IRFunction function = device.KeyFunctions.get(i);
	            
	            ImageButton tempImageButton = null;
	            LinearLayout tempLinearLayout = null;
	            Button tempButton = null;
	            
	            if (function.Name.equals("Volume +")) {                        	
	            	tempButton = volumeadd;
	            } else if (function.Name.equals("Volume -")) {
	            	tempButton =  volumereduce;
	            } else if (function.Name.equals("Power")) {
	            	tempButton = power;
	            } else if (function.Name.equals("Input")) {
	            	tempButton =  input;
	            } else if (function.Name.equals("Channel +")) {
	            	tempButton = channeladd;
	            } else if (function.Name.equals("Channel -")) {
	            	tempButton = channelreduce;
	            } else if (function.Name.equals("Red")) {
	            	tempImageButton = red;
	            } else if (function.Name.equals("Green")) {
	            	tempImageButton = green;
	            } else if (function.Name.equals("Yellow")) {
	            	tempImageButton = yellow;
	            } else if (function.Name.equals("Blue")) {
	            	tempImageButton = blue;
	            } else if (function.Name.equals("Menu")) {
	            	tempImageButton = menu;
	            } else if (function.Name.equals("Home")) {
	            	tempImageButton = home;
	            } else if (function.Name.equals("Mute")) {
	            	tempImageButton = mute;
	            } else if (function.Name.equals("Last")) {
	            	tempImageButton = last;
	            } else if (function.Name.equals("Back")) {
	            	tempImageButton = back;
	            } else if (function.Name.equals("Menu Select (OK)")) {
	            	tempButton = ok;
	            } else if (function.Name.equals("Cursor Up")) {
	            	tempImageButton = crossup;
	            	tempLinearLayout = crossupLin;
	            } else if (function.Name.equals("Cursor Down")) {
	            	tempImageButton = crossdown;
	            	tempLinearLayout = crossdownLin;
	            } else if (function.Name.equals("Cursor Left")) {
	            	tempImageButton = crossleft;
	            	tempLinearLayout = crossleftLin;
	            } else if (function.Name.equals("Cursor Right")) {
	            	tempImageButton = crossright;
	            	tempLinearLayout = crossrightLin;
	            } 
	            
	            if(tempButton != null){
	            	tempButton.setEnabled(true);
	            	tempButton.setTag(function.Id);
	            	tempButton.setOnTouchListener(new View.OnTouchListener() {
						
	                    @Override
	                    public boolean onTouch(View view, MotionEvent event) {
	                        switch(event.getAction()) {
	                        	case MotionEvent.ACTION_DOWN :
	                        		//Send impulse
	                        		sendIrFunction(((Integer)view.getTag()).intValue());
	                        		break;
                    			case MotionEvent.ACTION_CANCEL :                       		
                    			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
                        		case MotionEvent.ACTION_UP :		                        				                    		       
                        			stopIrFunction();
                        			break;
	                        default:
	                        	break;
	                        } 
	                        return false;
	                    }
	                });
	            }
	            
	            if(tempImageButton != null){
	            	tempImageButton.setEnabled(true);
	            	tempImageButton.setTag(function.Id);
	            	// Same start and stop pairing as the Button listener; returning false keeps
	            	// the ImageButton's own pressed handling.
	            	tempImageButton.setOnTouchListener(new View.OnTouchListener() {
						
	                    @Override
	                    public boolean onTouch(View view, MotionEvent event) {
	                        switch(event.getAction()) {
	                        	case MotionEvent.ACTION_DOWN :
	                        		//Send impulse
	                        		sendIrFunction(((Integer)view.getTag()).intValue());
	                        		break;
                    			case MotionEvent.ACTION_CANCEL :                       		
                    			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
                        		case MotionEvent.ACTION_UP :		                        				                    		       
                        			stopIrFunction();
                        			break;
	                        default:
	                        	break;
	                        } 
	                        return false;
	                    }
	                });
	            }
	            
	            if(tempLinearLayout != null){
	            	tempLinearLayout.setEnabled(true);
	            	tempLinearLayout.setTag(function.Id);
	            	// Returns true so this view consumes ACTION_DOWN; a view that does not consume
	            	// the down event gets none of the later events in that gesture, and then
	            	// ACTION_UP would never queue the stop command.
	            	tempLinearLayout.setOnTouchListener(new View.OnTouchListener() {
						
	                    @Override
	                    public boolean onTouch(View view, MotionEvent event) {
	                        switch(event.getAction()) {
	                        	case MotionEvent.ACTION_DOWN :
	                        		//Send impulse
	                        		sendIrFunction(((Integer)view.getTag()).intValue());
	                        		break;
                    			case MotionEvent.ACTION_CANCEL :                       		
                    			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
                        		case MotionEvent.ACTION_UP :		                        				                    		       
                        			stopIrFunction();
                        			break;
	                        default:
	                        	break;
	                        } 
	                        return true;
	                    }
	                });
	            }
	        }			
		}
		else if(switchMode == 0){
			// Number-pad layout: digits 0 to 9 plus volume, channel, power, input, mute and back.
			LinearLayout layout = (LinearLayout)remoteContainer.findViewById(R.id.tvnumber);
			layout.setVisibility(remoteContainer.VISIBLE);
			remoteContainer.findViewById(R.id.tvsimple).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.tvcomplex).setVisibility(View.GONE);
			Button volumeadd = (Button)layout.findViewById(R.id.volumeadd);
			Button volumereduce = (Button)layout.findViewById(R.id.volumereduce);
			Button power = (Button)layout.findViewById(R.id.power);
			Button input = (Button)layout.findViewById(R.id.input);
			Button channeladd = (Button)layout.findViewById(R.id.channeladd);
			Button channelreduce = (Button)layout.findViewById(R.id.channelreduce);
			Button digit1 = (Button)layout.findViewById(R.id.digit1);
			Button digit2 = (Button)layout.findViewById(R.id.digit2);
			Button digit3 = (Button)layout.findViewById(R.id.digit3);
			Button digit4 = (Button)layout.findViewById(R.id.digit4);
			Button digit5 = (Button)layout.findViewById(R.id.digit5);
			Button digit6 = (Button)layout.findViewById(R.id.digit6);
			Button digit7 = (Button)layout.findViewById(R.id.digit7);
			Button digit8 = (Button)layout.findViewById(R.id.digit8);
			Button digit9 = (Button)layout.findViewById(R.id.digit9);
			Button digit0 = (Button)layout.findViewById(R.id.digit0);
			ImageButton mute = (ImageButton)layout.findViewById(R.id.mute);
			ImageButton back = (ImageButton)layout.findViewById(R.id.back);
			
			// Disable all buttons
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
			
			
			/***
	         * Map functions.
	         * Enumerate through all functions and look for known names and map to the buttons 
	         */
	        
	        for (int i = 0; i < device.KeyFunctions.size(); i++) {
	            // Digits are matched as "Digit 0" to "Digit 9"; mute and back are ImageButtons and
	            // everything else is a Button.
	            IRFunction function = device.KeyFunctions.get(i);

	            ImageButton tempImageButton = null;
	            Button tempButton = null;
	            
	            if (function.Name.equals("Volume +")) {                        	
	            	tempButton = volumeadd;
	            } else if (function.Name.equals("Volume -")) {
	            	tempButton =  volumereduce;
	            } else if (function.Name.equals("Power")) {
	            	tempButton = power;
	            } else if (function.Name.equals("Input")) {
	            	tempButton =  input;
	            } else if (function.Name.equals("Channel +")) {
	            	tempButton = channeladd;
	            } else if (function.Name.equals("Channel -")) {
	            	tempButton = channelreduce;
	            } else if (function.Name.equals("Digit 1")) {
	            	tempButton = digit1;
	            } else if (function.Name.equals("Digit 2")) {
	            	tempButton =  digit2;
	            } else if (function.Name.equals("Digit 3")) {
	            	tempButton = digit3;
	            } else if (function.Name.equals("Digit 4")) {
	            	tempButton = digit4;
	            } else if (function.Name.equals("Digit 5")) {
	            	tempButton =  digit5;
	            } else if (function.Name.equals("Digit 6")) {
	            	tempButton = digit6;
	            } else if (function.Name.equals("Digit 7")) {
	            	tempButton =  digit7;
	            } else if (function.Name.equals("Digit 8")) {
	            	tempButton =  digit8;
	            } else if (function.Name.equals("Digit 9")) {
	            	tempButton = digit9;
	            } else if (function.Name.equals("Digit 0")) {
	            	tempButton = digit0;
	            } else if (function.Name.equals("Mute")) {
	            	tempImageButton = mute;
	            } else if (function.Name.equals("Back")) {
	            	tempImageButton = back;
	            }
	            
	            if(tempButton != null){
	            	tempButton.setEnabled(true);
	            	tempButton.setTag(function.Id);
	                // Same start and stop pairing as in the other layouts; returning false keeps
	                // the Button's own handling.
	                tempButton.setOnTouchListener(new View.OnTouchListener() {

	            		@Override
	                    public boolean onTouch(View view, MotionEvent event) {
	                        switch(event.getAction()) {
	                        	case MotionEvent.ACTION_DOWN :
	                        		//Send impulse
	                        		sendIrFunction(((Integer)view.getTag()).intValue());
	                        		break;
                    			case MotionEvent.ACTION_CANCEL :                       		
                    			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
                        		case MotionEvent.ACTION_UP :		                        				                    		       
                        			stopIrFunction();
                        			break;
	                        default:
	                        	break;
	                        } 
	                        return false;
	                    }
	                });
	            }
	            
	            if(tempImageButton != null){
	            	tempImageButton.setEnabled(true);
	            	tempImageButton.setTag(function.Id);
	                tempImageButton.setOnTouchListener(new View.OnTouchListener() {
	                    @Override
	                    public boolean onTouch(View view, MotionEvent event) {
	                        switch(event.getAction()) {
	                        	case MotionEvent.ACTION_DOWN :
	                        		//Send impulse
	                        		sendIrFunction(((Integer)view.getTag()).intValue());
	                        		break;
                    			case MotionEvent.ACTION_CANCEL :                       		
                    			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
                        		case MotionEvent.ACTION_UP :		                        				                    		       
                        			stopIrFunction();
                        			break;
	                        default:
	                        	break;
	                        } 
	                        return false;
	                    }
	                });
	            }
	        }
		}
		
		
		}		
		else if(DeviceTypeName.equals("DVD") || DeviceTypeName.equals("Audio")){
			// DVD and Audio devices share one layout with transport keys; the toggle is hidden
			// because switchMode does not apply to it.
			switchButton.setVisibility(View.INVISIBLE);
			LinearLayout layout = (LinearLayout)remoteContainer.findViewById(R.id.dvd);
			layout.setVisibility(remoteContainer.VISIBLE);
			remoteContainer.findViewById(R.id.tvsimple).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.tvnumber).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.tvcomplex).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.projector).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.aircondition).setVisibility(View.GONE);
			Button volumeadd = (Button)layout.findViewById(R.id.volumeadd);
			Button volumereduce = (Button)layout.findViewById(R.id.volumereduce);
			Button power = (Button)layout.findViewById(R.id.power);
			ImageButton menu = (ImageButton)layout.findViewById(R.id.menu);
			ImageButton mute = (ImageButton)layout.findViewById(R.id.mute);
			ImageButton last = (ImageButton)layout.findViewById(R.id.last);
			ImageButton back = (ImageButton)layout.findViewById(R.id.back);
			Button ok = (Button)layout.findViewById(R.id.ok);
			ImageButton crossup = (ImageButton) layout.findViewById(R.id.crossup);
			ImageButton crossdown = (ImageButton) layout.findViewById(R.id.crossdown);
			ImageButton crossleft = (ImageButton) layout.findViewById(R.id.crossleft);
			ImageButton crossright = (ImageButton) layout.findViewById(R.id.crossright);
			LinearLayout crossupLin = (LinearLayout) layout.findViewById(R.id.crossup_lin);
			LinearLayout crossdownLin = (LinearLayout) layout.findViewById(R.id.crossdown_lin);
			LinearLayout crossleftLin = (LinearLayout) layout.findViewById(R.id.crossleft_lin);
			LinearLayout crossrightLin = (LinearLayout) layout.findViewById(R.id.crossright_lin);
			ImageButton rewind = (ImageButton)layout.findViewById(R.id.rewind);
			ImageButton playpause = (ImageButton)layout.findViewById(R.id.playpause);
			ImageButton fastforward = (ImageButton)layout.findViewById(R.id.fastforward);
			ImageButton skipreverse = (ImageButton)layout.findViewById(R.id.skipreverse);
			ImageButton stop = (ImageButton)layout.findViewById(R.id.stop);
			ImageButton skipforward = (ImageButton)layout.findViewById(R.id.skipforward);
			
			// Disable all buttons by default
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
			
			/***
	         * Map functions.
	         * Enumerate through all functions and look for known names and map to the buttons 
	         */
	        
	        for (int i = 0; i < device.KeyFunctions.size(); i++){
	            // Same name matching as the full TV layout without Input, Channel, Home and the
	            // colour keys, plus six transport names: Rewind, Play/Pause, Fast Forward, Skip
	            // Reverse, Stop and Skip Forward.
	            IRFunction function = device.KeyFunctions.get(i);

	            ImageButton tempImageButton = null;
	            LinearLayout tempLinearLayout = null;
	            Button tempButton = null;
	            
	            if (function.Name.equals("Volume +")) {                        	
	            	tempButton = volumeadd;
	            } else if (function.Name.equals("Volume -")) {
	            	tempButton =  volumereduce;
	            } else if (function.Name.equals("Power")) {
	            	tempButton = power;
	            } else if (function.Name.equals("Menu")) {
	            	tempImageButton = menu;
	            } else if (function.Name.equals("Mute")) {
	            	tempImageButton = mute;
	            } else if (function.Name.equals("Last")) {
	            	tempImageButton = last;
	            } else if (function.Name.equals("Back")) {
	            	tempImageButton = back;
	            } else if (function.Name.equals("Menu Select (OK)")) {
	            	tempButton = ok;
	            } else if (function.Name.equals("Cursor Up")) {
	            	tempImageButton = crossup;
	            	tempLinearLayout = crossupLin;
	            } else if (function.Name.equals("Cursor Down")) {
	            	tempImageButton = crossdown;
	            	tempLinearLayout = crossdownLin;
	            } else if (function.Name.equals("Cursor Left")) {
	            	tempImageButton = crossleft;
	            	tempLinearLayout = crossleftLin;
	            } else if (function.Name.equals("Cursor Right")) {
	            	tempImageButton = crossright;
	            	tempLinearLayout = crossrightLin;
	            } else if (function.Name.equals("Rewind")) {
	            	tempImageButton = rewind;
	            } else if (function.Name.equals("Play/Pause")) {
	            	tempImageButton = playpause;
	            } else if (function.Name.equals("Fast Forward")) {
	            	tempImageButton = fastforward;
	            } else if (function.Name.equals("Skip Reverse")) {
	            	tempImageButton = skipreverse;
	            } else if (function.Name.equals("Stop")) {
	            	tempImageButton = stop;
	            } else if (function.Name.equals("Skip Forward")) {
	            	tempImageButton = skipforward;
	            }
	            
	            if(tempButton != null){
	            	tempButton.setEnabled(true);
	            	tempButton.setTag(function.Id);
	                tempButton.setOnTouchListener(new View.OnTouchListener() {
	                    @Override
	                    public boolean onTouch(View view, MotionEvent event) {
	                        switch(event.getAction()) {
	                        	case MotionEvent.ACTION_DOWN :
	                        		//Send impulse
	                        		sendIrFunction(((Integer)view.getTag()).intValue());
	                        		break;
                    			case MotionEvent.ACTION_CANCEL :                       		
                    			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
                        		case MotionEvent.ACTION_UP :		                        				                    		       
                        			stopIrFunction();
                        			break;
	                        default:
	                        	break;
	                        } 
	                        return false;
	                    }
	                });
	            }
	            
	            if(tempImageButton != null){
	            	tempImageButton.setEnabled(true);
	            	tempImageButton.setTag(function.Id);
	                tempImageButton.setOnTouchListener(new View.OnTouchListener() {
	                    @Override
	                    public boolean onTouch(View view, MotionEvent event) {
	                        switch(event.getAction()) {
	                        	case MotionEvent.ACTION_DOWN :
	                        		//Send impulse
	                        		sendIrFunction(((Integer) view.getTag()).intValue());
	                        		break;
                    			case MotionEvent.ACTION_CANCEL :                       		
                    			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
                        		case MotionEvent.ACTION_UP :		                        				                    		       
                        			stopIrFunction();
                        			break;
	                        default:
	                        	break;
	                        } 
	                        return false;
	                    }
	                });
	            }
	            
	            if(tempLinearLayout != null){
	            	tempLinearLayout.setEnabled(true);
	            	tempLinearLayout.setTag(function.Id);
	                // Returns true for the same reason as the cross-pad layouts of the TV layout:
	                // it has to own the gesture to see ACTION_UP and queue the stop.
	                tempLinearLayout.setOnTouchListener(new View.OnTouchListener() {
	                    @Override
	                    public boolean onTouch(View view, MotionEvent event) {
	                        switch(event.getAction()) {
	                        	case MotionEvent.ACTION_DOWN :
	                        		//Send impulse
	                        		sendIrFunction(((Integer)view.getTag()).intValue());
	                        		break;
                    			case MotionEvent.ACTION_CANCEL :                       		
                    			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
                        		case MotionEvent.ACTION_UP :		                        				                    		       
                        			stopIrFunction();
                        			break;
	                        default:
	                        	break;
	                        } 
	                        return true;
	                    }
	                });
	            }
	        }
		}
		else if(DeviceTypeName.equals("Projector")){
			// Projector layout: the common keys without mute, back or home, plus Blackscreen, Auto
			// Adjust, Screen Size and Keystone Buttons.
			switchButton.setVisibility(View.INVISIBLE);
			LinearLayout layout = (LinearLayout)remoteContainer.findViewById(R.id.projector);
			remoteContainer.findViewById(R.id.tvsimple).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.tvnumber).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.tvcomplex).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.dvd).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.aircondition).setVisibility(View.GONE);
			layout.setVisibility(remoteContainer.VISIBLE);
			Button volumeadd = (Button)layout.findViewById(R.id.volumeadd);
			Button volumereduce = (Button)layout.findViewById(R.id.volumereduce);
			Button power = (Button)layout.findViewById(R.id.power);
			Button input = (Button)layout.findViewById(R.id.input);
			ImageButton menu = (ImageButton)layout.findViewById(R.id.menu);
			ImageButton last = (ImageButton)layout.findViewById(R.id.last);
			Button ok = (Button)layout.findViewById(R.id.ok);
			ImageButton crossup = (ImageButton) layout.findViewById(R.id.crossup);
			ImageButton crossdown = (ImageButton) layout.findViewById(R.id.crossdown);
			ImageButton crossleft = (ImageButton) layout.findViewById(R.id.crossleft);
			ImageButton crossright = (ImageButton) layout.findViewById(R.id.crossright);
			LinearLayout crossupLin = (LinearLayout) layout.findViewById(R.id.crossup_lin);
			LinearLayout crossdownLin = (LinearLayout) layout.findViewById(R.id.crossdown_lin);
			LinearLayout crossleftLin = (LinearLayout) layout.findViewById(R.id.crossleft_lin);
			LinearLayout crossrightLin = (LinearLayout) layout.findViewById(R.id.crossright_lin);
			Button blackscreen = (Button)layout.findViewById(R.id.blackscreen);
			Button autoadjust = (Button)layout.findViewById(R.id.autoadjust);
			Button screensize = (Button)layout.findViewById(R.id.screensize);
			Button keystone = (Button)layout.findViewById(R.id.keystone);
			
			// Disable all buttons by default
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
			
			// The four projector-only Buttons also start disabled, so they stay inert unless the
			// device reports those names.
			blackscreen.setEnabled(false);
			autoadjust.setEnabled(false);
			screensize.setEnabled(false);
			keystone.setEnabled(false);
			
			/***
	         * Map functions.
	         * Enumerate through all functions and look for known names and map to the buttons 
	         */
	        
	        for (int i = 0; i < device.KeyFunctions.size(); i++) {
	            // Projector-only names map to plain Buttons; the cursor keys again wire both the
	            // ImageButton and its LinearLayout.
	            IRFunction function = device.KeyFunctions.get(i);

	            ImageButton tempImageButton = null;
	            LinearLayout tempLinearLayout = null;
	            Button tempButton = null;
	            
	            if (function.Name.equals("Volume +")) {                        	
	            	tempButton = volumeadd;
	            } else if (function.Name.equals("Volume -")) {
	            	tempButton =  volumereduce;
	            } else if (function.Name.equals("Power")) {
	            	tempButton = power;
	            } else if (function.Name.equals("Input")) {
	            	tempButton = input;
	            } else if (function.Name.equals("Menu")) {
	            	tempImageButton = menu;
	            } else if (function.Name.equals("Last")) {
	            	tempImageButton = last;
	            } else if (function.Name.equals("Menu Select (OK)")) {
	            	tempButton = ok;
	            } else if (function.Name.equals("Cursor Up")) {
	            	tempImageButton = crossup;
	            	tempLinearLayout = crossupLin;
	            } else if (function.Name.equals("Cursor Down")) {
	            	tempImageButton = crossdown;
	            	tempLinearLayout = crossdownLin;
	            } else if (function.Name.equals("Cursor Left")) {
	            	tempImageButton = crossleft;
	            	tempLinearLayout = crossleftLin;
	            } else if (function.Name.equals("Cursor Right")) {
	            	tempImageButton = crossright;
	            	tempLinearLayout = crossrightLin;
	            } else if (function.Name.equals("Blackscreen")) {
	            	tempButton = blackscreen;
	            } else if (function.Name.equals("Auto Adjust")) {
	            	tempButton = autoadjust;
	            } else if (function.Name.equals("Screen Size")) {
	            	tempButton = screensize;
	            } else if (function.Name.equals("Keystone")) {
	            	tempButton = keystone;
	            }
	            
	            if(tempButton != null){
	            	tempButton.setEnabled(true);
	            	tempButton.setTag(function.Id);
	                tempButton.setOnTouchListener(new View.OnTouchListener() {
	                    @Override
	                    public boolean onTouch(View view, MotionEvent event) {
	                        switch(event.getAction()) {
	                        	case MotionEvent.ACTION_DOWN :
	                        		//Send impulse
	                        		sendIrFunction(((Integer) view.getTag()).intValue());
	                        		break;
                    			case MotionEvent.ACTION_CANCEL :                       		
                    			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
                        		case MotionEvent.ACTION_UP :		                        				                    		       
                        			stopIrFunction();
                        			break;
	                        default:
	                        	break;
	                        } 
	                        return false;
	                    }
	                });
	            }
	            
	            if(tempImageButton != null){
	            	tempImageButton.setEnabled(true);
	            	tempImageButton.setTag(function.Id);
	                tempImageButton.setOnTouchListener(new View.OnTouchListener() {
	                    @Override
	                    public boolean onTouch(View view, MotionEvent event) {
	                        switch(event.getAction()) {
	                        	case MotionEvent.ACTION_DOWN :
	                        		//Send impulse
	                        		sendIrFunction(((Integer) view.getTag()).intValue());
	                        		break;
                    			case MotionEvent.ACTION_CANCEL :                       		
                    			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
                        		case MotionEvent.ACTION_UP :		                        				                    		       
                        			stopIrFunction();
                        			break;
	                        default:
	                        	break;
	                        } 
	                        return false;
	                    }
	                });
	            }
	            
	            if(tempLinearLayout != null){
	            	tempLinearLayout.setEnabled(true);
	            	tempLinearLayout.setTag(function.Id);
	                // Returns true so the layout keeps the whole gesture and the release queues
	                // the stop command.
	                tempLinearLayout.setOnTouchListener(new View.OnTouchListener() {
	                    @Override
	                    public boolean onTouch(View view, MotionEvent event) {
	                        switch(event.getAction()) {
	                        	case MotionEvent.ACTION_DOWN :
	                        		//Send impulse
	                        		sendIrFunction(((Integer)view.getTag()).intValue());
	                        		break;
                    			case MotionEvent.ACTION_CANCEL :                       		
                    			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
                        		case MotionEvent.ACTION_UP :		                        				                    		       
                        			stopIrFunction();
                        			break;
	                        default:
	                        	break;
	                        } 
	                        return true;
	                    }
	                });
	            }
	        }
		}
		else if(DeviceTypeName.equals("Air Conditioner")){
			// Air-conditioner layout: it sets up the state text views and nine function buttons.
			// acDevice is set here only when selected points past _devices, which an entry with
			// this type name is expected to do.
			switchButton.setVisibility(View.INVISIBLE);
			LinearLayout layout = (LinearLayout)remoteContainer.findViewById(R.id.aircondition);
			remoteContainer.findViewById(R.id.tvsimple).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.tvnumber).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.tvcomplex).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.dvd).setVisibility(View.GONE);
			remoteContainer.findViewById(R.id.projector).setVisibility(View.GONE);
			layout.setVisibility(remoteContainer.VISIBLE);
			
			// The same counter is used first for the state-view loop and then for the function
			// loop.
			int i = 0;
        	// Rebuilds the function-type to TextView map from the two parallel arrays and blanks
        	// each view. Entries 10 to 12 all point at the temperature view, so three function
        	// types share it; for example StateTypeValues[0], which is 4, maps to the power state
        	// view. put replaces old entries, so repeated rebuilds never grow the map.
        	for (i = 0; i < StateTypeValues.length; i++) {
                final TextView txtView = (TextView) layout.findViewById(TextViewIds[i]);
                txtView.setText("");
                _statesList.put(StateTypeValues[i], txtView);
            }
        	// Kept apart so handleAirConDeviceStates can recognise the temperature view by
        	// identity and format it differently.
        	_txStateTemperature = (TextView) layout.findViewById(R.id.txACStateTempValue);
        	// clearAllStates writes to this view, so state reports are only handled once this
        	// branch has run.
        	_txStateTempUnit =  (TextView)layout.findViewById(R.id.txACStateTempUnit);
        	Button power = (Button)layout.findViewById(R.id.power);
			Button fanspeed = (Button)layout.findViewById(R.id.fanspeed);
			Button temperaturedown = (Button)layout.findViewById(R.id.temperaturedown);
			Button mode = (Button)layout.findViewById(R.id.mode);
			Button temperatureup = (Button)layout.findViewById(R.id.temperatureup);
			Button swingleftright = (Button)layout.findViewById(R.id.swingleftright);
			Button swingupdown = (Button)layout.findViewById(R.id.swingupdown);
			Button sleep = (Button)layout.findViewById(R.id.sleep);
			Button turbo = (Button)layout.findViewById(R.id.turbo);
			
			// Disable all buttons by default
			power.setEnabled(false);
			fanspeed.setEnabled(false);
			temperaturedown.setEnabled(false);
			mode.setEnabled(false);
			temperatureup.setEnabled(false);
			swingleftright.setEnabled(false);
			swingupdown.setEnabled(false);
			sleep.setEnabled(false);
			turbo.setEnabled(false);
			
			
			// Walks the functions from last to first, so when two share a name the one earlier in
			// the list is handled last and its Id stays in the tag.
			for (i =  acDevice.AirConFunctions.size() - 1; i >= 0; i--) {
                AirConFunction function = acDevice.AirConFunctions.get(i);
                
                Button tempButton = null;
                
                if (function.Name.equals("Power")) {
	            	tempButton = power;
	            } else if (function.Name.equals("Fan Speed")) {
	            	tempButton = fanspeed;
	            } else if (function.Name.equals("Mode")) {
	            	tempButton = mode;
	            } else if (function.Name.equals("Temperature Up")) {
	            	tempButton = temperatureup;
	            } else if (function.Name.equals("Temperature Down")) {
	            	tempButton = temperaturedown;
	            } else if (function.Name.equals("Swing Left/Right")) {
	            	tempButton = swingleftright;
	            } else if (function.Name.equals("Swing Up/Down")) {
	            	tempButton = swingupdown;
	            } else if (function.Name.equals("Sleep")) {
	            	tempButton = sleep;
	            } else if (function.Name.equals("Turbo")) {
	            	tempButton = turbo;
	            }
                
                if(tempButton != null) {
                	tempButton.setEnabled(true);
                	tempButton.setTag(function.Id);
                    // Uses the same start and stop commands as the other layouts; sendIrFunction
                    // picks _selectedACDevice's Id because selected lies past _devices.
                    tempButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            switch(event.getAction()) {
                            	case MotionEvent.ACTION_DOWN :
                            		//Send impulse
                            		sendIrFunction(((Integer) view.getTag()).intValue());
                            		break;
    	            			case MotionEvent.ACTION_CANCEL :                       		
    	            			case MotionEvent.ACTION_OUTSIDE :                    			                     			                 
    	                		case MotionEvent.ACTION_UP :		                        				                    		       
    	                			stopIrFunction();
    	                			break;
                            default:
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
    * Invoked by the UI to start to send the specified IR function to a device.
    * Sends an IRCommand to the IR Manager        
    * @param irPid
    */        
    private void sendIrFunction(int irPid) {
		// Vibrates first when "vibrate" is true (default true). It then builds a command from the
		// chosen device's Id, the function Id and false, using the same index split as
		// attachSelectDevice, and hands it to the manager's queue.
		boolean vib = prefs.getBoolean("vibrate", true);
     if(vib){
	     
	     mVibrator.vibrate(100);
     }
        IRCommand com;
        // Example: 2 base devices and selected 1 uses _selectedDevice; selected 2 uses
        // _selectedACDevice.
        if(selected < _devices.length){
	        //creates new command to send
	        com = new IRCommand(_selectedDevice.Id, irPid, false);        
        }
        else{
        	com = new IRCommand(_selectedACDevice.Id, irPid, false);   
        }
        //add it to the sending queue
        _commandManager.addIRCommand(com);
    }
    
    /**
    * Invoked by the UI to stop sending the current IR function
    * Sends an IRCommand to the IR Manager        
    */  
    private void stopIrFunction() {
    	// The release command carries function 0 and true for the same device as the press, so the
    	// pair is told apart by the last argument.
    	IRCommand com;
    	if(selected < _devices.length)
	        com = new IRCommand(_selectedDevice.Id, 0, true);
    	else{
    		com = new IRCommand(_selectedACDevice.Id, 0, true);
    	}
        //add it to the sending queue
        _commandManager.addIRCommand(com);
    }
    
    /**
     * Falls back to the singleton only when no manager exists; normally it starts the instance
     * built with the key in createView. Called on every run of mRunnable, including retries.
     */
    private void startCommandThread() {
    	if(_commandManager == null)
    		_commandManager = IRActionManager.getSingleton();
    	_commandManager.startManager();
    }
    
    /**
     * Paired with startCommandThread and called from onPause.
     */
    private void stopCommandThread() {
    	_commandManager.stopManager();
    }
    
    //Reads devices from the control into _devices_ var
    private void getDevices() throws RemoteException {
    	// Reads _devices and ACdevices from the control and rebuilds the combined list, in that
    	// order. A failure is logged and leaves the previous devices in place.
        if (_control != null) {
            try {
            	//Base IR Devices
            	Device[] devices = _control.getDevices();
            	AirConDevice[] acDevices = _control.getAirConDevices();
            	// Null results become empty arrays, so the length-based index split never meets
            	// null. Base devices go in before air conditioners, which the index split in
            	// attachSelectDevice and the send methods depends on.
            	_devices = devices == null ? new Device[0] : devices;
            	ACdevices = acDevices == null ? new AirConDevice[0] : acDevices;
            	allDevices.clear();
            	allDevices.addAll(Arrays.asList(_devices));
            	allDevices.addAll(Arrays.asList(ACdevices));
            } catch (Exception ex) {
            	Log.e("QSampleApplication", ex.toString());            
            }            
        }
        
        //Read the names
        _deviceNames = readDeviceNames(allDevices);
        
        // With an empty list the add prompt is shown, and selected and DeviceID keep their old
        // values.
        if(allDevices.size() == 0){
            addLayout.setVisibility(View.VISIBLE);
        } else {
            //Keep the selection within the device list
            if(selected + 1 > allDevices.size()){
            	// Clamps an index past the end to the last entry; example: selected 5 with 3
            	// devices becomes 2.
            	selected = allDevices.size() - 1;
            }
            addLayout.setVisibility(View.GONE);
        	// Id of the chosen entry, used by readDevices as the label key.
        	DeviceID  = allDevices.get(selected).getId();
        }
        
        // Refreshes the selected air conditioner for bindIControl's activation; _selectedDevice is
        // set only later, by attachSelectDevice.
        if(ACdevices.length != 0 && selected >= _devices.length)        
        {
        	_selectedACDevice = ACdevices[selected - _devices.length];
        }
    }
    
    //Reads the names of the specified list
    private String[] readDeviceNames(ArrayList<IDevice> dev) {
        // Returns null only for a null list; its one caller passes allDevices, so the result is an
        // array that is empty when there are no devices.
        String[] names = null;
        
        if (dev != null) {
            names = new String[dev.size()];
            for (int i = 0; i < dev.size(); i++) {
            	IDevice device = dev.get(i);
                names[i] = device.getName();
            }
        }
        
        return names;
    }
    
    //Shows the device names
    private void readDevices() {
        // Shows the label stored under the device id text, falling back to the name at the same
        // index. Example: DeviceID 17 with no string stored under "17" shows
        // _deviceNames[selected]. getDevices has to run first so the names exist and selected is
        // in range.
        if ((_deviceNames.length > 0) && (prefs != null)) {
            String devicenames = prefs.getString(""+DeviceID,_deviceNames[selected]);
            tvCount.setText(devicenames);
        }
    }

    //Reads the encryption key from asset folder
    private void initEncryptionKey() {
   	 // Reads the "publickey" asset into an array sized by available() with a single read call,
   	 // then passes the bytes through Scrambler.vencr. On IOException the error is printed and the
   	 // key stays null.
   	 try {
   		InputStream stream = getResources().getAssets().open("publickey");
   		byte[] keyArr = new byte[stream.available()];
   		stream.read(keyArr);
   		stream.close();
   		
   		//Encrypt the encryption key using Scrambler
   		_encryptionKey = Scrambler.vencr(keyArr);			
   	} catch (IOException e) {
   		e.printStackTrace();
   	}
   }
    
  //Reset the states UI list
    private void clearAllStates() {
    	// Blanks every mapped state view, including the shared temperature view, and then the unit
    	// text.
    	for (TextView statetxt : _statesList.values())
        {
            statetxt.setText("");
        }    	
    	_txStateTempUnit.setText("");
    }
    
  //Handles the "Air condition" device states
    private void handleAirConDeviceStates(final AirConState[] states, final AirConWidgetStatus[] widgetsStatus) {
    	// Moves to the UI thread because the caller is the service callback. Null states leave the
    	// views untouched; otherwise every view is blanked and only enabled states are written
    	// back, so a state that turns disabled just disappears.
    	runOnUiThread(new Runnable() {   
            @Override
            public void run() {
                try {
                	if(states != null) {  
                		clearAllStates();
                		
                		String functionState;
                		String stateDisplay;                		
                		for(AirConState state:states) {    
                			// Each state carries a function Id; ids the selected air conditioner
                			// does not know are skipped.
                			AirConFunction air_function = _selectedACDevice.getFunctionById(state.Id);
                			if(air_function != null)
                			{
                				// The display text is built by the SDK from the function type and
                				// the state.
                				stateDisplay = AirConDefines.getStateDisplay(air_function.FunctionType, state);       
                				if (state.Enabled) {
                					// The view is looked up by function type; a type missing from
                					// StateTypeValues has no view and is skipped.
                					TextView txtState = _statesList.get(air_function.FunctionType);                					
                					if (txtState != null) {                        		                        		
                						if(txtState == _txStateTemperature){
                							// Every capital C in the text becomes the
                							// degree-Celsius sign; a text "24C" would show as
                							// "24℃". Because this branch runs only for enabled
                							// states, the unit view is made visible next.
                							stateDisplay = stateDisplay.replace("C", "\u2103");
                							//update the temperature
                							txtState.setText(stateDisplay);
                							
                							//update the temperature unit
                							_txStateTempUnit.setVisibility(state.Enabled ? View.VISIBLE : View.INVISIBLE);
                						}else{
                							// The other views show "name: state". When the locale
                							// language is "zh", known function names and state
                							// words are swapped for Chinese labels, and anything
                							// not matched stays in English.
                							String name = air_function.Name;
                							functionState = stateDisplay;
                							if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                								if (name.equals("Power")) {
                									name = "电源";
                								} else if (name.equals("Mode")) {
                									name = "模式";
                								} else if (name.equals("Speed")) {
                									name = "风速";
                								} else if (name.equals("Swing V")) {
                									name = "垂直摆风";
                								} else if (name.equals("Swing H")) {
                									name = "横向摆风";
                								} else if (name.equals("Swing")) {
                									name = "摆风";                 									
                								} else if (name.equals("Sleep")) {
                									name = "睡眠";
                								} else if (name.equals("Turbo")) {
                									name = "强力";
                								} 
                								
                								// Only "On" is compared ignoring case; every other
                								// state word has to match exactly.
                								if (functionState.equalsIgnoreCase("On")) {
                									functionState = "开";
                								} else if (functionState.equals("Off")) {
                									functionState = "关";
                								} else if (functionState.equals("Auto")) {
                									functionState = "自动";
                								} else if (functionState.equals("Cool")) {
                									functionState = "制冷";
                								} else if (functionState.equals("Dry")) {
                									functionState = "除湿";
                								} else if (functionState.equals("Fan")) {
                									functionState = "风扇";
                								} else if (functionState.equals("Heat")) {
                									functionState = "制热";
                								} else if (functionState.equals("Low")) {
                									functionState = "低";
                								} else if (functionState.equals("Medium")) {
                									functionState = "中";
                								} else if (functionState.equals("High")) {
                									functionState = "高";
                								} else if (functionState.equals("Very High")) {
                									functionState = "最高";
                								} else if (functionState.equals("Very Low")) {
                									functionState = "最低";
                								} else if (functionState.equals("Down 1")) {
                									functionState = "下";
                								} else if (functionState.equals("Down 2")) {
                									functionState = "最下";
                								} else if (functionState.equals("Down Center 1")) {
                									functionState = "中下";
                								} else if (functionState.equals("Up Center 1")) {
                									functionState = "中上";
                								} else if (functionState.equals("Up 2")) {
                									functionState = "最上";
                								} else if (functionState.equals("Up 1")) {
                									functionState = "上";
                								} else if (functionState.equals("Full Swing")) {
                									functionState = "全摆";
                								}
                							}
            								// Example: function Mode with state text Cool shows
            								// "Mode: Cool", or its Chinese pair under a zh locale.
            								txtState.setText(name + ": " + functionState);            								
            							}                        				
            						} 
                				}
                			}
                    	}
                	}
                } catch (Exception ex) {
                    // An exception inside the update is printed and stops the loop, so views
                    // written before it keep their text and the rest stay blank.
                    ex.printStackTrace();
                }
                }
            });
    }

}
