/*
 * Shows a looping picture carousel for menu items with show type 1, with one dot per picture and
 * an automatic advance every three seconds. convert copies the item's image links and builds one
 * page view per link, plus a copy of the last picture in front and a copy of the first at the end,
 * then rebuilds the dots. The page listener maps a landing on either copy back to its real page
 * and jumps there without animation once scrolling stops, so a swipe never reaches an end. A chain
 * of Handler messages drives the auto advance: each selected page cancels the pending tick and
 * posts a new one, and window attach and detach restart or stop it. One instance holds the pager,
 * dots and data, so its fields refer to the row bound last.
 */
package com.zalmevik.ms.fly2tv.recycler.templet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.ImageLink;
import com.zalmevik.ms.fly2tv.bean.MenuList;
import com.zalmevik.ms.fly2tv.recycler.base.ItemViewDelegate;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.utils.SkipUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.fly2tv.widget.SmallViewPager;

import java.util.ArrayList;
import java.util.List;

public class OnePictureTemplet implements ItemViewDelegate<Object>, ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnAttachStateChangeListener {

    /**
     * The only message the Handler posts; while one is pending, an advance is scheduled.
     */
    private static final int MSG_VIEW_PAGE_CHANGE = 1;
    private final static String TAG = "OnePictureTemplet";
    private List<ImageLink> mData;
    private Context mContext;

    private LayoutInflater mInflater;
    private ViewPageAdapter mAdapter;
    private List<View> mDots;
    private SmallViewPager mViewPager;
    private RelativeLayout mRlOnePicture;
    private LinearLayout mDotLayout;

    /**
     * Page views for the pager, n+2 of them for n images; the adapter serves these same views.
     */
    private List<View> mPictures;
    /**
     * The dot lit at present; onPageSelected turns it white before lighting mDotIndex.
     */
    private int mDotPreIndex;
    /**
     * Index into mDots of the dot to light, one less than the real page index.
     */
    private int mDotIndex = 0;
    /**
     * The pager page to rest on. With n pictures, pages run from 0 to n+1 and the real ones are 1
     * to n; convert sets it to 1 before use.
     */
    private int mPagerCurrIndex = 2;
    /**
     * Each instance's own; its ticks are dropped while the pager is out of its window.
     */
    private Handler mHandler;

    public OnePictureTemplet(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mAdapter = new ViewPageAdapter();
        initData();
    }

    @SuppressLint("HandlerLeak")
    private void initData() {
        mDots = new ArrayList<View>();
        mData = new ArrayList<ImageLink>();
        mPictures = new ArrayList<View>();
        // Created without a Looper, so it runs on the looper of the thread that builds this
        // delegate.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case MSG_VIEW_PAGE_CHANGE:
                            Log.e(TAG, "MSG_VIEW_PAGE_CHANGE " + mPagerCurrIndex);
                            // Advances one page and animates to it; the resulting onPageSelected
                            // posts the next tick, so the ticks chain. From page n it moves onto
                            // the copy at n+1, which the idle handler then swaps for page 1.
                            mPagerCurrIndex++;
                            if (mViewPager != null) {
                                try {
                                    mViewPager.setCurrentItem(
                                            mPagerCurrIndex
                                    );
                                } catch (Exception e) {
                                    Log.e(TAG, e.toString());
                                }
                            }
                            break;
                    }
                }
            }
        };
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_fm_video_one_picture;
    }

    @Override
    public boolean isForViewType(Object t, int position) {
        MenuList forType = null;
        if (t instanceof MenuList) {
            forType = (MenuList) t;
        }
        if (forType != null) {
            // Accepts only show type 1 with at least one image link, which setData and addDot rely
            // on, since both index the list without checking for empty.
            if (forType.showtype == 1) {
                if (forType.content.imglinks.size() != 0) {
                    return true;
                } else
                     Log.e(TAG,"position: " + position + ",isForViewType:  item.showtype = 1 but imglinks.size == 0");
            }
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final Object item, int position) {
        Log.d(TAG, "CONVERT");
        MenuList forCovert = null;
        if (item != null) {
            if (item instanceof MenuList) {
                forCovert = (MenuList) item;
            }
            // These fields are overwritten on every bind, so the handler and listeners act on the
            // pager bound last.
            mRlOnePicture = holder.getView(R.id.rl_one_picture);
            mViewPager = (SmallViewPager) holder.getView(R.id.vp_head_fm_video_view_pager);
            if (mAdapter == null)
                mAdapter = new ViewPageAdapter();
            mViewPager.setAdapter(mAdapter);
            if (mData == null) {
                mData = new ArrayList<ImageLink>();
            }
            // List equality compares the links element by element, so pages and dots are rebuilt
            // only when the images change; an unchanged list keeps the existing views.
            if (!mData.equals(forCovert.content.imglinks)) {
                mData.clear();
                mData.addAll(forCovert.content.imglinks);
                if (mPictures == null) {
                    mPictures = new ArrayList<View>();
                } else {
                    mPictures.clear();
                }
                setData();
                addDot(holder, mData.size());
            }
            // Starts on the first real page without animation; page 0 holds the copy of the last
            // image.
            mPagerCurrIndex = 1;
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.addOnPageChangeListener(this);
            mViewPager.removeOnAttachStateChangeListener(this);
            mViewPager.addOnAttachStateChangeListener(this);
            mViewPager.setCurrentItem(
                    mPagerCurrIndex
                    , false);
            // A limit as large as the page count keeps every page attached, so the adapter's
            // prebuilt views are not destroyed and added again while scrolling.
            mViewPager.setOffscreenPageLimit(mPictures.size());
            mViewPager.setPageMargin(Util.dip2px(mContext, 12));
            // Touches anywhere in the surrounding layout are passed to the pager, so a swipe
            // beside the pager still turns it.
            mRlOnePicture.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mViewPager.dispatchTouchEvent(event);
                }
            });
            // Clearing first keeps at most one tick pending when the same row is bound again.
            mHandler.removeMessages(MSG_VIEW_PAGE_CHANGE);
            mHandler.sendEmptyMessageDelayed(
                    MSG_VIEW_PAGE_CHANGE
                    , 3000
            );
        }
    }

    private void addDot(ViewHolder holder, int length) {
        mDotLayout = holder.getView(R.id.ll_item_fm_video_view_pager_dot);
        // The sizes and the margin here are in raw pixels, not dp.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(18, 18);
        mParams.rightMargin = 12;
        mDots.clear();
        mDotLayout.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(mContext);
            dot.setLayoutParams(mParams);
            dot.setBackgroundResource(R.drawable.point_carousel_white);
            mDotLayout.addView(dot);
            mDots.add(dot);
        }
        // Lights the first dot, matching the first real page that convert selects.
        mDotIndex = 0;
        mDotPreIndex = 0;
        mDots.get(mDotIndex).setBackgroundResource(R.drawable.point_carousel_red);
    }

    private void setData() {
        // Builds n+2 pages: for images A, B, C the pages are C, A, B, C, A. The outer copies let a
        // swipe past either end land on a page, which onPageSelected then maps back.
        for (int i = 0; i < mData.size() + 2; i++) {
            View picture = mInflater.inflate(R.layout.item_fm_video_view_pager, null);
            if (i == 0) {
                setPicture(picture, mData.get(mData.size() - 1));
            } else if (i == mData.size() + 1) {
                setPicture(picture, mData.get(0));
            } else {
                setPicture(picture, mData.get(i - 1));
            }
            picture.setOnClickListener(this);
            mPictures.add(picture);
        }
        // Tells the pager that the adapter's count now follows the new page list.
        mAdapter.notifyDataSetChanged();
    }

    private void setPicture(View picture, ImageLink imageLink) {
        ImageView imageView = (ImageView) picture.findViewById(
                R.id.iv_item_fm_video_view_pager_big_image
        );
        // Picks the picture source: the link's own image URL, else the media icon URL, else the
        // default drawable; the default also shows when a load fails.
        if (TextUtils.isEmpty(imageLink.imgurl)) {
            if (imageLink.vodMedia != null) {
                Glide.with(mContext)
                        .load(imageLink.vodMedia.image_icon_url)
                        .error(R.drawable.one_picture_default)
                        .into(imageView);
            } else {
                Glide.with(mContext)
                        .load(R.drawable.one_picture_default)
                        .into(imageView);
            }
        } else {
            Glide.with(mContext)
                    .load(imageLink.imgurl)
                    .error(R.drawable.one_picture_default)
                    .into(imageView);
        }
    }

    private void setListener() {
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "onPageSelected");
        mHandler.removeMessages(MSG_VIEW_PAGE_CHANGE);
        // Maps the selected page to a real page and a dot. With n = 3, landing on page 0 gives
        // real page 3 and dot 2, page 4 gives page 1 and dot 0, and page 2 gives dot 1.
        if (position == 0) {
            mPagerCurrIndex = mData.size();
            mDotIndex = mData.size() - 1;
        } else if (position == mData.size() + 1) {
            mPagerCurrIndex = 1;
            mDotIndex = 0;
        } else {
            mPagerCurrIndex = position;
            mDotIndex = position - 1;
        }
        mDots.get(mDotPreIndex).setBackgroundResource(R.drawable.point_carousel_white);
        mDots.get(mDotIndex).setBackgroundResource(R.drawable.point_carousel_red);
        Log.d(TAG, "mDotPreIndex: " + mDotPreIndex + "mDotIndex: " + mDotIndex);
        // Remembers the lit dot so the next selection can turn it white.
        mDotPreIndex = mDotIndex;
        mHandler.sendEmptyMessageDelayed(
                MSG_VIEW_PAGE_CHANGE
                , 3000
        );
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The carousel turns again when its screen is shown again.
        mHandler.removeMessages(MSG_VIEW_PAGE_CHANGE);
        mHandler.sendEmptyMessageDelayed(MSG_VIEW_PAGE_CHANGE, 3000);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // A closed screen's carousel stops, so no tick keeps it alive.
        mHandler.removeMessages(MSG_VIEW_PAGE_CHANGE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d(TAG, "onPageScrollStateChanged");
        // Waits for the pager to settle before jumping, so an edge copy is swapped for its real
        // page only after the slide ends; on any other page the jump targets the current page and
        // changes nothing.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            Log.d(TAG, "mPagerCurrIndex == " + mPagerCurrIndex);
            mViewPager.setCurrentItem(mPagerCurrIndex, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (mData != null && mData.size() != 0) {
            ImageLink imgLink = null;
            // Resolves the clicked picture from the resting page, not from the clicked view, using
            // the same edge mapping as onPageSelected.
            if (mPagerCurrIndex == 0) {
                imgLink = mData.get(mData.size() - 1);
            } else if (mPagerCurrIndex == mData.size() + 1) {
                imgLink = mData.get(0);
            } else {
                imgLink = mData.get(mPagerCurrIndex - 1);
            }
            SkipUtil.skipActivity(mContext, imgLink);
        }

    }

    private class ViewPageAdapter extends PagerAdapter {

        /**
         * Counts every page, including the two edge copies.
         */
        @Override
        public int getCount() {
            return mPictures == null ? 0 : mPictures.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the match.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPictures.get(position));
            return mPictures.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mPictures.get(position));
        }

    }

}
