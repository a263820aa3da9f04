/*
 * Builds and tests an IR macro: the user picks a device from a spinner, picks one of its
 * functions, sets a duration with a seekbar, and adds steps to an ordered list that can be
 * reordered or trimmed. Two pieces of state drive the UI: the chosen function's code, stored as an
 * Integer tag on _textViewFunctName with -1 for none, and _currentSelectedIRAction, the
 * highlighted macro row with -1 for none. updateButtonStates derives every button's enabled state
 * from these two after each change. Test copies all steps and sends them in one sendIRList call on
 * a background thread while a progress dialog, shown and dismissed through a UI-thread Handler,
 * blocks input.
 */
package com.sample;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradalor.ms.fly2tv.R;
import com.uei.control.Device;
import com.uei.control.IControl;
import com.uei.control.IRAction;

import java.util.ArrayList;

public class TestIRMacrosActivity extends Activity {
	
	/**
	 * Id passed to showDialog and matched in onCreateDialog for the "Blasting IR..." progress
	 * dialog.
	 */
	final static private int DIALOG_KEY  = 0;
	
	private ListView _lsitViewFunctions = null;
	private ListView _lsitViewIRActions = null;
	
	private IControl _control = null;
	private Device[] _devices = null;
	private String[] _deviceNames = null;
	private String[] _deviceFunctions = null;
	
	private Device _selectedDevice = null;
	
	private SeekBar _durationSeekbar = null;
	private TextView _textViewFunctName = null;
	private TextView _textViewDuration = null;
	
	private IRActionListAdapter _IRactionListAdapter = null;
	private ProgressDialog _waitingDialog;
	
	private Handler _handler = null;
	
	/**
	 * Index into _IRactionListAdapter of the highlighted macro step, or -1; row clicks, add, move
	 * and remove all update it.
	 */
	private int _currentSelectedIRAction = -1;
	
	private Button _btnAdd = null;
	private Button _btnRemove = null;
	private Button _btnUp = null;
	private Button _btnDown = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.testmacros);
		
		this._handler = new Handler();
		this._textViewDuration = (TextView)this.findViewById(R.id.textDuration);
		
		this._durationSeekbar = (SeekBar)this.findViewById(R.id.seekBarDuration);
		this._durationSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			public void onProgressChanged(SeekBar seekbar, int value, boolean fromTouch) {
				// The seekbar value is both shown here and read as the step duration in
				// milliseconds when a step is added.
				_textViewDuration.setText(value + " ms");
			}

			public void onStartTrackingTouch(SeekBar arg0) {
				
			}

			public void onStopTrackingTouch(SeekBar arg0) {
				
			}
		});
		this._textViewFunctName = (TextView)this.findViewById(R.id.functionName);
		
		// Devices are fetched once; if the control is null or getDevices fails, the spinner is
		// never filled, no device can be chosen and add stays disabled.
		this._control = QuicksetSampleApplication.getControl();
		if (this._control != null) {
			try {
				this._devices = this._control.getDevices();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			if (this._devices != null) {
				// Built in the same order as _devices, so a spinner position indexes _devices
				// directly.
				this._deviceNames = new String[this._devices.length];
				for (int i = 0; i < this._devices.length; i++) {
					this._deviceNames[i] = this._devices[i].Name;
				}
				
				Spinner spinDevices = (Spinner)this.findViewById(R.id.spinDevices);
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
																		android.R.layout.simple_spinner_dropdown_item,
																		this._deviceNames);	
				spinDevices.setAdapter(adapter);
				spinDevices.setOnItemSelectedListener(this._deviceSelectedListener);
			}
		}
		
		this._lsitViewFunctions = (ListView)this.findViewById(android.R.id.list);
		this._lsitViewFunctions.setItemsCanFocus(true);			
		
		this._lsitViewIRActions = (ListView)this.findViewById(R.id.listMacros);
		this._IRactionListAdapter = new IRActionListAdapter(this);
		this._lsitViewIRActions.setAdapter(_IRactionListAdapter);
		this._lsitViewIRActions.setOnItemClickListener(this._IRActionSelectedListener);
		
		this._currentSelectedIRAction = -1;
		
		this._btnAdd = (Button)this.findViewById(R.id.btnAdd);
		this._btnAdd.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				addNewIRAction();
				updateButtonStates();
			}
		});
		
		this._btnRemove = (Button)findViewById(R.id.btnRemove);
		this._btnRemove.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The item is removed by reference and the selection cleared, since the old index
				// no longer names the same row.
				if (_currentSelectedIRAction >= 0) {
					IRActionItem item = _IRactionListAdapter.getItem(_currentSelectedIRAction);
					_IRactionListAdapter.remove(item);
					_currentSelectedIRAction = -1;
					updateButtonStates();
				}
			}
		});
		
		this._btnUp = (Button)findViewById(R.id.btnUp);
		this._btnUp.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// moveUp and moveDown ignore out-of-range positions, including -1, and set the new
				// selection themselves.
				_IRactionListAdapter.moveUp(_currentSelectedIRAction);
				updateButtonStates();
			}
		});
		
		this._btnDown = (Button)findViewById(R.id.btnDown);
		this._btnDown.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				_IRactionListAdapter.moveDown(_currentSelectedIRAction);
				updateButtonStates();
			}
		});
		
		Button btn = (Button)findViewById(R.id.btnTest);
		btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				TestIRActions();
			}
		});
		
		// All edit buttons start disabled until a device and a function are chosen.
		this._btnAdd.setEnabled(false);
		this._btnRemove.setEnabled(false);
		this._btnUp.setEnabled(false);
		this._btnDown.setEnabled(false);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	
        switch (id) {
        case DIALOG_KEY:
        	// Kept in _waitingDialog so showLoadingDialog(false) can dismiss it; it is not
        	// cancelable, so the user waits for the test thread to finish.
        	this._waitingDialog = new ProgressDialog(this);
        	this._waitingDialog.setMessage("Blasting IR...");
        	this._waitingDialog.setIndeterminate(true);
        	this._waitingDialog.setCancelable(false);
        	dialog = this._waitingDialog;
            break;
        default:
            dialog = null;
        }
        return dialog;
    }
	
	private void showLoadingDialog(boolean show) {
    	final boolean showState = show;
    	
    	// Posted to a Handler created in onCreate on the UI thread, so the background test thread
    	// can call this method.
    	this._handler.post(new Runnable(){

			public void run() {
				if (showState) {
					TestIRMacrosActivity.this.showDialog(DIALOG_KEY);
				}
				else {
					if (_waitingDialog != null && _waitingDialog.isShowing()){
						_waitingDialog.dismiss();
					}
				}
			}
		});
    }
	
	private void updateButtonStates() {
		Object selectedFunction = this._textViewFunctName.getTag();
		
		// Enable the add button if user select a function
		this._btnAdd.setEnabled(false);
		this._btnRemove.setEnabled(false);
		this._btnUp.setEnabled(false);
		this._btnDown.setEnabled(false);
		
		// A tag of -1, set whenever the device changes, keeps add disabled. For a list of 3 steps
		// with selection 2, remove and up are enabled but down is not, because 2 is not less than
		// 3 - 1.
		if (selectedFunction != null && ((Integer)selectedFunction).intValue() >= 0) {
			this._btnAdd.setEnabled(true);	
		}
		
		if (this._currentSelectedIRAction >= 0) {
			this._btnRemove.setEnabled(true);
			
			if (this._currentSelectedIRAction < this._IRactionListAdapter.getCount() - 1) {
				this._btnDown.setEnabled(true);
			}
			
			if (this._currentSelectedIRAction > 0) {
				this._btnUp.setEnabled(true);
			}
		}
	}
	
	private void TestIRActions() {
		// The steps are copied on the UI thread before the thread starts, so editing the list
		// during the blast does not change what is sent.
		final ArrayList<IRAction> actions = new ArrayList<IRAction>();
		
		int count = this._IRactionListAdapter.getCount();
		
		for (int i = 0; i < count; i++) {
			IRActionItem item = this._IRactionListAdapter.getItem(i);
			actions.add(item.Action);
		}
		
		if (actions.size() > 0) {
			// Test the ir in a thread
			this.showLoadingDialog(true);
			new Thread() {
				@Override
				public void run() {
					try {
						
						// The whole macro goes in one call, and the dialog is dismissed after a
						// RemoteException too.
						_control.sendIRList(actions);
						
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					showLoadingDialog(false);
				}
			}.start();
		}
	}
	
	private void addNewIRAction() {
		Object selectedFunction = this._textViewFunctName.getTag();
		
		if (selectedFunction != null) {
			// The function code comes from the tag set by the function list and the duration from
			// the seekbar's current value; the device is the one chosen in the spinner.
			IRAction action = new IRAction(this._selectedDevice.Id, ((Integer)selectedFunction).intValue(), this._durationSeekbar.getProgress()); 
			IRActionItem item = new IRActionItem(action);
			this._IRactionListAdapter.add(item);
			// The new step becomes the selection, so its row is highlighted and remove and up can
			// act on it at once.
			this._currentSelectedIRAction = this._IRactionListAdapter.getCount()-1;
			this._IRactionListAdapter.notifyDataSetChanged();
		}
	}
	
	private String getDeviceName(int deviceId) {
		if (this._devices != null) {
			for (Device d : this._devices) {
				if (d.Id == deviceId) {
					return d.Name;
				}
			}
		}
		
		// An empty string is returned when no device has that id or no devices were loaded.
		return "";
	}
	
	private String getFunctionName(int id) {
		// An empty label is returned if the service call fails.
		String functionName = "";
		try {
			functionName = this._control.getFunctionLabel(id);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return functionName;
	}
	
	private AdapterView.OnItemSelectedListener _deviceSelectedListener = new AdapterView.OnItemSelectedListener() {
		
		public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
			if (TestIRMacrosActivity.this._devices != null) {
				// Select a device
				TestIRMacrosActivity.this._selectedDevice = _devices[position];
				TestIRMacrosActivity.this._durationSeekbar.setProgress(0);
				TestIRMacrosActivity.this._textViewFunctName.setText("");
				// Resetting the tag to -1 disables add until a function of the new device is
				// chosen.
				TestIRMacrosActivity.this._textViewFunctName.setTag(Integer.valueOf(-1));
				
				// Get all the functions availavble for this device
				if (TestIRMacrosActivity.this._selectedDevice != null) {
					TestIRMacrosActivity.this._deviceFunctions = null;
					try
					{
						// Labels come back in the same order as _selectedDevice.Functions, which
						// lets a list position map back to a function code when a function is
						// clicked.
						TestIRMacrosActivity.this._deviceFunctions = _control.getAllFunctionLabels(_selectedDevice.Functions);
						
						// Set everything in <EXTENDED> with extended function
						for (int i = 0; i < TestIRMacrosActivity.this._deviceFunctions.length; i++) {
							if (TestIRMacrosActivity.this._deviceFunctions[i] == null ||
								TestIRMacrosActivity.this._deviceFunctions[i].length() == 0) {
								// Null or empty labels are shown as "<EXTENDED>" so every function
								// still has a visible row.
								TestIRMacrosActivity.this._deviceFunctions[i] = "<EXTENDED>";
							}
						}
						
						TestIRMacrosActivity.this._lsitViewFunctions.setAdapter(new ArrayAdapter<String>(TestIRMacrosActivity.this,
								   android.R.layout.simple_list_item_single_choice,
								   _deviceFunctions ));
						
						// Add listener for register changes	
						TestIRMacrosActivity.this._lsitViewFunctions.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						TestIRMacrosActivity.this._lsitViewFunctions.setOnItemClickListener(_functionSelectedListener);
						
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				
				// Update the button states
				TestIRMacrosActivity.this.updateButtonStates();
			}
		}
		
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	
	private AdapterView.OnItemClickListener _functionSelectedListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			if (TestIRMacrosActivity.this._deviceFunctions != null) {
				try {
					TestIRMacrosActivity.this._durationSeekbar.setProgress(0);
					TestIRMacrosActivity.this._textViewFunctName.setText(_deviceFunctions[position]);
					// The tag holds the function code, not the list position: clicking position 3
					// stores Functions[3].
					TestIRMacrosActivity.this._textViewFunctName.setTag(Integer.valueOf(_selectedDevice.Functions[position]));
					
					// Update the button states
					TestIRMacrosActivity.this.updateButtonStates();
					
				} catch (Exception ex) {
					// Any failure while reading the selection is only logged, and the previous tag
					// stays in place.
					ex.printStackTrace();
				}				
			}
		}
	};
	
	private AdapterView.OnItemClickListener _IRActionSelectedListener = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
			TestIRMacrosActivity.this._currentSelectedIRAction = position;
			// The clicked row is painted right away, and the refresh then repaints every row from
			// _currentSelectedIRAction so only one row stays highlighted.
			v.setBackgroundColor(0xFF003366);
			TestIRMacrosActivity.this._IRactionListAdapter.notifyDataSetChanged();
			// Update the button states
			updateButtonStates();			
		}
	};
	
	/**
	 * Built without a backing array, so its items live only in the adapter's own list, which add,
	 * remove and insert change.
	 */
	private class IRActionListAdapter extends ArrayAdapter<IRActionItem> {
		
		public IRActionListAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }
		
		/**
		 * With 4 steps and position 1, the step is removed and reinserted at 2 and the selection
		 * moves to 2; position 3, the last one, is ignored.
		 */
		public void moveDown(int position) {
			if (position >= 0 && position < this.getCount() - 1) {
				IRActionItem action = this.getItem(position);
				this.remove(action);
				this.insert(action, position + 1);
				
				TestIRMacrosActivity.this._currentSelectedIRAction = position + 1;
				this.notifyDataSetChanged();
			}
		}
		
		public void moveUp(int position) {
			// Position 0 or -1 is ignored; otherwise the step swaps places with the one above it
			// and the selection follows.
			if (position > 0) {
				IRActionItem action = this.getItem(position);
				this.remove(action);
				this.insert(action, position - 1);
				
				TestIRMacrosActivity.this._currentSelectedIRAction = position - 1;
				this.notifyDataSetChanged();
			}
		}
		
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			 // The base class creates or reuses a simple_list_item_1 row; its text is replaced by
			 // the description, and the background is set in both branches because reused rows
			 // keep the old colour.
			 View v = super.getView(position, convertView, parent);
			 if (v != null) {
				 IRActionItem item = this.getItem(position);
				 v.setTag(item);
				 TextView textView = (TextView)v.findViewById(android.R.id.text1);
				 if (textView != null) {
					 textView.setText(item.getDescription());
					 if (TestIRMacrosActivity.this._currentSelectedIRAction == position) {
						 v.setBackgroundColor(0xFF003366);
					 }else{
						 v.setBackgroundColor(0x00000000);
					 }
				 }				 
			 }
			 
			 return v;
        }
	}
	
	private class IRActionItem {
		public IRAction Action = null;
		
		public IRActionItem(IRAction action) {
			this.Action = action;
		}
		
		/**
		 * For device "TV", label "Power" and a 250 ms duration this builds "Send IR: TV Power250
		 * ms"; the duration part is left out when the duration is 0.
		 */
		public String getDescription() {
			StringBuilder sb = new StringBuilder();
			
			if (this.Action != null) {
				sb.append("Send IR: ");
				sb.append(TestIRMacrosActivity.this.getDeviceName(this.Action.DeviceId));
				sb.append(" ");
				sb.append(TestIRMacrosActivity.this.getFunctionName(this.Action.Function));
				
				if (this.Action.Duration > 0) {
					sb.append(this.Action.Duration);
					sb.append(" ms");
				}					
			}
			
			return sb.toString();
		}
		
		@Override
		public String toString() {
			// Returns the description, so ArrayAdapter's default text for the row matches what
			// getView sets.
			return getDescription();
		}
	}

}
