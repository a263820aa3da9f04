/*
 * The list is held by reference, not copied, so changes to it show only after the adapter is
 * notified, and a null list shows as empty. Views are inflated once per holder from
 * item_share_vod. Each bind sets the icon and name and attaches two fresh listeners, which read
 * mOnItemClickListener at click time, so a listener set after binding still receives clicks.
 */
package com.zalmevik.hiphone.webappbase.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hiphone.webappbase.R;

import java.util.List;

/**
 * Icon-and-name items of the share menu; clicks go to the listener with the item's position.
 */
public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.ViewHolder> {
    private final Context mContext;
    private final List<AppInfo> mItems;
    private OnItemClickListener mOnItemClickListener;

    public ShareRecyclerAdapter(Context context, List<AppInfo> items) {
        mContext = context;
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_share_vod, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AppInfo info = mItems.get(position);
        holder.mIcon.setImageDrawable(info.getIcon());
        holder.mName.setText(info.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time instead of using the bound one, so the
                    // reported index follows any later inserts or removals.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in item_share_vod, or these fields are null and binding throws.
            mIcon = (ImageView) itemView.findViewById(R.id.share_item_icon);
            mName = (TextView) itemView.findViewById(R.id.share_item_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
