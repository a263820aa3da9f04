/*
 * Renders a grid of live channel categories for VodCategory items with showtype 11. convert copies
 * the item's non-null categories into a four-column nested RecyclerView and sets its height to
 * hold every row. It binds each cell's image with its category as the tag, and onClick reads that
 * tag back to open the channel list for the category's id and name. mData and mRecyclerView are
 * replaced on every bind, so they reflect only the item bound last.
 */
package com.zalmevik.ms.fly2tv.recycler.templet;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.activity.ActivityChannelList;
import com.zalmevik.ms.fly2tv.bean.LiveCategory;
import com.zalmevik.ms.fly2tv.bean.VodCategory;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.recycler.CommonAdapter;
import com.zalmevik.ms.fly2tv.recycler.base.ItemViewDelegate;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播频道栏目
 */
public class LiveCategoryTemplete implements ItemViewDelegate<Object>, View.OnClickListener {
    private Context mContext;
    private String TAG = "LiveCategoryTemplete";
    private List<LiveCategory> mData;
    private RecyclerView mRecyclerView;

    public LiveCategoryTemplete(Context context) {
        Log.d(TAG, "LiveCategoryTemplete");
        mContext = context;
    }

    /**
     * Only the showtype of a VodCategory decides; an empty liveCategoryList still matches and
     * gives a grid of zero height.
     */
    @Override
    public boolean isForViewType(Object item, int position) {
        if (item instanceof VodCategory) {
            if (((VodCategory) item).showtype == 11) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_fm_vod_category;
    }

    @Override
    public void convert(ViewHolder holder, Object obj, int position) {
        mData = new ArrayList<LiveCategory>();
        if (obj != null) {
            VodCategory vodCategory = new VodCategory();
            if (obj instanceof VodCategory) {
                vodCategory = (VodCategory) obj;
            }

            mRecyclerView = holder.getView(R.id.rl_item_vod_category_recyclerview);
          
            holder.setVisible(R.id.vodcategory_split_top, true);
            if (mData != null) {
                mData.clear();
                for (LiveCategory vodcategory : vodCategory.liveCategoryList) {
                    if (vodcategory != null) {
                        mData.add(vodcategory);
                    }
                }
            }
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            // Rows are size / 4 rounded up, each fourPictureHeight plus 6dp tall; e.g. 9
            // categories give 2 + 1 = 3 rows.
            params.height = (mData.size() / 4 + ((mData.size() % 4 == 0) ? 0 : 1)) * (ScreenConfig.fourPictureHeight + dip2px(6));        
            mRecyclerView.setLayoutParams(params);
            
            // Four columns, matching the divisor used for the height above.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();    
            CommonAdapter<LiveCategory> mAdapter = new CommonAdapter<LiveCategory>(mContext, R.layout.item_vod_category_templete_item, mData) {
            	
                @Override
                protected void convert(ViewHolder holder, LiveCategory t, int position) {
                    if (t != null) { 
                   	 // The image view is sized first, then the category picture is loaded into it.
                   	 holder.setVodCategorySize(mContext, R.id.iv_item_vod_category).setImageUrlWithOutPlaceHolder(mContext, R.id.iv_item_vod_category,t.getPicture(), R.drawable.bg_round_imageview);
                   	 // The category is stored as the image tag so onClick can recover it.
                   	 holder.setTagAndOnClick(R.id.iv_item_vod_category, t, LiveCategoryTemplete.this);
                     }
                }
            };

            mRecyclerView.setAdapter(mAdapter);

        }
    }

    @Override
    public void onClick(View view) {    
        // The clicked view is always the category image, whose tag convert set to a LiveCategory.
        LiveCategory category = (LiveCategory) view.getTag();
        ActivityChannelList.openActivity(mContext, (int) category.getCategoryid(), category.getCategoryname());

    }

    /**
     * Same dp-to-pixel rounding as the height uses, e.g. 6dp at density 3.0 gives 18.
     */
    private int dip2px(float dip) {
        float v = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, mContext.getResources().getDisplayMetrics());
        return (int) (v + 0.5);
    }

}
