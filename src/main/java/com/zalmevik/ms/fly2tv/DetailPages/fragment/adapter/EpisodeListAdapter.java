/*
 * Draws each episode as a list row with a date line and the video title, reading the inherited
 * context, video list and current index. The row whose position equals current shows both texts in
 * the selected title colour. All other rows are set back to black, which matters because recycled
 * rows keep the colour they were last given.
 */
package com.zalmevik.ms.fly2tv.DetailPages.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.DetailPages.beans.Video;
import com.zalmevik.ms.fly2tv.R;

import java.util.ArrayList;

public class EpisodeListAdapter extends EpisodeAdapter {

    public EpisodeListAdapter(Context context, ArrayList<Video> videos) {
        super(context, videos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.episode_listview_item,
                    null);
        }
        TextView date = (TextView) convertView
                .findViewById(R.id.episode_list_date);

        TextView title = (TextView) convertView
                .findViewById(R.id.episode_list_title);

        // The episode_list_1 format receives the publication date when there is one, or else the
        // 1-based position. For example, position 2 with a null or empty pubdate passes 3.
        date.setText(String.format(mContext.getResources().getString(R.string.episode_list_1), TextUtils.isEmpty(videos.
                get(position).pubdate) ? (position + 1) : videos.get(position).pubdate));

        title.setText(videos.get(position).title);

        if (null != current && current == position) {
            date.setTextColor(mContext.getResources()
                    .getColor(R.color.font_title_select));
            title.setTextColor(mContext.getResources()
                    .getColor(R.color.font_title_select));
        } else {
            date.setTextColor(mContext.getResources()
                    .getColor(R.color.pure_black));
            title.setTextColor(mContext.getResources()
                    .getColor(R.color.pure_black));
        }

        return convertView;
    }

}
