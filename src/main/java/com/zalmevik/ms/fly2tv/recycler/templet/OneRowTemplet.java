/*
 * Binds a showtype 6 menu section into a horizontal row of up to four image slots, followed by a
 * fixed fifth entry that opens the category screen. The three id arrays are parallel and indexed
 * by slot. convert fills the slots from content.imglinks and hides the rest. onClick tells the
 * fifth entry apart by its view id; every other click reads the ImageLink stored as the view's tag
 * and passes it to SkipUtil.
 */
package com.zalmevik.ms.fly2tv.recycler.templet;

import android.content.Context;
import android.view.View;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.ImageLink;
import com.zalmevik.ms.fly2tv.bean.MenuList;
import com.zalmevik.ms.fly2tv.recycler.base.ItemViewDelegate;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.ui.category.CategoryActivity;
import com.zalmevik.ms.fly2tv.utils.SkipUtil;
import com.zalmevik.ms.fly2tv.widget.Log;

public class OneRowTemplet implements ItemViewDelegate<MenuList>,View.OnClickListener{
	 
	private Context mContext;
	private int [] mIconId;
	private int [] mTitleId;
	private int [] mAllId;
	
	public OneRowTemplet(Context context){
		
		mContext = context;
		
		initViewId();
		
	}
	
	private void initViewId() {
		
		mIconId = new int[]{R.id.iv_item_fm_video_horizontal_layout_one,
				R.id.iv_item_fm_video_horizontal_layout_two,
				R.id.iv_item_fm_video_horizontal_layout_three,
				R.id.iv_item_fm_video_horizontal_layout_four
				};
		mTitleId = new int[]{R.id.tv_item_fm_video_horizontal_layout_one,
				R.id.tv_item_fm_video_horizontal_layout_two,
				R.id.tv_item_fm_video_horizontal_layout_three,
				R.id.tv_item_fm_video_horizontal_layout_four};
		mAllId = new int[]{R.id.layout_item_fm_video_horizontal_one,
				R.id.layout_item_fm_video_horizontal_two,
				R.id.layout_item_fm_video_horizontal_three,
				R.id.layout_item_fm_video_horizontal_four};
		
		
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_fm_video_horizontal;
	}

	@Override
	public boolean isForViewType(MenuList item, int position) {
		// Accepts only showtype 6 with a non-empty image link list; an empty list is logged as an
		// error and rejected.
		if(item!=null&&item.showtype == 6){
			if(item.content.imglinks.size()!=0){
				Log.i("item", "position: "+position+","+item.toString());
				return true;
			}else{
				Log.e("OneRowTemplet", "position: "+position+",isForViewType:  item.showtype ==6 but imglinks.size = 0");
				return false;
			}
			
		}
		return false;
	}

	@Override
	public void convert(ViewHolder holder, MenuList t, int position) {
		
		if(t!=null){
			// The starting value of 4 is always overwritten below: 7 links give 4, and 3 links
			// give 3, leaving slot 3 to be hidden.
			int temp_length  = 4;
			
			if(t.content.imglinks.size()>4){
				temp_length = 4;
			}else{
				temp_length = t.content.imglinks.size();
			}
			for(int i = 0 ; i < temp_length ; i++){
				holder
				
				.setVisible(mAllId[i], true)
				.setText(mTitleId[i], t.content.imglinks.get(i).contentname)
				.setImageUrl(mContext, mIconId[i], t.content.imglinks.get(i).imgurl)
				.setTag(mAllId[i], t.content.imglinks.get(i))
				.setOnClickListener(mAllId[i],  this);
			}
			// Hides the leftover slots up to mAllId.length (four), so a reused row shows no stale
			// entries.
			for(int i = temp_length ; i < mAllId.length ; i++){
				holder.setVisible(mAllId[i], false);
			}
			
		  // The fifth entry gets a fixed icon and a click listener but no tag, so onClick has to
		  // route it by id before reading any tag.
		  holder
		   .setImageResource(R.id.iv_item_fm_video_horizontal_layout_five, R.xml.ic_classify_video);
		  holder
		   .setOnClickListener(R.id.layout_item_fm_video_horizontal_five,  this);
		   
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// This id check must come first because the fifth layout carries no ImageLink tag.
		if(id== R.id.layout_item_fm_video_horizontal_five){
			CategoryActivity.launch(mContext, 0);
		}else{
			ImageLink data = (ImageLink) v.getTag();
			SkipUtil.skipActivity(mContext, data);
		}
	}

}
