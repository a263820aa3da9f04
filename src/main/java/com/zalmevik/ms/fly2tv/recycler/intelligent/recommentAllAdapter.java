/*
 * Supplies list rows for a list of media, each inflated from the same poster layout the grid uses.
 * Each row shows a title, an update mark when it has non-blank text, a poster sized to the
 * three-column picture size and a clip badge when isClip is 1. getView reuses convertView with its
 * tagged Holder, so the view lookups run only for newly inflated rows. The poster is loaded with
 * Glide from imageIconUrl, and the vertical default drawable serves as both placeholder and error
 * image.
 */
package com.zalmevik.ms.fly2tv.recycler.intelligent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.recycler.intelligent.bean.medias;
import com.zalmevik.ms.fly2tv.widget.RoundImageView;

import java.util.List;

/**
 * 智能推荐媒体列表的Adapter
 *
 */
public class recommentAllAdapter extends BaseAdapter {
    private static final String TAG = recommentAllAdapter.class.getSimpleName() + "Tag";
    private Context mContext;
    private List<medias> mediaData;
    private Holder mHolder;

    public recommentAllAdapter(Context mContext, List<medias> data) {
        this.mContext = mContext;
        mediaData = data;
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return position;
    }

    public int getCount() {
        // A null list reports zero rows instead of failing.
        return mediaData == null ? 0 : mediaData.size();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mHolder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_four_picture_templete_item, null);
            mHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_item_fm_video_four_picture);
            mHolder.mShadow = (TextView) convertView.findViewById(R.id.tv_item_fm_video_four_picture_shadow);
            mHolder.mImage = (RoundImageView) convertView.findViewById(R.id.iv_item_fm_video_four_picture_image);
            mHolder.mImageClip = (RoundImageView) convertView.findViewById(R.id.iv_item_fm_video_four_picture_tips);
            mHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.ll_item_fm_video_four_picture);

            mHolder.mSubTitle = (TextView) convertView.findViewById(R.id.tv_item_fm_video_four_picture_small);
            // Storing the Holder as the tag lets recycled rows skip the findViewById calls.
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        mHolder.mTitle.setText(mediaData.get(position).title);
        // The mark is hidden when it is null, empty or only spaces; for example, "  " becomes ""
        // once spaces are removed.
        if (TextUtils.isEmpty(mediaData.get(position).update_mark) || TextUtils.isEmpty(mediaData.get(position).update_mark.replace(" ", ""))) {
            mHolder.mShadow.setVisibility(View.GONE);
        } else {
            mHolder.mShadow.setVisibility(View.VISIBLE);
            mHolder.mShadow.setText(mediaData.get(position).update_mark);
        }

        // The subtitle is always hidden, so recycled rows never show it.
        mHolder.mSubTitle.setVisibility(View.GONE);
        ViewGroup.LayoutParams param = mHolder.mImage.getLayoutParams();
        // Every poster is reset to the three-column size on each bind, whatever size a recycled
        // view had before.
        param.width = ScreenConfig.threePictureWidth;
        param.height = ScreenConfig.threePictureHeight;
        mHolder.mImage.setLayoutParams(param);
        if (mediaData.get(position).isClip == 1) {
            mHolder.mImageClip.setVisibility(View.VISIBLE);
            param = mHolder.mImageClip.getLayoutParams();
            // The badge is a square 20% of the picture height, truncated to int; a height of 300
            // gives 60 px.
            param.width = (int) (ScreenConfig.threePictureHeight * 0.2);
            param.height = (int) (ScreenConfig.threePictureHeight * 0.2);
            mHolder.mImageClip.setLayoutParams(param);
        } else {
            mHolder.mImageClip.setVisibility(View.GONE);
        }

        // Only imageIconUrl is used here, with no fallback to imageRecUrl.
        Glide.with(mContext).load(mediaData.get(position).imageIconUrl).placeholder(R.drawable.video_v_default).error(R.drawable.video_v_default).into(mHolder.mImage);
        return convertView;
    }

    private class Holder {
        TextView mTitle, mShadow, mSubTitle;
        RoundImageView mImage, mImageClip;
        RelativeLayout mLayout;
    }
}
