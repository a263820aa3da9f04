/*
 * Variant WebView client with no Handler. It injects the same video-src probe after every page
 * finish and every resource load, so the bridge's showSource sees the first video element's src as
 * the page changes. Only links beginning with "http" load in the same view; the rest are logged
 * and dropped. A received error sets the flag that getNetStatus returns.
 */
package com.zalmevik.ms.fly2tv.NetVideo;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmevik.ms.fly2tv.widget.Log;

public class HiWebViewClientIphone extends WebViewClient {
	private JavaScriptAnalysisObjIphone mJavaScriptAnalysisObj;
	private boolean isNetErr = false;
	// Reports the src of the page's first <video> element (or null) to the JS bridge
	private String mGetUrlString = "javascript:(function(){ if(document.getElementsByTagName('video')[0] != null &&document.getElementsByTagName('video')[0] != undefined)"
			+ "{window.js_method.showSource(document.getElementsByTagName('video')[0].src);}"
			+ "else {window.js_method.showSource(null);} })()";

	public HiWebViewClientIphone(JavaScriptAnalysisObjIphone javaScriptAnalysisObj) {
		mJavaScriptAnalysisObj = javaScriptAnalysisObj;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Log.d("WebActivity", "iphone-------start " + "furl==" + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Log.d("WebActivity", "iphone-------finish " + "furl==" + url);
		
		// Probing after the page finishes also catches a video element that exists once the
		// document is complete, even if no later resource loads follow.
		view.loadUrl(mGetUrlString);	

	}

	@Override
	public void onLoadResource(WebView view, String url) {
		
			view.loadUrl(mGetUrlString);
		
		super.onLoadResource(view, url);

	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Log.d("WebActivity", "iphoneerrr" + errorCode + failingUrl);
		isNetErr = true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The flag is cleared before the scheme check, so even a dropped non-http link resets the
		// error state.
		isNetErr = false;
		if (!url.substring(0, 4).equals("http")) {
			Log.d("WebActivity", "iphone-------false" + "furl==" + url);
		} else {
			view.loadUrl(url); // 网页加载

		}
		return true;
	}

	public boolean getNetStatus() {
		return isNetErr;
	}

}
