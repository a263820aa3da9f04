/*
 * Hosts a WebView that loads a fixed share page when Wi-Fi is connected, and otherwise shows a
 * no-Wi-Fi layout until something posts Config.NETCONNECT to the static mNetHandler. That handler
 * loads the page only if the WebView has never loaded a URL. The page talks back through the
 * CallFromJS bridge, which can finish the screen, start live playback, show toasts, and return
 * device IP and IDs. Swipe direction, onPause and onResume are all reported to
 * Fly2TVActivity.mPopHandler. onDestroy releases the WebView and clears both static fields, so
 * outside code must null-check them.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.zalmevik.ms.fly2tv.live.DChannel;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

/**
 * 定义分享恢复activity的类，主要用于处理网络变化的反馈，加载对应的页面
 **/
public class ActivityRestore extends Activity {
	
	/** The Constant TAG. */
	private static final String TAG = ActivityRestore.class.getSimpleName();
	
	/** The m temp view. */
	public static WebView mTempView = null;
	
	/** The m net handler. */
	public static Handler mNetHandler = null;
	
	/** The m context. */
	private Context mContext = null;
	
	/** The m layout. */
	private FrameLayout mLayout = null;
	
	/** The m loading pb. */
	private ProgressBar mLoadingPb;
	
	/** The m layout_nowifi. */
	private LinearLayout mLayout_nowifi;
	
	/** The url test. */
	private String urlTest =  "http://portal.example/vodapptv/hiShare_collect.html";
    
    /** The m last y. */
    private int mLastY = 0;
    
    /** The isup. */
    private boolean isup = false;

	/**
	 * The progress bar is made visible before initWebView runs, because initWebView hides it again
	 * when there is no Wi-Fi. initHandler runs last, so mNetHandler exists only once the WebView
	 * is configured.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restore);
		mContext = this;
		
		Util.initSystemBar(this,R.color.backgroud_title);
		mLayout = (FrameLayout) findViewById(R.id.layout_restore);
		mLoadingPb = (ProgressBar) findViewById(R.id.loading_restore);
		if (mLoadingPb != null) {
            mLoadingPb.setVisibility(View.VISIBLE);
		}
		mLayout_nowifi = (LinearLayout) findViewById(R.id.nowifi_restore);
		// Hidden by default; initWebView decides whether it is shown.
		mLayout_nowifi.setVisibility(View.GONE);
		
		initWebView();
		initHandler();
	}

	private void initHandler() {
		// The no-argument Handler binds to the Looper of the thread that creates it, here the UI
		// thread, so handleMessage may touch views directly.
		mNetHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case Config.NETCONNECT:
						Log.v(TAG, "receive Config.NETCONNECT");
						if (mTempView != null) {
							String cururl = mTempView.getUrl();
							Log.d(TAG, "cururl ==:" + cururl);
							// A null URL means nothing has loaded yet, which happens when onCreate
							// found no Wi-Fi. If a page is already showing, a later reconnect
							// message is ignored and does not reload it.
							if (cururl == null) {
								if (mLayout_nowifi != null) {
									mLayout_nowifi.setVisibility(View.GONE);
								}
								if (mLoadingPb != null) {
						            mLoadingPb.setVisibility(View.VISIBLE);
								}
								mTempView.loadUrl(urlTest);
							}
						}
						break;

					default:
						break;
				}
			}
		};
	}

	private void initWebView() {
	    mTempView = new WebView(this);
	    mTempView = (WebView)findViewById(R.id.webview_restore);
		WebSettings wSettings = mTempView.getSettings();
		// JavaScript must be on for the page to call the inst_of_CallFromJS bridge.
		wSettings.setJavaScriptEnabled(true);
		wSettings.setDomStorageEnabled(true);
		// support database
		wSettings.setDatabaseEnabled(true);
		// set default not use cache
		wSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		mTempView.requestFocus();
		mTempView.setWebChromeClient(new WCClient());
		mTempView.setWebViewClient(new WVClient());
		// Only the @JavascriptInterface methods of CallFromJS are reachable from the page, under
		// this global name.
		mTempView.addJavascriptInterface(new CallFromJS() , "inst_of_CallFromJS");
		
		// Without Wi-Fi nothing is loaded here; the page is loaded later by the NETCONNECT
		// handler.
		if (!Util.isWifiConnect()) {
			if (mLoadingPb != null) {
	            mLoadingPb.setVisibility(View.GONE);
			}
			mLayout_nowifi.setVisibility(View.VISIBLE);
		} else {
			mLayout_nowifi.setVisibility(View.GONE);
			mTempView.loadUrl(urlTest);
		}
		mTempView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Direction comes from comparing each move's y with the previous one. Moving from
                // y=500 to 480 sets isup true, and lifting then sends 4009; moving from 480 to 500
                // sets it false, and lifting sends Config.RESUME. An equal y counts as up. mLastY
                // is not reset on touch-down, so the first move of a gesture is compared with the
                // last y of the previous gesture.
                switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int y = (int) event.getY();
                    if (y > mLastY) {
                        isup = false;
                    } else {
                        isup = true;
                    }
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    if (isup) {
                        if (Fly2TVActivity.mPopHandler != null) {
                            Fly2TVActivity.mPopHandler.sendEmptyMessage(4009);
                        }
                    } else {                      
                        if (Fly2TVActivity.mPopHandler != null) {
                            Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.RESUME);
                        }
                    }
                    // Cleared after each lift, so a tap with no moves sends Config.RESUME.
                    isup = false;
                    break;
                default:
                    break;
                }             
                // Returning false leaves the touch unconsumed, so the WebView still scrolls and
                // handles clicks.
                return false;
            }
        });
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first and closes the screen only when there is none;
		// after finish() the key still falls through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mTempView.canGoBack()) {
				mTempView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
	    
		// The view is detached before destroy(), and the static reference is nulled so the
		// NETCONNECT handler and outside code see null rather than a destroyed view.
		mLayout.removeView(mTempView);
        mTempView.destroy();
        mTempView = null;
        if (mNetHandler != null) {
            mNetHandler.removeCallbacksAndMessages(null);
            mNetHandler = null;
        }
		super.onDestroy();
	}

	/**
	 * <p>
	 * [js连接android]
	 * </p>
	 * 
	 */
	private class CallFromJS {
		
		@JavascriptInterface
		public void back2main() {
			finish();
		}

		@JavascriptInterface
		public void playLiveTv(
				String channelId, String cibnid, String cibntvid, String channelName) {
			// Playback starts only while the main activity's handler exists, although the handler
			// itself is not used here.
			if (Fly2TVActivity.mPopHandler != null) {

				DChannel channel = new DChannel();
				channel.cibnid = cibnid;
				// channelId must be a decimal integer string; otherwise parseInt throws and no
				// activity is started.
				channel.id = Integer.parseInt(channelId);
				channel.cibntvid = cibntvid;
				channel.name = channelName;

				Log.v(TAG, "playLiveTv channel.cibnid=" + cibnid + ",channel.id=" + channelId 
					+ ",channel.cibntvid=" + cibntvid + ",channel.name=" + channelName);

				Intent i = new Intent(ActivityRestore.this, VideoActivity.class);
				i.putExtra("channel", channel);
				i.setAction("com.zalmevik.ms.videolive");
				startActivity(i);
			}
		}

		@JavascriptInterface
		public void showToast(String toastInfo) {
			// Null or empty messages are dropped silently.
			if (toastInfo != null && !toastInfo.equals("")) {
				ToastUtil.showToast(mContext, toastInfo);
			}
		}
		
		@JavascriptInterface
        public String getDevIp() {
		    // Returns an empty string rather than null when no device is selected, so the page
		    // always receives a string.
		    if (Fly2tvApplication.getCurrentDevice() == null) {
                return "";
		    } else {
		        Log.i(TAG, "ip address is " + Fly2tvApplication.getCurrentDevice().getIp());
		        return Fly2tvApplication.getCurrentDevice().getIp();	        
		    }
        }
		
		@JavascriptInterface
        public String getOpenId() {
            Log.i(TAG, "deviceid is " + DeviceConfig.getDeviceId(mContext));
		    return DeviceConfig.getDeviceId(mContext);
        }
		
		@JavascriptInterface
        public String getTVDeviceId() {
		    // The null check is on the current device, but the ID itself comes from a separate
		    // application call.
		    if (Fly2tvApplication.getCurrentDevice() == null) {
		        Log.i(TAG, "no device,tv device id is null ");
                return "";
		    } else {
		        String s = Fly2tvApplication.getTVDeviceId();
                Log.i(TAG, "TVDeviceId is " + s);
                return s;
		    }
        }
	}

	/**
	 * <p>
	 * [JS弹窗]
	 * </p>
	 * 
	 */
	private final class WCClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	/**
	 * <p>
	 * [HTML 链接动作管理]
	 * </p>
	 * 
	 */
	private final class WVClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.v(TAG, "onPageFinished");
			// Only switches image loading from off to on; it never turns it off.
			if(!mTempView.getSettings().getLoadsImagesAutomatically()) {
				mTempView.getSettings().setLoadsImagesAutomatically(true);
			}
			if (mLoadingPb != null) {
	            mLoadingPb.setVisibility(View.GONE);
			}
		}
		
		  @Override
		  public void onReceivedSslError(WebView view, SslErrorHandler handler,	SslError error) {
		    // The load is aborted on any certificate error, and the spinner is hidden here so it
		    // does not stay visible after the cancelled load.
		    handler.cancel();
			if (mLoadingPb != null) {
	            mLoadingPb.setVisibility(View.GONE);
			}
		  }

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any load error replaces the page with the bundled erro.html; the spinner is hidden
			// when that page finishes in onPageFinished.
			view.loadUrl("file:///android_asset/erro.html");
		}

		/**
		 * A true result stops the WebView from loading the link itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the start page's host keeps CallFromJS; other links open in the browser.
			return Util.openOutsideStartHost(ActivityRestore.this, urlTest, url);
		}
	}
	
	@Override
    protected void onPause() {
        Log.v(TAG, "onPause");
        super.onPause();
        // Sends 4012 to the main activity when paused, paired with Config.RESUME in onResume.
        if (Fly2TVActivity.mPopHandler != null) {
            Fly2TVActivity.mPopHandler.sendEmptyMessage(4012);
         }
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        if (Fly2TVActivity.mPopHandler != null) {
            Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.RESUME);
         }
    }
}
