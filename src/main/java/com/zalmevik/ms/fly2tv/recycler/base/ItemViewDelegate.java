/*
 * Describes one item kind: its layout, which items match, and binding.
 */
package com.zalmevik.ms.fly2tv.recycler.base;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
