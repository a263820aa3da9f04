/*
 * Shows one ImageLink item as a pager page: onCreate takes the item from the fragment arguments,
 * and onCreateView inflates the page, fills in the title and image, then attaches a click handler
 * that shows a toast.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.ImageLink;
import com.zalmevik.ms.fly2tv.image.Utils;

public class FragmentVODViewPager extends Fragment implements View.OnClickListener {

    /**
     * Read from the "imagelink" argument; setData dereferences it, so the fragment must be created
     * with that argument present.
     */
    private ImageLink mData;
    private TextView mTextView;
    private ImageView mImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mData = bundle.getParcelable("imagelink");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_fm_video_view_pager, null);
        initView(view);
        // initView must run first, because setData writes into the views it looks up.
        setData();
        setLisener();
        return view;
    }

    private void setLisener() {
        if (null != mImageView) {
            mImageView.setOnClickListener(this);
        }
    }

    /**
     * Picks the image source in order: imgurl if non-empty, else vodMedia.image_icon_url when
     * vodMedia exists, else the no-picture drawable; a failed load of either URL also falls back
     * to that drawable. For example, an empty imgurl with a null vodMedia loads the placeholder
     * directly.
     */
    private void setData() {
        mTextView.setText(mData.contentname);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        if (TextUtils.isEmpty(mData.imgurl)) {
            if (mData.vodMedia != null) {
                Glide.with(getActivity()).load(mData.vodMedia.image_icon_url).error(R.drawable.ic_no_picture).into(mImageView);
            } else {
                Glide.with(getActivity()).load(R.drawable.ic_no_picture).into(mImageView);
            }
        } else {
            Glide.with(getActivity()).load(mData.imgurl).error(R.drawable.ic_no_picture).into(mImageView);
        }
    }

    private void initView(View view) {
        mImageView = (ImageView) view.findViewById(R.id.iv_item_fm_video_view_pager_big_image);
        mTextView = (TextView) view.findViewById(R.id.tv_item_fm_video_view_pager_title);
    }

    @Override
    public void onClick(View v) {
        Utils.onShowToast(getContext(), "view pager");
    }
}
