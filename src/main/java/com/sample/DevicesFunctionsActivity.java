/*
 * Lists the devices reported by the remote control interface in a spinner and, for the chosen
 * device, builds a grid of buttons that send its IR functions while held. onResume registers a
 * service callback, loads the devices and starts the shared IR command thread, and onPause undoes
 * all three. Device loads run on the UI thread, either directly from onResume or posted through
 * the handler when the service reports a change. Pressing a button queues a start command and
 * releasing it queues a stop command in the shared IR action manager, and each send is added to an
 * on-screen log.
 */
package com.sample;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bradalor.ms.fly2tv.R;
import com.uei.control.Device;
import com.uei.control.IControl;
import com.uei.control.IControlCallback;
import com.uei.control.IRFunction;

import java.util.ArrayList;
import java.util.List;

public class DevicesFunctionsActivity extends Activity {
	private IControl _control = null;
	private Device[] _devices = null;
	private String[] _deviceNames = null;
	private final int FUNCTIONS_IN_ROW_LANDSCAPE = 3;
	private final int FUNCTIONS_IN_ROW_PORTRAIT = 2;
	private Device _selectedDevice = null;
	private ArrayAdapter<String> _messagesAdapter = null;
	private int LOG_MESSAGES_MAX = 100;
	// Posts device updates to the UI thread
	private Handler _handler = null;
	// Checks if the activity is visible
	private boolean _visible = false;
	/**
	 * The manager exists only after its constructor has run, so this may be null here; onCreate
	 * and startCommandThread read it again.
	 */
	private IRActionManager _commandManager = IRActionManager.getSingleton();

	/**
	 * Log messages shown in the list, newest first, at most LOG_MESSAGES_MAX
	 */
	public List<String> _messages = new ArrayList<String>();

	/**
	 * Its calls arrive on a binder thread, so the reload is posted to the UI-thread handler;
	 * changes while paused are skipped because onResume reloads anyway.
	 */
	private IControlCallback _controlCallback = new IControlCallback.Stub() {
		@Override
		public void devicesChanged() {
			try {
				// reload the devices on the UI thread while the activity is visible
				if (_visible)
					_handler.post(new Runnable() {

						@Override
						public void run() {
							try {
								getDevices();
								readDevices();
							}catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _handler = new Handler();        
        _commandManager = IRActionManager.getSingleton();  
        this.setRequestedOrientation(this.getResources().getConfiguration().ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.devicefunctionsview);
        attachSelectDevice();
        setMessageAdapter();
    }
       
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	// Set before binding so a devicesChanged call arriving during registration is not skipped.
    	_visible = true;
    	bindIControl();
    	startCommandThread();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	_visible =false;
    	unbindIControl();
    	stopCommandThread();
    }

    /*** IControl and Info Access ***************************************************************/
	private void bindIControl() {
		// Re-read on each resume; when null, no callback is registered and the spinner keeps
		// whatever it last showed.
		_control = QuicksetSampleApplication.getControl();
    	if (_control != null) {
    		try {
	    		_control.registerCallback(_controlCallback);
	    		getDevices();
				readDevices();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
	}
	
	private void unbindIControl() {
		_control = QuicksetSampleApplication.getControl();
		if (_control != null) {
			try {
	    		_control.unregisterCallback(_controlCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
	}
	
	/**
	 * Gets the devices and their details
	 * @throws RemoteException 
	 */
	private void getDevices() throws RemoteException {
		// Clears the old device's buttons first; a null control or a failing getDevices leaves
		// _devices and _deviceNames null, which readDevices reports as zero devices.
		TableLayout tl = (TableLayout)findViewById(R.id.tlButtons);
		tl.removeAllViews();
		// get the devices			
		_devices = null;
		if (_control != null) {
			try {
				_devices = _control.getDevices();
			}catch (Exception e) {
				Log.e("QSampleApplication", e.toString());
			}
		}
		// read the device names
		_deviceNames = readDeviceNames(_devices);
	}
	
	/**
	 * Gets the device names for the spinner
	 */
	private String[] readDeviceNames(Device[] devices) {
		// Null, not an empty array, when there are no devices; order is kept so a spinner position
		// indexes _devices directly.
		String[] names = null;
		if (devices != null) {
			names = new String[devices.length];
			for (int i = 0; i < devices.length; i++) 
				names[i] = devices[i].Name;
		}
		return names;
	}
	
	/**
	 * Reads the devices and shows the device names
	 */
	private void readDevices() {
		// With null names the spinner keeps its previous adapter and only the count drops to 0.
		if (_deviceNames != null) { 
			Spinner spinDevices = (Spinner)findViewById(R.id.spinDevices); 
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this ,android.R.layout.simple_spinner_dropdown_item, _deviceNames);
			spinDevices.setAdapter(adapter);
		} 
		TextView tvCount = (TextView)findViewById(R.id.tvCount);
		tvCount.setText("Found devices: " + (_deviceNames == null ? 0 : _deviceNames.length));
	}
		
	/**
	 * Handles send Ir function
	 */
	private void sendIrFunction(int id) {
		log("Sending IR Function " + id + ", device " + _selectedDevice.Name);		
		// A device id above zero makes the command thread send this through the control service;
		// the queue may still reject it, in which case nothing is sent although the log line above
		// was written.
		IRCommand command = new IRCommand(_selectedDevice.Id, id, false);
		_commandManager.addIRCommand(command);		
	}
	
	/**
	 * Handles stop IR function
	 */
	private void stopIrFunction() {
		// The key id is ignored for stops; the device id alone picks between the control stopIR
		// and the setup test stop.
		IRCommand command = new IRCommand(_selectedDevice.Id, 0, true);
		_commandManager.addIRCommand(command);				
	}

	/*** Log functionality ***********************************************************************************/
	/**
	 * Adds a message to the top of the log list, dropping the oldest when full
	 */
	private void log(String text) {
		// At 100 entries the last, oldest message is removed before the new one goes to index 0,
		// keeping the list at LOG_MESSAGES_MAX at most.
		if (_messages != null && _messages.size() == LOG_MESSAGES_MAX)
			_messages.remove(_messages.size() - 1);
		_messages.add(0, text);
		ListView lstLog = (ListView)findViewById(R.id.lstLog);
		
        // The adapter wraps _messages itself, so it only needs notifying; scrolling to the top
        // keeps the newest entry in view.
        _messagesAdapter.notifyDataSetChanged();
        lstLog.scrollTo(0, 0); 
        lstLog.invalidate();
	}
	
	/**
	 * Sets an adapter to the Message list
	 */
	private void setMessageAdapter() {
		ListView lstLog = (ListView)findViewById(R.id.lstLog);
    	_messagesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, _messages); 
        lstLog.setAdapter(_messagesAdapter);
	}
	
	/*** GUI functionality ***********************************************************************************/
	
	/**
	 * Return whether the display in landscape orientation (default is portrait)
	 */
	private boolean isLandscape() {
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		boolean land = width > height;
		return land;
	}

	/**
	 * Attaches OnSelectDevice listener to the spinner
	 */
	private void attachSelectDevice() {
		Spinner spinDevices = (Spinner)findViewById(R.id.spinDevices);
		spinDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			/*** 
			 * Handle click on an item
			 */
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {				
				if (_devices != null) {
					// Valid because the spinner's names were built from _devices in the same
					// order.
					Device device = _selectedDevice = _devices[position];
					
					TableLayout tl = (TableLayout)findViewById(R.id.tlButtons);
					tl.removeAllViews();
					
					TextView tv = (TextView)findViewById(R.id.tvFunctions);
					tv.setText("Device functions: " + (device.KeyFunctions == null ? 0 : device.KeyFunctions.size()));
					int i = 0;
					if (device.KeyFunctions != null) {
						int functionsInRow; 
						if (isLandscape())
							functionsInRow = FUNCTIONS_IN_ROW_LANDSCAPE;
						else
							functionsInRow = FUNCTIONS_IN_ROW_PORTRAIT;
						// Fills rows of functionsInRow buttons; for example 5 functions in
						// portrait give rows of 2, 2 and 1, with the inner break ending the last
						// row once i reaches the size.
						while (i < device.KeyFunctions.size()) {
							TableRow tr = new TableRow(tl.getContext());
							for (int j = 0; j < functionsInRow; j++) {
								IRFunction function = device.KeyFunctions.get(i);
								Button b = new Button(tl.getContext());
								b.setText(function.Name);								
								b.setTextSize(12);
								b.setLayoutParams(new TableRow.LayoutParams(420, 120));
								// Stored on the view so the touch handler can read the function id
								// back on press.
								b.setTag(Integer.valueOf(function.Id));
								b.setOnTouchListener(new View.OnTouchListener() {												
									@Override
									public boolean onTouch(View v, MotionEvent e) {																		
										switch (e.getAction())
										{	
										// A press queues a start; lifting, cancelling or moving
										// outside queues a stop, so IR runs only while the button
										// is held.
										case MotionEvent.ACTION_DOWN:
											int functionId = (Integer)v.getTag();	
											sendIrFunction(functionId);
											break;
										case MotionEvent.ACTION_UP:
										case MotionEvent.ACTION_CANCEL:
										case MotionEvent.ACTION_OUTSIDE:
											stopIrFunction();
											break;											
										}
										// Not consuming the event leaves the button's normal touch
										// handling in place.
										return false;
									}
									
								});
								tr.addView(b);
								i++;
								if (i >= device.KeyFunctions.size())
									break;
							}
							tl.addView(tr);							
						}
					}					
				}
			}


			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		
		});
	}
		
	/**
	 * Starts the thread for IR execution
	 */
	private void startCommandThread() {
		if (_commandManager == null)
			_commandManager = IRActionManager.getSingleton();		
		_commandManager.startManager();
	}
	
	/**
	 * Ends the thread for IR execution
	 */
	private void stopCommandThread() {
		_commandManager.stopManager();
	}

	
}
