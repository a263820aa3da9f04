/*
 * Adapts menu items to one list row each, leaving out the first mActionCount entries of the list
 * in use; the HmctMenuItem list wins when both lists are set. Rows are inflated once with a
 * ViewHolder in their tag and reused afterwards. Each bind sets the title, an on or off label for
 * checkable items, and the title's color and the row's clickability from the item's enable flag.
 */
package com.bradalor.hmcttheme5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class HmctMenuListAdapter extends BaseAdapter  {
	Context mContext;
	ArrayList<HmctMenuItem> mHmctMenuList = null;
	ArrayList<MenuItem> mMenuList = null;
	int mActionCount = 0;

	public HmctMenuListAdapter(Context context, int actionCount, ArrayList<HmctMenuItem> hmctmenulist, ArrayList<MenuItem> menulist)
	{
		mContext = context;
		mHmctMenuList = hmctmenulist;
		mMenuList = menulist;
		mActionCount = actionCount;
	}

	public int getCount() {
	    if(mHmctMenuList != null){
	        // For 7 items and 2 actions this is 5 rows.
	        return (mHmctMenuList != null ? (mHmctMenuList.size() - mActionCount) : 0) ;
	    }
	    else if(mMenuList != null){
	        return (mMenuList != null ? (mMenuList.size() - mActionCount) : 0) ;
	    }
	    else
	        return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = LayoutInflater.from(mContext)
			.inflate(R.layout.list_menu_item_layout, null);
			// 48dp minimum height, for example 144 px at density 3.0.
			convertView.setMinimumHeight((int) (48 * convertView.getContext().getResources()
	                .getDisplayMetrics().density));
			ViewHolder holder = new ViewHolder();
			holder.mTitleView = (TextView) convertView.findViewById(R.id.title);
			holder.mSummaryView = (TextView) convertView.findViewById(R.id.shortcut);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		MenuItem item = null;
		if(mHmctMenuList != null){
	        // Position 0 maps to index mActionCount, so with 2 actions it shows item 2.
	        item = mHmctMenuList.get(mActionCount + position);
	    }
	    else if(mMenuList != null){
	        item = mMenuList.get(mActionCount + position);
	    }

		if(item != null){
		    holder.mTitleView.setVisibility(View.VISIBLE);
		    holder.mTitleView.setText(item.title);
		    holder.mSummaryView.setVisibility(View.GONE);
		    
		    // Items with cs set show a label in the shortcut view; the label string is looked up
		    // by name in the platform package, and a lookup result of 0 leaves the text unchanged.
		    if (item.cs) {
		        holder.mSummaryView.setVisibility(View.VISIBLE);
		        if (item.checked) {
		            int on = holder.mSummaryView.getContext().getResources().getIdentifier("capital_on", "string", "android");
		            if (on != 0){
		                holder.mSummaryView.setText(on);
		            }
		        } else {
		            int off = holder.mSummaryView.getContext().getResources().getIdentifier("capital_off", "string", "android");
		            if (off != 0){
		                holder.mSummaryView.setText(off);
		            }
		        }
		    } 
		    else {
               holder.mSummaryView.setVisibility(View.GONE);
            }
		    
		    // A disabled item gets a fixed color and a clickable row, which consumes its own
		    // touches; enabled rows use the color state list and stay unclickable so the list
		    // handles their clicks.
		    if(!item.enable){
		        holder.mTitleView.setTextColor(0x80323232);
		        convertView.setClickable(true);
		    }
		    else{
		        holder.mTitleView.setTextColor(holder.mTitleView.getContext().getResources().getColorStateList(R.color.button_text_holo_light_vision));
		        convertView.setClickable(false);
		    }
		}
		return convertView;
		
	}

	class ViewHolder {
		 public TextView mTitleView;
		 public TextView mSummaryView;
		 public ImageView mRightIconView;
		 public TextView mSelectView;
	}
}
