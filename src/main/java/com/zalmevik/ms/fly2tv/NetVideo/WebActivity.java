/*
 * Runs an in-app browser built on two WebViews. The main view uses an Android user agent, and for
 * two launch types a second view, given an iPhone user agent, loads the same pages. Each view has
 * its own JavaScript bridge registered as js_method, and the bridges and web clients report back
 * through numbered messages to mHandler, which drives the title, progress bar and the push, back
 * and forward buttons. The push button reads a URL from the active bridge and hands it to
 * InterfaceDlna. While isStartIphoneWeb is set, navigation on the main view is repeated on the
 * second view.
 */
package com.zalmevik.ms.fly2tv.NetVideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.dlna.CallbackDlna;
import com.zalmevik.ms.fly2tv.dlna.InterfaceDlna;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;

public class WebActivity extends Activity implements View.OnClickListener{
	
	
	/**
	 * The bridge whose getPushUrl() is read on push depends on isStartIphoneWeb: the iPhone one
	 * when it is set, this one otherwise.
	 */
	private JavaScriptAnalysisObj mJavaScriptAnalysisObj;
	private JavaScriptAnalysisObjIphone mJavaScriptAnalysisObjIphone;
	
	private WebSettings mWebSettings;
	private WebSettings mWebSettingsIphone;
	
	
	private HiWebViewClient mWebViewClient;
	private HiWebChromeClient mChromeClient;
	private HiWebViewClientIphone mWebViewClientIphone;
	
	
	private WebView mWebView;
	private WebView mWebViewIphone;
	
	private LinearLayout mClickLayout;
	private TextView mTitleTextView;
	
	/**
	 * Set only for launch types 13 and 17. Once set, back, forward and refresh are applied to
	 * mWebViewIphone as well, and the push URL comes from the iPhone bridge.
	 */
	private boolean isStartIphoneWeb=false;
	/**
	 * Mirrors whether the progress bar is visible, so message 5 calls setVisibility only when the
	 * state actually changes.
	 */
	private boolean isProgressExist=true;
	/**
	 * Decides whether the next push-button press pushes or just resets the button. Messages 1 and
	 * 2 clear it.
	 */
	private boolean isVideoPushed=false;
	
	
	private final String TITLE_HINT="网络视频";
	private HisenseDevice mHisenseDevice=null;
	private Context mContext;
	private ImageButton mExitButton;
	private ImageButton mPushButton;
	private ImageButton mBackButton;
	private ImageButton mForwardButton;
	private ImageButton mRefreshButton;
	
	private ProgressBar mProgressBar;
	/**
	 * Handed to CallbackDlna, but it overrides no handleMessage here, so only posted Runnables
	 * take effect on it.
	 */
	private Handler mNetVideoHandler=null;
	private boolean isDeviceConnected=false;
	public static final String TAG = "WebActivity";
	private String mDeviceName="";
	private String mPushUrl;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_push);
		// A null device here leaves isDeviceConnected false, so later push presses never reach
		// InterfaceDlna until setDmrDeviceInfo supplies a device.
		mHisenseDevice=Fly2tvApplication.getCurrentDevice();
		if(mHisenseDevice==null){
			isDeviceConnected=false;
		}else{
			isDeviceConnected=true;
			mDeviceName=mHisenseDevice.getName();
		}
		
		Intent intent=getIntent();
		mJavaScriptAnalysisObj=new JavaScriptAnalysisObj();
		mJavaScriptAnalysisObj.setHandler(mHandler);
		mJavaScriptAnalysisObjIphone=new JavaScriptAnalysisObjIphone();
		mJavaScriptAnalysisObjIphone.setHandler(mHandler);
		mContext=getApplicationContext();
		mNetVideoHandler=new Handler();
		CallbackDlna.setHandler(mNetVideoHandler);
		InterfaceDlna.setHandler(mHandler);
		mWebViewClient=new HiWebViewClient(mJavaScriptAnalysisObj,mHandler);
		mChromeClient=new HiWebChromeClient(this,mHandler);
		mWebView=(WebView)findViewById(R.id.webview);
		
		mWebViewClientIphone=new HiWebViewClientIphone(mJavaScriptAnalysisObjIphone);
		mWebViewIphone=(WebView)findViewById(R.id.webviewiphone);
		
		mTitleTextView=(TextView)findViewById(R.id.title_text);
		
		mExitButton=(ImageButton)findViewById(R.id.btn_exit_push);
		mExitButton.setOnClickListener(this);
		mPushButton=(ImageButton)findViewById(R.id.push_button);
		mPushButton.setOnClickListener(this);
		mBackButton=(ImageButton)findViewById(R.id.back_button);
		mBackButton.setOnClickListener(this);
		mForwardButton=(ImageButton)findViewById(R.id.for_button);
		mForwardButton.setOnClickListener(this);
		mRefreshButton=(ImageButton)findViewById(R.id.refresh_button);
		mRefreshButton.setOnClickListener(this);
		mProgressBar=(ProgressBar)findViewById(R.id.progressbar);
		mProgressBar.setMax(100);
		// Downloads are not saved; the URL is offered to any app that handles ACTION_VIEW, and if
		// none exists the failure is only logged.
		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				com.zalmevik.ms.fly2tv.widget.Log.i(TAG, "url="+url);
				Uri uri = Uri.parse(url); 
				Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					com.zalmevik.ms.fly2tv.widget.Log.i(TAG, "no activity handles url=" + url);
				}
				
			}
			
		});
		mWebView.setWebChromeClient(mChromeClient);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebSettings=mWebView.getSettings();
		// initSettings writes through the mWebSettings field, so the field must be assigned on the
		// line above before this call.
		initSettings(mWebView);
		
		mWebViewIphone.setWebViewClient(mWebViewClientIphone);
		mWebSettingsIphone=mWebViewIphone.getSettings();
		mWebSettingsIphone.setJavaScriptEnabled(true);
		
		
		// Both bridges use the same JavaScript name, which causes no clash because each is
		// registered on its own WebView.
		mWebView.addJavascriptInterface(mJavaScriptAnalysisObj, "js_method");
		mWebViewIphone.addJavascriptInterface(mJavaScriptAnalysisObjIphone, "js_method");
		mWebView.requestFocus();
		
		// With no "type" extra the value is -1, and only the web_url extra is used, loaded only if
		// isWebUrl accepts it.
		int type=intent.getIntExtra("type", -1);
		switch(type) {
		   case -1:
			   String url=intent.getStringExtra("web_url");
			   if(isWebUrl(url)){
				   mWebView.loadUrl(url);
			   }
			   break;
		   // For this type and type 17 both views load the same site. setIphoneWebStatus tells the
		   // main view's client that a second view is running.
		   case 13:
			   isStartIphoneWeb=true;
			   mWebViewClient.setIphoneWebStatus(true);
			   mWebSettingsIphone.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 7_1 like Mac OS X) AppleWebKit/537.51.2 (KHTML, like Gecko) Version/7.0 Mobile/11D5145e Safari/9537.53");
			   mWebViewIphone.loadUrl("http://www.youku.com/");
			   mWebView.loadUrl("http://www.youku.com/");
			   break;
		   case 14:
			   mWebView.loadUrl("http://www.tudou.com/");
			   break;
		   case 15:
			   mWebView.loadUrl("http://video.sina.com.cn/");
			   break;
		   case 16:
			   mWebView.loadUrl("http://v.qq.com");
			   break;
		   case 17:
			   isStartIphoneWeb=true;
			   mWebViewClient.setIphoneWebStatus(true);
			   mWebSettingsIphone.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 7_1 like Mac OS X) AppleWebKit/537.51.2 (KHTML, like Gecko) Version/7.0 Mobile/11D5145e Safari/9537.53");
			   mWebViewIphone.loadUrl("http://www.iqiyi.com");
			   mWebView.loadUrl("http://www.iqiyi.com");
			   break;
		   case 18:
			   mWebView.loadUrl("http://tv.sohu.com/");
			   break;
		   case 21:
			   mWebView.loadUrl("http://cctv.cntv.cn/");
			   break;
		   default:
			   break;
		}
	}
	
	private static boolean isWebUrl(String url){
		if(url==null){
			return false;
		}
		String scheme=Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme)||"https".equalsIgnoreCase(scheme);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initSettings(WebView mWebView){
		
		mWebSettings.setUserAgentString(NetUtils.ANDROIDUA);//使用android的ua
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebSettings.setDomStorageEnabled(true);//开启DOM storage API功能
		mWebSettings.setUseWideViewPort(true);//大视图模式 
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置布局适应屏幕
		mWebSettings.setBuiltInZoomControls(true);							//设置这个属性是支持缩放 
        mWebSettings.setSupportZoom(true);										//支持缩放 
        mWebSettings.setDisplayZoomControls(false);
        // The cache directory comes from getDir, which creates it if absent under the app's
        // private storage.
        String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();//设置H5app缓存
        mWebSettings.setAppCachePath(cacheDirPath);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染优先级
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        // 10*1024*1024 is 10485760 bytes.
        mWebSettings.setAppCacheMaxSize(10*1024*1024);//设置缓存大小
        mWebSettings.setAllowFileAccess(true);//允许WebView使用File协议
        mWebSettings.setDatabaseEnabled(true); //启用H5app支持数据库
        mWebSettings.setSaveFormData(false); //不保存表单数据
        mWebSettings.setLoadWithOverviewMode(false);
        mWebSettings.setPluginState(WebSettings.PluginState.ON); //设置网页支持播放插件
        mWebSettings.setJavaScriptEnabled(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean isHandled=true;
		// Back navigates only when there is history and the main client's getNetStatus() is false;
		// otherwise Back closes the activity. Message 2 disables the push button first, since the
		// push URL belongs to the page being left.
		if(keyCode==KeyEvent.KEYCODE_BACK&&mWebView.canGoBack()&&!mWebViewClient.getNetStatus()){
			com.zalmevik.ms.fly2tv.widget.Log.d(TAG, "goback---");
			mHandler.sendEmptyMessage(2);
			mWebView.goBack();
			
			// The second view steps back only if its own history and status allow it, so the two
			// histories can drift apart.
			if(isStartIphoneWeb&&mWebViewIphone.canGoBack()&&!mWebViewClientIphone.getNetStatus()){
				com.zalmevik.ms.fly2tv.widget.Log.d(TAG, "iphone goback---");
				mWebViewIphone.goBack();
			}
		}else if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			isHandled=super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so every case
	 * below touches views on that thread.
	 */
	Handler mHandler=new Handler(){
		
		@SuppressLint({ "NewApi", "NewApi" })
		@Override	
		public void handleMessage(Message msg){
			
			switch(msg.what){
			   case 1: //设备已连接，推送按钮可用
				   isVideoPushed=false;
				   // The button is re-enabled only when a device is known; otherwise message 1
				   // just clears isVideoPushed.
				   if(mHisenseDevice!=null){
					   mPushButton.setImageResource(R.drawable.btn_push_normal);
				       mPushButton.setClickable(true);
				   }
				   break;
			   case 2: //推送按钮不可用
				   isVideoPushed=false;
				   mPushButton.setImageResource(R.drawable.net_push_unnormal);
				   mPushButton.setClickable(false);
				   break;
			   case 3: //更新网页标题
				   Bundle data=msg.getData();
				   // Falls back to the same default text as TITLE_HINT when the bundle has no
				   // "title".
				   String tv_title=data.getString("title", "网络视频");
				   mTitleTextView.setText(tv_title);
				   break;
			   case 5: //加载进度
				   if(!isProgressExist){
					   mProgressBar.setVisibility(View.VISIBLE);
					   isProgressExist=true;
				   }
				   
				   // arg1 is a percentage against the max of 100 set in onCreate. At exactly 100
				   // the bar is hidden, and the next update below 100 shows it again.
				   mProgressBar.setProgress(msg.arg1);
				   if(msg.arg1==100){
					   mProgressBar.setVisibility(View.GONE);
					   isProgressExist=false;
				   }
				   break;
			   case 6:
				   mBackButton.setImageResource(R.drawable.btn_back_xml);
				   mBackButton.setClickable(true);
				   break;
			   case 7:
				   mBackButton.setImageResource(R.drawable.net_back_unnormal);
				   mBackButton.setClickable(false);
				   break;
			   case 8:
				   mForwardButton.setImageResource(R.drawable.btn_for_normal);
				   mForwardButton.setClickable(true);
				   break;
			   case 9:
				   mForwardButton.setImageResource(R.drawable.net_for_unnormal);
				   mForwardButton.setClickable(false);
				   break;
			   // Keeps the iPhone view on the page the main view reached, so its bridge can supply
			   // the push URL for the same page.
			   case 12: //在iphone WebView中加载同一地址
				   String url=msg.getData().getString("url");
				   mWebViewIphone.loadUrl(url);
				   break;
			   case 19: //推送失败
				   ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.push_fail));
				   break;
			   case 21: //销毁WebView
				   // Posted with a delay from onDestroy, so it runs after the activity has already
				   // been destroyed.
				   mWebView.destroy();
				   break;
			   default:
				   break;
			}
		}
	};
	
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		   case R.id.btn_exit_push:
			   finish();
			   break;
		   case R.id.back_button:
			   com.zalmevik.ms.fly2tv.widget.Log.d(TAG, "goback---");
			   if(mWebView.canGoBack()&&!mWebViewClient.getNetStatus()){			
			       mHandler.sendEmptyMessage(2);
			       mWebView.goBack();
			   
			       if(isStartIphoneWeb&&mWebViewIphone.canGoBack()&&!mWebViewClientIphone.getNetStatus()){
				      mWebViewIphone.goBack();
			       }
			   }
			   break;
		   case R.id.refresh_button:
			   // Refresh disables push until the page reports again, and reloads both views in
			   // iPhone mode.
			   mHandler.sendEmptyMessage(2);
			   mWebView.reload();
			   if(isStartIphoneWeb) {
				   mWebViewIphone.reload();
			   }
			   break;
		   case R.id.for_button:
			   // Forward follows the same rule as back: main view first, then the second view only
			   // if it can also move.
			   if(mWebView.canGoForward()&&!mWebViewClient.getNetStatus()){
			       mHandler.sendEmptyMessage(2);
			       mWebView.goForward();
			  
			       if(isStartIphoneWeb&&mWebViewIphone.canGoForward()&&!mWebViewClientIphone.getNetStatus()){
				        mWebViewIphone.goForward();
			       }
			   }
			   break;
		   case R.id.push_button:
			   // The first press pushes and the second press only restores the button image; no
			   // stop request is sent. isVideoPushed becomes true even when no device is connected
			   // and nothing was pushed.
			   if(isVideoPushed==false){
				   if(isStartIphoneWeb) {
					   mPushUrl=mJavaScriptAnalysisObjIphone.getPushUrl();
				   }else{
					   mPushUrl=mJavaScriptAnalysisObj.getPushUrl();
				   }
				   mPushButton.setImageResource(R.drawable.net_push_pressed);
				   if(isDeviceConnected) {
					   InterfaceDlna.pushNetVideo(mPushUrl);
				   }
				   isVideoPushed=true;
			   }else{
				   mPushButton.setImageResource(R.drawable.btn_push_normal);
				   isVideoPushed=false;
			   }
			   break;
		   default:
			   break;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		return super.dispatchTouchEvent(ev);
	}
	
	private boolean isup=false;
	private int mLastY=0;
	
	/**
	 * UI changes go through message 1 or 2 rather than being made directly, so this may be called
	 * from threads other than the UI thread.
	 */
	public void setDmrDeviceInfo(HisenseDevice hisenseDevice){
		mHisenseDevice=hisenseDevice;
		isDeviceConnected=(mHisenseDevice!=null);
		if(mHisenseDevice!=null){
			mHandler.sendEmptyMessage(1);
		}else{
			mHandler.sendEmptyMessage(2);
		}
	}

	@Override
	@SuppressLint({ "NewApi", "NewApi" })
	protected void onPause() {
		mWebView.onPause();
		mWebViewIphone.onPause();
		super.onPause();
	}

	@Override
	@SuppressLint({ "NewApi", "NewApi" })
	protected void onResume() {
		mWebView.onResume();
		mWebViewIphone.onResume();
		// Notifies the main screen's popup handler that this screen resumed. The null check covers
		// the case where that screen has not created its handler.
		if(Fly2TVActivity.mPopHandler!=null){
			Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.RESUME);
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		
		// The main view is emptied and hidden now, but its destroy() is deferred by the
		// zoom-controls timeout through message 21. The iPhone view, which never enables zoom
		// controls, is destroyed at once.
		mWebSettings.setBuiltInZoomControls(true);
    	mWebView.removeAllViews();
    	mWebView.setVisibility(View.GONE);
    	long timeout = ViewConfiguration.getZoomControlsTimeout();
    	mHandler.sendEmptyMessageDelayed(21, timeout); //延迟timeout时间后销毁WebView
		mWebViewIphone.destroy();
		
		super.onDestroy();
	}
}
