/*
 * Lets the user pick several stored remote-control devices, both regular and air-conditioner ones,
 * and delete them. onCreate loads the encryption key, builds an IRActionManager, fills _devices
 * with a parallel choosed array, and wires the action bar's back and select-all controls and a
 * one-item bottom delete menu. Confirming the delete dialog runs deleteDevice on a new thread: it
 * removes each chosen device through the setup service, stores a corrected "selected" index in the
 * "selectedRC" preferences, and then closes the activity. The command manager runs between
 * onResume and onPause.
 */
package com.sample;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalor.hmcttheme5.HmctActionBar;
import com.bradalor.hmcttheme5.HmctAlertDialog;
import com.bradalor.hmcttheme5.HmctBottomLayout;
import com.bradalor.hmcttheme5.MenuItem;
import com.bradalor.hmcttheme5.VisionUtils;
import com.bradalor.ms.fly2tv.R;
import com.uei.control.AirConDevice;
import com.uei.control.Device;
import com.uei.control.IDevice;
import com.uei.encryption.algorythm.Scrambler;
import com.uei.encryption.helpers.CallerHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class DeleteList extends Activity {
	Context mContext = null;
	ListView mListView = null;
	int type = 0;
	private CallerHelper _authenticator = new CallerHelper();
	/**
	 * Filled by initEncryptionKey and turned into the auth string by getAuthKey; it stays null if
	 * the asset read fails.
	 */
	private byte[] _encryptionKey = null;
	String[] tempBrand = null;
	/**
	 * Indexed by list position in step with _devices and rebuilt by refreshDevice; every loop over
	 * _devices.size() relies on the two lengths matching.
	 */
	Boolean[] choosed = null;

	/**
	 * This singleton is replaced in onCreate by an instance built with the key; startCommandThread
	 * falls back to the singleton only if the field is null.
	 */
	private IRActionManager _commandManager = IRActionManager.getSingleton();

	private DeviceListAdapter _devicesAdapter = null;
	private ArrayList<IDevice> _devices = new ArrayList<IDevice>();
	private SharedPreferences.Editor mEditor;
	private SharedPreferences prefs;
	private TextView mSelectAll;
	private TextView mSelectedTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		VisionUtils.initVisionTheme(this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.deletelist);
		
		cab = new HmctActionBar(this);
		cab.setSelectMode(this, new ColorDrawable(0xff008fdd), this.getResources().getString(R.string.select_messages));
		mSelectedTitle = cab.getCustomTitle();
		mSelectAll = cab.getTextRight();
		mSelectAll.setText(this.getResources().getString(R.string.select_all));
		cab.getIconLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		initEncryptionKey();
		// Needs the key, so it must come after initEncryptionKey.
		_commandManager = new IRActionManager(_encryptionKey);
		mListView = (ListView) findViewById(R.id.listview);
		// Runs before the adapter is built, so choosed exists before getView reads it.
		refreshDevice();
		// Holds the "selected" index and custom device names keyed by the device id as a string;
		// it must be assigned before the list draws, because getView reads it.
		prefs = getSharedPreferences("selectedRC", Activity.MODE_PRIVATE);
		mEditor = prefs.edit();
		_devicesAdapter = new DeviceListAdapter(this, R.layout.delete_item, _devices);
		mListView.setAdapter(_devicesAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				// Toggles the row's checkbox and mirrors the result into choosed, so a recycled
				// row shows the right state when getView runs again.
				CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
				checkbox.setChecked(!checkbox.isChecked());
				choosed[position] = checkbox.isChecked();
				
				setChoosedCount();
			}
		});
		
		cab.getTextRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping single rows never changes flag, so this control only toggles between
				// select all and clear all based on its own last use.
				if(flag ==0){
					for (int i = 0; i < _devices.size(); i++) {
						choosed[i] = true;
					}
					_devicesAdapter.notifyDataSetChanged();
					mSelectAll.setText(DeleteList.this.getResources().getString(R.string.clear_all));
					setChoosedCount();
					flag = 1;
					
				}else{
					for (int i = 0; i < _devices.size(); i++) {
						choosed[i] = false;
					}
					_devicesAdapter.notifyDataSetChanged();
					mSelectAll.setText(DeleteList.this.getResources().getString(R.string.select_all));
					setChoosedCount();
					flag = 0;
				}
			}
		});

		HmctBottomLayout softBar = (HmctBottomLayout) findViewById(R.id.softButton);
		ArrayList<MenuItem> menuData = new ArrayList<MenuItem>();
		menuData.add(new MenuItem(this.getResources().getString(R.string.delete), this.getResources().getDrawable(R.drawable.bottom_delete), 1));
		softBar.setMenu(menuData, 1, new com.bradalor.hmcttheme5.HmctBottomLayout.OnMenuItemClickListener() {
			@Override
			public void OnMenuItemClick(MenuItem item) {
						// Item 1 is the only menu entry; with nothing chosen the tap does nothing.
						if (item.id == 1 && getChoosedCount()>0){
								HmctAlertDialog.Builder alertBuilder = new HmctAlertDialog.Builder(DeleteList.this)
															.setTitle(R.string.delete)
															.setMessage("删除"+getChoosedCount()+"个遥控器？")
															.setNegativeButton(android.R.string.cancel, null)
															.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int which) {
																// The dialog cannot be cancelled. The worker thread
																// deletes, dismisses the dialog and finishes the
																// activity, so the list is never redrawn after a
																// delete.
																final ProgressDialog pd = new ProgressDialog(DeleteList.this);
																pd.setMessage(getString(R.string.deleting));
																pd.setCancelable(false);
																pd.show();
																new Thread() {
																	@Override
																	public void run() {
																		super.run();
																		deleteDevice();
																		pd.dismiss();
																		finish();
																	}
																}.start();
															}
														});
								HmctAlertDialog alert = alertBuilder.create();
								alert.show();
					}
				}
			});	
	}
	
	/**
	 * Recounts by scanning choosed. For 3 chosen rows the title becomes the rc_delect_selected
	 * string, then "3", then the rc_delect_ge string; for 0 it falls back to the prompt.
	 */
	private void setChoosedCount(){
		int count =0;
		for (int i = 0; i < _devices.size(); i++)
			if (choosed[i] == true)
			{
				count ++;
			}
		if (count ==0){
			mSelectedTitle.setText(this.getResources().getString(R.string.select_messages));
		}else{
			mSelectedTitle.setText(this.getResources().getString(R.string.rc_delect_selected)+count+this.getResources().getString(R.string.rc_delect_ge));
		}
	}
	/**
	 * Same count, returned for gating the delete and for the dialog message.
	 */
	private int getChoosedCount(){
		int count =0;
		for (int i = 0; i < _devices.size(); i++)
			if (choosed[i] == true)
			{
				count ++;
			}
		return count;
	}
	
	/**
	 * Moves the saved index so that it still points at the same device after the list shrinks. For
	 * example, selected 4 with rows 1 and 3 chosen decrements 4 to 3 to 2, and 2 is saved; if row
	 * 4 itself is chosen, 0 is saved. Any exception stops the remaining removals and skips saving
	 * the index.
	 */
	private void deleteDevice() {
		try {
			int selected = prefs.getInt("selected", 0);
			int temp = selected;
			for (int i = 0; i < _devices.size(); i++)
				if (choosed[i] == true) {									
					if (temp == i) {
						selected = 0;
					} else if (temp > i) {
						selected--;
					}
					// The adapter shares _devices, so position i here is the same device as
					// choosed[i].
					IDevice d = _devicesAdapter.getItem(i);					
					QuicksetSampleApplication.getSetup().removeDevice(
							QuicksetSampleApplication.getSession(), getAuthKey(), d.getId());	
				} 
		if (choosed[temp] == true) {
				mEditor.putInt("selected", 0).apply();
			} else {
				mEditor.putInt("selected", selected).apply();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Regular devices come first and air-conditioner devices second, and list positions follow
	 * that order. If a RemoteException is thrown by either fetch, _devices keeps its previous
	 * contents, yet choosed is still rebuilt to its size with every entry false.
	 */
	private void refreshDevice() {

		Device[] devices;
		AirConDevice[] ACdevices;
		try {
			devices = QuicksetSampleApplication.getControl().getDevices();
			ACdevices = QuicksetSampleApplication.getControl().getAirConDevices();
			_devices.clear();
			if (devices != null) {
				_devices.addAll(Arrays.asList(devices));
			}
			if (ACdevices != null) {
				_devices.addAll(Arrays.asList(ACdevices));
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Boxed Booleans start as null, so each is set to false before any comparison unboxes it.
		choosed = new Boolean[_devices.size()];
		for (int i = 0; i < _devices.size(); i++) {
			choosed[i] = false;
		}
	}

	private class DeviceListAdapter extends ArrayAdapter<IDevice> {
		private ArrayList<IDevice> _items = new ArrayList<IDevice>();

		public DeviceListAdapter(Context context, int textViewResourceId, ArrayList<IDevice> items) {
			super(context, textViewResourceId, items);
			_items = items;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.delete_item, null);
			}
			IDevice d = _items.get(position);

			if (d != null) {
				TextView tt = (TextView) v.findViewById(R.id.txtDeviceName);
				if (tt != null) {
					// A name saved under the device id wins over the device's own name.
					String name = prefs.getString("" + d.getId(), d.getName());
					tt.setText(name);
				}

				final CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
				// Set on every call because rows are reused for other positions.
				checkBox.setChecked(choosed[position]);

			}
			return v;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		stopCommandThread();
	}

	@Override
	protected void onResume() {
		super.onResume();

		startCommandThread();
	}

	/**
	 * 0 means the next tap on the header text selects all, and 1 means it clears all.
	 */
	private int flag = 0;
	HmctActionBar cab;

	private void startCommandThread() {
		if (null == _commandManager) {
			_commandManager = IRActionManager.getSingleton();
		}
		_commandManager.startManager();
	}

	private void stopCommandThread() {
		_commandManager.stopManager();
	}

	/**
	 * The Base64 encrypted form of the key, passed to removeDevice with each removal.
	 */
	private String getAuthKey() {
		return _authenticator.getEncryptedStringBase64(_encryptionKey);
	}

	private void initEncryptionKey() {
		try {
			InputStream is = getAssets().open("publickey");
			// The buffer is sized from available() before one read into it; the bytes are then
			// passed through Scrambler.vencr to get the key.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();

			_encryptionKey = Scrambler.vencr(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
