/*
 * Receives video source URLs from page JavaScript through showSource and turns them into show or
 * hide messages for a push button. It keeps the last non-empty source, read by getPushUrl, and a
 * success flag, read by getGetUrlStatus. setHandler must be called before the first callback.
 */
package com.zalmevik.ms.fly2tv.NetVideo;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.zalmevik.ms.fly2tv.widget.Log;

public class JavaScriptAnalysisObj {
	private String mPushUrl = "";
	private Handler mHandler;
	private boolean isGetUrlSucess = false;

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@JavascriptInterface
	public void showSource(String html5url) {
		if (html5url != null) {
			Log.d("WebActivity", "url==" + html5url);
			if (!html5url.equals("")) {
				Log.d("WebActivity", "p-------visible");
				isGetUrlSucess = true;
				// Repeated reports of the same src send nothing. For example, the sequence "a",
				// "a", "b" starting from "" sends two NORMAL_PUSH_BUTTON messages.
				if (!mPushUrl.equals(html5url)) {
					Log.d("WebActivity", "-----------url changed is --" + mPushUrl);
					mPushUrl = html5url;
					mHandler.sendEmptyMessage(NetUtils.NORMAL_PUSH_BUTTON);
				}
			} else {
				Log.d("WebActivity", "p-------gone");
				// Empty and null sources both hide the button, but only the empty case clears the
				// success flag. mPushUrl is cleared either way.
				isGetUrlSucess = false;
				mPushUrl = "";
				mHandler.sendEmptyMessage(NetUtils.UNNORMAL_PUSH_BUTTON);
			}
		} else {
			Log.d("WebActivity", "url==null------gone");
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
