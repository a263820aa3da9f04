/*
 * Binds a menu section whose showtype is 3 or 9 into a layout of up to four picture slots, plus a
 * section title and an optional "more" link. The id arrays built by initViewId are parallel and
 * indexed by slot, so slot i's container, title, image, shadow text, tip text and clip badge all
 * use index i. isForViewType selects this delegate, convert fills slots from content.imglinks and
 * hides the unused ones, and onClick hands the clicked view's tag to SkipUtil.skipActivity.
 * Showtype 3 draws its slot data from vodMedia; showtype 9 draws from the share image, description
 * and live program.
 */
package com.zalmevik.ms.fly2tv.recycler.templet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.Link;
import com.zalmevik.ms.fly2tv.bean.MenuList;
import com.zalmevik.ms.fly2tv.recycler.base.ItemViewDelegate;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.utils.SkipUtil;
import com.zalmevik.ms.fly2tv.widget.Log;

public class FourPictureTemplet implements ItemViewDelegate<MenuList>,View.OnClickListener{
	
	private Context mContext;
	/**
	 * Each id array has four entries in slot order; convert reads all of them with the same index,
	 * so the order must match across arrays.
	 */
	private int[] mImageId;
	private int[] mTitleId;
	private int[] mAllID;
	private int[] mShadowId;
	private int[] mTvTipId;
	private int[] mImageClipId;
	
	public FourPictureTemplet(Context context){
		
		mContext = context;
		
		initViewId();
		
	}
	
	private void initViewId() {
		
		mTitleId = new int[]{R.id.tv_item_fm_video_four_picture_one,
				R.id.tv_item_fm_video_four_picture_two,
				R.id.tv_item_fm_video_four_picture_three,
				R.id.tv_item_fm_video_four_picture_four};
		mShadowId = new int[]{R.id.tv_item_fm_video_four_picture_one_shadow,
				R.id.tv_item_fm_video_four_picture_two_shadow,
				R.id.tv_item_fm_video_four_picture_three_shadow,
				R.id.tv_item_fm_video_four_picture_four_shadow};
		mImageId = new int[]{R.id.iv_item_fm_video_four_picture_one,
				R.id.iv_item_fm_video_four_picture_two,
				R.id.iv_item_fm_video_four_picture_three,
				R.id.iv_item_fm_video_four_picture_four};
		mAllID = new int[]{R.id.rl_item_fm_video_four_picture_one,
				R.id.rl_item_fm_video_four_picture_two,
				R.id.rl_item_fm_video_four_picture_three,
				R.id.rl_item_fm_video_four_picture_four};
		mTvTipId = new int[]{R.id.tvtips_item_fm_video_four_picture_one, 
				R.id.tvtips_item_fm_video_four_picture_two, 
				R.id.tvtips_item_fm_video_four_picture_three, 
				R.id.tvtips_item_fm_video_four_picture_four};
		mImageClipId = new int[]{R.id.iv_item_fm_video_four_picture_one_clip,
				R.id.iv_item_fm_video_four_picture_two_clip,
				R.id.iv_item_fm_video_four_picture_three_clip,
				R.id.iv_item_fm_video_four_picture_four_clip};
		
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_fm_video_four_picture;
	}

	@Override
	public boolean isForViewType(MenuList item, int position) {
		// Only showtype 3 or 9 with at least one image link is accepted; a matching showtype with
		// an empty list is logged as an error and rejected.
		if (item!=null&&(item.showtype == 3 || item.showtype ==9)) {
			if(item.content.imglinks.size()!=0){
				Log.i("item", "position: "+position+","+item.toString());
				return true;
			}else{
				Log.e("FourPictureTemplet", "position: "+position+",isForViewType:  item.showtype = 3||9 but imglinks.size == 0");
				return false;
			}
		}
		return false;
	}

	@Override
	public void convert(ViewHolder holder, MenuList t, int position) {
		if(t!=null){
			holder.setText(R.id.tv_item_fm_video_four_picture_title , t.menuname) ;
			// The first link is stored as the view's tag so onClick can read it back; with no
			// links the "more" label is hidden instead.
			if(t.content != null && t.content.links != null && t.content.links.size()>0){
				holder.setText(R.id.tv_item_fm_video_four_picture_more , t.content.links.get(0).contentname)
				.setTag(R.id.tv_item_fm_video_four_picture_more, t.content.links.get(0))
				.setOnClickListener(R.id.tv_item_fm_video_four_picture_more, this);
			}else{
				holder.setVisible(R.id.tv_item_fm_video_four_picture_more, false);
			}
		if(t.content.imglinks != null){
			int temp_length = 0;
			// Only four slots exist, so the count is capped: 6 links fill slots 0 to 3, while 2
			// links fill slots 0 and 1 and leave 2 and 3 for hiding below.
			if(t.content.imglinks.size()>4){
				temp_length = 4;
			}else{
				temp_length = t.content.imglinks.size();
			}
			
			Log.d("content", " "+temp_length);
			for(int i = 0 ; i < temp_length ; i++){
				// Binding stops at a video entry without media info; the remaining slots are hidden
				if(t.showtype == 3&& t.content.imglinks.get(i).vodMedia==null){
					// Lowering temp_length to i makes the hiding loop after this one start at this
					// slot; for showtype 3 with links [ok, no vodMedia, ok], temp_length becomes 1
					// and slots 1 to 3 are hidden.
					temp_length = i;
					break;
				}
				// The container's tag holds the link itself, which onClick reads back when the
				// slot is tapped.
				holder.setRelativeLayoutTwoWidth(mContext, mAllID[i])
				.setText(mTitleId[i], t.content.imglinks.get(i).contentname)
				.setVisible( mAllID[i], true)
				.setTag(mAllID[i], t.content.imglinks.get(i))
				.setOnClickListener(mAllID[i], this)
				.setImageTwoSize(mContext, mImageId[i]);
				// The clip badge is shown only when media info exists and is_clip is 1; otherwise
				// it is hidden explicitly so a reused view does not keep a badge from an earlier
				// item.
				if(t.content.imglinks.get(i).vodMedia!=null&&1==t.content.imglinks.get(i).vodMedia.is_clip){
					Log.d("fourpicture", t.content.imglinks.get(i).contentname+"clip == 1");
					holder
					.setClipSizeHorizontal(mContext, mImageClipId[i])
					.setVisible(mImageClipId[i], true);
				}else{
					Log.d("fourpicture", t.content.imglinks.get(i).contentname+"clip == 0");
					holder.setVisible(mImageClipId[i], false);
				}
						
				switch (t.showtype) {
				case 3:
					// vodMedia is non-null here because the check at the top of the loop breaks
					// out otherwise; the image falls back to the media icon URL when imgurl is
					// empty.
					if(TextUtils.isEmpty(t.content.imglinks.get(i).imgurl)){
						holder.setImageUrl(mContext, mImageId[i],  t.content.imglinks.get(i).vodMedia.image_icon_url);
					}else{
						holder.setImageUrl(mContext, mImageId[i],  t.content.imglinks.get(i).imgurl);
					}
					holder.setText(mShadowId[i], t.content.imglinks.get(i).vodMedia.updateMark);
					holder.setVisible(mTvTipId[i], false);
					break;
				case 9:
					// For showtype 9 the image is loaded without the cache. The tip text is set
					// only when current live program info exists, so otherwise it keeps whatever
					// the view already held.
					holder.setImageUrlWithoutCache(mContext, mImageId[i], t.content.imglinks.get(i).shareimage);
					holder.setText(mShadowId[i], t.content.imglinks.get(i).description);
					if(t.content.imglinks.get(i).liveprogram!=null&&t.content.imglinks.get(i).liveprogram.current!=null){
						holder.setText(mTvTipId[i], t.content.imglinks.get(i).liveprogram.current.epgName);
					}
					
					holder.setTag(mTvTipId[i], t.content.imglinks.get(i));
					break;
				default:
					break;
				}
				
			}
			
			// Hides every slot from temp_length through 3, covering both a short link list and an
			// early break.
			if(temp_length<4){
				
				for(int i = temp_length; i < 4 ; i++ ){
					holder.setVisible(mAllID[i], false);
				}
				
			}
			
		  } 
		
			
		}
		
	}

	@Override
	public void onClick(View v) {
		// The tag is the link object that convert stored on the "more" label or on a slot
		// container.
		Link data = (Link) v.getTag();
		SkipUtil.skipActivity(mContext, data);		
	}

}
