/*
 * Drives a WebView that looks for an HTML5 video source and reports navigation state to a Handler.
 * On each page start and finish it posts one back message and one forward message, chosen by
 * canGoBack and canGoForward. Unless the flag set by setIphoneWebStatus is on, every resource load
 * injects a script that passes the first video element's src to the js_method bridge. Links
 * starting with http load in the same view and, with the flag on, are also posted as TRANSFER_URL.
 */
package com.zalmevik.ms.fly2tv.NetVideo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmevik.ms.fly2tv.widget.Log;

public class HiWebViewClient extends WebViewClient {
	private JavaScriptAnalysisObj mJavaScriptAnalysisObj;
	/**
	 * When true, resource loads skip the video probe and intercepted links are forwarded to the
	 * Handler.
	 */
	private boolean isStartIphoneWeb = false;
	private boolean isNetErr = false;
	// Reports the src of the page's first <video> element (or null) to the JS bridge
	private String mGetUrlString = "javascript:(function(){ if(document.getElementsByTagName('video')[0] != null &&document.getElementsByTagName('video')[0] != undefined)"
			+ "{window.js_method.showSource(document.getElementsByTagName('video')[0].src);}"
			+ "else {window.js_method.showSource(null);} })()";
	private Handler mHandler;

	public HiWebViewClient(JavaScriptAnalysisObj javaScriptAnalysisObj,
			Handler handler) {
		mJavaScriptAnalysisObj = javaScriptAnalysisObj;
		mHandler = handler;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Log.d("WebActivity", "-------start " + "furl==" + url);
		if (view.canGoBack()) {
			mHandler.sendEmptyMessage(NetUtils.NORMAL_BACK_BUTTON);
		} else {
			mHandler.sendEmptyMessage(NetUtils.UNNORMAL_BACK_BUTTON);
		}
		if (view.canGoForward()) {
			mHandler.sendEmptyMessage(NetUtils.NORMAL_FOR_BUTTON);
		} else {
			mHandler.sendEmptyMessage(NetUtils.UNNORMAL_FOR_BUTTON);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Log.d("WebActivity", "-------finish " + "furl==" + url);
		if (view.canGoBack()) {
			mHandler.sendEmptyMessage(NetUtils.NORMAL_BACK_BUTTON);
		} else {
			mHandler.sendEmptyMessage(NetUtils.UNNORMAL_BACK_BUTTON);
		}
		if (view.canGoForward()) {
			mHandler.sendEmptyMessage(NetUtils.NORMAL_FOR_BUTTON);
		} else {
			mHandler.sendEmptyMessage(NetUtils.UNNORMAL_FOR_BUTTON);
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		if (!isStartIphoneWeb) {
			view.loadUrl(mGetUrlString);
		}
		super.onLoadResource(view, url);

	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Log.d("WebActivity", "errr" + errorCode + failingUrl);
		// Stays set until the next intercepted link clears it, and getNetStatus reports it
		// meanwhile.
		isNetErr = true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		isNetErr = false;
		// Only URLs whose first four characters are "http" load, which includes https. Other URLs
		// are only logged, and returning true stops WebView's own handling in both cases.
		if (!url.substring(0, 4).equals("http")) {
			Log.d("WebActivity", "-------false" + "furl==" + url);
		} else {
			view.loadUrl(url); // 网页加载
			if (isStartIphoneWeb) {
				Log.d("WebActivity", "transfer loadurl" + url);
				Message msg = new Message();
				msg.what = NetUtils.TRANSFER_URL;
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}
		return true;
	}

	public boolean getNetStatus() {
		return isNetErr;
	}

	public void setIphoneWebStatus(boolean isStart) {
		isStartIphoneWeb = isStart;
	}

}
