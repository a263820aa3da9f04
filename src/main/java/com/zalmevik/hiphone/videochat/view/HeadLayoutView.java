/*
 * Round head badge that shows a default user picture until a non-empty title is set. A title shows
 * as text over a white circle background, and an empty or null title restores the default picture.
 */
package com.zalmevik.hiphone.videochat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.videochat.R;

public class HeadLayoutView extends FrameLayout {

    private Context mContext;
    private TextView mTitleTx;

    public HeadLayoutView(@NonNull Context context) {
        this(context, null);
    }

    public HeadLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_head, this, true);
        mTitleTx = (TextView) view.findViewById(R.id.tx_head);
        // Default look before any title is set.
        setBackgroundResource(R.drawable.calls_user);
    }

    public void setTitle(String title){
        if (!TextUtils.isEmpty(title)){
            mTitleTx.setText(title);
            mTitleTx.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.shape_white_circle);
        }else{
            // INVISIBLE rather than GONE keeps the text view's space, so the view's size stays the
            // same in both states.
            mTitleTx.setVisibility(View.INVISIBLE);
            setBackgroundResource(R.drawable.calls_user);
        }
    }
}
