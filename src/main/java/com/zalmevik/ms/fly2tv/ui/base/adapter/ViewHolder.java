package com.zalmevik.ms.fly2tv.ui.base.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Row views of a BaseListAdapter, looked up once by id and kept (a row may change a view's id
 * after the lookup).
 */
public class ViewHolder {
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;
    private int mLayoutId;

    public ViewHolder(View convertView, int layoutId) {
        mConvertView = convertView;
        mLayoutId = layoutId;
    }

    public View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    int getLayoutId() {
        return mLayoutId;
    }
}
