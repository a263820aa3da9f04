/*
 * Binds a menu item with show type 3 as a titled section with a two-column grid of its image links
 * and an optional header link. convert shows the header with the first Link's content name and
 * stores that Link in its tag, or hides the header when there are no links. It then fills the grid
 * with the non-null image links and sets the grid's height to fit all rows. A header click hands
 * the stored Link to SkipUtil.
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

/**
 * <p/>
 * Vod节目单样式
 */
public class TwoColumnVodTemplete implements ItemViewDelegate<Object> ,View.OnClickListener
{
    private String TAG = "TwoColumnVod";
    private RecyclerView mRecyclerView;
    private Context mContext;
    public TwoColumnVodTemplete(Context context) {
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
            // Accepts only show type 3 with at least one image link.
            if (forType.showtype== 3 ) {
                if (forType.content.imglinks.size() != 0) {
                    return true;
                } else
                    Log.e(TAG,"position: " + position + ",isForViewType:  item.showtype = 3 but imglinks.size == 0");
            }
        }
        return false;
    }
    /**
     * Converts dp to pixels and rounds by adding 0.5 before truncating; 57 dp at density 1.5 is
     * 85.5, which becomes 86.
     */
    private int dip2px(float dpVal){
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, mContext.getResources().getDisplayMetrics())+0.5f);
    }
    @Override
    public void convert(ViewHolder holder,final Object item,int position) {
        MenuList forCovert = null;
        if (item != null) {
            if (item instanceof MenuList) {
                forCovert = (MenuList) item;
            }
            holder.setText(R.id.tv_item_fm_video_two_picture_title,forCovert.menuname);
            // The header needs content and at least one Link; otherwise it is hidden, which also
            // covers a recycled view that showed it before.
            if(forCovert.content!=null&&forCovert.content.links!=null&&forCovert.content.links.size()>0){
                holder.setText(R.id.tv_item_fm_video_two_picture_more,forCovert.content.links.get(0).contentname).
                        setTag(R.id.tv_item_fm_video_two_picture_more,forCovert.content.links.get(0)).
                        setOnClickListener(R.id.tv_item_fm_video_two_picture_more, this).
                        setVisible(R.id.tv_item_fm_video_two_picture_more, true);
            }else{
                holder.setVisible(R.id.tv_item_fm_video_two_picture_more,false);
            }
            mRecyclerView=holder.getView(R.id.rl_item_two_picture_recyclerview);
            List<ImageLink> mData=new ArrayList<>();
            // Null entries are skipped, so the grid and the row count use only real links.
            for (ImageLink imageLink : forCovert.content.imglinks) {
                if(imageLink!=null){
                    mData.add(imageLink);
                    Log.d(TAG, "CONTENTTYPE == "+imageLink.contenttype );

                }
            }
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            // Rounds up to whole rows of two: 4 links give 2 rows, and 5 give 3.
            int rowNum=mData.size()/2;
            rowNum=mData.size()%2==0?rowNum:rowNum+1;
            // Each row takes one picture height plus 57 dp, so the grid shows every row at once.
            int height = rowNum * (ScreenConfig.twoPictureHeight + dip2px(57f));
            params.height=height;
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutParams(params);
            mRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext,2));
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
            Log.d(TAG, "TITLE" + forCovert.menuname + mData.size());
            CommonDetailAdapter mAdapter = new CommonDetailAdapter<ImageLink>(mContext,mData,forCovert.showtype);
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    @Override
    public void onClick(View v) {
        // Reads back the Link stored on the header in convert.
        Link tag = (Link) v.getTag();
        SkipUtil.skipActivity(
                mContext, tag
        );
    }
}
