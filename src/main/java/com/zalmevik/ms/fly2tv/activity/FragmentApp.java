/*
 * Shows a remote web app in a WebView, opening it through an auth URL that carries this device's
 * id, and lets page scripts read device and TV identifiers. onCreateView inflates the layout, sets
 * up the WebView and loads the auth URL only when Wi-Fi is up; otherwise it shows a no-network
 * panel, and the static mNetHandler later loads the URL on a network-connected message if nothing
 * has loaded yet. While on Wi-Fi, links other than the index and auth pages open in TempActivity
 * instead of in place. The bridge methods that return identifiers answer only when the current
 * page URL, recorded in onPageStarted, lies under one of the index pages' directories. Touch
 * gestures are passed to Fly2TVActivity's pop-up handler.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

public class FragmentApp extends Fragment {
	private static final String TAG = FragmentApp.class.getSimpleName();
	/**
	 * Static, so the static toast() and the inner classes use the activity from the most recent
	 * onCreateView.
	 */
	private static Context mContext = null;
	private FrameLayout mLayout_app;
	private LinearLayout mLayout_nowifi;
	/**
	 * Public and static so other classes can reach the current WebView and the auth URL built in
	 * initWebView.
	 */
	public static WebView mWebView = null;
	public static String urlRelease = "";
	private View appView = null;
	/**
	 * These index URLs load in place and also define the directories isTrustedPage accepts.
	 */
	private String urlTestIndex = "http://10.18.207.102:11112/vodapptv/appindex.html";
	private String urlReleaseIndex = "http://apps.example/vodapptv/appindex.html";
	private String urlReleaseNoNet = "http://apps.example/vodapptv/auth";
	private ProgressBar mLoadingPb;
	private int mLastY = 0;
	private boolean isup = false;
	/**
	 * Volatile because onPageStarted writes it on the UI thread, while JavascriptInterface methods
	 * read it on a separate WebView thread.
	 */
	private volatile String mPageUrl = null;

	public static Handler mNetHandler = null;
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView");
		appView = inflator.inflate(R.layout.fragment_app, container, false);
		mContext = this.getActivity();
		mLoadingPb = (ProgressBar) appView.findViewById(R.id.loading_app);
		if(mLoadingPb!=null){
			mLoadingPb.setVisibility(View.VISIBLE);
		}
		mLayout_nowifi = (LinearLayout) appView
				.findViewById(R.id.nowifi_app);
		mLayout_nowifi.setVisibility(View.GONE);
		// initWebView must run first, because the handler created next reads mWebView.
		initWebView();
		initHandler();
		if(Fly2TVActivity.shareUiHandler != null){
			Fly2TVActivity.shareUiHandler.sendEmptyMessage(4015);	
		}
		return appView;
	}
	private void initHandler(){
		  // The no-argument Handler binds to the calling thread's looper, here the UI thread, so
		  // it may touch views.
		  mNetHandler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	                switch (msg.what) {
	                    case Config.NETCONNECT:
	                        Log.v(TAG, "receive Config.NETCONNECT");
	                        String cururl = mWebView.getUrl();
	                        Log.e(TAG, "cururl ==:" + cururl);
	                    	// A null URL means nothing has loaded yet, as after starting without
	                    	// Wi-Fi. A page already shown is never reloaded.
	                    	if(cururl == null){
	        					if(mLayout_nowifi != null)
	        						mLayout_nowifi
	        							.setVisibility(View.GONE);
	        					if(mLoadingPb != null)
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
	
	private void initWebView() {
		mWebView = new WebView(mContext);
		// All settings, listeners and loads below apply to the WebView from the layout.
		mWebView = (WebView) appView.findViewById(R.id.webview_app);

		WebSettings wSettings = mWebView.getSettings();
		wSettings.setJavaScriptEnabled(true);
		wSettings.setDomStorageEnabled(true);
		wSettings.setDatabaseEnabled(true);
		wSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Page scripts reach CallFromJS under this name.
		mWebView.addJavascriptInterface(new CallFromJS(), "inst_of_CallFromJS");
		mWebView.requestFocus();
		mWebView.setWebChromeClient(new WCClient());
		mWebView.setWebViewClient(new WVClient());
		// The same URL is loaded here and by the NETCONNECT handler. The device id goes in as
		// openid, and the index page is the redirect target.
		urlRelease ="http://apps.example/vodapptv/"
				+"auth?type=1&openid="
				+ DeviceConfig.getDeviceId(mContext)
				+ "&version=3.5"
				+ "&redirectUrl=/vodapptv/appindex.html";
		Log.i(TAG,"urlRelease="+urlRelease);
		// Without Wi-Fi nothing loads, so getUrl stays null and a later NETCONNECT message
		// triggers the first load.
		if (!Util.isWifiConnect()) {
			if(mLoadingPb != null)
				mLoadingPb.setVisibility(View.GONE);
			mLayout_nowifi.setVisibility(View.VISIBLE);
		} else {
			mLayout_nowifi.setVisibility(View.GONE);
			mWebView.loadUrl(urlRelease);
		}
		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Log.i(TAG, "url=" + url);
				// Downloads go to whatever app handles ACTION_VIEW for the URL. If none does, the
				// download is only logged.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.i(TAG, "no activity handles url=" + url);
				}
			}
		});
		mWebView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						switch (arg1.getAction()) {
						case MotionEvent.ACTION_MOVE:
							// Direction compares against the previous move, and mLastY is not
							// reset on ACTION_DOWN. Example: mLastY 300 and y 250 gives isup true,
							// while equal values also count as up.
							int y = (int) arg1.getY();
							if(y > mLastY){
								isup = false;
							}else{
								isup = true;
							}
							mLastY = y;
							break;
						case MotionEvent.ACTION_DOWN:
							break;
						case MotionEvent.ACTION_UP:
							// An upward swipe dismisses the pop-up, anything else shows it
							if(isup){
								if(Fly2TVActivity.mPopHandler != null)
									Fly2TVActivity.mPopHandler.sendEmptyMessage(4009);
							}else{
								if(Fly2TVActivity.mPopHandler != null)
									Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.RESUME);
							}
							// Resetting means a tap with no movement counts as not up, so it sends
							// RESUME.
							isup = false;
							break;
						}
						// Returning false lets the WebView handle the touch as well, so scrolling
						// and clicks still work.
						return false;
					}
				});
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

		    @Override
		    public boolean onLongClick(View v) {
		        // Consumes every long press, so the view's own long-press handling does not run.
		        return true;
		    }
		});
		
	}
	private final class WVClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean b = false;
			// Returning true stops the WebView from loading the URL itself. Example: on Wi-Fi, a
			// link to another page opens TempActivity with the URL under the key url, while the
			// index pages and anything containing the auth URL load in place. Off Wi-Fi, every
			// link loads in place.
			if (Fly2tvApplication.isWifiConnect()&&!url.equals(urlTestIndex)&&!url.equals(urlReleaseIndex)&&!url.contains(urlReleaseNoNet)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				intent.putExtras(bundle);
				intent.setClass(mContext, TempActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				b = true;
			}
			return b;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Recorded before the page's scripts run, so bridge calls from the new page are
			// checked against its URL.
			mPageUrl = url;
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.v(TAG, "onPageFinished");
			// Turns automatic image loading back on if it was off.
			if(!mWebView.getSettings().getLoadsImagesAutomatically()){
				mWebView.getSettings().setLoadsImagesAutomatically(true);
			}
			if (mLoadingPb != null) {
				mLoadingPb.setVisibility(View.GONE);
			}
		}
		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler,
				SslError error) {
			// Cancelling refuses the page with the certificate error, and the spinner is hidden
			// since no finish follows.
			handler.cancel();
			if (mLoadingPb != null) {
				mLoadingPb.setVisibility(View.GONE);
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			// Replaces the failed page with a bundled error page in the same view.
			view.loadUrl("file:///android_asset/erro.html");
		}
	}


	private final class WCClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	private class CallFromJS {

		@JavascriptInterface
		public String getDevIp() {
			// Returns an empty string, never null, when the page is not trusted or no device is
			// connected.
			if (!isTrustedPage() || Fly2tvApplication.getCurrentDevice() == null) {
				return "";
			} else {
				Log.i(TAG, "ip address is "+Fly2tvApplication.getCurrentDevice().getIp());
				return Fly2tvApplication.getCurrentDevice().getIp();
			}
		}

		@JavascriptInterface
		public String getOpenId() {
			if (!isTrustedPage()) {
				return "";
			}
			Log.i(TAG, "deviceid is "+DeviceConfig.getDeviceId(mContext));
			return DeviceConfig.getDeviceId(mContext);
		}

		@JavascriptInterface
		public void showToast(String toastInfo) {
			// Null and empty messages are ignored.
			if (toastInfo != null && !toastInfo.equals("")) {
				ToastUtil.showToast(mContext, toastInfo);
			}
		}
		@JavascriptInterface
		public String getTVDeviceId() {
			if (!isTrustedPage()) {
				return "";
			}
			// An empty string means no device is connected. Otherwise the value comes from
			// Fly2tvApplication as is.
			if(Fly2tvApplication.getCurrentDevice() == null){
				Log.i(TAG,"no device,tv device id is null ");
				return "";
			}else{
				String deviceid = Fly2tvApplication.getTVDeviceId();
				Log.i(TAG, "TVDeviceId is "+deviceid);
				return deviceid;
			}
		}						
	}
	/**
	 * Each base is the index URL cut after its last slash, so a page ending in
	 * /vodapptv/appindex.html yields a base ending in /vodapptv/, and the auth page in that
	 * directory passes too. Before any page starts, mPageUrl is null and the result is false.
	 */
	private boolean isTrustedPage() {
		String url = mPageUrl;
		if (url == null) {
			return false;
		}
		String releaseBase = urlReleaseIndex.substring(0, urlReleaseIndex.lastIndexOf('/') + 1);
		String testBase = urlTestIndex.substring(0, urlTestIndex.lastIndexOf('/') + 1);
		return url.startsWith(releaseBase) || url.startsWith(testBase);
	}
	@Override
	public void onDestroyView() {
		
		Log.v(TAG, "onDestroyView");
		
		if (mLayout_app != null)
			mLayout_app.removeView(mWebView);
		// Clearing mNetHandler leaves senders a null handler rather than one pointing at a
		// destroyed view.
		mWebView.destroy();
		mNetHandler =null;
		super.onDestroyView();
	}
	@Override
	public void onDetach() {

		Log.v(TAG, "onDetach");
		// Repeats the onDestroyView cleanup on the same static fields.
		if (mLayout_app != null)
			mLayout_app.removeView(mWebView);
		mWebView.destroy();
		mNetHandler =null;

		super.onDetach();
	}
	public static void toast(){
		// Shows the update hint only when a device is connected but its TV device id is the empty
		// string.
		if(Fly2tvApplication.getCurrentDevice() != null && Fly2tvApplication.getTVDeviceId().equals("")){
			ToastUtil.showToast(mContext,R.string.wechatupdate);
		}
	}
}
