/*
 * Binds ImageLink items into a shared four-picture item layout, and sizes the image for a two- or
 * three-column grid chosen from the show type at construction. Channel content shows its share
 * image without caching, its description in the shadow label and the current EPG name. Other
 * content shows a clip badge, an image that falls back to the VOD icon, the update mark and the
 * official name. Each item's root view carries its ImageLink as a tag, and a click hands that tag
 * to SkipUtil to open the target.
 */
package com.zalmevik.ms.fly2tv.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.ImageLink;
import com.zalmevik.ms.fly2tv.bean.Link;
import com.zalmevik.ms.fly2tv.recycler.base.ContentType;
import com.zalmevik.ms.fly2tv.recycler.base.ShowType;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.utils.SkipUtil;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.List;

public class CommonDetailAdapter<T> extends CommonAdapter implements View.OnClickListener {

    private String TAG = "CommonDetailAdapter";

    /**
     * Stays 0 when the show type matches neither column layout; image and badge sizing are then
     * skipped.
     */
    private int mType = 0;
    private Context mContext;
    private static final int TYPE_TWOCOLUMN = 1;
    private static final int TYPE_THREECOLUMN = 2;


    public CommonDetailAdapter(Context context, List datas, int showType) {
        super(context, R.layout.item_four_picture_templete_item, datas);
        mContext = context;
        // For example, TWO_COLUMN_VIDEO (3) and TWO_COLUMN_LIVE (9) select the two-column sizing,
        // THREE_COLUMN (4) selects three-column, and CAROUSEL (1) leaves mType at 0.
        if (showType == ShowType.TWO_COLUMN_VIDEO || showType == ShowType.TWO_COLUMN_LIVE) {
            mType = TYPE_TWOCOLUMN;
        } else if (showType == ShowType.THREE_COLUMN) {
            mType = TYPE_THREECOLUMN;
        }

    }

    @Override
    protected void convert(ViewHolder holder, Object data, int position) {
        // Null entries return early without touching the holder.
        if (data == null) {
            return;
        }
        ImageLink imageLink = (ImageLink) data;
        holder.setText(R.id.tv_item_fm_video_four_picture, imageLink.contentname)
                .setTagAndOnClick(R.id.ll_item_fm_video_four_picture, imageLink, this);
        Log.d(TAG,"setText title == " + imageLink.contentname);
        if (mType == TYPE_TWOCOLUMN) {
            holder.setImageTwoSize(mContext, R.id.iv_item_fm_video_four_picture_image);
        } else if (mType == TYPE_THREECOLUMN) {
            holder.setImageThreeSize(mContext, R.id.iv_item_fm_video_four_picture_image);
        }
        // Only contenttype 6 takes this branch; every other value, including CONTENT_ALL, is bound
        // as non-channel content.
        if (imageLink.contenttype == ContentType.CONTENT_CHANNEL) {//CONTENT_CHANNEL
            Log.d(TAG, "convert CommonDetailAdapter" + imageLink.contentname + "CONTENT_CHANNEL");
            holder.setImageUrlWithoutCache(mContext, R.id.iv_item_fm_video_four_picture_image, imageLink.shareimage);
            holder.setVisible(R.id.tv_item_fm_video_four_picture_shadow, true);
            holder.setText(R.id.tv_item_fm_video_four_picture_shadow, imageLink.description);
            // Channels never show the clip badge.
            holder.setVisible(R.id.iv_item_fm_video_four_picture_tips, false);
            // liveprogram.current is checked as well, since a live program may carry no current
            // entry.
            if (imageLink.liveprogram != null && imageLink.liveprogram.current != null) {
                holder.setVisible(R.id.tv_item_fm_video_four_picture_small, true);
                holder.setText(R.id.tv_item_fm_video_four_picture_small, imageLink.liveprogram.current.epgName);
            }
        } else {//current data resource is all CONTENTALL ，all the other data resource CONTENT_OTHER;
            Log.d(TAG,"convert CommonDetailAdapter" + imageLink.contentname + "CONTENT_OTHER");
            // is_clip == 1 marks a clip
            if (imageLink.vodMedia != null && 1 == imageLink.vodMedia.is_clip) {
                // The clip badge is horizontal in two-column grids and vertical in three-column
                // grids; with mType 0 it is shown without resizing.
                if (mType == TYPE_TWOCOLUMN) {
                    holder.setClipSizeHorizontal(mContext, R.id.iv_item_fm_video_four_picture_tips);
                } else if (mType == TYPE_THREECOLUMN) {
                    holder.setClipSizeVertical(mContext, R.id.iv_item_fm_video_four_picture_tips);
                }
                holder.setVisible(R.id.iv_item_fm_video_four_picture_tips, true);
            } else {
                holder.setVisible(R.id.iv_item_fm_video_four_picture_tips, false);
            }
            // Falls back only when imgurl is empty and vodMedia exists; if imgurl is empty and
            // vodMedia is null, the empty URL is still passed and video_h_default is the default
            // drawable.
            if (TextUtils.isEmpty(imageLink.imgurl) && imageLink.vodMedia != null) {
                holder.setImageUrl(mContext, R.id.iv_item_fm_video_four_picture_image, imageLink.vodMedia.image_icon_url, R.drawable.video_h_default);
            } else {
                holder.setImageUrl(mContext, R.id.iv_item_fm_video_four_picture_image, imageLink.imgurl, R.drawable.video_h_default);
            }
            if (imageLink.vodMedia != null) {
                // updateMark is shown only when vodMedia is present; otherwise the shadow label is
                // hidden.
                holder.setVisible(R.id.tv_item_fm_video_four_picture_shadow, true);
                holder.setText(R.id.tv_item_fm_video_four_picture_shadow, imageLink.vodMedia.updateMark);
            } else {
                holder.setVisible(R.id.tv_item_fm_video_four_picture_shadow, false);
            }
            holder.setText(R.id.tv_item_fm_video_four_picture_small, imageLink.officialcontentname);

        }

    }

    @Override
    public void onClick(View v) {
        // Reads back the object stored as the tag in convert.
        Link link = (Link) v.getTag();
        SkipUtil.skipActivity(mContext, link);

    }

}
