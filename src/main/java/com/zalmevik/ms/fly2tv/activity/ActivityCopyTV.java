/*
 * Shows the TV's digital-broadcast page in a WebView alongside a DTVPlayer stream, after switching
 * the TV's input over HTTP. onCreate reads the server IP and the playurl and pageurl extras, then
 * requests the current source. sourcetestHandler parses that reply, lets firstSetSource choose and
 * send an input, and two seconds later builds the views through mMainHander. Later resumes tear
 * the player down and rebuild the views, while onPause and onDestroy release the player. The
 * WebView and mMainHander are kept in static fields, and mMainHander reloads the page on
 * Config.RELOADWEBVIEW.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.copytv.DTVPlayer;
import com.zalmevik.ms.fly2tv.copytv.HttpClientHandle;
import com.zalmevik.ms.fly2tv.copytv.XMLParser;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ActivityCopyTV extends Activity {
	private static final String TAG = "ActivityCopyTV-----";
	/**
	 * The two HTTP requests use MSG_SET_GETCURRENTSOURCE_FIRST and MSG_SET_SOURCE as their reply
	 * codes, and the handler sends MSG_SET_SOURCEID and MSG_CREATE_CVP2CLVIEW to itself.
	 * MSG_SET_SOURCE has no case, so the selectSource reply falls to the default branch.
	 */
	private static final int MSG_SET_SOURCE=5805;
	private static final int MSG_SET_GETCURRENTSOURCE_FIRST=5806;
	private static final int MSG_SET_SOURCEID=5807;
	private static final int MSG_CREATE_CVP2CLVIEW=5808;
	/**
	 * The chosen input number is appended here, so input 4 gives
	 * "/digitalDvb/allServiceType/selectSource?num=4".
	 */
	private  static String  m_setsourcelist_url="/digitalDvb/allServiceType/selectSource?num=";  
	private static  int putSourceNum=0;
	
	public static WebView DTV_webView =null;

	private LinearLayout mysmallwindowlayout;
	private FrameLayout client_FrameLayout;
	private FrameLayout mFrameLayout;
	private DTVPlayer mDTVPlayer;
	private Context mContext;
	private TextView textnodtv;
	private LinearLayout mLayNoWeb;
	private static  String  mplayurl;
	private static  String  mpageurl;
	private static String mServerIp;
	/**
	 * App cache limit in bytes: 2*1024*1024 = 2,097,152.
	 */
	private Long cachesize = 2*1024*1024L;
	private String currentSourceNamefst;
	private String currentSourceIdfst;
	private String m_getcurrentsource_url ="/digitalDvb/allServiceType/currentSource";
	
	private static int INPUT_INDEX_DTV=0;
	private static int INPUT_INDEX_HDMI1=4;
	/**
	 * Set in onCreate and cleared by the first onResume, so that resume leaves view creation to
	 * the delayed MSG_CREATE_CVP2CLVIEW path.
	 */
	private boolean isfirstStart = false;
	public static Handler mMainHander; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG,"oncreat");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surface_webview);
		mContext=this;
		Util.initSystemBar(this, R.color.backgroud_title);
		
		// With no current device, the static mServerIp keeps whatever value an earlier instance
		// stored, and both request URLs are built from it.
		if (Fly2tvApplication.getCurrentDevice()!=null) {
			mServerIp=Fly2tvApplication.getCurrentDevice().getIp();			
		}
		mplayurl=getIntent().getStringExtra("playurl");
		mpageurl=getIntent().getStringExtra("pageurl");
	
		getCurrentSource();

		isfirstStart = true;
		mMainHander = new Handler(){
			
			public void handleMessage(Message msg){
				switch (msg.what) {
				case Config.RELOADWEBVIEW:
					Log.v(TAG, "receive Config.RELOADWEBVIEW");
					if(DTV_webView!=null){
						DTV_webView.reload();
					}
					break;
				default:
					break;
				}
			}
		};
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// WebView state is saved only when a URL is loaded. A null or empty URL leaves outState
		// untouched.
		if (ActivityCopyTV.DTV_webView!= null) {
			// save the state of WebView
			String url =ActivityCopyTV.DTV_webView.getUrl();
			Log.v(TAG, "onSaveInstanceState url"+url);
			if (url != null && !url.isEmpty()) {
				ActivityCopyTV.DTV_webView.saveState(outState);
			}
		}
	}
	/**
	 * HttpClientHandle is given sourcetestHandler and MSG_SET_GETCURRENTSOURCE_FIRST, which is the
	 * code the handler's first case expects, with the reply XML in msg.obj.
	 */
	public  void  getCurrentSource(){
		String object_url =null;
		HttpClientHandle client_handle = new HttpClientHandle(sourcetestHandler, MSG_SET_GETCURRENTSOURCE_FIRST);
		String source_url = "http://"+ mServerIp+":"+Config.SERVERPORT+m_getcurrentsource_url;
		Log.v(TAG, "start getCurrentSource url ===="+source_url);
		client_handle.execute(new String[] { source_url , null, object_url});
	}

	public Handler sourcetestHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_GETCURRENTSOURCE_FIRST:
				XMLParser currentSourceParser = new XMLParser();
				// Every ampersand is escaped so the reply parses as XML. Text that already holds
				// an entity such as &lt; becomes &amp;lt; and is kept literally.
				String strXml3 = ((String) msg.obj).replace("&", "&amp;");
				Document root3 = currentSourceParser.getDomElement(strXml3);
				NodeList firstcurrentsourceList = root3.getElementsByTagName("currentSource");
				// Only the first currentSource element is read. Its name and sourceId fill the
				// fields that firstSetSource relies on.
				Element sourceName =(Element)firstcurrentsourceList.item(0);
				currentSourceNamefst=currentSourceParser.getValue(sourceName, "name");
				Log.d(TAG, "currentSourceNamefst------:" +currentSourceNamefst);
				currentSourceIdfst=currentSourceParser.getValue(sourceName, "sourceId");
				Log.d(TAG, "currentSourceIdfst------:"+currentSourceIdfst);
				Message msg1 = new Message();
				msg1.what =MSG_SET_SOURCEID;
				sourcetestHandler.sendMessage(msg1);
				break;
		
			case MSG_SET_SOURCEID:
				Log.d(TAG, "Start testSetSource()");
				firstSetSource();
				break;
				
			case MSG_CREATE_CVP2CLVIEW:	
				Log.d(TAG, "createcvp2clientView();");
				// onDestroy nulls mMainHander, so a late message after destruction does nothing
				// here.
				if (mMainHander == null) {
					break;
				}
				// The build runs 2*1000 = 2000 ms later on mMainHander, so
				// removeCallbacksAndMessages on that handler in onDestroy cancels a pending build.
				mMainHander.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "-----------run");
						createcvp2clientView();
					}
				}, 2*1000);
				break;
			default:
				Log.d(TAG, "default");
				break;
			}
		}
		
		
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "onKeyDown"+event);
		// Back is consumed in order: first the WebView's history, then leaving full-screen
		// playback. Otherwise the activity finishes and the key still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (DTV_webView != null && DTV_webView.canGoBack()) {
				DTV_webView.goBack();
				return true;
			}else if (null != mDTVPlayer && mDTVPlayer.get_isfullscreen()) {
				Log.i(TAG, "onKeyDown"+"KEYCODE_BACK");
				DTVPlayer.remove_fullscreen_surfaceview();
				mDTVPlayer.show_smallscreenlayout();
				return true;
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i(TAG, "onKeyUp");
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart");
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		if(isfirstStart){
			Log.i(TAG, "onResume isfirstStart true");
			isfirstStart=false;
			// the view is created after the source request started in onCreate
		}else {
			// On a return from another screen, the old player and its layouts are removed before
			// createcvp2clientView makes a new DTVPlayer.
			Log.i(TAG, "onResume isfirstStart false");
			if (mDTVPlayer != null) {
				mDTVPlayer.remove_fullscreen_image();
				DTVPlayer.remove_show_fullscreenlayout(mContext);
				DTVPlayer.remove_show_smallscreenlayout(mContext);
				mDTVPlayer.onExit();
			}
			createcvp2clientView();
		}
		if (Fly2TVActivity.mPopHandler != null) {
			Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.RESUME);
		}
	}
    @Override
    protected void onStop() {
    	super.onStop();
    	Log.i(TAG, "onStop");
    }
    @Override
    protected void onDestroy() {
    	Log.i(TAG, "onDestroy");
		if (mDTVPlayer != null) {
			mDTVPlayer.remove_fullscreen_image();
			DTVPlayer.remove_show_fullscreenlayout(mContext);
			DTVPlayer.remove_show_smallscreenlayout(mContext);
			mDTVPlayer.onExit();
		}	
		// Clearing both handlers drops the queued source-chain messages and the delayed build, so
		// no views are rebuilt after destruction.
		sourcetestHandler.removeCallbacksAndMessages(null);
		if (mMainHander != null) {
			mMainHander.removeCallbacksAndMessages(null);
			mMainHander = null;
		}
		// Once this is null, the null checks in onKeyDown, onSaveInstanceState and the reload
		// handler skip the view.
		if (DTV_webView != null) {
			DTV_webView.destroy();
			DTV_webView = null;
		}
    	super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (mDTVPlayer != null) {
			mDTVPlayer.remove_fullscreen_image();
			DTVPlayer.remove_show_fullscreenlayout(mContext);
			DTVPlayer.remove_show_smallscreenlayout(mContext);
			mDTVPlayer.onExit();
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
	}
	/**
	 * Binds the layout's WebView and sets up caching and storage. It then shows either the DTV
	 * page or a no-source panel, chosen by Config.LASTSOURCEID, and creates a new DTVPlayer over
	 * the player frames. It runs after the startup delay and again on each later onResume.
	 */
	private void createcvp2clientView() {
		Log.i(TAG, "createcvp2clientView");
		DTV_webView = new WebView(mContext);
		textnodtv =(TextView)findViewById(R.id.text_nodtv);
		DTV_webView = (WebView) findViewById(R.id.cvp2_webView);
		mLayNoWeb=(LinearLayout)findViewById(R.id.cvp2_undtvsource);
		
		WebSettings webSettings = DTV_webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		String UA = webSettings.getUserAgentString();
		Log.i(TAG, "webview getUserAgentString is " + UA);
		webSettings.setUserAgentString(UA);
		
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// The app cache and the web database both live in the app's cache directory.
		webSettings.setAppCacheMaxSize(cachesize);
		String appCachePath = mContext.getCacheDir().getAbsolutePath();
		Log.i(TAG, "==============appCachePath : "+ appCachePath);
		webSettings.setAppCachePath(appCachePath);	
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(appCachePath);	
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Every link is loaded in this same WebView.
		DTV_webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG,"shouldOverrideUrlLoading");
				view.loadUrl(url);
				return true;
			}
		});

		// On API 16 and later, universal file-URL access is turned off by reflection. A reflection
		// failure is only printed, and setup continues.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			Class<?> clazz = DTV_webView.getSettings().getClass();
			Method method;
			try {
				method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
				if (method != null) {
					method.invoke(DTV_webView.getSettings(), false);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		Log.i(TAG, "loadUrl mpageurl----:" + mpageurl);
		// Only input 0 shows the page. Any other input hides the WebView and names the input in
		// the panel; for example, 4 shows "HDMI1" and 2 shows the fallback label.
		if(Config.LASTSOURCEID==INPUT_INDEX_DTV){
			DTV_webView.loadUrl(mpageurl);	
			DTV_webView.setVisibility(View.VISIBLE);
	 		mLayNoWeb.setVisibility(View.GONE);
		}else{
			DTV_webView.loadUrl(null);
			DTV_webView.setVisibility(View.GONE);
			mLayNoWeb.setVisibility(View.VISIBLE);
			String text= getSourceName(Config.LASTSOURCEID);
			textnodtv.setText(text);

		}
		mFrameLayout = (FrameLayout) findViewById(R.id.playerframelayout);
		client_FrameLayout = (FrameLayout) findViewById(R.id.cvp2_activity_framelayout);
		mysmallwindowlayout = (LinearLayout) findViewById(R.id.small_window_layout);
		Window mywindow=ActivityCopyTV.this.getWindow();
		mDTVPlayer = new DTVPlayer(ActivityCopyTV.this, client_FrameLayout, mysmallwindowlayout, mFrameLayout,mywindow);
		mFrameLayout.setVisibility(View.VISIBLE);;
		Log.i(TAG, "Common.mplayurl----:" + mplayurl);
		mDTVPlayer.setURL(mplayurl);
		mDTVPlayer.setViewListener();
		mDTVPlayer.showLayoutView();
	}

	private String getSourceName(int sourceid){
		String sourcename="未知";
		Log.v(TAG, "getSourceName sourceid is:"+sourceid);
		switch(sourceid){
		case 0:
			sourcename="DTV";
			break;
		case 1:
			sourcename="AV";
			break;
		case 4:
			sourcename="HDMI1";
			break;
		case 5:
			sourcename="HDMI2";
			break;
		case 6:
			sourcename="HDMI3";
			break;

		}
		return sourcename;
	}

	/**
	 * An input named "ATV" switches to HDMI1 (4); anything else switches to DTV (0).
	 * currentSourceNamefst must already be set by the current-source reply. The choice is stored
	 * in Config.LASTSOURCEID for createcvp2clientView to read.
	 */
	public void firstSetSource() {
		if(currentSourceNamefst.equals("ATV")) {
			putSourceNum=INPUT_INDEX_HDMI1;		
		}else{
			putSourceNum=INPUT_INDEX_DTV;
		}
		Config.LASTSOURCEID=putSourceNum;
		Log.d(TAG, "Config.LASTSOURCEID======: " + Config.LASTSOURCEID);
		String object_url =null;
		HttpClientHandle client_handle = new HttpClientHandle(sourcetestHandler, MSG_SET_SOURCE);
		String source_url = "http://"+ mServerIp+":"+Config.SERVERPORT+m_setsourcelist_url+putSourceNum;
		Log.d(TAG, "select source_url is======: " + source_url);
		
		client_handle.execute(new String[] { source_url , null, object_url});
		// The view build is queued right after the select request starts, without waiting for its
		// reply. The delay in MSG_CREATE_CVP2CLVIEW is the only spacing between the two.
		Message msg2 = new Message();
		msg2.what =MSG_CREATE_CVP2CLVIEW;
		sourcetestHandler.sendMessage(msg2);
		
	}
}
