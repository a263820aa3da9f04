/*
 * Shows a remote viewing-history page in a WebView, and lets page script call into the app through
 * CallFromJS, registered as inst_of_CallFromJS. Without Wi-Fi the page is not loaded and a
 * no-Wi-Fi panel shows instead; a later Config.NETCONNECT message on the static mNetHandler loads
 * the page if nothing has loaded yet. Touch releases, pauses and resumes send codes to
 * Fly2TVActivity.mPopHandler, and back steps through web history before the activity finishes.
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

public class ActivityHistory extends Activity {
	private static final String TAG = ActivityHistory.class.getSimpleName();
	/**
	 * Static, like mNetHandler; onDestroy destroys the view and clears both fields.
	 */
	public static WebView mTempView = null;
	public static Handler mNetHandler = null;

	private Context mContext = null;
	private ProgressBar mLoadingPb;
	private FrameLayout mLayout = null;
	private LinearLayout mLayout_nowifi;
	private String urlTest = "http://portal.vodapp.hismarttv.com/vodapptv/hiShare_history.html";
	
	/**
	 * Last Y seen during ACTION_MOVE. Nothing resets it on touch down, so a gesture's first move
	 * is compared with the previous gesture's final position.
	 */
	private int mLastY = 0;
    private boolean isup = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		mContext = this;
		Util.initSystemBar(this,R.color.backgroud_title);
		mLayout = (FrameLayout) findViewById(R.id.layout_history);

		// progressbar
		mLoadingPb = (ProgressBar) findViewById(R.id.loading_history);
		if (mLoadingPb != null) {
			mLoadingPb.setVisibility(View.VISIBLE);
		}
		
		// not wifi
        mLayout_nowifi = (LinearLayout) findViewById(R.id.nowifi_history);
        mLayout_nowifi.setVisibility(View.GONE);
		
		initWebView();
		initHandler();
	}

	private void initHandler(){
	    mNetHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case Config.NETCONNECT:
                    Log.v(TAG, "receive Config.NETCONNECT");
                    if(mTempView!=null){
                        String cururl = mTempView.getUrl();
                        Log.d(TAG, "cururl ==:" +cururl);
                        // A null URL means no page has loaded yet, as after a start without Wi-Fi.
                        // A page that is already loaded is left alone on reconnect.
                        if(cururl == null) {
                            if (mLayout_nowifi != null){
                                mLayout_nowifi.setVisibility(View.GONE);    
                            }
                            if (null != mLoadingPb){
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
		mTempView = (WebView) findViewById(R.id.webview_history);

		WebSettings wSettings = mTempView.getSettings();
		wSettings.setJavaScriptEnabled(true);
		wSettings.setDomStorageEnabled(true);
		wSettings.setDatabaseEnabled(true);
		
		wSettings.setCacheMode(2);

		mTempView.requestFocus();
		
		mTempView.setWebChromeClient(new WCClient());
		mTempView.setWebViewClient(new WVClient());
		mTempView.addJavascriptInterface(new CallFromJS(), "inst_of_CallFromJS");
		// Without Wi-Fi nothing is loaded and the spinner gives way to the no-Wi-Fi panel.
		// mNetHandler loads the page later.
		if (Util.isWifiConnect()==false){
			if (null != mLoadingPb){
			    mLoadingPb.setVisibility(View.GONE);
            }
			mLayout_nowifi.setVisibility(View.VISIBLE);
		}else{
            mLayout_nowifi.setVisibility(View.GONE);
            mTempView.loadUrl(urlTest);
        }
		
		mTempView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // A release after an upward move sends 4009, and any other release sends
                    // Config.RESUME. isup then resets for the next gesture.
                    if (isup) {
                        if (Fly2TVActivity.mPopHandler != null) {
                            Fly2TVActivity.mPopHandler.sendEmptyMessage(4009);
                        }
                    } else {
                        if (Fly2TVActivity.mPopHandler != null) {
                            Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.RESUME);
                        }
                    }
                    isup = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    //滑动使用ACTION_MOVE
                    int y = (int) event.getY();
                    // A rising Y (finger moving down) clears isup, and an equal or smaller Y sets
                    // it. For example, mLastY 300 then y 250 gives isup true.
                    if (y > mLastY) {
                        isup = false;
                    } else {
                        isup = true;
                    }
                    //将当前的Y的位置赋值给mLastY用于下次计算位移变化
                    mLastY = y;
                    break;
				}
				// Returning false leaves the event to the WebView, so scrolling and taps still
				// work.
				return false;
			}
		});
	}

	//重载onKeyDown方法，判断按了返回键，则调用WebView的后退方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no history the activity finishes, and the key also goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mTempView.canGoBack()){
				mTempView.goBack();
				return true;
			}else{
				ActivityHistory.this.finish();	
			}
		}	
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// The view is detached from its layout before destroy. The statics are then cleared so
		// later callers see null.
		mLayout.removeView(mTempView);
		mTempView.destroy();
		mNetHandler.removeCallbacksAndMessages(null);
		mNetHandler = null;
		mTempView = null;
		super.onDestroy();
	}

	//js  callFromJs
	private class CallFromJS {

		@JavascriptInterface
		public void back2main() {
			ActivityHistory.this.finish();;
		}

		@JavascriptInterface
		public void playLiveTv(String channelId, String cibnid, String cibntvid, String channelName) {
			// VideoActivity opens only while Fly2TVActivity's handler exists; otherwise the call
			// does nothing. channelId must be a decimal integer such as "12", or Integer.parseInt
			// throws NumberFormatException.
			if (Fly2TVActivity.mPopHandler!=null) {
				DChannel channel = new DChannel();
                channel.cibnid = cibnid;
                channel.id = Integer.parseInt(channelId);
                channel.name = channelName;
                channel.cibntvid = cibntvid;
                Log.v(TAG, "playLiveTv channel.cibnid=" + channel.cibnid + ",channel.id=" + channelId
                                + ",channel.cibntvid=" + channel.cibntvid + ",channel.name=" + channelName);
                
                Intent i = new Intent(ActivityHistory.this,VideoActivity.class);
                i.putExtra("channel", channel);
                i.setAction("com.zalmevik.ms.videolive");
                ActivityHistory.this.startActivity(i);
			}
		}
		
		@JavascriptInterface
		public String getDevIp() {
			String ip_ret = null;
			// With no current device an empty string is returned instead of null, so the script
			// always receives a string.
			if(Fly2tvApplication.getCurrentDevice()==null){
				ip_ret = "";
			}else{
				Log.i(TAG, "ip address is " +
						Fly2tvApplication.getCurrentDevice().getIp());
				ip_ret = Fly2tvApplication.getCurrentDevice().getIp();
			}			
			return ip_ret;
		}
		
		@JavascriptInterface
		public void showToast(String code) {
			// A null or empty code shows no toast.
			if(code != null && !code.equals(""))
				ToastUtil.showToast(mContext, code);
		}
		@JavascriptInterface
		public String getOpenId(){
			Log.i(TAG, "deviceid is " +
					DeviceConfig.getDeviceId(mContext));
			return DeviceConfig.getDeviceId(mContext);
		}
		@JavascriptInterface
		public String getTVDeviceId(){
			String TVDeviceId_ret = null;
			// The TV id is read only when a device is current; otherwise the script gets an empty
			// string.
			if(Fly2tvApplication.getCurrentDevice()==null){
				TVDeviceId_ret = "";
				Log.i(TAG, "no device,tv device id is null ");
			}else{
				TVDeviceId_ret = Fly2tvApplication.getTVDeviceId();
				Log.i(TAG, "TVDeviceId is " +
						TVDeviceId_ret);
			}			
			return TVDeviceId_ret;
		}

	}


	private final class WCClient extends WebChromeClient {
		
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

	}

	private final class WVClient extends WebViewClient {

		/**
		 * On each finished page, image auto-loading is turned back on if it was off, and the
		 * spinner is hidden.
		 */
		public void onPageFinished(WebView view, String url) {
			Log.v(TAG, "onPageFinished");
			if (!mTempView.getSettings().getLoadsImagesAutomatically()) {
				mTempView.getSettings().setLoadsImagesAutomatically(true);
			}
			
			if(mLoadingPb!=null){
				mLoadingPb.setVisibility(View.GONE);
			}
		}

		public void onReceivedSslError(WebView view,SslErrorHandler handler,
				SslError error) {
			// A certificate error cancels the load instead of proceeding, and the spinner is
			// hidden.
			handler.cancel();
			if (mLoadingPb != null) {
				mLoadingPb.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A load error replaces the page with the bundled erro.html asset.
			view.loadUrl("file:///android_asset/erro.html");
		}

		/**
		 * The helper's boolean is returned as is; true tells the WebView not to load the link
		 * itself.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the start page's host keeps CallFromJS; other links open in the browser.
			return Util.openOutsideStartHost(ActivityHistory.this, urlTest, url);
		}
	}

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause");
        super.onPause();
        // Code 4012 goes to Fly2TVActivity's handler on pause, and Config.RESUME goes on resume.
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
