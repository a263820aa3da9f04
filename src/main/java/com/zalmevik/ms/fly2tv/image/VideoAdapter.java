/*
 * Supplies grid cells for a list of videos. Each cell shows a Glide-loaded thumbnail from the
 * item's path, a play icon and the duration as m:ss, in a square sized from ScreenConfig. addData
 * swaps in the list reference, and the caller must notify the adapter afterwards. Tapping a
 * thumbnail starts VideoPlayerActivity with the tapped index and no transition animation, which
 * needs the constructor's context to be an Activity.
 */
package com.zalmevik.ms.fly2tv.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.mediacenter.BaseViewHolder;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty so getCount is 0 before addData runs.
	 */
	private ArrayList<ImageInfoes> mImageList = new ArrayList<ImageInfoes>();
	private String mGridImageUrl = null;
	private Holder mHolder;
	private Handler mHandle;
	private static final  String TAG = "VideoAdapter";

	public VideoAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list handed to addData also yields zero cells.
		return mImageList != null ? mImageList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On first use the cell is inflated and its view lookups are cached in a Holder tag. A
		// recycled cell reuses its Holder, so each bind must reset everything the cell shows.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_videolist_item, null);
			mHolder.layout = (LinearLayout) convertView.findViewById(R.id.videoInterfaceLinearLayout);
			mHolder.mImageView = (ImageView) convertView.findViewById(R.id.videoview);
			mHolder.mPlayerImageView = (ImageView) convertView.findViewById(R.id.mov_1);
			mHolder.mTvVideoTime = (TextView) convertView.findViewById(R.id.tv_videotime);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// Square cell: ScreenConfig.imageGridViewItemWidth is used for both width and height.
		RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(ScreenConfig.imageGridViewItemWidth, ScreenConfig.imageGridViewItemWidth);
		mHolder.layout.setLayoutParams(rlparams);
		mGridImageUrl = mImageList.get(position).path;
		mHolder.mPlayerImageView.setVisibility(View.VISIBLE);
		mHolder.mTvVideoTime.setText(Utils.getDurationSecond(mImageList.get(position).Duration));
		// no_picture shows while loading and on error; thumbnail(0.5f) shows a half-size version
		// first.
		Glide.with(mContext).load(mGridImageUrl)
		.error(R.drawable.no_picture)
		.placeholder(R.drawable.no_picture)
		.thumbnail(0.5f)
		.into(mHolder.mImageView);
		// The listener is attached again on every bind, so a recycled cell opens the item now at
		// this position rather than the one it first showed.
		setOnClickListener(mHolder.mImageView, position);

		return convertView;
	}

	private class Holder extends BaseViewHolder {
		LinearLayout layout;
		ImageView mImageView;
		ImageView mPlayerImageView;
		TextView mTvVideoTime;

		@Override
		protected ImageView[] getViews() {
			return null;
		}

		@Override
		protected ImageView getView() {
			return mImageView;
		}

	}

	public void addData(ArrayList<ImageInfoes> list,Handler handle) {
		// Keeps the caller's list object itself rather than a copy, and does not call
		// notifyDataSetChanged.
		mImageList = list;
		mHandle = handle;
	}

	private void setOnClickListener(ImageView image, final int curSelectedNum){
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "ON CLICK");
				Bundle bundle = new Bundle(); 
				// Only the index goes to the player under "position", not the item.
				bundle.putInt("position", curSelectedNum);
				Intent intent = new Intent();
				intent.putExtras(bundle);
		    	intent.setClass(mContext, VideoPlayerActivity.class);
		    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	mContext.startActivity(intent);
		    	((Activity) mContext).overridePendingTransition(0, 0);
			}
		});
	}
}
