/*
 * Draws each episode as a numbered cell in a grid, using the context, video list and current index
 * inherited from EpisodeAdapter. The cell at the current position gets the red-and-white
 * background with white text, and every other cell is gray with black text. Changing current and
 * redrawing therefore moves the highlight.
 */
package com.zalmevik.ms.fly2tv.DetailPages.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.DetailPages.beans.Video;
import com.zalmevik.ms.fly2tv.R;

import java.util.ArrayList;

public class EpisodeGridAdapter extends EpisodeAdapter {

    public EpisodeGridAdapter(Context context, ArrayList<Video> videos) {
        super(context, videos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.episode_gridview_item,
                    null);
        }

        TextView tv = (TextView) convertView
                .findViewById(R.id.detail_episode_num);

        if (null != current && position == current) {
            // Labels are 1-based, so position 0 shows "1". Both branches set background and colour
            // because a recycled cell may still carry the highlight.
            tv.setText(position + 1 + "");
            tv.setBackgroundResource(R.xml.btn_red_white);
            tv.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
        } else {
            tv.setText(position + 1 + "");
            tv.setBackgroundResource(R.xml.btn_gray);
            tv.setTextColor(mContext.getResources().getColor(R.color.pure_black));
        }
        return convertView;
    }
}
