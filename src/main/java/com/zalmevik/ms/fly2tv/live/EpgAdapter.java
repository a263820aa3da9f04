/*
 * Binds a list of Epg entries to rows showing the name, the time, and a state label with an icon.
 * The list is held by reference from setEpgDatas. Each bind sets the name and time, then the
 * entry's state picks one of four branches that set text colors, label and icon together.
 */
package com.zalmevik.ms.fly2tv.live;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;

import java.util.ArrayList;

public class EpgAdapter extends BaseAdapter {

	private ArrayList<Epg> mEpgDatas;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Scratch field holding the last bound entry; only getView uses it.
	 */
	private Epg epg;

	public EpgAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setEpgDatas(ArrayList<Epg> datas){
		mEpgDatas = datas;
	}

	@Override
	public int getCount() {
		// Returns 0 for both a null list and an empty list.
		return mEpgDatas != null && mEpgDatas.size() > 0 ? mEpgDatas.size() :0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, there is no null check here, so callers must ask only for positions
		// below getCount.
		return mEpgDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if (convertView == null) {
			view = new ViewHolder();
			convertView = mInflater.inflate(R.layout.epg_list_item, null);
			view.name = (TextView) convertView.findViewById(R.id.epg_name);
			view.time = (TextView) convertView.findViewById(R.id.epg_time);
			view.state = (TextView) convertView.findViewById(R.id.epg_state);
			view.stateIcon = (ImageView) convertView.findViewById(R.id.epg_state_icon);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		if (mEpgDatas != null && mEpgDatas.size() > 0) {
			epg = mEpgDatas.get(position);
			Log.d("EpgAdapter", "position = " + position + ", epg = " + epg);
			view.name.setText(epg.name);
			view.time.setText(epg.time);
			// Each branch sets all three text colors plus the label and icon because recycled
			// views keep the previous row's styling; values outside 0 to 3 fall to default and
			// keep whatever the reused view last showed.
			switch (epg.state) {
			case 0: // 已结束
				view.name.setTextColor(0x3E000000);
				view.time.setTextColor(0x3E000000);
				view.state.setTextColor(0x3E000000);
				view.state.setText(R.string.end);
				view.stateIcon.setImageResource(R.drawable.ic_livetv_end);
				break;
			case 1: // 直播中
				view.name.setTextColor(0xFF107BD7);
				view.time.setTextColor(0xFF107BD7);
				view.state.setTextColor(0xFF107BD7);
				view.state.setText(R.string.start);
				view.stateIcon.setImageResource(R.drawable.ic_livetv_start);
				break;
			case 2: // 即将开始
				view.name.setTextColor(0xDA000000);
				view.time.setTextColor(0xDA000000);
				view.state.setTextColor(0x3E000000);
				view.state.setText(R.string.coming);
				view.stateIcon.setImageResource(R.drawable.ic_livetv_coming_soon);
				break;
			case 3: // 回看
				view.name.setTextColor(0xFF107BD7);
				view.time.setTextColor(0xFF107BD7);
				view.state.setTextColor(0xFF107BD7);
				view.state.setText(R.string.look_back);
				view.stateIcon.setImageResource(R.drawable.look_back);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView name;
		private TextView state;
		private TextView time;
		private ImageView stateIcon;
	}
}
