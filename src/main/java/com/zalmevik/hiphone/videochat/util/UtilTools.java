/*
 * Static helpers that start or stop a pulsing scale effect on a View, and ignore a null view.
 */
package com.zalmevik.hiphone.videochat.util;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class UtilTools {

    /**
     * 放大缩小动画
     */
    public static void startViewRepeat(View view) {
        if (null != view) {
            view.clearAnimation();
            // Scales from 1.0 to 1.1 on both axes around the view's centre, since the pivots are
            // 0.5 relative to the view itself.
            ScaleAnimation animation =
                    new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(400);
            // A repeat count of -1 is Animation.INFINITE. With REVERSE the view grows for 400 ms
            // and shrinks for 400 ms, without end, until clearAnimation is called.
            animation.setRepeatCount(-1);
            animation.setRepeatMode(Animation.REVERSE);
            view.startAnimation(animation);
        }
    }

    /**
     * 变大
     */
    public static void startViewBiggerAnim(View view) {
        if (null != view) {
            startViewRepeat(view);
        }
    }

    /**
     * 变小
     */
    public static void startViewSmallAnim(View view) {
        if (null != view) {
            // clearAnimation stops the repeating ScaleAnimation, then the property animator brings
            // scaleX and scaleY to 1.0 over 500 ms.
            view.clearAnimation();
            ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).setDuration(500)
                    .start();
        }
    }
}
