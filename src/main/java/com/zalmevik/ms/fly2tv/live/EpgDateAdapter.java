package com.zalmevik.ms.fly2tv.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;

import java.util.ArrayList;

/**
 * Date tabs of the live player's EPG; the selected date is highlighted.
 */
public class EpgDateAdapter extends BaseAdapter {

	private ArrayList<EpgDate> mDates;
	private LayoutInflater mInflater;
	private int mSelectedPosition = -1;

	public EpgDateAdapter(Context context, ArrayList<EpgDate> dates) {
		mInflater = LayoutInflater.from(context);
		mDates = dates;
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}

	@Override
	public int getCount() {
		return mDates != null ? mDates.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.epg_date_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.epg_date_name);
		name.setText(mDates.get(position).name);
		boolean selected = position == mSelectedPosition;
		name.setSelected(selected);
		name.setTextColor(selected ? 0xFF107BD7 : 0xDA000000);
		return convertView;
	}
}
