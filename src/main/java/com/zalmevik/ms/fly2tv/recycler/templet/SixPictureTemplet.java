/*
 * Binds a menu item with show type 4 as a titled section that holds a three-column grid of its
 * image links, with an optional header link. convert sets the title, shows the header from the
 * item's first Link or hides it, sizes the inner RecyclerView to fit every row, and gives it a new
 * CommonDetailAdapter on each bind. A click on the header passes the Link stored in its tag to
 * SkipUtil.
 */
package com.zalmevik.ms.fly2tv.recycler.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.ImageLink;
import com.zalmevik.ms.fly2tv.bean.Link;
import com.zalmevik.ms.fly2tv.bean.MenuList;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.recycler.CommonDetailAdapter;
import com.zalmevik.ms.fly2tv.recycler.base.ItemViewDelegate;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.recycler.utils.MyGridLayoutManager;
import com.zalmevik.ms.fly2tv.utils.SkipUtil;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.List;

public class SixPictureTemplet implements ItemViewDelegate<Object> ,View.OnClickListener{
    private RecyclerView mRecyclerView;

    private final String TAG = "SixPictureTemplet";
    private Context mContext;
    public SixPictureTemplet(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_fm_video_two_picture;
    }

    @Override
    public boolean isForViewType(Object t, int position) {
        MenuList forType = null;
        if (t instanceof MenuList) {
            forType = (MenuList) t;
        }
        if (forType != null) {
            // Accepts only show type 4 with at least one image link.
            if (forType.showtype == 4) {
                if (forType.content.imglinks.size() != 0) {
                    return true;
                } else
                    Log.e(TAG,"position: " + position + ",isForViewType:  item.showtype = 4 but imglinks.size == 0");
            }
        }
        return false;
    }
    /**
     * Converts dp to pixels and rounds to the nearest value by adding 0.5 before truncating; 55 dp
     * at density 1.5 is 82.5, which becomes 83.
     */
    private int dip2px(float dpVal){
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, mContext.getResources().getDisplayMetrics())+0.5f);
    }
    @Override
    public void convert(ViewHolder holder, Object item,int position) {
        MenuList forCovert = null;
        if (item != null) {
            if (item instanceof MenuList) {
                forCovert = (MenuList) item;
            }
            holder.setText(R.id.tv_item_fm_video_two_picture_title,forCovert.menuname);
            if(forCovert.content!=null&&forCovert.content.links!=null&&forCovert.content.links.size()>0){
                // The first Link is stored as the view's tag for onClick to read back.
                holder.setText(R.id.tv_item_fm_video_two_picture_more,forCovert.content.links.get(0).contentname).
                        setTag(R.id.tv_item_fm_video_two_picture_more,forCovert.content.links.get(0)).
                        setOnClickListener(R.id.tv_item_fm_video_two_picture_more,this).
                        setVisible(R.id.tv_item_fm_video_two_picture_more,true);
            }else{
                // Hiding the header here also clears it on a recycled view that showed one before.
                holder.setVisible(R.id.tv_item_fm_video_two_picture_more,false);
            }

            mRecyclerView = holder.getView(R.id.rl_item_two_picture_recyclerview);
            List<ImageLink> mData=new ArrayList<>();
            // Null entries are skipped, so the grid and the row count use only real links.
            for (ImageLink imageLink : forCovert.content.imglinks) {
                if(imageLink!=null){
                    mData.add(imageLink);
                }
            }
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();

            // Rounds up to whole rows of three: 7 links give 7/3 = 2, plus 1 for the remainder, so
            // 3 rows.
            int rowNum=mData.size()/3;
            rowNum+=mData.size()%3==0?0:1;
            // Each row takes one picture height plus 55 dp; the list is set to its full height
            // instead of scrolling by itself.
            int height = rowNum *( ScreenConfig.threePictureHeight + dip2px(55f));

            params.height = height;
             mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutParams(params);
            mRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext, 3));
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
            Log.d(TAG, "TITLE" + forCovert.menuname + mData.size());
            CommonDetailAdapter mAdapter = new CommonDetailAdapter<ImageLink>(mContext,mData,forCovert.showtype);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header view has this listener, and its tag is the Link set in convert.
        Link tag = (Link) v.getTag();
        SkipUtil.skipActivity(
                mContext, tag
        );
    }
}
