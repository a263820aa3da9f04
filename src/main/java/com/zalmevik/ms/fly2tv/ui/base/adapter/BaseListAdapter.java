/*
 * Backs a list widget with an internal list. addItems appends to it, clear empties it and
 * removeItem shortens it, and each is followed by notifyDataSetChanged. getView reuses a recycled
 * row only when that row's holder was built for the same layout, then lets the subclass bind the
 * item.
 */
package com.zalmevik.ms.fly2tv.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a growing list of items; subclasses name each row's layout and bind it.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private LayoutInflater mInflater;
    private List<T> mItems = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract int getLayoutId(int position, T item);

    protected abstract void convert(ViewHolder vh, T item, int position);

    public void addItems(List<T> items) {
        // A null list adds nothing but still triggers a refresh.
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // An index outside 0..getCount()-1 throws IndexOutOfBoundsException.
        mItems.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after removeItem the id of every later item shifts down by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int layoutId = getLayoutId(position, item);
        ViewHolder vh = null;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            vh = (ViewHolder) convertView.getTag();
            // A row built for another layout is not reused. For example, if header rows and normal
            // rows use different layouts, a recycled header row given a normal item is inflated
            // anew.
            if (vh.getLayoutId() != layoutId) {
                vh = null;
            }
        }
        if (vh == null) {
            View view = mInflater.inflate(layoutId, parent, false);
            vh = new ViewHolder(view, layoutId);
            view.setTag(vh);
        }
        convert(vh, item, position);
        return vh.getConvertView();
    }
}
