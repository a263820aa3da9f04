/*
 * Base fragment that ties each chat screen to its host activity. onAttach keeps the activity and
 * casts it to EventHandlerInterface, onStart registers the fragment as the selected one, and
 * onDetach drops the activity reference. Subclasses override the touch and key hooks.
 */
package com.zalmevik.hiphone.videochat.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zalmevik.hiphone.videochat.Listener.EventHandlerInterface;

public class ChatBaseFragment extends Fragment {

    protected Activity mActivity;
    private EventHandlerInterface mEventHandler;

    public ChatBaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity implementing EventHandlerInterface; otherwise these casts
        // throw ClassCastException when the fragment is attached.
        mActivity = (Activity) context;
        mEventHandler = (EventHandlerInterface) mActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-registered on every start, so whichever fragment started last is the one the handler
        // holds.
        mEventHandler.setSelectFragment(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Subclasses must null-check mActivity, because callbacks may arrive after detach.
        mActivity = null;
    }

    //可以对外提供handle事件操作
    public boolean onTouchEvent(MotionEvent event) {
        // False means not handled, which is the default for fragments that do not override this.
        return false;
    }

    //可以对外提供handle事件操作
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
