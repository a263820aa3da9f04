/*
 * Lets the user choose which remote-control device a home-screen widget drives. On each resume,
 * after one second, regular and air-conditioner devices from the control are gathered into one
 * shared list and shown by name, with any saved name override from the "selectedRC" preferences.
 * Tapping a row, or coming back from the add-device flow with at least one device, saves the
 * chosen index as "widgetselected", starts RCWidgetService with the widget id, broadcasts
 * "com.uei.control.selectfinish" and finishes. The IR action manager runs only between onResume
 * and onPause.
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
import com.uei.control.AirConDevice;
import com.uei.control.Device;
import com.uei.control.IDevice;
import com.uei.encryption.algorythm.Scrambler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class RemoteControlListWidget extends Activity {

    Context mContext = null;
    ListView mListView = null;
    String widgetId;
    int type = 0;
    /**
     * Stays null if the asset cannot be read.
     */
    private byte[] _encryptionKey = null;
    String [] brands = null;
    String [] tempBrand = null;
    private IRActionManager _commandManager = IRActionManager.getSingleton();
    /**
     * The adapter wraps this same list, so list positions and row positions match and the click
     * handler can index it directly.
     */
    private ArrayList<IDevice> _devices = new ArrayList<IDevice>();
    private DeviceListAdapter _devicesAdapter = null;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences prefs;
    private ImageButton add;
    private LinearLayout addlayout;
    /**
     * Set only by the add button, so the next onResume after the add flow auto-selects the first
     * device.
     */
    private boolean pairing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VisionUtils.initVisionTheme(this);
        super.onCreate(savedInstanceState);
        // The key must exist before the manager is built on the next line.
        initEncryptionKey();
        _commandManager = new IRActionManager(_encryptionKey);
        setContentView(R.layout.remoutecontrollist_list);
        HmctActionBar cab = new HmctActionBar(this);
        mContext = this.getBaseContext();
        cab.setNormalModeWithBack(this, new ColorDrawable(0xFF008FDD),
                getResources().getString(R.string.rc_list));
        mListView = (ListView) findViewById(R.id.listview);
        addlayout = (LinearLayout) findViewById(R.id.addlayout);
        add = (ImageButton) findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pairing = true;
                startActivity(new Intent(getBaseContext(), DeviceType.class));
            }
        });
        prefs = getSharedPreferences("selectedRC", Context.MODE_PRIVATE);
        mEditor = prefs.edit();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The saved index is a position in the combined list, with regular devices before
                // air-con devices; e.g. 2 regular devices and 1 air-con device give the air-con
                // device index 2.
                mEditor.putInt("widgetselected", position).apply();
                Intent intent = new Intent(mContext, RCWidgetService.class);
                intent.putExtra("WidgetID",widgetId);
                startService(intent);
                // The display name comes from preferences keyed by the device id as a string,
                // falling back to the device's own name; id 7 looks up the key "7".
                String name = prefs.getString("" + _devices.get(position).getId(), _devices.get(position).getName());
                Intent mBroadCast = new Intent("com.uei.control.selectfinish");
                mBroadCast.putExtra("id",widgetId);
                mBroadCast.putExtra("type",_devices.get(position).getDeviceTypeName());
                mBroadCast.putExtra("switchmode",0);
                mBroadCast.putExtra("iscallback",false);
                mBroadCast.putExtra("name", name);
                mContext.sendBroadcast(mBroadCast);
                finish();
            }
        });
    }

    /**
     * Posted with a one-second delay from each onResume; each run reloads the devices and builds a
     * fresh adapter over the same list.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            refreshDevice();
            _devicesAdapter = new DeviceListAdapter(getBaseContext(), R.layout.device_item, _devices);
            // An empty list shows the add layout instead of leaving a blank screen.
            if (_devices.size() == 0){
                addlayout.setVisibility(View.VISIBLE);
            }else{
                addlayout.setVisibility(View.GONE);
            }
            mListView.setAdapter(_devicesAdapter);
        }
    };

    /**
     * Both fetches run before the clear, so an exception from either leaves the previous contents
     * in place.
     */
    private void refreshDevice(){
        try {
            Device[] devices = QuicksetSampleApplication.getControl().getDevices();
            AirConDevice[] ACdevices = QuicksetSampleApplication.getControl().getAirConDevices();
            _devices.clear();
            if (devices != null) {
                _devices.addAll(Arrays.asList(devices));
            }
            if (ACdevices != null) {
                _devices.addAll(Arrays.asList(ACdevices));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        stopCommandThread();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // After pairing, the first device (index 0) is bound automatically, exactly as if its row
        // had been tapped.
        if(pairing){
            refreshDevice();
            if(_devices.size()>0){
                mEditor.putInt("widgetselected", 0).apply();
                Intent intent = new Intent(mContext, RCWidgetService.class);
                intent.putExtra("WidgetID",widgetId);
                startService(intent);
                // The broadcast is built the same way as in the row click handler, with the same
                // name fallback.
                String name = prefs.getString("" + _devices.get(0).getId(), _devices.get(0).getName());
                Intent mBroadCast = new Intent("com.uei.control.selectfinish");
                mBroadCast.putExtra("id",widgetId);
                mBroadCast.putExtra("type",_devices.get(0).getDeviceTypeName());
                mBroadCast.putExtra("switchmode",0);
                mBroadCast.putExtra("iscallback",false);
                mBroadCast.putExtra("name", name);
                mContext.sendBroadcast(mBroadCast);
                finish();
            }
        }
        startCommandThread();

        Intent mIntent = getIntent();
        if (null != mIntent) {
            // Read after the pairing branch, so that branch sends the id saved by an earlier
            // resume.
            widgetId = mIntent.getExtras().getString("WidgetID");
        }
        mListView.postDelayed(mRunnable,1000);

    }

    private void startCommandThread()
    {
        // Falls back to the singleton if no manager has been created yet.
        if (null == _commandManager)
            _commandManager = IRActionManager.getSingleton();
        _commandManager.startManager();

    }

    private void stopCommandThread()
    {
        _commandManager.stopManager();
    }

    private void initEncryptionKey(){
        try{
            InputStream stream = getAssets().open("publickey");

            // The buffer size comes from available(), and the whole asset is read in one call.
            int size = stream.available();
            byte[] buffer = new byte[size];

            stream.read(buffer);
            stream.close();

            // The manager gets the Scrambler output of the asset bytes, not the raw bytes.
            _encryptionKey = Scrambler.vencr(buffer);

        }catch (IOException e){
            e.printStackTrace();
        }
    }

    private class DeviceListAdapter extends ArrayAdapter<IDevice>{

        private ArrayList<IDevice> _items = new ArrayList<IDevice>();

        public DeviceListAdapter(Context context, int textViewResourceId, ArrayList<IDevice> items){
            super(context, textViewResourceId, items);
            this._items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // Recycled row views are reused, and only new ones are inflated from brand_item.
            View v = convertView;
            if (v == null){
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.brand_item, parent, false);
            }
            IDevice d = _items.get(position);
            if (d != null){
                TextView tt = (TextView) v.findViewById(R.id.brandName);
                if (tt != null){
                    // Rows use the same preference-based name override as the selection broadcast.
                    String name = prefs.getString("" + d.getId(), d.getName());
                    tt.setText(name);
                }
            }
            return v;
        }
    }
}
