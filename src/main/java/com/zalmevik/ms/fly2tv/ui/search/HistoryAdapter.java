/*
 * Shows saved search words one per row and acts on taps: a tap searches the word again through
 * SearchActivity.launch, and a long press opens a popup menu that deletes the word from both the
 * list and the stored history. The adapter itself is the click and long-click listener for every
 * row, so it finds the pressed item from the position written into the row view's id.
 */
package com.zalmevik.ms.fly2tv.ui.search;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ui.base.adapter.BaseListAdapter;
import com.zalmevik.ms.fly2tv.ui.base.adapter.ViewHolder;
import com.zalmevik.ms.fly2tv.utils.MyLog;

public class HistoryAdapter extends BaseListAdapter<String> implements View.OnClickListener, View.OnLongClickListener {
    private final static String TAG = HistoryAdapter.class.getSimpleName() + "Tag";

    private Context mContext;

    public HistoryAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayoutId(int position, String item) {
        return R.layout.item_search_history;
    }

    @Override
    protected void convert(ViewHolder vh, String item, int position) {
        TextView historyWordTxt = (TextView) vh.getView(R.id.txt_history_word);
        historyWordTxt.setText(item);
        View historyWordArea = vh.getView(R.id.itm_history);
        // Example: the third row gets id 2, so onClick later reads getItem(2); rows are reused, so
        // the id is rewritten on every bind to match the current position.
        historyWordArea.setId(position);
        historyWordArea.setOnClickListener(this);
        historyWordArea.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        String word = getItem(viewId);
        MyLog.d(TAG, "onClick viewId = " + viewId + " word = " + word);
        // This caller code makes SearchActivity log the keyword under hikey, and launch saves the
        // word again, refreshing its time in the history.
        SearchActivity.launch(mContext, word, "211002");
    }

    @Override
    public boolean onLongClick(View v) {
        final int viewId = v.getId();
        final String word = getItem(viewId);
        MyLog.d(TAG, "onLongClick viewId = " + viewId + " word = " + word);
        PopupMenu popupMenu = new PopupMenu(mContext, v);
        popupMenu.getMenuInflater().inflate(R.menu.delete_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Whichever menu item is picked, the row is dropped by the position captured at
                // the long press and the word is removed from the preferences.
                removeItem(viewId);
                SearchHistoryUtil.remove(word);
                return false;
            }
        });
        popupMenu.show();
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
