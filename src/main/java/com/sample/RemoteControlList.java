/*
 * Lists the remote-control devices reported by the control service, both ordinary and
 * air-conditioner devices, and lets the user pick, rename or delete one. Picking stores the list
 * position as selected in the selectedRC preferences and closes the screen. Renaming stores a
 * display name under the device id in those same preferences, and the adapter shows it in place of
 * the device's own name. Deleting asks the setup service to remove the device, using a key
 * scrambled from a bundled asset, and then shifts the stored selection to match. The command
 * manager runs only between onResume and onPause.
 */
package com.sample;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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

public class RemoteControlList extends Activity {
    Context mContext = null;
    ListView mListView = null;
    int type = 0;
    private byte[] _encryptionKey = null;
    String[] brands = null;
    String[] tempBrand = null;
    /**
     * onCreate replaces this with a manager built from the encryption key; startCommandThread
     * falls back to the singleton only if the field becomes null.
     */
    private IRActionManager _commandManager = IRActionManager.getSingleton();
    private SharedPreferences prefs;
    private SharedPreferences.Editor mEditor;
    /**
     * The adapter shares this same list object, so refreshDevice refills it in place and the rows
     * update after notifyDataSetChanged.
     */
    private ArrayList<IDevice> _devices = new ArrayList<IDevice>();
    private DeviceListAdapter _devicesAdapter = null;
    private CallerHelper _authenticator = new CallerHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VisionUtils.initVisionTheme(this);
        super.onCreate(savedInstanceState);
        // Must run before the manager is built, because its constructor takes the key; if the
        // asset cannot be read, the key stays null.
        initEncryptionKey();
        _commandManager = new IRActionManager(_encryptionKey);
        setContentView(R.layout.remoutecontrollist);
        HmctActionBar cab = new HmctActionBar(this);
        mContext = getBaseContext();
        cab.setNormalModeWithBack(this,
                new ColorDrawable(0xff008fdd), getResources().getString(R.string.rc_list));

        HmctBottomLayout bottomLayout = (HmctBottomLayout) findViewById(R.id.softButton);
        ArrayList<MenuItem> list = new ArrayList<MenuItem>();
        MenuItem rename = new MenuItem(getResources().getString(R.string.delete),
                getResources().getDrawable(R.drawable.bottom_delete), 1);
        list.add(rename);

        bottomLayout.setMenu(list, 1, new HmctBottomLayout.OnMenuItemClickListener() {
            @Override
            public void OnMenuItemClick(MenuItem item) {
                if (item.id == 1) {
                    // Opens the delete screen; when the user returns, onResume reloads the device
                    // list.
                    startActivity(new Intent(mContext, DeleteList.class));
                }
            }
        });
        // Filled before the adapter is created, so the first draw already has the devices.
        refreshDevice();
        mListView = (ListView)findViewById(R.id.listview);
        _devicesAdapter = new DeviceListAdapter(this, R.layout.device_item, this._devices);
        mListView.setAdapter(_devicesAdapter);
        prefs = getSharedPreferences("selectedRC", Activity.MODE_PRIVATE);
        mEditor = prefs.edit();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Stores the list position rather than the device id, so the saved choice depends
                // on the list order that refreshDevice produces.
                mEditor.putInt("selected", position).apply();
                finish();
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final int DeviceID = _devices.get(position).getId();
                // Uses the custom name saved for this device id as the dialog title, or an empty
                // title if none was saved.
                String Name = prefs.getString(DeviceID+"", "");
                HmctAlertDialog.Builder alertBuilder =  new HmctAlertDialog.Builder(RemoteControlList.this, VisionUtils.getHmctDialogTheme())
                        .setTitle(Name)
                        .setItems(new String[] {"删除", "重命名"},new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Item 0 deletes the device and any other item renames it.
                                        if (which == 0) {
                                            deleteDivice(position);
                                        } else {
                                            rename(position);
                                        }
                                    }
                                });

                HmctAlertDialog  alert = alertBuilder.create();
                alert.show();
                return true;
            }
        });
    }
    private void rename(final int position) {
        final int DeviceID = _devices.get(position).getId();
        View renameview = getLayoutInflater().inflate(R.layout.rc_rename, null);
        final EditText name = (EditText)renameview.findViewById(R.id.newname);
        String oldName = prefs.getString(DeviceID+"", "");
        // The old name is shown only as a hint, so the input field starts empty.
        name.setHint(oldName);
        HmctAlertDialog.Builder alertBuilder =  new HmctAlertDialog.Builder(RemoteControlList.this, VisionUtils.getHmctDialogTheme())
                .setTitle(R.string.bottom_rename).setView(renameview).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved under the device id key, which DeviceListAdapter.getView reads in
                        // place of the device's own name.
                        mEditor.putString(DeviceID + "", name.getText().toString()).apply();
                        _devicesAdapter.notifyDataSetChanged();
                    }
                });
        HmctAlertDialog  alert = alertBuilder.create();
        alert.show();
    }
    private void deleteDivice(final int position) {
        final int deleteId = _devices.get(position).getId();
        int selected = prefs.getInt("selected", 0);
        final int reselected;
        // Keeps the selection on the same device where possible. With selected at 3 and position 1
        // deleted, the selection becomes 2; deleting the selected device resets it to 0; a
        // selection below the deleted position stays as it is. The value is computed when the
        // dialog opens.
        if (selected == position) {
            reselected = 0;
        } else if (selected > position) {
            reselected = selected - 1;
        } else {
            reselected = selected;
        }
        HmctAlertDialog.Builder alertBuilder =  new HmctAlertDialog.Builder(RemoteControlList.this, VisionUtils.getHmctDialogTheme())
                .setTitle(R.string.delete).setMessage("确定删除该遥控器？")
                .setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The removal needs both the current session and the scrambled auth
                            // key; if it throws RemoteException, the selection is still updated
                            // and the list reloaded.
                            QuicksetSampleApplication.getSetup().removeDevice(
                                    QuicksetSampleApplication.getSession(), getAuthKey(), deleteId);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        mEditor.putInt("selected", reselected).apply();
                        refreshDevice();
                        _devicesAdapter.notifyDataSetChanged();
                    }
                });
        HmctAlertDialog  alert = alertBuilder.create();
        alert.show();
    }

    private void refreshDevice() {
        try {
            // Ordinary devices come first and air-conditioner devices after them, and stored
            // selections follow this order. The list is cleared only after both calls return, so a
            // RemoteException leaves the previous contents in place.
            Device devices[] = QuicksetSampleApplication.getControl().getDevices();
            AirConDevice ACdevices[] = QuicksetSampleApplication.getControl().getAirConDevices();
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

    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCommandThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager runs only while the screen is in the foreground, and the device list is
        // reloaded on every resume, including after returning from the delete screen.
        startCommandThread();
        refreshDevice();
        _devicesAdapter.notifyDataSetChanged();

    }

    private void startCommandThread() {
        if (_commandManager == null) {
            _commandManager = IRActionManager.getSingleton();
        }
        _commandManager.startManager();
    }

    private void stopCommandThread() {
        _commandManager.stopManager();
    }

    private void initEncryptionKey() {
        try {
            // Reads the whole asset into a buffer sized by available(), then scrambles it into the
            // key used both for the manager and for getAuthKey.
            InputStream open = getAssets().open("publickey");
            byte[] buffer = new byte[open.available()];
            open.read(buffer);
            open.close();
            _encryptionKey = Scrambler.vencr(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // this function gets the encrypted authentication key used to verify the caller with the uei control service
    private String getAuthKey()
    {
        return _authenticator.getEncryptedStringBase64(_encryptionKey);
    }
    private class DeviceListAdapter extends ArrayAdapter<IDevice> {
        private ArrayList<IDevice> _items = new ArrayList<IDevice>();

        public DeviceListAdapter(Context context, int textViewResourceId,
                                 ArrayList<IDevice> items) {
            super(context, textViewResourceId, items);
            this._items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) RemoteControlList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a new row on every call without reusing convertView. The text is the custom
            // name saved for the device id, or the device's own name if none was saved.
            View view = vi.inflate(R.layout.brand_item, parent, false);

            IDevice d = _items.get(position);
            if (d != null) {
                TextView tt = (TextView) view.findViewById(R.id.brandName);
                if (tt != null) {
                    String name = prefs.getString(d.getId()+"", d.getName());
                    tt.setText(name);
                }
            }
            return view;
        }
    }
}
