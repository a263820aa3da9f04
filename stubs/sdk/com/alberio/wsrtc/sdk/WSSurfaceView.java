// Stand-in for the RTC SDK (com.alberio.wsrtc, not served by any registry): the render surface. The stand-in
// engine shows a plain frame on it: one colour while pictures flow, black while none do.
package com.alberio.wsrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class WSSurfaceView extends SurfaceView {

    private int mFrameColor;

    public WSSurfaceView(Context context) {
        super(context);
    }

    public WSSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a plain frame of this colour; called from any thread. */
    void showFrame(final int color) {
        if (mFrameColor == color) {
            return;
        }
        mFrameColor = color;
        post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(color);
            }
        });
    }

    /** The colour of the frame shown now (0 before the first frame). */
    public int getFrameColor() {
        return mFrameColor;
    }
}
