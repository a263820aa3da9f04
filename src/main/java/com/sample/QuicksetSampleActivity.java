/*
 * Runs a sample screen that lets a user add remote-control devices through the setup (ISetup) and
 * control (IControl) services reached via QuicksetSampleApplication. On create it derives a key
 * from an asset, builds an IRActionManager with it, and starts a worker that waits for the
 * services before activating them, selecting a region and loading the device list. The user then
 * picks a device type and a brand, whose names may be translated from a brand XML, and tests
 * codesets one by one or through a setup map. Pressing a function button queues an IR command on
 * the manager. Slow service calls run on worker threads that post UI work back with runOnUiThread
 * while one shared ProgressDialog is shown, and many calls first pass hasValidSession.
 */
package com.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradalor.ms.fly2tv.R;
import com.uei.control.AirConDevice;
import com.uei.control.Device;
import com.uei.control.IControl;
import com.uei.control.IControlCallback;
import com.uei.control.IDevice;
import com.uei.control.ISetup;
import com.uei.control.ResultCode;
import com.uei.control.SetupMapResult;
import com.uei.control.SetupMapStatusCode;
import com.uei.encryption.algorythm.Scrambler;
import com.uei.encryption.helpers.CallerHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Implements the disconnect listener so that QuicksetSampleApplication can call
 * serviceDisconnected once initServices has registered this activity.
 */
public class QuicksetSampleActivity extends Activity implements QuicksetSampleApplication.OnServiceDisconnectedListener {

	/**
	 * Log tag shared by every Log call here and by the static debug helper.
	 */
	public static final String LOGTAG = "QSampleApplication";
	/**
	 * Region names in spinner order: spinner position p stands for region code p+1, so code 8 is
	 * shown as the eighth entry, "China".
	 */
	private static final String[] QS_REGIONNAMES = {"North America","Europe","Middle East Africa","Asia Pacific","Latin America","Australia/Oceania","Japan","China","Korea"};
	/**
	 * Compared case-sensitively with the selected device type name in addCurrentSetupMapCodeset;
	 * addCurrentCodeset instead detects AirCon by the type's position in the list.
	 */
	private static final String AirConDeviceType = "Aircon";
	/**
	 * Upper bound on how many times hasValidSession waits and retries when validation returns 9.
	 */
	private static final int MAXRETRIES = 3;
	/**
	 * Minimum text length for a model search, and for a brand search started with the Enter key.
	 */
	private static final int MINUMUM_BRANDMODELTEXT = 2;
	/**
	 * Request code for the file picker opened from the import menu item; onActivityResult uses it
	 * to choose the import branch.
	 */
	private static final int DIALOG_KEY_IMPORT = 1;
	private static final int DIALOG_KEY_FILEPIKER = 2;

	/**
	 * Set in onCreate and handed out by getSingleton; it stays pointing at the last created
	 * instance.
	 */
	private static QuicksetSampleActivity _singleton = null;
	/**
	 * AirCon device that showAirConDevice's target screen works on; it is set just before that
	 * screen is started, from an added codeset file or the selected device.
	 */
	public static AirConDevice AirConIRDevice = null;
	
	/**
	 * Turns _encryptionKey into the auth key string that getAuthKey passes to every setup call.
	 */
	private CallerHelper _authenticator = new CallerHelper();
	/**
	 * Filled by initEncryptionKey; it stays null if the asset cannot be read, and it is also
	 * handed to IRActionManager and FirmwareUpdateActivity.
	 */
	private byte[] _encryptionKey = null;
	/**
	 * Device type names from the service, in service order; their positions are passed back as
	 * type indexes.
	 */
	private ArrayList<String> _deviceTypes = new ArrayList<String>();
	private DeviceTypeListAdapter _deviceTypesAdapter = null;
	/**
	 * Selected position in _deviceTypes, or -1 when nothing is selected; it is sent to the service
	 * as the device type index.
	 */
	private int _deviceTypeIndex = -1;
	/**
	 * Labels shown in the function list; each entry matches the CodesetFunction at the same
	 * position in _currentCodesetFunctions.
	 */
	private ArrayList<String> _deviceFunctions = new ArrayList<String>();
	private FunctionListAdapter _deviceFunctionsAdapter = null;
	/**
	 * Position of the pressed function button, set by the touch listener before
	 * testStartIrFunction reads it.
	 */
	private int _deviceFunctionIndex = -1;
	/**
	 * Brand strings as displayed, possibly with a translation appended.
	 */
	private ArrayList<String> _brands = new ArrayList<String>();
	/**
	 * Untranslated brand names in the same order as _brands; device labels use these, not the
	 * display strings.
	 */
	private ArrayList<String> _originalBrands = new ArrayList<String>();
	private ArrayAdapter<String> _brandsAdapter = null;
	/**
	 * Functions of the codeset or setup-map key under test; KeyId is either a list position or a
	 * function id depending on the route.
	 */
	private ArrayList<CodesetFunction> _currentCodesetFunctions = null;
	private EditText _editModelSearch = null;
	private EditText _editBrandSearch = null;
	/**
	 * Selected position in _brands, or -1 when none is selected; getCurrentBrandIndex maps it to
	 * the service's brand index.
	 */
	private int _brandIndex = -1;
	/**
	 * Backing list of the device ListView, holding IR devices first and then AirCon devices.
	 */
	private ArrayList<IDevice> _devices = new ArrayList<IDevice>();
	private DeviceListAdapter _devicesAdapter = null;
	private Spinner _lstDeviceTypes = null;
	private Spinner _lstBrands = null;
	private CheckBox _chkUseSetupMaps = null;
	private CheckBox _chkOnlineSearch = null;
	private CheckBox _chkTopBrands = null;
	/**
	 * Highlighted device in _devices, used by delete and view; -1 when the list is empty.
	 */
	private int _deviceIndex = -1;
	/**
	 * Number of codesets for the current brand or model, or the candidate count in the extended
	 * setup-map route.
	 */
	private int _codesetCount = -1;
	/**
	 * Zero-based codeset being tested; the Add Empty Device button sets it to -1 before adding.
	 */
	private int _codesetIndex = -1;
	/**
	 * True between onResume and onPause; the service callbacks check it before touching the UI.
	 */
	private boolean _visible = false;
	/**
	 * Lets the first onResume skip its refresh, because initServices performs the first load
	 * itself once the services are ready.
	 */
	private boolean _init = true;
	/**
	 * Count of consecutive retries for validation result 9; it is reset to 0 once MAXRETRIES is
	 * reached.
	 */
	private int _retries = 0;
	/**
	 * Maps a lowercased English brand name to its name in the region's language; an empty table
	 * means no translation is applied.
	 */
	private Hashtable<String,String> _brandTranslations = new Hashtable<String, String>();
	/**
	 * One entry per displayed brand while translations are loaded, recording the brand's index in
	 * the service's brand array.
	 */
	private ArrayList<BrandItem> _brandItems = new ArrayList<BrandItem>();
	/**
	 * True while single setup-map keys are tested; the Works and Next buttons then report results
	 * instead of adding or cycling codesets.
	 */
	private boolean _isSetupMapRoute = false;
	/**
	 * True after a setup map ends with several candidates; codesets are then cycled with their
	 * full key lists.
	 */
	private boolean _isExtendedSetupMapRoute = false;
	/**
	 * Limits passed to createSetupMap: 4 and 12 tests.
	 */
	private int _maxMatchTests = 4;
	private int _maxTotalTests = 12;
	/**
	 * One-based number of the setup-map key under test, shown in the status text.
	 */
	private int _currentTestKeyNumber = 0;
	private Logger _logger = null;
	private ProgressDialog _waitDialog = null;
	/**
	 * Region code, 1 to 9, that indexes QS_REGIONNAMES as code-1 and picks the brand XML language;
	 * it starts at 8 to match the region that initServices selects.
	 */
	private int _currentRegionCode = 8;
	private IRActionManager _commandManager = null;
	private Dialog _addDeviceDialog = null;
	/**
	 * Total number of setup-map test keys reported by the service; used only for the status text.
	 */
	private int _totalTestKeys = 0;
	private int _currentSetuMapTestKeyId = 0;
	private String _currentSetupMapTestKeyLabel = "";
	/**
	 * Snapshots of the two checkboxes, taken when a search or brand selection starts, so that
	 * worker threads read fixed values.
	 */
	private boolean _useSetupMaps = false;
	private boolean _useOnlineSearch = false;
	/**
	 * Chooses getDeviceCategories instead of getDeviceTypes in retrieveDeviceTypes; nothing here
	 * sets it to true.
	 */
	private boolean _useDeviceCategory = false;
	
	/**
	 * Shared by every function button through FunctionListAdapter: pressing queues a start command
	 * and releasing queues a stop command.
	 */
	private View.OnTouchListener _testFunctionTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent e) 
		{
			switch (e.getAction()) 
			{
			case MotionEvent.ACTION_DOWN:
				// The button carries its row position as an Integer tag, which becomes the
				// function index that testStartIrFunction reads.
				Integer position = (Integer)v.getTag();
				_deviceFunctionIndex = position.intValue();
				testStartIrFunction();
				break;
				
			// Outside, up and cancel are all treated as release, so a command started on press is
			// always followed by a stop request.
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				testStopIrFunction();
				break;
			}	
			
			// Returning false leaves the event unconsumed, so the button's normal press handling
			// still runs.
			return false;
		}	
	};
	
	Thread _treadTest = null;
	
	// IControlCallback.Stub
	private IControlCallback _controlCallback = new IControlCallback.Stub() {

		// Called by the control service on a binder thread, so the list refresh is posted to the
		// UI thread.
		@Override
		public void devicesChanged() throws RemoteException {
			// When callback is received, need to update list of devices on UI
			// thread.
			try {
				if (_visible) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d(LOGTAG, "devicesChanged");
							// Visibility is checked again on the UI thread because the activity
							// may have paused between posting and running.
							if (_visible) {
								if (QuicksetSampleApplication.getControl() != null) {
									try {
										retrieveDevices();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// After a device change the type, brand and codeset selection are
								// cleared, so the user restarts the add flow.
								resetDeviceTesting();
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The singleton is published before any other setup so that getSingleton works as soon as
		// the activity exists.
		_singleton = this;
		_logger = Logger.singleton();
		
		// Create encryption key to get access to the service object.
		initEncryptionKey();

		// Built after initEncryptionKey because the manager is given the key; if the asset read
		// failed it receives null.
		_commandManager = new IRActionManager(_encryptionKey);
		
		// Initialize reference to services objects
		initServices();
		
		// Initialize UI stuff
		bindDeviceList();
		bindDeviceTypeList();
		bindDeviceFunctionsList();
		bindBrandsList();
		bindDeviceButtons();
		bindCodesetButtons();
		// Passing true also hides the model and brand search fields until a device type flow
		// begins.
		hideCodesetButtons(true);
		
		// The checkbox fields are read later by search and brand handlers, which all run after
		// onCreate returns.
		_chkUseSetupMaps = (CheckBox)findViewById(R.id.ckbUseSetupMaps);
		_chkOnlineSearch = (CheckBox)findViewById(R.id.ckbOnlineSearch);
		_chkTopBrands = (CheckBox)findViewById(R.id.ckbTopBrands);
	}

	public static QuicksetSampleActivity getSingleton() {
		return _singleton;
	}
	
	/**
	 * Returns the translation stored for the lowercased brand, falling back to the brand itself
	 * when the entry is missing or empty; if the table itself were null it returns an empty
	 * string.
	 */
	public String getBrandTranslation( String brand )
	{
		String translation = "";
		if( _brandTranslations != null )
		{
			translation = _brandTranslations.get(brand.toLowerCase());
			if( translation == null || translation.length() == 0 )
			{
				// Brand translation not found
				translation = brand;
			}
		}
		
		return translation;
	}

	public byte[] getEncryptionKey() {
		return _encryptionKey;
	}

	
	public static void debug(final String text)
	{
		Log.d(LOGTAG, text);  
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d(LOGTAG, "onDestroy");

		// closeApplication also unbinds the services and ends the process, so destroying this
		// activity ends the whole app.
		closeApplication();
	}

	@Override
	protected void onResume() {
		Log.d(LOGTAG, "retrieveDevices: start");
		super.onResume();

		_visible = true;

		// Refresh device list and reset UI each time it becomes visible.
		if (!_init) {
			// The return value is ignored; hasValidSession shows its own dialogs and may renew or
			// reactivate the session as a side effect.
			hasValidSession();
			if (QuicksetSampleApplication.getControl() != null) {
				try { retrieveDevices(); } catch (Exception e) { e.printStackTrace(); }
			}
			// The add flow restarts on every return to the screen, so selections made on other
			// screens are not carried over.
			resetDeviceTesting();
		} else {
			_init = false;
		}
		
		// The command manager runs only while the screen is visible; onPause stops it.
		startCommandThread();
	}

	@Override
	protected void onPause() {
		
		try 
		{
			// A dialog left showing when the activity pauses is dismissed here, and the reference
			// is cleared so it is not dismissed twice.
			if( _addDeviceDialog != null && _addDeviceDialog.isShowing() ) 
			{ 
				_addDeviceDialog.dismiss(); 
				_addDeviceDialog = null;
			} 
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		stopCommandThread();
		super.onPause();
		// Cleared after pausing so that devicesChanged and handleServicesDisconnected stop posting
		// UI work.
		_visible = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu1);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		// Each menu item either opens another activity or runs an action here; the method always
		// reports the item as handled.
		if (id == R.id.menuDevices) {
			Intent intent = new Intent(this, DevicesActivity.class);
			startActivity(intent);
		} else if (id == R.id.menuAddEmptyDevice) {
			addNewEmptyDevice();
		} else if (id == R.id.menuDevicesView) {
			Intent devicesViewIntent = new Intent(this, DevicesFunctionsActivity.class);
			startActivity(devicesViewIntent);
		} else if (id == R.id.menuSendIRPattern) {
			Intent sendIntent = new Intent(this, SendIRTestActivity.class);
			startActivity(sendIntent);
		} else if (id == R.id.menuSendIRMacro) {
			Intent sendIntent = new Intent(this, TestIRMacrosActivity.class);
			startActivity(sendIntent);
		} else if (id == R.id.menuExportDevice) {
			String state = Environment.getExternalStorageState();
			// When external storage is not mounted the export does nothing and shows no message.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File deviceConfigFile = new File(Environment.getExternalStorageDirectory(), "devices.bin");
				try {
					// The device configuration comes back as a byte array; null or empty counts as
					// failure and the last result code is logged.
					byte[] data = QuicksetSampleApplication.getSetup().exportDeviceConfiguration(
							QuicksetSampleApplication.getSession(), getAuthKey());
					if (data != null && data.length > 0) {
						// The file is closed in a finally block, so a failed write still releases
						// it before the outer catch reports failure.
						FileOutputStream writer = new FileOutputStream(deviceConfigFile);
						try {
							writer.write(data);
							writer.flush();
						} finally {
							writer.close();
						}
						Log.d(LOGTAG, "Device config is exported and saved to " + deviceConfigFile.getAbsolutePath());
						handleDeviceConfigurationExported(true, deviceConfigFile.getAbsolutePath());
					} else {
						getLastResultCode( "getDeviceConfiguration: ");
						handleDeviceConfigurationExported(false, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
					handleDeviceConfigurationExported(false, "");
				}
			}
		} else if (id == R.id.menuImportDevice) {
			// The picked path comes back in onActivityResult under the "file_path" extra, with
			// DIALOG_KEY_IMPORT as the request code.
			Intent intent = new Intent(this, FilePickerActivity.class);
			intent.putExtra("title", "Import Device configuration");
			startActivityForResult(intent, DIALOG_KEY_IMPORT);
		} else if (id == R.id.menuFirmwareUpdate) {
			Intent intent = new Intent(this, FirmwareUpdateActivity.class);
			intent.putExtra("Key", _encryptionKey);
			startActivity(intent);
		} else if( id == R.id.menuProvinceCitySetup ) {
			// Brand translations need device types and the brand XML, so both are loaded first
			// when the table is still empty.
			if (_brandTranslations == null || _brandTranslations.size() == 0) {
				retrieveDeviceTypes();
				retrieveBrandTranslationXML();
			}
			Intent intent = new Intent(this, ProvinceSetupActivity.class);
			startActivity(intent);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The firmware update item is enabled only when the application's IsMaxq616Blaster flag is
		// set; the menu is rebuilt on each showing.
		boolean enabled = QuicksetSampleApplication.IsMaxq616Blaster ? true : false;
		
		MenuItem item = menu.findItem(R.id.menuFirmwareUpdate);
		if (item != null) {
			item.setEnabled(enabled); 
		}
		
		return true; 
	}	

	@Override
	protected void onActivityResult( int requestCode, int resultCode,
			Intent data ) {

		// Cancelled or failed picks are ignored, as are paths to files that no longer exist.
		if( resultCode == RESULT_OK ) {
			switch( requestCode ) {
			case DIALOG_KEY_IMPORT:
				if( data.hasExtra( "file_path" ) ) {
					File f = new File( data.getStringExtra( "file_path" ) );
					if( f.exists() ) {
						try {
							FileInputStream fs = new FileInputStream( f );
							byte[] buffer;
							try {
								// The whole file is read into one buffer whose size is taken from
								// available().
								int count = fs.available();
								buffer = new byte[count];
								fs.read( buffer, 0, count );
							} finally {
								fs.close();
							}
							int result = QuicksetSampleApplication.getSetup().importDeviceConfiguration( 
									QuicksetSampleApplication.getSession(), getAuthKey(), buffer );
							// A nonzero import result is failure: the last result code is logged
							// and the failure dialog shows it.
							if (result != 0) {
								getLastResultCode( "importDeviceConfiguration: ");
								handleDeviceConfigurationImported(false);
							} else {
								handleDeviceConfigurationImported(true);
							}
						} catch( Exception e ) { e.printStackTrace(); }
					}
				}
				break;
			case DIALOG_KEY_FILEPIKER:
				if( data.hasExtra( "file_path" ) ) {
					File f = new File( data.getStringExtra( "file_path" ) );
					if( f.exists() ) {
						try {
							FileInputStream fs = new FileInputStream( f );
							int count = fs.available();
							byte[] buffer = new byte[count];
							fs.read( buffer, 0, count );
							fs.close();
							// The codeset name is the file name without its last extension, e.g.
							// "abc.bin" gives "abc", "a.b.c" gives "a.b", and a name without a dot
							// stays unchanged.
							String codeset = f.getName().replaceFirst("[.][^.]+$", "");
							// The file bytes and derived name create an AirCon device; on success
							// it is stored in AirConIRDevice and its screen is opened.
							AirConIRDevice = QuicksetSampleApplication.getSetup().addAirConDeviceByCodesetData( 
									QuicksetSampleApplication.getSession(), getAuthKey(), codeset, buffer );
							if( AirConIRDevice != null ){
								Log.e(LOGTAG, "----- Adding AirCon successfult!");
								showAirConDevice();							
							}
						} catch( Exception e ) { e.printStackTrace(); }
					}
				}
				break;
			}
		}
	}
	
	

	//#region INITIALIZATION
	private void initServices()
	{
		Log.d(LOGTAG, "-------------initServices-------------");
		// Polls off the UI thread because readiness depends on the application's service binding,
		// which completes asynchronously.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					long wait = System.currentTimeMillis();
					// Checks every 50 ms for up to 20 seconds, about 400 polls; if the services
					// never become ready the thread ends without any message.
					while (System.currentTimeMillis() - wait < 20 * 1000) {
						if (QuicksetSampleApplication.isQSServicesReady()) {
							// Clearing _init here lets later onResume calls run their own refresh.
							_init = false;

							QuicksetSampleApplication.registerServiceDisconnectedListener(QuicksetSampleActivity.this);

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {

										// Activate QS services on first login
										if (QuicksetSampleApplication.getSetup().activateQuicksetService(
												getAuthKey())) {
											Log.d(LOGTAG, "Activated Quickset services.");
										} else {
											getLastResultCode( "Failed to activated Quickset services. ");
										}

										int resultCode = QuicksetSampleApplication.getControl()
												.getLastResultcode();
										Log.d(LOGTAG, "Last result code from IControl = " 
										+ resultCode + " - " + ResultCode.getString(resultCode));
										
										// Region 8 is selected on every initialization, and the
										// stored code is then read back from the service rather
										// than assumed.
										QuicksetSampleApplication.getSetup().selectRegion(8);
										_currentRegionCode = QuicksetSampleApplication.getSetup().getCurrentRegion();
										// The region spinner is bound only after the current
										// region is known, so its first selection matches the
										// service.
										bindRegionsList();
										
										//////////////////////////////////////////////////////////////////
										// (Optional) Set expiration for AirCon newly generated states //
										////////////////////////////////////////////////////////////////// 
										
										QuicksetSampleApplication.getSetup().setExpirationForAirConStates(1);

										// Registered after activation so that device changes from
										// the service reach devicesChanged.
										QuicksetSampleApplication.getControl().registerCallback(_controlCallback);
									} catch (RemoteException e) {
										e.printStackTrace();
									}

									// Runs even if an earlier step threw a RemoteException, since
									// that catch covers only the block above.
									if (QuicksetSampleApplication.getControl() != null) {
										try {
											retrieveDevices();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									resetDeviceTesting();
								}
							});
							// Leaves the poll loop after the first ready check so that
							// initialization is posted exactly once per initServices call.
							break;
						} else {
							Thread.sleep(50);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	
	
	/**
	 * Validates the current session and handles each result itself: 0 and 6 (after renewal) count
	 * as valid, -1 reactivates the services, 9 waits one second and retries up to MAXRETRIES
	 * times, and any other code shows the fatal error. Callers only learn whether to proceed.
	 */
	private boolean hasValidSession()
	{
		boolean isValid = false;
		ISetup setup = QuicksetSampleApplication.getSetup();
		long session = QuicksetSampleApplication.getSession();
		
		try {
			// With no setup service the disconnect path rebinds and reinitializes, and the caller
			// gets false.
			if( setup == null )
			{
				handleServicesDisconnected();
				return false;
			}
			else
			{
				int result = setup.validateSession(session);
				if( result != 0 ) 
				{
					getLastResultCode( "Invalid session result: ");
					// For result 6 the session is renewed through the application and then treated
					// as valid without validating again.
					if( result == 6 )
					{	
						// Renew current session
						QuicksetSampleApplication.renewSession();
						isValid = true;
					}
					else
					{
						
						// Result -1 returns directly, so a failed reactivation returns false
						// without the invalid-session dialog.
						if( result == -1 )
						{
							// Activate QS services again
							try {
								if (QuicksetSampleApplication.getSetup().activateQuicksetService(
										getAuthKey())) {
									Log.d(LOGTAG, "Activated Quickset services.");
									return true;
								} else {
									getLastResultCode( "Failed to activated Quickset services. ");
								}
							} catch (RemoteException e) { e.printStackTrace(); }
							
							return false;
						}
						
						if( result == 9 )
						{
							// Traced for result 9 on every call: _retries goes 0, 1, 2, 3 over
							// three one-second sleeps, then the fourth call resets it and shows
							// the fatal error.
							if( _retries < MAXRETRIES )
							{
								try
								{
									// Wait a second and try again
									Thread.sleep(1000);
								}
								catch( InterruptedException e )
								{
									e.printStackTrace();
								}
								_retries++;
								// The retry is a recursive call, so its outcome, dialogs included,
								// becomes this call's result.
								return hasValidSession();
							}
							else
							{		
								_retries = 0;
								showFatalError();
								return false;
							}
						}
						else
						{
							showFatalError();
							return false;
						}
					}
				}
				else
				{
					isValid = true;
				}			
			}	
		} catch (RemoteException e) { e.printStackTrace(); }
	
		// Only reached as invalid when validateSession threw, since every other failing path has
		// already returned.
		if( !isValid )
		{
			showInvalidSession();
		}
		
		return isValid;
	}
	
	
	//#endregion

	private void handleServicesDisconnected() {
		// Does nothing while the activity is hidden; the next onResume calls hasValidSession,
		// which reaches this path again if setup is still null.
		if (_visible) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						
						resetDeviceTesting();
						// Rebinding is requested before the alert, and initServices then polls
						// again until the services report ready.
						QuicksetSampleApplication.getSingleton().bindServices();

						AlertDialog.Builder builder1 = new AlertDialog.Builder(QuicksetSampleActivity.this);
						builder1.setTitle(R.string.quickset_title)
								.setMessage(R.string.quickset_message)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setCancelable(false)
								.setPositiveButton("OK", null);
						AlertDialog alert = builder1.create();
						alert.show();

						// Note, call services init() again here
						initServices();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void showInvalidSession() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Confirming the invalid-session dialog clears every selection, so the add
						// flow starts over.
						resetDeviceTesting();
					}
				};

				AlertDialog.Builder builder1 = new AlertDialog.Builder(QuicksetSampleActivity.this);
				builder1.setTitle("Invalid Session Id")
						.setMessage("Invalid Session! Setup wizard will be restarted!")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setCancelable(false).setPositiveButton("OK", listener);
				AlertDialog alert = builder1.create();
				alert.show();
			}
		});
	}
	
	/**
	 * Shown when adding a device fails and the last result code is 8.
	 */
	private void showreachedMaxDevices() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				};

				AlertDialog.Builder builder1 = new AlertDialog.Builder(QuicksetSampleActivity.this);
				builder1.setTitle("Error")
						.setMessage("You have reached the limit of maximum devices.")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setCancelable(false).setPositiveButton("OK", listener);
				AlertDialog alert = builder1.create();
				alert.show();
			}
		});
	}

	/**
	 * Shown by the model search button when the lock status check does not return 0.
	 */
	private void showModelSearchLocked() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				};

				AlertDialog.Builder builder1 = new AlertDialog.Builder(QuicksetSampleActivity.this);
				builder1.setTitle("Error")
						.setMessage("Model search is locked!")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setCancelable(false).setPositiveButton("OK", listener);
				AlertDialog alert = builder1.create();
				alert.show();
			}
		});
	}

	/**
	 * The OK button calls closeApplication, so this dialog ends the process.
	 */
	private void showFatalError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						QuicksetSampleActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Error!")
						.setMessage(
								"Application has encountered expected error and will need to close.")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichButton) {
										// User clicked OK button
										closeApplication();
									}
								}).create();
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	
	private void showModelNameError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						QuicksetSampleActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Error!")
						.setMessage(
								"Please enter at least " + MINUMUM_BRANDMODELTEXT + " characters for model search!")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichButton) {
										// User clicked OK button
										dialog.dismiss();
									}
								}).create();
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Only logs: it reads the setup service's last result code, falling back to 1 if the remote
	 * call fails, and stays silent when setup is null.
	 */
	public void getLastResultCode(String text) {

		if (QuicksetSampleApplication.getSetup() != null) {
			int resultCode = 1;

			try {
				resultCode = QuicksetSampleApplication.getSetup()
						.getLastResultcode();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			Log.d(LOGTAG, text + " Last result code = " + resultCode + " - "
					+ ResultCode.getString(resultCode));
		}
	}

	/**
	 * Recomputed on every call from _encryptionKey; each setup call that needs authentication
	 * passes this string.
	 */
	private String getAuthKey() {
		return _authenticator.getEncryptedStringBase64(_encryptionKey);
	}

	// QuicksetSampleApplication.OnServiceDisconnectedListener
	@Override
	public void serviceDisconnected() {
		handleServicesDisconnected();
	}

	/**
	 * Unregisters the callback before unbinding so the service stops calling into this activity,
	 * then finishes and exits the process.
	 */
	private void closeApplication() {

		// Cleanup all bindings after application exits
		IControl control = QuicksetSampleApplication.getControl();
		if (control != null) {
			try {
				control.unregisterCallback(_controlCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		QuicksetSampleApplication.getSingleton().unbindServices();

		// Close application
		finish();
		// System.exit ends the process, so no later lifecycle code in this process runs.
		System.exit(0);
	}

	/**
	 * Wires the codeset test buttons and both search fields; the Works and Next buttons behave
	 * differently depending on the setup-map flags.
	 */
	private void bindCodesetButtons() {
		
		Button btWorks = (Button) findViewById(R.id.btWorks);
		btWorks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the setup-map route Works reports a successful key test; otherwise it adds
				// the codeset at _codesetIndex as a device.
				if (_isSetupMapRoute )
				{
					reportTestResult(true);
				}
				else
				{
					addCurrentCodeset();
				}
			}
		});
		
		Button btNextCode = (Button) findViewById(R.id.btNextCode);
		btNextCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_isSetupMapRoute) 
				{
					reportTestResult(false);
				} 
				else
				{
					// Cycles through the codesets: with 5 codesets index 4 wraps to 0, otherwise
					// the index moves up by one.
					if( _codesetIndex == _codesetCount - 1 ) 
					{
						_codesetIndex = 0;
					}
					else
					{
						_codesetIndex++;
					}
					
					// After a setup map narrowed the candidates, the extended route loads each
					// candidate's full key list instead of the test functions.
					if( _isExtendedSetupMapRoute )
					{
						setCodesetFullKeysToTest();
					}
					else
					{
						setCodesetToTest();
					}
				}
			}
		});
		
		
		Button btAddEmptyDevice = (Button) findViewById(R.id.btAddEmptyDevice);
		btAddEmptyDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					_codesetIndex = -1;//is test for create empty device
					addCurrentCodeset();
			}
		});
		
		Button btModelSearch = (Button) findViewById(R.id.btmodelSearch);
		btModelSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean modelSearch = false;
				try{
					// Only status 0 unlocks model search; any exception leaves it locked and shows
					// the locked dialog.
					int result = QuicksetSampleApplication.getSetup().getModelSearchLockStatus();
					Log.d(LOGTAG, "Model search status: " + result );
					modelSearch = (result == 0)? true : false;
				}catch (Exception e) { e.printStackTrace(); }
				if(modelSearch)
					{
						_editModelSearch.clearFocus();
	
						// Text shorter than MINUMUM_BRANDMODELTEXT is ignored here without a
						// message.
						if(_editModelSearch.getText().toString().length() >= MINUMUM_BRANDMODELTEXT)
						{
							doModelSearch(_editModelSearch.getText().toString());
						}
					}
					else
					{
						showModelSearchLocked();
					}
			}
		});
		
		_editModelSearch = (EditText)findViewById(R.id.editModelname);
		_editModelSearch.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Enter searches the model field like the button does, but without the lock status
				// check.
				if((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER))
				{
					_editModelSearch.clearFocus();
					if(_editModelSearch.getText().toString().length() >= MINUMUM_BRANDMODELTEXT)
					{
						doModelSearch(_editModelSearch.getText().toString());
					}
					handled = true;
				}
				
				return handled;
			}
		});
		
		Button btnBrandSearch = (Button) findViewById(R.id.btBrandSearch);
		btnBrandSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_editBrandSearch.clearFocus();
				// Requires a selected device type; the button passes text of any length, and
				// doBrandSearch falls back to the full brand list when it is shorter than the
				// minimum.
				if(_deviceTypeIndex >= 0)
				{
					TextView txtCodesets = (TextView) findViewById(R.id.txtCodesets);
					txtCodesets.setText("");
					doBrandSearch(_editBrandSearch.getText().toString());
				}
			}
		});
		
		_editBrandSearch = (EditText)findViewById(R.id.txtBrandName);
		_editBrandSearch.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER))
				{
					hideKeyboard();
					// Unlike the button, Enter ignores brand text shorter than
					// MINUMUM_BRANDMODELTEXT.
					if(_editBrandSearch.getText().toString().length() >= MINUMUM_BRANDMODELTEXT)
					{
						doBrandSearch(_editBrandSearch.getText().toString());
					}
					handled = true;
				}
				
				return handled;
			}
		});
	}
	
	/**
	 * Runs the brand search on a worker thread and posts the result to displayBrands, which then
	 * selects the first brand and starts codeset retrieval.
	 */
	private void doBrandSearch(final String brand)
	{
		// The online flag is read on the UI thread before the worker starts, so the worker sees a
		// fixed value.
		_useOnlineSearch = _chkOnlineSearch.isChecked();
		showWaitingDialog("Searching brands...");
		
		Thread thread = new Thread() {

			@Override
			public void run() {
				try
				{
					if(brand != null && _deviceTypeIndex >= 0)
					{
						try
						{
							// Short text does not search: the full brand list is loaded instead
							// through retrieveBrands on the UI thread.
							if (brand.length() >= MINUMUM_BRANDMODELTEXT) {
								final String[] brands = QuicksetSampleApplication
										.getSetup().searchBrands(
												QuicksetSampleApplication.getSession(),
												getAuthKey(), _deviceTypeIndex, brand, _useOnlineSearch);
								
								getLastResultCode( "search brands result: " );
								
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											stopWaitDialog();
											// Clears the previous codeset's functions before the
											// new brands appear, so no stale buttons remain to
											// press.
											_deviceFunctions.clear();
											_deviceFunctionsAdapter.notifyDataSetChanged();
											_deviceFunctionIndex = -1;
											_codesetCount = 0;
											_codesetIndex = 0;
											
											displayBrands(brands);
											
										} catch (Exception e) {
											e.printStackTrace();
											_logger.info(" Closing dialog : " + e.toString());
										}
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											retrieveBrands();
										} catch (Exception e) {
											e.printStackTrace();
											_logger.info(" Closing dialog : " + e.toString());
										}
									}
								});
							}
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							stopWaitDialog();
						}
					}
					else
					{
						// With no text or no device type the wait dialog is simply closed.
						stopWaitDialog();
					}
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	private void hideKeyboard(){
		try{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard for the brand field's window.
			imm.hideSoftInputFromWindow(_editBrandSearch.getWindowToken(), 0);
		}
	    catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Checks the session on a worker thread, then runs the model search itself on the UI thread.
	 */
	private void doModelSearch(final String model)
	{
		_useOnlineSearch = _chkOnlineSearch.isChecked();
		showWaitingDialog("Searching models...");
		Thread thread = new Thread() {

			@Override
			public void run() {
				// Codeset count and index are reset before the session check, so they are cleared
				// even if the search never runs.
				_codesetCount = 0;
				_codesetIndex = 0;
				try 
				{
					if (hasValidSession()) 
					{
						runOnUiThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								try {
									retrieveModelSearchCodesets();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					// The dialog is closed once the UI work has been posted, not after that work
					// finishes.
					stopWaitDialog();
				}
			}
		};
		thread.start();
	}

	/**
	 * Shows the test buttons and the search fields; the Next button is relabelled as a "not
	 * working" report while single setup-map keys are tested.
	 */
	private void showCodesetButtons()
	{	
		Button btn = (Button) findViewById(R.id.btWorks);
		btn.setVisibility(View.VISIBLE);
		Button btNextCode = (Button) findViewById(R.id.btNextCode);
		btNextCode.setVisibility(View.VISIBLE);
		Button btAddEmptyDevice = (Button) findViewById(R.id.btAddEmptyDevice);
		btAddEmptyDevice.setVisibility(View.VISIBLE);

		if (_isSetupMapRoute)
		{
			btNextCode.setText(R.string.btnNextCode_NotWork);
		}
		else
		{
			btNextCode.setText(R.string.btnNextCode);
		}
		
		btn = (Button) findViewById(R.id.btmodelSearch);
		btn.setVisibility(View.VISIBLE);
		EditText ed = (EditText)findViewById(R.id.editModelname);
		ed.setVisibility(View.VISIBLE);
		btn = (Button) findViewById(R.id.btBrandSearch);
		btn.setVisibility(View.VISIBLE);
		ed = (EditText)findViewById(R.id.txtBrandName);
		ed.setVisibility(View.VISIBLE);
	}

	/**
	 * Always hides the test buttons; only when isLogout is true are the search fields hidden as
	 * well.
	 */
	private void hideCodesetButtons(boolean isLogout)
	{	
		Button btn = (Button) findViewById(R.id.btWorks);
		btn.setVisibility(View.INVISIBLE);
		
		Button btNextCode = (Button) findViewById(R.id.btNextCode);
		btNextCode.setVisibility(View.INVISIBLE);
		
		Button btAddEmptyDevice = (Button) findViewById(R.id.btAddEmptyDevice);
		btAddEmptyDevice.setVisibility(View.INVISIBLE);
		
		if(isLogout)
		{
			btn = (Button) findViewById(R.id.btmodelSearch);
			btn.setVisibility(View.INVISIBLE);
			EditText ed = (EditText)findViewById(R.id.editModelname);
			ed.setVisibility(View.INVISIBLE);
			btn = (Button) findViewById(R.id.btBrandSearch);
			btn.setVisibility(View.INVISIBLE);
			ed = (EditText)findViewById(R.id.txtBrandName);
			ed.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears the device types and everything that depends on them, returning the screen to the
	 * start of the add flow.
	 */
	private void resetDeviceTesting() {
		
		_deviceTypes.clear();
		_deviceTypesAdapter.notifyDataSetChanged();
		_deviceTypeIndex = -1;
		resetDeviceTypeSelected(true);
	}

	/**
	 * Clears the functions, brands and codeset state below a device type; passing false keeps the
	 * search fields so the user can search again.
	 */
	private void resetDeviceTypeSelected(boolean isLogout) {
		
		_deviceFunctions.clear();
		_deviceFunctionsAdapter.notifyDataSetChanged();
		_deviceFunctionIndex = -1;
		_brands.clear();
		_originalBrands.clear();
		_brandsAdapter.notifyDataSetChanged();
		_brandIndex = -1;
		_brandItems.clear();
		_codesetCount = 0;
		_codesetIndex = -1;
		TextView txtCodesets = (TextView) findViewById(R.id.txtCodesets);
		txtCodesets.setText("");
		hideCodesetButtons(isLogout);
	}
	
	private void bindDeviceButtons() {
		
		Button btAddDevice = (Button) findViewById(R.id.btAdd);
		btAddDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Device types are loaded first and the brand translations after them, because
			    // retrieveBrandTranslationXML uses the current region's language.
			    retrieveDeviceTypes();
			    retrieveBrandTranslationXML();
			}
		});
		
		Button btDeleteDevice = (Button) findViewById(R.id.btDelete);
		btDeleteDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDevice();
			}
		});
		
		Button btDeviceView = (Button) findViewById(R.id.btDeviceView);
		btDeviceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try
				{
					// A device is shown only when one is highlighted and the list is not empty.
					if(_deviceIndex >= 0 && _devices.size() > 0)
		    		{
						IDevice d = _devices.get(_deviceIndex);
			    		// IR devices open the device list screen; any other type is cast to
			    		// AirConDevice and opened on the AirCon screen.
			    		if(d.getType() == Device.DeviceTypes.IRDevice)
			    		{
			    			Intent intent = new Intent(QuicksetSampleActivity.this
			    					, com.sample.DevicesActivity.class);
							startActivity(intent);
			    		}
			    		else
			    		{
			    			AirConIRDevice = (AirConDevice)d;
			    			showAirConDevice();
			    		}
		    		}
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Builds the region spinner from QS_REGIONNAMES on the UI thread and selects the entry for
	 * _currentRegionCode.
	 */
	private void bindRegionsList() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<String> regions = new ArrayList<String>();
					regions.addAll(Arrays.asList(QS_REGIONNAMES));
					Spinner lstRegions = (Spinner) findViewById(R.id.lstRegions);
					DeviceTypeListAdapter regionsAdapter = new DeviceTypeListAdapter(QuicksetSampleActivity.this,
							android.R.layout.simple_list_item_1,
							regions);
					lstRegions.setAdapter(regionsAdapter);
					// Region code c is shown at position c-1, e.g. code 8 at position 7.
					lstRegions.setSelection(_currentRegionCode-1);

					lstRegions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							if (position >= 0) {
                                // Converts the position back to a region code, e.g. position 0
                                // gives region 1.
                                int newRegionCode = position + 1;
                                try
                                {
                                    // The service is asked to change region only when the picked
                                    // code differs from the current one, so the initial
                                    // setSelection does not trigger a change.
                                    if(newRegionCode != QuicksetSampleApplication.getSetup().getCurrentRegion())
                                    {   Log.d(LOGTAG, "Select new region: " + newRegionCode);
                                        showWaitingDialog("Selecting new Region...");
                                        selectNewRegion(newRegionCode);
                                    }
                                }
                                catch( Exception ex )
                                {
                                    ex.printStackTrace();
                                }
							}
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Changes the region on a worker thread; whatever the result, selections are cleared because
	 * brands and codes depend on the region.
	 */
	private void selectNewRegion( final int newRegionCode ){
		 Thread t1 = new Thread() {
             
             @Override
             public void run() {
                     try {
                    	 // If the services are not ready nothing is selected, and only the wait
                    	 // dialog is closed.
                    	 if (QuicksetSampleApplication.isQSServicesReady()) {
                    		 int result = QuicksetSampleApplication.getSetup().selectRegion(newRegionCode);
                    		 getLastResultCode( "selectRegion result: ");
                    		 // Only a 0 result updates _currentRegionCode, and the stored value is
                    		 // read back from the service.
                    		 if(result == 0)
                    		 {
                    			 _currentRegionCode = QuicksetSampleApplication.getSetup().getCurrentRegion();
                    		 }
                    		 
                    		 runOnUiThread(new Runnable() {
 								@Override
 								public void run() {
 									try {
 										resetDeviceTesting();
 									}
 									catch( Exception e ) {
 										e.printStackTrace();
 									}
 								}
 							});
             			}
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                     finally
                     {
                    	 // The wait dialog opened by the spinner handler is closed here on every
                    	 // path.
                    	 stopWaitDialog();
                     }
             }
		 };
		 t1.start();
	}

	private void bindDeviceList() {
		ListView lstDevices = (ListView) findViewById(R.id.lstDevices);
		_devicesAdapter = new DeviceListAdapter(QuicksetSampleActivity.this,
				R.layout.device_item, _devices);
		lstDevices.setAdapter(_devicesAdapter);
		
		lstDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Redrawing the list lets DeviceListAdapter move the highlight to the tapped row.
				_deviceIndex = position;
				_devicesAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void bindDeviceTypeList() {
		_lstDeviceTypes = (Spinner) findViewById(R.id.lstDeviceTypes);
		_deviceTypesAdapter = new DeviceTypeListAdapter(QuicksetSampleActivity.this,
				android.R.layout.simple_list_item_1, 
				_deviceTypes);
		_lstDeviceTypes.setAdapter(_deviceTypesAdapter);
		_lstDeviceTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A new device type invalidates the brand choice, so the brand index is cleared
				// before brands are reloaded.
				_deviceTypeIndex = position;
				_brandIndex = -1;
				Log.d(LOGTAG, " Loading brands for " + _deviceTypes.get(position) );
				
				showWaitingDialog("Retrieving brands...");
				
				// The worker only posts work back to the UI thread, where retrieveBrands and the
				// first brand selection run.
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							runOnUiThread(new Runnable() {
							    @Override
							    public void run() {
								     try {
								    	 retrieveBrands();
								    	 // Fallback that selects the first brand when loading the
								    	 // brands did not already pick one.
								    	 if(_brandIndex == -1 && _brands != null && _brands.size() > 0)
							    		 {
								    		 _brandIndex = 0;
									    	 deviceBrandSelected();
							    		 }
									} catch (Exception e) {
										e.printStackTrace();
										_logger.info(" Closing dialog : " + e.toString());
									} finally {
										stopWaitDialog();
									}
							     }
							});	
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				thread.start();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				_deviceTypeIndex = -1;
			}});
	}
	
	private void bindDeviceFunctionsList() {
		ListView lstDeviceFunctions = (ListView) findViewById(R.id.lstDeviceFunctions);
		_deviceFunctionsAdapter = new FunctionListAdapter(QuicksetSampleActivity.this,
				android.R.layout.simple_list_item_1, 
				_deviceFunctions);
		// Each function button uses the shared touch listener, which reads the button's position
		// tag.
		_deviceFunctionsAdapter.setButtonOnTouchListener(_testFunctionTouchListener);
		lstDeviceFunctions.setAdapter(_deviceFunctionsAdapter);
		// Starts at 0 so that the function index points at a list row even before any button is
		// pressed.
		_deviceFunctionIndex = 0;
	}
	private void bindBrandsList() {
		_lstBrands = (Spinner) findViewById(R.id.lstBrands);
		_brandsAdapter = new DeviceTypeListAdapter(QuicksetSampleActivity.this,
				android.R.layout.simple_list_item_1, 
				_brands);
		_lstBrands.setAdapter(_brandsAdapter);
		_lstBrands.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(LOGTAG, " Loading codesets for " + _brands.get(position) );
				// Choosing a brand immediately starts codeset retrieval or a setup map for it.
				_brandIndex = position; 
				deviceBrandSelected();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				_brandIndex = -1;
			}});
	}
	/**
	 * Decides how codes are tested for the chosen brand: a setup map when the setup-map checkbox
	 * is set, online search is off and the service reports a map for the brand; otherwise plain
	 * codeset cycling.
	 */
	private void deviceBrandSelected()
	{
		if(_brandIndex >= 0)
		{
			showWaitingDialog("Retrieving codes...");
			_useSetupMaps = _chkUseSetupMaps.isChecked();
			_useOnlineSearch = _chkOnlineSearch.isChecked();
			// Online search always disables the setup-map route, whatever the setup-map checkbox
			// says.
			if (!_useOnlineSearch && _useSetupMaps && isSetupMapAvailable()) 
			{
				Log.d(LOGTAG, "Setup Map is available for " + _brands.get(_brandIndex) );
				createSetupMap();
			}
			else 
			{
				retrieveCodesets();
			} 
		}
	}
	/**
	 * Adds the codeset that the setup map settled on as a new device; AirCon devices get a label
	 * made from the untranslated brand name plus " AirCon".
	 */
	private void addCurrentSetupMapCodeset()
	{
		try {
				Log.d(LOGTAG, "addCurrentSetupMapCodeset started");
				if (hasValidSession()) {
					
					IDevice result = null;
					// The device type is matched by name here, exactly "Aircon", unlike
					// isAirConDeviceType which uses the list position.
					if (_deviceTypes.get(_deviceTypeIndex).compareTo(
							AirConDeviceType) == 0) 
					{
						result = QuicksetSampleApplication.getSetup()
								.addCurrentSetupMapAirConDeviceWithLabel(
										QuicksetSampleApplication.getSession(),
										getAuthKey(),
										_originalBrands.get(_brandIndex)
												+ " AirCon");
					} 
					else
					{
						result = QuicksetSampleApplication.getSetup()
								.addCurrentSetupMapDevice(
										QuicksetSampleApplication.getSession(),
										getAuthKey());
					}
					
					getLastResultCode( "addCurrentSetupMapCodeset result: ");
					
					if(result == null)
					{
						try {
							// A null result is explained to the user only when the last result
							// code is 8; other failures are just logged.
							if(QuicksetSampleApplication.getSetup().getLastResultcode() == 8)
							{
								showreachedMaxDevices();
							}
						} catch (RemoteException e) { e.printStackTrace(); }
					}
				
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the codeset at _codesetIndex as a device; AirCon types go through
	 * addAirConDeviceByIndex with a brand-based label, others through addDevice.
	 */
	private void addCurrentCodeset() {

		try {
			Log.d(LOGTAG, "addCurrentCodeset: " + _codesetIndex );
			if (hasValidSession()) {
				IDevice result = null;
				if (isAirConDeviceType()) {
					result = QuicksetSampleApplication.getSetup()
							.addAirConDeviceByIndex(
									QuicksetSampleApplication.getSession(),
									getAuthKey(),
									_originalBrands.get(_brandIndex)
											+ " AirCon", _codesetIndex);
				} else {
					result = QuicksetSampleApplication.getSetup().addDevice(
							QuicksetSampleApplication.getSession(),
							getAuthKey(), _codesetIndex);
				}
				getLastResultCode( "addCurrentCodeset result: ");
				
				if(result == null)
				{
					try {
						// As in the setup-map path, only last result code 8 shows the device-limit
						// dialog.
						if(QuicksetSampleApplication.getSetup().getLastResultcode() == 8)
						{
							showreachedMaxDevices();
						}
					} catch (RemoteException e) { e.printStackTrace(); }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Queued rather than sent directly, so the stop request follows any start already waiting in
	 * the command manager.
	 */
	private void testStopIrFunction() 
	{
		try 
		{
			Log.d(LOGTAG, "testStopIrFunction");
			 
			// Built with function 0 and a third argument of true, whereas start commands pass
			// false.
			IRCommand irCommand = new IRCommand(-1, 0, true);
			_commandManager.addIRCommand(irCommand);
		}
		
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Queues a start command for the pressed function; the command carries either a list position
	 * or a key id, marked by IsKeyId.
	 */
	private void testStartIrFunction() 
	{		
		
		try {
			Log.d(LOGTAG, "testStartIrFunction: " + _deviceFunctionIndex );

			// In plain codeset testing the function index itself is sent, since setCodesetToTest
			// numbers functions by position.
			if( !_isSetupMapRoute && !_isExtendedSetupMapRoute )
			{
				IRCommand irCommand = new IRCommand(-1, _deviceFunctionIndex, false);
				irCommand.IsKeyId = false;
				_commandManager.addIRCommand(irCommand);
			}
			else
			{
                // In the setup-map routes the KeyId stored for that row is sent; out-of-range
                // indexes queue nothing.
                if(_deviceFunctionIndex >= 0 && _deviceFunctionIndex < _currentCodesetFunctions.size() )
                {
                	Log.d(LOGTAG, " -- testStartIrFunction: Id = " + _currentCodesetFunctions.get(_deviceFunctionIndex).KeyId );
       			 	IRCommand irCommand = new IRCommand(-1, _currentCodesetFunctions.get(_deviceFunctionIndex).KeyId, false);
       			 	irCommand.IsKeyId = true;
       			 	_commandManager.addIRCommand(irCommand);
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the highlighted device through the setup service; the list is not reloaded here.
	 */
	private void deleteDevice() {

		try {
			Log.d(LOGTAG, "deleteDevice: " + _deviceIndex );

			if (hasValidSession()) {
				if (_deviceIndex != -1) {
					// The device is read from the adapter, which shares the _devices list, and
					// removed by its id.
					IDevice d = _devicesAdapter.getItem(_deviceIndex);
					QuicksetSampleApplication.getSetup().removeDevice(QuicksetSampleApplication.getSession(),
							getAuthKey(), d.getId());
										
					getLastResultCode( "deleteDevice result: ");
	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the codeset count for the current brand and shows the first codeset for testing,
	 * leaving the setup-map route.
	 */
	private void retrieveCodesets() {
		
		try 
		{			
			if (hasValidSession() ) 
			{
				// Uses the service's brand index, which can differ from the spinner position when
				// translated names are shown.
				int brandIndex = getCurrentBrandIndex();
				_isSetupMapRoute = false;
				_codesetCount = QuicksetSampleApplication.getSetup()
						.getCodesetCountByBrand(
								QuicksetSampleApplication.getSession(),
								getAuthKey(), brandIndex);
				_codesetIndex = 0;

				getLastResultCode( "retrieveCodesets result: ");
				
				// Runs immediately when already on the UI thread; the wait dialog opened for the
				// brand is closed afterwards.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							setCodesetToTest();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							stopWaitDialog();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts codesets matching the typed model for the current brand, then tests them directly or
	 * through a setup map.
	 */
	private void retrieveModelSearchCodesets() {
		try 
		{			
			if (hasValidSession() ) 
			{
				int brandIndex = getCurrentBrandIndex();
				_isSetupMapRoute = false;
				EditText editText = (EditText)findViewById(R.id.editModelname);
				String modelName = editText.getText().toString();
				
				// The model text is checked again here, and a too-short name shows an error dialog
				// instead of searching.
				if(modelName.length() >= MINUMUM_BRANDMODELTEXT)
				{
				
					_codesetCount = QuicksetSampleApplication.getSetup()
							.getCodesetCount(
									QuicksetSampleApplication.getSession(), getAuthKey(),
									brandIndex, modelName, _useOnlineSearch);
					_codesetIndex = 0;
	
					getLastResultCode( "retrieveCodesets result: ");
					// Unlike deviceBrandSelected, this path does not skip the setup map when
					// online search is on.
					_useSetupMaps = _chkUseSetupMaps.isChecked();
					if (_useSetupMaps && isSetupMapAvailable()) {
						Log.d(LOGTAG, "Setup Map is available for " + _brands.get(_brandIndex) );
						createSetupMap();
					} else {
						setCodesetToTest();
					}
				}
				else
				{
					showModelNameError();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the service's index for the selected brand: with translations loaded it comes from
	 * the matching BrandItem, otherwise the spinner position is used as is.
	 */
	private int getCurrentBrandIndex() {
		
		int brandIndex = _brandIndex;
		if( _brandTranslations != null && 
				_brandTranslations.size() > 0 && 
				_brandIndex >= 0 &&
				_brandIndex < _brandItems.size() )
		{
			// Get current brand index from translated brand names
			BrandItem itm = _brandItems.get(_brandIndex);
			brandIndex = itm.Index;
		}
		
		return brandIndex;
	}

	/**
	 * Example: with 6 device types, only index 5 counts as AirCon.
	 */
	private boolean isAirConDeviceType() {
		// AirCon is the last device type in the list
		return _deviceTypeIndex == _deviceTypes.size() - 1;
	}
	/**
	 * Asks the service whether a setup map exists for the current brand; returns false if the
	 * session is invalid or the call throws.
	 */
	private boolean isSetupMapAvailable() {
		boolean isOptimized = false;
		
		try 
		{			
			if (hasValidSession() ) 
			{
				int brandIndex = getCurrentBrandIndex();
				isOptimized = QuicksetSampleApplication.getSetup().isSetupMapAvailable(
														QuicksetSampleApplication.getSession(), getAuthKey(), brandIndex);
  				Log.d(LOGTAG, "Setup map is available: " + isOptimized);
				getLastResultCode( "isSetupMapAvailable result: " );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isOptimized;
	}
	
	/**
	 * Starts a setup map for the current brand and shows its first test key; the wait dialog is
	 * closed in finally on every path.
	 */
	private void createSetupMap(){
		try 
		{			
			if (hasValidSession() ) 
			{
				int brandIndex = getCurrentBrandIndex();
				_isSetupMapRoute = true;
				_isExtendedSetupMapRoute = false;
				// Counting starts at 1 because the key returned by createSetupMap is the first one
				// shown.
				_currentTestKeyNumber = 1;
				_totalTestKeys = 0;
				Log.v("wwxx", "QuicksetSampleApplication.getSession() = " + QuicksetSampleApplication.getSession());
				Log.v("wwxx", "this._maxMatchTests = " + this._maxMatchTests);
				Log.v("wwxx", "this._maxTotalTests = " + this._maxTotalTests);
				Log.v("wwxx", "brandIndex = " + brandIndex);
				// The service narrows the brand's codesets using at most _maxMatchTests matching
				// tests and _maxTotalTests tests overall.
				SetupMapResult testKey = QuicksetSampleApplication.getSetup().createSetupMap(QuicksetSampleApplication.getSession(), getAuthKey(), 
														brandIndex, this._maxMatchTests, this._maxTotalTests);
				// Read after the map is created; the total feeds only the status text.
				_totalTestKeys = QuicksetSampleApplication.getSetup().getTotalSetupMapTestKeysCount(QuicksetSampleApplication.getSession(), getAuthKey());
				Log.d("wwxx", "Total Setup map keys to test: " + _totalTestKeys );
				Log.d("wwxx", "Setup map key to test: " + testKey );
	  			setSetupMapKeyToTest(testKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			stopWaitDialog();
		}
	}
	
	
	/**
	 * Sends the user's verdict for the current key, and the returned status decides whether the
	 * map failed, continues with another key or has narrowed the candidates.
	 */
	private void reportTestResult(final boolean keyModeResult){
		try 
		{			
			if (hasValidSession()) 
			{
				SetupMapResult mapState = QuicksetSampleApplication.getSetup()
				.reportTestResult(QuicksetSampleApplication.getSession(),
						getAuthKey(), keyModeResult);
	  			// The status is shown before the next key is set, so the label and id in it still
	  			// belong to the key just tested.
	  			showSetupMapStatus(mapState);
				
	  			switch( mapState.Status )
	  			{
	  				// Statuses -1, 3 and 4 end the map, and the screen shows "No codes found!".
	  				case -1:
	  				case 3:
	  				case 4:
	  					setupMapFailed();
	  					break;
	  				// Statuses 0, 1 and 2 ask the service for the next key to test.
	  				case 0:
	  				case 1:
	  				case 2:
	  					moveToNextTest();
	  					break;
	  				case 5:
	  				case 6:
	  				case 7:
	  					Log.d(LOGTAG, "----- OSM candidates count: " + mapState.CurrentCandidatesCount);
						// More than one remaining candidate switches to cycling those candidates
						// with full key lists; one or none adds the current setup-map codeset as a
						// device.
						if(mapState.CurrentCandidatesCount > 1)
						{
							 continueTestCodesFromOSM(mapState);
						}
						else
						{
							addCurrentSetupMapCodeset();
						}
	  					break;
	  				// Unknown statuses are thrown and caught just below, so they are only printed.
	  				default:
	  					throw new Exception("Unexpected setup map state: " + mapState);
	  			}  
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passing null reuses the "No codes found!" branch of setSetupMapKeyToTest.
	 */
	private void setupMapFailed()
	{
		setSetupMapKeyToTest(null);
	}
	
	private void moveToNextTest() throws RemoteException
	{
		SetupMapResult nextTest = QuicksetSampleApplication.getSetup()
			.moveToNextTest(QuicksetSampleApplication.getSession(), getAuthKey());
		// Incremented before the key is shown so the status text numbers it correctly.
		_currentTestKeyNumber++;
		setSetupMapKeyToTest(nextTest);
	}
	
	
	//#region Testing Codesets
	private void setSetupMapKeyToTest(SetupMapResult keyData){
		// Shows one setup-map key as the only function button, or the no-codes state when keyData
		// is null; nothing changes if the session is invalid.
		boolean result = hasValidSession();
		try 
		{			
			if (result ) 
			{
				if(keyData != null)
				{
					// These fields feed showSetupMapStatus, so they are set before it is called.
					_currentSetuMapTestKeyId = keyData.FunctionId;
					_currentSetupMapTestKeyLabel = keyData.FunctionLabel;
		  			showSetupMapStatus(keyData);
		  			
					_deviceFunctions.clear();
					_currentCodesetFunctions = new ArrayList<CodesetFunction>();
					// The key's function id is kept as KeyId, and testStartIrFunction sends it
					// with IsKeyId set.
					CodesetFunction codesetFunction = new CodesetFunction(_currentSetupMapTestKeyLabel, _currentSetuMapTestKeyId);
					_currentCodesetFunctions.add(codesetFunction);
					_deviceFunctions.add( codesetFunction.Label );
					Log.d(LOGTAG, "----- Test function: " + codesetFunction.Label + "(" + codesetFunction.KeyId + ")" );
	                 
	
					_deviceFunctionsAdapter.setFunction(_deviceFunctions);
					_deviceFunctionsAdapter.notifyDataSetChanged();
					showCodesetButtons();
				}
				else
				{
					// There are no more setup map codesets to test
					TextView txtCodesets = (TextView) findViewById(R.id.txtCodesets);
					// The search fields stay visible, since false is passed to hideCodesetButtons,
					// so a new search can start.
					txtCodesets.setText("No codes found!");
					_deviceFunctions.clear();
					_deviceFunctionsAdapter.notifyDataSetChanged();
					hideCodesetButtons(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes a status line to the log and the codeset text, e.g. "Testing key 2: Power(5) -
	 * Candidates Count=7 - TestKeys Index=(1/12)".
	 */
	private void showSetupMapStatus(SetupMapResult status){
		if(status != null)
		{
			try {
				Log.d(LOGTAG, "Setup map status: " + status.Status + " - " + SetupMapStatusCode.getString(status.Status));
				String msg = String.format("Testing key %d: %s(%d) - Candidates Count=%d - TestKeys Index=(%d/%d)", 
						_currentTestKeyNumber, 
						_currentSetupMapTestKeyLabel, 
						_currentSetuMapTestKeyId, 
						status.CurrentCandidatesCount, 
						status.CurrentTestKeyIndex, 
						_totalTestKeys);
				TextView txtCodesets = (TextView) findViewById(R.id.txtCodesets);
				txtCodesets.setText(msg);
				Log.d(LOGTAG, "Setup map status: " + msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Leaves single-key testing and cycles through the remaining setup-map candidates, loading
	 * each one's full key list.
	 */
	private void continueTestCodesFromOSM(final SetupMapResult mapState){
		try 
		{		
			// From here the Works button adds the shown codeset and Next cycles candidates,
			// because _isSetupMapRoute is false.
			_isSetupMapRoute = false;
			_isExtendedSetupMapRoute = true;
		
			if (hasValidSession()) 
			{
				Thread thread = new Thread() {
	
					@Override
					public void run() {
						try {			
									// The candidate count becomes the codeset count, so Next wraps
									// within the candidates, e.g. index 2 of 3 wraps to 0.
									_codesetCount = mapState.CurrentCandidatesCount;
									_codesetIndex = 0;
	
									getLastResultCode( "retrieveCodesets result: ");
	
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												setCodesetFullKeysToTest();
											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												stopWaitDialog();
											}
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Loads the test functions of the codeset at _codesetIndex into the button list; with a zero
	 * count it shows "No codes found!".
	 */
	private void setCodesetToTest(){
		if (hasValidSession() ) 
		{
			try {
				TextView txtCodesets = (TextView) findViewById(R.id.txtCodesets);
				if(_codesetCount > 0)
				{
					// Shown one-based, e.g. index 0 of 5 codesets reads "Testing Code 1 of 5".
					txtCodesets.setText("Testing Code " + ( _codesetIndex + 1 ) + " of " + _codesetCount);
					Log.e(LOGTAG, "----- Get Test function: " + _codesetIndex);
					String[] functions = QuicksetSampleApplication.getSetup().testCodeset(
								QuicksetSampleApplication.getSession(), getAuthKey(),_codesetIndex);
					getLastResultCode( "setCodesetToTest result: ");
					
					_deviceFunctions.clear();
					_currentCodesetFunctions = new ArrayList<CodesetFunction>();
					
					if(functions != null)
					{
						for (int i = 0; i < functions.length; i++) {
							// Functions are numbered by position, so KeyId equals the row index in
							// this route.
							CodesetFunction codesetFunction = new CodesetFunction(functions[i], i);
							_currentCodesetFunctions.add(codesetFunction);
							_deviceFunctions.add( codesetFunction.Label );
							Log.d(LOGTAG, "----- Test function: " + codesetFunction.Label );
						}
					}
					
					// The adapter is handed the refreshed list and redrawn, and the test buttons
					// appear only after functions are loaded.
					_deviceFunctionsAdapter.setFunction(_deviceFunctions);
					_deviceFunctionsAdapter.notifyDataSetChanged();
					showCodesetButtons();
				}
				else
				{
					txtCodesets.setText("No codes found!");
					_deviceFunctions.clear();
					_deviceFunctionsAdapter.notifyDataSetChanged();
					hideCodesetButtons(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Like setCodesetToTest, but loads every function id of the candidate codeset and asks the
	 * control service for their labels.
	 */
	private void setCodesetFullKeysToTest(){
		if (hasValidSession() ) 
		{
			try {
				TextView txtCodesets = (TextView) findViewById(R.id.txtCodesets);
				if(_codesetCount > 0)
				{
					txtCodesets.setText("Testing Code " + ( _codesetIndex + 1 ) + " of " + _codesetCount);
					Log.e(LOGTAG, "----- Get Full Test function: " + _codesetIndex);
					
					// Function ids come from the setup service for the candidate at _codesetIndex.
					int[] functions = QuicksetSampleApplication.getSetup().getTestCodesetFunctions(
							QuicksetSampleApplication.getSession(), getAuthKey(),_codesetIndex);
					getLastResultCode( "setCodesetToTest result: ");
					
					_deviceFunctions.clear();
					_currentCodesetFunctions = new ArrayList<CodesetFunction>();
					
					if(functions != null)
					{
						// Labels are matched to ids by array position, so row i shows label i and
						// sends id i.
						String[] functionLabels = QuicksetSampleApplication.getControl().getAllFunctionLabels(functions);
						for (int i = 0; i < functions.length; i++) {
							CodesetFunction codesetFunction = new CodesetFunction(functionLabels[i], functions[i]);
							_currentCodesetFunctions.add(codesetFunction);
							_deviceFunctions.add( codesetFunction.Label );
							Log.d(LOGTAG, "----- Test function: " + codesetFunction.Label + " - " + codesetFunction.KeyId);
						}
					}
					
					_deviceFunctionsAdapter.setFunction(_deviceFunctions);
					_deviceFunctionsAdapter.notifyDataSetChanged();
					showCodesetButtons();
				}
				else
				{
					txtCodesets.setText("No codes found!");
					_deviceFunctions.clear();
					_deviceFunctionsAdapter.notifyDataSetChanged();
					hideCodesetButtons(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//#endregion
	
	private void retrieveDevices() {
		// Rebuilds the device list from both device kinds, highlights the first device and syncs
		// the region spinner with the service's region.
		try {
			Log.d(LOGTAG, "retrieveDevices: start");
			
			// Retrieve devices, if there are any
			Device[] devices = QuicksetSampleApplication.getControl().getDevices();
			Log.d(LOGTAG, "retrieveDevices: " + (devices == null ? "null" : devices.length) );
			getLastResultCode( "retrieve devices: ");
			
			// Retrieve AirCon devices, if there are any
			AirConDevice[] ACdevices = QuicksetSampleApplication.getControl().getAirConDevices();
			Log.d(LOGTAG, "retrieve AirConDevices: " + (ACdevices == null ? "null" : ACdevices.length) );
			getLastResultCode( "retrieve Aircon devices: ");
						
			// The list is cleared only after both service calls return, so a failure in either
			// call leaves the old list in place.
			_devices.clear();
			if (devices != null) {
				_devices.addAll(Arrays.asList(devices));
			}
			if (ACdevices != null) {
				_devices.addAll(Arrays.asList(ACdevices));
			}
			
			// The highlight always moves back to the first device, or -1 when there are none.
			if (_devices.size() > 0) {
				_deviceIndex = 0;
			} else {
				_deviceIndex = -1;
			}
			_devicesAdapter.notifyDataSetChanged();
			
			Log.d(LOGTAG, "retrieveDevices: notifyDataSetChanged()");
			
			Spinner lstRegions = (Spinner) findViewById(R.id.lstRegions);
			// Keeps _currentRegionCode and the spinner in step with the service, e.g. region 3
			// selects position 2.
			_currentRegionCode = QuicksetSampleApplication.getSetup().getCurrentRegion();
			Log.d(LOGTAG, "Current Region Code: " + _currentRegionCode);
			lstRegions.setSelection(_currentRegionCode-1);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only regions 7, 8 and 9 have a language code; any other region returns an empty string,
	 * which disables translation.
	 */
	private String getLanguageCode()
	{
		String language = "";
		switch( _currentRegionCode )
		{
			case 7:
				language = "jp";
				break;
			case 8:
				language = "cn";
				break;
			case 9:
				language = "kr";
				break;
		}
		
		return language;
	}
	
	/**
	 * Fetches the brand XML for the region's language and parses it into _brandTranslations; on
	 * failure the existing table is kept.
	 */
	private void retrieveBrandTranslationXML() {

		Log.d(LOGTAG, "retrieveBrandTranslationXML: getting brand XML from QS Services...");
		
		byte[] brandXml = null;
		
		try
		{
			String language = getLanguageCode();
			// Only a two-letter code triggers the download; other regions get an empty table, so
			// displayBrands shows the brands untranslated.
			if( language.length() == 2 )
			{
				brandXml = QuicksetSampleApplication.getSetup().getBrandXMLFile(
												QuicksetSampleApplication.getSession(),
												getAuthKey(), language);
			}
			else
			{
				_brandTranslations = new Hashtable<String, String>();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		if( brandXml != null )
		{
			Log.d(LOGTAG, "retrieveBrandTranslationXML: Brand XML data retrieved: " + brandXml.length + " bytes");
			parseBrandXMLBytes(brandXml);
		}
		else
		{
			Log.d(LOGTAG, "retrieveBrandTranslationXML: Failed to get Brand XML data.");			
		}
	}
	
	/**
	 * Builds _brandTranslations from the brand XML: for each Brand element, the lowercased "en"
	 * name becomes the key and the name whose lang matches the region's language becomes the
	 * value.
	 */
	private void parseBrandXMLBytes(byte[] data) {
		
		DocumentBuilder db = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Keep external entities out of the parsed brand data
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ex) {
			// Parser does not support these features
		}
		InputStreamReader reader = null;
		
		try {
			String language = getLanguageCode();
			
			// A fresh table replaces the old one before parsing, so a parse error leaves it empty
			// or partly filled.
			_brandTranslations = new Hashtable<String, String>();
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			// The bytes are decoded with the Java charset named "Unicode" before parsing.
			reader = new InputStreamReader(new ByteArrayInputStream(data), "Unicode");
			is.setCharacterStream(reader);
			Document doc = db.parse(is);
			NodeList nodes = doc.getElementsByTagName("Brand");

			for (int i = 0; i < nodes.getLength(); i++) {
				Element el = (Element) nodes.item(i);
				NodeList brandItems = el.getElementsByTagName("item");
				String english = "", 
						  translation = "";
				
				for (int j = 0; j < brandItems.getLength(); j++) {
					
					Element item = (Element) brandItems.item(j);
					if( item != null)
					{
						String lang = item.getAttribute("lang");
						String brandName = item.getAttribute("name");
						// Language attributes are compared ignoring case; later items of the same
						// language overwrite earlier ones.
						if( lang.compareToIgnoreCase("en") == 0) {
							english = brandName.toLowerCase();
						}
						else
						if( lang.compareToIgnoreCase(language) == 0) {
							translation = brandName;
							Log.d(LOGTAG, "##### Brand: " + lang + " - " + brandName);
						}
					}
				}
				
				// Brands without an English name are skipped, since the table is keyed by it.
				if( english != null && english.length() > 0 )
				{
					// The first Brand element for an English name wins; later duplicates are
					// ignored. A brand without a translation is stored with an empty value.
					if(!_brandTranslations.containsKey(english)) {
						_brandTranslations.put(english, translation);
					}
				}
			}
		} catch (ParserConfigurationException ex) {
			System.out.println("XML parse error: " + ex.getMessage());
		} catch (SAXException se) {
			System.out.println("Wrong XML file structure: " + se.getMessage());
		} catch (IOException ie) {
			System.out.println("I/O exeption: " + ie.getMessage());
		} 
		finally {
			if( reader != null ) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Loads device types, or categories when _useDeviceCategory is set, into the type spinner and
	 * selects the first one, which starts loading its brands.
	 */
	private void retrieveDeviceTypes() {
		try {
			if (hasValidSession()) {

				String[] deviceTypes = null;
				// Whichever call is used, the position of each name is later sent back as the
				// device type index.
				if(_useDeviceCategory)
					deviceTypes = QuicksetSampleApplication.getSetup().getDeviceCategories(
										QuicksetSampleApplication.getSession(), getAuthKey());
				else
					deviceTypes = QuicksetSampleApplication.getSetup().getDeviceTypes(
						QuicksetSampleApplication.getSession(), getAuthKey());
					
				Log.d(LOGTAG, "Retrieve Device Categories: " + deviceTypes.length );
				getLastResultCode( "retrieve device categories: ");
				_deviceTypes.clear();
				_deviceTypes.addAll(Arrays.asList(deviceTypes));
				// Selecting position 0 goes through the spinner's listener, which starts the brand
				// load for that type.
				_lstDeviceTypes.setSelection(0);
				_deviceTypesAdapter.notifyDataSetChanged();
				// The device highlight is reset to the first device whenever device types are
				// reloaded.
				_deviceIndex = 0;
				_devicesAdapter.notifyDataSetChanged();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the brands of the selected device type on the calling thread and hands them to
	 * displayBrands.
	 */
	private void retrieveBrands() {

		try {
			if (hasValidSession()) {
				TextView txtCodesets = (TextView) findViewById(R.id.txtCodesets);
				txtCodesets.setText("");
				// Clears brand and codeset state but keeps the search fields visible.
				resetDeviceTypeSelected(false);
				// When the top-brands checkbox is checked, only top brands are requested.
				final boolean topBrandsOnly = _chkTopBrands.isChecked();
				final String[] brands = QuicksetSampleApplication.getSetup().getBrandsEx(
							QuicksetSampleApplication.getSession(), getAuthKey(), 
									_deviceTypeIndex, topBrandsOnly, "");
				// The wait dialog is closed before displayBrands, which may open a new one for
				// codeset retrieval.
				stopWaitDialog();
				
				getLastResultCode("Retrieve brands: ");
				
				displayBrands(brands);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills both brand lists on the UI thread, appending translations when loaded, then selects
	 * the first brand so codeset retrieval starts at once.
	 */
	private void displayBrands( final String[] brands ) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					_brands.clear();
					_originalBrands.clear();
					_brandItems.clear();
					
					if (brands != null) {
						// With translations loaded, every brand gets a BrandItem at its own
						// position, so getCurrentBrandIndex can map display rows back to service
						// indexes.
						if( _brandTranslations != null && _brandTranslations.size() > 0 ) {						
							for (int index = 0; index < brands.length; index++) {
								Log.i(LOGTAG, "--- Brand Name: " + brands[index]);
								_originalBrands.add(brands[index]);
								String newName = _brandTranslations.get(brands[index].toLowerCase());
								if( newName != null && newName.length() > 0 ) {
									// A translated brand is shown as "Foo (translation)", while
									// _originalBrands keeps plain "Foo" for device labels.
									BrandItem brandItem = new BrandItem(index, newName);
									_brands.add(brands[index] + " (" + newName + ")");
									_brandItems.add(brandItem);
								}
								else {
									// Did not get some translation from the XML for the brand, 
									// putting original name.
									BrandItem brandItem = new BrandItem(index, brands[index]);
									_brands.add(brands[index]);
									_brandItems.add(brandItem);
									Log.e(LOGTAG, "### Brand translation Not Found: " + brands[index]);
								}
							}
							Log.i(LOGTAG, "--- TOTAL Brands: " + _brands.size());
						}
						else {
							// Without translations no BrandItems are made, so getCurrentBrandIndex
							// returns the spinner position.
							_brands.addAll(Arrays.asList(brands));
							_originalBrands.addAll(Arrays.asList(brands));
						}
					}
										
					// The index is cleared first so the check below picks the first brand when the
					// list is not empty.
					_brandIndex = -1;
					_lstBrands.setSelection(-1);
					_brandsAdapter.notifyDataSetChanged();
					_lstBrands.setSelection(0);

					if(_brandIndex < 0 && _brands.size() > 0)
					{
						_brandIndex = 0;
						deviceBrandSelected();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reports the export result in a dialog; on failure the message includes the setup service's
	 * last result code, or 1 if that call fails.
	 */
	private void handleDeviceConfigurationExported(final boolean success, final String file) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					int icon = android.R.drawable.ic_dialog_info;
		            String message;
		            if( success ) {
		                    message = "Device configuration was successfully exported to " + file; 
		            }
		            else {
		            	int resultCode = 1;
		            	try {
		            		resultCode = QuicksetSampleApplication.getSetup().getLastResultcode();
		            	} catch (RemoteException e) { e.printStackTrace(); }
		                message = "Device configuration was failed to be exported: " + resultCode;
		                icon = android.R.drawable.ic_dialog_alert;
		            }
		           		            
					AlertDialog.Builder builder1 = new AlertDialog.Builder(QuicksetSampleActivity.this);
					builder1.setTitle("Importing Configuration")
							.setMessage( message )
							.setIcon(icon)
							.setCancelable(false)
							.setPositiveButton("OK", null);
					AlertDialog alert = builder1.create();
					alert.show();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reports the import result like the export dialog, including the last result code when the
	 * import failed.
	 */
	private void handleDeviceConfigurationImported(final boolean success) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					int icon = android.R.drawable.ic_dialog_info;
		            String message;
		            if( success ) {
		                    message = "Device configuration was successfully imported!"; 
		            }
		            else {
		            	int resultCode = 1;
		            	try {
		            		resultCode = QuicksetSampleApplication.getSetup().getLastResultcode();
		            	} catch (RemoteException e) { e.printStackTrace(); }
		                message = "Device configuration was failed to be imported: " + resultCode;
		                icon = android.R.drawable.ic_dialog_alert;
		            }
	
					AlertDialog.Builder builder1 = new AlertDialog.Builder(QuicksetSampleActivity.this);
					builder1.setTitle("Importing Configuration")
							.setMessage( message )
							.setIcon(icon)
							.setCancelable(false)
							.setPositiveButton("OK", null);
					AlertDialog alert = builder1.create();
					alert.show();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reads the "publickey" asset and stores the result of Scrambler.vencr on its bytes; on an I/O
	 * error the key stays null.
	 */
	private void initEncryptionKey() {

		InputStream input = null;
		try {
			input = getAssets().open("publickey");
			// The buffer is sized from available(), and a single read fills it.
			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			_encryptionKey = Scrambler.vencr(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Keeps at most one wait dialog: an existing one is dismissed before the new one is created.
	 */
	private void showWaitingDialog(String message)
	{
		if (_waitDialog != null) 
		{
			stopWaitDialog();
		}
		
		try
		{
			_waitDialog = new ProgressDialog(this);
			_waitDialog.setMessage(message);
			_waitDialog.setIndeterminate(true);
			// Not cancelable, so the dialog goes away only through stopWaitDialog.
			_waitDialog.setCancelable(false);
			_waitDialog.show();
		}
		catch( Exception ex )
		{
			Log.d(LOGTAG, "showWaitingDialog: " + ex.toString());
		}
	}
	
	/**
	 * Dismisses and forgets the current wait dialog; calling it with no dialog open does nothing.
	 */
	private void stopWaitDialog()
	{
		try
		{
			if( _waitDialog != null )
			{
				_waitDialog.dismiss();
				_waitDialog = null;
			}
		}
        catch (Exception e)
        {
        	e.printStackTrace();
			_logger.info(" Closing dialog : " + e.toString());
        }
	}
	
	/**
	 * Opens the AirCon functions screen on the UI thread, so callers on worker threads can use it
	 * too.
	 */
	private void showAirConDevice()
	{
		runOnUiThread(new Runnable() {
		     @Override
		     public void run() {
		    	try{
		    		Intent intent = new Intent(QuicksetSampleActivity.this
	    					, com.sample.AirConDeviceFunctionsActivity.class);
		    		startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					_logger.info(" Closing dialog : " + e.toString());
				}
		     }
		});
	}
	
	/**
	 * Asks for a label, brand and device type in a dialog and creates a device with them, without
	 * testing any codeset.
	 */
	private void addNewEmptyDevice()
	{
		final String title = "Add New Empty Device";
		
		final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.adddevice);
        dialog.setTitle(title);
        dialog.setCancelable(true);
 
        final EditText textLabel = (EditText) dialog.findViewById(R.id.txtDeviceName);  
        final EditText textBrand = (EditText) dialog.findViewById(R.id.txtDeviceBrand);
        final EditText textDeviceType = (EditText) dialog.findViewById(R.id.txtDeviceType);
        
        Button buttonOK = (Button) dialog.findViewById(R.id.buttonOK);
        buttonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Clearing the reference keeps onPause from dismissing a dialog that is already
				// closed.
				_addDeviceDialog = null;
				try 
				{
					Log.d(LOGTAG, "Add new empty device...");
					if (hasValidSession() ) 
					{
						// The three text fields are passed as typed, and empty values are sent
						// unchanged.
						Device d = QuicksetSampleApplication.getSetup().createDevice(
								QuicksetSampleApplication.getSession(),
								getAuthKey(),
								textDeviceType.getText().toString(), textBrand.getText().toString(), textLabel.getText().toString());
	
								getLastResultCode( "addCurrentCodeset result: ");
								if( d == null)
								{
									try {
										if(QuicksetSampleApplication.getSetup().getLastResultcode() == 8)
										{
											showreachedMaxDevices();
										}
									} catch (RemoteException e) { e.printStackTrace(); }
								}
					}
				} catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		});
        
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						_addDeviceDialog = null;
					}
				});
        dialog.show();
        // Stored after show so onPause can dismiss it if the activity pauses while it is open.
        _addDeviceDialog = dialog;
	}
	
	/**
	 * Called from onResume so queued IR commands are processed only while the screen is visible.
	 */
	private void startCommandThread()
	{
		_commandManager.startManager();
	}
	
	private void stopCommandThread()
	{
		_commandManager.stopManager();
	}
	
	/**
	 * Adapter over an external list that it reads directly; used for device types, brands and
	 * regions.
	 */
	private class DeviceTypeListAdapter extends ArrayAdapter<String> {

		private ArrayList<String> _items;

		public DeviceTypeListAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
			// No items are given to the superclass, so the count and items come from the overrides
			// below, which read _items.
			super(context, textViewResourceId);
			_items = items;
		}
		
		@Override
	    public int getCount() {
			// Changes to the shared list appear after notifyDataSetChanged, because the count is
			// read from it each time.
			return (_items != null ? _items.size() : 0);
	    }
		
		@Override
	    public String getItem(int index) {
			// Out-of-range positions yield an empty string instead of throwing.
			String result = "";
			if (index >= 0 && index < _items.size())
				result = _items.get(index);

			return result;
	    }

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) QuicksetSampleActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(android.R.layout.simple_list_item_1, null);
			}

			String type = _items.get(position);
			if (type != null){
				TextView viewType = (TextView) v
						.findViewById(android.R.id.text1);
				if (viewType != null) {
					viewType.setText(type);
					// All rows use a 10-unit text size so long brand and type names fit in the
					// spinners.
					viewType.setTextSize(10);
				}
			}
			return v;
		}
	}
	
	/**
	 * Adapter for the device list that shows name, type and brand and highlights the row at
	 * _deviceIndex.
	 */
	private class DeviceListAdapter extends ArrayAdapter<IDevice> {

		private ArrayList<IDevice> _items = new ArrayList<IDevice>();

		public DeviceListAdapter(Context context, int textViewResourceId, ArrayList<IDevice> items) {
			super(context, textViewResourceId, items);
			_items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) QuicksetSampleActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.device_item, null);
			}
	
			// Highlight the selected device
			if (position == _deviceIndex) {
				// The selected device gets a solid dark blue background; every other row is reset
				// to transparent, because views are reused.
				v.setBackgroundColor(0xff003366);
			} else {
				v.setBackgroundColor(Color.TRANSPARENT);
			}
			
			IDevice d = _items.get(position);
			if (d != null) {
				TextView tt = (TextView) v.findViewById(R.id.txtDeviceName);
				if (tt != null) {
					tt.setText(d.getName());
				}
				TextView td = (TextView) v.findViewById(R.id.txtDeviceDetails);
				if (td != null) {
					td.setText(d.getDeviceTypeName() + ", " + d.getBrand());
				}
			}
			return v;
		}
	}

	/**
	 * Pairs a brand's index in the service's brand array with its display name.
	 */
	private class BrandItem
	{
		public int Index;
		public String Name;
		
		public BrandItem( int index, String name )
		{
			Index = index;
			Name = name;
		}
	}
	
	/**
	 * One testable function: its button label and the value sent when pressed, a list position or
	 * a key id depending on the route.
	 */
	private class CodesetFunction
	{
		public String Label;
		public int KeyId;
		
		public CodesetFunction( String label, int keyId )
		{
			Label = label;
			KeyId = keyId;
		}
	}
}
