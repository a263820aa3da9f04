/*
 * ListView adapter for TV devices. Each row is a Map holding the name under "Vidda" and two
 * integer flags, "isconnected" and "isshowrename", where 0 means connected and show rename.
 * getView reuses rows through a ViewHolder kept in the view tag and styles each row by its
 * connection state. Every button tap becomes a Message with the row position in arg1, sent to
 * ActivityTVStatus.mHandlerSearchFinish, which carries out the connect, rename or disconnect.
 * setData replaces the list contents in place and refreshes the view.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.activity.ActivityTVStatus;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this initial list with the caller's list, so setData's clear and
	 * addAll change that same list object.
	 */
	private List<Map<String, Object>> deviceData = new ArrayList<Map<String, Object>>();
	private static final String TAG = "DeviceAdapter";

	public DeviceAdapter(Context context, List<Map<String, Object>> data) {
		this.mInflater = LayoutInflater.from(context);
		this.deviceData = data;
	}

	@Override
	public int getCount() {
		return deviceData.size();
	}

	public void setData(List<Map<String, Object>> list) {
		deviceData.clear();
		deviceData.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than the row's map; rows are reached only by position in deviceData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is passed in; the holder is kept as the
		// view's tag so later calls skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.device_list_item, null);
			holder.lbName = (TextView) convertView.findViewById(R.id.text_devicename);
			holder.imgDevice = (ImageView) convertView.findViewById(R.id.image_deviceIcon);
			holder.imgSelected = (Button) convertView.findViewById(R.id.btn_connectdevice);
			holder.imgRenameTV = (Button) convertView.findViewById(R.id.btn_changename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.lbName.setText((String) deviceData.get(position).get("Vidda"));

		// The cast unboxes an Integer, so each row map must hold Integer values under both flag
		// keys, or a missing key throws NullPointerException.
		int isshowrename = (Integer) deviceData.get(position).get("isshowrename");

		int isdeviceConnect = (Integer) deviceData.get(position).get("isconnected");

		// A value of 0 means connected: the connect button is disabled and shows the connected
		// label, and the rename button appears only when isshowrename is also 0.
		if (isdeviceConnect == 0) {
			holder.imgDevice.setImageResource(R.drawable.ic_tv_connect);
			holder.imgSelected.setBackgroundResource(R.drawable.btn_green_normal);
			holder.imgSelected.setText(R.string.connectteddevice);
			holder.imgSelected.setEnabled(false);
			holder.imgSelected.setTextColor(0xDAFFFFFF);
			// setBackgroundResource can replace a view's padding with the drawable's own padding,
			// so the 12 dp horizontal padding is set again after it in both branches.
			holder.imgSelected.setPadding(Util.dip2px(Fly2tvApplication.getAppContext(), 12), 0,
					Util.dip2px(Fly2tvApplication.getAppContext(), 12), 0);

			if (isshowrename == 0) {
				holder.imgRenameTV.setVisibility(View.VISIBLE);
			} else {
				holder.imgRenameTV.setVisibility(View.GONE);
			}

		} else {
			// A disconnected row enables the connect button and always hides rename, whatever
			// isshowrename holds.
			holder.imgDevice.setImageResource(R.drawable.ic_tv_disconnect);
			holder.imgSelected.setBackgroundResource(R.xml.button_research);
			holder.imgSelected.setText(R.string.connectdevice);
			holder.imgSelected.setEnabled(true);
			holder.imgSelected.setTextColor(0xDA000000);
			holder.imgSelected.setPadding(Util.dip2px(Fly2tvApplication.getAppContext(), 12), 0,
					Util.dip2px(Fly2tvApplication.getAppContext(), 12), 0);
			holder.imgRenameTV.setVisibility(View.GONE);
		}

		// Listeners are attached again on every getView call, so a recycled row reports its
		// current position and not the one it was first built for.
		final int mPosition = position;
		holder.imgSelected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "click position = " + mPosition);

				// arg1 carries the row position and what selects the action;
				// ActivityTVStatus.mHandlerSearchFinish must be set by the time of the tap.
				Message message = new Message();
				message.what = Config.CONNECTDEVICE;
				message.arg1 = mPosition;
				ActivityTVStatus.mHandlerSearchFinish.sendMessage(message);
			}
		});

		holder.imgRenameTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "click position = " + mPosition);
				Message message = new Message();
				message.what = Config.CHANGETVNAME;
				message.arg1 = mPosition;
				ActivityTVStatus.mHandlerSearchFinish.sendMessage(message);
			}
		});

		// Tapping the device icon sends a disconnect request for any row, connected or not.
		holder.imgDevice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "click position = " + mPosition);
				Message message = new Message();
				message.what = Config.DEVICEDISCONNECT;
				message.arg1 = mPosition;
				ActivityTVStatus.mHandlerSearchFinish.sendMessage(message);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's views so getView can restyle a recycled row without looking them up again.
	 */
	static final class ViewHolder {
		public TextView lbName;
		public ImageView imgDevice;
		public Button imgSelected;
		public Button imgRenameTV;
	}
}
