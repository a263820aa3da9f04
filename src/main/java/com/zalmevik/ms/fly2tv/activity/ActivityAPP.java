/*
 * Hosts a web page in a WebView and bridges it to the app. onCreate shows a loading bar, then
 * loads a fixed home page, or shows a no-network layout when offline. The static mNetHandler later
 * receives Config.NETCONNECT and loads that page only if nothing has been loaded yet. The page
 * reads device, session and customer values through the CallFromJS bridge. onDestroy releases the
 * WebView and clears the static fields only while this instance still owns them.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

public class ActivityAPP extends Activity {
	private static final String TAG = ActivityAPP.class.getSimpleName();
	private LinearLayout mLayout_app = null;
	private LinearLayout mLayout_nowifi = null;
	private static Context mContext = null;
	private ProgressBar mLoadingPb;
	public static WebView mWebView = null;
	private String urlTestIndex = "http://203.0.113.10:11112/vodapptv/newappindex.html";
	public static String urlRelease = "";
	private String urlReleaseIndex = "http://apps.example/vodapptv/newappindex.html";
	private String urlReleaseNoNet = "http://apps.example/vodapptv/auth";
	public static Handler mNetHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");
		setContentView(R.layout.fragment_app);
		// Must be set before initWebView, which builds a WebView from mContext;
		// CallFromJS.showToast also uses it.
		mContext = this;
		mLayout_app = (LinearLayout) findViewById(R.id.layout_app);

		mLoadingPb = (ProgressBar) findViewById(R.id.loading_app);
		if (mLoadingPb != null)
			mLoadingPb.setVisibility(View.VISIBLE);
		mLayout_nowifi = (LinearLayout) findViewById(R.id.nowifi_app);
		mLayout_nowifi.setVisibility(View.GONE);
		// initHandler runs after initWebView, so mWebView is already bound when a NETCONNECT
		// message arrives.
		initWebView();
		initHandler();

	}


	/**
	 * Starts from getMetrics, which can leave out system decoration areas. On API 14–16 it
	 * reflects getRawHeight, and on 17+ getRealSize. If reflection throws, the metrics height is
	 * returned unchanged.
	 */
	public int getScreentHeight() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int heightPixels = displayMetrics.heightPixels;

		if (android.os.Build.VERSION.SDK_INT >= 14
				&& android.os.Build.VERSION.SDK_INT < 17) {
			try {
				heightPixels = (Integer) Display.class
						.getMethod("getRawHeight").invoke(display);

			} catch (Exception e) {

			}

		} else if (android.os.Build.VERSION.SDK_INT >= 17) {
			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(
						display, realSize);
				heightPixels = realSize.y;

			} catch (Exception e) {

			}
		}
		Log.e("realHightPixels-heightPixels", heightPixels + "width");
		return heightPixels;
	}

	private int mLastY = 0;
	private boolean isup = false;


	private void initHandler() {
		mNetHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// network connected
				case Config.NETCONNECT:
					Log.v(TAG, "receive Config.NETCONNECT");
					String cururl = mWebView.getUrl();
					Log.d(TAG, "cururl ==:" + cururl);
					if (cururl == null){
						if (mLayout_nowifi != null)
							mLayout_nowifi.setVisibility(View.GONE);
						if (mLoadingPb != null)
							mLoadingPb.setVisibility(View.VISIBLE);
						mWebView.loadUrl(urlRelease);
					}
						

					break;
				default:
					break;
				}
			}
		};

	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		mWebView = new WebView(mContext);
		// The WebView created on the line above is replaced by the one from the layout, which is
		// the one shown and destroyed in onDestroy.
		mWebView = (WebView) findViewById(R.id.webview_app);

		WebSettings wSettings = mWebView.getSettings();
		wSettings.setJavaScriptEnabled(true);
		wSettings.setDomStorageEnabled(true);
		wSettings.setDatabaseEnabled(true);
		// Every load bypasses the HTTP cache and goes to the network.
		wSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The page calls the CallFromJS methods through this JavaScript object name.
		mWebView.addJavascriptInterface(new CallFromJS(),
				"inst_of_CallFromJS");

		mWebView.requestFocus();
		mWebView.setWebChromeClient(new WCClient());
		mWebView.setWebViewClient(new WVClient());

		// Static, so the handler and WVClient read the same start URL.
		urlRelease = "http://apps.example/vodapptv/new_apphome.html";
		Log.i(TAG, "urlRelease=" + urlRelease);
		if (!Util.isConnect()) {
			if (mLoadingPb != null)
				mLoadingPb.setVisibility(View.GONE);
			mLayout_nowifi.setVisibility(View.VISIBLE);
		} else {
			mLayout_nowifi.setVisibility(View.GONE);
			mWebView.loadUrl(urlRelease);
		}
		// Downloads are handed to whatever app handles ACTION_VIEW for the URL. If no app does,
		// the URL is only logged.
		mWebView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Log.i(TAG, "url=" + url);
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.i(TAG, "no activity handles url=" + url);
				}
			}
		});
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Consuming the long click stops the WebView's default long-press handling.
				return true;
			}
		});

	}

	private final class WCClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	private final class WVClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the start page's host keeps CallFromJS; other links open in the browser.
			return Util.openOutsideStartHost(ActivityAPP.this, urlRelease, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.v(TAG, "onPageFinished");
			// Turns automatic image loading back on once a page has finished, in case it was off.
			if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
				mWebView.getSettings().setLoadsImagesAutomatically(true);
			}
			if (mLoadingPb != null)
				mLoadingPb.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {

			// Cancelling aborts the load on any certificate error, so the loading bar is hidden
			// here instead.
			handler.cancel();
			if (mLoadingPb != null)
				mLoadingPb.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// Any load error replaces the page with the bundled asset page.
			view.loadUrl("file:///android_asset/erro.html");
		}

	}

	private class CallFromJS {
		@JavascriptInterface
		public void back2main() {
			finish();
		}
		
		@JavascriptInterface
		public String getDevIp() {
			String devip = "";

			if (Fly2tvApplication.getCurrentDevice() == null) {
				devip = "";
			} else {
				
				Log.i(TAG, "ip address is " + Fly2tvApplication.getCurrentDevice().getIp());			
				devip = Fly2tvApplication.getCurrentDevice().getIp();
				
			}
			return devip;
		}
		
		@JavascriptInterface
		public String  getOpenId() {
			
			Log.i(TAG, "deviceid is " + Fly2tvApplication.getDevice_id());
			return Fly2tvApplication.getDevice_id();
		}
		
		@JavascriptInterface
		public void showToast(String msg) {
			// Null or empty messages are dropped without showing a toast.
			if (msg == null || msg.equals(""))
				return;
			ToastUtil.showToast(mContext, msg);
		}
		
		@JavascriptInterface
		public String getTVDeviceId(){
			String tvDeviceid = "";
			if(Fly2tvApplication.getCurrentDevice() == null){
				Log.i(TAG,"no device,tv device id is null ");
				return tvDeviceid;
			}
			tvDeviceid = Fly2tvApplication.getTVDeviceId();
			Log.i(TAG,"TVDeviceId is " + tvDeviceid);
			return tvDeviceid;
		}
		
		@JavascriptInterface
		public String getMobileBrand() {
			return LogReportManager.getInstance().Brand_value;
		}
		
		@JavascriptInterface
		public String getSessionId() {
			return LogReportManager.getInstance().SessionId_value;
		}
		
		

		@JavascriptInterface
		public String getAppVersionName() {
			return LogReportManager.getInstance().APPVersionName_value;
		}
		
		@JavascriptInterface
		public String getCustomId() {
			// Fallback used when there is no sign-on info or its customer id is null. The result
			// is returned as a decimal string.
			Integer cid = 5989126;
			
			if(Fly2tvApplication.getmSignonInfo() != null)
			{
				
				cid = Fly2tvApplication.getmSignonInfo().getCustomerId()!=null?Fly2tvApplication.getmSignonInfo().getCustomerId().intValue():5989126;
			}
			return cid+"";
		}
		
		@JavascriptInterface
		public String getDeviceMsg() {
			return LogReportManager.getInstance().deviceMsg_value;
		}
		
		

	}

	@Override
	protected void onDestroy() {
		WebView webView = (WebView) findViewById(R.id.webview_app);
		mLayout_app.removeView(webView);
		webView.destroy();
		// A newer instance may already have replaced the static fields. They are cleared only if
		// this activity still owns them, and pending handler messages are removed before the
		// handler is dropped.
		if (mContext == this) {
			if (mNetHandler != null)
				mNetHandler.removeCallbacksAndMessages(null);
			mNetHandler = null;
			mWebView = null;
			mContext = null;
		}
		Fly2tvApplication.setTempActivitiyState(false);
		super.onDestroy();
	}

}
