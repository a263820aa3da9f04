/*
 * Base list adapter over the episode list of a detail page; count, item and id come from the list
 * position, and subclasses build the row views.
 */
package com.zalmevik.ms.fly2tv.DetailPages.fragment.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.zalmevik.ms.fly2tv.DetailPages.beans.Video;

import java.util.ArrayList;

/**
 * Episodes of a detail page; current is the highlighted episode, null for none.
 */
public abstract class EpisodeAdapter extends BaseAdapter {

    protected Context mContext;
    protected ArrayList<Video> videos;
    protected Integer current;

    public EpisodeAdapter(Context context, ArrayList<Video> videos) {
        mContext = context;
        this.videos = videos;
    }

    /**
     * current stays null until this is first called.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }
}
