/*
 * Binds category rows for both video and live categories into one row layout: each bind sets both
 * images to ScreenConfig.categoryHeight, picks the title and picture URL by the item's type, and
 * loads the picture with Glide or hides the image when there is no URL.
 */
package com.zalmevik.ms.fly2tv.ui.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.LiveCategory;
import com.zalmevik.ms.fly2tv.bean.VodCategoryRly.Data.Category;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.ui.base.adapter.BaseListAdapter;
import com.zalmevik.ms.fly2tv.ui.base.adapter.ViewHolder;
import com.zalmevik.ms.fly2tv.utils.MyLog;

public class CategoryAdapter extends BaseListAdapter<Object> {
	
	private static final String TAG = CategoryAdapter.class.getSimpleName() + "Tag";
	private Context mContext;
	public CategoryAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected int getLayoutId(int position, Object item) {
		// Every position and item type uses the same row layout.
		return R.layout.item_video_category;
	}

	@Override
	protected void convert(ViewHolder vh, Object item, int position) {
		ImageView categoryImg = (ImageView) vh.getView(R.id.img_category);
		TextView categoryTv = (TextView) vh.getView(R.id.tv_category_error);
		ImageView categoryImgError = (ImageView) vh.getView(R.id.img_category_error);
		// Both image heights are set on every bind, so every row matches
		// ScreenConfig.categoryHeight.
		ViewGroup.LayoutParams paramImg = categoryImg.getLayoutParams();
		paramImg.height = ScreenConfig.categoryHeight;
		categoryImg.setLayoutParams(paramImg);
		
		ViewGroup.LayoutParams paramImgError = categoryImgError.getLayoutParams();
		paramImgError.height = ScreenConfig.categoryHeight;
		categoryImgError.setLayoutParams(paramImgError);
		String picURL = null;
		String titleString = null;
		// Items of any other type leave the URL and title null, so the text is cleared and the
		// image hidden.
		if(item instanceof Category) {
			picURL = ((Category)item).getPicurl();
			titleString =  ((Category)item).getName();
		}else if(item instanceof LiveCategory) {
			picURL = ((LiveCategory)item).getPicture();
			titleString =  ((LiveCategory)item).getCategoryname();
		}
		categoryTv.setText(titleString);
		MyLog.d(TAG, "position = " + position + " picURL = " + picURL + " categoryImg = " + categoryImg);
		// TextUtils.isEmpty treats null and "" alike; the else branch restores VISIBLE, so a row
		// bound earlier without a picture shows again.
		if(TextUtils.isEmpty(picURL)) {
			MyLog.d(TAG, "picURL is empty");
			categoryImg.setVisibility(View.GONE);
		}else {
			categoryImg.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(picURL).into(categoryImg);
		}
		
	}

}
