/*
 * Moves one VideoView between the small window and the full-screen player frame, swapping which
 * controls view is laid over it. showLayoutView makes the video view and starts it in the small
 * window, and the layout views post 7001 or 7002 to the shared handler to switch modes. The static
 * methods reach the instance through sPlayer to detach views from outside.
 */
package com.zalmevik.ms.fly2tv.copytv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;
import com.zalmevik.ms.fly2tv.utils.Config;

/**
 * Plays the TV's picture (the copy-TV stream) in the small window with the SmallscreenlayoutView
 * buttons over it; message 7001 moves it to full screen with the FullscreenWindowView controls, 7002
 * back to the small window. One player is active at a time; the static methods act on it.
 */
@SuppressLint("HandlerLeak")
public class DTVPlayer {
	/**
	 * Each constructor sets this, so the player made most recently is the one the static methods
	 * act on.
	 */
	private static DTVPlayer sPlayer;

	private Activity mActivity;
	private FrameLayout mClientFrame;
	private LinearLayout mSmallWindow;
	private FrameLayout mPlayerFrame;
	private Window mWindow;
	private String mUrl;
	private VideoView mVideoView;
	private SmallscreenlayoutView mSmallLayout;
	private FullscreenWindowView mFullLayout;
	private boolean mFullscreen;

	/**
	 * Receives the mode-switch messages from the layout views, which are all given this same
	 * handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Config.EVT_SHOW_FULLSCREEN:
				mFullscreen = true;
				// The video view must already be detached from the small window here, because
				// addView throws IllegalStateException for a view that still has a parent.
				mPlayerFrame.addView(mVideoView, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
				// A new controls view is made on every switch to full screen, and the old one is
				// not reused.
				mFullLayout = new FullscreenWindowView(mActivity, mWindow, mHandler);
				mPlayerFrame.addView(mFullLayout, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				break;
			case Config.EVT_SHOW_SMALLSCREEN:
				show_smallscreenlayout();
				break;
			}
		}
	};

	public DTVPlayer(Activity activity, FrameLayout clientFrame, LinearLayout smallWindow,
			FrameLayout playerFrame, Window window) {
		mActivity = activity;
		mClientFrame = clientFrame;
		mSmallWindow = smallWindow;
		mPlayerFrame = playerFrame;
		mWindow = window;
		sPlayer = this;
	}

	public void setURL(String url) {
		mUrl = url;
	}

	/**
	 * A tap on the small picture brings its buttons back after they hid.
	 */
	public void setViewListener() {
		mSmallWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSmallButtons();
			}
		});
	}

	public void showLayoutView() {
		// This must run before any mode switch, since both handler cases use mVideoView. Playback
		// starts only if setURL was called earlier.
		mVideoView = new VideoView(mActivity);
		if (mUrl != null) {
			mVideoView.setVideoURI(Uri.parse(mUrl));
			mVideoView.start();
		}
		show_smallscreenlayout();
	}

	public boolean get_isfullscreen() {
		return mFullscreen;
	}

	public void show_smallscreenlayout() {
		mFullscreen = false;
		// Detaching first lets this run from either mode, because a view that still has a parent
		// cannot be added again.
		detach(mVideoView);
		mSmallWindow.addView(mVideoView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		showSmallButtons();
	}

	private void showSmallButtons() {
		// Removing the old buttons first stops repeated taps from stacking copies. The new view
		// sits at the bottom right of the client frame.
		detach(mSmallLayout);
		mSmallLayout = new SmallscreenlayoutView(mActivity, mWindow, mHandler);
		mClientFrame.addView(mSmallLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
	}

	public void remove_fullscreen_image() {
		if (mVideoView != null && mVideoView.getParent() == mPlayerFrame) {
			detach(mVideoView);
		}
	}

	public void onExit() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			detach(mVideoView);
		}
		// Clears the shared reference only when no newer player has replaced it.
		if (sPlayer == this) {
			sPlayer = null;
		}
	}

	public static void remove_smallscreen_image() {
		if (sPlayer != null && sPlayer.mVideoView != null && sPlayer.mVideoView.getParent() == sPlayer.mSmallWindow) {
			detach(sPlayer.mVideoView);
		}
	}

	public static void remove_show_smallscreenlayout(Context context) {
		if (sPlayer != null) {
			detach(sPlayer.mSmallLayout);
		}
	}

	public static void remove_fullscreen_surfaceview() {
		if (sPlayer != null) {
			sPlayer.remove_fullscreen_image();
		}
	}

	public static void remove_show_fullscreenlayout(Context context) {
		if (sPlayer != null) {
			detach(sPlayer.mFullLayout);
		}
	}

	/**
	 * Does nothing for a null view or for one that has no parent.
	 */
	private static void detach(View view) {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
