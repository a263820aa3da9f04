/*
 * Renders one column whose showtype is 13 to 16 as a header with a title and a "more" link, an
 * optional large first poster (types 13 and 15), and a nested grid of the other media.
 * isForViewType accepts a columnLists with one of those showtypes and a non-empty medias list.
 * convert binds the header, sizes the nested RecyclerView through initRecyclerSize, slices medias
 * into a list and attaches a new CommonAdapter. The class listens for clicks on the "more" text
 * and on every poster; onClick tells them apart by view id and reads the bound object from the
 * view tag. The nested RecyclerView is held in a field that convert assigns, so it must be set
 * before initRecyclerSize runs.
 */
package com.zalmevik.ms.fly2tv.recycler.intelligent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.ms.fly2tv.DetailPages.ActivityDetailPage;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.recycler.CommonAdapter;
import com.zalmevik.ms.fly2tv.recycler.base.ItemViewDelegate;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.recycler.intelligent.bean.columnLists;
import com.zalmevik.ms.fly2tv.recycler.intelligent.bean.medias;
import com.zalmevik.ms.fly2tv.recycler.utils.MyGridLayoutManager;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能页面样式，处理 showtype 为 13、14、15、16 的栏目
 **/
public class BigDataTemplet  implements ItemViewDelegate<Object>, View.OnClickListener{

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Nested grid of the row being bound; convert reassigns it on each bind, and initRecyclerSize
     * reads it.
     */
    private RecyclerView mRecyclerView;
    private String TAG = "BigDataTemplet";

    public BigDataTemplet(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_fm_video_two_picture;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        columnLists bean = item instanceof columnLists ? ((columnLists) item) : null;
        // An empty medias list rejects the item, which lets convert call medias.get(0) without a
        // size check.
        return bean != null &&(bean.showtype == 13 || bean.showtype == 14||bean.showtype == 15||bean.showtype == 16)&&bean.medias.size()!=0;
    }

    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 33 dp at density 1.5 gives 49.5 + 0.5, which
        // truncates to 50 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * showtype == 13或者14显示两排，每排2个
     * showtype == 15或者16显示两排  有的话显示两排，每排3个
     * @param showtype
     * @param medias_num
     */
    private void initRecyclerSize(int showtype, int medias_num) {
        ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
        // The row count is the media count divided by the column count, capped at two, and each
        // row is one picture height plus 33 dp for its caption; with a count of 5 on showtype 13,
        // n is 2, and with a count of 1, n is 0, so the height is 0.
        if (showtype == 13 || showtype == 14) {
            int n = medias_num/2;
            if(n>2){
                n = 2;
            }
            lp.height = (ScreenConfig.twoPictureHeight + dip2px(33)) * n;
            mRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext, 2));
        } else{
            // Three columns here; a count of 7 gives 2 rows and a count of 4 gives 1 row.
            int n = medias_num/3;
            if(n>2){
                n = 2;
            }
            lp.height = (ScreenConfig.threePictureHeight + dip2px(33)) * n;
            mRecyclerView.setLayoutManager(new MyGridLayoutManager(mContext, 3));
        }
        // The height is fixed by lp, so the grid's size does not depend on adapter changes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutParams(lp);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.requestFocus();
    }

    /**
     * @description: 设置数据
     * @methodName: convert
     * @param: holder
     * @param: o
     * @param: position
     */
    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        if (o == null) {
            return;
        }
        // Holds the media shown in the nested grid; types with a big poster start at index 1
        // because index 0 fills the big slot.
        List<medias> mData = new ArrayList<>();
        columnLists mBean = o instanceof columnLists ? ((columnLists) o) : null;
        mRecyclerView = (RecyclerView) holder.getView(R.id.rl_item_two_picture_recyclerview);
        holder.setText(R.id.tv_item_fm_video_two_picture_title, mBean.cloumnTitle);
        Log.d(TAG,"t.cloumnTitle == "+mBean.cloumnTitle+"  "+mBean.showtype);

        holder.setVisible(R.id.tv_item_fm_video_two_picture_more, true)
               .setText(R.id.tv_item_fm_video_two_picture_more, mContext.getResources().getString(R.string.more));
        // The "more" view is tagged with the whole column so onClick can read its idAll and title.
        holder.setTagAndOnClick(R.id.tv_item_fm_video_two_picture_more, mBean, this);
        initRecyclerSize(mBean.showtype, mBean.hasDataMedias());

        if (mBean.showtype == 13 || mBean.showtype == 15){
            holder.setVisible(R.id.tv_item_fm_video_four_picture_big_shadow, true);
            holder.setVisible(R.id.tv_item_fm_video_four_picture_big, true);
            holder.setVisible(R.id.rl_item_fm_video_four_picture_big, true)
                    .setText(R.id.tv_item_fm_video_four_picture_big, mBean.medias.get(0).title)
                    .setText(R.id.tv_item_fm_video_four_picture_big_shadow, mBean.medias.get(0).update_mark)
                    .setTagAndOnClick(R.id.rl_item_fm_video_four_picture_big, mBean.medias.get(0), this);
            // The clip badge shows only when isClip is exactly 1; any other value hides it,
            // because the view may be recycled with the badge still visible.
            if(1 == mBean.medias.get(0).isClip){
                holder.setClipSizeHorizontal(mContext,R.id.iv_item_fm_video_four_picture_big_clip)
                        .setVisible(R.id.iv_item_fm_video_four_picture_big_clip, true);
            }else {
                holder.setVisible(R.id.iv_item_fm_video_four_picture_big_clip, false);
            }
            holder.setImageOneSize(mContext, R.id.iv_item_fm_video_four_picture_big);
            // The big poster prefers imageRecUrl and falls back to imageIconUrl when it is null or
            // empty.
            if (TextUtils.isEmpty(mBean.medias.get(0).imageRecUrl)){
                holder.setImageUrl(mContext, R.id.iv_item_fm_video_four_picture_big,
                            mBean.medias.get(0).imageIconUrl , R.drawable.video_h_big);
            }else {

                holder.setImageUrl(mContext, R.id.iv_item_fm_video_four_picture_big,
                        mBean.medias.get(0).imageRecUrl , R.drawable.video_h_big);
            }

            if (mBean.showtype == 13){
                // The bound is capped at 5, so indices 1 to 4 give at most four grid items; a
                // count of 3 gives indices 1 and 2 only.
                for (int i = 1; i < (mBean.hasDataMedias()>=5?5:mBean.hasDataMedias()); i++) {
                    mData.add(mBean.medias.get(i));
                }
            }
            if(mBean.showtype == 15){
                // The bound is capped at 7, so at most six grid items sit beside the big poster.
                for (int i = 1; i < (mBean.hasDataMedias()>=7?7:mBean.hasDataMedias()); i++) {
                    mData.add(mBean.medias.get(i));
                }
            }
        }else {

            if (mBean.showtype == 14){
                // With no big poster, the grid starts at index 0 and takes up to four items here
                // and up to six for showtype 16.
                for (int i = 0; i < (mBean.hasDataMedias()>=4?4:mBean.hasDataMedias()); i++) {
                    mData.add(mBean.medias.get(i));
                }
            }
            if(mBean.showtype == 16){
                for (int i = 0; i < (mBean.hasDataMedias()>=6?6:mBean.hasDataMedias()); i++) {
                    mData.add(mBean.medias.get(i));
                }
            }
            // Hidden explicitly because a recycled holder may still show the big slot from a type
            // 13 or 15 bind.
            holder.setVisible(R.id.rl_item_fm_video_four_picture_big, false);
        }

        // A new adapter is built on each bind; its convert reads mBean from the enclosing call to
        // choose sizes and image orientation per showtype.
        CommonAdapter<medias> mAdapter = new CommonAdapter<medias>(mContext, R.layout.item_four_picture_templete_item, mData) {
            @Override
            protected void convert(ViewHolder holder, medias info, int position) {

                if (info == null) {
                    return;
                }
                holder.setText(R.id.tv_item_fm_video_four_picture, info.title)
                        .setTagAndOnClick(R.id.ll_item_fm_video_four_picture, info, BigDataTemplet.this);
                // Types 13 and 14 use two-column horizontal images, and types 15 and 16 use
                // three-column vertical ones, matching the span count set in initRecyclerSize.
                if (mBean.showtype == 13||mBean.showtype == 14){
                    holder.setImageTwoSize(mContext, R.id.iv_item_fm_video_four_picture_image);
                    setImageUrlHorizontal(holder,info, R.id.iv_item_fm_video_four_picture_image);
                }else{
                    holder.setImageThreeSize(mContext, R.id.iv_item_fm_video_four_picture_image);
                    setImageUrlVertical(holder,info, R.id.iv_item_fm_video_four_picture_image);
                }

                holder.setText(R.id.tv_item_fm_video_four_picture_shadow, info.update_mark);
                // The small subtitle is never shown in this template.
                holder.setVisible(R.id.tv_item_fm_video_four_picture_small,false);
                if(1 == info.isClip){
                    holder.setVisible(R.id.iv_item_fm_video_four_picture_tips, true);
                    if (mBean.showtype == 13||mBean.showtype == 14){
                        holder.setClipSizeHorizontal(mContext, R.id.iv_item_fm_video_four_picture_tips);
                    }else{
                        holder.setClipSizeVertical(mContext, R.id.iv_item_fm_video_four_picture_tips);
                    }
                }else {
                    holder.setVisible(R.id.iv_item_fm_video_four_picture_tips, false);

                }
            }

        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the "more" text carries a columnLists tag; every other view this listener is set on
        // is tagged with a medias, which the cast in the else branch depends on.
        if (v.getId() == R.id.tv_item_fm_video_two_picture_more) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            columnLists data = (columnLists) v.getTag();
            bundle.putString("idAll", data.getIdAll());
            bundle.putString("title", data.cloumnTitle);
            intent.putExtras(bundle);
            intent.setClass(mContext, ActivityIntelligentMore.class);
            mContext.startActivity(intent);
        } else {
            medias link = (medias) v.getTag();
            // Opens the detail page for the clicked poster using its id, license and title.
            ActivityDetailPage.openActivity(mContext, link.id, link.license,link.title);
        }
    }

    /**
     * 后台图片URL设置  横向
     * 横向图加载优先级为：
     * 第一优先级  imageRecUrl
     * 第二优先级  imageIconUrl  海报
     * @param viewId
     */
    private void setImageUrlHorizontal(ViewHolder holder, medias mediaData, int viewId) {
        if (TextUtils.isEmpty(mediaData.imageRecUrl)){
            holder.setImageUrl(mContext,viewId,
                    mediaData.imageIconUrl, R.drawable.video_h_default);
        }else{
            holder.setImageUrl(mContext,viewId,
                    mediaData.imageRecUrl, R.drawable.video_h_default);
        }
    }

    /**
     * 后台图片URL设置  纵向
     * 优先级为：
     * 第一优先级  imageIconUrl 海报
     * 第二优先级  imageRecUrl
     */
    private void setImageUrlVertical(ViewHolder holder, medias mediaData, int viewId) {
        if (TextUtils.isEmpty(mediaData.imageIconUrl)){
            holder.setImageUrl(mContext, viewId,
                    mediaData.imageRecUrl, R.drawable.video_v_default);
        }else {
            holder.setImageUrl(mContext, viewId,
                    mediaData.imageIconUrl, R.drawable.video_v_default);
        }        
    }
}
