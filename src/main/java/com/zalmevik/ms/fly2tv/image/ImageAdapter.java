/*
 * Supplies the cells of an image grid, each a 95dp square loaded from an ImageInfoes path. One
 * selected position can be drawn darkened and showing a play icon. Callers set the data and a
 * handler with addData and set the selection with selectChange, and getView reads both on every
 * bind. The private setOnClickListener helper wires a cell so that a click or long click darkens
 * it and posts message 2001 carrying the cell's number to that handler.
 */
package com.zalmevik.ms.fly2tv.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.mediacenter.BaseViewHolder;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {

    private Context mContext;
    private Holder mHolder;
    private ArrayList<ImageInfoes> mImageList = new ArrayList<ImageInfoes>();
    private Handler mHandle;
    /**
     * -1 means no cell is selected, since positions start at 0.
     */
    private int SelectPosition = -1;
    private String mGridImageUrl = null;
    private static final String TAG = "ImageAdapter";

    public ImageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only records the selection; it shows once the grid calls getView again, for example after
     * notifyDataSetChanged.
     */
    public void selectChange(int number) {
        SelectPosition = number;
    }

    @Override
    public int getCount() {
        // addData may pass null, so the count falls back to 0.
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

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            mHolder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_imagelist_item, null);
            mHolder.layout = (FrameLayout) convertView.findViewById(R.id.imageInterfaceLinearLayout);
            mHolder.mImageView = (ImageView) convertView.findViewById(R.id.imageview);
            mHolder.mImageView_play = (ImageView) convertView.findViewById(R.id.imageview_play);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        // The cell size is 95dp converted to pixels for the current screen density, set again on
        // every bind.
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(Util.dip2px(mContext, 95.0F), Util.dip2px(mContext, 95.0F));
        mHolder.layout.setLayoutParams(rlparams);

        mGridImageUrl = mImageList.get(position).path;
        mHolder.setImageUrl(mGridImageUrl, true, true, 95);

        // the selected item is darkened and shows the play icon
        if (SelectPosition != position) {
            mHolder.mImageView.clearColorFilter();
            mHolder.mImageView_play.setVisibility(View.GONE);

        } else {
            mHolder.mImageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            mHolder.mImageView_play.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void addData(ArrayList<ImageInfoes> imageList, Handler handler) {
        // Keeps the caller's list object rather than a copy; the handler may be null, in which
        // case clicks post nothing.
        mImageList = imageList;
        mHandle = handler;
    }

    private void setOnClickListener(final ImageView imageView, final ImageView imageview_black, final int curSelectedNum) {

        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Log.d(TAG, "ON LONG CLICK");
                imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                if (mHandle != null) {
                    Message msg = new Message();
                    // what 2001 with arg1 set to the cell number tells the handler which cell was
                    // chosen.
                    msg.what = 2001;
                    msg.arg1 = curSelectedNum;
                    mHandle.sendMessage(msg);
                }
                return true;
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                if (mHandle != null) {
                    Log.d(TAG, "ON CLICK");
                    Message msg = new Message();
                    msg.what = 2001;
                    msg.arg1 = curSelectedNum;
                    mHandle.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Gives BaseViewHolder mImageView as its single view; getViews returns null.
     */
    private class Holder extends BaseViewHolder {
        ImageView mImageView;
        ImageView mImageView_play;
        FrameLayout layout;

        @Override
        protected ImageView getView() {
            return mImageView;
        }

        @Override
        protected ImageView[] getViews() {
            return null;
        }
    }

}
