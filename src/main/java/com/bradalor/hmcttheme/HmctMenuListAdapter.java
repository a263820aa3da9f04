/*
 * Binds menu items to list rows, one item per row, skipping the first mActionCount items of
 * whichever list is non-null; the item list wins when both are set. Rows are inflated through
 * VisionUtils, switched to the go style and cache their child views in a ViewHolder tag, so
 * recycled rows are rebound without lookups. Each row shows the title, an ON/OFF label with the
 * right icon for items whose cs flag is set, and an enabled or greyed title.
 */
package com.bradalor.hmcttheme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class HmctMenuListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<HmctMenuItem> mHmctMenuList = null;
	ArrayList<MenuItem> mMenuList = null;
	int mActionCount = 0;

	public HmctMenuListAdapter(Context context, int menuCount, ArrayList<HmctMenuItem> hmctlist, ArrayList<MenuItem> list){
		mContext = context;
		mHmctMenuList = hmctlist;
		mMenuList = list;
		mActionCount = menuCount;
	}
	
	@Override
	public int getCount() {
		// Example: 7 items with mActionCount 2 give 5 rows, and row 0 shows item 2.
		int v = 0;
		if(mHmctMenuList !=null){
			v = mHmctMenuList.size() - mActionCount;
		}else if(mMenuList != null){
			v = mMenuList.size() - mActionCount;
		}
		return v;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MenuItem item;
		if (convertView == null) {
			convertView = VisionUtils.inflateListItem(mContext);
			HmctListItem itemView = (HmctListItem)convertView;
			// 48 density-independent pixels; on a density 2 screen that is 96 pixels.
			int height = (int) (48 * convertView.getContext().getResources().getDisplayMetrics().density);
            convertView.setMinimumHeight(height);
			
			holder = new ViewHolder();
			//we make this default go style;
			((HmctListItem)convertView).setGoStyle();
			holder.mTitleView = itemView.getTitleView();
			holder.mSummaryView = itemView.getSummaryView();
			holder.mSelectView = itemView.getRightTextView();
			holder.mRightIconView = itemView.getRightIconView();
			
			// The tag is what the else branch reads back when the row is recycled.
			convertView.setTag(holder);
        }else{
			holder = (ViewHolder)convertView.getTag();
        }
		
		if(mHmctMenuList !=null){
			item = mHmctMenuList.get(mActionCount + position);
		}else{
			item = mMenuList.get(mActionCount + position);
		}
		// A null entry leaves a recycled row showing whatever it held before.
		if(item != null){
			holder.mTitleView.setVisibility(View.VISIBLE);
			holder.mTitleView.setText(item.title);
			holder.mSummaryView.setVisibility(View.GONE);
			// Both right-hand views are toggled together so a recycled row never keeps a stale
			// ON/OFF label.
			if(item.cs == false){
				holder.mSelectView.setVisibility(View.GONE);
				holder.mRightIconView.setVisibility(View.GONE);
			}else{
				holder.mSelectView.setVisibility(View.VISIBLE);
				holder.mRightIconView.setVisibility(View.VISIBLE);
				if(item.checked==true){
					holder.mSelectView.setText("ON");
				}else{
					holder.mSelectView.setText("OFF");
				}
			}
			// A clickable row consumes its own clicks, so disabled rows are made clickable to keep
			// the list's item-click listener from firing for them, while enabled rows stay
			// unclickable and let it fire.
			if(item.enable == false){// disabled
				holder.mTitleView.setEnabled(false);
				convertView.setClickable(true);
			} else {
				holder.mTitleView.setEnabled(true);
				convertView.setClickable(false);
			}
		}
		
		return convertView;
	}
	
	class ViewHolder {
		public TextView mTitleView;
		public TextView mSummaryView;
		public TextView mSelectView;
		public ImageView mRightIconView;
	}

}
