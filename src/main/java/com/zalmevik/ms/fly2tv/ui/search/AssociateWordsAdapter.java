/*
 * Binds a list of suggested words, held as plain strings, to rows of one fixed layout, writing
 * each string into the row's word text view.
 */
package com.zalmevik.ms.fly2tv.ui.search;

import android.content.Context;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ui.base.adapter.BaseListAdapter;
import com.zalmevik.ms.fly2tv.ui.base.adapter.ViewHolder;

public class AssociateWordsAdapter extends BaseListAdapter<String> {
    public AssociateWordsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position, String item) {
        // The layout does not depend on position or item, so every row shares one view type and
        // rows can be reused freely.
        return R.layout.item_associate_word;
    }

    @Override
    protected void convert(ViewHolder vh, String item, int position) {
        TextView associateWordTxt = (TextView) vh.getView(R.id.txt_associate_word);
        TextView extraInfo = (TextView) vh.getView(R.id.txt_extra_info);
        associateWordTxt.setText(item);
    }
}
