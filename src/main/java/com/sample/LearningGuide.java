/*
 * Shows the remote-learning guide screen with a themed action bar and a single Next item in the
 * bottom bar. Next opens a dialog listing five device types, and tapping one starts
 * LearningActivity with the type's position passed as the "type" extra. The most recently created
 * instance is kept in a static field.
 */
package com.sample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradalor.hmcttheme5.HmctActionBar;
import com.bradalor.hmcttheme5.HmctAlertDialog;
import com.bradalor.hmcttheme5.HmctBottomLayout;
import com.bradalor.hmcttheme5.MenuItem;
import com.bradalor.hmcttheme5.VisionUtils;
import com.bradalor.ms.fly2tv.R;

import java.util.ArrayList;

public class LearningGuide extends Activity {

	Context mContext = null;

	private LayoutInflater mInflater;
	/**
	 * Set in onCreate and not cleared here, so it holds the latest guide created.
	 */
	public static LearningGuide instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		instance = this;
		VisionUtils.initVisionTheme(this);
		super.onCreate(savedInstanceState);
		HmctActionBar cab = new HmctActionBar(this);
		mContext = this.getBaseContext();
		cab.setNormalModeWithBack(this, new ColorDrawable(
				0xFF008FDD), getResources().getString(
				R.string.learning_rc));
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(false);
		setContentView(R.layout.learning_guide);
		HmctBottomLayout mBottomLayout = (HmctBottomLayout) findViewById(R.id.softButton);

		ArrayList<MenuItem> list = new ArrayList<MenuItem>();
		// Item id 1 is the value the click listener checks before opening the type dialog.
		list.add(new MenuItem(getResources().getString(R.string.next), null, 1));
		mBottomLayout.setMenu(list, 1, new HmctBottomLayout.OnMenuItemClickListener() {
			@Override
			public void OnMenuItemClick(MenuItem item) {
				if (item.id == 1) {
					HmctAlertDialog.Builder alertBuilder = new HmctAlertDialog.Builder(LearningGuide.this, VisionUtils.getHmctDialogTheme())
							.setTitle(R.string.add_type)
							.setAdapter(new ListAdapter(), null)
							.setNegativeButton(android.R.string.cancel, null);
					HmctAlertDialog alert = alertBuilder.create();
					alert.show();
				}
			}
		});
		mInflater = getLayoutInflater();
	}
	public class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Must match the length of the names array in getView, which is indexed by position.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row on every call rather than reusing convertView.
			convertView = mInflater.inflate(R.layout.brand_item, parent, false);
			TextView typeName = (TextView) convertView
					.findViewById(R.id.brandName);
			// The order tv, stb, audio, dvd, projector gives the 0 to 4 value sent as the type
			// extra.
			int[] names = { R.string.tv, R.string.stb, R.string.audio,
					R.string.dvd, R.string.projector };
			typeName.setText(getString(names[position]));
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, LearningActivity.class);
					intent.putExtra("type", position);
					startActivity(intent);
				}

			});
			return convertView;
		}

	}
}
