// Stand-in for the live-TV player SDK (com.selnofen.sdk.player, not served by any registry): a renderer
// with no stream decoder. It shows the loading view while a channel prepares, then "plays" it by
// drawing the channel number and name on a dark screen under the control overlay, and reports the
// player events a real player would (onPrepared, onError when the environment is not set up or the
// player was released, onCompletion on stop).
package com.selnofen.sdk.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnofen.abs.media.ThinkoPlayerListener;
import com.selnofen.sdk.abs.media.ThinkoPlayerCtrlView;

public class ThinkoPlayerView extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    /** onError "what" for a player used outside ThinkoEnvironment.setUp/tearDown or after release. */
    private static final int ERROR_NOT_READY = -1;
    private static final long PREPARE_DELAY_MS = 300;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mScreen;
    private ThinkoPlayerListener mListener;
    private View mLoadingView;
    private ThinkoPlayerCtrlView mCtrlView;
    private int mState = STATE_IDLE;
    private boolean mReleased;

    public ThinkoPlayerView(Context context) {
        super(context);
        mScreen = new TextView(context);
        mScreen.setBackgroundColor(Color.rgb(16, 16, 24));
        mScreen.setTextColor(Color.WHITE);
        mScreen.setGravity(Gravity.CENTER);
        addView(mScreen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerListener(ThinkoPlayerListener listener) {
        mListener = listener;
    }

    public void setLoadingView(View loadingView) {
        if (mLoadingView != null) {
            removeView(mLoadingView);
        }
        mLoadingView = loadingView;
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMediaCtrlView(ThinkoPlayerCtrlView ctrlView) {
        if (mCtrlView != null) {
            removeView(mCtrlView);
        }
        mCtrlView = ctrlView;
        addView(ctrlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void prepareToPlay(final int channelId, final String name) {
        mHandler.removeCallbacksAndMessages(null);
        if (mReleased || !ThinkoEnvironment.isSetUp()) {
            mState = STATE_IDLE;
            if (mListener != null) {
                mListener.onError(ERROR_NOT_READY, channelId);
            }
            return;
        }
        mState = STATE_PREPARING;
        mScreen.setText("");
        if (mLoadingView != null) {
            mLoadingView.setVisibility(VISIBLE);
        }
        if (mListener != null) {
            mListener.onBuffer(STATE_PREPARING);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_PLAYING;
                mScreen.setText(channelId + "  " + name);
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }
                if (mListener != null) {
                    mListener.onPrepared();
                }
            }
        }, PREPARE_DELAY_MS);
    }

    public void pause() {
        mHandler.removeCallbacksAndMessages(null);
        if (mState == STATE_PLAYING || mState == STATE_PREPARING) {
            mState = STATE_PAUSED;
        }
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        boolean wasPlaying = mState != STATE_IDLE;
        mState = STATE_IDLE;
        mScreen.setText("");
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (wasPlaying && mListener != null) {
            mListener.onCompletion();
        }
    }

    public void release() {
        stop();
        mReleased = true;
    }
}
