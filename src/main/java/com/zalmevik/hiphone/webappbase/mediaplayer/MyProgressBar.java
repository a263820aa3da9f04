/*
 * An ImageView that starts hidden, showing the loading drawable. show makes it visible and
 * restarts the loading animation, and dismiss stops the animation and hides the view.
 */
package com.zalmevik.hiphone.webappbase.mediaplayer;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalmevik.hiphone.webappbase.R;

/**
 * Round loading mark over the player: turns while shown.
 */
public class MyProgressBar extends ImageView {

    public MyProgressBar(Context context) {
        super(context);
        setImageResource(R.drawable.loading);
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim));
    }

    public void dismiss() {
        clearAnimation();
        setVisibility(View.GONE);
    }
}
