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
 * Grid cells of the live categories, one name each.
 */
public class CategoryListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Category> mCategorys;

	public CategoryListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<Category> categorys) {
		mCategorys = categorys;
	}

	@Override
	public int getCount() {
		return mCategorys != null ? mCategorys.size() : 0;
	}

	@Override
	public Category getItem(int position) {
		return mCategorys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.category_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.category_name)).setText(mCategorys.get(position).name);
		return convertView;
	}
}
