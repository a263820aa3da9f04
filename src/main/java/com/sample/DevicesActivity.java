/*
 * Shows the user's stored devices and their IR functions, sends a function's IR code when it is
 * tapped, and drives IR learning through a remote setup service. A learned code can be added as a
 * new function, written onto an existing one, or removed. onCreate loads the encryption key, gets
 * the setup and control services from QuicksetSampleApplication, fills the device spinner and
 * wires the buttons. Learning runs asynchronously: Start asks the service to begin, learnIRReady
 * opens a progress dialog, and learnIRCompleted closes it and enables Test, Add and Edit on
 * success. Service callbacks are posted to _handler for UI work, and they are registered in
 * onResume and unregistered in onPause.
 */
package com.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.bradalor.ms.fly2tv.R;
import com.uei.control.Device;
import com.uei.control.IControl;
import com.uei.control.IControlCallback;
import com.uei.control.ILearnIRStatusCallback;
import com.uei.control.IRAction;
import com.uei.control.IRFunction;
import com.uei.control.ISetup;
import com.uei.control.ResultCode;
import com.uei.encryption.algorythm.Scrambler;
import com.uei.encryption.helpers.CallerHelper;

import java.io.IOException;
import java.io.InputStream;

public class DevicesActivity extends Activity {

	/**
	 * Id passed to showDialog; onCreateDialog builds the learning progress dialog for this id.
	 */
	private static final int DIALOG_KEY = 0;
	private ListView _lsitViewFunctions = null;
	private IControl _control = null;
	private ISetup _setup = null;
	/**
	 * _devices and _deviceNames match by index, so a device spinner position indexes _devices
	 * directly.
	 */
	private Device[] _devices = null;
	private String[] _deviceNames = null;
	/**
	 * Labels built from _selectedDevice.KeyFunctions in the same order, so a list or edit-spinner
	 * position is also an index into KeyFunctions.
	 */
	private String[] _deviceFunctions = null;
	private Device _selectedDevice = null;
	private EditText _textLabel = null;
	private ProgressDialog _waitingDialog = null;
	private Handler _handler = null;
	/**
	 * Index of the function last tapped in the list, or -1 when none; the Remove button reads it,
	 * and it is reset whenever a device is selected.
	 */
	private int _currentSelectedIRAction = -1;
	/**
	 * Index chosen in the edit spinner, or -1 when nothing is selected; the Edit button writes
	 * learned data onto that function.
	 */
	private int _currentEditedIRFunction = -1;
	private Button _btnAddNew = null;
	private Button _btnEditIR = null;
	private Button _btnRemoveIR = null;
	private Button _btnStartIRLearning = null;
	private Button _btnTestLearnedIR = null;
	private LinearLayout _mainView = null;
	private LinearLayout layoutDevices = null;
	private LinearLayout _layoutLearnResult = null;
	/**
	 * Every setup-service call passes the session plus a Base64 string this helper encrypts with
	 * _encryptionKey.
	 */
	private CallerHelper _authenticator = new CallerHelper();
	private ArrayAdapter<String> _deviceIRFunctionsAdapter = null;
	private ArrayAdapter<String> _editIRFunctionsAdapter = null;
	/**
	 * Filled by initEncryptionKey; stays null if the asset cannot be read.
	 */
	private byte[] _encryptionKey = null;
	/**
	 * Holds at most one player; each beep releases the previous player first, and onDestroy
	 * releases the last one.
	 */
	private MediaPlayer _mediaPlayer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.devicefunctions);

		_handler = new Handler();
		// The key must be loaded before any handler builds an authenticator string for the setup
		// service.
		initEncryptionKey();
		_setup = QuicksetSampleApplication.getSetup();
		_control = QuicksetSampleApplication.getControl();

		// loadDevices finds its spinner itself, so it only needs the content view set above.
		loadDevices();

		_mainView = (LinearLayout) findViewById(R.id.layoutMain);
		layoutDevices = (LinearLayout) findViewById(R.id.layoutDevices);
		_lsitViewFunctions = (ListView) findViewById(android.R.id.list);
		_lsitViewFunctions.setItemsCanFocus(true);
		_textLabel = (EditText) findViewById(R.id.editLabel);

		LinearLayout learningView = (LinearLayout) findViewById(R.id.layoutLearning);

		try {
			// isLearningSupported is a remote call that can throw RemoteException. When learning
			// is unsupported, the learning panel is hidden, the devices layout gets a weight sum
			// of 1, and an alert is shown.
			if (_setup != null && _setup.isLearningSupported()) {
				learningView.setVisibility(LinearLayout.VISIBLE);

			} else {
				learningView.setVisibility(LinearLayout.GONE);
				layoutDevices.setWeightSum(1);

				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setTitle("Learing IR ")
				.setMessage("Learning IR is not supported!")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(true)
				.setPositiveButton("OK", null);
				AlertDialog alert = builder1.create();
				alert.show();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		_layoutLearnResult = (LinearLayout) findViewById(R.id.layoutLearnResult);

		_btnAddNew = (Button) findViewById(R.id.btnAddNew);
		_btnAddNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					Log.d("QSampleApplication", "Add New Learning IR function...");
					String label = _textLabel.getText().toString();
					// An empty label falls back to "Learned", so the new function always gets a
					// non-empty name.
					if (label.length() == 0) {
						label = "Learned";
					}
					// Needs a selected device; with none, the null access throws and is caught and
					// logged below.
					int result = _setup.addLearnedIRFunction(QuicksetSampleApplication.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey),
							_selectedDevice.Id, label);

					// Values of 256 and above are the id of the new function, lower values are result codes
					if (result >= 256) {
						Log.d("QSampleApplication", "New Learning IR function added: " + result);
					} else {

						logResult(result, "Add Learning IR");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Log.e("QSampleApplication", "Adding Learning IR: " + ex.toString());
				}
			}
		});

		_btnEditIR = (Button) findViewById(R.id.btnEditIRFucntion);
		_btnEditIR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The edit-spinner index is checked against the current device's function count,
				// so a stale index from another device is ignored.
				if (_selectedDevice != null && _selectedDevice.KeyFunctions != null
						&& _currentEditedIRFunction >= 0
						&& _currentEditedIRFunction < _selectedDevice.KeyFunctions.size()) {

					IRFunction function = _selectedDevice.KeyFunctions
							.get(_currentEditedIRFunction);
					try {
						Log.d("QSampleApplication", "Edit Learning IR function...");
						int result = _setup.editIRFunctionWithLearnedData(QuicksetSampleApplication.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey),
								_selectedDevice.Id, function.Id);
						logResult(result, "Edit Learning IR");						
					} catch (Exception ex) {
						ex.printStackTrace();
						Log.e("QSampleApplication", "Editing Learning IR: " + ex.toString());
					}
				}
			}
		});

		_btnRemoveIR = (Button) findViewById(R.id.btnDelete);
		if (_btnRemoveIR != null) {
			_btnRemoveIR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					try {
						// _deviceFunctions has the same length as KeyFunctions for the selected
						// device, so this bounds check also guards the get below.
						if (_currentSelectedIRAction >= 0 && _deviceFunctions != null
								&& _currentSelectedIRAction < _deviceFunctions.length) {

							IRFunction function = _selectedDevice.KeyFunctions
									.get(_currentSelectedIRAction);			
							// Only learned functions can be cleared. The button is disabled
							// straight away and comes back only when a learned function is tapped
							// in the list again.
							if (function != null && function.IsLearned) {
								_btnRemoveIR.setEnabled(false);
								Log.d("QSampleApplication", "Remove learned data...");
								int result = _setup.removeDeviceLearnedIRFunction(QuicksetSampleApplication.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey), 
										_selectedDevice.Id, function.Id);
								logResult(result, "Remove learned data");								
							}								
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						Log.e("QSampleApplication", "Removing learned IR: " + ex.toString());
					}
				}
			});
		}

		_btnStartIRLearning = (Button) findViewById(R.id.btnStart);
		_btnStartIRLearning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					Log.d("QSampleApplication", "Start Learning IR...");

					int result = _setup.startIRLearning(QuicksetSampleApplication.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey));
					logResult(result, "Start Learning IR");

					// A result of zero means learning began: Start stays disabled until
					// learnIRCompleted or onPause enables it, and the old result panel is hidden.
					if (result == 0) {
						_btnStartIRLearning.setEnabled(false);
						_layoutLearnResult.setVisibility(LinearLayout.INVISIBLE);
					}
				} catch (Exception ex) {
					Log.e("QSampleApplication", "Start Learning IR: " + ex.toString());
				}
			}
		});

		_btnTestLearnedIR = (Button) findViewById(R.id.btnTest);
		_btnTestLearnedIR.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// A press starts a test transmission and a release, cancel or slide outside stops
				// it, so the code is sent only while the button is held.
				switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN:
	
						try {
							Log.d("QSampleApplication", "Test Learned IR...");
							int result = _setup.testLearnedFunctionStartIR(QuicksetSampleApplication.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey));
							logResult(result, "Test Learned IR");
						} catch (Exception ex) {
							Log.e("QSampleApplication", "Test Learned IR: " + ex.toString());
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
	
						try {
							Log.d("QSampleApplication", "Stop Test Learned IR...");
							int result = _setup.testFunctionStopIR(QuicksetSampleApplication.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey));
							logResult(result, "Stop Test Learned IR");
						} catch (Exception ex) {
							Log.e("QSampleApplication", "Stop Test Learned IR: " + ex.toString());
						}
						break;
				}
	
				// Returning false leaves the event unconsumed, so the button still handles the
				// touch itself.
				return false;
			}
		});

		// Sets the initial state: only Start is enabled, and Add, Edit and Test wait for a
		// successful learn.
		updateButtonStates();
	}

	@Override
	public void onResume() {

		super.onResume();

		if (_setup != null) {
			try {
				// Registration here is paired with unregistration in onPause, so callbacks arrive
				// only while the activity is in the foreground.
				_setup.registerLearnIRStatusCallback(_learnIRStatusCallback);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
		if (_control != null) {
			try {
				_control.registerCallback(_controlCallback);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {

		super.onPause();

		if (_setup != null) {
			try {
				_setup.unregisterLearnIRStatusCallback(_learnIRStatusCallback);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
			// Leaving the activity closes the progress dialog, tells the service to stop learning
			// and re-enables Start, so a returning user can begin again.
			showLearningIRDialog(false);
			cancelLearningIR(); 	
			_btnStartIRLearning.setEnabled(true);
		}
		if (_control != null) {
			try {
				_control.unregisterCallback(_controlCallback);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {

		if (_mediaPlayer != null) {
			// The player is released and cleared before the activity is torn down, so its
			// resources are not kept after the activity is gone.
			_mediaPlayer.release();
			_mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Callback method for showing Learning IR status
	 */
	private ILearnIRStatusCallback _learnIRStatusCallback = new ILearnIRStatusCallback.Stub() {

		@Override
		public void learnIRCompleted(final int result) throws RemoteException {

			try {
				Log.d("QSampleApplication", "Learning IR status callback received...");

				// The callback runs on a binder thread; posting to _handler, which was created on
				// the main thread in onCreate, moves all view changes onto the UI thread.
				_handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							// UI updates are skipped when the main layout is not on screen.
							if (_mainView.isShown()) {
								showLearningIRDialog(false);
								_btnStartIRLearning.setEnabled(true);

								logResult(result, "Learning IR status ");

								// Zero is success: a success beep plays, the result panel shows
								// and Test, Edit and Add are enabled. Any other code plays the
								// error beep, hides the panel and opens an error dialog with the
								// code's text.
								if (result == 0) {
									_btnTestLearnedIR.setEnabled(true);

									try {
										if (_mediaPlayer != null) {
	                                        _mediaPlayer.release();
                                        }
	                                        _mediaPlayer = MediaPlayer.create(DevicesActivity.this, R.raw.successbeep);
	                                        _mediaPlayer.start();
                                        } catch (Exception ex) {
	                                        Log.e("QSampleApplication", "MediaPlayer: " + ex.toString());
                                        }
									_layoutLearnResult.setVisibility(LinearLayout.VISIBLE);
									_btnEditIR.setEnabled(true);
									_btnAddNew.setEnabled(true);
								} else {
									_btnTestLearnedIR.setEnabled(false);
	                                try {
		                                if (_mediaPlayer != null) {
	                                        _mediaPlayer.release();
		                                }
		                                _mediaPlayer = MediaPlayer.create(DevicesActivity.this, R.raw.errorbeep);
		                                _mediaPlayer.start();
		                            } catch (Exception ex) {
		                                Log.e("QSampleApplication", "MediaPlayer: " + ex.toString());
                                    }

	                                _layoutLearnResult.setVisibility(LinearLayout.INVISIBLE);
	                                showErrorDialog(result);
								}
							}
						} catch (Exception ex) {
							Log.e("QSampleApplication", "IR Learning Status Callback: "+ex.toString());
						}
					}
				});
			} catch (Exception ex) {
				Log.e("QSampleApplication", "IR Learning Status Callback: "+ex.toString());
			}
		}

		@Override
		public void learnIRReady(final int result) throws RemoteException {
			Log.d("QSampleApplication", "Learning IR is ready...");

			_handler.post(new Runnable() {
				@Override
				public void run() {

					try {
						if (_mainView.isShown()) {
							// Only a zero result opens the progress dialog with its Cancel button;
							// other results are just logged.
							if (result == 0) {
								showLearningIRDialog(true);

								try {
	                                if (_mediaPlayer != null) {
	                                    _mediaPlayer.release();
                                    }
	                                    _mediaPlayer = MediaPlayer.create(DevicesActivity.this, R.raw.successbeep);
	                                    _mediaPlayer.start();
                                    } catch (Exception ex) {
	                                    Log.e("QSampleApplication", "MediaPlayer: " + ex.toString());
                                    }
							} else {
								Log.d("QSampleApplication", "Learning IR has failed!!!");
							}
						}
					} catch (Exception ex) {
						Log.e("QSampleApplication", "IR Learning Status Callback: "+ex.toString());
					}
				}
			});
		}
	};

	/**
	 * Callback from Control service
	 */
	private IControlCallback _controlCallback = new IControlCallback.Stub() {

		@Override
		public void devicesChanged() {

			try {
				_handler.post(new Runnable() {
					@Override
					public void run() {
						Log.d("QSampleApplication", "devicesChanged");

						// The device list is reloaded only while the screen is visible and the
						// control service is still available.
						if (_mainView.isShown() && QuicksetSampleApplication.getControl() != null) {

							try {
								loadDevices();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Callback method when show dialog is requested
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		// Through showDialog, this runs the first time DIALOG_KEY is shown, and the same dialog is
		// reused after that.
		switch (id) {
			case DIALOG_KEY:
	
				try {
					_waitingDialog = new ProgressDialog(DevicesActivity.this);
					_waitingDialog.setMessage("Learning IR...");
					_waitingDialog.setIndeterminate(true);
					_waitingDialog.setCancelable(true);
	
					_waitingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
	
							// Cancel stops learning on the service before dismissing, so the
							// service does not keep waiting for an IR signal.
							cancelLearningIR();
	
							if (_waitingDialog != null) {
								_waitingDialog.dismiss();
							}
						}
					});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
	
				dialog = _waitingDialog;
				break;
			default:
				break;
		}

		return dialog;
	}

	/**
	 * Dialog show method called from other methods
	 */
	private void showLearningIRDialog(boolean isOn) {

		try {
			if (isOn) {
				// showDialog builds the dialog through onCreateDialog the first time and shows the
				// cached one after that.
				showDialog(DIALOG_KEY);
			} else {
				Log.d("QSampleApplication", "Hiding dialog");
	
				// The dialog is dismissed only if it was created and is currently showing, so
				// hiding it before any learn does nothing.
				if (_waitingDialog != null && _waitingDialog.isShowing()) {
					_waitingDialog.dismiss();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Dialog show for error method called from other methods
	 */
	private void showErrorDialog(int result) {

		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Learing IR Error")
		.setMessage("Failed to learn IR: " + ResultCode.getString(result))
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setCancelable(true)
		.setPositiveButton("OK", null);
		AlertDialog alert = builder1.create();
		alert.show();
	}

	/**
	 * Load user defined Devices
	 */
	private void loadDevices() {

		if (_control != null) {
			try {
				// If getDevices throws, _devices keeps its previous value and the spinner below is
				// rebuilt from it.
				_devices = _control.getDevices();
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}

			if (_devices != null) {
				_deviceNames = new String[_devices.length];

				for (int i = 0; i < _devices.length; i++) {
					// A null device leaves a null name at that position, which keeps names aligned
					// with _devices by index.
					if (_devices[i] != null) {
						_deviceNames[i] = _devices[i].Name;
					}
				}
				Spinner spinDevices = (Spinner) findViewById(R.id.spinDevices);
				// A fresh adapter and listener are set on every load, so a devicesChanged callback
				// replaces the whole spinner content.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, _deviceNames);
				spinDevices.setAdapter(adapter);
				spinDevices.setOnItemSelectedListener(_deviceSelectedListener);
			}
		}
	}

	/**
	 * Listener when device is selected form combo box
	 */
	private AdapterView.OnItemSelectedListener _deviceSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
			if (_devices != null) {
				_selectedDevice = _devices[position];

				if (_selectedDevice != null) {
					// This is cleared first so that, if KeyFunctions is null and the allocation
					// throws, no labels from the previous device remain.
					_deviceFunctions = null;
					try {
						_deviceFunctions = new String[_selectedDevice.KeyFunctions.size()];

						for (int i = 0; i < _deviceFunctions.length; i++) {
							IRFunction function = _selectedDevice.KeyFunctions.get(i);
							// Learned functions are marked with a " - (LEARNED)" suffix, for
							// example "Power - (LEARNED)".
							_deviceFunctions[i] = String.format("%s%s",function.Name, function.IsLearned ? " - (LEARNED)" : "");
						}

						// The old list index referred to the previous device's functions, so it is
						// reset.
						_currentSelectedIRAction = -1;

						_deviceIRFunctionsAdapter = new ArrayAdapter<String>(DevicesActivity.this, android.R.layout.simple_list_item_single_choice, _deviceFunctions);

						_lsitViewFunctions.setAdapter(_deviceIRFunctionsAdapter);
						_lsitViewFunctions.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						_lsitViewFunctions.setOnItemClickListener(_functionSelectedListener);

						Spinner spinDevices = (Spinner) findViewById(R.id.spinIRFunctions);
						// The edit spinner shares the same labels, so its positions line up with
						// KeyFunctions as well.
						_editIRFunctionsAdapter = new ArrayAdapter<String>(DevicesActivity.this, android.R.layout.simple_spinner_dropdown_item, _deviceFunctions);
						spinDevices.setAdapter(_editIRFunctionsAdapter);
						spinDevices.setOnItemSelectedListener(_editFunctionSelectedListener);


					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// Any device change puts the buttons back in their initial state, even when
				// building the function list failed.
				updateButtonStates();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			try {
				_selectedDevice = null;
				_deviceFunctions = null;

				if (_deviceIRFunctionsAdapter != null) {
					_deviceIRFunctionsAdapter.notifyDataSetChanged();
				}

				if (_editIRFunctionsAdapter != null) {
					_editIRFunctionsAdapter.notifyDataSetChanged();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Listener when function is selected form List views and IR is sent 
	 */
	private AdapterView.OnItemClickListener _functionSelectedListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

			if (_deviceFunctions != null) {
				// The tapped position is stored so the Remove button can act on it later.
				_currentSelectedIRAction = position;

				try {
					Log.e("QSampleApplication", "Current Function Idnex = "+_currentSelectedIRAction);

					if (_deviceFunctions != null
							&& position < _deviceFunctions.length) {

						IRFunction function = _selectedDevice.KeyFunctions
								.get(position);

						if (function != null) {
							// Remove is enabled only for a learned function, matching the
							// IsLearned check in its handler.
							_btnRemoveIR.setEnabled(function.IsLearned);
							// The action is built from the device id, the function id and the
							// fixed value 500, then sent at once through the control service.
							IRAction action = new IRAction(_selectedDevice.Id, function.Id, 500);	
							int result = _control.sendIR(action);
							logResult(result, "Sending IR");
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	/**
	 *  Listener when a function is selected for editing
	 */
	private AdapterView.OnItemSelectedListener _editFunctionSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

			// Only the index is stored; no IR is sent from this spinner.
			_currentEditedIRFunction = position;

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

			_currentEditedIRFunction = -1;

		}		
	};

	/**
	 * Canceling learning IR 
	 */
	private void cancelLearningIR() {

		try {
			Log.d("QSampleApplication", "Cancelling Learning IR...");
			// Called both by the dialog's Cancel button and by every onPause, whether or not
			// learning is active. Exceptions are logged at debug level and not rethrown.
			int result = _setup.stopIRLearning(QuicksetSampleApplication.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey));
			logResult(result, "Cancel Learning IR");
		} catch (Exception ex) {
			Log.d("QSampleApplication", "Cancelling Learning IR: " + ex.toString());
		}
	}

	/**
	 * Logging result of Setup service calls
	 */
	private void logResult(int result, String text) {

		// Zero means success; any other code is logged as an error with its ResultCode text.
		if (result == 0) {
			Log.d("QSampleApplication", text + " SUCCESS");
		} else {
			Log.e("QSampleApplication", text + " FAILED: " + ResultCode.getString(result));
		}
	}

	/**
	 * Updates buttons enabled states
	 */
	private void updateButtonStates() {

		// Hides the learn result panel, enables only Start, and disables Test, Remove, Edit and
		// Add until a successful learn or a learned function enables them.
		_layoutLearnResult.setVisibility(LinearLayout.INVISIBLE);
		_btnStartIRLearning.setEnabled(true);
		_btnTestLearnedIR.setEnabled(false);
		_btnRemoveIR.setEnabled(false);
		_btnEditIR.setEnabled(false);
		_btnAddNew.setEnabled(false);
	}

	/**
	 * Initialize CallerHelper object encryption key
	 * This is needed for encrypting the set Authenticator for Setup service calls
	 */
	private void initEncryptionKey() {
		try {
			// The whole "publickey" asset is read into a buffer sized by available(), and the
			// bytes are passed through Scrambler before they are stored as the key.
			InputStream is = this.getAssets().open("publickey");

			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			_encryptionKey = Scrambler.vencr(buffer);			
		} catch (IOException e) {		
			e.printStackTrace();
		}
	}	
}
