/*
 * Runs a setup-map key test for the brand index passed in the launching intent. onCreate loads a
 * key from the assets, builds the IR command manager with it and starts a background thread that
 * waits for the Quickset services. It then asks ISetup for a setup map, and the first key to test
 * appears as a single row in the function list. Pressing that row queues a start command for the
 * key id through IRActionManager, and releasing it queues a stop. The disconnect listener and the
 * IControlCallback are registered in initServices and released in onDestroy, and the command
 * manager runs only between onResume and onPause.
 */
package com.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradalor.hmcttheme5.HmctActionBar;
import com.bradalor.hmcttheme5.VisionUtils;
import com.bradalor.ms.fly2tv.R;
import com.uei.control.AirConDevice;
import com.uei.control.Device;
import com.uei.control.IControlCallback;
import com.uei.control.IDevice;
import com.uei.control.ISetup;
import com.uei.control.ResultCode;
import com.uei.control.SetupMapResult;
import com.uei.control.SetupMapStatusCode;
import com.uei.encryption.algorythm.Scrambler;
import com.uei.encryption.helpers.CallerHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class SetupMapKeyToTest extends Activity implements QuicksetSampleApplication.OnServiceDisconnectedListener{
	/**
	 * Caps the recursive retries in hasValidSession when validateSession returns 9. With 3, a
	 * persistent 9 gives four validateSession calls and three one-second sleeps before false is
	 * returned.
	 */
	private static final int MAXRETRIES 										= 3;
	/**
	 * Turns _encryptionKey into the Base64 auth string that getAuthKey passes to every ISetup call
	 * that takes a key.
	 */
	private CallerHelper _authenticator 										= new CallerHelper();
	/**
	 * Stays null until initEncryptionKey succeeds. If the asset read fails, both IRActionManager
	 * and getAuthKey receive null.
	 */
	private byte[] _encryptionKey 												= null;
	/**
	 * Labels shown by _deviceFunctionsAdapter. Index i here matches index i in
	 * _currentCodesetFunctions, so a touched row position selects both the label and its key id.
	 */
	private ArrayList<String> _deviceFunctions 									= new ArrayList<String>();
	private FunctionListAdapter _deviceFunctionsAdapter 						= null;
	/**
	 * Rebuilt by each non-null setSetupMapKeyToTest; holds the key id that testStartIrFunction
	 * sends in the setup-map route.
	 */
	private ArrayList<CodesetFunction> _currentCodesetFunctions 				= null;
	/**
	 * Raw list position; getCurrentBrandIndex turns it into a brand index when brand items are
	 * present.
	 */
	private int _brandIndex 													= -1;
	private int _retries 														= 0;
	private Hashtable<String, String> _brandTranslations 						= new Hashtable<String, String>();
	private ArrayList<BrandItem> _brandItems 									= new ArrayList<BrandItem>();
	private boolean _isSetupMapRoute 											= true;
	/**
	 * _maxMatchTests and _maxTotalTests are passed unchanged as the last two arguments of
	 * createSetupMap.
	 */
	private int _maxMatchTests 													= 4;
	private int _maxTotalTests 													= 12;
	/**
	 * Shown as the "Testing key %d" number; onCreate sets it to 1.
	 */
	private int _currentTestKeyNumber 											= 0;
	private Logger _logger 														= null;
	private ProgressDialog _waitDialog 											= null;
	private int _totalTestKeys 													= 0;
	/**
	 * Id and label of the key under test. They are set before showSetupMapStatus runs because its
	 * help text reads them.
	 */
	private int _currentSetuMapTestKeyId 										= 0;
	private String _currentSetupMapTestKeyLabel 								= "";
	/**
	 * Brand index for the test: the "brandname" int extra, 0 when the extra is missing, and it
	 * stays -1 only when there is no intent.
	 */
	int brandname 																= -1;
	/**
	 * While true, onResume skips the session check and clears the flag. The services thread also
	 * clears it once the services are ready.
	 */
	private boolean _init 														= true;
	/**
	 * Set in onResume and cleared in onPause; gates the disconnect and devicesChanged handling.
	 */
	private boolean _visible 													= false;
	private  int _deviceFunctionIndex 											= -1;
	private IRActionManager _commandManager 									= null;
	/**
	 * When either route flag is true, touches send key ids from _currentCodesetFunctions. When
	 * both are false, the row position is sent as a function index.
	 */
	private boolean _isExtendedSetupMapRoute 									= false;
	/**
	 * Read back from ISetup after selectRegion. retrieveDevices selects spinner position code
	 * minus one, so code 8 selects position 7.
	 */
	private int _currentRegionCode 												= 8;
	public static AirConDevice AirConIRDevice 									= null;
	/**
	 * Plain devices and air-con devices merged by retrieveDevices; _devicesAdapter renders this
	 * same list, and _deviceIndex marks the highlighted row.
	 */
	private ArrayList<IDevice> _devices 										= new ArrayList<IDevice>();
	private DeviceListAdapter _devicesAdapter 									= null;
	private ArrayList<String> _deviceTypes 										= new ArrayList<String>();
	private int _deviceTypeIndex 												= -1;
	private int _deviceIndex 													= -1;
	
	/**
	 * Each row button carries its list position as an Integer tag. Pressing queues a start for
	 * that position and release, cancel or outside queues a stop, so a command is bracketed by the
	 * touch.
	 */
	private View.OnTouchListener _testFunctionTouchListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
				{
					//Start sending the function at the touched list position
					Integer position = (Integer) v.getTag();
					_deviceFunctionIndex = position;
					testStartIrFunction();
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					testStopIrFunction();
					break;
				default:
					break;
			}
			// Returning false leaves the view's own touch handling to run after this listener.
			return false;
		}
	};
	 /**
	 * Method called when activity is created
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		 /**UI INIT START*/
        VisionUtils.initVisionTheme(this);
		 /**UI INIT END*/
		super.onCreate(savedInstanceState);

		/** UI ACTIONBAR START*/
		HmctActionBar cab = new HmctActionBar(this);
		cab.setNormalModeWithBack(this, new ColorDrawable(0xFF008FDD), getResources().getString(R.string.brand_name));
		/**UI ACTIONBAR END*/
		
		initEncryptionKey();
		_commandManager = new IRActionManager(_encryptionKey);
		
        // Returns at once; readiness is polled on another thread. If getSetup() is still null when
        // the block below runs, hasValidSession returns false and createSetupMap, which is called
        // only here, is skipped.
        initServices();

 		Intent intent = getIntent();
        if (intent != null) {
        	brandname = intent.getIntExtra("brandname", 0);
        }
        	
		// The layout must be set before bindDeviceFunctionsList and setSetupMapKeyToTest look up
		// their views.
		setContentView(R.layout.setupmapkeytotest);
		bindDeviceFunctionsList();
		_devicesAdapter = new DeviceListAdapter(this, R.layout.device_item, _devices);
		
		try{
			// The session is validated here, again inside isSetupMapAvailable and once more in
			// setSetupMapKeyToTest.
			if(hasValidSession() && isSetupMapAvailable()){
				int brandIndex = brandname; // UNIQUE BRAND SELECTED FOR THE TEST
				_isSetupMapRoute = true;
				_isExtendedSetupMapRoute = false;
				
				_currentTestKeyNumber = 1;
				_totalTestKeys = 0;
				Log.v("wwxx","QuicksetSampleApplication.getSession() = "+QuicksetSampleApplication.getSession());
				Log.v("wwxx","this._maxMatchTests = "+this._maxMatchTests);
				Log.v("wwxx","this._maxTotalTests = "+this._maxTotalTests);
				Log.v("wwxx","brandIndex = "+brandIndex);
				
				// Creates the setup map for the one brand and returns the first key to test. The
				// total key count is only queried after the map exists.
				SetupMapResult keyToTest = QuicksetSampleApplication.getSetup().createSetupMap(QuicksetSampleApplication.getSession(), getAuthKey(), brandIndex,
						this._maxMatchTests, this._maxTotalTests);
				_totalTestKeys = QuicksetSampleApplication.getSetup().getTotalSetupMapTestKeysCount(QuicksetSampleApplication.getSession(), getAuthKey());
				Log.d("wwxx","Total Setup map keys to test: " + _totalTestKeys);
				Log.d("wwxx","Setup map key to test: " + keyToTest);
	
				setSetupMapKeyToTest(keyToTest);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		finally
		{
			// The finally block runs even when a setup call throws, so a pending wait dialog is
			// always dismissed.
			stopWaitDialog();
		}
    }//onCreate()
    /**
     * Returns false when the session is invalid or any call throws. Otherwise it returns ISetup's
     * answer for brandname and logs the last result code.
     */
    private boolean isSetupMapAvailable() {
		boolean isAvailable = false;
		
		try{
			if(hasValidSession()){
				int brandIndex = brandname;
				isAvailable = QuicksetSampleApplication.getSetup().isSetupMapAvailable(QuicksetSampleApplication.getSession(), getAuthKey(), brandIndex);
				Log.d("QSampleApplication","Setup map is available: " + isAvailable);
				getLastResultCode("isSetupMapAvailable result: ");
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return isAvailable;
	}
	
	/**
	 * Method called when activity is paused
	 */
	@Override
	protected void onPause()
	{
		// Stops the command thread before super.onPause, pairing with the start in onResume.
		stopCommandThread();
		
		super.onPause();
		_visible = false;
	}
	/**
	 * Method called when activity is resumed
	 */
	@Override
	protected void onResume()
	{
		Log.d("QSampleApplication", "retrieveDevices: start");
		super.onResume();
		_visible = true;
		
		if(_init == false)
		{
			// Refreshes, renews or activates the session as a side effect; the result is ignored.
			hasValidSession();
		}
		else
		{
			_init = false;
		}
		startCommandThread();
	}
	/**
	 * Method called when activity is destroyed: the control callback and the disconnect listener
	 * that initServices registered are released.
	 */
	@Override
	protected void onDestroy()
	{
		// Drops the disconnect listener first so no reconnect is started while the activity is
		// being torn down.
		QuicksetSampleApplication.removeServiceDisconnectedListener();
		if(QuicksetSampleApplication.getControl() != null)
		{
			try {
				QuicksetSampleApplication.getControl().unregisterCallback(_controlCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}
	/**
	 * Maps validateSession results to a boolean: 0 gives true, 6 renews the session and gives
	 * true, and -1 activates the services and gives their result. 9 sleeps and retries up to
	 * MAXRETRIES times, and any other code or a RemoteException gives false. A null ISetup also
	 * gives false.
	 */
	private boolean hasValidSession(){
		boolean has = false;
		ISetup setup = QuicksetSampleApplication.getSetup();
		long session_id = QuicksetSampleApplication.getSession();
		if(setup != null){
			try{
				int sessionResult = setup.validateSession(session_id);
				if(sessionResult != 0){
					//There was an issue with your service request
					getLastResultCode("Invalid session result: ");
					
					if(sessionResult == 6)
					{
						//Renew the session
						QuicksetSampleApplication.renewSession();
						has = true;
					}
					else if(sessionResult == -1)
					{
						//Need to activate Quickset services first
						try {
							if(QuicksetSampleApplication.getSetup().activateQuicksetService(getAuthKey())){
								Log.d("QSampleApplication", "Activated Quickset services.");
								has = true;
							}else{
								getLastResultCode("Failed to activated Quickset services. "); // get last result code from ISetup
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					else if(sessionResult == 9)
					{
						//The service is in the process of initialization, wait a second and try again
						if(_retries < MAXRETRIES){
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							_retries++;
							// The recursive call's result is returned directly, so the reset below
							// is done by whichever nested call succeeds.
							return hasValidSession();
						}
						else{
							// Resets after the retries run out, so a later call gets its full set
							// of retries again.
							_retries = 0;
						}
					}
				}else{
					has = true;
				}
			}catch(RemoteException ex){
				ex.printStackTrace();
			}
		}			
		if(has){
			_retries = 0;
		}
		return has;
	}
	/**
	 * Recomputed on every call; nothing is cached.
	 */
	private String getAuthKey(){
		return _authenticator.getEncryptedStringBase64(this._encryptionKey);	
	}	
	
	/**
	 * Reads the whole "publickey" asset into a buffer sized by available(), then passes the bytes
	 * through Scrambler.vencr. An IOException leaves _encryptionKey null.
	 */
	private void initEncryptionKey(){
		//Get encryption key
		try {
			InputStream inputStream = getAssets().open("publickey");
			byte[] encryptionKey = new byte[inputStream.available()];
			inputStream.read(encryptionKey);
			inputStream.close();
			_encryptionKey = Scrambler.vencr(encryptionKey);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Translates a list position into a brand index. For example, _brandIndex 2 with at least
	 * three items returns the third item's Index when _brandTranslations is non-empty. With -1, an
	 * out-of-range position or no translations, the raw value is returned.
	 */
	private int getCurrentBrandIndex(){
		int brandIndex = _brandIndex;
		if(_brandTranslations != null &&
			_brandTranslations.size() > 0 &&
			_brandIndex >= 0 &&
			_brandIndex < _brandItems.size()){
				brandIndex = _brandItems.get(_brandIndex).Index;
		}
		return brandIndex;
	}
	
	/**
	 * Shows one key to test, or "No codes found!" when keyData is null. Both paths do nothing when
	 * the session is invalid.
	 */
	private void setSetupMapKeyToTest(SetupMapResult keyData){
		boolean hasValidSession = hasValidSession();
		try{
			if(hasValidSession){
				if(keyData != null)
				{
					_currentSetuMapTestKeyId = keyData.FunctionId;
					_currentSetupMapTestKeyLabel = keyData.FunctionLabel;
					showSetupMapStatus(keyData);

					_deviceFunctions.clear();
					// A new list replaces the old one, so only one key is ever testable at a time.
					_currentCodesetFunctions = new ArrayList<CodesetFunction>();

					//Sample app return only one function to test at a time
					CodesetFunction function = new CodesetFunction(_currentSetupMapTestKeyLabel, _currentSetuMapTestKeyId);
					_currentCodesetFunctions.add(function);
					_deviceFunctions.add(_currentSetupMapTestKeyLabel);
					Log.d("QSampleApplication","----- Test function: " + _currentSetupMapTestKeyLabel + "(" + _currentSetuMapTestKeyId + ")");

                    //Update Function list of selected test key
					_deviceFunctionsAdapter.setFunction(_deviceFunctions);
					_deviceFunctionsAdapter.notifyDataSetChanged();
					
					//Show Works - NotWork buttons
					showCodesetButtons();
				}
				else
				{
					//Disable Works-NotWork buttons and clear current list of functions to test
					TextView codesetLabel = (TextView) findViewById(R.id.txtCodesets);
					codesetLabel.setText("No codes found!");
					_deviceFunctions.clear();
					_deviceFunctionsAdapter.notifyDataSetChanged();
					// false keeps the brand and model search controls visible, so the user can
					// start another search.
					hideCodesetButtons(false);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
		
	private void stopWaitDialog(){
		try {
			if(_waitDialog != null){
				_waitDialog.dismiss();
				_waitDialog = null;
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			_logger.info(" Closing dialog : " + ex.toString());
		}		
	}
	/**
	 * Only logs. A RemoteException leaves the default code 1 in the message, and nothing is logged
	 * when ISetup is null.
	 */
	public void getLastResultCode(String message){
		if(QuicksetSampleApplication.getSetup() != null){
			int lastResultCode = 1;
			
			try {
				lastResultCode = QuicksetSampleApplication.getSetup().getLastResultcode();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Log.d("QSampleApplication",message + " Last result code = " + lastResultCode + " - " + ResultCode.getString(lastResultCode));
		}
	}
	/**
	* Method to show buttons Works-NotWork
	**/
	private void showCodesetButtons(){
		// Also shows the brand and model search fields. In the setup-map route the next button
		// gets the "not work" text.
		Button btnDeviceWorks = (Button) findViewById(R.id.btWorks);
		btnDeviceWorks.setVisibility(Button.VISIBLE);
		
		Button btnNextCode = (Button) findViewById(R.id.btNextCode);
		btnNextCode.setVisibility(Button.VISIBLE);
		final Button btn2 = (Button) findViewById(R.id.btAddEmptyDevice);
		btn2.setVisibility(Button.VISIBLE);

		if(_isSetupMapRoute)
			btnNextCode.setText(R.string.btnNextCode_NotWork);
		else
			btnNextCode.setText(R.string.btnNextCode);
		final Button btn11 = (Button) findViewById(R.id.btmodelSearch);
		btn11.setVisibility(Button.VISIBLE);
		final EditText  modelName= (EditText) findViewById(R.id.editModelname);
		modelName.setVisibility(Button.VISIBLE);
		final Button btn1 = (Button) findViewById(R.id.btBrandSearch);
		btn1.setVisibility(Button.VISIBLE);
		final EditText  brandName= (EditText) findViewById(R.id.txtBrandName);
		brandName.setVisibility(Button.VISIBLE);
		
	}
	/**
	 * With key number 1, label L, id 10, 5 candidates, index 0 and 3 total keys, the label reads
	 * "Testing key 1: L(10) - Candidates Count=5 - TestKeys Index=(0/3)".
	 */
	private void showSetupMapStatus(SetupMapResult status){

		if(status != null)
		{
			try{
			Log.d("QSampleApplication","Setup map status: " + status.Status + " - " + SetupMapStatusCode.getString(status.Status));
	        String helpText = String.format("Testing key %d: %s(%d) - Candidates Count=%d - TestKeys Index=(%d/%d)", 
	        											_currentTestKeyNumber,
				                                        _currentSetupMapTestKeyLabel,
				                                        _currentSetuMapTestKeyId,	
				                                        status.CurrentCandidatesCount,
				                                        status.CurrentTestKeyIndex, _totalTestKeys);
	        TextView codesetLabel = (TextView) findViewById(R.id.txtCodesets);
	        codesetLabel.setText(helpText);
	        
	        Log.d("QSampleApplication","Setup map status: " + helpText);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Always hides the works, next and add-empty buttons. The search buttons and fields are hidden
	 * only when hideSearchButton is true.
	 */
	private void hideCodesetButtons(boolean hideSearchButton){

		final Button btnDeviceWorks = (Button) findViewById(R.id.btWorks);
		btnDeviceWorks.setVisibility(Button.INVISIBLE);

		final Button btnNextCode = (Button) findViewById(R.id.btNextCode);
		btnNextCode.setVisibility(Button.INVISIBLE);
		final Button btn2 = (Button) findViewById(R.id.btAddEmptyDevice);
		btn2.setVisibility(Button.INVISIBLE);
		if(hideSearchButton){
			final Button btn = (Button) findViewById(R.id.btmodelSearch);
			btn.setVisibility(Button.INVISIBLE);
			final EditText  modelName= (EditText) findViewById(R.id.editModelname);
			modelName.setVisibility(Button.INVISIBLE);
			final Button btn1 = (Button) findViewById(R.id.btBrandSearch);
			btn1.setVisibility(Button.INVISIBLE);
			final EditText  brandName= (EditText) findViewById(R.id.txtBrandName);
			brandName.setVisibility(Button.INVISIBLE);
		}
		
	}

	private void bindDeviceFunctionsList()
	{
		//bind function list
		ListView listFunctions = (ListView)findViewById(R.id.lstDeviceFunctions);
		// The adapter wraps _deviceFunctions itself, so clearing or filling that list and then
		// notifying updates the rows.
		_deviceFunctionsAdapter = new FunctionListAdapter(this, android.R.layout.simple_list_item_1, _deviceFunctions);
		_deviceFunctionsAdapter.setButtonOnTouchListener(_testFunctionTouchListener);
		listFunctions.setAdapter(_deviceFunctionsAdapter);
		
		// Starts at row 0 until a touch sets the index from the row tag.
		_deviceFunctionIndex = 0;
	}
	/**
	 * Method to initialize Quickset services
	 */
	private void initServices(){
		Log.d("QSampleApplication", "-------------initServices-------------");
		Thread servicesThread = new Thread() {
			public void run() {
				try {
					long start = System.currentTimeMillis();
					// wait a max of 20 secs for the services to be initialized 
					while( System.currentTimeMillis() - start < 20000)
					{
						if(QuicksetSampleApplication.isQSServicesReady())
						{
							_init = false;
							QuicksetSampleApplication.registerServiceDisconnectedListener(SetupMapKeyToTest.this);
							runOnUiThread(new Runnable(){
								public void run() {
									try{
										//Activate Quickset services
										if(QuicksetSampleApplication.getSetup().activateQuicksetService(getAuthKey())){
											Log.d("QSampleApplication", "Activated Quickset services.");
										}else{
											getLastResultCode("Failed to activated Quickset services. ");
										}
										
										int ResultCode = QuicksetSampleApplication.getControl().getLastResultcode();
										Log.d("QSampleApplication", "Last result code from IControl = " + ResultCode + " - " + com.uei.control.ResultCode.getString(ResultCode));
										
										// The region is read back rather than assumed, so
										// _currentRegionCode reflects what ISetup accepted.
										QuicksetSampleApplication.getSetup().selectRegion(8);
										_currentRegionCode = QuicksetSampleApplication.getSetup().getCurrentRegion();
										QuicksetSampleApplication.getSetup().setExpirationForAirConStates(1);
										/********************* END ACTIVATION START CONTROL CALLBACK *****************/
										QuicksetSampleApplication.getControl().registerCallback(_controlCallback);
									}catch(RemoteException re){
										re.printStackTrace();
									}
									//retrieve devices for the first time!
									if(QuicksetSampleApplication.getControl() != null)
									{
										try {
											retrieveDevices();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									  resetDeviceTesting();
								}
							});
							
							// Ends polling as soon as the UI work is posted, not when it has run.
							break;
						}
						Thread.sleep(50);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}				
			}
		};
		servicesThread.start();			
	}
	
	private void startCommandThread()
	{
		_commandManager.startManager();
	}
	private void stopCommandThread()
	{		
		_commandManager.stopManager();
	}
	
	
	/**
	 * In the setup-map routes the row position is converted to a key id and sent with IsKeyId
	 * true. Positions outside _currentCodesetFunctions queue nothing. Otherwise the position
	 * itself is sent as a function index with IsKeyId false.
	 */
	private void testStartIrFunction()
	{
		try
		{
			Log.d("QSampleApplication","testStartIrFunction: " + _deviceFunctionIndex);
			if(!_isSetupMapRoute && !_isExtendedSetupMapRoute)
			{
				IRCommand command = new IRCommand(-1, _deviceFunctionIndex, false);
				command.IsKeyId = false;
				_commandManager.addIRCommand(command);
				
			}
			else
			{
				if(_deviceFunctionIndex >= 0 && _deviceFunctionIndex < _currentCodesetFunctions.size())
				{
					Log.d("QSampleApplication"," -- testStartIrFunction: Id = " + _currentCodesetFunctions.get(_deviceFunctionIndex).KeyId);
					IRCommand command = new IRCommand(-1, _currentCodesetFunctions.get(_deviceFunctionIndex).KeyId, false);
					command.IsKeyId = true;
					_commandManager.addIRCommand(command);
					
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void testStopIrFunction()
	{
		try
		{
			Log.d("QSampleApplication","testStopIrFunction");
			// A stop is queued with true as its third argument and function 0, whichever key was
			// started.
			IRCommand command = new IRCommand(-1, 0, true);
			_commandManager.addIRCommand(command);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}
	
	@Override
	public void serviceDisconnected(){
		// Quickset services disconnected!
		handleServicesDisconnected();			
	}
	
	/**
	 * Acts only while visible. It clears the device-testing state, rebinds the services and shows
	 * a non-cancelable alert. It then reruns initServices, which registers the listener and
	 * callback again once the services are ready.
	 */
	private void handleServicesDisconnected(){
		if(_visible){
			runOnUiThread(new Runnable() {
				public void run() {
					try
					{
						resetDeviceTesting();
						QuicksetSampleApplication.getSingleton().bindServices();
						
						
						AlertDialog.Builder builder1 = new AlertDialog.Builder(SetupMapKeyToTest.this);
						builder1.setTitle(R.string.quickset_title)
						        .setMessage(R.string.quickset_message)
						        .setIcon(android.R.drawable.ic_dialog_alert)
						        .setCancelable(false)
						        .setPositiveButton("OK", null);
						
						AlertDialog alert2 = builder1.create();
						alert2.show();
						
						initServices();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * devicesChanged posts its work to the UI thread. _visible is checked again inside the
	 * Runnable because the activity may pause between posting and running.
	 */
	private IControlCallback _controlCallback = new IControlCallback.Stub(){
	
		@Override
		public void devicesChanged() throws RemoteException {
			try
			{
				if(_visible)
				{
					runOnUiThread(new Runnable() {
						public void run() {
							Log.d("QSampleApplication", "devicesChanged");
							
							if(_visible)
							{
								//retrieve devices again!
								if(QuicksetSampleApplication.getControl() != null)
								{
									try {
										retrieveDevices();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								resetDeviceTesting();
							}
						}
					});
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}			
		}
	};

	/**
	 * Replaces _devices with the plain devices followed by the air-con devices, skipping null
	 * arrays. It selects row 0, or -1 when both are empty. It then syncs the region spinner to
	 * ISetup's current region, and any exception is printed.
	 */
	private void retrieveDevices()
	{

		try{

			Log.d("QSampleApplication", "retrieveDevices: start");

			Device[] list = QuicksetSampleApplication.getControl().getDevices();
			Log.d("QSampleApplication", "retrieveDevices: " + ((list == null)? "null" : list.length));
			getLastResultCode("retrieve devices: ");

			AirConDevice[] ACdevices = QuicksetSampleApplication.getControl().getAirConDevices();
			Log.d("QSampleApplication", "retrieve AirConDevices: " + ((ACdevices == null)? "null" : ACdevices.length));
			getLastResultCode("retrieve Aircon devices: ");
			_devices.clear();

			if(list != null)
				_devices.addAll(Arrays.asList(list));
			if(ACdevices != null)
				_devices.addAll(Arrays.asList(ACdevices));
			if(_devices.size() > 0)
			{
				_deviceIndex = 0;
			}
			else
			{
				_deviceIndex = -1;
			}
			_devicesAdapter.notifyDataSetChanged();

			Log.d("QSampleApplication", "retrieveDevices: notifyDataSetChanged()");

			Spinner regionList = (Spinner)findViewById(R.id.lstRegions);

			_currentRegionCode = QuicksetSampleApplication.getSetup().getCurrentRegion();

			Log.d("QSampleApplication", "Current Region Code: " + _currentRegionCode);

			// Spinner positions are region codes minus one; region 1 maps to position 0.
			regionList.setSelection(_currentRegionCode - 1);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Clears only the device-type list and index; devices and functions are left as they are.
	 */
	private void resetDeviceTesting()
	{
		_deviceTypes.clear();
		_deviceTypeIndex = -1;
	}

	/**
	 * Shares the list reference with _devices, so retrieveDevices only needs notifyDataSetChanged.
	 * Recycled row views are reused. The row equal to _deviceIndex gets a dark background and
	 * every other row is transparent.
	 */
	private class DeviceListAdapter extends ArrayAdapter<IDevice>
	{
		private ArrayList<IDevice> _items = new ArrayList<IDevice>();
		
		public DeviceListAdapter(Context context, int textViewResourceId, ArrayList<IDevice> items) {
	        super(context, textViewResourceId, items);
	        this._items = items;
	    }
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        View v = convertView;
	        if (v == null) 
	        {
	            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.device_item, null);
	        }
	        
	        if(position == _deviceIndex) 
	        {
	        	v.setBackgroundColor(0xFF003366);
	        }
	        else
	        {
	        	v.setBackgroundColor(Color.TRANSPARENT);
	        }

	        IDevice d = _items.get(position);
	        if (d != null) 
	        {
	            TextView tt = (TextView) v.findViewById(R.id.txtDeviceName);
	            if (tt != null) 
	            {
	            	tt.setText(d.getName());                            
	            }
	            TextView td = (TextView) v.findViewById(R.id.txtDeviceDetails);
	            if (td != null) 
	            {
	            	td.setText(d.getDeviceTypeName() + ", " + d.getBrand());                            
	            }
	        }
	        return v;
		}
	}

	/**
	 * Keeps only the brand index that getCurrentBrandIndex returns; the name argument is not
	 * stored.
	 */
	private class BrandItem
	{
		public int Index;
		
		public BrandItem(int index, String name)
		{
			Index = index;
		}
	}
}
