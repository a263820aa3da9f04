/*
 * Same bridge logic as JavaScriptAnalysisObj, exposed to page scripts through showSource. A
 * non-empty src that differs from mPushUrl is stored and posts NORMAL_PUSH_BUTTON. An empty or
 * null src clears mPushUrl and posts UNNORMAL_PUSH_BUTTON. getPushUrl and getGetUrlStatus expose
 * the stored src and flag.
 */
package com.zalmevik.ms.fly2tv.NetVideo;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.zalmevik.ms.fly2tv.widget.Log;

public class JavaScriptAnalysisObjIphone {
	private String mPushUrl = "";
	private Handler mHandler;
	private boolean isGetUrlSucess = false;

	/**
	 * This must run before any showSource call, which sends to the handler without a null check.
	 */
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@JavascriptInterface
	public void showSource(String html5url) {
		if (html5url != null) {
			Log.d("WebActivity", "iphone--url==" + html5url);
			if (!html5url.equals("")) {
				Log.d("WebActivity", "iphone--p-------visible");
				isGetUrlSucess = true;
				if (!mPushUrl.equals(html5url)) {
					Log.d("WebActivity", "-----------iphone--url changed is --" + mPushUrl);
					mPushUrl = html5url;
					mHandler.sendEmptyMessage(NetUtils.NORMAL_PUSH_BUTTON);
				}
			} else {
				Log.d("WebActivity", "iphone--p-------gone");
				isGetUrlSucess = false;
				mPushUrl = "";
				mHandler.sendEmptyMessage(NetUtils.UNNORMAL_PUSH_BUTTON);
			}
		} else {
			// A null source hides the button and clears mPushUrl but leaves isGetUrlSucess as it was.
			Log.d("WebActivity", "iphone--url==null------gone");
			mPushUrl = "";
			mHandler.sendEmptyMessage(NetUtils.UNNORMAL_PUSH_BUTTON);
		}

	}

	public String getPushUrl() {
		return mPushUrl;
	}

	public boolean getGetUrlStatus() {
		return isGetUrlSucess;
	}

}
