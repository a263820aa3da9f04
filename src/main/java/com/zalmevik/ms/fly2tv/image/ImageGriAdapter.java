package com.zalmevik.ms.fly2tv.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.mediacenter.BaseViewHolder;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;

import java.util.ArrayList;

/**
 * Square thumbnails of the images of one folder; the grid's item click opens the viewer.
 */
public class ImageGriAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ImageInfoes> mImageList;

    public ImageGriAdapter(Context context) {
        mContext = context;
    }

    public void addData(ArrayList<ImageInfoes> imageList) {
        mImageList = imageList;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_dir_gridview_item, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.dir_gridview_item);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.findViewById(R.id.mov_1).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.layout.setLayoutParams(new RelativeLayout.LayoutParams(ScreenConfig.imageGridViewItemWidth,
                ScreenConfig.imageGridViewItemWidth));
        holder.setImageUrl(mImageList.get(position).path, true, true, 100);
        return convertView;
    }

    private class ViewHolder extends BaseViewHolder {
        ImageView imageView;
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
