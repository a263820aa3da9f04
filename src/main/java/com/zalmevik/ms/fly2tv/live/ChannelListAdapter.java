/*
 * Binds a list of DChannel entries to four-column item rows showing the channel image, the name,
 * the current programme, and the next programme's time and name. Callers supply both the list and
 * a Handler through setData before rows are bound. Tapping a row's push button posts what = 8001
 * with arg1 set to the row position to that Handler, so the receiving code looks the channel up by
 * position. The list is kept by reference, and this class never calls notifyDataSetChanged itself.
 */
package com.zalmevik.ms.fly2tv.live;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;

public class ChannelListAdapter extends BaseAdapter {

    private static final String TAG = "ChannelListAdapter";
    private LayoutInflater mInflater;
    private ArrayList<DChannel> mDatas;
    private Context mContext;
    private Handler mHandle;
    /**
     * Overwritten with each bound channel's flag and used only for logging.
     */
    private Boolean isCollect=false;

    public ChannelListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Stores both references without notifying; the caller has to refresh the list view.
     */
    public void setData(Handler handle, ArrayList<DChannel> channelList) {
        mHandle= handle;
        mDatas = channelList;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public DChannel getItem(int position) {
        // Returns null only when no list has been set.
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // getCount returns 0 when no list is set, so getView is reached only with mDatas present.
        DChannel channel=mDatas.get(position);

        isCollect=channel.isCollected;
        Log.d(TAG," position = "+ position+", isCollect = "+isCollect);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_four_column_templet_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_four_picture_item_icon);
            holder.chName = (TextView) convertView.findViewById(R.id.tv_item_four_picture_item_title);
            holder.curEpg = (TextView) convertView.findViewById(R.id.tv_item_four_picture_item_name);
            holder.nextEpg = (TextView) convertView.findViewById(R.id.tv_item_four_picture_item_next);
            holder.pushToTV = (Button) convertView.findViewById(R.id.ll_item_four_picture_item_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (channel != null) {
            // Memory and disk caching are both turned off, so each bind loads the image again;
            // live_default shows while loading and on error.
            Glide.with(mContext).load(channel.videoShareImage)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.live_default)
                    .error(R.drawable.live_default)
                    .into(holder.icon);
            holder.chName.setText(channel.name);
            holder.curEpg.setText(channel.curEpgName != null ? channel.curEpgName : "");
            // Missing parts become empty strings, so a time of "21:30" with a null name shows
            // "21:30 ".
            String nextEpg=(channel.nextEpgTime != null ? channel.nextEpgTime : "") +" "+(channel.nextEpgName != null ? channel.nextEpgName : "");
            holder.nextEpg.setText(nextEpg);

            // The push button is shown only for a non-empty cibntvid that is not the literal text
            // "null" or "undefined"; INVISIBLE keeps its space, so rows stay aligned.
            if (channel.cibntvid!=null && !channel.cibntvid.equals("") && !channel.cibntvid.equals("null") && !channel.cibntvid.equals("undefined")) {
                holder.pushToTV.setVisibility(View.VISIBLE);
            } else {
                Log.d(TAG, channel.name + channel.cibntvid + "not support push to TV");
                holder.pushToTV.setVisibility(View.INVISIBLE);
            }

            // Reassigned on every bind so that a recycled view posts its current position, not the
            // one it was first created for.
            holder.pushToTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 推送到电视
                    Message msg = new Message();
                    msg.what=8001;
                    msg.arg1=position;
                    // mHandle comes from setData, which therefore has to run before any tap.
                    mHandle.sendMessage(msg);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView chName;
        TextView curEpg;
        TextView nextEpg;
        Button pushToTV;
    }
}
