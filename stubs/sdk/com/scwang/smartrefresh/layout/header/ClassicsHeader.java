// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader): a
// text line telling the pull state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Shows only one centred line of text, with no arrow, progress icon or last-update time, unlike
 * the library's ClassicsHeader.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case STATE_PULL_DOWN:
                setText("Pull down to refresh");
                break;
            case STATE_RELEASE_TO_REFRESH:
                setText("Release to refresh");
                break;
            case STATE_REFRESHING:
                setText("Refreshing...");
                break;
            default:
                setText("");
                break;
        }
    }
}
