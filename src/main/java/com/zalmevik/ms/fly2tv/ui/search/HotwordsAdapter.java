/*
 * Binds hot-word entries from a HotwordsRly reply to rows of one fixed layout, setting each row's
 * text view to the entry's hot word string.
 */
package com.zalmevik.ms.fly2tv.ui.search;

import android.content.Context;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.HotwordsRly;
import com.zalmevik.ms.fly2tv.ui.base.adapter.BaseListAdapter;
import com.zalmevik.ms.fly2tv.ui.base.adapter.ViewHolder;

public class HotwordsAdapter extends BaseListAdapter<HotwordsRly.Data.Word> {
    public HotwordsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position, HotwordsRly.Data.Word item) {
        // The same layout is used for every position, so the list has a single row type.
        return R.layout.item_hot_words;
    }

    @Override
    protected void convert(ViewHolder vh, HotwordsRly.Data.Word item, int position) {
        ((TextView) vh.getView(R.id.txt_hot_word)).setText(item.getHot_words());
    }
}
