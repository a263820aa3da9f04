/*
 * Feeds the small preview grid inside a folder row, where each cell shows either a video thumbnail
 * with a play icon or a loaded image. DirListAdaptor builds one of these per row and hands it up
 * to three GridVideoImageInfoes through addData. getView then draws each cell from that list and
 * recycles cells through the ViewHolder kept in the view's tag.
 */
package com.zalmevik.ms.fly2tv.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.mediacenter.BaseViewHolder;
import com.zalmevik.ms.fly2tv.mediacenter.MediaSearchCenter;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.List;

public class DirGridViewAdaptor extends BaseAdapter {

    /**
     * Replaced, not copied, by addData; it starts empty, so getCount is 0 before data arrives.
     */
    private List<GridVideoImageInfoes> mUrlList = new ArrayList<GridVideoImageInfoes>();
    private Context mContext;
    private ViewHolder mViewHolder = null;

    public DirGridViewAdaptor(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mUrlList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entry; callers needing the entry must index
        // mUrlList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new cell builds its holder once and stores it in the tag; a recycled cell reuses
            // that holder, so findViewById runs only on inflation.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_dir_gridview_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.layout = (LinearLayout) convertView.findViewById(R.id.dir_gridview_item);
            mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            mViewHolder.imageViewPlay = (ImageView) convertView.findViewById(R.id.mov_1);
            convertView.setTag(mViewHolder);
        } else {
            Log.d("IMAGE_PUSH", "convert != null");
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Cells are square, both sides ScreenConfig.imageGridViewItemWidth, and the size is
        // reapplied on every bind.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenConfig.imageGridViewItemWidth, ScreenConfig.imageGridViewItemWidth);
        mViewHolder.layout.setLayoutParams(params);

        // type 1001 marks a video entry: show the play icon and a video thumbnail
        if (mUrlList.get(position).type == 1001) {
            mViewHolder.imageViewPlay.setVisibility(View.VISIBLE);
            // The thumbnail is returned directly as a Bitmap, so it is obtained on the calling
            // thread during each bind.
            Bitmap bt = MediaSearchCenter.getVideoThumbnail(mContext, mUrlList.get(position).urlPath, 1);
            mViewHolder.imageView.setImageBitmap(bt);
        } else {

            // INVISIBLE rather than GONE keeps the icon's space; hiding it here matters because a
            // recycled cell may still show the icon from a video.
            mViewHolder.imageViewPlay.setVisibility(View.INVISIBLE);

            mViewHolder.setImageUrl(mUrlList.get(position).urlPath, true, true, 100);


        }

        return convertView;
    }

    public void addData(List<GridVideoImageInfoes> urlList) {
        // Keeps the caller's list object, so later changes to it appear on the next getView.
        mUrlList = urlList;

    }

    /**
     * Gives BaseViewHolder imageView as its single view; getViews returns null.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView imageView;
        ImageView imageViewPlay;
        LinearLayout layout;

        @Override
        protected ImageView getView() {
            return imageView;
        }

        @Override
        protected ImageView[] getViews() {
            return null;
        }
    }

}
