/*
 * Lets the user choose a TV or set-top box from the control service's devices, or pair a new one,
 * and hands that choice to RCWidgetService and to a broadcast, then closes. On each resume the
 * command manager starts, the widget id is read from the launching intent, and the list is filled
 * one second later by mRunnable. A row click stores the position under "widgetselected" in the
 * "selectedRC" preferences, starts the service with the widget id and device id, sends a broadcast
 * that includes the display name, and finishes. After the add button's pairing screen returns,
 * onResume picks the first device automatically by the same steps, and onPause stops the command
 * manager.
 */
package com.sample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalor.hmcttheme5.HmctActionBar;
import com.bradalor.hmcttheme5.VisionUtils;
import com.bradalor.ms.fly2tv.R;
import com.uei.control.Device;
import com.uei.control.IDevice;
import com.uei.encryption.algorythm.Scrambler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SimpleRCListWidget extends Activity {

	Context mContext = null;

	ListView mListView = null;
	int type = 0;
	/**
	 * Holds the key bytes loaded from the "publickey" asset and passed through Scrambler in
	 * onCreate; it stays null if the asset cannot be read, and is then passed to IRActionManager
	 * as null.
	 */
	private byte[] _encryptionKey = null;
	String[] brands = null;
	private LinearLayout addlayout;
	private ImageButton add;
	String[] tempBrand = null;

	/**
	 * Starts as the shared singleton but is replaced in onCreate by a manager built from the key,
	 * so the singleton is used again only if this field is null when startCommandThread runs.
	 */
	private IRActionManager _commandManager = IRActionManager.getSingleton();

	private SharedPreferences prefs;
	private SharedPreferences.Editor mEditor;

	/**
	 * Only TV and STB devices are kept here; the adapter is built on this same list, so a list row
	 * position indexes it directly.
	 */
	private ArrayList<IDevice> _devices = new ArrayList<IDevice>();
	private DeviceListAdapter _devicesAdapter = null;

	private boolean pairing = false;

	/**
	 * Taken from the launching intent's "WidgetID" extra in onResume and forwarded to both
	 * RCWidgetService and the broadcast.
	 */
	String widgetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// set theme first
		VisionUtils.initVisionTheme(this);

		super.onCreate(savedInstanceState);
		// Load encryption key
		this.initEncryptionKey();
		// Create command manager
		this._commandManager = new IRActionManager(this._encryptionKey);
		setContentView(R.layout.remoutecontrollist_list);
	
		HmctActionBar cab = new HmctActionBar(this);
		mContext = this.getBaseContext();
		cab.setNormalModeWithBack(this,
				new ColorDrawable(0xFF008FDD),
				getResources().getString(R.string.rc_list));
		
		mListView = (ListView) this.findViewById(R.id.listview);
		addlayout = (LinearLayout) this.findViewById(R.id.addlayout);
		add = (ImageButton)this.findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				pairing = true;
				Intent pairIntent = new Intent(getBaseContext(),DeviceType.class);
				SimpleRCListWidget.this.startActivity(pairIntent);
			}});
		prefs = this.getSharedPreferences(
				"selectedRC", Context.MODE_PRIVATE);
		mEditor = prefs.edit();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView adpaterView, View view, int position, long id) {
	                //do something when user click item

					mEditor.putInt("widgetselected", position).apply();
					// The row position indexes _devices directly because the adapter wraps that
					// list; the service receives the widget id and the chosen device's id.
					Intent intent = new Intent(mContext, RCWidgetService.class);
					intent.putExtra("WidgetID",widgetId);
					intent.putExtra("simpledeviceid",_devices.get(position).getId());
					startService(intent);

					// A name saved in preferences under the device id as a string, such as key "7"
					// for id 7, overrides the device's own name; DeviceListAdapter.getView does
					// the same lookup.
					String name = prefs.getString(_devices.get(position).getId() + "",
							_devices.get(position).getName());
					Intent mBroadCast = new Intent("com.uei.control.selectfinish");
					mBroadCast.putExtra("id", widgetId);

					mBroadCast.putExtra("type", _devices.get(position).getDeviceTypeName());
					// Sent as 2 for a pick from the list, while the after-pairing path in onResume
					// sends 0 for the same broadcast.
					mBroadCast.putExtra("switchmode", 2);
					mBroadCast.putExtra("iscallback", false);
					mBroadCast.putExtra("name", name);
					mContext.sendBroadcast(mBroadCast);
					SimpleRCListWidget.this.finish();
	            }
	        });
	}

	/**
	 * Posted through the list view, so it runs on the UI thread; it re-reads devices, builds a new
	 * adapter each time, and shows the add layout only when no TV or STB is found.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			refreshDevice();
			_devicesAdapter = new DeviceListAdapter(
					SimpleRCListWidget.this.getBaseContext(),
					R.layout.device_item, _devices);
			if(_devices.size()==0){
				addlayout.setVisibility(View.VISIBLE);
			}else{
				addlayout.setVisibility(View.GONE);
			}
			mListView.setAdapter(_devicesAdapter);
		}
	};

	/**
	 * Fills _devices in place so adapters built on it see the same list; if getDevices throws,
	 * clear is never reached and the old contents stay.
	 */
	private void refreshDevice() {
		try {
			Device[] devices = QuicksetSampleApplication
					.getControl().getDevices();
			_devices.clear();
			for (int i = 0; i < devices.length; i++) {
				IDevice dev = devices[i];
				if (dev.getDeviceTypeName().equals("TV") ||
						dev.getDeviceTypeName().equals("STB")) {
					_devices.add(dev);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/************************************ lifecycle handlers **************************************/

	@Override
	protected void onPause() {
		super.onPause();
		// Stop command thread
		this.stopCommandThread();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set only by the add button: on return from pairing the device list is re-read and the
		// first TV or STB is selected without user input.
		if(pairing){
			refreshDevice();
			if(_devices.size() > 0){
				mEditor.putInt("widgetselected", 0).apply();
				Intent intent = new Intent(mContext, RCWidgetService.class);
				intent.putExtra("WidgetID", widgetId);
				intent.putExtra("simpledeviceid", _devices.get(0).getId());
				startService(intent);

				String name = prefs.getString(_devices.get(0).getId() + "",_devices.get(0).getName());
				Intent mBroadCast = new Intent(
						"com.uei.control.selectfinish");
				mBroadCast.putExtra("id", widgetId);
				mBroadCast.putExtra("type", _devices.get(0).getDeviceTypeName());
				mBroadCast.putExtra("switchmode", 0);
				mBroadCast.putExtra("iscallback", false);
				mBroadCast.putExtra("name", name);
				mContext.sendBroadcast(mBroadCast);
				SimpleRCListWidget.this.finish();
			}
		}

		// Start command thread
		this.startCommandThread();

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			widgetId = bundle.getString("WidgetID");
		}

		// The list is filled a second after resume, once the command manager has been started.
		mListView.postDelayed(mRunnable, 1000);

	}

	/**************************************** more handlers ***************************************/

	private void startCommandThread() {
		// Check if manager exists
		if (this._commandManager == null)
			this._commandManager = IRActionManager.getSingleton();
		this._commandManager.startManager();
	}

	private void stopCommandThread() {
		this._commandManager.stopManager();
	}

	/************************************* initialize handlers ************************************/

	// Initializes encryption key
	private void initEncryptionKey() {
		try {
			// Load public key
			InputStream keyIS = this.getAssets().open("publickey");
			// Read the key
			byte[] key_text = new byte[keyIS.available()];
			// The buffer is sized by available() and filled with a single read.
			keyIS.read(key_text);
			keyIS.close();

			// Scramble the loaded key
			this._encryptionKey = Scrambler.vencr(key_text);
		} catch (IOException err) {
			err.printStackTrace();
		}
	}

	/**
	 * Wraps the activity's _devices list itself, so a refreshDevice change is visible to it; rows
	 * are inflated from the brand_item layout and show the preference-overridden name.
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
				v = vi.inflate(R.layout.brand_item, parent, false);
			}
			IDevice d = this._items.get(position);
			if (d != null) {
				TextView tt = (TextView) v.findViewById(R.id.brandName);
				if (tt != null) {
					String name = prefs.getString(d.getId() + "",d.getName());
					tt.setText(name);
				}
			}
			return v;
		}
	}
}
