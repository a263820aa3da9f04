/*
 * Binds search-result media items into cells built from item_search_result. getLayoutId returns
 * one layout for every position, and convert fills a ViewHolder's views. Each bind resizes the
 * picture to ScreenConfig's three-picture size, shows a clip badge for items whose is_clip is 1,
 * and loads the icon URL with Glide.
 */
package com.zalmevik.ms.fly2tv.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.SearchResult;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.ui.base.adapter.BaseListAdapter;
import com.zalmevik.ms.fly2tv.ui.base.adapter.ViewHolder;
import com.zalmevik.ms.fly2tv.utils.MyLog;

public class SearchResultAdapter extends BaseListAdapter<SearchResult.Data.Media> {
	private static final String TAG = SearchResultAdapter.class.getSimpleName() + "Tag";
	/**
	 * Kept for Glide.with, which ties image loading to this context.
	 */
	private Context mContext;

	public SearchResultAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected int getLayoutId(int position, SearchResult.Data.Media item) {
		return R.layout.item_search_result;
	}

	@Override
	protected void convert(ViewHolder vh, SearchResult.Data.Media item, int position) {
		ImageView resultImg = (ImageView) vh.getView(R.id.img_result);
		TextView resultTxt = (TextView) vh.getView(R.id.txt_result);

		// The size is set on every bind, so each cell matches ScreenConfig regardless of the
		// layout's own values.
		ViewGroup.LayoutParams param = resultImg.getLayoutParams();
		param.width = ScreenConfig.threePictureWidth;
		param.height = ScreenConfig.threePictureHeight;
		resultImg.setLayoutParams(param);

		ImageView resultClipImg = (ImageView) vh.getView(R.id.img_result_clip);

		// clip badge is sized relative to the picture height
		if (item != null && item.getIs_clip() == 1) {
			ViewGroup.LayoutParams paramClip = resultClipImg.getLayoutParams();
			// A picture height of 300 px gives a 60 x 60 px badge.
			paramClip.width = (int) (ScreenConfig.threePictureHeight * 0.2);
			paramClip.height = (int) (ScreenConfig.threePictureHeight * 0.2);
			resultClipImg.setLayoutParams(paramClip);
			resultClipImg.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the badge's space in the layout, and resetting it here stops a
			// recycled cell from keeping a badge from an earlier clip item.
			resultClipImg.setVisibility(View.INVISIBLE);
		}

		String title = item.getTitle();
		String imgURL = item.getImage_icon_url();
		MyLog.d(TAG, "title = " + title + " imgURL = " + imgURL + "  getIs_clip = "+item.getIs_clip());
		resultTxt.setText(title);
		// With an empty URL, the default picture is loaded so a recycled cell does not keep the old image.
		if (!TextUtils.isEmpty(imgURL)) {
			// The default picture shows while loading and also replaces the image if the load
			// fails.
			Glide.with(mContext).load(imgURL).placeholder(R.drawable.video_v_default)
					.error(R.drawable.video_v_default).into(resultImg);
		} else {
			Glide.with(mContext).load(R.drawable.video_v_default).into(resultImg);
		}
	}
}
