/*
 * Runs as a started Android service that lets home-screen widgets drive an infrared remote-control
 * backend. On each start it records the widget id. After a one-second delay it binds the shared
 * IControl, loads the IR and air-conditioner device lists and starts the IR command queue. It then
 * writes the chosen device's id, type, name and per-key function ids into a preference file named
 * after the widget. Two permission-guarded broadcast receivers read those files back to queue
 * press-then-release commands, or to send raw patterns for the device whose id matches the stored
 * first id, while air-conditioner state callbacks are turned into text lines and broadcast back to
 * the widget.
 */
package com.sample;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bradalor.hmcttheme5.HmctBottomLayout;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class RCWidgetService extends Service {

    /**
     * Control interface obtained from the application class; null until bindIControl gets one, and
     * the IR and air-conditioner calls in the receivers test it or rely on it being set.
     */
    private IControl _control = null;
    /**
     * Plain IR devices; getDevices replaces this array and, when the fetch throws, sets it to an
     * empty array so later length checks see zero.
     */
    private Device[] _devices = null;
    /**
     * Air-conditioner devices, placed after _devices in allDevices, so a combined index i at or
     * past _devices.length maps to ACdevices[i - _devices.length].
     */
    private AirConDevice[] ACdevices = null;
    private String[] _deviceNames = null;
    private Device _selectedDevice = null;
    private AirConDevice _selectedACDevice = null;
    /**
     * Created in onCreate on the service's main thread; the delayed start runnable and the
     * device-change refreshes are posted to it.
     */
    private Handler _handler = null;
    /**
     * Set true in onCreate and not cleared anywhere here; devicesChanged refreshes the device
     * lists only while it is true.
     */
    private boolean _visible = false;
    /**
     * Replaced in onCreate by a queue built with the loaded key; startCommandThread falls back to
     * the singleton only if this has become null.
     */
    private IRActionManager _commandManager = IRActionManager.getSingleton();
    public List<String> _messages = new ArrayList<String>();
    Context mContext = null;   
	private byte[] _encryptionKey = null;   
	/**
	 * Index into the combined list allDevices, with IR devices first and air conditioners after
	 * them; read from the widgetselected preference and possibly overridden by simpledeviceid.
	 */
	int selected = 0;
	ImageButton addButton;
	ImageButton switchButton = null;
	int switchMode = 0;
	Vibrator mVibrator;
	TableLayout tl;
	/**
	 * IR devices followed by air-conditioner devices, in that order, so attachSelectDevice can use
	 * the same selected index here and across the two arrays.
	 */
	private ArrayList<IDevice> allDevices = new ArrayList<IDevice>(); 
	TextView tv;
	TextView tvCount;
	/**
	 * Maps an air-conditioner function type to its display slot and is refilled from
	 * StateTypeValues on every state update; for example, type 4 maps to slot 0 and type 17 maps
	 * to slot 12.
	 */
	private Hashtable<Integer, Integer> _statesList = new Hashtable<Integer, Integer>();
	// air conditioner function types; the position in this array is the display slot of the state
	private static final int[] StateTypeValues = new int[]{4, 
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
		17};
    HmctBottomLayout layout;
    /**
     * Senders of both broadcasts registered in onCreate must hold this permission.
     */
    private static final String SEND_IR_PERMISSION = "com.zalmevik.ms.fly2tv.permission.SEND_IR";
    /**
     * The selectedRC preference file, holding firstid, widgetselected, the vibrate flag and
     * user-chosen device names keyed by device id.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor mEditor;
    /**
     * String widget id from the last start intent; attachSelectDevice uses it as the name of the
     * per-widget preference file and does nothing while it is null.
     */
    String widgetId = null;
    /**
     * Integer widget id from the last sendir broadcast, echoed as the id in the air-conditioner
     * state broadcast so the widget that pressed the key receives the update.
     */
    int ACWidgetId = 0;
    /**
     * Device id from the start intent; 0 means keep the selected index read from preferences. It
     * is reset on every start.
     */
    private int simpledeviceid = 0;
    /**
     * Device id read once in onCreate; sendir broadcasts for this id are sent as raw patterns
     * instead of function ids, and later changes to the preference are not seen until the service
     * is created again.
     */
    int firstid = 0;
    
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
    @Override
    public void onCreate() {     
    	super.onCreate();
    	mContext = getBaseContext();
    	// Must run before the queue is built on the next line, because the queue receives
    	// _encryptionKey; if the asset cannot be read, the key stays null.
    	initEncryptionKey();
		_commandManager = new IRActionManager(_encryptionKey);
		
		prefs = mContext.getSharedPreferences("selectedRC", MODE_PRIVATE);
   	firstid = prefs.getInt("firstid", 0);
		mEditor = prefs.edit();
		
		_handler = new Handler();
		_visible = true;
    	mVibrator = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);
    		
    IntentFilter updateIntentFilter = new IntentFilter();
    updateIntentFilter.addAction("com.uei.control.sendir");
    // Only senders holding the app's signature permission (the app's own widgets) reach the IR.
    mContext.registerReceiver(irFunctionReceiver, updateIntentFilter, SEND_IR_PERMISSION, null);
    
    IntentFilter customIntentFilter = new IntentFilter();
    customIntentFilter.addAction("com.uei.control.customsendir");
    mContext.registerReceiver(customFunctionReceiver, customIntentFilter, SEND_IR_PERMISSION, null);
    } 
    
  @Override 
  public int onStartCommand(Intent intent, int flags,int startId) {
    // Cleared first so that a start intent without the extra does not reuse the device id from an
    // earlier start.
    simpledeviceid = 0;
  	if(intent != null){
    	Bundle mBundle = intent.getExtras();
    	if(mBundle != null){
	      widgetId = mBundle.getString("WidgetID");
          simpledeviceid = mBundle.getInt("simpledeviceid",0);
    	}
    }
  	Handler mHandler = _handler;
	  // The one-second delay defers binding and device setup. Each start posts another run, so
	  // repeated starts repeat the whole setup, including clearing and rewriting the widget's
	  // preference file.
	  mHandler.postDelayed(mRunnable, 1000);
		return super.onStartCommand(intent, flags, startId);
  }
  
	private BroadcastReceiver customFunctionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            int deviceid = extras.getInt("deviceid");
            int functionID = extras.getInt("functionID");                   	
            if(functionID != 0){
            	sendIrFunction(deviceid, functionID);	
            }
        }
    };
	     
   private BroadcastReceiver irFunctionReceiver = new BroadcastReceiver() {
       @Override
       public void onReceive(Context context, Intent intent) {
           Bundle extras = intent.getExtras();
           int wigetid	 = extras.getInt("WidgetID");
           // Recorded so the later state broadcast from handleAirConDeviceStates is addressed to
           // this widget.
           ACWidgetId = wigetid;
           String functionName = extras.getString("functionname");
           SharedPreferences mPref = mContext.getSharedPreferences(wigetid+"", MODE_PRIVATE);
           // Keys missing from the file read as 0, which the last branch treats as nothing to
           // send.
           int functionID = mPref.getInt(functionName, 0);           
           int deviceid = mPref.getInt("deviceid", 0);
           // For air-conditioner widgets, the device with the stored id is made active with
           // _ACStateChanges registered, so its state changes reach handleAirConDeviceStates.
           // Nothing happens if the device list or the control is not loaded yet.
           if(extras.containsKey("airconditioner") && ACdevices != null && _control != null){
        	   for(int i=0;i<ACdevices.length;i++){
            	if(deviceid == ACdevices[i].getId()){
 	              _selectedACDevice = ACdevices[i];
 	              try {
 	              	_control.activeAirConDevice(_selectedACDevice.Id, _ACStateChanges);
 	              } catch (RemoteException e) {
 	                e.printStackTrace();
 	              }
            	// Stops at the first device whose id matches.
            	break;
        	   }  
            }
           }
           Log.v("wwxx", "firstid = "+firstid);
          Log.v("wwxx", "deviceid = "+deviceid); 
          // the first device is driven with raw IR patterns instead of function ids
          if(firstid == deviceid){
        	  // The function name, compared without regard to case, chooses one of the pattern
        	  // arrays; a name with no match leaves pattern null, and then nothing is sent.
        	  HisenseKey Key = new HisenseKey();
        	  int[] pattern = null;
              Log.v("wwxx", "functionName = "+functionName); 
        		if(functionName.equalsIgnoreCase("Power")) {
        		    pattern = Key.Power;	
        		  }else if(functionName.equalsIgnoreCase("volumeadd")) {
            		pattern = Key.volumeadd;	
              	}else if (functionName.equalsIgnoreCase("volumereduce")) {
              		pattern = Key.volumereduce;	
              	}else if (functionName.equalsIgnoreCase("input")) {
                  	pattern = Key.input;	
              	}else if (functionName.equalsIgnoreCase("channeladd")) {
              		pattern = Key.channeladd;	
              	}else if (functionName.equalsIgnoreCase("channelreduce")) {
              		pattern = Key.channelreduce;	
              	}else if (functionName.equalsIgnoreCase("menu")) {
	                pattern = Key.menu;	
                }else if (functionName.equalsIgnoreCase("home")) {
                  	pattern = Key.home;	
              	}else if (functionName.equalsIgnoreCase("mute")) {
              		pattern = Key.mute;	
              	}else if (functionName.equalsIgnoreCase("last")) {
	                pattern = Key.last;	
                }else if (functionName.equalsIgnoreCase("back")) {
                  pattern = Key.back;	
              	}else if (functionName.equalsIgnoreCase("ok")) {
              		pattern = Key.ok;	
              	}else if (functionName.equalsIgnoreCase("crossup")) {
	                pattern = Key.crossup;	
                }else if (functionName.equalsIgnoreCase("crossdown")) {
              		pattern = Key.crossdown;	
              	}else if (functionName.equalsIgnoreCase("crossleft")) {
              		pattern = Key.crossleft;	
              	}else if (functionName.equalsIgnoreCase("crossright")) {
                  pattern = Key.crossright;	
              	}
        		Log.v("wwxx", "pattern = "+pattern); 
            	if(pattern != null){
                    try {
                      // Passes 38000 and the pattern array straight to the control. The vibration
                      // follows only if transmit returns without throwing, and the result code is
                      // logged together with its text form.
                      int result = _control.transmit(38000, pattern);                 
                      boolean vib = prefs.getBoolean( "vibrate", true);
                      if(vib){
	                    mVibrator.vibrate(100); //震动
	                  }
                      Log.d("QSampleApplication", "Send IR Pattern: " + result + " - " + ResultCode.getString(result));
                    } catch (Exception ex) {
                      ex.printStackTrace();
                    }
                }
              } else if(functionID != 0){
           	   sendIrFunction(deviceid, functionID);	
              }
            }
    };
	
    Runnable mRunnable = new Runnable(){  
   	 // Runs the setup in a fixed order. The selected index is read before bindIControl, whose
   	 // getDevices uses it to pick the air conditioner, and the devices are loaded before
   	 // attachSelectDevice indexes them.
   	 public void run(){
   	    selected = prefs.getInt("widgetselected", 0);
	   	bindIControl();
       	startCommandThread();
       	attachSelectDevice();
   	 }
   };

    @Override
    public void onDestroy() {
    	super.onDestroy();
		// Removes any pending start runnable first, so setup cannot run after teardown.
		_handler.removeCallbacks(mRunnable);
		unbindIControl();
		stopCommandThread();
		
		// Both receivers were registered on mContext in onCreate and must be unregistered on the
		// same context.
		mContext.unregisterReceiver(irFunctionReceiver);
		mContext.unregisterReceiver(customFunctionReceiver);
    }
    
    private void bindIControl() {        
    	// If fetching the control throws, the application service is started so a later attempt
    	// can succeed, and this call leaves _control as it was. With a control, it registers the
    	// device-change callback and loads both device lists.
    	try {
        	_control = QuicksetSampleApplication.getControl();
        } catch (Exception e) {
        	e.printStackTrace();
        	Intent nIntent = new Intent (mContext, QuicksetSampleApplication.class);
		    nIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		    mContext.startService(nIntent);
        }
    	if(_control != null) {
			try {
				_control.registerCallback(_controlCallback);
				getDevices();
				readDevices();
	            int selected = this.selected;
	            int len = _devices.length;
				} catch (RemoteException e) {
					e.printStackTrace();
                }
			}
	}
    
    private void unbindIControl() {      
    	// Fetches the control the same way as bindIControl, then unregisters the device-change
    	// callback registered there.
    	try {
        	_control = QuicksetSampleApplication.getControl();
        } catch (Exception e) {
        	e.printStackTrace();
        	Intent nIntent = new Intent (mContext, QuicksetSampleApplication.class);
		    nIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		    mContext.startService(nIntent);
        }    	
    	if(_control != null) {
			try {
				_control.unregisterCallback(_controlCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
                }
			}
    }   
  
    private void attachSelectDevice() {
    	// Returns early when no devices are loaded or no widget id has been received, so the
    	// per-widget file is left untouched.
    	if(allDevices==null ||allDevices.size() == 0 || widgetId == null ){ 
    		return;
		    }
    	Device device = null;
		AirConDevice acDevice = null;
		SharedPreferences prefsID = mContext.getSharedPreferences(widgetId, MODE_PRIVATE);
		SharedPreferences.Editor mEditorID = prefsID.edit();
		// Clears the whole file first so keys from a previously attached device do not survive,
		// for example a TV's digit keys after the widget switches to an air conditioner.
		mEditorID.clear().apply(); 
		// With three IR devices whose ids are 10, 20 and 30 and a simpledeviceid of 20, selected
		// becomes 1. An id not found among the IR devices leaves selected as read from
		// preferences.
		if(simpledeviceid != 0){
    		for(int i=0;i<_devices.length;i++){
    			if(_devices[i].Id == simpledeviceid){
    				selected = i;
    				break;
    			}
    		}
    	}
		        		// Indexes below _devices.length are IR devices and the rest map into
		        		// ACdevices; for example, with 3 IR devices, selected 4 picks
		        		// ACdevices[1].
		        		if(selected < _devices.length) {
                			device = _devices[selected];
                			_selectedDevice = device;
                			mEditorID.putInt("deviceid", _selectedDevice.Id).apply();
                		}else {
                			acDevice = ACdevices[selected-_devices.length];
                			_selectedACDevice = acDevice;
                			mEditorID.putInt("deviceid", _selectedACDevice.Id).apply();
                		}
					    // This lookup relies on allDevices holding the same devices in the same
					    // order as _devices followed by ACdevices.
					    String DeviceTypeName = allDevices.get(selected).getDeviceTypeName();        		
					    mEditorID.putString("type", DeviceTypeName).apply();
						// A name saved in selectedRC under the device id string takes priority
						// over the device's own name.
						String name = prefs.getString(allDevices.get(selected).getId()+"", allDevices.get(selected).getName());
					    mEditorID.putString("name", name).apply();	
				      if (DeviceTypeName.equals("TV") || DeviceTypeName.equals("STB")) {
				          // Each recognised function name writes one key, and the key names are
				          // what the sendir receiver later looks up. If two functions share a
				          // name, the later one in KeyFunctions wins.
				          for(int i=0;i<device.KeyFunctions.size();i++)		          	{
				        	IRFunction function = device.KeyFunctions.get(i);
				        	if(function.Name.equals("Volume +")){
				        	   mEditorID.putInt("volumeadd", function.Id).apply();	
				        	}else if(function.Name.equals("Volume -")){
				        	   mEditorID.putInt("volumereduce", function.Id).apply();	
				    		}else if(function.Name.equals("Power")){
				        	   mEditorID.putInt("power", function.Id).apply();	
				    		}else if(function.Name.equals("Input")){
				        	   mEditorID.putInt("input", function.Id).apply();	
				    		}else if(function.Name.equals("Channel +")){
				        	   mEditorID.putInt("channeladd", function.Id).apply();	
					    	}else if(function.Name.equals("Channel -")){
				        	   mEditorID.putInt("channelreduce", function.Id).apply();	
					    	}else if(function.Name.equals("Digit 1")){
				        	   mEditorID.putInt("digit1", function.Id).apply();	
					    	}else if(function.Name.equals("Digit 2")){
				        	   mEditorID.putInt("digit2", function.Id).apply();	
					    	}else if(function.Name.equals("Digit 3")){
				        	   mEditorID.putInt("digit3", function.Id).apply();	
					    	}else if(function.Name.equals("Digit 4")){
				        	   mEditorID.putInt("digit4", function.Id).apply();	
					    	}else if(function.Name.equals("Digit 5")){
				        	   mEditorID.putInt("digit5", function.Id).apply();	
					    	}else if(function.Name.equals("Digit 6")){
				        	   mEditorID.putInt("digit6", function.Id).apply();	
					    	}else if(function.Name.equals("Digit 7")){
				        	   mEditorID.putInt("digit7", function.Id).apply();	
					    	}else if(function.Name.equals("Digit 8")){
			        	      mEditorID.putInt("digit8", function.Id).apply();	
					    	}else if(function.Name.equals("Digit 9")){
				        	   mEditorID.putInt("digit9", function.Id).apply();	
				    		}else if(function.Name.equals("Digit 0")){
				        	   mEditorID.putInt("digit0", function.Id).apply();	
					    	}else if(function.Name.equals("Red")){
				     	      mEditorID.putInt("red", function.Id).apply();	
				    		}else if(function.Name.equals("Green")){
				        	   mEditorID.putInt("green", function.Id).apply();	
				    		}else if(function.Name.equals("Yellow")){
				        	   mEditorID.putInt("yellow", function.Id).apply();	
				    		}else if(function.Name.equals("Blue")){
				        	   mEditorID.putInt("blue", function.Id).apply();	
				    		}else if(function.Name.equals("Menu")){
				        	   mEditorID.putInt("menu", function.Id).apply();	
				    		}else if(function.Name.equals("Mute")){
				        	   mEditorID.putInt("mute", function.Id).apply();	
				    		}else if(function.Name.equals("Last")){
				        	   mEditorID.putInt("last", function.Id).apply();	
				    		}else if(function.Name.equals("Back")){
				        	   mEditorID.putInt("back", function.Id).apply();	
				    		}else if(function.Name.equals("Home")){
				        	   mEditorID.putInt("home", function.Id).apply();	
				    		}else if(function.Name.equals("Menu Select (OK)")){
				        	   mEditorID.putInt("ok", function.Id).apply();	
				    		}else if(function.Name.equals("Cursor Up")){
				        	   mEditorID.putInt("crossup", function.Id).apply();	
				    		}else if(function.Name.equals("Cursor Down")){
				        	   mEditorID.putInt("crossdown", function.Id).apply();	
				    		}else if(function.Name.equals("Cursor Left")){
				        	   mEditorID.putInt("crossleft", function.Id).apply();	
				    		}else if(function.Name.equals("Cursor Right")){
				        	   mEditorID.putInt("crossright", function.Id).apply();	
				    		}
				          }
				     } else if (DeviceTypeName.equals("Audio")|| DeviceTypeName.equals("DVD")) {
					          for(int i=0;i<device.KeyFunctions.size();i++)		          	{
						        IRFunction function = device.KeyFunctions.get(i);
					        	if(function.Name.equals("Volume +")){
					        	   mEditorID.putInt("volumeadd", function.Id).apply();	
					        	}else if(function.Name.equals("Volume -")){
					        	   mEditorID.putInt("volumereduce", function.Id).apply();	
					    		}else if(function.Name.equals("Power")){
					        	   mEditorID.putInt("power", function.Id).apply();	
					    		}else if(function.Name.equals("Menu")){
					        	   mEditorID.putInt("menu", function.Id).apply();	
					    		}else if(function.Name.equals("Mute")){
					        	   mEditorID.putInt("mute", function.Id).apply();	
					    		}else if(function.Name.equals("Last")){
					        	   mEditorID.putInt("last", function.Id).apply();	
					    		}else if(function.Name.equals("Back")){
					        	   mEditorID.putInt("back", function.Id).apply();	
					    		}else if(function.Name.equals("Menu Select (OK)")){
					        	   mEditorID.putInt("ok", function.Id).apply();	
					    		}else if(function.Name.equals("Cursor Up")){
					        	   mEditorID.putInt("crossup", function.Id).apply();	
					    		}else if(function.Name.equals("Cursor Down")){
					        	   mEditorID.putInt("crossdown", function.Id).apply();	
					    		}else if(function.Name.equals("Cursor Left")){
					        	   mEditorID.putInt("crossleft", function.Id).apply();	
					    		}else if(function.Name.equals("Cursor Right")){
					        	   mEditorID.putInt("crossright", function.Id).apply();	
					    		}else if(function.Name.equals("Rewind")){
					        	   mEditorID.putInt("rewind", function.Id).apply();	
					    	    }else if(function.Name.equals("Play/Pause")){
					        	   mEditorID.putInt("playpause", function.Id).apply();	
					        	}else if(function.Name.equals("Fast Forward")){
					        	   mEditorID.putInt("fastforward", function.Id).apply();	
					    		}else if(function.Name.equals("Skip Reverse")){
					        	   mEditorID.putInt("skipreverse", function.Id).apply();	
					    		}else if(function.Name.equals("Stop")){
					        	   mEditorID.putInt("stop", function.Id).apply();	
					    		}else if(function.Name.equals("Skip Forward")){
					        	   mEditorID.putInt("skipforward", function.Id).apply();	
					    		}
					          }
					     } else if (DeviceTypeName.equals("Projector")) {
						          for(int i=0;i<device.KeyFunctions.size();i++)		          	{
						        	IRFunction function = device.KeyFunctions.get(i);
					        	if(function.Name.equals("Volume +")){
					        	   mEditorID.putInt("volumeadd", function.Id).apply();	
					        	}else if(function.Name.equals("Volume -")){
					        	   mEditorID.putInt("volumereduce", function.Id).apply();	
					    		}else if(function.Name.equals("Power")){
					        	   mEditorID.putInt("power", function.Id).apply();	
					    		}else if(function.Name.equals("Input")){
					        	   mEditorID.putInt("input", function.Id).apply();	
					    		}else if(function.Name.equals("Menu")){
					        	   mEditorID.putInt("menu", function.Id).apply();	
					    		}else if(function.Name.equals("Last")){
					        	   mEditorID.putInt("last", function.Id).apply();	
					    		}
					    		 else if(function.Name.equals("Menu Select (OK)")){
					        	   mEditorID.putInt("ok", function.Id).apply();	
					    		}else if(function.Name.equals("Cursor Up")){
					        	   mEditorID.putInt("crossup", function.Id).apply();	
					    		}else if(function.Name.equals("Cursor Down")){
					        	   mEditorID.putInt("crossdown", function.Id).apply();	
					    		}else if(function.Name.equals("Cursor Left")){
					        	   mEditorID.putInt("crossleft", function.Id).apply();	
					    		}else if(function.Name.equals("Cursor Right")){
					        	   mEditorID.putInt("crossright", function.Id).apply();	
					    		}else if(function.Name.equals("Blackscreen")){
					        	   mEditorID.putInt("blackscreen", function.Id).apply();	
					    	    }else if(function.Name.equals("Auto Adjust")){
					        	   mEditorID.putInt("autoadjust", function.Id).apply();	
					        	}else if(function.Name.equals("Screen Size")){
					        	   mEditorID.putInt("screensize", function.Id).apply();	
					    		}else if(function.Name.equals("Keystone")){
					        	   mEditorID.putInt("keystone", function.Id).apply();	
					    		} 
					          }
					     } else if (DeviceTypeName.equals("Air Conditioner")) {
		                		// Walks the functions from last to first, so when names repeat,
		                		// the function nearest the start of the list is written last and
		                		// kept.
		                		for(int j = (acDevice.AirConFunctions.size()-1); j >= 0; j--) {
		                			AirConFunction function = acDevice.AirConFunctions.get(j);
					        	if(function.Name.equals("Power")){
				        	   mEditorID.putInt("power", function.Id).apply();	
				    		}else if(function.Name.equals("Fan Speed")){
				        	   mEditorID.putInt("fanspeed", function.Id).apply();	
				    		}else if(function.Name.equals("Mode")){
			        	       mEditorID.putInt("mode", function.Id).apply();	
					    	}else if(function.Name.equals("Temperature Up")){
				        	   mEditorID.putInt("temperatureup", function.Id).apply();	
					    	}else if(function.Name.equals("Temperature Down")){
				        	   mEditorID.putInt("temperaturedown", function.Id).apply();	
					    	}else if(function.Name.equals("Swing Left/Right")){
				        	   mEditorID.putInt("swingleftright", function.Id).apply();	
					    	}else if(function.Name.equals("Swing Up/Down")){
				        	   mEditorID.putInt("swingupdown", function.Id).apply();	
					    	}else if(function.Name.equals("Sleep")){
			        	       mEditorID.putInt("sleep", function.Id).apply();	
					    	}else if(function.Name.equals("Turbo")){
				        	   mEditorID.putInt("turbo", function.Id).apply();	
					    	}
			          }
		              }	
	}
  
    
    /**
     * Vibrates first when the vibrate preference is on (the default is true). It then queues a
     * press for the selected IR or air-conditioner device, chosen by the same selected-index split
     * as attachSelectDevice.
     */
    private void sendIrFunction(int functionId) {
		IRCommand command;
    	 boolean vib = prefs.getBoolean( "vibrate", true);
    	 if(vib){
             mVibrator.vibrate(100); //震动
           }
    	 if(selected < _devices.length) {
    		 command = new IRCommand(_selectedDevice.Id, functionId, false);
    	 } else {
    		 command = new IRCommand(_selectedACDevice.Id, functionId, false);
    	 }
		 _commandManager.addIRCommand(command);
    }
    
    /**
     * Queues the press, vibrates when enabled, then queues a stop for the same device 200 ms
     * later, so every press sent through here is followed by its release.
     */
    private void sendIrFunction(int deviceid,int functionId) {
		IRCommand command;
		 command = new IRCommand(deviceid, functionId, false);
		 Log.v("wwxx", "functionId = "+functionId);
		 Log.v("wwxx", "Keyid = "+command.KeyId);  
		 _commandManager.addIRCommand(command);
		 boolean vib = prefs.getBoolean( "vibrate", true);
	    	 if(vib){
	             mVibrator.vibrate(100); //震动
	     }
		 // Receivers registered with a null scheduler run on the main thread, whose looper this
		 // Handler uses for the delayed stop.
		 Handler mHandler = new Handler();
	     mHandler.postDelayed(new Runnable()
	     {
	             @Override
	             public void run()
	             {
	                stopIrFunction(deviceid);
	             }
	     }, 200);
   }
    
    /**
     * Builds the stop form of the command, function 0 with the flag set to true, for the device
     * picked by the selected index.
     */
    private void stopIrFunction() {
    	IRCommand command;
   	 if(selected < _devices.length) {
   		 command = new IRCommand(_selectedDevice.Id, 0, true);	 
   	 } else {
   		 command = new IRCommand(_selectedACDevice.Id, 0, true);
   	 }
		 _commandManager.addIRCommand(command);
   }
    private void stopIrFunction(int deviceid) {
        // Same stop form, aimed at an explicit device id instead of the selected device.
        IRCommand command;
		 command = new IRCommand(deviceid, 0, true);	 
		 _commandManager.addIRCommand(command);
   }

    private void startCommandThread() {
        // Falls back to the singleton so startManager always has a queue to start.
        if (_commandManager == null) {
        	_commandManager = IRActionManager.getSingleton();
    	}
    	_commandManager.startManager();
	}
	
    private void stopCommandThread() {
        _commandManager.stopManager();
	}

	private void getDevices() throws RemoteException {
		// Reloads both lists from the control and rebuilds allDevices as IR devices followed by
		// air conditioners. Any exception in the fetch leaves both arrays and the list empty.
		// Afterwards it refreshes the names and, when selected points past the IR devices, updates
		// _selectedACDevice.
		_devices = null;
	    if(_control != null) {
	    	try {
	        	_devices = _control.getDevices();
	            ACdevices = _control.getAirConDevices();	
	            allDevices.clear();
	            allDevices.addAll(Arrays.asList(_devices));
                allDevices.addAll(Arrays.asList(ACdevices));
	          } catch(Exception ex) {
	        	  Log.e("QSampleApplication", ex.toString());
	        	  _devices = new Device[0];
	        	  ACdevices = new AirConDevice[0];
	        	  allDevices.clear();
	          }
	      }      	

	    _deviceNames = readDeviceNames(allDevices);
                // The length check keeps an empty air-conditioner list from being indexed;
                // selected 4 with 3 IR devices selects ACdevices[1].
                if((ACdevices.length != 0) && (selected >= _devices.length)) {
                	_selectedACDevice = ACdevices[selected-_devices.length];
            	}
            }
    
    /**
     * Returns one name per device in list order, or null when given a null list; an empty list
     * gives an empty array.
     */
    private String[] readDeviceNames(ArrayList<IDevice> Device) {
        String[] deviceNames = null;
        
        if(Device != null) {
            deviceNames = new String[Device.size()];
            
            for(int i=0; i<Device.size(); i++) {
                deviceNames[i] = Device.get(i).getName();
            }
        }
        
        return deviceNames;
    }
	
	private void readDevices() {
		if(_deviceNames.length > 0) {
	
		}
	}

	/**
	 * Called by the control when its device set changes. The reload is posted to _handler so
	 * getDevices runs on the service's main thread, like the other code using the device arrays.
	 * Exceptions while posting are only printed.
	 */
	private IControlCallback _controlCallback = new IControlCallback.Stub() {
    	@Override
    	public void devicesChanged() {
    		try {               
    			if(_visible) {
   					_handler.post(new Runnable() {
   						@Override
   						public void run() {
   							try {
	                            getDevices();
   								readDevices();
   							} catch (RemoteException e) {
   								e.printStackTrace();
   							}
   						}
   					});
    			}
    		} catch(Exception ex) {
    			ex.printStackTrace();
    		}
    	}
    };
    
    private void initEncryptionKey()  
	{
    	try
    	{
    		InputStream lDataStream = mContext.getAssets().open("publickey");
    		byte[] lData = new byte[lDataStream.available()];
    		lDataStream.read(lData);
    		lDataStream.close();
    		_encryptionKey = Scrambler.vencr(lData);
    	}
    	catch(IOException e)
    	{
    		e.printStackTrace();
    	}
	} 
    
    private IACStateChangedCallback _ACStateChanges = new IACStateChangedCallback.Stub() {
        @Override
        public void statesChanged(int devId, AirConState[] states, AirConWidgetStatus[] widgetsStatus) throws RemoteException {
           	// Ignores updates for any device other than the current _selectedACDevice, including
           	// every update while no air conditioner is selected.
           	if((_selectedACDevice == null) || (_selectedACDevice.Id != devId))
           		return;
           	handleAirConDeviceStates(states, widgetsStatus); 
        }           
    };
 
    private void handleAirConDeviceStates(AirConState[] states, AirConWidgetStatus[] widgetsStatus) {
        // Builds twelve display lines, all starting empty, from the enabled states of the selected
        // air conditioner. It always broadcasts them with the widget id from the last sendir, even
        // when states is null or processing threw.
        String[] stateText = new String[12];
		for(int i = 0; i < 12; i++){
			stateText[i]="";
		}
		int len = StateTypeValues.length;
		for(int i = 0; i < len; i++){
			// Refills the type-to-slot map on each call; for example, type 11 maps to slot 1 and
			// type 7 maps to slot 2.
			_statesList.put(StateTypeValues[i], i);
		}
    	try {

    		if(states != null) {       	     	
    			for(int i=0; i<states.length; i++) {
    				AirConState state = states[i];
    				// States whose id matches no function of the device are skipped.
    				AirConFunction function = _selectedACDevice.getFunctionById(state.Id);
    				if(function != null) {
    					String stateDisplay = AirConDefines.getStateDisplay(function.FunctionType, state);
    					if(state.Enabled) {
    						int state_type = function.FunctionType;
							// Function types that are not in StateTypeValues produce no text.
							if(_statesList.containsKey(state_type))
							{
								int index = _statesList.get(state_type);
								if((index !=10)&&(index !=11)&&(index !=12))
								{
									String str = function.Name; 
									String str_value = stateDisplay;
									
							        // When the locale language is zh, known function names and
							        // values are replaced with Chinese text before the line is
							        // built; unmatched names and values stay in English.
							        if(getResources().getConfiguration().locale.getLanguage().equals("zh"))
							        {
										{
											if(str.equals("Power"))str = "电源";
											else if(str.equals("Mode"))str = "模式";
											else if(str.equals("Speed"))str = "风速";
											else if(str.equals("Swing V"))str = "垂直摆风";
											else if(str.equals("Swing H"))str = "横向摆风";
											else if(str.equals("Swing"))str = "摆风";
											else if(str.equals("Sleep"))str = "睡眠";
											else if(str.equals("Turbo"))str = "强力";
										}
										
										if(str_value.equalsIgnoreCase("On"))str_value = "开";
										else if(str_value.equals("Off"))str_value = "关";
										else if(str_value.equals("Auto"))str_value = "自动";
										else if(str_value.equals("Cool"))str_value = "制冷";
										else if(str_value.equals("Dry"))str_value = "除湿";
										else if(str_value.equals("Fan"))str_value = "风扇";
										else if(str_value.equals("Heat"))str_value = "制热";
										else if(str_value.equals("Low"))str_value = "低";
										else if(str_value.equals("Medium"))str_value = "中";
										else if(str_value.equals("High"))str_value = "高";
										else if(str_value.equals("Very High"))str_value = "最高";
										else if(str_value.equals("Very Low"))str_value = "最低";
										else if(str_value.equals("Down 1"))str_value = "下";
										else if(str_value.equals("Down 2"))str_value = "最下";
										else if(str_value.equals("Down Center 1"))str_value = "中下";
										else if(str_value.equals("Up Center 1"))str_value = "中上";
										else if(str_value.equals("Up 2"))str_value = "最上";
										else if(str_value.equals("Up 1"))str_value = "上";
										else if(str_value.equals("Full Swing"))str_value = "全摆";
							        }
									// The line format is name, colon, space, value; for example,
									// Mode: Cool.
									stateText[index] = str+": "+str_value;
								}
								else
								{
									stateText[10] = stateDisplay.replace("C", "\u2103");
								}
								
							}
    						
    					} 					    					
    				}
    			}
    		}
    	} catch(Exception ex) {
			ex.printStackTrace();   		
    	}
    	
		// Sends the result as a selectfinish event of type Air Conditioner, carrying switchmode 0,
		// iscallback true and the twelve lines in acstate.
		Intent mBroadCast = new Intent("com.uei.control.selectfinish");
		mBroadCast.putExtra("type", "Air Conditioner");	
		mBroadCast.putExtra("id", ACWidgetId+"");	
		mBroadCast.putExtra("switchmode", 0);   
        mBroadCast.putExtra("iscallback", true); 
        mBroadCast.putExtra("acstate", stateText); 
        mBroadCast.putExtra("name", " "); 
		mContext.sendBroadcast(mBroadCast);
    }
}
