/*
 * Wraps one inflated row for the recycler adapters. getView finds a child by id once and keeps it
 * in a SparseArray. Every setter goes through getView, changes the view and returns this, so a
 * delegate's convert can chain calls. The image setters load through Glide, and the size setters
 * copy dimensions held as static fields of ScreenConfig into the view's layout params.
 */
package com.zalmevik.ms.fly2tv.recycler.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;

/**
 * Row holder of the recycler templates. Views are looked up once by id and cached; every setter
 * returns the holder so calls can be chained.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of child views by id, filled lazily by getView and kept for the life of the row.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    /**
     * The cast is unchecked: the type the caller assigns to must match the view, or a
     * ClassCastException is thrown at the call site.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A lookup that finds nothing stores null, so a missing id is searched again on each call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE rather than INVISIBLE, so a hidden view gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setTagAndOnClick(int viewId, Object tag, View.OnClickListener listener) {
        // Both calls act on the same view, so a click handler can read the item back through the
        // view's getTag.
        return setTag(viewId, tag).setOnClickListener(viewId, listener);
    }

    public ViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageUrl(Context context, int viewId, String url) {
        ImageView view = getView(viewId);
        // Glide ties the request to the lifecycle of the context passed in here, not to mContext.
        Glide.with(context).load(url).into(view);
        return this;
    }

    public ViewHolder setImageUrl(Context context, int viewId, String url, int placeholder) {
        ImageView view = getView(viewId);
        // The same drawable shows while the image loads and also when the load fails.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
        return this;
    }

    /**
     * Channel images change with the programme, so neither cache keeps them.
     */
    public ViewHolder setImageUrlWithoutCache(Context context, int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(context).load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(view);
        return this;
    }

    /**
     * No placeholder while loading; the drawable shows only when the load fails.
     */
    public ViewHolder setImageUrlWithOutPlaceHolder(Context context, int viewId, String url, int errorId) {
        ImageView view = getView(viewId);
        Glide.with(context).load(url).error(errorId).into(view);
        return this;
    }

    /**
     * A negative width or height leaves that dimension unchanged, which is why
     * setRelativeLayoutTwoWidth passes -1 to change only the width. It also means MATCH_PARENT and
     * WRAP_CONTENT, both negative, cannot be set through this method.
     */
    private ViewHolder setSize(int viewId, int width, int height) {
        View view = getView(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width >= 0) {
            params.width = width;
        }
        if (height >= 0) {
            params.height = height;
        }
        // Setting the params back is what makes the view lay out again at the new size.
        view.setLayoutParams(params);
        return this;
    }

    public ViewHolder setImageOneSize(Context context, int viewId) {
        return setSize(viewId, ScreenConfig.onePictureWidth, ScreenConfig.onePictureHeight);
    }

    public ViewHolder setImageTwoSize(Context context, int viewId) {
        return setSize(viewId, ScreenConfig.twoPictureWidth, ScreenConfig.twoPictureHeight);
    }

    public ViewHolder setImageThreeSize(Context context, int viewId) {
        return setSize(viewId, ScreenConfig.threePictureWidth, ScreenConfig.threePictureHeight);
    }

    public ViewHolder setVodCategorySize(Context context, int viewId) {
        return setSize(viewId, ScreenConfig.fourPictureWidth, ScreenConfig.fourPictureHeight);
    }

    public ViewHolder setRelativeLayoutTwoWidth(Context context, int viewId) {
        return setSize(viewId, ScreenConfig.twoPictureWidth, -1);
    }

    /**
     * Square clip badge, 20% of the picture height.
     */
    public ViewHolder setClipSizeHorizontal(Context context, int viewId) {
        // For example, a twoPictureHeight of 300 gives (int) 60.0, so the badge is 60 by 60; the
        // cast drops any fraction.
        int size = (int) (ScreenConfig.twoPictureHeight * 0.2);
        return setSize(viewId, size, size);
    }

    public ViewHolder setClipSizeVertical(Context context, int viewId) {
        // Same rule, based on the three-picture height.
        int size = (int) (ScreenConfig.threePictureHeight * 0.2);
        return setSize(viewId, size, size);
    }

    /**
     * Shows the subscribe state (1 = subscribed). The old listener is removed first, so that a
     * recycled row does not send a request for the state it is given.
     */
    public ViewHolder setOrderChecked(int viewId, int issubscribe) {
        CompoundButton view = getView(viewId);
        // This leaves the button with no listener, so the caller must set one again after this
        // call.
        view.setOnCheckedChangeListener(null);
        view.setChecked(issubscribe == 1);
        if (issubscribe == 1) {
            view.setText(mContext.getResources().getString(R.string.home_order_watch_ok));
            view.setTextColor(ContextCompat.getColor(mContext, R.color.backgroud_title));
        } else {
            view.setText(mContext.getResources().getString(R.string.home_order_watch));
            view.setTextColor(Color.BLACK);
        }
        return this;
    }

    /**
     * Visible only for a value of 1; any other value hides the view with GONE.
     */
    public ViewHolder setOrderVisible(int viewId, int issubscribe) {
        return setVisible(viewId, issubscribe == 1);
    }
}
