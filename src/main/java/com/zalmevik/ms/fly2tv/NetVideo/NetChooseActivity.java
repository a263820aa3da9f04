/*
 * Shows a fixed portal page in a WebView with a mobile user agent and turns taps on known site
 * links into launches of WebActivity. Every link is intercepted: seven exact home-page URLs each
 * map to a site code placed in the intent's "type" extra, and any other link is ignored with the
 * page left unchanged. Load errors show a toast, and the back button or back key closes the
 * screen. Resuming notifies the main activity's popup handler if one is set.
 */
package com.zalmevik.ms.fly2tv.NetVideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;

@SuppressLint({ "NewApi", "NewApi" })
public class NetChooseActivity extends Activity implements View.OnClickListener {
	private WebView mChooseNetWebView;
	private WebViewClient mWebViewClient;
	private LinearLayout mClickLayout;
	private Context mContext;

	private String mUrl="http://portal.example/down/share/NetworkVideo/network-video.html";

	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_choose);
		mChooseNetWebView = (WebView) findViewById(R.id.netwebview);
		mClickLayout = (LinearLayout) findViewById(R.id.lbtn_back);
		mClickLayout.setOnClickListener(this);
		mContext = getApplicationContext();
		// One intent is reused for every tap, and putExtra overwrites "type", so each launch
		// carries only the latest site code.
		mIntent = new Intent();
		mIntent.setClass(mContext, WebActivity.class);
		// This flag is required because the intent is started from the application context rather
		// than from this Activity.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		WebSettings mWebSettings = mChooseNetWebView.getSettings();
		mWebSettings.setUserAgentString(NetUtils.ANDROIDUA);
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setLoadWithOverviewMode(false);
		mWebSettings.setJavaScriptEnabled(true);
		// A wide viewport with overview mode off lays the page out at its declared width instead
		// of zooming out to fit.
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebSettings.setUseWideViewPort(true);

		mWebViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("WebActivity", "loading net" + url);
				// Matching uses exact string equality, so a URL without the trailing slash, or one
				// using https, falls through and launches nothing.
				if (url.equals("http://www.youku.com/")) {
					mIntent.putExtra("type", NetUtils.YOUKU_WEB);
					mContext.startActivity(mIntent);
				} else if (url.equals("http://www.tudou.com/")) {
					mIntent.putExtra("type", NetUtils.TUDOU_WEB);
					mContext.startActivity(mIntent);
				} else if (url.equals("http://www.iqiyi.com/")) {
					mIntent.putExtra("type", NetUtils.IQIYI_WEB);
					mContext.startActivity(mIntent);
				} else if (url.equals("http://v.qq.com/")) {
					mIntent.putExtra("type", NetUtils.QQ_TV_WEB);
					mContext.startActivity(mIntent);
				} else if (url.equals("http://video.sina.com.cn/")) {
					mIntent.putExtra("type", NetUtils.SINA_TV_WEB);
					mContext.startActivity(mIntent);
				} else if (url.equals("http://www.cntv.cn/")) {
					mIntent.putExtra("type", NetUtils.CNTV);
					mContext.startActivity(mIntent);
				} else if (url.equals("http://tv.sohu.com/")) {
					mIntent.putExtra("type", NetUtils.SOHU_TV_WEB);
					mContext.startActivity(mIntent);
				}
				// Returning true for every URL keeps the portal page from navigating away.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				ToastUtil.showToast(mContext,
						mContext.getResources().getString(R.string.net_error));
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};
		mChooseNetWebView.setWebViewClient(mWebViewClient);
		mChooseNetWebView.loadUrl(mUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lbtn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	protected void onDestroy() {
		mChooseNetWebView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mPopHandler is static and may be null, so RESUME is sent only when it has been set.
		if (Fly2TVActivity.mPopHandler != null) {
			Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.RESUME);
		}

	}

}
