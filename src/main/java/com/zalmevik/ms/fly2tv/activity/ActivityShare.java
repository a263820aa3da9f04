/*
 * Shares a title, summary, page link and thumbnail to QQ, Qzone, WeChat chat or WeChat Moments. In
 * the activity path, openShareActivity packs four strings into extras, and onCreate sets defaults
 * and then replaces each one with any non-empty extra before the four buttons call the static
 * share methods. shareWithoutActivity performs the same default-then-override merge without a
 * screen and dispatches on SHARE_MEDIA. The static mBitmap is shared by both paths and by the
 * loader threads: they fill it with a 200x200 Glide image or the launcher drawable, and WeChat
 * reads it as the thumbnail. QQ results reach ShareListener through onActivityResult.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ActivityShare extends Activity{
/**
 * The static ShareListener also logs with this tag.
 */
private static final String TAG = ActivityShare.class.getSimpleName();
	private Button mBtn_close;
	private ImageButton mBtn_shareqq;
	private ImageButton mBtn_shareqqzoen;
	private ImageButton mBtn_sharefriends;
	private ImageButton mBtn_shareweixin;
	private Context mContext = null;
	/**
	 * Set true only when a non-empty imageUrl extra arrives; initBitmap uses it to choose between
	 * a Glide load and the launcher drawable.
	 */
	private Boolean mFlag_imageUrl = false;
	private static IWXAPI wxApi=null;
	/**
	 * Static, so it is shared by every instance and thread. Loader threads write it and
	 * wechatShare reads it, and the non-native path first resets it to null and then polls it.
	 */
	private static Bitmap mBitmap;
	private static Tencent mTencent= null;

	private String mTitle;
	private String mSummary;
	private String mShareUrl;
	private String mImageUrl;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG,"onCreate");
		mContext = getApplicationContext();
		setContentView(R.layout.setting_share);
		// Defaults must be set before the extras are read, so any missing or empty extra leaves
		// its default in place.
		intiUI();
		initDefaultData();
		Intent intent = getIntent();

		if(intent != null){
			Bundle bd =  intent.getExtras();
			// An empty title extra, for example, keeps app_name as the title.
			if(!TextUtils.isEmpty(bd.getString("title"))){
				mTitle = bd.getString("title");
			}
			if(!TextUtils.isEmpty(bd.getString("summary"))){
				mSummary = bd.getString("summary");
			}
			if(!TextUtils.isEmpty(bd.getString("shareUrl"))){
				mShareUrl = bd.getString("shareUrl");
			}
			if(!TextUtils.isEmpty(bd.getString("imageUrl"))){
				mImageUrl = bd.getString("imageUrl");
				mFlag_imageUrl = true;
				// Thumbnail loading starts only here. Without an imageUrl extra, mBitmap keeps
				// whatever value the static field already holds.
				initBitmap();
			}
		}				
	}
	
	/**
	 * Null or empty arguments are allowed, because onCreate falls back to the defaults for them.
	 */
	public static void openShareActivity(Context context,String title,String summary,String shareUrl,String shareImageUrl){
		Intent mIntent = new Intent();
		Bundle bd = new Bundle();
		bd.putString("title",title);
		bd.putString("summary",summary);
		bd.putString("shareUrl",shareUrl);
		bd.putString("imageUrl",shareImageUrl);
		mIntent.putExtras(bd);
		mIntent.setClass(context, ActivityShare.class);
		context.startActivity(mIntent);
	}
	
	/*
	 * 非main thread中使用
	 */
	public static void shareWithoutActivity(Context context,String title,String summary,String shareUrl,String shareImageUrl,SHARE_MEDIA type){
		// A null context makes the call a no-op.
		if(context!=null){
			
			String defaultImageUrl = "http://share.example/down/share/image/app-share.png"; 
			String defaultShareUrl = "http://share.example/down/share/share.html";
			String defaultTitle = context.getResources().getString(R.string.app_name);
			String defaultSummary = context.getResources().getString(R.string.app_description);
			
			if(!TextUtils.isEmpty(title)){
				defaultTitle = title;
			}
			
			if(!TextUtils.isEmpty(summary)){
				defaultSummary = summary;
			}
			
			if(!TextUtils.isEmpty(shareUrl)){
				defaultShareUrl = shareUrl;
			}
			
			if(!TextUtils.isEmpty(shareImageUrl)){
				defaultImageUrl = shareImageUrl;
			}
			 
			// SHARE_MEDIA values other than these four do nothing.
			switch (type) {
			case QQ:
				shareQQ(context,defaultTitle,defaultSummary,defaultShareUrl,defaultImageUrl);
				break;
			case QZONE:
				shareQzone(context, defaultTitle, defaultSummary, defaultShareUrl, defaultImageUrl);
				break;
				
			case WEIXIN:
				// Passing isNative false makes wechatShare load the thumbnail itself and wait for
				// it.
				wechatShare(0, context, defaultTitle, defaultSummary, defaultShareUrl, defaultImageUrl,false);
				break;
				
			case WEIXIN_CIRCLE:
				wechatShare(1, context, defaultTitle, defaultSummary, defaultShareUrl, defaultImageUrl,false);
				break;
			default:
				break;
			}
		}
	}
	
	 /**
	  * Returns at once, and the caller polls mBitmap. Glide's get() blocks only the worker thread,
	  * and any exception falls back to the launcher drawable.
	  */
	 private static void initBitmapWeb(final Context context,final String url){
	    	
	    	new Thread(new Runnable() {
				
				@Override
				public void run() { // get bitmap from url
					try {
						mBitmap = Glide.with(context).load(url).asBitmap().into(200, 200).get();
					} catch (Exception e) {
		
						mBitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_luancher);
					}								 

				}
			}).start();
	    	
	    }
	 
	    /**
	     * Works like initBitmapWeb but reads the instance's mImageUrl and mFlag_imageUrl. It is
	     * used by the buttons, which pass isNative true and so never wait on it.
	     */
	    private void initBitmap(){
	    	
	    	new Thread(new Runnable() {
				
				@Override
				public void run() { // get bitmap from url
					try {
						if(mFlag_imageUrl){
							Log.d(TAG,mImageUrl);
							mBitmap = Glide.with(mContext).load(mImageUrl).asBitmap().into(200, 200).get();
						}else{
							mBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_luancher);
						}
					} catch (Exception e) {
		
						mBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_luancher);
					}								 

				}
			}).start();
	    	
	    }
	    
	    /**
	     * These defaults match the ones in shareWithoutActivity.
	     */
	    private void initDefaultData(){
	    	
	    	mImageUrl = "http://share.example/down/share/image/app-share.png";
			mShareUrl = "http://share.example/down/share/share.html";
			mTitle = getResources().getString(R.string.app_name);
			mSummary = getResources().getString(R.string.app_description);
	    }

	    /**
	     * The QQ buttons pass the activity because shareQQ and shareQzone cast their context to
	     * Activity, while the WeChat buttons pass the application context.
	     */
	    private void intiUI(){
	    	mBtn_close = (Button) findViewById(R.id.btn_shareclose);
	    	mBtn_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	    	
	    	mBtn_shareqq = (ImageButton) findViewById(R.id.btn_qq);
	    	mBtn_shareqqzoen = (ImageButton) findViewById(R.id.btn_qqzone);
	    	mBtn_shareqq.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	       
					shareQQ(ActivityShare.this, mTitle, mSummary, mShareUrl, mImageUrl);
				}
			});
	    	
	    	mBtn_shareqqzoen.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					shareQzone(ActivityShare.this, mTitle, mSummary, mShareUrl, mImageUrl);
				}
			});
	    	
	    	mBtn_sharefriends = (ImageButton) findViewById(R.id.btn_friend);
	    	mBtn_sharefriends.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flag 1 selects WeChat Moments (timeline) and flag 0 selects a chat session.
					wechatShare(1, mContext, mTitle, mSummary, mShareUrl, mImageUrl,true);
				}
			});
	    	
	    	mBtn_shareweixin = (ImageButton) findViewById(R.id.btn_weixin);
	    	mBtn_shareweixin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					wechatShare(0, mContext, mTitle, mSummary, mShareUrl, mImageUrl,true);
				}
			});
		}
	    
	    /**
		 * 分享qq
		 */
		private static void shareQQ(Context context,String title,String description,String targetUrl,String image_url) {		
			// A new Tencent instance is created on each call and stored in the static mTencent.
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
			ShareListener myListener = new ShareListener();
			Bundle params = new Bundle();
			// This differs from shareQzone only in cflag, which is 2 here and 1 there.
			params.putInt("req_type", 1);
			params.putInt("cflag", 2);
			params.putString("appName", "Sample App");
			params.putString("title", title);
			params.putString("summary", description);
			params.putString("targetUrl", targetUrl);
			params.putString("imageUrl", image_url);
			// The cast requires the context to be an Activity, including when shareWithoutActivity
			// is the caller.
			mTencent.shareToQQ((Activity)context, params, myListener);
		}
		/**
	     * 分享qzone
	     */
	    private static void shareQzone(Context context,String title,String description,String targetUrl,String image_url) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
			ShareListener myListener = new ShareListener();
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putInt("cflag", 1);
			params.putString("appName", "Sample App");
			params.putString("title", title);
			params.putString("summary", description);
			params.putString("targetUrl", targetUrl);
			params.putString("imageUrl", image_url);
			mTencent.shareToQQ((Activity)context, params, myListener);
		}
		
		private static void wechatShare(int flag,Context context,String title,String summary,String shareUrl,String shareImageUrl,boolean isNative) {

			// Sleeps in 100 ms steps for at most 10 rounds, blocking the calling thread. For
			// example, if Glide finishes after 350 ms, the loop sees mBitmap set after the fourth
			// sleep and exits. An interrupt only prints a stack trace, and the count still
			// advances.
			if(!isNative){
				// wait up to about one second for the thumbnail to load
				mBitmap = null;
				initBitmapWeb(context, shareImageUrl);
				int count = 0;
				while(mBitmap == null && count < 10){					
					count++;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {						
						e.printStackTrace();
					}
				}				
				if(mBitmap == null){
					mBitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_luancher);
				}
			}
			// The API is created and registered on every call, before the install check.
			wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
			wxApi.registerApp("YOUR_WECHAT_APP_ID");

			// If WeChat is not installed, a toast is shown and nothing is sent, although the
			// thumbnail work has already run.
			if (!wxApi.isWXAppInstalled()) {
	            ToastUtil.showToast(Fly2tvApplication.getAppContext(),R.string.uninstallweixin);
				return;
			}

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = summary;
			msg.setThumbImage(mBitmap);

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Uses the current time in milliseconds as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Only flag 0 maps to WXSceneSession; every other value maps to WXSceneTimeline.
			req.scene =  flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			// 调用api接口发送数据到微信
			wxApi.sendReq(req);
		}
				
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			ShareListener myListener = new ShareListener();
			Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key finishes the activity, and the event is still passed on to super.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();				
		}

		/**
		 * As a static class it holds no activity reference and uses the application context for
		 * toasts. onComplete only logs.
		 */
		private static class ShareListener implements IUiListener{

			@Override
			public void onCancel() {
				Log.v(TAG,"取消分享");	
				ToastUtil.showToast(Fly2tvApplication.getAppContext(),R.string.sharecancel);
			}

			@Override
			public void onComplete(Object obj) {
				Log.v(TAG,"分享成功");	
			}

			@Override
			public void onError(UiError error) {
				Log.v(TAG,"分享出错");	
				ToastUtil.showToast(Fly2tvApplication.getAppContext(),R.string.shareerro);
			}
	    }

}
