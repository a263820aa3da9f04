/*
 * Forwards a WebView's load progress and page titles to a Handler as messages, so whatever owns
 * that Handler can update its progress and title views.
 */
package com.zalmevik.ms.fly2tv.NetVideo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class HiWebChromeClient extends WebChromeClient {
	private Activity mContext;
	private Handler mHandler;

	/**
	 * handler must be non-null, since both callbacks send to it without a check.
	 */
	public HiWebChromeClient(Activity context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Message msg = new Message();
		msg.what = NetUtils.PROGRESS_CHANGE;
		// arg1 carries the 0 to 100 progress value that WebView reports.
		msg.arg1 = newProgress;
		mHandler.sendMessage(msg);
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		Message msg = new Message();
		msg.what = NetUtils.TITLE_SHOW;
		Bundle bundle = new Bundle();
		// The title travels in the message's Bundle under the key "title".
		bundle.putString("title", title);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		super.onReceivedTitle(view, title);
	}
}
