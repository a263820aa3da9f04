// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), a UI
// library no registry here serves: a working pull-to-refresh / pull-up-to-load-more layout around
// one content view (the members the app calls).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Moves the content straight to each offset with no animation, unlike the library, which springs
 * the content back and forth. A load-more shows no footer view. A refresh or load starts when a
 * drag is released past a fixed 60 dp and stops only when finishRefresh or finishLoadmore runs.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshHeader mHeader;
    private View mContent;
    private OnRefreshLoadmoreListener mListener;
    private boolean mEnableLoadmore = true;
    private boolean mEnableLoadmoreWhenContentNotFull;
    private boolean mRefreshing;
    private boolean mLoading;
    private final int mTouchSlop;
    /** Pull distance that starts a refresh or a load. */
    private final int mThreshold;
    private float mDownY;
    /** +1 pulling down, -1 pulling up, 0 not dragging. */
    private int mDragDirection;
    private float mOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
        moveContent(mOffset);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enable) {
        mEnableLoadmoreWhenContentNotFull = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing) {
                    mRefreshing = false;
                    moveContent(0);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoading) {
                    mLoading = false;
                    moveContent(0);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    private void startRefresh() {
        mRefreshing = true;
        moveContent(mThreshold);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private boolean canPullDown() {
        return !mRefreshing && !mLoading && mContent != null && !mContent.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (mRefreshing || mLoading || mContent == null || !mEnableLoadmore || mContent.canScrollVertically(1)) {
            return false;
        }
        return mEnableLoadmoreWhenContentNotFull || mContent.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown()) {
                    mDragDirection = 1;
                } else if (dy < -mTouchSlop && canPullUp()) {
                    mDragDirection = -1;
                }
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    return false;
                }
                float offset = (ev.getY() - mDownY) / 2;
                offset = mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
                moveContent(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = mDragDirection;
                mDragDirection = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(mOffset) >= mThreshold) {
                    if (direction > 0) {
                        startRefresh();
                        return true;
                    } else if (direction < 0) {
                        mLoading = true;
                        moveContent(-mThreshold);
                        if (mListener != null) {
                            mListener.onLoadmore(this);
                        }
                        return true;
                    }
                }
                moveContent(0);
                return true;
            default:
                return false;
        }
    }

    private void moveContent(float offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        if (mHeader != null) {
            int state;
            if (mRefreshing) {
                state = RefreshHeader.STATE_REFRESHING;
            } else if (offset >= mThreshold) {
                state = RefreshHeader.STATE_RELEASE_TO_REFRESH;
            } else if (offset > 0) {
                state = RefreshHeader.STATE_PULL_DOWN;
            } else {
                state = RefreshHeader.STATE_NONE;
            }
            mHeader.onStateChanged(state);
            mHeader.getView().setTranslationY(Math.max(0, offset) - mThreshold);
        }
    }
}
