/*
 * Lets the user pick up to five remote-control functions for one widget and saves them as that
 * widget's five button slots. onCreate reads the widget id from the launching intent, loads the
 * saved slots into buttonFunction, and wires the confirm, cancel and spinner controls. onResume
 * starts the command manager and, one second later, mRunnable fills the device spinner through
 * refreshDevice. attachSelectDevice shows a checkbox panel for the selected device's type, and
 * ticking or clearing a box adds or removes an entry in buttonFunction. Confirming copies
 * buttonFunction back into the slots, stores them with display names in the widget's preference
 * file and broadcasts them.
 */
package com.sample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bradalor.hmcttheme5.VisionUtils;
import com.bradalor.ms.fly2tv.R;
import com.uei.control.Device;
import com.uei.control.IRFunction;
import com.uei.encryption.algorythm.Scrambler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

//自定义遥控器的项目列表界面
public class CustomRCListWidget extends Activity {

	/**
	 * Base context set in onCreate; it builds the service intent and opens the widget's own
	 * preference file.
	 */
	Context mContext = null;
	int type = 0;
	/**
	 * Filled by initEncryptionKey from the publickey asset before the IRActionManager is built. It
	 * stays null if the asset cannot be read, and the manager is then constructed with null.
	 */
	private byte[] _encryptionKey = null;

	String[] brands = null;
	String[] tempBrand = null;
	/**
	 * Starts as the shared singleton, but onCreate replaces it with a manager built from
	 * _encryptionKey. onResume starts it and onPause stops it.
	 */
	private IRActionManager _commandManager = IRActionManager.getSingleton();
	/**
	 * Devices offered in the spinner. refreshDevice clears and refills this same list object and
	 * the spinner adapter wraps it, so a spinner position indexes straight into it.
	 */
	private ArrayList<Device> _devices = new ArrayList<Device>();
	private DeviceListAdapter _devicesAdapter = null;
	private Spinner mSpinner;
	private ImageView ok, cancel;
	/**
	 * Spinner position of the device whose panel is shown. attachSelectDevice resets it to 0 when
	 * it points past the end of _devices.
	 */
	private int selected = 0;
	/**
	 * Id of the device whose panel is shown. The checkbox handlers read this field when clicked
	 * instead of capturing a local copy, so a click records whichever device is selected at that
	 * moment.
	 */
	private int deviceID = 0;
	private TextView nulltext;
	/**
	 * Five slots, each a device id, function id and function name, mirroring the keys
	 * deviceid1..5, functionid1..5 and function1..5 in the widget's preference file. A device id
	 * of 0 marks an empty slot.
	 */
	private int deviceid1 = 0;
	private int functionid1 = 0;
	private String function1 = "";
	private int deviceid2 = 0;
	private int functionid2 = 0;
	private String function2 = "";
	private int deviceid3 = 0;
	private int functionid3 = 0;
	private String function3 = "";
	private int deviceid4 = 0;
	private int functionid4 = 0;
	private String function4 = "";
	private int deviceid5 = 0;
	private int functionid5 = 0;
	private String function5 = "";
	/**
	 * Display names for the five slots, worked out only when the user confirms and saved as name1
	 * to name5.
	 */
	private String name1 = "";
	private String name2 = "";
	private String name3 = "";
	private String name4 = "";
	private String name5 = "";
	/**
	 * Ordered working selection of at most five entries. Entry k becomes slot k+1 on confirm, so
	 * the order in which boxes were ticked decides which widget button gets which function.
	 */
	private ArrayList<ButtonFunction> buttonFunction = new ArrayList<ButtonFunction>();
	private SharedPreferences prefs;
	/**
	 * Comes from the WidgetID extra and is used as the name of a preference file, so each widget
	 * keeps its own slots.
	 */
	private String widgetId;
	private SharedPreferences widgetPref;
	/**
	 * One editor, made in onCreate and committed with apply only when the user confirms.
	 */
	private Editor mEditor;

	/**
	 * One chosen function: the device it belongs to, the function id to send, and the function
	 * name, which is saved and also used to match checkboxes.
	 */
	private class ButtonFunction {
		public int DeviceId;
		public int FunctionId;
		public String FunctionName;

		public ButtonFunction(int deviceid, int functionid, String functionname) {
			DeviceId = deviceid;
			FunctionId = functionid;
			FunctionName = functionname;
		}
	}

	/**
	 * Order matters: the theme call runs before super.onCreate, the key is loaded before the
	 * command manager is built, the window feature is set before the layout, and the saved slots
	 * are loaded before any listener can change buttonFunction. Devices are not loaded here; the
	 * spinner stays empty until mRunnable runs after onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		VisionUtils.initVisionTheme(this);
		super.onCreate(savedInstanceState);
		// Must run before the IRActionManager constructor on the next line, which receives
		// _encryptionKey as it stands at that point.
		initEncryptionKey();
		_commandManager = new IRActionManager(_encryptionKey);
		// requestWindowFeature has to come before setContentView; Android rejects window features
		// requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setStatusBarColor(getColor(R.color.statusbar_color));
		setContentView(R.layout.custom_list);
		nulltext = (TextView) findViewById(R.id.nulltext);
		mContext = getBaseContext();
		// selectedRC is shared by all widgets. It holds the device id left out of the list
		// ("firstid") and custom device names keyed by device id as a string.
		prefs = getSharedPreferences("selectedRC", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		if (intent != null) {
			// The launching intent must carry extras holding a WidgetID string; getExtras returns
			// null when the intent has no extras, and this call would then fail.
			widgetId = intent.getExtras().getString("WidgetID");
		}
		// Each widget id names a separate private preference file, so two widgets configured from
		// this screen keep separate slots.
		widgetPref = mContext.getSharedPreferences(widgetId, Context.MODE_PRIVATE);
		mEditor = widgetPref.edit();
		// Keys that were never written read as 0 or an empty string, so a new widget starts with
		// five empty slots and an empty selection list.
		deviceid1 = widgetPref.getInt("deviceid1", 0);
		functionid1 = widgetPref.getInt("functionid1", 0);
		function1 = widgetPref.getString("function1", "");
		deviceid2 = widgetPref.getInt("deviceid2", 0);
		functionid2 = widgetPref.getInt("functionid2", 0);
		function2 = widgetPref.getString("function2", "");
		deviceid3 = widgetPref.getInt("deviceid3", 0);
		functionid3 = widgetPref.getInt("functionid3", 0);
		function3 = widgetPref.getString("function3", "");
		deviceid4 = widgetPref.getInt("deviceid4", 0);
		functionid4 = widgetPref.getInt("functionid4", 0);
		function4 = widgetPref.getString("function4", "");
		deviceid5 = widgetPref.getInt("deviceid5", 0);
		functionid5 = widgetPref.getInt("functionid5", 0);
		function5 = widgetPref.getString("function5", "");
		
		// Slots are copied in order 1 to 5 and empty ones are skipped, which compacts the list.
		// Saved slots 1 and 3 with slot 2 empty become entries 0 and 1 of buttonFunction, and
		// confirming then saves them as slots 1 and 2.
		if (deviceid1 != 0) {
			ButtonFunction tempFunction = new ButtonFunction(deviceid1, functionid1, function1);
			if (buttonFunction.size() < 5) {
				buttonFunction.add(tempFunction);
			}
		}
		if (deviceid2 != 0) {
			ButtonFunction tempFunction = new ButtonFunction(deviceid2, functionid2, function2);
			if (buttonFunction.size() < 5) {
				buttonFunction.add(tempFunction);
			}
		}
		if (deviceid3 != 0) {
			ButtonFunction tempFunction = new ButtonFunction(deviceid3, functionid3, function3);
			if (buttonFunction.size() < 5) {
				buttonFunction.add(tempFunction);
			}
		}
		if (deviceid4 != 0) {
			ButtonFunction tempFunction = new ButtonFunction(deviceid4, functionid4, function4);
			if (buttonFunction.size() < 5) {
				buttonFunction.add(tempFunction);
			}
		}
		if (deviceid5 != 0) {
			ButtonFunction tempFunction = new ButtonFunction(deviceid5, functionid5, function5);
			if (buttonFunction.size() < 5) {
				buttonFunction.add(tempFunction);
			}
		}
		// The two title-bar icons serve as the buttons: the left one cancels and the right one
		// confirms.
		cancel = (ImageView) findViewById(R.id.icon_left);
		ok = (ImageView) findViewById(R.id.icon_right);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starts RCWidgetService before anything is saved; this intent carries no extras,
				// and the slot data goes out in the broadcast further down.
				Intent intent = new Intent(mContext, RCWidgetService.class);
				startService(intent);
				// All fifteen slot fields are cleared first so that slots past the size of
				// buttonFunction are saved as empty. With three entries, slots 4 and 5 end up as
				// device 0, function 0 and an empty function name.
				deviceid1 = 0;
				functionid1 = 0;
				function1 = "";
				deviceid2 = 0;
				functionid2 = 0;
				function2 = "";
				deviceid3 = 0;
				functionid3 = 0;
				function3 = "";
				deviceid4 = 0;
				functionid4 = 0;
				function4 = "";
				deviceid5 = 0;
				functionid5 = 0;
				function5 = "";
				// Entry i fills slot i+1; the checkbox handlers keep buttonFunction at five
				// entries or fewer, so each entry finds a slot.
				for (int i = 0; i < buttonFunction.size(); i++) {
					if (i == 0) {
						deviceid1 = buttonFunction.get(i).DeviceId;
						functionid1 = buttonFunction.get(i).FunctionId;
						function1 = buttonFunction.get(i).FunctionName;
					} else if (i == 1) {
						deviceid2 = buttonFunction.get(i).DeviceId;
						functionid2 = buttonFunction.get(i).FunctionId;
						function2 = buttonFunction.get(i).FunctionName;
					} else if (i == 2) {
						deviceid3 = buttonFunction.get(i).DeviceId;
						functionid3 = buttonFunction.get(i).FunctionId;
						function3 = buttonFunction.get(i).FunctionName;
					} else if (i == 3) {
						deviceid4 = buttonFunction.get(i).DeviceId;
						functionid4 = buttonFunction.get(i).FunctionId;
						function4 = buttonFunction.get(i).FunctionName;
					} else if (i == 4) {
						deviceid5 = buttonFunction.get(i).DeviceId;
						functionid5 = buttonFunction.get(i).FunctionId;
						function5 = buttonFunction.get(i).FunctionName;
					}
				}
				// A slot's display name is the custom name stored in selectedRC under the device
				// id as a string, for example key "305". If there is no such entry, the device's
				// own name is used. A slot whose device is not in the current _devices list, for
				// example while that list is still empty, keeps the name this widget last saved for
				// that device, or an empty string.
				name1 = savedName(deviceid1);
				name2 = savedName(deviceid2);
				name3 = savedName(deviceid3);
				name4 = savedName(deviceid4);
				name5 = savedName(deviceid5);
				// Each device is compared against all five slots, so when one device backs several
				// slots, every one of those slots gets its name in the same pass.
				if (_devices != null && _devices.size() != 0) {
					for (int i = 0; i < _devices.size(); i++) {
						if (deviceid1 == _devices.get(i).Id) {
							name1 = prefs.getString(deviceid1 + "", _devices.get(i).getName());
						}
						if (deviceid2 == _devices.get(i).Id) {
							name2 = prefs.getString(deviceid2 + "", _devices.get(i).getName());
						}
						if (deviceid3 == _devices.get(i).Id) {
							name3 = prefs.getString(deviceid3 + "", _devices.get(i).getName());
						}
						if (deviceid4 == _devices.get(i).Id) {
							name4 = prefs.getString(deviceid4 + "", _devices.get(i).getName());
						}
						if (deviceid5 == _devices.get(i).Id) {
							name5 = prefs.getString(deviceid5 + "", _devices.get(i).getName());
						}
					}
				}
				
				// Every key of all five slots is written, cleared ones included, so a slot the
				// user unticked is overwritten with 0 and empty strings instead of keeping its old
				// values. apply updates the in-memory preferences at once and writes to disk in
				// the background.
				mEditor.putInt("functionid1", functionid1);
				mEditor.putInt("deviceid1", deviceid1);
				mEditor.putString("function1", function1);
				mEditor.putString("name1", name1);
				mEditor.putInt("functionid2", functionid2);
				mEditor.putInt("deviceid2", deviceid2);
				mEditor.putString("function2", function2);
				mEditor.putString("name2", name2);
				mEditor.putInt("functionid3", functionid3);
				mEditor.putInt("deviceid3", deviceid3);
				mEditor.putString("function3", function3);
				mEditor.putString("name3", name3);
				mEditor.putInt("functionid4", functionid4);
				mEditor.putInt("deviceid4", deviceid4);
				mEditor.putString("function4", function4);
				mEditor.putString("name4", name4);
				mEditor.putInt("functionid5", functionid5);
				mEditor.putInt("deviceid5", deviceid5);
				mEditor.putString("function5", function5);
				mEditor.putString("name5", name5);
				mEditor.apply();

					// Sends the result for this widget id with switchmode 2 and iscallback false,
					// carrying each slot's function name, device id, function id and display name
					// under the same key names as the preference file.
					Intent mBroadCast = new Intent(
							"com.uei.control.selectfinish");
					mBroadCast.putExtra("id", widgetId);
					mBroadCast.putExtra("switchmode", 2);
					mBroadCast.putExtra("iscallback", false);
					mBroadCast.putExtra("function1", function1);
					mBroadCast.putExtra("deviceid1", deviceid1);
					mBroadCast.putExtra("functionid1", functionid1);
					mBroadCast.putExtra("name1", name1);
					mBroadCast.putExtra("name2", name2);
					mBroadCast.putExtra("name3", name3);
					mBroadCast.putExtra("name4", name4);
					mBroadCast.putExtra("name5", name5);
					mBroadCast.putExtra("function2", function2);
					mBroadCast.putExtra("deviceid2", deviceid2);
					mBroadCast.putExtra("functionid2", functionid2);
					mBroadCast.putExtra("function3", function3);
					mBroadCast.putExtra("deviceid3", deviceid3);
					mBroadCast.putExtra("functionid3", functionid3);
					mBroadCast.putExtra("function4", function4);
					mBroadCast.putExtra("deviceid4", deviceid4);
					mBroadCast.putExtra("functionid4", functionid4);
					mBroadCast.putExtra("function5", function5);
					mBroadCast.putExtra("deviceid5", deviceid5);
					mBroadCast.putExtra("functionid5", functionid5);
					// This local shadows the mContext field with another base context; the
					// broadcast leaves before finish closes the screen.
					Context mContext = getBaseContext();
					mContext.sendBroadcast(mBroadCast);

				finish();
			}
		});
		// Cancel closes the screen without touching the preference file, so ticks made here are
		// dropped and the widget keeps its last saved slots.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSpinner = (Spinner) findViewById(R.id.spinner);
		// Choosing a device stores its position and rebuilds the checkbox panel for it. The ticks
		// shown come from buttonFunction, which keeps selections made for other devices while the
		// user switches between them.
		mSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int position, long arg3) {
				selected = position;
				attachSelectDevice();
			}

			// Nothing to do here: the last panel shown and the selection list stay as they are.
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});// 下拉框监听


	}

	
	/**
	 * Runs on the UI thread through postDelayed on the spinner, one second after each onResume. It
	 * rereads the devices, shows or hides the empty-list text, installs a fresh adapter over
	 * _devices and redraws the panel for the current selection.
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			refreshDevice();
			_devicesAdapter = new DeviceListAdapter(getBaseContext(),
					R.layout.device_item, _devices);
			// nulltext is the only feedback when no device survives the filter in refreshDevice,
			// for example when the only supported device is the one stored as firstid.
			if(_devices.size()==0){
				nulltext.setVisibility(View.VISIBLE);
			}else{
				nulltext.setVisibility(View.GONE);
			}
			// The spinner's closed row comes from the overridden getView and shows the custom
			// name. Drop-down rows use ArrayAdapter's default view with the platform
			// simple_spinner_dropdown_item layout, which shows each Device's toString.
			DeviceListAdapter tempDeviceListAdapter = new DeviceListAdapter(getBaseContext(),
					R.layout.custom_device_item, _devices);
			tempDeviceListAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner.setAdapter(tempDeviceListAdapter);
			// Redraws the panel at once from the current value of selected; attachSelectDevice
			// clamps it if the new list is shorter than before.
			attachSelectDevice();
		}
		
	};

	/**
	 * Rebuilds _devices from the control's device list, keeping only types TV, STB, Audio, DVD and
	 * Projector and leaving out the device whose id is stored as firstid in selectedRC. Example: a
	 * TV with id 3, a device of another type with id 4 and a DVD with id 7, with firstid 7, give a
	 * list holding only the TV. If getDevices throws, the old list stays, because clear runs after
	 * that call; an exception later in the loop leaves only the devices added so far.
	 */
	private void refreshDevice() {
		try {
			Device[] devices = QuicksetSampleApplication.getControl().getDevices();
			// A missing firstid reads as 0, so no device is left out unless one has id 0.
			int firstid=prefs.getInt("firstid", 0);
			_devices.clear();
			for (int i = 0; i < devices.length; i++) {
				Device dev = devices[i];
				String DeviceTypeName=dev.getDeviceTypeName();
				// Only these five type names pass. attachSelectDevice maps TV and STB, Audio and
				// DVD, and Projector to its three panels, so each listed device has a panel.
				if(DeviceTypeName.equals("TV")||DeviceTypeName.equals("STB")||DeviceTypeName.equals("Audio")||DeviceTypeName.equals("DVD")||DeviceTypeName.equals("Projector")){
				if (firstid!= dev.Id){
						_devices.add(dev);
					}
				}
			};

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter over the shared _devices list that labels each row with the device's custom name
	 * from selectedRC, or the device's own name when there is none.
	 */
	private class DeviceListAdapter extends ArrayAdapter<Device> {
		private ArrayList<Device> _items = new ArrayList<Device>();

		public DeviceListAdapter(Context context, int textViewResourceId,
				ArrayList<Device> items) {
			super(context, textViewResourceId, items);
			// _items is the same list object that was passed to super, so rows follow the changes
			// refreshDevice makes to _devices.
			_items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled row when one is given; otherwise it inflates custom_device_item
			// without a parent, whatever layout id the constructor was given.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.custom_device_item, null);
			}

			Device item = _items.get(position);
			if (item != null) {
				TextView txtName = (TextView) view
						.findViewById(R.id.txtDeviceName);
				if (txtName != null) {
					// Looks the name up under the id as a string, for example key "12" for device
					// 12; with no entry the device's own name is shown.
					String temp = prefs.getString(item.getId()+"", item.getName());
					txtName.setText(temp);
				}
			}
			return view;
		}
	}

	/**
	 * Stops the command manager whenever the screen leaves the foreground; onResume starts it
	 * again, so each stop follows a start.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopCommandThread();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startCommandThread();
		// The device list loads one second after every resume, so returning to this screen rereads
		// the devices and redraws the panel.
		mSpinner.postDelayed(mRunnable, 1000);
	}

	/**
	 * Falls back to the shared singleton if the field is null, then starts the manager.
	 */
	private void startCommandThread() {
		if (_commandManager == null)
			_commandManager = IRActionManager.getSingleton();

		_commandManager.startManager();
	}

	/**
	 * Counterpart of startCommandThread, called from onPause.
	 */
	private void stopCommandThread() {
		_commandManager.stopManager();
	}

	/**
	 * Returns the name this widget last saved for the given device id, or an empty string.
	 */
	private String savedName(int deviceid) {
		// Reads the stored preference values, not the slot fields, so when called on confirm it
		// returns the name saved before this session. Device id 0 ends the loop at once and gives
		// an empty string; if the id sits in several slots, the lowest slot wins. Example: stored
		// deviceid3 = 305 and name3 = "Living room" give "Living room" for 305.
		for (int k = 1; deviceid != 0 && k <= 5; k++) {
			if (widgetPref.getInt("deviceid" + k, 0) == deviceid) {
				return widgetPref.getString("name" + k, "");
			}
		}
		return "";
	}

	/**
	 * Reads the publickey asset into a buffer sized by available(), passes the bytes to
	 * Scrambler.vencr and keeps the result as _encryptionKey. An IOException is only printed, and
	 * the key stays null.
	 */
	private void initEncryptionKey() {
		try {
			InputStream is = getAssets().open("publickey");
			int size = is.available();
			byte[] buffer1 = new byte[size];
			is.read(buffer1);
			is.close();
			_encryptionKey = Scrambler.vencr(buffer1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Shows the checkbox panel for the selected device's type and hides the other two, then shows
	 * only the boxes for functions the device offers. A box is ticked if buttonFunction holds the
	 * same device id and function name, and it gets a new click listener that adds or removes that
	 * function. Does nothing while _devices is empty, so the panel from before stays on screen.
	 */
	private void attachSelectDevice() {
		if (_devices != null && _devices.size() != 0) {
			// Clamps a stale spinner position: selected 3 with a list that shrank to two devices
			// becomes 0.
			if (selected >= _devices.size()) {
				selected = 0;
			}
			Device device1 = _devices.get(selected);
			deviceID = device1.Id;
			String DeviceTypeName = _devices.get(selected).getDeviceTypeName();
			// TV and STB share the tvcomplex panel.
			if (DeviceTypeName.equals("TV") || DeviceTypeName.equals("STB")) {
				findViewById(R.id.dvd).setVisibility(View.GONE);
				findViewById(R.id.projector).setVisibility(View.GONE);
				// Each panel has its own copies of ids such as power and ok, so the boxes are
				// looked up inside the chosen LinearLayout to get this panel's copies.
				LinearLayout linear = (LinearLayout) findViewById(R.id.tvcomplex);
				linear.setVisibility(View.VISIBLE);
				final CheckBox volumeadd = (CheckBox) linear
						.findViewById(R.id.volumeadd);
				final CheckBox volumereduce = (CheckBox) linear
						.findViewById(R.id.volumereduce);
				final CheckBox power = (CheckBox) linear
						.findViewById(R.id.power);
				final CheckBox input = (CheckBox) linear
						.findViewById(R.id.input);
				final CheckBox channeladd = (CheckBox) linear
						.findViewById(R.id.channeladd);
				final CheckBox channelreduce = (CheckBox) linear
						.findViewById(R.id.channelreduce);
				final CheckBox menu = (CheckBox) linear
						.findViewById(R.id.menu);
				final CheckBox mute = (CheckBox) linear
						.findViewById(R.id.mute);
				final CheckBox last = (CheckBox) linear
						.findViewById(R.id.last);
				final CheckBox home = (CheckBox) linear
						.findViewById(R.id.home);
				final CheckBox back = (CheckBox) linear
						.findViewById(R.id.back);
				// This local CheckBox shadows the ok ImageView field for the rest of this branch.
				final CheckBox ok = (CheckBox) linear.findViewById(R.id.ok);
				final CheckBox crossup = (CheckBox) linear
						.findViewById(R.id.crossup);
				final CheckBox crossdown = (CheckBox) linear
						.findViewById(R.id.crossdown);
				final CheckBox crossleft = (CheckBox) linear
						.findViewById(R.id.crossleft);
				final CheckBox crossright = (CheckBox) linear
						.findViewById(R.id.crossright);
				// All boxes start hidden; the loop below shows only those whose function the
				// device has, so a TV without an Input function shows no Input box.
				volumeadd.setVisibility(CheckBox.GONE);
				volumereduce.setVisibility(CheckBox.GONE);
				power.setVisibility(CheckBox.GONE);
				input.setVisibility(CheckBox.GONE);
				channeladd.setVisibility(CheckBox.GONE);
				channelreduce.setVisibility(CheckBox.GONE);
				menu.setVisibility(CheckBox.GONE);
				mute.setVisibility(CheckBox.GONE);
				last.setVisibility(CheckBox.GONE);
				home.setVisibility(CheckBox.GONE);
				back.setVisibility(CheckBox.GONE);
				ok.setVisibility(CheckBox.GONE);
				crossup.setVisibility(CheckBox.GONE);
				crossdown.setVisibility(CheckBox.GONE);
				crossleft.setVisibility(CheckBox.GONE);
				crossright.setVisibility(CheckBox.GONE);
				// Functions are matched by exact name. A function whose name is not in this chain
				// gets no box, and a panel box whose name the device lacks stays hidden.
				for (int i = 0; i < device1.KeyFunctions.size(); i++) {
					final IRFunction function = device1.KeyFunctions.get(i);
					// Tick state is checked with a key made by joining device id and function name
					// as strings: Volume + on device 305 gives "305Volume +". Entries for other
					// devices carry another id prefix and do not tick this box.
					if (function.Name.equals("Volume +")) {
						volumeadd.setVisibility(CheckBox.VISIBLE);
						// Unticked first so that a tick left from the previously shown device does
						// not carry over; only a matching entry ticks it again.
						volumeadd.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								volumeadd.setChecked(true);
							}
						}
						// setOnClickListener replaces the listener set for any earlier device, so
						// the handler works with the function object of the device now shown.
						volumeadd.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// A CheckBox has already flipped its state when onClick runs, so
								// isChecked gives the new state. The entry takes deviceID as it is
								// at click time, plus this function's id and name.
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (volumeadd.isChecked()) {
									// The five-entry cap: a sixth tick shows a short toast and
									// reverts the box, so buttonFunction does not grow past five.
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										volumeadd.setChecked(false);
									}
								} else {
									// Unticking removes entries whose joined key equals this
									// device's id plus the function name, compared the same way as
									// when the tick state was set.
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Volume -")) {
						volumereduce.setVisibility(CheckBox.VISIBLE);
						volumereduce.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							// The match loop goes over every entry without stopping early; the box
							// ends up ticked if any entry matches.
							if (temp.equals(deviceID + function.Name)) {
								volumereduce.setChecked(true);
							}
						}
						volumereduce.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								// Example of the cap: with Power, Mute, Menu, Volume + and Back
								// already chosen, ticking Volume - shows the toast, unticks the
								// box and leaves the five entries unchanged.
								if (volumereduce.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										volumereduce.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Power")) {
						power.setVisibility(CheckBox.VISIBLE);
						power.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							// Keys include the device id, so Power of TV 12 and Power of STB 40
							// are "12Power" and "40Power" and can be chosen as two separate slots.
							if (temp.equals(deviceID + function.Name)) {
								power.setChecked(true);
							}
						}
						power.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (power.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										power.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Input")) {
						// Input is looked up in this panel and in the projector panel; the
						// Audio/DVD branch has no Input box, so an Input function of such a device
						// gets none.
						input.setVisibility(CheckBox.VISIBLE);
						input.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								input.setChecked(true);
							}
						}
						input.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								// Entries are appended, so the tick order sets the slot: Input
								// ticked after two other functions becomes entry 2 and is saved as
								// slot 3.
								if (input.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										input.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Channel +")) {
						// The channel boxes are looked up only in this panel; Audio, DVD and
						// projector devices show none even if they offer Channel + or Channel -.
						channeladd.setVisibility(CheckBox.VISIBLE);
						channeladd.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								channeladd.setChecked(true);
							}
						}
						channeladd.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (channeladd.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										channeladd.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Channel -")) {
						// Channel - is matched by the exact name, space before the minus included;
						// a device naming the function differently shows no box.
						channelreduce.setVisibility(CheckBox.VISIBLE);
						channelreduce.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								channelreduce.setChecked(true);

							}
						}
						channelreduce.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (channelreduce.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										channelreduce.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Menu")) {
						// Menu and Menu Select (OK) are separate names, and equals compares whole
						// strings, so a device with only Menu Select (OK) leaves this box hidden.
						menu.setVisibility(CheckBox.VISIBLE);
						menu.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								menu.setChecked(true);
							}
						}
						menu.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (menu.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										menu.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Mute")) {
						// Mute is looked up here and in the Audio/DVD panel; the projector branch
						// has no Mute box.
						mute.setVisibility(CheckBox.VISIBLE);
						mute.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								mute.setChecked(true);
							}
						}
						mute.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (mute.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										mute.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Last")) {
						// Last is looked up in all three panels, each time inside that panel's
						// LinearLayout.
						last.setVisibility(CheckBox.VISIBLE);
						last.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								last.setChecked(true);
							}
						}
						last.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (last.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										last.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Home")) {
						// Home is looked up only in this panel; other device types never show a
						// Home box.
						home.setVisibility(CheckBox.VISIBLE);
						home.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								home.setChecked(true);
							}
						}
						home.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (home.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										home.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Back")) {
						// Back is looked up here and in the Audio/DVD panel; the projector branch
						// has no Back box.
						back.setVisibility(CheckBox.VISIBLE);
						back.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								back.setChecked(true);
							}
						}
						back.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (back.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										back.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Menu Select (OK)")) {
						// The ok box stands for the function named Menu Select (OK); the saved
						// FunctionName is that full string.
						ok.setVisibility(CheckBox.VISIBLE);
						ok.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								ok.setChecked(true);
							}
						}
						ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (ok.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										ok.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Cursor Up")) {
						// The four cursor directions each have a box, matched by the names Cursor
						// Up, Cursor Down, Cursor Left and Cursor Right.
						crossup.setVisibility(CheckBox.VISIBLE);
						crossup.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								crossup.setChecked(true);
							}
						}
						crossup.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (crossup.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										crossup.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Cursor Down")) {
						crossdown.setVisibility(CheckBox.VISIBLE);
						crossdown.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								crossdown.setChecked(true);
							}
						}
						crossdown.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (crossdown.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										crossdown.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Cursor Left")) {
						crossleft.setVisibility(CheckBox.VISIBLE);
						crossleft.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								crossleft.setChecked(true);
							}
						}
						crossleft.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (crossleft.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										crossleft.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Cursor Right")) {
						// Cursor Right is the last name in the TV and STB chain; any other
						// function of the device passes through every test without a box.
						crossright.setVisibility(CheckBox.VISIBLE);
						crossright.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								crossright.setChecked(true);
							}
						}
						crossright.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (crossright.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										crossright.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					}
				}
			} else if (DeviceTypeName.equals("Audio")
					|| DeviceTypeName.equals("DVD")) {
				// Audio and DVD share the dvd panel, which adds transport boxes but has no Input,
				// Channel or Home boxes.
				LinearLayout linear = (LinearLayout) findViewById(R.id.dvd);
				linear.setVisibility(View.VISIBLE);
				findViewById(R.id.tvcomplex).setVisibility(View.GONE);
				findViewById(R.id.projector).setVisibility(View.GONE);
				final CheckBox volumeadd = (CheckBox) linear
						.findViewById(R.id.volumeadd);
				final CheckBox volumereduce = (CheckBox) linear
						.findViewById(R.id.volumereduce);
				final CheckBox power = (CheckBox) linear
						.findViewById(R.id.power);
				final CheckBox menu = (CheckBox) linear
						.findViewById(R.id.menu);
				final CheckBox mute = (CheckBox) linear
						.findViewById(R.id.mute);
				final CheckBox last = (CheckBox) linear
						.findViewById(R.id.last);
				final CheckBox back = (CheckBox) linear
						.findViewById(R.id.back);
				final CheckBox ok = (CheckBox) linear.findViewById(R.id.ok);
				final CheckBox crossup = (CheckBox) linear
						.findViewById(R.id.crossup);
				final CheckBox crossdown = (CheckBox) linear
						.findViewById(R.id.crossdown);
				final CheckBox crossleft = (CheckBox) linear
						.findViewById(R.id.crossleft);
				final CheckBox crossright = (CheckBox) linear
						.findViewById(R.id.crossright);
				final CheckBox rewind = (CheckBox) linear
						.findViewById(R.id.rewind);
				final CheckBox playpause = (CheckBox) linear
						.findViewById(R.id.playpause);
				final CheckBox fastforward = (CheckBox) linear
						.findViewById(R.id.fastforward);
				final CheckBox skipreverse = (CheckBox) linear
						.findViewById(R.id.skipreverse);
				final CheckBox stop = (CheckBox) linear
						.findViewById(R.id.stop);
				final CheckBox skipforward = (CheckBox) linear
						.findViewById(R.id.skipforward);
				// Everything in the dvd panel starts hidden, the same way as in the TV panel, so
				// boxes from a device shown earlier do not linger.
				volumeadd.setVisibility(CheckBox.GONE);
				volumereduce.setVisibility(CheckBox.GONE);
				power.setVisibility(CheckBox.GONE);
				menu.setVisibility(CheckBox.GONE);
				mute.setVisibility(CheckBox.GONE);
				last.setVisibility(CheckBox.GONE);
				back.setVisibility(CheckBox.GONE);
				ok.setVisibility(CheckBox.GONE);
				crossup.setVisibility(CheckBox.GONE);
				crossdown.setVisibility(CheckBox.GONE);
				crossleft.setVisibility(CheckBox.GONE);
				crossright.setVisibility(CheckBox.GONE);
				rewind.setVisibility(CheckBox.GONE);
				playpause.setVisibility(CheckBox.GONE);
				fastforward.setVisibility(CheckBox.GONE);
				skipreverse.setVisibility(CheckBox.GONE);
				stop.setVisibility(CheckBox.GONE);
				skipforward.setVisibility(CheckBox.GONE);
				// Same loop as the TV branch, over this device's functions, with six transport
				// names added to the chain.
				for (int i = 0; i < device1.KeyFunctions.size(); i++) {
					final IRFunction function = device1.KeyFunctions.get(i);
					// Shared functions work as in the TV panel, but these boxes are the dvd
					// panel's own copies, found inside linear.
					if (function.Name.equals("Volume +")) {
						volumeadd.setVisibility(CheckBox.VISIBLE);
						volumeadd.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								volumeadd.setChecked(true);
							}
						}
						volumeadd.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (volumeadd.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										volumeadd.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Volume -")) {
						volumereduce.setVisibility(CheckBox.VISIBLE);
						volumereduce.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								volumereduce.setChecked(true);
							}
						}
						volumereduce.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (volumereduce.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										volumereduce.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Power")) {
						// Power here writes to the same buttonFunction list, so a DVD's Power and
						// a TV's Power chosen in one session take two slots.
						power.setVisibility(CheckBox.VISIBLE);
						power.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								power.setChecked(true);
							}
						}
						power.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (power.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										power.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Menu")) {
						menu.setVisibility(CheckBox.VISIBLE);
						menu.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								menu.setChecked(true);
							}
						}
						menu.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (menu.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										menu.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Mute")) {
						// The dvd panel's Mute box, matched by the same key, for example "7Mute"
						// for device 7.
						mute.setVisibility(CheckBox.VISIBLE);
						mute.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								mute.setChecked(true);
							}
						}
						mute.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (mute.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										mute.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Last")) {
						last.setVisibility(CheckBox.VISIBLE);
						last.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								last.setChecked(true);
							}
						}
						last.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (last.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										last.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Back")) {
						back.setVisibility(CheckBox.VISIBLE);
						back.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								back.setChecked(true);
							}
						}
						back.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (back.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										back.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Menu Select (OK)")) {
						// Menu Select (OK) maps to this panel's ok box, found inside the dvd
						// LinearLayout.
						ok.setVisibility(CheckBox.VISIBLE);
						ok.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								ok.setChecked(true);
							}
						}
						ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (ok.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										ok.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Cursor Up")) {
						crossup.setVisibility(CheckBox.VISIBLE);
						crossup.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								crossup.setChecked(true);
							}
						}
						crossup.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (crossup.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										crossup.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Cursor Down")) {
						crossdown.setVisibility(CheckBox.VISIBLE);
						crossdown.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								crossdown.setChecked(true);
							}
						}
						crossdown.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (crossdown.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										crossdown.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Cursor Left")) {
						crossleft.setVisibility(CheckBox.VISIBLE);
						crossleft.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								crossleft.setChecked(true);
							}
						}
						crossleft.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (crossleft.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										crossleft.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Cursor Right")) {
						crossright.setVisibility(CheckBox.VISIBLE);
						crossright.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								crossright.setChecked(true);
							}
						}
						crossright.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (crossright.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										crossright.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Rewind")) {
						// Rewind is the first transport function; these six names are matched only
						// in this branch.
						rewind.setVisibility(CheckBox.VISIBLE);
						rewind.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								rewind.setChecked(true);
							}
						}
						rewind.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (rewind.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										rewind.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Play/Pause")) {
						// The match needs the exact name Play/Pause, slash included.
						playpause.setVisibility(CheckBox.VISIBLE);
						playpause.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								playpause.setChecked(true);
							}
						}
						playpause.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (playpause.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										playpause.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Fast Forward")) {
						// Fast Forward is matched by its full two-word name, with the space.
						fastforward.setVisibility(CheckBox.VISIBLE);
						fastforward.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								fastforward.setChecked(true);
							}
						}
						fastforward.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (fastforward.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										fastforward.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Skip Reverse")) {
						// Skip Reverse and Skip Forward are separate boxes with separate names and
						// keys.
						skipreverse.setVisibility(CheckBox.VISIBLE);
						skipreverse.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								skipreverse.setChecked(true);
							}
						}
						skipreverse.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (skipreverse.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										skipreverse.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Stop")) {
						// Stop gets its own box in the transport group of this panel.
						stop.setVisibility(CheckBox.VISIBLE);
						stop.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								stop.setChecked(true);
							}
						}
						stop.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (stop.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										stop.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Skip Forward")) {
						// Skip Forward is the last name in the Audio/DVD chain; later function
						// names get no box.
						skipforward.setVisibility(CheckBox.VISIBLE);
						skipforward.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								skipforward.setChecked(true);
							}
						}
						skipforward.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								// Transport, navigation and every other box share the one
								// five-entry budget across all devices chosen in this session.
								if (skipforward.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										skipforward.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					}
				}
			} else if (DeviceTypeName.equals("Projector")) {
				// The projector panel has no Mute, Back, Channel, Home or transport boxes, but
				// adds Blackscreen, Auto Adjust, Screen Size and Keystone.
				LinearLayout linear = (LinearLayout) findViewById(R.id.projector);
				findViewById(R.id.tvcomplex).setVisibility(View.GONE);
				findViewById(R.id.dvd).setVisibility(View.GONE);
				linear.setVisibility(View.VISIBLE);
				final CheckBox volumeadd = (CheckBox) linear
						.findViewById(R.id.volumeadd);
				final CheckBox volumereduce = (CheckBox) linear
						.findViewById(R.id.volumereduce);
				final CheckBox power = (CheckBox) linear
						.findViewById(R.id.power);
				final CheckBox input = (CheckBox) linear
						.findViewById(R.id.input);
				final CheckBox menu = (CheckBox) linear
						.findViewById(R.id.menu);
				final CheckBox last = (CheckBox) linear
						.findViewById(R.id.last);
				final CheckBox ok = (CheckBox) linear.findViewById(R.id.ok);
				final CheckBox crossup = (CheckBox) linear
						.findViewById(R.id.crossup);
				final CheckBox crossdown = (CheckBox) linear
						.findViewById(R.id.crossdown);
				final CheckBox crossleft = (CheckBox) linear
						.findViewById(R.id.crossleft);
				final CheckBox crossright = (CheckBox) linear
						.findViewById(R.id.crossright);
				final CheckBox blackscreen = (CheckBox) linear
						.findViewById(R.id.blackscreen);
				final CheckBox autoadjust = (CheckBox) linear
						.findViewById(R.id.autoadjust);
				final CheckBox screensize = (CheckBox) linear
						.findViewById(R.id.screensize);
				final CheckBox keystone = (CheckBox) linear
						.findViewById(R.id.keystone);
				// All fifteen projector boxes start hidden and are shown one by one from the
				// device's function list.
				volumeadd.setVisibility(CheckBox.GONE);
				volumereduce.setVisibility(CheckBox.GONE);
				power.setVisibility(CheckBox.GONE);
				input.setVisibility(CheckBox.GONE);
				menu.setVisibility(CheckBox.GONE);
				last.setVisibility(CheckBox.GONE);
				ok.setVisibility(CheckBox.GONE);
				crossup.setVisibility(CheckBox.GONE);
				crossdown.setVisibility(CheckBox.GONE);
				crossleft.setVisibility(CheckBox.GONE);
				crossright.setVisibility(CheckBox.GONE);
				blackscreen.setVisibility(CheckBox.GONE);
				autoadjust.setVisibility(CheckBox.GONE);
				screensize.setVisibility(CheckBox.GONE);
				keystone.setVisibility(CheckBox.GONE);
				// Same loop as the other branches, with four projector-only names at the end of
				// the chain.
				for (int i = 0; i < device1.KeyFunctions.size(); i++) {
					final IRFunction function = device1.KeyFunctions.get(i);
					if (function.Name.equals("Volume +")) {
						volumeadd.setVisibility(CheckBox.VISIBLE);
						volumeadd.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								volumeadd.setChecked(true);
							}
						}
						volumeadd.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (volumeadd.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										volumeadd.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Volume -")) {
						volumereduce.setVisibility(CheckBox.VISIBLE);
						volumereduce.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								volumereduce.setChecked(true);
							}
						}
						volumereduce.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (volumereduce.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										volumereduce.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Power")) {
						power.setVisibility(CheckBox.VISIBLE);
						power.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								power.setChecked(true);
							}
						}
						power.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (power.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										power.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Input")) {
						// The projector panel's own Input box, separate from the one in tvcomplex.
						input.setVisibility(CheckBox.VISIBLE);
						input.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								input.setChecked(true);
							}
						}
						input.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (input.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										input.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Menu")) {
						menu.setVisibility(CheckBox.VISIBLE);
						menu.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								menu.setChecked(true);
							}
						}
						menu.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (menu.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										menu.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Last")) {
						// Last works here as in the other panels, keyed for example as "21Last"
						// for device 21.
						last.setVisibility(CheckBox.VISIBLE);
						last.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								last.setChecked(true);
							}
						}
						last.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (last.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										last.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Menu Select (OK)")) {
						// Menu Select (OK) maps to the projector panel's ok box.
						ok.setVisibility(CheckBox.VISIBLE);
						ok.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								ok.setChecked(true);
							}
						}
						ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (ok.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										ok.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Cursor Up")) {
						crossup.setVisibility(CheckBox.VISIBLE);
						crossup.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								crossup.setChecked(true);
							}
						}
						crossup.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (crossup.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										crossup.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Cursor Down")) {
						crossdown.setVisibility(CheckBox.VISIBLE);
						crossdown.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								crossdown.setChecked(true);
							}
						}
						crossdown.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (crossdown.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										crossdown.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Cursor Left")) {
						crossleft.setVisibility(CheckBox.VISIBLE);
						crossleft.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								crossleft.setChecked(true);
							}
						}
						crossleft.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (crossleft.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										crossleft.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Cursor Right")) {
						crossright.setVisibility(CheckBox.VISIBLE);
						crossright.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								crossright.setChecked(true);
							}
						}
						crossright.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (crossright.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										crossright.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Blackscreen")) {
						// Blackscreen is matched as one word, exactly as written.
						blackscreen.setVisibility(CheckBox.VISIBLE);
						blackscreen.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								blackscreen.setChecked(true);
							}
						}
						blackscreen.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (blackscreen.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										blackscreen.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Auto Adjust")) {
						// Auto Adjust is matched by its full two-word name.
						autoadjust.setVisibility(CheckBox.VISIBLE);
						autoadjust.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								autoadjust.setChecked(true);
							}
						}
						autoadjust.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (autoadjust.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										autoadjust.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Screen Size")) {
						// Screen Size is matched by its full two-word name.
						screensize.setVisibility(CheckBox.VISIBLE);
						screensize.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								screensize.setChecked(true);
							}
						}
						screensize.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								if (screensize.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										screensize.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					} else if (function.Name.equals("Keystone")) {
						// Keystone is the last name in the projector chain.
						keystone.setVisibility(CheckBox.VISIBLE);
						keystone.setChecked(false);
						for (int j = 0; j < buttonFunction.size(); j++) {
							String temp = buttonFunction.get(j).DeviceId
									+ buttonFunction.get(j).FunctionName;
							if (temp.equals(deviceID + function.Name)) {
								keystone.setChecked(true);
							}
						}
						keystone.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								final ButtonFunction temp = new ButtonFunction(
										deviceID, function.Id, function.Name);
								// Full cycle for projector 21: ticking Keystone appends (21, its
								// function id, "Keystone") if fewer than five entries exist;
								// unticking removes the entry keyed "21Keystone".
								if (keystone.isChecked()) {
									if (buttonFunction.size() < 5) {
										buttonFunction.add(temp);
									} else {
										Toast.makeText(getBaseContext(),
												"最多选择五个按钮",
												Toast.LENGTH_SHORT).show();
										keystone.setChecked(false);
									}
								} else {
									for (int j = 0; j < buttonFunction.size(); j++) {
										String temp1 = buttonFunction.get(j).DeviceId
												+ buttonFunction.get(j).FunctionName;
										if (temp1
												.equals(deviceID + function.Name)) {
											buttonFunction.remove(j);
										}
									}
								}
							}
						});
					}
				}
			}

		}
	}

}
