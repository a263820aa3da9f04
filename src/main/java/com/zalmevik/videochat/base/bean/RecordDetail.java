/*
 * Presents a title followed by CallRecord entries as one indexed sequence, and its size always
 * counts the title.
 */
package com.zalmevik.videochat.base.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordDetail extends BaseInfo {
    private String title;
    private List<CallRecord> mList;

    public RecordDetail(String title) {
        this.title = title;
        mList = new ArrayList<>();
    }

    public void addItem(CallRecord data){
        mList.add(data);
    }

    /**
     * Position 0 yields the title, and position 3 yields mList.get(2); positions past the end
     * throw from the list.
     */
    public Object getItem(int position) {
        if (position == 0) {
            return title;
        } else {
            return mList.get(position - 1);
        }
    }

    public int size(){
        return mList.size() + 1;
    }
}
