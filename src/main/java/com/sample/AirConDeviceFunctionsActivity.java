/*
 * Shows the current air-conditioner device, builds a grid of press-and-hold buttons from its
 * button-type functions, and displays live state values that the control service pushes back.
 * onCreate maps state function types to their TextViews and loads the device from
 * QuicksetSampleActivity. onResume registers the state callback for that device and starts the IR
 * command manager, and onPause stops the manager again. Button touches queue IRCommand objects on
 * the shared IRActionManager singleton. State callbacks arrive off the UI thread and are reposted
 * to it to update text and button visibility.
 */
package com.sample;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bradalor.ms.fly2tv.R;
import com.uei.control.AirConDefines;
import com.uei.control.AirConDevice;
import com.uei.control.AirConFunction;
import com.uei.control.AirConState;
import com.uei.control.AirConWidgetStatus;
import com.uei.control.IACStateChangedCallback;
import com.uei.control.IControl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AirConDeviceFunctionsActivity extends Activity
{
	// State function types, matched by index with TextViewIds
	private static final int[] StateTypeValues = new int[]
	{ 4, 11, 7, 14, 13, 2, 5, 6, 16, 3, 8, 15, 17 };
	/**
	 * Must hold as many entries as StateTypeValues, or onCreate runs past its end. The last three
	 * types all share the temperature view, so whichever of them is handled last sets its text.
	 */
	private static final int[] TextViewIds = new int[]
	{ R.id.txACStatePower, R.id.txACStateMode, R.id.txACStateSwing, R.id.txACStateSwingUpDown, R.id.txACStateSwingLeftRight, R.id.txACStateClean, R.id.txACStateSleep,
			R.id.txACStateFanSpeed, R.id.txACStateTurbo, R.id.txACStateFilter, R.id.txACStateTempValue, R.id.txACStateTempValue, R.id.txACStateTempValue, };

	private IControl _control = null;
	private AirConDevice _device = null;

	private final int FUNCTIONS_IN_ROW_PORTRAIT = 3;

	private IRActionManager _commandManager = IRActionManager.getSingleton();
	/**
	 * Keyed by state function type and filled once in onCreate; handleAirConDeviceStates looks
	 * views up here by AirConFunction.FunctionType.
	 */
	private Hashtable<Integer, TextView> _statesList = new Hashtable<Integer, TextView>();
	/**
	 * Keyed by function id and rebuilt by attachSelectDevice, so that widget status updates can
	 * show or hide the matching button.
	 */
	private Hashtable<Integer, Button> _buttonsList = new Hashtable<Integer, Button>();

	private TextView _txStateTemperature = null;
	private TextView _txStateTempUnit = null;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		_commandManager = IRActionManager.getSingleton();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.aircondeviceview);

		for (int i = 0; i < StateTypeValues.length; i++)
		{
			TextView txtView = (TextView) findViewById(TextViewIds[i]);
			txtView.setText("");
			_statesList.put(StateTypeValues[i], txtView);
		}

		_txStateTemperature = (TextView) findViewById(R.id.txACStateTempValue);
		_txStateTempUnit = (TextView) findViewById(R.id.txACStateTempUnit);

		// Runs before onResume binds, so _device is already set when bindIControl registers for
		// its id.
		loadDevice();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		bindIControl();
		startCommandThread();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		stopCommandThread();
	}

	private void bindIControl()
	{
		try
		{
			// Any failure here, including having no loaded device, is only printed, and the screen
			// then gets no state updates.
			_control = QuicksetSampleApplication.getControl();
			_control.activeAirConDevice(_device.Id, _ACStateChanges);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void loadDevice()
	{
		TableLayout tl = (TableLayout) findViewById(R.id.tlButtons);
		tl.removeAllViews();

		// With no device the button table stays empty and _device remains null.
		if (QuicksetSampleActivity.AirConIRDevice != null)
		{
			_device = QuicksetSampleActivity.AirConIRDevice;
			TextView text = (TextView) findViewById(R.id.txDevice);
			text.setText("AirCon Device: " + _device.Name + " (Ver: " + _device.Version + ")");
			attachSelectDevice();
		}
	}

	private void sendIrFunction(int functionId)
	{
		IRCommand command = new IRCommand(_device.Id, functionId, false);
		_commandManager.addIRCommand(command);
	}

	private void stopIrFunction()
	{
		// Function 0 with the flag set marks the end of the press that sendIrFunction started.
		IRCommand command = new IRCommand(_device.Id, 0, true);
		_commandManager.addIRCommand(command);
	}

	private void attachSelectDevice()
	{
		if (_device != null)
		{
			final TableLayout tblButtons = (TableLayout) findViewById(R.id.tlButtons);
			tblButtons.removeAllViews();
			_buttonsList.clear();

			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			Point size = new Point();
			display.getSize(size);

			// Three columns, each less a 40 px margin; a 1080 px wide screen gives 1080 / 3 - 40 =
			// 320 px per button.
			final int itemWidth = size.x / FUNCTIONS_IN_ROW_PORTRAIT - 40;

			if (_device.AirConFunctions != null)
			{
				int i = 0;
				final int columns = FUNCTIONS_IN_ROW_PORTRAIT;
				List<AirConFunction> buttons = new ArrayList<AirConFunction>();

				TableRow tr = new TableRow(tblButtons.getContext());

				// Only button widgets get a button
				for (AirConFunction funct : _device.AirConFunctions)
				{
					if (funct.WidgetType == 1)
					{
						buttons.add(funct);
					}
				}

				for (AirConFunction funct : buttons)
				{
					final Button b = new Button(this);

					TableRow.LayoutParams tblparams = new TableRow.LayoutParams(itemWidth, 150);
					tblparams.gravity = Gravity.BOTTOM;
					b.setText(funct.Name);
					b.setTextSize(12);
					b.setLayoutParams(tblparams);
					// The function id rides on the tag so that the shared touch handler knows
					// which function to send.
					b.setTag(funct.Id);

					_buttonsList.put(funct.Id, b);

					b.setOnTouchListener(new View.OnTouchListener()
					{
						@Override
						public boolean onTouch(View v, MotionEvent e)
						{
							switch (e.getAction())
							{
							case MotionEvent.ACTION_DOWN:
							{
								sendIrFunction((Integer) v.getTag());
							}
								break;

							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
							case MotionEvent.ACTION_OUTSIDE:
							{
								stopIrFunction();
							}
								break;
							}

							// Returning false lets the button's own touch handling run too.
							return false;
						}
					});

					tr.addView(b);

					// Every third button closes the row; for example, 7 buttons give rows of 3 and
					// 3, then a last row of 1.
					if (++i >= columns)
					{
						i = 0;
						tblButtons.addView(tr);

						tr = new TableRow(this);
					}
				}

				// Adds the last row, which may be partial or empty.
				tblButtons.addView(tr);
			}
		}
	}

	// Command thread
	private void startCommandThread()
	{
		if (_commandManager == null)
		{
			_commandManager = IRActionManager.getSingleton();
		}

		_commandManager.startManager();
	}

	private void stopCommandThread()
	{
		_commandManager.stopManager();
	}

	// Callback for air conditioner state changes
	private IACStateChangedCallback _ACStateChanges = new IACStateChangedCallback.Stub()
	{
		@Override
		public void statesChanged(int deviceId, AirConState[] states, AirConWidgetStatus[] widgetsStatus) throws RemoteException
		{
			// Updates for any other device id are ignored.
			if (_device != null && _device.Id == deviceId)
			{
				handleAirConDeviceStates(states, widgetsStatus);
			}
		}
	};

	private void clearAllStates()
	{
		for (TextView view : _statesList.values())
		{
			view.setText("");
		}

		_txStateTempUnit.setText("");
	}

	private void handleAirConDeviceStates(final AirConState[] states, final AirConWidgetStatus[] widgetsStatus)
	{
		// The callback comes through the service binder, so the views are only touched after the
		// work is reposted to the UI thread.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					if (states != null)
					{
						// Clearing first means that a state missing from this update, or a
						// disabled one, is shown blank.
						clearAllStates();

						for (AirConState state : states)
						{
							AirConFunction function = _device.getFunctionById(state.Id);

							if (function != null)
							{
								String stateDisplay = AirConDefines.getStateDisplay(function.FunctionType, state);

								if (state.Enabled)
								{
									TextView view = _statesList.get(function.FunctionType);

									if (view != null)
									{
										// The temperature view shows the bare value, with the unit
										// in its own view; every other view gets "Name: value".
										if (view == _txStateTemperature)
										{
											view.setText(stateDisplay);
											_txStateTempUnit.setVisibility(state.Enabled ? View.VISIBLE : View.INVISIBLE);

											// 2 = Celsius, 3 = Fahrenheit
											if (state.StateDataType == 2)
											{
												_txStateTempUnit.setText("C");
											}
											else if (state.StateDataType == 3)
											{
												_txStateTempUnit.setText("F");
											}
											else
											{
												_txStateTempUnit.setText("");
											}
										}
										else
										{
											view.setText(function.Name + ": " + stateDisplay);
										}
									}
								}
							}
						}
					}

					if (widgetsStatus != null)
					{
						for (AirConWidgetStatus widget : widgetsStatus)
						{
							if (widget != null)
							{
								Button btn = _buttonsList.get(widget.Id);

								if (btn != null)
								{
									// INVISIBLE keeps the button's grid slot, so the layout does
									// not shift.
									btn.setVisibility(widget.Enabled ? View.VISIBLE : View.INVISIBLE);
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					// An exception during the update is printed, and the rest of this batch is
					// skipped.
					e.printStackTrace();
				}
			}

		});
	}
}
