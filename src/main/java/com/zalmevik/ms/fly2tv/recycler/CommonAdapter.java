/*
 * Narrows the multi-type adapter to one row layout. The constructor stores the list and registers
 * a single delegate that claims every item and hands binding to the subclass's convert.
 */
package com.zalmevik.ms.fly2tv.recycler;

import android.content.Context;

import com.zalmevik.ms.fly2tv.recycler.base.ItemViewDelegate;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;

import java.util.List;

/**
 * Single-layout adapter: every item is bound into layoutId by convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context);
        setmDatas(datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Claiming every item makes this the only view type, 0, so every row inflates
                // layoutId.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
