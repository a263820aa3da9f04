/*
 * Lays out menu items as a grid, five cells per row, for a list inside a dialog. Items come from
 * whichever of the two lists is non-null, the item list taking precedence, and the first
 * mActionCount items are skipped, so row r shows items r*5+mActionCount through
 * r*5+mActionCount+4. A click on a cell reports its item to the listeners from setListener and
 * then dismisses the dialog from setDialog, so both setters are meant to be called before rows can
 * be clicked.
 */
package com.bradalor.hmcttheme;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class HmctGridMenuListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<HmctMenuItem> mHmctMenuList = null;
	ArrayList<MenuItem> mMenuList = null;
	/**
	 * Number of leading items the grid skips; getCount and getView both offset indices by it.
	 */
	int mActionCount = 0;
	private HmctBottomLayout.OnHmctMenuItemClickListener mHmctListener;
    private HmctBottomLayout.OnMenuItemClickListener mListener;
	/**
	 * Dialog closed after any cell click.
	 */
	private Dialog mDialog;
	
	public HmctGridMenuListAdapter(Context context,int count ,ArrayList<HmctMenuItem> hmctlist,ArrayList<MenuItem> list){
		mContext = context;
		mHmctMenuList = hmctlist;
		mMenuList = list;
		mActionCount = count;
	}
	
	public void setListener(HmctBottomLayout.OnMenuItemClickListener listener,HmctBottomLayout.OnHmctMenuItemClickListener hmctlistener){
		mListener = listener;
		mHmctListener = hmctlistener;
	}
	
	public void setDialog(Dialog dialog){
		mDialog = dialog;
	}

	/**
	 * Example: 12 items with mActionCount 2 leave 10, so 10/5 = 2 rows with no remainder; 13 items
	 * leave 11, so 2 full rows plus 1 partial row, giving 3.
	 */
	@Override
	public int getCount() {
		// one row per five items, plus a partial row
		int v = 0;
		if(mHmctMenuList !=null){
			v =((mHmctMenuList.size()-mActionCount)/5) + 
			(((mHmctMenuList.size()-mActionCount)%5!=0)?1:0);
		}else if(mMenuList != null){
			v =((mMenuList.size()-mActionCount)/5) + 
			(((mMenuList.size()-mActionCount)%5!=0)?1:0);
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
		
		// A recycled row keeps its old content in every cell, which is why each cell below is
		// either fully rebound or explicitly cleared.
		if(convertView == null){
				
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bottom_button_5, null);
			
		}
		
		// Example: row 1 with mActionCount 2 covers indices 7 to 11, and i minus 7 picks child
		// cell 0 to 4 of the row's LinearLayout, which needs at least five children.
		for(int i=position*5+mActionCount; i<position*5+mActionCount+5; i++){
			
			// Cells past the end of whichever list is in use, which can happen partway through
			// the last row, are cleared.
			if( !(mHmctMenuList != null ? i < mHmctMenuList.size()
				: (mMenuList != null && i < mMenuList.size())) ){
				ViewGroup emptyGroup = (ViewGroup)((LinearLayout)convertView).getChildAt(i-(position*5+mActionCount));
				((ImageView)emptyGroup.findViewById(R.id.icon)).setImageDrawable(null);
				((TextView)emptyGroup.findViewById(R.id.title)).setText("");
				emptyGroup.setOnClickListener(null);
				// Removing the listener and disabling keeps a recycled blank cell from firing its
				// old item.
				emptyGroup.setEnabled(false);
				continue;
			}
		
		MenuItem item;
		
		if(mHmctMenuList !=null ){
			item =mHmctMenuList.get(i);
		}else{
			item =mMenuList.get(i);
		}
		
		LinearLayout layout = (LinearLayout)convertView;
		ViewGroup group = (ViewGroup)layout.getChildAt(i-(position*5+mActionCount));
		ImageView img = (ImageView)(group.findViewById(R.id.icon)); 
		TextView txt = (TextView)(group.findViewById(R.id.title));
		
		img.setImageDrawable(item.icon);
		if (img != null) {
        	img.setEnabled(item.enable);
		}
		
		txt.setText(item.title);
		
		// Re-enabling here undoes the clearing a recycled row may have had for a blank cell.
		group.setEnabled(item.enable);
		
		// The click handler calls the plain listener, then the item listener with the item cast to
		// HmctMenuItem, then closes the dialog.
		MenuItem clickItem = item;
		group.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.OnMenuItemClick(clickItem);
				}
				if(mHmctListener !=null){
					mHmctListener.OnMenuItemClick((HmctMenuItem) clickItem);
				}
				mDialog.dismiss();
			}
			
		});
		
	}
		
		return convertView;
	}

}
