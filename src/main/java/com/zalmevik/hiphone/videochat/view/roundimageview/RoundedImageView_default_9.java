/*
 * Rounded image view variant with the parent's three constructors, whose setImageDrawable and
 * setImageResource overrides skip the RoundedImageView versions and call the inherited
 * setImageDrawableParent and setImageResourceParent instead.
 */
package com.zalmevik.hiphone.videochat.view.roundimageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class RoundedImageView_default_9 extends RoundedImageView {

    public RoundedImageView_default_9(Context context) {
        super(context);
    }

    public RoundedImageView_default_9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoundedImageView_default_9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawableParent(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResourceParent(resId);
    }
}
