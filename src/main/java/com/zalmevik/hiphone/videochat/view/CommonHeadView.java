/*
 * Inflates a shared header layout into this RelativeLayout and keeps references to its back
 * button, title, right-side buttons and right-end text. Screens then change their text,
 * backgrounds and visibility through setters. Every constructor chains into the three-argument
 * one, which binds all views in initView before any setter can run. A CommonHeadViewListener can
 * instead receive the back, right and right-end containers and the title so it can wire them
 * itself.
 */
package com.zalmevik.hiphone.videochat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.videochat.R;

public class CommonHeadView extends RelativeLayout {
    private Button mBackButton;
    private TextView mTitleTextView;
    private  Button mRightButtonEnd;
    private Button mRightButton;
    private  LinearLayout mBackButtonLayout;
    private LinearLayout mRightButtonLayout;
    private LinearLayout mRightButtonEndLayout;
    private TextView mRightTextEnd;
    private Context mContext;

    /**
     * Does nothing when the listener or any of the four checked views is null. Otherwise it hands
     * over the enclosing LinearLayouts rather than the Button objects, together with the title
     * view.
     */
    public void setCommonHeadViewListener(CommonHeadViewListener commonHeadViewListener) {
        if(commonHeadViewListener == null|| mBackButton == null || mTitleTextView == null
                || mRightButtonEnd == null|| mRightButton == null ){

        }else {
            // The listener always receives null here, so it must set its own click handling on the
            // views it is given.
            View.OnClickListener clickListener = null;
            commonHeadViewListener.commonHeadView(mBackButtonLayout,mTitleTextView,mRightButtonEndLayout,
                    mRightButtonLayout,clickListener);
        }
    }

    public interface CommonHeadViewListener {
        void commonHeadView(LinearLayout backButton,TextView title,LinearLayout rightButtonEnd,
                            LinearLayout rightButton,OnClickListener clickListener);
    }

    public CommonHeadView(Context context) {
        this(context, null);
    }

    public CommonHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true the layout becomes children of this view and the returned view is
        // this one, so the lookups below search the header's own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_head_view, this, true);
        mBackButton = (Button) view.findViewById(R.id.common_head_left_button);
        mTitleTextView = (TextView) view.findViewById(R.id.common_head_title_text_view);
        mRightTextEnd = (TextView) view.findViewById(R.id.common_head_right_text_end);
        mRightButtonEnd = (Button) view.findViewById(R.id.common_head_right_button_end);
        mRightButton = (Button) view.findViewById(R.id.common_head_right_button);
        mBackButtonLayout = (LinearLayout) view.findViewById(R.id.left_button_layout);
        mRightButtonLayout =  (LinearLayout) view.findViewById(R.id.right_button_layout);
        mRightButtonEndLayout = (LinearLayout) view.findViewById(R.id.right_button_end_layout);
    }
    /**
     * Shows or hides the whole right-button container, not just the button inside it.
     */
    public void setRightButtonVisibility(int visibility) {
            mRightButtonLayout.setVisibility(visibility);
    }

    public void setRightButtonBackground(int resId) {
        mRightButton.setBackgroundResource(resId);
    }
    public void setRightButtonEndBackground(int resId) {
        mRightButtonEnd.setBackgroundResource(resId);
    }
    public void setRightEndLayoutVisibility(int visibility){
        mRightButtonEndLayout.setVisibility(visibility);
    }

    /**
     * The id must name a string resource; otherwise getString throws Resources.NotFoundException.
     */
    public void setRightButtonEndText(int resId) {
        mRightButtonEnd.setText(getResources().getString(resId));
    }

    /**
     * Affects only the end button, so a hidden container from setRightEndLayoutVisibility still
     * hides it whatever this value is.
     */
    public void setRightButtonEndVisibility(int visibility) {
        mRightButtonEnd.setVisibility(visibility);
    }

    public void setRightEndText(int resId) {
        mRightTextEnd.setText(getResources().getString(resId));
    }

    public void setRightTextEndVisibility(int visibility) {
        mRightTextEnd.setVisibility(visibility);
    }

    public void setRightButtonText(int resId) {
        mRightButton.setText(getResources().getString(resId));
    }

    /**
     * Unlike the other text setters, this passes the resource id straight to TextView, which
     * resolves it itself.
     */
    public void setTitle(int resId) {
        mTitleTextView.setText(resId);
    }

    public void setBackButtonVisibility(int visibility) {
            mBackButtonLayout.setVisibility(visibility);
    }
}
