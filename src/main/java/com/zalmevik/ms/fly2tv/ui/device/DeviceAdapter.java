/*
 * Shows each discovered TV as a list row and turns its buttons into connect, disconnect or rename
 * actions. The device list is handed in through setmData, and each row is drawn by getView.
 * getView reuses row views through a Holder kept in the view tag and picks one of three looks by
 * comparing the row's device with the application's handling and current devices. The adapter
 * itself is the click listener for every row button, and each button's tag carries its row
 * position so onClick can find the device in the application's device list. After connecting or
 * disconnecting it posts status messages to DeviceScanActivity, which then reloads the list.
 */
package com.zalmevik.ms.fly2tv.ui.device;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Device.DeviceUtil;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.activity.ActivityChangeTVName;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.fly2tv.widget.ToastManager;

import java.util.HashMap;
import java.util.List;

public class DeviceAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = DeviceAdapter.class.getSimpleName()+"Tag";
    private Context mContext;
    /**
     * Set from outside; while it is null the list shows no rows, because getCount reports 0.
     */
    private List<HisenseDevice> mData;

    public DeviceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    public void setmData(List<HisenseDevice> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a fresh view has its child views looked up once and stored in a
        // Holder on its tag, and a reused view takes its Holder back from the tag.
        Holder mHolder;
        if (convertView == null) {
            mHolder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_device, null);
            mHolder.mDeviceImg = ((ImageView) convertView.findViewById(R.id.img_device));
            mHolder.mDeviceNameTxt = ((TextView) convertView.findViewById(R.id.txt_device_name));
            mHolder.mMofifyButton = ((Button) convertView.findViewById(R.id.btn_rename));
            mHolder.mConnectButton = ((Button) convertView.findViewById(R.id.btn_connect));
            mHolder.mGif = ((ImageView) convertView.findViewById(R.id.gif_connecting));
            convertView.setTag(mHolder);
        } else mHolder = (Holder) convertView.getTag();
        final HisenseDevice item = mData.get(position);
        String deviceName;
        // The shown name is cut before the first "DMR": for example, "LivingRoomDMR1" shows as
        // "LivingRoom", and a name starting with "DMR" shows as empty.
        if(item.getName().contains("DMR")){
            deviceName = item.getName().substring(0, item.getName().indexOf("DMR"));
        }else{
            deviceName = item.getName();
        }
        mHolder.mDeviceNameTxt.setText(deviceName);
        final HisenseDevice mConnectedDevice = Fly2tvApplication.getCurrentDevice();
        HisenseDevice mHandlingDevice = Fly2tvApplication.getmHandlingDevice();

        // A device matches only when both its IP and its name are equal. The handling device is
        // checked first, so a row that is both handling and current shows the connecting state,
        // with the loading animation and no rename button. Each branch sets the icon, the button
        // text and both optional views, because a recycled row may still show the state of the row
        // it drew before.
        if (mHandlingDevice != null && item.getIp().equals(mHandlingDevice.getIp()) && item.getName().equals(mHandlingDevice.getName())) {
            mHolder.mDeviceImg.setImageResource(R.drawable.ic_tv_disconnect);
            mHolder.mConnectButton.setText(R.string.connectdevice);
            mHolder.mMofifyButton.setVisibility(View.GONE);
            mHolder.mGif.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.drawable.devicescan_animate_loading).into(mHolder.mGif);
            Log.d(TAG, position + "  " + item.getName()+"is the handling device");
        } else if (mConnectedDevice != null && item.getIp().equals(mConnectedDevice.getIp()) && item.getName().equals(mConnectedDevice.getName())) {
            mHolder.mDeviceImg.setImageResource(R.drawable.ic_tv_connect);
            mHolder.mConnectButton.setText(R.string.connectteddevice);
            mHolder.mGif.setVisibility(View.INVISIBLE);
            // Rename is offered only on the connected row, and only when the app reports remote
            // support and the device reports name-change support.
            if (Fly2tvApplication.isSupportRemote() && mConnectedDevice.isChangeNameSupport()) {
                mHolder.mMofifyButton.setVisibility(View.VISIBLE);
                Log.d(TAG, position + "  " + item.getName()+"is the current device support modify name");
            } else {
                mHolder.mMofifyButton.setVisibility(View.GONE);
                Log.d(TAG, position + "  " + item.getName()+"is the current device not support modify name");
            }
        } else {
            mHolder.mMofifyButton.setVisibility(View.GONE);
            mHolder.mDeviceImg.setImageResource(R.drawable.ic_tv_disconnect);
            mHolder.mConnectButton.setText(R.string.connectdevice);
            mHolder.mGif.setVisibility(View.INVISIBLE);
            Log.d(TAG, position + "  " + item.getName()+"normal device");
        }
        // Tags are rewritten on every call so that a recycled button reports the position of the
        // row it now shows.
        mHolder.mMofifyButton.setOnClickListener(this);
        mHolder.mConnectButton.setOnClickListener(this);
        mHolder.mMofifyButton.setTag(position);
        mHolder.mConnectButton.setTag(position);


        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Reads back the position stored by getView. The connect case uses it to index
        // Fly2tvApplication.getDeviceList(), the same list DeviceScanActivity passes to setmData.
        int id = v.getId();
        // The connected device is read once, before any change, so the connect block and the
        // disconnect block below are exclusive. The first runs when nothing is connected or
        // another device is; the second runs only when the tapped device is the connected one.
        final HisenseDevice mConnectedDevice = Fly2tvApplication.getCurrentDevice();
        int position = (int) v.getTag();

        switch (id) {
            case R.id.btn_rename:
                Log.d(TAG, "jump to activitychangeTVname");
                mContext.startActivity(new Intent(mContext, ActivityChangeTVName.class));
                break;
            case R.id.btn_connect:
                Log.d(TAG, "invoke connect interface");
                HisenseDevice mCurrentDevice = Fly2tvApplication.getDeviceList().get(position);
                // This compares device IDs, so the same device held in a different object counts
                // as the same device.
                if (mConnectedDevice == null || !mConnectedDevice.getDevicID().equals(mCurrentDevice.getDevicID())) {
                    // Message 100 is IStatus.SHOW_LOADING, which the scan screen's handler treats
                    // like SCAN_RESULT by redrawing the list; it is dropped if no scan screen
                    // exists.
                    DeviceScanActivity.sendMessage(100, null);
                    DeviceUtil.setConnectnumber(3);
                    HashMap<String, String> map = LogReportManager.getInstance().getPublic();
                    map.put(LogReportManager.srceventcode,"202004");
                    map.put(LogReportManager.EventCode,"202000");
                    map.put(LogReportManager.EventPos,"000");
                    map.put(LogReportManager.EventType, "202");
                    map.put(LogReportManager.IsAuto, "0");
                    // ishitv is "1" for device type 0 and "0" for any other type; the remaining
                    // fields are fixed event codes.
                    map.put(LogReportManager.ishitv,mCurrentDevice.getDeviceType()==0 ? "1":"0");
                    LogReportManager.getInstance().writeLogReport(map);
                    // An existing connection to a different device is dropped before the new
                    // connect.
                    if (mConnectedDevice != null) {
                        DeviceUtil.disconnectDevice();
                    }
                    DeviceUtil.connectDevice(mCurrentDevice);
                    // Posted after the connect call so that the list is redrawn against the new
                    // handling or current device.
                    DeviceScanActivity.sendMessage(DeviceScanActivity.IStatus.SCAN_RESULT, null);
                }
                if(mConnectedDevice!=null && mConnectedDevice.getDevicID().equals(mCurrentDevice.getDevicID())){//断开当前已连接
                    HashMap<String, String> map1 = LogReportManager.getInstance().getPublic();
                    map1.put(LogReportManager.srceventcode,"202000");
                    map1.put(LogReportManager.EventCode,"202002");
                    map1.put(LogReportManager.EventPos,"002");
                    map1.put(LogReportManager.EventType,"202");
                    map1.put(LogReportManager.DeviceId, Fly2tvApplication.getTVDeviceId());
                    map1.put(LogReportManager.ishitv,mConnectedDevice.getDeviceType()==0 ? "1":"0");
                    LogReportManager.getInstance().writeLogReport(map1);
                    // After disconnecting, the list is redrawn and any showing toast is hidden.
                    DeviceUtil.disconnectDevice();
                    DeviceScanActivity.sendMessage(DeviceScanActivity.IStatus.SCAN_RESULT, null);
                    ToastManager.hide();
                }
                break;
        }
    }

    /**
     * Views of one row, found once per inflated view and kept in its tag.
     */
    class Holder {
        ImageView mDeviceImg;
        TextView mDeviceNameTxt;
        Button mMofifyButton;
        Button mConnectButton;
        ImageView mGif;
    }
}
