/*
 * Shows one group of images from Util.mImageArrayList as a thumbnail strip (a GridView inside a
 * HorizontalScrollView) above a zoomable ViewPager, and pushes the selected image to the current
 * device through InterfaceDlna.pushImageOrVideo. The group and starting index come from intent
 * extras, or, for the share action, from matching the shared file's folder and title once
 * MESSAGE_FOR_LIST reaches mGloHandler. Selection runs through mHandler: message 2001 moves the
 * pager and pushes, SCROLL repositions the strip, and pager swipes update the strip and push. Root
 * touch handling splits events between pan or double tap, pinch zoom and paging, using the shared
 * flags mOnScale, mOnPagerScoll and Scale_flag.
 */
package com.zalmevik.ms.fly2tv.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.dlna.InterfaceDlna;
import com.zalmevik.ms.fly2tv.mediacenter.GestureDetector;
import com.zalmevik.ms.fly2tv.mediacenter.ImageViewTouch;
import com.zalmevik.ms.fly2tv.mediacenter.MutilMediaUtils;
import com.zalmevik.ms.fly2tv.mediacenter.PagerAdapter;
import com.zalmevik.ms.fly2tv.mediacenter.ScaleGestureDetector;
import com.zalmevik.ms.fly2tv.mediacenter.ViewPager;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.PermissionUtil;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.fly2tv.widget.ToastManager;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.RemoteKeyInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageActivity extends Activity {
	private final static String TAG = "ImageActivity";
	private ArrayList<ImageInfoes> mImageInfoesList;
	private ImageButton mBackImageButton;
	private TextView mTextTitleView;
	private Intent mIntent;
	private Context mContext;
	private GridView mGridView;
	private LinearLayout mLLImage;
	private ImageAdapter mGridImageAdapter;
	/**
	 * Static so that code outside this instance can post to it; onDestroy clears its queue and
	 * sets it back to null.
	 */
	public static Handler mGloHandler = null;
	/**
	 * Vertical swipe threshold in pixels, set in onCreate from 80 dp and used by
	 * dispatchTouchEvent.
	 */
	private static int DIATANCE_FLIP = 0;
	/**
	 * Thumbnail column width in dp; each strip slot is LENGTH + 9 = 104 dp, which the grid width
	 * and the SCROLL offsets both use.
	 */
	private final int LENGTH = 95;
	private HorizontalScrollView mHorizontalScrollView;
	private int mLastY = 0;
	/**
	 * Index into mImageInfoesList of the selected image; -1 means the shared image could not be
	 * matched.
	 */
	private int mCurImageIndex;
	private final int SCROLL = 1314;
	private int mPushType = 1000;
	private TextView mTvSlogan;
	private ViewPager mViewPager;
	/**
	 * True while the pager is dragging or settling; it blocks pan and zoom gestures and makes
	 * onPageSelected update the strip and push.
	 */
	private boolean mOnPagerScoll = false;
	private ImagePagerAdapter mPagerAdapter;
	private PowerManager.WakeLock mWakeLock;
    /**
     * Set only for the share action; mGloHandler resolves the shared image only when this is true.
     */
    private boolean startByShare=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image);
		mContext = this;
		// Runs before the share branch so that mGloHandler exists before any MESSAGE_FOR_LIST can
		// be posted to it.
		initHandler();
		// These checks only show a toast; the activity goes on loading images either way.
		if (Fly2tvApplication.getCurrentDevice() == null) {
			ToastUtil.showToast(mContext, R.string.addonedevice);
		} else if (Fly2tvApplication.getDeviceList() == null
				|| Fly2tvApplication.getDeviceList().size() == 0) {
			ToastUtil.showToast(mContext, R.string.device_not_support_dlna);
		} else {
			Log.d(TAG,Fly2tvApplication.getCurrentDevice().getName());
		}
		mIntent = getIntent();
    	//judge start from share
		if("hisense.intent.action.SHARE".equals(mIntent.getAction())){
			Log.d(TAG,"from share");
			startByShare=true;
			// The share path needs the full image list first, so it starts loading it and waits
			// for MESSAGE_FOR_LIST instead of reading extras.
			checkPermission();
		}else{
			getImageResource();
		}
        
        
		DIATANCE_FLIP = Utils.dip2px(mContext, 80);
		// Registers mHandler with the DLNA layer, so messages it sends reach the switch in
		// mHandler.
		InterfaceDlna.setHandler(mHandler);
		mWakeLock = ((PowerManager)getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				"IMAGE_PUSH");
		// The isHeld check keeps acquires and releases balanced, because onStart also acquires and
		// a default wake lock counts references.
		if (!mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
	}
	private void initHandler(){
		mGloHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Only the share path acts on this message; a normal launch has already built its
				// view in getImageResource.
				case Config.MESSAGE_FOR_LIST:	
					 if(true == startByShare){
						  Log.d(TAG, "MESSAGE_FOR_LIST");
						  getImageFromShare();
						} 
					break;
				default:
					break;
				}
			}
		};
	}
	private final int CODE_FOR_READ_STORAGE_PERMISSION = 3;
	private void checkPermission() {
		PermissionUtil permission = new PermissionUtil(mContext, "android.permission.READ_EXTERNAL_STORAGE",
				CODE_FOR_READ_STORAGE_PERMISSION,R.string.permission_readstorage);
		// With the permission already granted, loading starts at once; otherwise
		// onRequestPermissionsResult starts it or finishes the activity.
		if (permission.hasPermission()) {
			Util.GetImageList.start();
		} else {
			permission.applyForPermission();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,
			int[] grantResults) {
		  if(requestCode == CODE_FOR_READ_STORAGE_PERMISSION) {
		        // Loading starts only when the first requested permission is READ_EXTERNAL_STORAGE
		        // and it was granted; an empty result (a cancelled request) falls to the deny
		        // branch.
		        if(permissions.length > 0 && grantResults.length > 0 && permissions[0].equals("android.permission.READ_EXTERNAL_STORAGE") && grantResults[0] == PackageManager.PERMISSION_GRANTED){
		           Log.d(TAG, "onRequest READ_EXTERNAL_STORAGE PermissionsResult" +  permissions[0]);
		           Util.GetImageList.start();
		        } else {
		           Log.e(TAG, "onRequest READ_EXTERNAL_STORAGE PermissionsResult" +  (permissions.length > 0 ? permissions[0] : ""));
		           ToastUtil.showToast(mContext, R.string.permission_readstorage_denied);
		           finish();
		        }
		    }

	}
    /**
     * Finds the group whose folder matches the shared file, then the image in it with the same
     * title, and stores both in mImageInfoesList and mCurImageIndex before building the view. The
     * check on path keeps shareimagepath and shareiamgename non-null inside the loop.
     */
    private void getImageFromShare(){
    	  Log.v(TAG, "------Common.ACTION_SHARE");	   
		  Uri mShareItem = (Uri) mIntent.getParcelableExtra(Intent.EXTRA_STREAM);
		  String path = getRealFilePath(mContext,mShareItem);

		  String shareimagepath = null;
		  String shareiamgename = null;
		  if (path != null) {
			  shareimagepath = path.substring(0, path.lastIndexOf("/"));
			  shareiamgename = MutilMediaUtils.titleOf(path);
		  }
		  Log.v(TAG, "-------path:"+path);
		  Log.v(TAG, "-------shareimagepath:"+shareimagepath);
		  Log.v(TAG, "-------shareiamgename:"+shareiamgename);
		  Log.v(TAG, "-------ImageActivity.mImageArrayList.size():"
				  + (Util.mImageArrayList != null ? Util.mImageArrayList.size() : 0));
		  if(path != null && Util.mImageArrayList != null && Util.mImageArrayList.size() > 0){
	    	  for (int i=0;i<Util.mImageArrayList.size();i++) {
	    	     // The folder of a group is taken from its first entry's path.
	    	     String tempPathImage = Util.mImageArrayList.get(i).get(0).path;
	    	     int tempTypeImage = Util.mImageArrayList.get(i).get(0).type;
                 tempPathImage = tempPathImage.substring(0, tempPathImage.lastIndexOf("/"));

                 Log.v(TAG, "mImageArrayList tempPathImage"+tempPathImage);
                 // Paths under DCIM are cut back to the DCIM folder and matched by containment in
                 // either direction. For example, /storage/emulated/0/DCIM/Camera becomes
                 // /storage/emulated/0/DCIM, which matches a group folder such as
                 // /storage/emulated/0/DCIM/Screenshots. Cutting it again on later passes gives
                 // the same string.
                 if(shareimagepath.contains("DCIM")){
                	 shareimagepath = shareimagepath.substring(0, shareimagepath.lastIndexOf("DCIM")+"DCIM".length());
                	 Log.v(TAG, "shareimagepath " + " contains DCIM");
                	 if(tempPathImage.contains(shareimagepath) || shareimagepath.contains(tempPathImage)){
                		 Log.v(TAG, "FIND mImageArrayList tempPathImage"+tempPathImage);
                		 // A folder match is accepted only for a group whose first entry has type
                		 // 1000; other groups are skipped and the search goes on.
                		 if(tempTypeImage!=1000){
                    		 continue;
                    	 }
                         mImageInfoesList = Util.mImageArrayList.get(i);
                         break;
                	 }
                 }else{
		    	     // Outside DCIM, the folders must be exactly equal.
		    	     if(tempPathImage.equals(shareimagepath)){
			    	     if(tempTypeImage!=1000){
			    		     continue;
			    	     }
			    	     Log.v(TAG, "FIND mImageArrayList tempPathImage"+tempPathImage);
				         mImageInfoesList = Util.mImageArrayList.get(i);
				         break;
			         } 
                 }	         
	    	  }
			  if(mImageInfoesList!= null && mImageInfoesList.size()>0){
			      // If no title matches, mCurImageIndex keeps its earlier value, which is 0 on a
			      // fresh activity, so the first image is shown.
			      for (int i=0;i < mImageInfoesList.size();i++) {
			    	  String tempname = mImageInfoesList.get(i).title;
			    	  Log.v(TAG, "mImageInfoesList tempname"+tempname);
			    	  if(!shareiamgename.equals(tempname)){
			    		  continue;
			    	  }else{
			    		  mCurImageIndex = i;
			    		  break;
			    	  }
			  	  }
			  }else{
				  mCurImageIndex = -1;
			  }
		  }else{
			  mCurImageIndex = -1;
		  }
		  Log.d(TAG, "mCurImageIndex == "+mCurImageIndex);
		  // Unmatched shares still build the (possibly empty) view after the toast.
		  if(-1 == mCurImageIndex){
			  ToastUtil.showToast(mContext, getString(R.string.nosupportshare));
		  }
		  initView();
    }
	private void getImageResource() {
		Bundle bundle = mIntent.getExtras();
		// position selects the group in Util.mImageArrayList and currentSelect the image within
		// it; initView runs only when position is in range.
		int position = bundle.getInt("position");
		if (Util.mImageArrayList != null && Util.mImageArrayList.size() != 0
				&& Util.mImageArrayList.size() > position) {
			mImageInfoesList = Util.mImageArrayList.get(position);
			mCurImageIndex = bundle.getInt("currentSelect");
			initView();
		}
	}

	/**
	 * The "add a device" toast also appears when position is out of range or the list is null, not
	 * only when no device is selected.
	 */
	private void pushImage(int position) {
		if (Fly2tvApplication.getCurrentDevice() != null
				&& mImageInfoesList != null
				&& mImageInfoesList.size() > position) {
			InterfaceDlna.pushImageOrVideo(mImageInfoesList.get(position).path);
		} else {
			ToastUtil.showToast(mContext, R.string.addonedevice);
		}
	}

	public void initView() {
		mTvSlogan = (TextView) findViewById(R.id.tv_no_image);
		mTextTitleView = (TextView) findViewById(R.id.text_title);
		mBackImageButton = (ImageButton) findViewById(R.id.backBtn);
		mTextTitleView.setText(R.string.photo_push_hint);
		mGridImageAdapter = new ImageAdapter(mContext);
		mGridImageAdapter.addData(mImageInfoesList, mHandler);
		mGridView = (GridView) findViewById(R.id.image_gridview);
		mLLImage = (LinearLayout) findViewById(R.id.fm_image);
		mHorizontalScrollView =  (HorizontalScrollView) findViewById(R.id.hsv_image);

		// The grid is one row with one column per image, made as wide as all its slots. For
		// example, 10 images give a width of dip2px(1040) and columns of dip2px(95), so the
		// HorizontalScrollView scrolls it sideways.
		int gridviewWidth;
		int itemWidth;
		int sizeCount = 0;
		if (mImageInfoesList != null) {
			sizeCount = mImageInfoesList.size();
		}
		DisplayMetrics dm = new DisplayMetrics();

		gridviewWidth = Util.dip2px(mContext, (LENGTH + 9) * sizeCount);
		itemWidth = Util.dip2px(mContext, LENGTH);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(itemWidth);
		mGridView.setStretchMode(GridView.NO_STRETCH);
		mGridView.setNumColumns(sizeCount);
		mViewPager = (ViewPager) findViewById(R.id.ImageViewPager);
		mPagerAdapter = new ImagePagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		mGridView.setAdapter(mGridImageAdapter);
		mGridView.setFocusable(true);
		mGridView.setFocusableInTouchMode(true);
		// With a valid index, message 2001 jumps the pager there and pushes it, and SCROLL follows
		// 200 ms later to bring the thumbnail into view.
		if (mCurImageIndex >= 0) {
			Log.d(TAG, "mCurImageIndex" + mCurImageIndex);
			mGridImageAdapter.selectChange(mCurImageIndex);
			mGridImageAdapter.notifyDataSetChanged();
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = 2001;
				msg.arg1 = mCurImageIndex;
				mHandler.sendMessage(msg);
				mHandler.sendEmptyMessageDelayed(SCROLL, 200);
			}
		}
		mGridImageAdapter.notifyDataSetChanged();
		mBackImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyCode =  RemoteKeyInterface.getInstance().getKeyReturns();
				// Sends the remote return key to the device before closing the screen.
				HisenseDeviceInterface.getInstance().sendCmd(keyCode, 0);
				finish();
			}
		});
		mGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mGridImageAdapter.selectChange(position);
						mGridImageAdapter.notifyDataSetChanged();
						// Cleared before the jump, so the onPageSelected fired by setCurrentItem
						// does nothing and only the 2001 case pushes, once.
						mOnPagerScoll = false;
						Message msg = new Message();
						msg.what = 2001;
						msg.arg1 = position;
						mHandler.sendMessage(msg);
						Log.d(TAG, "ajfajfafal" + position);
					}
				});
		setupOnTouchListeners(mViewPager);
	}
	/**
	 * Creates a zoomable page per image and keeps the live pages in views, keyed by position,
	 * which getCurrentImageView reads.
	 */
	private class ImagePagerAdapter extends PagerAdapter  {
		public Map<Integer,ImageViewTouch> views = new HashMap<Integer,ImageViewTouch>();

		public ImagePagerAdapter (){
			
		}

		@Override
		public int getCount() {
			return mImageInfoesList!=null ? mImageInfoesList.size() : 0;
		}

		@Override
		public void startUpdate(View container) {
	
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Log.d("IMAGE_PUSH", "viewpager positon" + position
					+ mImageInfoesList.get(position).type);
			ImageViewTouch imageView = new ImageViewTouch(ImageActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setFocusableInTouchMode(true);
			// A failed decode falls back to the no_picture drawable, decoded again on every such
			// page and kept in mDefaultBitmap.
			Bitmap bt = MutilMediaUtils.getBitmapforViewPager(mImageInfoesList
					.get(position).path);
			if (bt == null) {
				android.util.Log.d("IMAGE_PUSH", "bt is null");
				InputStream inputStream = getResources().openRawResource(R.drawable.no_picture);
				mDefaultBitmap = BitmapFactory.decodeStream(inputStream);
				try {
					inputStream.close();
				} catch (IOException e) {
				}
				imageView.setImageBitmapResetBase(mDefaultBitmap, true);
			} else {
				imageView.setImageBitmapResetBase(bt, true);
			}
			((ViewPager) container).addView(imageView);
			views.put(position, imageView);
			return imageView;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			ImageViewTouch imageView = (ImageViewTouch)object;
			// The page's bitmap is recycled as the page is removed, and its map entry is dropped
			// so getCurrentImageView returns null for that position.
			imageView.mBitmapDisplayed.recycle();
			imageView.clear();
			((ViewPager) container).removeView(imageView);
			views.remove(position);
		}

		@Override
		public void finishUpdate(View container) {
	
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
	
			return view == ((ImageViewTouch) object);
		}

		@Override
		public Parcelable saveState() {
			// Returns null, so no page state survives a save and restore.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
	
		}

	}
	/**
	 * Works on the UI thread. 2001 selects and pushes, SCROLL moves the strip, and 22 and 19 write
	 * a log report with eventResult 1 or 0 (19 also shows the push failure toast). 23 shows the
	 * disconnect toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2001:
				Log.d(TAG, "IMAGE_PUSH" + msg.arg1);
				// Builds the pager here if message 2001 arrives before initView has run.
				if (mViewPager == null) {
					mViewPager = (ViewPager) findViewById(R.id.ImageViewPager);
					mPagerAdapter = new ImagePagerAdapter();
					mViewPager.setAdapter(mPagerAdapter);
					mViewPager.setOnPageChangeListener(mPageChangeListener);
				}
				int position = msg.arg1;
				// Jumps without animation; the resulting zero offset leaves mOnPagerScoll false,
				// so onPageSelected does not push a second time.
				mViewPager.setCurrentItem(position,false);
				mTvSlogan.setVisibility(View.GONE);
				pushImage(position);
				break;
			case SCROLL:
				int floatCurX = mHorizontalScrollView.getScrollX();
				// The strip moves only when the current scroll is more than one slot (104 dp) away
				// from the slot before the selected image. For example, with index 5 the target is
				// 416 dp: scrolling forward goes to 520 dp, and scrolling back goes to (5 - 2.5) ×
				// 104 = 260 dp.
				int NeedX = Util.dip2px(mContext, (mCurImageIndex - 1) * (LENGTH + 9));
				Log.d(TAG,""+mHorizontalScrollView.getScrollX());
				if (Math.abs(NeedX - floatCurX) > Util.dip2px(mContext, LENGTH + 9)) {
					if (NeedX - floatCurX > 0){
						mHorizontalScrollView.scrollTo(Util.dip2px(mContext, mCurImageIndex * (LENGTH + 9)), 0);
					}  else {
						mHorizontalScrollView.scrollTo(Util.dip2px(mContext, (float)(mCurImageIndex - 2.5) * (LENGTH + 9)), 0);
					} 
				}
				break;
			case 22:
				HashMap<String, String> mapOk = LogReportManager.getInstance().getPublic();
				mapOk.put(LogReportManager.srceventcode, "217000");
				mapOk.put(LogReportManager.EventCode, "217001");
				mapOk.put(LogReportManager.EventPos, "001");
				mapOk.put(LogReportManager.EventType, "217");
				mapOk.put(LogReportManager.eventResult, "1");
				mapOk.put(LogReportManager.DeviceId, Fly2tvApplication.getTVDeviceId());
				LogReportManager.getInstance().writeLogReport(mapOk);
				break;
			case 19:
				ToastUtil.showToast(mContext, R.string.push_fail);
				HashMap<String, String> map = LogReportManager.getInstance().getPublic();
				map.put(LogReportManager.srceventcode, "217000");
				map.put(LogReportManager.EventCode, "217001");
				map.put(LogReportManager.EventPos, "001");
				map.put(LogReportManager.EventType, "217");
				map.put(LogReportManager.eventResult, "0");
				map.put(LogReportManager.DeviceId, Fly2tvApplication.getTVDeviceId());
				LogReportManager.getInstance().writeLogReport(map);
				break;
			case 23:
				ToastUtil.showToast(mContext, R.string.disconnect_device_search);
				break;
			default:
				break;
			}
		}
	};
	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int position ,int prePosition) {
			Log.d(TAG, "select  ====" + position + "preposition" + prePosition);
			// Only user swipes (mOnPagerScoll true) move the strip selection and push;
			// programmatic jumps from 2001 are left alone.
			if(mOnPagerScoll) {
			    mGridImageAdapter.selectChange(position);
			    mGridImageAdapter.notifyDataSetChanged();
			    mCurImageIndex = position;
			    mHandler.sendEmptyMessage(SCROLL);
			    pushImage(position);
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// A page at rest (no offset, as after a jump to a page) leaves zoom, pan and double tap on.
			mOnPagerScoll = positionOffsetPixels != 0;
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			Log.d(TAG, "onPageScrollStateChanged=");
			// Cleared once the pager comes to rest, so zoom, pan and double tap work again.
			mOnPagerScoll = state != ViewPager.SCROLL_STATE_IDLE;
		}
	};
	/**
	 * Watches every touch before the views get it: a lift more than 80 dp above the press hides
	 * the remote overlay, and one more than 80 dp below shows it. The event is always passed on.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d(TAG, "dispatchTouchEvent");
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			int y = (int) ev.getY() - mLastY;
			if (y < -DIATANCE_FLIP) {// flip up
				ToastManager.hideRemote();
			} else if (y > DIATANCE_FLIP) {
				ToastManager.show();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
	}

	/**
	 * Pairs with the acquire in onStart; isHeld avoids releasing a lock that is not held.
	 */
	@Override
	protected void onStop() {
		if (mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Clears the image-directory started flag and drops pending messages on the static
		// handler, so nothing runs against this destroyed activity.
		Utils.setImageDirStartedStatus(false);
		if(mGloHandler != null){
			mGloHandler.removeCallbacksAndMessages(null);		
			mGloHandler = null;
		}
		if (mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		super.onDestroy();
	}

	/**
	 * Turns a share Uri into a file path: a null or file scheme gives the Uri path, and a content
	 * scheme gives the DATA column of the first row. Any other scheme, an empty query or a missing
	 * column gives null.
	 */
	public static String getRealFilePath(final Context context, final Uri uri ) {
	    if ( null == uri ) return null;
	    final String scheme = uri.getScheme();
	    String data = null;
	    if ( scheme == null )
	        data = uri.getPath();
	    else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
	        data = uri.getPath();
	    } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
	        Cursor cursor = context.getContentResolver().query( uri, new String[] { ImageColumns.DATA }, null, null, null );
	        if ( null != cursor ) {
	            if ( cursor.moveToFirst() ) {
	                int index = cursor.getColumnIndex( ImageColumns.DATA );
	                if ( index > -1 ) {
	                    data = cursor.getString( index );
	                }
	            }
	            cursor.close();
	        }
	    }
	    return data;
	} 
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleGestureDetector;
	private boolean mOnScale = false;
	private Bitmap mDefaultBitmap;
	/**
	 * Zoom scale after the last pinch or double tap; the pager receives touch events only while
	 * this is exactly 1.0.
	 */
	private float Scale_flag = 1.0f;
	private void setupOnTouchListeners(View rootView) {
		if (Build.VERSION.SDK_INT >= 7) {
			mScaleGestureDetector = new ScaleGestureDetector(
					this, new MyOnScaleGestureListener());
		}

		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		
		// Always consumes the event. Pan and double tap are skipped during a pinch or page drag,
		// and pinch is skipped during a page drag. The pager gets the event only when no pinch is
		// active, Scale_flag is 1.0, and the image does not overflow both side edges.
		View.OnTouchListener rootListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (!mOnScale && !mOnPagerScoll) {
					try {
						mGestureDetector.onTouchEvent(event);
					} catch (IllegalArgumentException e) {
						Log.e("IMAGE_PUSH", e.toString());
					} catch (Exception e) {
						Log.i("IMAGE_PUSH", e.toString());
					}
				}
			if (Build.VERSION.SDK_INT >= 7 && !mOnPagerScoll) {
					try {
						mScaleGestureDetector.onTouchEvent(event);
					} catch (IllegalArgumentException e) {
						Log.e("IMAGE_PUSH", e.toString());
					} catch (Exception e) {
						Log.i("IMAGE_PUSH", e.toString());
					}
				}
				ImageViewTouch imageView  = getCurrentImageView();
				if (imageView != null && !mOnScale) {
					try {
						Matrix m = imageView.getImageViewMatrix();
						RectF rect = new RectF(0, 0, imageView.mBitmapDisplayed.getBitmap().getWidth(),
								imageView.mBitmapDisplayed.getBitmap().getHeight());
						m.mapRect(rect);
						// Paging is blocked only when the mapped image runs past both edges by
						// more than 0.1 px. For example, left -50 and right width + 50 means it is
						// zoomed wider than the view, so touches pan the image instead.
						if (!(rect.right > imageView.getWidth() + 0.1 && rect.left < -0.1)) {
							try {
								if(Scale_flag == 1.0f) {
									mViewPager.onTouchEvent(event);
								}
							} catch (ArrayIndexOutOfBoundsException e) {
							}
						}
					} catch(Exception e) {
					}
				}
				return true;
			}
		};
		rootView.setOnTouchListener(rootListener);
	}
	
	/**
	 * Returns null when the current page has not been instantiated or has been destroyed.
	 */
	private ImageViewTouch getCurrentImageView() {
		return mPagerAdapter.views.get(mViewPager.getCurrentItem());
	}

	private class MyOnScaleGestureListener
	extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		float currentScale;
		float currentMiddleX;
		float currentMiddleY;

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			ImageViewTouch imageView  = getCurrentImageView();
			if(imageView != null){
				if (currentScale > imageView.mMaxZoom) {
					imageView.zoomToNoCenterWithAni(
							currentScale / imageView.mMaxZoom,
							1F, currentMiddleX, currentMiddleY);
					currentScale = imageView.mMaxZoom;
					imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
							currentMiddleY);
				} else if (currentScale < imageView.mMinZoom) {
					imageView.zoomToNoCenterWithAni(
							currentScale,
							imageView.mMinZoom, currentMiddleX, currentMiddleY);
					currentScale = imageView.mMinZoom;
					imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
							currentMiddleY);
				} else {
					imageView.zoomToNoCenter(currentScale, currentMiddleX, currentMiddleY);
				}
				Scale_flag = currentScale;

				imageView.center(true, true);
				imageView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mOnScale = false;
					}
				}, 300l);
			}
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mOnScale = true;

			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector,
				float mx, float my) {
			ImageViewTouch imageView  = getCurrentImageView();
			if(imageView != null){
				// The new scale compounds the view's current scale; for example, 1.5 × a factor of
				// 1.2 gives 1.8. It is applied only while the gesture is in progress, and is saved
				// for onScaleEnd.
				float ns = imageView.getScale() * detector.getScaleFactor();
				currentScale = ns;
				currentMiddleX = mx;
				currentMiddleY = my;
				if (detector.isInProgress()) {
					imageView.zoomToNoCenter(ns, mx, my);
				}
			}
			return true;
		}
	}
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {


		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {

			if (!mOnScale) {
				if (mPaused)
					return false;

				ImageViewTouch imageView  = getCurrentImageView();
				if(imageView != null){
					// The distances are negated because they measure from the newer touch point
					// back to the older one, while panBy moves the image with the finger.
					imageView.panBy(-distanceX, -distanceY);
					imageView.center(true, true);
					imageView.center(true, true);
				}

			}
			return true;
		}

		@Override
		public boolean onUp(MotionEvent e) {

			return true;
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (mPaused)
				return false;

			ImageViewTouch imageView  = getCurrentImageView();
			if (imageView != null) {
				// Images fitted below 1.0 toggle between 1.0 and 3.0, switching back once the
				// scale is above 2.0. Otherwise the threshold is the midpoint of the zoom limits;
				// for example, limits 1 and 4 give 2.5. Scale_flag tracks the result, so the pager
				// works again only at 1.0.
				if(imageView.mBaseZoom < 1.0f) {
					if(imageView.getScale() > 2.0f) {
						imageView.zoomTo(1.0f);
						Scale_flag = 1f;
					} else {
						imageView.zoomToPoint(3.0f, e.getX(), e.getY());
						Scale_flag = 3f;
					}
				} else {
					if (imageView.getScale() > (imageView.mMinZoom + imageView.mMaxZoom) / 2f) {
						imageView.zoomTo(1f);
						Scale_flag = 1f;
					} else {
						imageView.zoomToPoint(imageView.mMaxZoom, e.getX(), e.getY());
						Scale_flag = imageView.mMaxZoom;
					}
				}
			}
			return true;
		}
	}
	/**
	 * When true, onScroll and onDoubleTap return false without touching the image.
	 */
	private boolean mPaused;
}
