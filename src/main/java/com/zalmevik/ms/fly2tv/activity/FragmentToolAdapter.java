/*
 * Turns tool entries into grid cells, one per FragmentToolBase. It picks a row layout with or
 * without a description line, depending on whether the entry's description id is still the -1
 * default. setData stores the caller's list by reference, so later changes to that list are seen
 * by the next getCount and getView calls without copying. Every cell's inner layout is sized from
 * ScreenConfig's fragment tool width and height.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;

public class FragmentToolAdapter extends BaseAdapter {

    private static final String TAG = "FragmentToolAdapter";
    /**
     * Starts empty, but setData may replace it with null, which getCount reports as zero items.
     */
    private ArrayList<FragmentToolBase> ToolList = new ArrayList<FragmentToolBase>();
    private Context mContext;
    /**
     * Reassigned on every getView call and used only within that call.
     */
    private ViewHolder mViewHolder = null;

    public FragmentToolAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<FragmentToolBase> Tool) {
        ToolList = Tool;
    }

    @Override
    public int getCount() {
        return ToolList != null ? ToolList.size() : 0;
    }

    @Override
    public FragmentToolBase getItem(int position) {
        return ToolList != null ? ToolList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        boolean hasDesc = false;
        if (ToolList.get(position).getmToolDesc() != -1)
            hasDesc = true;

        if (hasDesc) {
            Log.d(TAG, "convert == null");
            // Inflated with a null parent, so layout params on the row's XML root are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_tool_with_desc, null);
            mViewHolder = new ViewHolder();
            mViewHolder.imageView = (ImageView) view.findViewById(R.id.iv_fragment_tool);
            mViewHolder.name = (TextView) view.findViewById(R.id.tv_name_fragment_tool);
            mViewHolder.desc = (TextView) view.findViewById(R.id.tv_desc_fragment_tool);
            mViewHolder.layout = (LinearLayout) view.findViewById(R.id.fl_fragment_tool);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_tool_no_desc, null);
            mViewHolder = new ViewHolder();
            mViewHolder.imageView = (ImageView) view.findViewById(R.id.iv_fragment_tool);
            mViewHolder.name = (TextView) view.findViewById(R.id.tv_name_fragment_tool);
            mViewHolder.layout = (LinearLayout) view.findViewById(R.id.fl_fragment_tool);
        }

        // Width and height come from ScreenConfig's static values and are applied to the inner
        // layout of every row.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenConfig.fragmentToolWidth,
                ScreenConfig.fragmentToolHeight);
        mViewHolder.layout.setLayoutParams(params);

        if (ToolList != null) {
            mViewHolder.imageView.setImageResource(ToolList.get(position).getmImage());
            mViewHolder.name.setText(ToolList.get(position).getmToolName());
            if (hasDesc) {
                // desc exists only in the with-description layout; in the other layout it stays
                // null, hence the hasDesc guard.
                mViewHolder.desc.setText(ToolList.get(position).getmToolDesc());
            }
        }

        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView name;
        TextView desc;
        LinearLayout layout;
    }

}
