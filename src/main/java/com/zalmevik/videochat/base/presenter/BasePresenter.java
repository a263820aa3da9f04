package com.zalmevik.videochat.base.presenter;

/**
 * base presenter
 */

public abstract class BasePresenter<V> {
    private V mView;

    /**
     * The view can only be set in the constructor
     * @param view view
     */
    public BasePresenter(V view) {
        mView = view;
    }

    /**
     * check if the view is attached
     * @return attached or not
     */
    protected boolean isViewAttached() {
        // False after detachView; asynchronous callbacks must check this before getView, which
        // then returns null.
        return mView != null;
    }

    /**
     * get the view
     * @return view
     */
    protected V getView() {
        return mView;
    }

    /**
     * set the view to null
     */
    public void detachView() {
        mView = null;
    }
}
