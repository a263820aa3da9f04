/*
 * Drives the screen that finds an IR codeset for the brand and device type passed in the launching
 * intent, lets the user test its keys, and saves the chosen codeset as a device. Startup polls
 * until the services held by QuicksetSampleApplication are ready. Then a chain of spinner
 * selections runs: retrieveDeviceTypes selects the intent's type, that listener loads brands,
 * displayBrands selects the first brand, and the brand listener takes either the setup-map route
 * (createSetupMap, reportTestResult, moveToNextTest) or the plain codeset route (retrieveCodesets,
 * setCodesetToTest). Holding a function row queues start and stop commands on an IRActionManager,
 * and the Works and Next buttons either save the codeset or move on to the next one. Index fields
 * such as _codesetIndex, tempIndex and _brandIndex, together with the two route flags, are shared
 * state that every step reads; setup calls that take the session also take a key from getAuthKey.
 */
package com.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradalor.hmcttheme5.HmctActionBar;
import com.bradalor.hmcttheme5.VisionUtils;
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

public class IRTestActivity extends Activity implements
		QuicksetSampleApplication.OnServiceDisconnectedListener {
	/**
	 * Set in onCreate and returned by getSingleton, so it holds the most recently created
	 * instance.
	 */
	private static IRTestActivity _singleton = null;
	/**
	 * Static air-conditioner device that showAirConDevice hands to the AC panel; it is set from
	 * the file-picker result or from a selected device-list entry.
	 */
	public static AirConDevice AirConIRDevice = null;

	private long exitTime;
	private ProgressDialog pd;
	public static final String LOGTAG = "QSampleApplication";
	/**
	 * Region spinner labels. Position p maps to region code p + 1, so the default code 8 selects
	 * position 7, the China entry.
	 */
	private static final String[] QS_REGIONNAMES = { "North America", "Europe",
			"Middle East Africa", "Asia Pacific", "Latin America",
			"Australia/Oceania", "Japan", "China", "Korea" };

	private static final String AirConDeviceType = "Aircon";
	/**
	 * Shortest brand or model text that starts a search; the model search button and both Enter
	 * handlers ignore shorter text.
	 */
	private static final int MINUMUM_BRANDMODELTEXT = 2;
	/**
	 * Limit on the one-second retries that hasValidSession makes when validation returns 9.
	 */
	private static final int MAXRETRIES = 3;

	/**
	 * Request codes checked in onActivityResult: one imports a device configuration file, the
	 * other adds an air conditioner from a codeset file.
	 */
	private static final int DIALOG_KEY_IMPORT = 1;
	private static final int DIALOG_KEY_FILEPIKER = 2;

	private CallerHelper _authenticator = new CallerHelper();
	/**
	 * Scrambled bytes of the publickey asset, filled by initEncryptionKey before IRActionManager
	 * is built; getAuthKey derives every auth string from it.
	 */
	private byte[] _encryptionKey = null;

	private ArrayList<String> _deviceTypes = new ArrayList<String>();
	private DeviceTypeListAdapter _deviceTypesAdapter = null;
	/**
	 * -1 until a device type is chosen in the spinner; brand search and retrieveBrands pass it to
	 * the service as the type index.
	 */
	private int _deviceTypeIndex = -1;

	private ArrayList<String> _deviceFunctions = new ArrayList<String>();
	private FunctionListAdapter _deviceFunctionsAdapter = null;
	private int _deviceFunctionIndex = -1;

	private ArrayList<String> _brands = new ArrayList<String>();
	/**
	 * Untranslated brand names in service order, kept beside _brands because _brands may hold
	 * display strings such as "Name (translation)"; the AirCon device labels are built from these.
	 */
	private ArrayList<String> _originalBrands = new ArrayList<String>();
	private ArrayAdapter<String> _brandsAdapter = null;
	/**
	 * Functions of the codeset or setup-map key under test, parallel to the rows of
	 * _deviceFunctions; testStartIrFunction reads KeyId from it in the setup-map routes.
	 */
	private ArrayList<CodesetFunction> _currentCodesetFunctions = null;

	private EditText _editModelSearch = null;
	private EditText _editBrandSearch = null;

	/**
	 * Position in the brand list, -1 when none; the brand spinner listener overwrites it with
	 * intentBrand.
	 */
	private int _brandIndex = -1;

	private ArrayList<IDevice> _devices = new ArrayList<IDevice>();

	private DeviceListAdapter _devicesAdapter = null;
	private Spinner _lstDeviceTypes = null;
	private Spinner _lstBrands = null;

	
	private CheckBox _chkUseSetupMaps = null;
	private CheckBox _chkOnlineSearch = null;
	private CheckBox _chkTopBrands = null;

	/**
	 * Selected row of the device list, highlighted by DeviceListAdapter; -1 when the list is
	 * empty.
	 */
	private int _deviceIndex = -1;
	/**
	 * _codesetCount comes from the service. _codesetIndex is the codeset under test, and -1 asks
	 * addCurrentCodeset for an empty device.
	 */
	private int _codesetCount = -1;
	private int _codesetIndex = -1;

	/**
	 * _visible is true between onResume and onPause and gates the callback and disconnect
	 * handlers; _init makes the first onResume skip the refresh that initServices already
	 * performs.
	 */
	private boolean _visible = false;
	private boolean _init = true;

	/**
	 * Counts consecutive retries in hasValidSession; it is set back to 0 only when MAXRETRIES is
	 * reached.
	 */
	private int _retries = 0;

	/**
	 * Maps lowercased English brand names to translated names and is rebuilt by
	 * parseBrandXMLBytes; an empty map means the displayed names equal the service names.
	 */
	private Hashtable<String, String> _brandTranslations = new Hashtable<String, String>();
	private ArrayList<BrandItem> _brandItems = new ArrayList<BrandItem>();

	private SharedPreferences prefs;
	private SharedPreferences.Editor mEditor;

	/**
	 * _isSetupMapRoute is true while stepping through setup-map test keys.
	 * _isExtendedSetupMapRoute is true after continueTestCodesFromOSM switches to candidate
	 * codesets. Both false means plain codeset testing.
	 */
	private boolean _isSetupMapRoute = false;
	private boolean _isExtendedSetupMapRoute = false;

	/**
	 * Passed to createSetupMap as its two test limits.
	 */
	private int _maxMatchTests = 4;
	private int _maxTotalTests = 12;

	/**
	 * 1-based number of the setup-map key being tested, used in the status line; createSetupMap
	 * sets it to 1 and moveToNextTest adds one.
	 */
	private int _currentTestKeyNumber = 0;

	private Logger _logger = null;
	private ProgressDialog _waitDialog = null;

	private int _currentRegionCode = 8; // default set to China
	private IRActionManager _commandManager = null;

	private Dialog _addDeviceDialog = null;

	private int _totalTestKeys = 0;
	private int _currentSetuMapTestKeyId = 0;
	private String _currentSetupMapTestKeyLabel = "";

	/**
	 * Checkbox values copied when a search or brand selection starts, so a running search uses the
	 * state from its start.
	 */
	private boolean _useSetupMaps = false;
	private boolean _useOnlineSearch = false;
	
	/**
	 * When true, device types come from getDeviceCategories instead of getDeviceTypes; nothing in
	 * this class sets it to true.
	 */
	private boolean _useDeviceCategory = false;

	/**
	 * Localized type labels indexed by intentDeviceType. Index 5 is the air-conditioner label,
	 * which matches the branches that test intentDeviceType != 5.
	 */
	private String[] typeName;
	/**
	 * intentDeviceType and intentbrandname come from the launching intent. intentBrand is the
	 * matched index into brands. deviceN and acdeviceN are the IR and AirCon device counts from
	 * the last retrieveDevices.
	 */
	int intentDeviceType = 0;
	int intentBrand = 0;
	String[] brands = null;
	int deviceN = 0;
	int acdeviceN = 0;
	String intentbrandname = "";

	/**
	 * tempIndex keeps the codeset position across setCodesetToTest calls; _deviceAdded reports
	 * whether the last addCurrentCodeset call created a device.
	 */
	private int tempIndex = 0;
	private int deviceID = 0;
	private boolean _deviceAdded = false;

	/**
	 * Called when the activity is first created.
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		VisionUtils.initVisionTheme(this);
		super.onCreate(savedInstanceState);

		Intent mIntent = this.getIntent();

		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading_video));
		pd.setCancelable(false);
		// This non-cancelable dialog is dismissed when a codeset or setup-map key list is shown,
		// or when no codes or match are found.
		pd.show();

		// getStringExtra returns null when the brandname extra is absent, and a missing type extra
		// gives type 0.
		if (mIntent != null) {
			intentDeviceType = mIntent.getIntExtra("type", 0);
			intentbrandname = mIntent.getStringExtra("brandname");
		}

		// Indexed by intentDeviceType when captions and saved device names are built.
		String[] tempTypeName = {
				getResources().getString(R.string.tv),
				getResources().getString(R.string.stb),
				getResources().getString(R.string.audio),
				getResources().getString(R.string.dvd),
				getResources().getString(R.string.projector),
				getResources().getString(R.string.air_conditioner) };
		typeName = tempTypeName;

		HmctActionBar cab = new HmctActionBar(this);
		cab.setNormalModeWithBack(IRTestActivity.this,
				new ColorDrawable(0xFF008FDD), intentbrandname);
		setContentView(R.layout.test_main);

		// Set before initServices starts its polling thread.
		_singleton = this;
		_logger = Logger.singleton();

		// The key must exist before IRActionManager is created and before any getAuthKey call.
		initEncryptionKey();
		_commandManager = new IRActionManager(_encryptionKey);

		// Starts a background poll. Its UI work is posted to the UI thread, which is still busy in
		// onCreate, so the views bound below exist before that work runs.
		initServices();

		bindDeviceList();
		bindDeviceTypeList();
		bindDeviceFunctionsList();
		bindBrandsList();
		bindDeviceButtons();
		bindCodesetButtons();

		// The test buttons and search fields stay hidden until a function row is pressed and
		// released.
		hideCodesetButtons(true);

		_chkUseSetupMaps = (CheckBox) findViewById(R.id.ckbUseSetupMaps);
		_chkOnlineSearch = (CheckBox) findViewById(R.id.ckbOnlineSearch);
		_chkTopBrands = (CheckBox) findViewById(R.id.ckbTopBrands);
		// Any exception leaves brands null, so intentBrand stays 0.
		try {
			brands = QuicksetSampleApplication.getSetup().getBrandsEx(
					QuicksetSampleApplication.getSession(), getAuthKey(),
					intentDeviceType, false, "");
		} catch (Exception e) {
		}
		// Keeps the last brand whose name is a prefix of intentbrandname. For example, with brands
		// Ab and Abc and the name "Abc Pro", both match and intentBrand ends at 1; with no match
		// it stays 0.
		if (brands != null) {
			for (int i = 0; i < brands.length; i++) {
				String brandName = brands[i];
				if (intentbrandname.startsWith(brandName)) {
					intentBrand = i;
				}
			}
		}
		// The "selectedRC" preferences receive the selected index and a per-device name whenever a
		// device is added.
		prefs = this.getSharedPreferences("selectedRC", MODE_PRIVATE);
		mEditor = prefs.edit();

		// Posting runs retrieveDeviceTypes after onCreate returns, and its spinner selection
		// starts the type, brand and codeset chain.
		_chkUseSetupMaps.postDelayed(mRunnable, 50);
		
		LinearLayout displayed = (LinearLayout) findViewById(R.id.displayed);
        // Returning false lets touches continue to the view's normal handling.
        displayed.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
	}

	/**
	 * Shared by onCreate and onResume; it selects intentDeviceType in the type spinner, whose
	 * listener loads brands.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			retrieveDeviceTypes(intentDeviceType);
		}
	};

	public static IRTestActivity getSingleton() {
		return _singleton;
	}

	/**
	 * Looks up the lowercased name. For example, "ABC" checks key "abc" and returns the stored
	 * translation, or "ABC" itself when the entry is missing or empty.
	 */
	public String getBrandTranslation(String brand) {
		String translation = "";

		if (_brandTranslations != null) {
			translation = _brandTranslations.get(brand.toLowerCase());
			if (translation == null || translation.length() == 0) {
				translation = brand;
			}
		}

		return translation;
	}

	public byte[] getEncryptionKey() {
		return _encryptionKey;
	}

	public static void debug(String text) {
		Log.d(LOGTAG, text);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the callback registered in initServices.
		unregisterControlCallback();
		super.onDestroy();
		debug("onDestroy");
	}

	@Override
	protected void onResume() {
		Log.d(LOGTAG, "retrieveDevices: start");
		super.onResume();
		_visible = true;
		// The first resume only clears _init, because initServices performs the first device load;
		// later resumes revalidate the session and reload.
		if (!_init) {
			hasValidSession();

			if (QuicksetSampleApplication.getControl() != null) {
				try {
					retrieveDevices();
					// Queued before resetDeviceTesting clears _deviceTypes. It runs after this
					// method returns and refills the type list at intentDeviceType.
					_chkUseSetupMaps.postDelayed(mRunnable, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			resetDeviceTesting();
		} else {
			_init = false;
		}
		// Paired with stopCommandThread in onPause.
		startCommandThread();
	}

	@Override
	protected void onPause() {
		try {
			if (_addDeviceDialog != null && _addDeviceDialog.isShowing()) {
				_addDeviceDialog.dismiss();
				_addDeviceDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		stopCommandThread();

		super.onPause();
		_visible = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both request codes read the file named by the file_path extra; other result codes and
		// missing files are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case DIALOG_KEY_IMPORT:
				if (data.hasExtra("file_path")) {
					File f = new File(data.getStringExtra("file_path"));

					if (f.exists()) {
						try {
							FileInputStream fs = new FileInputStream(f);
							// The whole file is read in one call into a buffer sized by
							// available().
							int count = fs.available();
							byte[] buffer = new byte[count];
							fs.read(buffer, 0, count);
							fs.close();

							int result = QuicksetSampleApplication.getSetup()
									.importDeviceConfiguration(
											QuicksetSampleApplication
													.getSession(),
											getAuthKey(), buffer);

							// A nonzero result means failure: the last result code is logged and
							// the failure dialog is shown.
							if (result != 0) {
								getLastResultCode("importDeviceConfiguration: ");
								handleDeviceConfigurationImported(false);
							} else {
								handleDeviceConfigurationImported(true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case DIALOG_KEY_FILEPIKER:
				if (data.hasExtra("file_path")) {
					File f = new File(data.getStringExtra("file_path"));

					if (f.exists()) {
						try {
							FileInputStream fs = new FileInputStream(f);
							int count = fs.available();
							byte[] buffer = new byte[count];
							fs.read(buffer, 0, count);
							fs.close();

							// Removes the last extension. "codes.bin" becomes "codes", "a.b.c"
							// becomes "a.b", and a name without a dot is kept as it is.
							String codeset = f.getName().replaceFirst(
									"[.][^.]+$", "");

							// The file contents are sent as codeset data for a new air-conditioner
							// device; on success the AC panel opens for it.
							AirConIRDevice = QuicksetSampleApplication.getSetup()
									.addAirConDeviceByCodesetData(
											QuicksetSampleApplication
													.getSession(),
											getAuthKey(), codeset, buffer);

							if (AirConIRDevice != null) {
								Log.e(LOGTAG,
										"----- Adding AirCon successfult!");
								showAirConDevice();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			}
		}
	}

	// ============== Init Services ==========

	private void initServices() {
		Log.d(LOGTAG, "-------------initServices-------------");

		// Polls every 50 ms for up to 20 seconds; if the services never become ready, the thread
		// ends with nothing set up.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					long wait = System.currentTimeMillis();
					while (System.currentTimeMillis() - wait < 20000) {
						if (QuicksetSampleApplication.isQSServicesReady()) {
							// Also cleared here, so onResume treats every later resume as a
							// refresh.
							_init = false;
							QuicksetSampleApplication
									.registerServiceDisconnectedListener(IRTestActivity.this);
							runOnUiThread(new Runnable() {
								public void run() {
									try {
										if (QuicksetSampleApplication
												.getSetup()
												.activateQuicksetService(
														getAuthKey())) {

											debug("Activated Quickset services.");
										} else {
											getLastResultCode("Failed to activated Quickset services. ");
										}

										int resultCode = QuicksetSampleApplication
												.getControl()
												.getLastResultcode();
										debug("Last result code from IControl = "
												+ resultCode
												+ " - "
												+ ResultCode
														.getString(resultCode));

										// Region 8 is selected on every start, and the spinner is
										// then bound to whatever region the service reports.
										QuicksetSampleApplication.getSetup()
												.selectRegion(8);

										_currentRegionCode = QuicksetSampleApplication
												.getSetup().getCurrentRegion();
										bindRegionsList();

										QuicksetSampleApplication.getSetup()
												.setExpirationForAirConStates(1);
										// Registers _controlCallback so that devicesChanged
										// refreshes the list; it is unregistered in onDestroy and
										// in closeApplication.
										QuicksetSampleApplication
												.getControl()
												.registerCallback(
														_controlCallback);

									} catch (RemoteException e) {
										e.printStackTrace();
									}
									// First device load and reset of the testing state, done once
									// the services are active.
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
							break;
						}
						Thread.sleep(50);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		thread.start();
	}

	private boolean hasValidSession() {
		// Asks the setup service to validate the session and acts on the result code. 0 means
		// valid; 6 renews the session and counts as valid; -1 tries to activate the services
		// again; 9 waits a second and retries up to MAXRETRIES times, then shows the fatal dialog;
		// any other code shows the fatal dialog. A null setup is handled as a disconnect. It is
		// called on both UI and worker threads, and the retry sleep blocks whichever thread called
		// it.
		boolean result = false;

		ISetup setup = QuicksetSampleApplication.getSetup();
		long session = QuicksetSampleApplication.getSession();

		try {
			if (setup != null) {
				int validateResult = setup.validateSession(session);

				if (validateResult == 0) {
					result = true;
				} else {
					getLastResultCode("Invalid session result: ");

					switch (validateResult) {
					case 6:
						QuicksetSampleApplication.renewSession();
						result = true;
						break;
					case -1:
						try {
							if (QuicksetSampleApplication.getSetup()
									.activateQuicksetService(getAuthKey())) {
								debug("Activated Quickset services.");
								return true;
							} else {
								getLastResultCode("Failed to activated Quickset services. ");
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						return false;
					case 9:
						if (_retries < MAXRETRIES) {

							// Sleep for a second
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							_retries = _retries + 1;
							// With MAXRETRIES at 3, at most three extra calls run, about three
							// seconds, before the fatal dialog appears.
							return hasValidSession();
						} else {
							_retries = 0;
							showFatalError();
						}
						return false;
					default:
						showFatalError();
						return false;
					}
				}
			} else {
				handleServicesDisconnected();
				return false;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// Reached with false only when validateSession threw a remote exception, because every
		// other failing branch returns earlier.
		if (result == false) {
			showInvalidSession();
		}

		return result;
	}

	@Override
	public void serviceDisconnected() {
		handleServicesDisconnected();
	}

	private void handleServicesDisconnected() {
		// Acts only while visible: it clears the testing state, rebinds the services, shows a
		// notice, and starts a new readiness poll through initServices.
		if (_visible) {
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						resetDeviceTesting();
						QuicksetSampleApplication.getSingleton()
								.bindServices();

						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								IRTestActivity.this);

						builder1.setTitle(R.string.quickset_title)
								.setMessage(R.string.quickset_message)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setCancelable(false)
								.setPositiveButton("OK", null);

						AlertDialog alert = builder1.create();
						alert.show();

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
			public void run() {
				// Pressing OK clears the type, brand and codeset state through resetDeviceTesting.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						resetDeviceTesting();
					}
				};

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						IRTestActivity.this);
				builder1.setTitle("Invalid Session Id")
						.setMessage(
								"Invalid Session! Setup wizard will be restarted!")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setCancelable(false)
						.setPositiveButton("OK", listener);

				AlertDialog alert = builder1.create();
				alert.show();
			}
		});
	}

	private void showreachedMaxDevices() {
		runOnUiThread(new Runnable() {
			public void run() {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				};

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						IRTestActivity.this);
				builder1.setTitle("Error")
						.setMessage("You have reached the limit of maximum devices.")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setCancelable(false)
						.setPositiveButton("OK", listener);

				AlertDialog alert = builder1.create();
				alert.show();
			}
		});
	}

	private void showModelSearchLocked() {
		runOnUiThread(new Runnable() {
			public void run() {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				};

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						IRTestActivity.this);
				builder1.setTitle("Error")
						.setMessage("Model search is locked!")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setCancelable(false)
						.setPositiveButton("OK", listener);

				AlertDialog alert = builder1.create();
				alert.show();
			}
		});
	}

	private void showFatalError() {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						IRTestActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Error!")
						.setMessage(
								"Application has encountered expected error and will need to close.")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									// Pressing OK ends the process through closeApplication.
									public void onClick(DialogInterface dialog,
											int whichButton) {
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
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						IRTestActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Error!")
						.setMessage(
								"Please enter at least 2 characters for model search!")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								}).create();

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	public void getLastResultCode(String text) {
		// Only logs. When the setup call fails, the logged code stays at 1.
		if (QuicksetSampleApplication.getSetup() != null) {
			int resultCode = 1;

			try {
				resultCode = QuicksetSampleApplication.getSetup()
						.getLastResultcode();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			debug(text + " Last result code = " + resultCode + " - "
					+ ResultCode.getString(resultCode));
		}
	}

	private String getAuthKey() {
		// Builds the base64 auth string from the scrambled key; each service call asks for a new
		// one.
		return _authenticator.getEncryptedStringBase64(_encryptionKey);
	}

	private void unregisterControlCallback() {
		IControl control = QuicksetSampleApplication.getControl();

		if (control != null) {
			try {
				control.unregisterCallback(_controlCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void closeApplication() {
		// Unregisters, unbinds and finishes, then exits the whole process with System.exit.
		unregisterControlCallback();

		QuicksetSampleApplication.getSingleton().unbindServices();
		finish();
		System.exit(0);
	}

	// ============================================
	// ====== Bind Button Events ===================
	// ============================================
	private void bindCodesetButtons() {

		Button btWorks = (Button) findViewById(R.id.btWorks);
		btWorks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// In the setup-map route the press reports a passing key. In the other routes it
				// saves the codeset, and only a successful save stores the selection and closes
				// this screen together with the DeviceType and Brand screens.
				if (_isSetupMapRoute) {
					reportTestResult(true);
					hideCodesetButtons(true);
				} else {
					addCurrentCodeset();
					if (!_deviceAdded) {
						return;
					}

					if (intentDeviceType != 5) {
						// Stores deviceN, the IR count from the last retrieveDevices; AirCon types
						// store acdeviceN + deviceN. For example, 3 IR and 2 AirCon devices give 3
						// for a TV and 5 for an air conditioner.
						mEditor.putInt("selected", deviceN).apply();

					} else {
						mEditor.putInt("selected", (acdeviceN + deviceN))
								.apply();
					}

					DeviceType.DeviceTypeinstance.finish();
					Brand.Brandinstance.finish();
					finish();
				}
			}
		});

		Button btNextCode = (Button) findViewById(R.id.btNextCode);
		btNextCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideCodesetButtons(true);
				if (_isSetupMapRoute) {
					// Drops the label of the key that just failed, because setSetupMapKeyToTest
					// appends the next key's label instead of clearing the list.
					if (_deviceFunctions != null && _deviceFunctions.size() > 0) {
						_deviceFunctions.remove(_deviceFunctions.size() - 1);
					}
					reportTestResult(false);
				} else {
					// Wraps around: with 4 codesets, index 3 goes back to 0. tempIndex mirrors the
					// value because setCodesetToTest takes its index from tempIndex.
					if (_codesetIndex == _codesetCount - 1) {
						_codesetIndex = 0;
						tempIndex = _codesetIndex;
					} else {
						_codesetIndex++;
						tempIndex = _codesetIndex;
					}

					// The extended route loads function ids for the candidate codeset; the plain
					// route loads labels by codeset index.
					if (_isExtendedSetupMapRoute) {
						setCodesetFullKeysToTest();
					} else {
						setCodesetToTest();
					}
				}
			}
		});

		Button btAddEmptyDevice = (Button) findViewById(R.id.btAddEmptyDevice);
		btAddEmptyDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_codesetIndex = -1; // Set -1 to indicate that we add empty
									// device type
				addCurrentCodeset();
			}
		});

		Button btModelSearch = (Button) findViewById(R.id.btmodelSearch);
		btModelSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int result;
				boolean modelSearch = false;

				// Search is allowed only when the lock status is 0; if the status call throws, the
				// search counts as locked.
				try {
					result = QuicksetSampleApplication.getSetup()
							.getModelSearchLockStatus();
					Log.d(LOGTAG, "Model search status: " + result);

					if (result == 0)
						modelSearch = true;
					else
						modelSearch = false;
				} catch (Exception e) {

					e.printStackTrace();
				}

				if (modelSearch) {
					_editModelSearch.clearFocus();

					// Shorter text is silently ignored here; retrieveModelSearchCodesets repeats
					// the check and shows an error there.
					if (_editModelSearch.getText().toString().length() >= MINUMUM_BRANDMODELTEXT)
						doModelSearch(_editModelSearch.getText().toString());

				} else {
					showModelSearchLocked();
				}
			}
		});

		_editModelSearch = (EditText) findViewById(R.id.editModelname);
		// Enter runs the same model search but skips the lock-status check that the button makes.
		_editModelSearch.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						_editModelSearch.clearFocus();

						if (_editModelSearch.getText().toString().length() >= MINUMUM_BRANDMODELTEXT)
							doModelSearch(_editModelSearch.getText().toString());

						result = true;
						break;
					}
				}

				return result;
			}
		});
		// --------------------------------------------------------------------------
		Button btnBrandSearch = (Button) findViewById(R.id.btBrandSearch);
		btnBrandSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_editBrandSearch.clearFocus();

				// Brand search needs a selected device type, and the codeset caption is cleared
				// before new results arrive.
				if (_deviceTypeIndex >= 0) { // had select device type
					((TextView) findViewById(R.id.txtCodesets)).setText("");
					doBrandSearch(_editBrandSearch.getText().toString());
				}
			}
		});

		_editBrandSearch = (EditText) findViewById(R.id.txtBrandName);
		_editBrandSearch.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						hideKeyboard();

						// Enter ignores short text, while the button passes it on, and
						// doBrandSearch then reloads the full brand list.
						if (_editBrandSearch.getText().toString().length() >= MINUMUM_BRANDMODELTEXT)
							doBrandSearch(_editBrandSearch.getText().toString());

						result = true;
						break;
					}
				}

				return result;
			}
		});
	}

	private void doBrandSearch(final String brand) {
		// Runs the service search on a worker thread and applies the results on the UI thread,
		// where the function list and codeset position are cleared before displayBrands refills
		// the brand spinner. Text shorter than MINUMUM_BRANDMODELTEXT reloads the full brand list
		// through retrieveBrands instead.
		_useOnlineSearch = _chkOnlineSearch.isChecked();

		showWaitingDialog("Searching brands...");

		Thread thread = new Thread() {
			public void run() {
				try {
					if (brand != null && _deviceTypeIndex >= 0) {
						try {
							if (brand.length() >= MINUMUM_BRANDMODELTEXT) {
								final String[] brands = QuicksetSampleApplication
										.getSetup().searchBrands(
												QuicksetSampleApplication
														.getSession(),
												getAuthKey(), _deviceTypeIndex,
												brand, _useOnlineSearch);

								getLastResultCode("search brands result: ");

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {

											stopWaitDialog();

											_deviceFunctions.clear();
											;
											_deviceFunctionsAdapter
													.notifyDataSetChanged();
											_deviceFunctionIndex = -1;

											_codesetCount = 0;
											_codesetIndex = 0;
											tempIndex = 0;

											displayBrands(brands);

										} catch (Exception e) {
											e.printStackTrace();
											_logger.info(" Closing dialog : "
													+ e.toString());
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
											_logger.info(" Closing dialog : "
													+ e.toString());
										}
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Without a device type or text, the wait dialog is closed and no search
						// runs.
						stopWaitDialog();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		thread.start();

	}

	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(_editBrandSearch.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doModelSearch(final String model) {
		// Resets the codeset position and validates the session on the worker thread, then posts
		// retrieveModelSearchCodesets to the UI thread; the wait dialog is closed in finally on
		// the worker.
		_useOnlineSearch = _chkOnlineSearch.isChecked();

		showWaitingDialog("Searching models...");

		Thread thread = new Thread() {
			public void run() {
				_codesetCount = 0;
				_codesetIndex = 0;
				tempIndex = 0;

				try {
					if (hasValidSession()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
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
				} finally {
					stopWaitDialog();
				}
			}
		};

		thread.start();
	}

	private void showCodesetButtons() {
		// Called on each key release by _testFunctionTouchListener, so the Works, Next and search
		// controls appear only after a key has been tried.
		TextView textWorksOrNo = (TextView) findViewById(R.id.textWorksorNo);

		Button btWorks = (Button) findViewById(R.id.btWorks);
		btWorks.setVisibility(View.VISIBLE);
		Button btNextCode = (Button) findViewById(R.id.btNextCode);
		btNextCode.setVisibility(View.VISIBLE);
		Button btAddEmptyDevice = (Button) findViewById(R.id.btAddEmptyDevice);
		btAddEmptyDevice.setVisibility(View.VISIBLE);
		textWorksOrNo.setVisibility(View.VISIBLE);

		Button btModelSearch = (Button) findViewById(R.id.btmodelSearch);
		btModelSearch.setVisibility(View.VISIBLE);

		EditText editModelName = (EditText) findViewById(R.id.editModelname);
		editModelName.setVisibility(View.VISIBLE);

		Button btBrandSearch = (Button) findViewById(R.id.btBrandSearch);
		btBrandSearch.setVisibility(View.VISIBLE);

		EditText editBrandName = (EditText) findViewById(R.id.txtBrandName);
		editBrandName.setVisibility(View.VISIBLE);
	}

	private void hideCodesetButtons(boolean hideModelSearch) {
		// With hideModelSearch false the search fields stay visible; the no-code and no-match
		// paths use this so the user can search again.
		TextView textWorksOrNo = (TextView) findViewById(R.id.textWorksorNo);
		Button btWorks = (Button) findViewById(R.id.btWorks);
		btWorks.setVisibility(View.INVISIBLE);
		textWorksOrNo.setVisibility(View.INVISIBLE);

		Button btNextCode = (Button) findViewById(R.id.btNextCode);
		btNextCode.setVisibility(View.INVISIBLE);
		Button btAddEmptyDevice = (Button) findViewById(R.id.btAddEmptyDevice);
		btAddEmptyDevice.setVisibility(View.INVISIBLE);

		if (hideModelSearch) {
			Button btModelSearch = (Button) findViewById(R.id.btmodelSearch);
			btModelSearch.setVisibility(View.INVISIBLE);

			EditText editModelName = (EditText) findViewById(R.id.editModelname);
			editModelName.setVisibility(View.INVISIBLE);

			Button btBrandSearch = (Button) findViewById(R.id.btBrandSearch);
			btBrandSearch.setVisibility(View.INVISIBLE);

			EditText editBrandName = (EditText) findViewById(R.id.txtBrandName);
			editBrandName.setVisibility(View.INVISIBLE);
		}
	}

	private void resetDeviceTesting() {
		// Reset Device Testing
		_deviceTypes.clear();
		// Clears the device type list, then clears everything that depends on it through
		// resetDeviceTypeSelected.
		_deviceTypesAdapter.notifyDataSetChanged();
		_deviceTypeIndex = -1;

		resetDeviceTypeSelected(true);
	}

	private void resetDeviceTypeSelected(boolean hideModelSearch) {
		// Clears functions, brands and codeset position, and restores the help text in place of
		// the no-match image.
		_deviceFunctions.clear();
		;
		_deviceFunctionsAdapter.notifyDataSetChanged();
		_deviceFunctionIndex = -1;

		_brands.clear();
		_originalBrands.clear();
		_brandsAdapter.notifyDataSetChanged();
		_brandIndex = -1;
		_brandItems.clear();

		_codesetCount = 0;
		// This -1 differs from the 0 that searches set; setCodesetToTest replaces it from
		// tempIndex whenever codesets exist.
		_codesetIndex = -1;

		((TextView) findViewById(R.id.txtCodesets)).setText("");

		((ImageView) findViewById(R.id.img_no_match)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.help)).setVisibility(View.VISIBLE);

		hideCodesetButtons(hideModelSearch);

	}

	private void bindDeviceButtons() {
		Button btAddDevice = (Button) findViewById(R.id.btAdd);
		btAddDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads device types at position 0 and the brand translation map for the current
				// region's language.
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
				try {
					if (_deviceIndex >= 0 && _devices.size() > 0) {
						IDevice device = _devices.get(_deviceIndex);

						// IR devices open DevicesActivity; any other device is cast to
						// AirConDevice and shown in the AC panel.
						if (device.getType() == Device.DeviceTypes.IRDevice) {
							Intent intent = new Intent(IRTestActivity.this,
									DevicesActivity.class);
							startActivity(intent);
						} else {
							AirConIRDevice = (AirConDevice) device;
							showAirConDevice();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void bindRegionsList() {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					ArrayList<String> regions = new ArrayList<String>();
					regions.addAll(Arrays.asList(QS_REGIONNAMES));

					Spinner lstRegions = (Spinner) findViewById(R.id.lstRegions);
					DeviceTypeListAdapter regionsAdapter = new DeviceTypeListAdapter(
							IRTestActivity.this,
							android.R.layout.simple_list_item_1, regions);

					lstRegions.setAdapter(regionsAdapter);

					// Region codes are 1-based, so code 8 selects position 7.
					lstRegions.setSelection(_currentRegionCode - 1);

					lstRegions
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									if (position >= 0) {
										// Position 0 asks for region 1. The initial setSelection
										// matches the current region and so triggers no change.
										int regionCode = position + 1;
										try {
											if (regionCode != QuicksetSampleApplication
													.getSetup()
													.getCurrentRegion()) {
												debug("Select new region: "
														+ regionCode);

												showWaitingDialog("Selecting new Region...");

												selectNewRegion(regionCode);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> adapter) {

								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void selectNewRegion(final int region) {
		// Runs selectRegion off the UI thread. The stored code changes only when the result is 0,
		// and the testing state is reset in either case.
		Thread thread = new Thread() {
			public void run() {
				try {
					if (QuicksetSampleApplication.isQSServicesReady()) {
						int result = QuicksetSampleApplication.getSetup()
								.selectRegion(region);
						getLastResultCode("selectRegion result: ");

						if (result == 0) {
							_currentRegionCode = QuicksetSampleApplication
									.getSetup().getCurrentRegion();
						}

						runOnUiThread(new Runnable() {
							public void run() {
								try {
									resetDeviceTesting();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					stopWaitDialog();
				}
			}
		};

		thread.start();
	}

	private void bindDeviceList() {
		ListView lstDevices = (ListView) findViewById(R.id.lstDevices);

		_devicesAdapter = new DeviceListAdapter(IRTestActivity.this,
				R.layout.device_item, _devices);
		lstDevices.setAdapter(_devicesAdapter);

		lstDevices
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						_deviceIndex = position;
						// The refresh moves the row highlight to the clicked position.
						_devicesAdapter.notifyDataSetChanged();
					}
				});
	}

	// ======bind Device Type List=======
	private void bindDeviceTypeList() {
		_lstDeviceTypes = (Spinner) findViewById(R.id.lstDeviceTypes);
		_deviceTypesAdapter = new DeviceTypeListAdapter(IRTestActivity.this,
				android.R.layout.simple_list_item_1, _deviceTypes);

		_lstDeviceTypes.setAdapter(_deviceTypesAdapter);
		_lstDeviceTypes
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Choosing a type clears the brand choice and reloads brands behind a wait
						// dialog.
						_deviceTypeIndex = position;
						_brandIndex = -1;

						Log.d(LOGTAG,
								" Loading brands for "
										+ _deviceTypes.get(position));

						showWaitingDialog("Retrieving brands...");

						Thread thread = new Thread() {
							public void run() {
								try {
									// The worker only posts back to the UI thread, so
									// retrieveBrands and deviceBrandSelected both run on the UI
									// thread.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												retrieveBrands();
												// On the UI thread, displayBrands runs at once and
												// leaves _brandIndex at 0 for a non-empty list, so
												// this branch fires only when retrieveBrands did not
												// reach displayBrands while brands are still listed.
												if (_brandIndex == -1
														&& _brands != null
														&& _brands.size() > 0) {
													_brandIndex = 0;
													deviceBrandSelected();
												}
											} catch (Exception e) {
												e.printStackTrace();
												_logger.info(" Closing dialog : "
														+ e.toString());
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
					public void onNothingSelected(AdapterView<?> adapter) {
						_deviceTypeIndex = -1;
					}
				});
	}

	private void bindDeviceFunctionsList() {
		ListView lstDeviceFunctions = (ListView) findViewById(R.id.lstDeviceFunctions);
		_deviceFunctionsAdapter = new FunctionListAdapter(IRTestActivity.this,
				android.R.layout.simple_list_item_1, _deviceFunctions);

		// The adapter gets the intent's device type and the touch listener that sends IR while a
		// row is held.
		_deviceFunctionsAdapter.setType(intentDeviceType);
		_deviceFunctionsAdapter.setButtonOnTouchListener(_testFunctionTouchListener);
		lstDeviceFunctions.setAdapter(_deviceFunctionsAdapter);
		_deviceFunctionIndex = 0;
		lstDeviceFunctions.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
	}

	// ======bind Brands List=======
	private void bindBrandsList() {

		_lstBrands = (Spinner) findViewById(R.id.lstBrands);
		_brandsAdapter = new DeviceTypeListAdapter(IRTestActivity.this,
				android.R.layout.simple_list_item_1, _brands);

		    _lstBrands.setAdapter(_brandsAdapter);
            // Whatever row is picked, _brandIndex becomes intentBrand, the index matched against
            // the intent's brand name in onCreate; position is only used in the log.
            _lstBrands.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(LOGTAG, " Loading codesets for "
						+ _brands.get(position));
				 _brandIndex=intentBrand;
				  deviceBrandSelected();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
				_brandIndex = -1;
			}
		});
	}

	// ================================================================================
	private void deviceBrandSelected() {
		// The setup-map route needs online search off, the setup-map box checked, a map reported
		// for the brand, and a type other than 5; every other case tests codesets directly.
		if (_brandIndex >= 0) {
			showWaitingDialog("Retrieving codes...");
			_useSetupMaps = _chkUseSetupMaps.isChecked();

			_useOnlineSearch = _chkOnlineSearch.isChecked();

			if (!_useOnlineSearch && _useSetupMaps && isSetupMapAvailable()
					&& intentDeviceType != 5) {
				debug("Setup Map is available for " + _brands.get(_brandIndex));
				createSetupMap();
			} else {
				retrieveCodesets();
			}
		}
	}

	private void addCurrentSetupMapCodeset() {
		// Adds the codeset the setup map settled on. The AirCon call is used when the selected
		// type name equals "Aircon", with the untranslated brand plus " AirCon" as its label. On
		// success it stores the selected index and a device name; result code 8 shows the
		// device-limit dialog. The three screens are finished whether or not a device was added.
		try {
			debug("addCurrentSetupMapCodeset started");
			if (hasValidSession()) {
				IDevice device = null;

				if (_deviceTypes.get(_deviceTypeIndex).compareTo(
						AirConDeviceType) == 0) {
					device = QuicksetSampleApplication
							.getSetup()
							.addCurrentSetupMapAirConDeviceWithLabel(
									QuicksetSampleApplication.getSession(),
									getAuthKey(),
									_originalBrands.get(_brandIndex)
											+ " AirCon");

				} else {
					device = QuicksetSampleApplication.getSetup()
							.addCurrentSetupMapDevice(
									QuicksetSampleApplication.getSession(),
									getAuthKey());
				}

				getLastResultCode("addCurrentSetupMapCodeset result: ");

				if (device == null) {
					try {
						if (QuicksetSampleApplication.getSetup()
								.getLastResultcode() == 8) {
							showreachedMaxDevices();
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {

					if (intentDeviceType != 5) {
						mEditor.putInt("selected", deviceN).apply();

					} else {
						mEditor.putInt("selected", (acdeviceN + deviceN))
								.apply();

					}
					// The key is the device id as text and the value is brand plus type label; for
					// example, id 12, brand "BrandX" and type 0 store "12" with "BrandX" and the
					// tv label.
					mEditor.putString("" + device.getId(), intentbrandname
							+ " " + typeName[intentDeviceType]).apply();
				}
				DeviceType.DeviceTypeinstance.finish();
				Brand.Brandinstance.finish();
				finish();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addCurrentCodeset() {
		// Adds the codeset at _codesetIndex, where -1 means an empty device, taking the AirCon
		// call when the selected type is the last one in the list. _deviceAdded is set only from
		// the returned device, and callers check it before closing the screen.
		_deviceAdded = false;
		try {
			debug("addCurrentCodeset: " + _codesetIndex);

			if (hasValidSession()) {
				IDevice device = null;

				if (isAirConDeviceType()) {
					device = QuicksetSampleApplication
							.getSetup()
							.addAirConDeviceByIndex(
									QuicksetSampleApplication.getSession(),
									getAuthKey(),
									_originalBrands.get(_brandIndex) + " AirCon",
									_codesetIndex);
				} else {
					device = QuicksetSampleApplication.getSetup().addDevice(
							QuicksetSampleApplication.getSession(),
							getAuthKey(), _codesetIndex);
				}

				getLastResultCode("addCurrentCodeset result: ");
				_deviceAdded = device != null;

				if (device == null) {
					try {
						if (QuicksetSampleApplication.getSetup()
								.getLastResultcode() == 8) {
							showreachedMaxDevices();
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {

					if (intentDeviceType != 5) {
						mEditor.putInt("selected", deviceN).apply();

					} else {
						mEditor.putInt("selected", (acdeviceN + deviceN))
								.apply();

					}
					mEditor.putString("" + device.getId(), intentbrandname
							+ " " + typeName[intentDeviceType]).apply();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void testStopIrFunction() {
		try {
			// Queues the stop command, which has true as its third argument; start commands use
			// false.
			debug("testStopIrFunction");

			IRCommand command = new IRCommand(-1, 0, true);
			_commandManager.addIRCommand(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void testStartIrFunction() {
		try {
			debug("testStartIrFunction: " + _deviceFunctionIndex);

			// Plain codeset testing sends the row position as a function index. Both setup-map
			// routes send the KeyId stored for that row, and rows beyond _currentCodesetFunctions
			// are skipped.
			if (!_isSetupMapRoute && !_isExtendedSetupMapRoute) {
				IRCommand command = new IRCommand(-1, _deviceFunctionIndex,
						false);
				command.IsKeyId = false;

				_commandManager.addIRCommand(command);
			} else {
				if (_deviceFunctionIndex >= 0
						&& _deviceFunctionIndex < _currentCodesetFunctions
								.size()) {
					debug(" -- testStartIrFunction: Id = "
							+ _currentCodesetFunctions.get(_deviceFunctionIndex).KeyId);
					IRCommand command = new IRCommand(-1,
							_currentCodesetFunctions.get(_deviceFunctionIndex).KeyId,
							false);
					command.IsKeyId = true;

					_commandManager.addIRCommand(command);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deleteDevice() {
		try {
			// Removes the highlighted device. This method does not refresh the list; the
			// devicesChanged handler of _controlCallback reloads it.
			debug("deleteDevice: " + _deviceIndex);

			if (hasValidSession()) {
				if (_deviceIndex != -1) {
					IDevice d1 = _devicesAdapter.getItem(_deviceIndex);
					QuicksetSampleApplication.getSetup().removeDevice(
							QuicksetSampleApplication.getSession(),
							getAuthKey(), d1.getId());

					getLastResultCode("deleteDevice result: ");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void retrieveCodesets() {
		try {
			// Counts codesets for brand intentBrand rather than the spinner position, starts at
			// codeset 0, and shows it on the UI thread, where the wait dialog is also closed.
			if (hasValidSession()) {
				int index = intentBrand;

				_isSetupMapRoute = false;

				_codesetCount = QuicksetSampleApplication.getSetup()
						.getCodesetCountByBrand(
								QuicksetSampleApplication.getSession(),
								getAuthKey(), index);
				_codesetIndex = 0;

				getLastResultCode("retrieveCodesets result: ");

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

	private void retrieveModelSearchCodesets() {
		try {
			// Uses the translated-list mapping for the brand and the typed model name; after
			// counting, it may still switch to the setup-map route when a map exists.
			if (hasValidSession()) {
				int index = getCurrentBrandIndex();

				_isSetupMapRoute = false;

				EditText text = (EditText) findViewById(R.id.editModelname);
				String modelName = text.getText().toString();

				if (modelName.length() >= MINUMUM_BRANDMODELTEXT) {
					_codesetCount = QuicksetSampleApplication.getSetup()
							.getCodesetCount(
									QuicksetSampleApplication.getSession(),
									getAuthKey(), index, modelName,
									_useOnlineSearch);

					_codesetIndex = 0;

					getLastResultCode("retrieveCodesets result: ");

					_useSetupMaps = _chkUseSetupMaps.isChecked();

					// Unlike deviceBrandSelected, this check ignores online search and device type
					// 5.
					if (_useSetupMaps && isSetupMapAvailable()) {
						debug("Setup Map is available for "
								+ _brands.get(_brandIndex));
						createSetupMap();
					} else {
						setCodesetToTest();
					}
				} else {
					showModelNameError();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isAirConDeviceType() {

		// Treats the last entry of the type list as the air conditioner; with 6 types, index 5
		// matches.
		return _deviceTypeIndex == _deviceTypes.size() - 1;
	}

	private boolean isSetupMapAvailable() {
		boolean result = false;

		try {
			if (hasValidSession()) {
				int index = getCurrentBrandIndex();

				result = QuicksetSampleApplication.getSetup()
						.isSetupMapAvailable(
								QuicksetSampleApplication.getSession(),
								getAuthKey(), index);
				debug("Setup map is available: " + result);
				getLastResultCode("isSetupMapAvailable result: ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private void createSetupMap() {

		// Starts the setup-map route. It resets the key counter, creates the map with the two test
		// limits, reads how many test keys the map holds, and shows the first key. The wait dialog
		// closes even on failure.
		try {
			if (hasValidSession()) {
				int index = getCurrentBrandIndex();

				_isSetupMapRoute = true;
				_isExtendedSetupMapRoute = false;
				_currentTestKeyNumber = 1;
				_totalTestKeys = 0;

				SetupMapResult result = QuicksetSampleApplication.getSetup()
						.createSetupMap(
								QuicksetSampleApplication.getSession(),
								getAuthKey(), index, _maxMatchTests,
								_maxTotalTests);

				_totalTestKeys = QuicksetSampleApplication.getSetup()
						.getTotalSetupMapTestKeysCount(
								QuicksetSampleApplication.getSession(),
								getAuthKey());

				setSetupMapKeyToTest(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stopWaitDialog();
		}
	}

	private void reportTestResult(boolean result) {
		// Reports whether the current key worked and branches on the returned status. -1, 3 and 4
		// show the no-match view. 0, 1 and 2 fetch the next key. 5, 6 and 7 either continue with
		// the candidate codesets, when more than one remains, or add the single result. Any other
		// status is thrown and only logged.
		try {

			if (hasValidSession()) {
				SetupMapResult r = QuicksetSampleApplication.getSetup()
						.reportTestResult(
								QuicksetSampleApplication.getSession(),
								getAuthKey(), result);

				showSetupMapStatus(r);

				switch (r.Status) {
				case -1:
				case 3:
				case 4:
					setupMapFailed();
					break;
				case 0:
				case 1:
				case 2:
					moveToNextTest();
					break;
				case 5:
				case 6:
				case 7:
					debug("----- OSM candidates count: "
							+ r.CurrentCandidatesCount);

					// For example, 3 candidates continue with codeset testing, while 1 candidate
					// is added directly.
					if (r.CurrentCandidatesCount > 1) {
						continueTestCodesFromOSM(r);
					} else {
						addCurrentSetupMapCodeset();
					}
					break;
				default:
					throw new Exception("Unexpected setup map state: " + r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupMapFailed() {
		setSetupMapKeyToTest(null);
	}

	private void moveToNextTest() throws RemoteException {

		SetupMapResult r = QuicksetSampleApplication.getSetup().moveToNextTest(
				QuicksetSampleApplication.getSession(), getAuthKey());
		_currentTestKeyNumber++;

		setSetupMapKeyToTest(r);
	}

	private int getCurrentBrandIndex() {
		// With translations loaded, the spinner position maps to BrandItem.Index, the position in
		// the service's brand array. displayBrands adds items in service order, so position 3
		// gives 3. Without translations the position is used as it is.
		int result = _brandIndex;

		if (_brandTranslations != null && _brandTranslations.size() > 0
				&& _brandIndex >= 0 && _brandIndex < _brandItems.size()) {
			result = _brandItems.get(_brandIndex).Index;
		}

		return result;
	}

	private void setSetupMapKeyToTest(SetupMapResult r) {
		// Shows one setup-map key. The key label is appended to the function list, and
		// _currentCodesetFunctions is replaced by that key alone, so row 0 maps to its KeyId. A
		// null result clears the list and shows the no-match image and message, keeping search
		// visible. Both branches close the startup progress dialog.
		boolean canContinue = hasValidSession();
		try {
			if (canContinue) {
				if (r != null) {
					_currentSetuMapTestKeyId = r.FunctionId;
					_currentSetupMapTestKeyLabel = r.FunctionLabel;

					showSetupMapStatus(r);

					_currentCodesetFunctions = new ArrayList<CodesetFunction>();
					CodesetFunction function = new CodesetFunction(
							_currentSetupMapTestKeyLabel,
							_currentSetuMapTestKeyId);
					;
					_currentCodesetFunctions.add(function);

					_deviceFunctions.add(_currentSetupMapTestKeyLabel);

					debug("----- Test function: " + _currentSetupMapTestKeyLabel
							+ "(" + _currentSetuMapTestKeyId + ")");

					_deviceFunctionsAdapter.setFunction(_deviceFunctions);
					_deviceFunctionsAdapter.notifyDataSetChanged();
					pd.dismiss();
				} else {
					TextView tvCodesets = (TextView) findViewById(R.id.txtCodesets);
					tvCodesets.setText(getResources().getString(
							R.string.no_match_message));
					((ImageView) findViewById(R.id.img_no_match))
							.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.help))
							.setVisibility(View.GONE);
					_deviceFunctions.clear();
					_deviceFunctionsAdapter.notifyDataSetChanged();
					hideCodesetButtons(false);
					pd.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showSetupMapStatus(SetupMapResult r) {
		// Builds a status line such as "Testing key 2: Power(17) - Candidates Count=5 - TestKeys
		// Index=(1/12)". It is only written to the log, and the TextView it looks up is left
		// unchanged.
		if (r != null) {
			try {
				debug("Setup map status: " + r.Status + " - "
						+ SetupMapStatusCode.getString(r.Status));

				String statusMessage = String
						.format("Testing key %d: %s(%d) - Candidates Count=%d - TestKeys Index=(%d/%d)",
								_currentTestKeyNumber,
								_currentSetupMapTestKeyLabel,
								_currentSetuMapTestKeyId,
								r.CurrentCandidatesCount,
								r.CurrentTestKeyIndex, _totalTestKeys);

				TextView view = (TextView) findViewById(R.id.txtCodesets);

				debug("Setup map status: " + statusMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void continueTestCodesFromOSM(SetupMapResult r) {
		// Switches to the extended route, with the candidate count as the codeset count. Then, on
		// the UI thread, it loads the first candidate's functions and adds that codeset at once;
		// if adding fails, the screen stays open. The worker thread only posts this work.
		try {

			_isSetupMapRoute = false;
			_isExtendedSetupMapRoute = true;

			if (hasValidSession()) {
				final SetupMapResult mapState = r;

				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							_codesetCount = mapState.CurrentCandidatesCount;
							_codesetIndex = 0;

							getLastResultCode("retrieveCodesets result: ");

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										AutoSetCodesetFullKeysToTest();
										addCurrentCodeset();
										if (!_deviceAdded) {
											return;
										}

										if (intentDeviceType != 5) {
											mEditor.putInt("selected", deviceN)
													.apply();

										} else {
											mEditor.putInt("selected",
													(deviceN + acdeviceN))
													.apply();
										}
										DeviceType.DeviceTypeinstance.finish();//auto end the edit page
										Brand.Brandinstance.finish();
										finish();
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

	// ==============Test Codeset list =====================================================

	private void setCodesetToTest() {
		// The caption shows the rc_test_code text, the brand, the type label and the 1-based
		// position; for example, index 2 of 7 ends in "(3/7)". The service returns labels, and
		// each row's KeyId is its position.
		if (hasValidSession()) {
			try {
				TextView tvCodesets = (TextView) findViewById(R.id.txtCodesets);

				if (_codesetCount > 0) {
					// The codeset shown is always restored from tempIndex. The next-code button
					// advances tempIndex, and a brand or model search resets it to 0.
					_codesetIndex = tempIndex;

					tvCodesets.setText(getResources().getString(
							R.string.rc_test_code)
							+ intentbrandname
							+ " "
							+ typeName[intentDeviceType]
							+ "("
							+ (_codesetIndex + 1) + "/" + _codesetCount + ")");

					Log.e(LOGTAG, "----- Get Test function: " + _codesetIndex);
					String[] functions = QuicksetSampleApplication.getSetup()
							.testCodeset(
									QuicksetSampleApplication.getSession(),
									getAuthKey(), _codesetIndex);

					getLastResultCode("setCodesetToTest result: ");

					_deviceFunctions.clear();
					_currentCodesetFunctions = new ArrayList<CodesetFunction>();

					if (functions != null) {
						for (int index = 0; index < functions.length; index++) {
							CodesetFunction function = new CodesetFunction(
									functions[index], index);

							_currentCodesetFunctions.add(function);
							_deviceFunctions.add(function.Label);

							debug("----- Test function: " + function.Label);
						}
					}
					_deviceFunctionsAdapter.setFunction(_deviceFunctions);
					_deviceFunctionsAdapter.notifyDataSetChanged();// device
																	// function
					pd.dismiss();
				} else {
					tvCodesets.setText("No codes found!");

					_deviceFunctions.clear();
					_deviceFunctionsAdapter.notifyDataSetChanged();
					hideCodesetButtons(false);
					pd.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setCodesetFullKeysToTest() {
		// Works like setCodesetToTest, except that the service returns function ids, their labels
		// come from the control service, and the caption has no space between brand and type.
		if (hasValidSession()) {
			try {
				TextView tvCodesets = (TextView) findViewById(R.id.txtCodesets);

				if (_codesetCount > 0) {
					tvCodesets.setText(getResources().getString(
							R.string.rc_test_code)
							+ intentbrandname
							+ typeName[intentDeviceType]
							+ "("
							+ (_codesetIndex + 1) + "/" + _codesetCount + ")");

					Log.e(LOGTAG, "----- Get Full Test function: "
							+ _codesetIndex);
					int[] functions = QuicksetSampleApplication.getSetup()
							.getTestCodesetFunctions(
									QuicksetSampleApplication.getSession(),
									getAuthKey(), _codesetIndex);

					getLastResultCode("setCodesetToTest result: ");

					_deviceFunctions.clear();
					_currentCodesetFunctions = new ArrayList<CodesetFunction>();

					if (functions != null) {
						// Labels are matched to ids by position, so the label array is read with
						// the indexes of the id array.
						String[] functionLabels = QuicksetSampleApplication
								.getControl().getAllFunctionLabels(functions);

						for (int index = 0; index < functions.length; index++) {
							CodesetFunction function = new CodesetFunction(
									functionLabels[index], functions[index]);

							_currentCodesetFunctions.add(function);
							_deviceFunctions.add(function.Label);

							debug("----- Test function: " + function.Label
									+ " - " + function.KeyId);
						}
					}
					_deviceFunctionsAdapter.setFunction(_deviceFunctions);
					_deviceFunctionsAdapter.notifyDataSetChanged();// device
																	// function
					pd.dismiss();
				} else {
					tvCodesets.setText("No codes found!");

					_deviceFunctions.clear();
					_deviceFunctionsAdapter.notifyDataSetChanged();
					hideCodesetButtons(false);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void AutoSetCodesetFullKeysToTest() {
		// Loads the candidate's functions without a caption or adapter refresh;
		// continueTestCodesFromOSM calls it just before adding the codeset.
		if (hasValidSession()) {
			try {
				TextView tvCodesets = (TextView) findViewById(R.id.txtCodesets);

				if (_codesetCount > 0) {
					Log.e(LOGTAG, "----- Get Full Test function: "
							+ _codesetIndex);
					int[] functions = QuicksetSampleApplication.getSetup()
							.getTestCodesetFunctions(
									QuicksetSampleApplication.getSession(),
									getAuthKey(), _codesetIndex);

					getLastResultCode("setCodesetToTest result: ");

					_deviceFunctions.clear();
					_currentCodesetFunctions = new ArrayList<CodesetFunction>();

					if (functions != null) {
						String[] functionLabels = QuicksetSampleApplication
								.getControl().getAllFunctionLabels(functions);

						for (int index = 0; index < functions.length; index++) {
							CodesetFunction function = new CodesetFunction(
									functionLabels[index], functions[index]);

							_currentCodesetFunctions.add(function);
							_deviceFunctions.add(function.Label);

							debug("----- Test function: " + function.Label
									+ " - " + function.KeyId);
						}
					}
					pd.dismiss();
				} else {
					tvCodesets.setText("No codes found!");

					_deviceFunctions.clear();
					_deviceFunctionsAdapter.notifyDataSetChanged();
					hideCodesetButtons(false);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void retrieveDevices() {
		// IR devices come first, then AirCon devices, so deviceN is also the position where the
		// AirCon entries start. For example, 3 IR and 2 AirCon devices take positions 0 to 2 and 3
		// to 4. The first device is selected, and the region spinner follows the service's region.
		try {
			debug("retrieveDevices: start");
			Device[] devices = QuicksetSampleApplication.getControl()
					.getDevices();
			debug("retrieveDevices: "
					+ (devices == null ? "null" : devices.length));
			getLastResultCode("retrieve devices: ");

			AirConDevice[] ACdevices = QuicksetSampleApplication.getControl()
					.getAirConDevices();
			deviceN = devices == null ? 0 : devices.length;
			acdeviceN = ACdevices == null ? 0 : ACdevices.length;
			debug("retrieve AirConDevices: "
					+ (ACdevices == null ? "null" : ACdevices.length));
			getLastResultCode("retrieve Aircon devices: ");

			_devices.clear();
			if (devices != null) {
				_devices.addAll(Arrays.asList(devices));
			}
			if (ACdevices != null) {
				_devices.addAll(Arrays.asList(ACdevices));
			}

			if (_devices.size() > 0) {
				_deviceIndex = 0;
			} else {
				_deviceIndex = -1;
			}
			_devicesAdapter.notifyDataSetChanged();

			debug("retrieveDevices: notifyDataSetChanged()");

			// Get Current Region Code
			Spinner lstRegions = (Spinner) findViewById(R.id.lstRegions);
			_currentRegionCode = QuicksetSampleApplication.getSetup()
					.getCurrentRegion();

			debug("Current Region Code: " + _currentRegionCode);
			lstRegions.setSelection(_currentRegionCode - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getLanguageCode() {
		// Codes 7, 8 and 9 are the Japan, China and Korea entries of QS_REGIONNAMES; every other
		// region returns the empty string, which turns translation off.
		String result = "";

		switch (_currentRegionCode) {
		case 7:
			result = "jp";
			break;
		case 8:
			result = "cn";
			break;
		case 9:
			result = "kr";
			break;
		}

		return result;
	}

	private void retrieveBrandTranslationXML() {
		// Fetches brand XML only for a two-letter language; other regions get an empty map, so
		// displayBrands shows the plain names.
		debug("retrieveBrandTranslationXML: getting brand XML from QS Services...");

		byte[] data = null;

		try {
			String language = getLanguageCode();

			if (language.length() == 2) {
				data = QuicksetSampleApplication.getSetup().getBrandXMLFile(
						QuicksetSampleApplication.getSession(), getAuthKey(),
						language);
			} else {
				_brandTranslations = new Hashtable<String, String>();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (data != null) {
			debug("retrieveBrandTranslationXML: Brand XML data retrieved: "
					+ data.length + " bytes");
			parseBrandXMLBytes(data);
		} else {
			debug("retrieveBrandTranslationXML: Failed to get Brand XML data.");
		}
	}

	private void parseBrandXMLBytes(byte[] data) {
		// Decodes the bytes with the "Unicode" charset name, which Java treats as UTF-16, then
		// reads the item children of each Brand element. The item with lang "en" gives the
		// lowercased key and the item matching the region language gives the value. The first
		// Brand for a key wins, a Brand without an English name is skipped, and a missing
		// translation is stored as empty, which getBrandTranslation and displayBrands treat as
		// none.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		InputStreamReader stream = null;
		// The old map is replaced before parsing, so a parse error leaves a partial or empty map.
		_brandTranslations = new Hashtable<String, String>();

		try {
			String language = getLanguageCode();

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			stream = new InputStreamReader(new ByteArrayInputStream(data),
					"Unicode");
			is.setCharacterStream(stream);
			Document doc = db.parse(is);

			NodeList nodes = doc.getElementsByTagName("Brand");

			for (int index = 0; index < nodes.getLength(); index++) {
				Element el = (Element) nodes.item(index);
				NodeList brandItems = el.getElementsByTagName("item");

				String english = "";
				String translation = "";

				for (int i = 0; i < brandItems.getLength(); i++) {
					Element item = (Element) brandItems.item(i);

					if (item != null) {
						String lang = item.getAttribute("lang");
						String brandName = item.getAttribute("name");

						if (lang.compareToIgnoreCase("en") == 0) {
							english = brandName.toLowerCase();
						} else {
							if (lang.compareToIgnoreCase(language) == 0) {
								translation = brandName;
								debug("##### Brand: " + lang + " - "
										+ brandName);
							}
						}
					}
				}

				if (english != null && english.length() > 0) {
					if (!_brandTranslations.containsKey(english)) {
						_brandTranslations.put(english, translation);
					}
				}
			}
		} catch (ParserConfigurationException e) {
			System.out.println("XML parse error: " + e.getMessage());
		} catch (SAXException e) {
			System.out.println("Wrong XML file structure: " + e.getMessage());
		} catch (IOException e) {
			System.out.println("I/O exeption: " + e.getMessage());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void retrieveDeviceTypes() {
		// Reloads the type list and selects position 0; the overload at the end of the class
		// selects a given position instead.
		try {
			if (hasValidSession()) {
				String[] deviceTypes;
				if (_useDeviceCategory) {
					deviceTypes = QuicksetSampleApplication
							.getSetup()
							.getDeviceCategories(
									QuicksetSampleApplication.getSession(),
									getAuthKey());
				} else {
					deviceTypes = QuicksetSampleApplication.getSetup()
							.getDeviceTypes(
									QuicksetSampleApplication.getSession(),
									getAuthKey());
				}

				debug("Retrieve Device Categories: " + deviceTypes.length);
				getLastResultCode("retrieve device categories: ");

				_deviceTypes.clear();
				_deviceTypes.addAll(Arrays.asList(deviceTypes));
				_lstDeviceTypes.setSelection(0);
				_deviceTypesAdapter.notifyDataSetChanged();

				_deviceIndex = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void retrieveBrands() {
		// Clears the brand-dependent state, fetches brands for _deviceTypeIndex with the
		// top-brands filter, closes the wait dialog, and hands the names to displayBrands.
		try {
			if (hasValidSession()) {
				((TextView) findViewById(R.id.txtCodesets)).setText("");
				resetDeviceTypeSelected(false);
				boolean topBrandsOnly = _chkTopBrands.isChecked();

				final String[] brands = QuicksetSampleApplication
						.getSetup()
						.getBrandsEx(
								QuicksetSampleApplication.getSession(),
								getAuthKey(),
								_deviceTypeIndex,
								topBrandsOnly, "");
				stopWaitDialog();

				getLastResultCode("Retrieve brands: ");
				displayBrands(brands);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void displayBrands(final String[] brands) {
		// With translations, a row reads "Name (translation)" when one exists, and BrandItem keeps
		// the service position; without translations, the rows are the plain names. The spinner is
		// set to -1, refreshed and set to 0, so the first brand becomes selected, and _brandIndex
		// ends at 0 for a non-empty list.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					_brands.clear();
					_originalBrands.clear();
					_brandItems.clear();

					if (brands != null) {
						if (_brandTranslations != null
								&& _brandTranslations.size() > 0) {
							for (int index = 0; index < brands.length; index++) {
								Log.i(LOGTAG,
										"--- Brand Name: " + brands[index]);
								_originalBrands.add(brands[index]);

								String newName = _brandTranslations.get(brands[index].toLowerCase());

								if (newName != null && newName.length() > 0) {
									BrandItem item = new BrandItem(index,
											newName);
									_brands.add(brands[index] + " (" + newName
											+ ")");
									_brandItems.add(item);
								} else {
									BrandItem item = new BrandItem(index,
											brands[index]);
									_brands.add(brands[index]);
									_brandItems.add(item);
									Log.e(LOGTAG,
											"### Brand translation Not Found: "
													+ brands[index]);
								}
							}
							Log.i(LOGTAG,
									"--- TOTAL Brands: " + _brands.size());
						} else {
							_brands.addAll(Arrays.asList(brands));
							_originalBrands.addAll(Arrays.asList(brands));
						}
					}

					_brandIndex = -1;
					_lstBrands.setSelection(-1);
					_brandsAdapter.notifyDataSetChanged();
					_lstBrands.setSelection(0);

					if (_brandIndex < 0 && _brands.size() > 0) {
						_brandIndex = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void handleDeviceConfigurationImported(final boolean success) {
		// On failure, the dialog shows the setup service's last result code, or 1 if reading it
		// fails.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					String message;
					int icon = android.R.drawable.ic_dialog_info;

					if (success) {
						message = "Device configuration was successfully imported!";
					} else {
						int resultCode = 1;

						try {
							resultCode = QuicksetSampleApplication.getSetup()
									.getLastResultcode();
						} catch (RemoteException e) {
							e.printStackTrace();
						}

						message = "Device configuration was failed to be imported: "
								+ resultCode;
						icon = android.R.drawable.ic_dialog_alert;
					}

					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							IRTestActivity.this);

					builder1.setTitle("Importing Configuration")
							.setMessage(message).setIcon(icon)
							.setCancelable(false).setPositiveButton("OK", null);

					AlertDialog alert = builder1.create();
					alert.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// ============================================
	// ============ Utils ========================
	private void initEncryptionKey() {

		// Reads the asset in one call into a buffer sized by available(); on an I/O error the key
		// stays null.
		try {
			InputStream stream = this.getAssets().open("publickey");
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();

			// Encrypt the Public Encryption Key
			this._encryptionKey = Scrambler.vencr(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showWaitingDialog(String message) {
		// Only one wait dialog is tracked, so a new one dismisses and replaces the old.
		if (_waitDialog != null) {
			stopWaitDialog();
		}

		try {
			this._waitDialog = new ProgressDialog(this);
			this._waitDialog.setMessage(message);
			this._waitDialog.setIndeterminate(true);
			this._waitDialog.setCancelable(false);
			this._waitDialog.show();
		} catch (Exception ex) {
			debug("showWaitingDialog: " + ex.toString());
		}
	}

	private void stopWaitDialog() {
		// Clears the field after dismissing, so repeated calls do nothing.
		try {
			if (_waitDialog != null) {
				_waitDialog.dismiss();
				_waitDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			_logger.info(" Closing dialog : " + e.toString());
		}
	}

	// private class for codeset functions, contains name and function id
	private class CodesetFunction {
		/**
		 * Pairs a row label with the value sent for it: the row position in plain testing, or a
		 * function id in the setup-map routes.
		 */
		public String Label;
		public int KeyId;

		public CodesetFunction(String label, int keyId) {
			Label = label;
			KeyId = keyId;
		}
	}

	/**
	 * Index is the brand's position in the array passed to displayBrands; Name is the translated
	 * name when one exists, otherwise the plain name.
	 */
	private class BrandItem {
		public int Index;
		public String Name;

		public BrandItem(int index, String name) {
			Index = index;
			Name = name;
		}

	}

	/**
	 * The service calls this on a binder thread. The work is posted to the UI thread, and _visible
	 * is checked again there because the screen may pause in between.
	 */
	private IControlCallback _controlCallback = new IControlCallback.Stub() {
		@Override
		public void devicesChanged() throws RemoteException {
			try {
				if (_visible) {
					runOnUiThread(new Runnable() {
						public void run() {
							debug("devicesChanged");

							if (_visible) {
								if (QuicksetSampleApplication.getControl() != null) {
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
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Shares the _devices list with the activity, so retrieveDevices only needs
	 * notifyDataSetChanged; the row at _deviceIndex gets a highlight color.
	 */
	private class DeviceListAdapter extends ArrayAdapter<IDevice> {

		private ArrayList<IDevice> _items = new ArrayList<IDevice>();

		public DeviceListAdapter(Context context, int textViewResourceId,
				ArrayList<IDevice> items) {
			super(context, textViewResourceId, items);
			this._items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.device_item, null);
			}

			if (position == _deviceIndex) {
				v.setBackgroundColor(0xFF003366);
			} else {
				v.setBackgroundColor(0);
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
	 * Built with no items in the base class, so it serves getCount, getItem and getView from the
	 * caller's list. Changing that list and calling notifyDataSetChanged refreshes the spinner,
	 * and getItem returns an empty string outside the range.
	 */
	private class DeviceTypeListAdapter extends ArrayAdapter<String> {

		private ArrayList<String> _items;

		public DeviceTypeListAdapter(Context context, int textViewResourceId,
				ArrayList<String> items) {
			super(context, textViewResourceId);
			this._items = items;
		}

		@Override
		public int getCount() {
			return _items != null ? _items.size() : 0;
		}

		@Override
		public String getItem(int index) {
			String result = "";

			if (index >= 0 && index < _items.size()) {
				result = _items.get(index);
			}

			return result;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(android.R.layout.simple_list_item_1, null);
			}

			String d = _items.get(position);
			if (d != null) {
				TextView view = (TextView) v.findViewById(android.R.id.text1);

				if (view != null) {
					view.setText(d);
					view.setTextSize(10);
				}
			}
			return v;
		}
	}

	/**
	 * Reads the row position from the view tag. A press sends the start command; release, cancel
	 * or outside sends stop and shows the test buttons. Returning false leaves the event to the
	 * view.
	 */
	private View.OnTouchListener _testFunctionTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			boolean retvalue = false;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Integer position = (Integer) v.getTag();
				_deviceFunctionIndex = position;
				testStartIrFunction();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				testStopIrFunction();

				showCodesetButtons();
				break;
			}

			return retvalue;
		}
	};

	Thread _treadTest = null;

	// Start ComThread
	private void startCommandThread() {
		_commandManager.startManager();
	}

	private void stopCommandThread() {
		_commandManager.stopManager();
	}

	private void showAirConDevice() {
		// Posted to the UI thread so that callers on worker threads can start the activity.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The AC panel reads the sample screen's field.
					QuicksetSampleActivity.AirConIRDevice = AirConIRDevice;
					Intent intent = new Intent(IRTestActivity.this,
							AirConDeviceFunctionsActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					_logger.info(" Closing dialog : " + e.toString());
				}
			}
		});
	}
    //=================

    private void retrieveDeviceTypes(int position) {
        
        // Works like retrieveDeviceTypes() but selects the given position; mRunnable passes
        // intentDeviceType, so brands load for the intent's type.
        try {
            if (hasValidSession()) {
                String[] deviceTypes;
                if(_useDeviceCategory){
                    deviceTypes = QuicksetSampleApplication.getSetup().getDeviceCategories(QuicksetSampleApplication.getSession(), getAuthKey());
                }else{
                    deviceTypes = QuicksetSampleApplication.getSetup().getDeviceTypes(QuicksetSampleApplication.getSession(), getAuthKey());
                }
                
                debug("Retrieve Device Categories: " + deviceTypes.length);
                getLastResultCode("retrieve device categories: ");
                
                _deviceTypes.clear();
                _deviceTypes.addAll(Arrays.asList(deviceTypes));
                _lstDeviceTypes.setSelection(position);
                _deviceTypesAdapter.notifyDataSetChanged();
                
                _deviceIndex = 0;
            }      
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
