/*
 * Binds a VodCategory row with showtype 10 into a four-column grid of category images. convert
 * copies the non-null categories into a new list, sizes the inner RecyclerView to hold every grid
 * row, and sets a new CommonAdapter over that list. Each image is tagged with its category, so
 * onClick reads id, name and license from the tag and passes them to
 * TempActivity.openActivityThroughClassify.
 */
package com.zalmevik.ms.fly2tv.recycler.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.activity.TempActivity;
import com.zalmevik.ms.fly2tv.bean.VodCategory;
import com.zalmevik.ms.fly2tv.bean.VodCategoryRly;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.recycler.CommonAdapter;
import com.zalmevik.ms.fly2tv.recycler.base.ItemViewDelegate;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.recycler.utils.MyGridLayoutManager;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.List;

public class VodCategoryTemplete implements ItemViewDelegate<Object>, View.OnClickListener {

	private Context mContext;
	private RecyclerView mRecyclerView;
	private List<VodCategoryRly.Data.Category> mData;
	private String TAG = VodCategoryTemplete.class.getSimpleName();

	public VodCategoryTemplete(Context context){
		Log.d(TAG, "VodCategoryTemplete");
		mContext = context;
	}

	@Override
	public boolean isForViewType(Object item, int position) {
		// Claims only VodCategory items with showtype 10, whatever the position.
		return (item instanceof VodCategory) &&
				(((VodCategory)item).showtype  == 10);
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_fm_vod_category;
	}

	@Override
	public void convert(ViewHolder holder, Object menuList, int position) {
		// Each bind gets a fresh list, so the adapter of an earlier row keeps its own data when
		// this field is replaced.
		mData = new ArrayList<>();

		if (menuList != null) {
			VodCategory item = new VodCategory();

			if (menuList instanceof VodCategory) {
				item = ((VodCategory) menuList);
			}

			mRecyclerView = (RecyclerView) holder.getView(R.id.rl_item_vod_category_recyclerview);
			if (mData != null) {
				mData.clear();
				for (VodCategoryRly.Data.Category imageLink : item.vodCategoryList) {
					if (imageLink != null) {
						mData.add(imageLink);
					}
				}
			}

			ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
			// The row count is the ceiling of size / 4. For example, 5 categories give 5/4 = 1,
			// plus 1 for the remainder, so 2 rows, each fourPictureHeight plus 6dp tall. 8
			// categories also give 2 rows, and 0 give a height of 0.
			params.height = (mData.size() / 4 + (mData.size() % 4 == 0 ? 0 : 1)) *
							(ScreenConfig.fourPictureHeight + dip2px(6f));
			mRecyclerView.setLayoutParams(params);
			mRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext, 4));
			mRecyclerView.setFocusableInTouchMode(false);
			mRecyclerView.requestFocus();

			CommonAdapter<VodCategoryRly.Data.Category> mAdapter =
					new CommonAdapter<VodCategoryRly.Data.Category>(mContext, R.layout.item_vod_category_templete_item, mData) {
						@Override
						protected void convert(ViewHolder holder, VodCategoryRly.Data.Category t, int position) {
							if (t != null) {
								holder.setVodCategorySize(mContext, R.id.iv_item_vod_category)
									.setImageUrlWithOutPlaceHolder(mContext, R.id.iv_item_vod_category, t.getPicurl(), R.drawable.bg_round_imageview);
								// The category object becomes the view's tag, and onClick reads it
								// back from there.
								holder.setTagAndOnClick(R.id.iv_item_vod_category, t, VodCategoryTemplete.this);
							}
						}
					};
			mRecyclerView.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		VodCategoryRly.Data.Category imageLink = (VodCategoryRly.Data.Category) v.getTag();
		String categoryId = imageLink.getCategoryid();
		String categoryName = imageLink.getName();
		String license = imageLink.getLicense();
		Log.d(TAG, "categoryId = " + categoryId + " categoryName = " + categoryName +
					" license = " + license);
		// Prefixing "" turns the id into a String; a null id becomes the text "null".
		TempActivity.openActivityThroughClassify(mContext, "" + categoryId, categoryName, license);
	}

	/**
	 * Same dp-to-pixel rounding as elsewhere: 6dp at density 2 gives 12.
	 */
	private int dip2px(float dpValue) {
		final float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
													dpValue, mContext.getResources().getDisplayMetrics());
		return (int) (scale + 0.5f);
	}
}
