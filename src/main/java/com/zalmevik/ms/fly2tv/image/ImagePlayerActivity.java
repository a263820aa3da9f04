/*
 * Shows a swipeable full-screen pager of photos and videos and pushes the selected item to the
 * connected device through InterfaceDlna. onCreate chooses the list and start index in one of two
 * ways: from a shared content URI matched against the grouped lists in Util.mImageArrayList, or
 * from FragmentPhoto.imageInfoesList plus the "position" intent extra. initResource then wires the
 * ViewPager, the adapter and the touch handling. Selecting an image page pushes it at once, while
 * a video page only shows a play view that pushes when clicked. mHandler turns type changes and
 * push results into title text, and the flags mOnScale, mOnPagerScoll and Scale_flag decide which
 * detector or pager receives each touch event.
 */
package com.zalmevik.ms.fly2tv.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.activity.FragmentPhoto;
import com.zalmevik.ms.fly2tv.dlna.InterfaceDlna;
import com.zalmevik.ms.fly2tv.mediacenter.GestureDetector;
import com.zalmevik.ms.fly2tv.mediacenter.ImageViewTouch;
import com.zalmevik.ms.fly2tv.mediacenter.MediaSearchCenter;
import com.zalmevik.ms.fly2tv.mediacenter.MutilMediaUtils;
import com.zalmevik.ms.fly2tv.mediacenter.PagerAdapter;
import com.zalmevik.ms.fly2tv.mediacenter.ScaleGestureDetector;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.mediacenter.ViewPager;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImagePlayerActivity extends Activity {
    private static final String TAG = "ImagePlayerActivity";
    private ImageView mPlayerImageView;
    private TextView mHintTitleView;
    private ImageButton mBackImageButton;
    private String mDeviceName = "";
    private HisenseDevice mHisenseDevice;
    private ViewPager mViewPager;
    /**
     * Stays -1 when no matching image is found, and onCreate then shows a toast instead of calling
     * initResource. Otherwise it tracks the page last selected and is read by the video play click
     * listener.
     */
    private int mCurImageIndex = -1;
    private Context mContext;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Mirrors the type of the current page, 1000 or 1001. handleMessage case 19 reads it to pick
     * which hint text to restore after a failed push.
     */
    private int mPushType = 1000;
    /**
     * True while the pager is being dragged or scrolled. The root touch listener then stops
     * feeding events to the gesture and scale detectors.
     */
    private boolean mOnPagerScoll = false;
    /**
     * Set in onScaleBegin and cleared 300 ms after onScaleEnd. While it is true, panning,
     * double-tap zoom handling and forwarding to the pager are all skipped.
     */
    private boolean mOnScale = false;
    private boolean isDeviceConnected = false;
    private Intent mIntent ;
    private GestureDetector mGestureDetector;
    private boolean mPaused;
    private Bitmap mDefaultBitmap;
    private Bitmap  mMovieBitmap;
    /**
     * The root touch listener forwards events to the pager only while this is exactly 1.0f, so any
     * zoom other than 1 keeps drags on the image.
     */
    private float Scale_flag = 1.0f;// flag to judge if the pic is scaled
    private ScaleGestureDetector mScaleGestureDetector;
    private ImagePagerAdapter mPagerAdapter;
    /**
     * Drives the pager count, each page's bitmap and the push path. It stays null on the share
     * path when no group matches, and getCount then reports 0.
     */
    private ArrayList<ImageInfoes> mImageInfoesList; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_imageplayer);
        com.zalmevik.ms.fly2tv.utils.Util.initSystemBar(this, R.color.backgroud_title);
        
        mHisenseDevice = Fly2tvApplication.getCurrentDevice();
        if (mHisenseDevice == null) {
            isDeviceConnected = false;
        } else {
            isDeviceConnected = true;
            mDeviceName= mHisenseDevice.getName();
            Log.d("IMAGE_PUSH",mDeviceName);
        }
        mContext = this;
        // Hands mHandler to InterfaceDlna. Message 19 is the only handled case that is never sent
        // from within this class.
        InterfaceDlna.setHandler(mHandler);
        mIntent = this.getIntent();
        if("hisense.intent.action.SHARE".equals(mIntent.getAction())){
        	Log.v(TAG,"------Common.ACTION_SHARE");
        	Uri mShareItem = (Uri)mIntent.getParcelableExtra(Intent.EXTRA_STREAM);
        	String path = getRealFilePath(mContext,mShareItem);
        	// Splits the path at the last slash and the last dot after it. For example,
        	// "/sdcard/DCIM/Camera/a.jpg" gives the folder "/sdcard/DCIM/Camera" and the name "a",
        	// and "/x/photo" with no dot gives "photo".
        	String shareimagepath = path == null ? "" : path.substring(0,path.lastIndexOf("/"));
        	String shareiamgename = path == null ? "" : path.substring(path.lastIndexOf("/")+1,path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length());
        	Log.v(TAG,"-------path:"+ path);
        	Log.v(TAG,"-------shareimagepath:"+ shareimagepath);
        	Log.v(TAG,"-------shareiamgename:"+ shareiamgename);
        	Log.v(TAG,"-------FragmentPhoto.mImageArrayList.size():"+ Util.mImageArrayList.size());
        	// A null path or an empty group list leaves the index at -1, which leads to the "not
        	// supported" toast.
        	if(path == null || Util.mImageArrayList==null || Util.mImageArrayList.size()<=0){
        		mCurImageIndex = -1;
        	}else{
        		String tempPathImage; 
        		int tempTypeImage ;
        		// Each group is identified by the folder of its first entry, and only groups whose
        		// first entry has type 1000 can match. The loop stops at the first match.
        		for(int i=0;i<Util.mImageArrayList.size();i++){
        			tempPathImage = Util.mImageArrayList.get(i).get(0).imagePath;
        			tempTypeImage = Util.mImageArrayList.get(i).get(0).type;
        			tempPathImage = tempPathImage.substring(0,tempPathImage.lastIndexOf("/"));
        			Log.v(TAG,"mImageArrayList tempPathImage" + tempPathImage);
        			// DCIM folders match when either path contains the other. For example,
        			// "/sdcard/DCIM" matches a group in "/sdcard/DCIM/Camera". Other folders need
        			// exact string equality.
        			if(shareimagepath.contains("DCIM")){
        				if(((tempPathImage.contains(shareimagepath))||(shareimagepath.contains(tempPathImage)))&&(tempTypeImage == 1000)){
                			mImageInfoesList = Util.mImageArrayList.get(i);
                			break;
                		}
        			}else{
        				if(tempPathImage.equals(shareimagepath)&&(tempTypeImage == 1000)){
                			mImageInfoesList = Util.mImageArrayList.get(i);
                			break;
                		}
        			}
        		}
        		if(mImageInfoesList != null && mImageInfoesList.size()>0){
        			// Finds the shared file by comparing its extension-less name with each entry's
        			// title. The first equal title wins, and if none is equal the index stays -1.
        			for(int i=0;i<mImageInfoesList.size();i++){
        				String tempname = mImageInfoesList.get(i).title;
        				Log.v(TAG,"mImageInfoesList tempname" + tempname );
        				if(shareiamgename.equals(tempname)){
        					mCurImageIndex = i;
        					break;
        				}
        			}
        			
        		}
        	}
        }else{
            // A normal launch takes the list and position from the photo fragment and the intent
            // extras.
            getImageResource();
        }
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on and bright while the viewer is open. The lock is acquired here and
        // released in onDestroy.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "IMAGE_PUSH");
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // initResource runs only with a valid start index, so no pager is built for an unmatched
        // share.
        if(mCurImageIndex<0){
        	Utils.onShowToast(mContext, getString(R.string.nosupportshare));
        }else{
        	initResource();
        }
    }
     /**
      * Resolves a URI to a file path. A null URI gives null, and a missing or file scheme gives
      * the URI path. A content scheme gives the DATA column of the first row. Any other scheme, a
      * null cursor or an empty cursor gives null.
      */
     public static String getRealFilePath( final Context context, final Uri uri ) {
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
                // The cursor is closed whether or not a row or column was found.
                cursor.close();
            }
        }
        return data;
    }
    @Override
    protected void onPause() {
        Log.v("ImageActivity", "onPause");
        super.onPause();
        // onPause sends 4012 and onResume sends 4010 to the main activity's handler when it
        // exists, so the two messages bracket the time this viewer is in the foreground.
        if (Fly2TVActivity.mPopHandler != null) {
            Fly2TVActivity.mPopHandler.sendEmptyMessage(4012);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("ImageActivity", "onPause");
        if (Fly2TVActivity.mPopHandler != null) {
            Fly2TVActivity.mPopHandler.sendEmptyMessage(4010);
        }
    }

    /**
     * Expects the launching intent to carry extras. A missing "position" key reads as 0 through
     * Bundle.getInt.
     */
    private void getImageResource() {
        Bundle bundle = mIntent.getExtras();
        mImageInfoesList = FragmentPhoto.imageInfoesList;
        mCurImageIndex = bundle.getInt("position");

    }

    /**
     * Must run after setContentView and after mImageInfoesList and mCurImageIndex are set, because
     * the adapter count and the start page come from them. setCurrentItem with false jumps to the
     * page without animation.
     */
    public void initResource() {
        mContext = this;
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPlayerImageView = (ImageView) findViewById(R.id.mov_1);
        mHintTitleView = (TextView) findViewById(R.id.text_title);

        mBackImageButton = (ImageButton) findViewById(R.id.backBtn);
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPagerAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        setupOnTouchListeners(mViewPager);
        mViewPager.setCurrentItem(mCurImageIndex, false);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        try {
            // Guarded because the lock may already have been released, and any exception here must
            // not block the rest of teardown.
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the started flag so the app's Utils no longer records this player as running.
        Utils.setImagePlayerStartedStatus(false);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Every key is consumed by returning true, and only Back acts by finishing the activity.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    /**
     * Returns null when the adapter has not instantiated the current position, so every caller
     * checks for null.
     */
    private ImageViewTouch getCurrentImageView() {
        return mPagerAdapter.views.get(mViewPager.getCurrentItem());
    }

    private void setupOnTouchListeners(View rootView) {
        if (Build.VERSION.SDK_INT >= 7) {
            // The scale detector is only created on SDK 7 and above, and onTouch checks the same
            // condition before using it.
            mScaleGestureDetector = new ScaleGestureDetector(this, new MyOnScaleGestureListener());
        }
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        View.OnTouchListener rootListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A single event passes through up to three stages in order: the gesture detector,
                // the scale detector, then the pager.
                if (!mOnScale && !mOnPagerScoll) {
                    try {
                        mGestureDetector.onTouchEvent(event);
                    } catch (IllegalArgumentException e) {
                        Log.e("IMAGE_PUSH", e.toString());
                    } catch (Exception e) {
                        Log.i("IMAGE_PUSH", e.toString());
                    }
                }
                if (Build.VERSION.SDK_INT >= 7) {
                    if(!mOnPagerScoll){
                        try {
                            mScaleGestureDetector.onTouchEvent(event);
                        } catch (IllegalArgumentException e) {
                            Log.e("IMAGE_PUSH", e.toString());
                        } catch (Exception e) {
                            Log.i("IMAGE_PUSH", e.toString());
                        }
                    }
                    
                }
                ImageViewTouch imageView = getCurrentImageView();
                if (imageView != null && !mOnScale) {
                    try {
                        Matrix m = imageView.getImageViewMatrix();
                        // Maps the bitmap bounds through the view matrix to get the image's
                        // on-screen rectangle. For example, with a 1080-wide view, left -200 and
                        // right 1400 means the image overflows both edges, so the pager is skipped
                        // and the drag pans the image instead.
                        RectF rect = new RectF(0, 0, imageView.mBitmapDisplayed.getBitmap().getWidth(), imageView.mBitmapDisplayed
                                .getBitmap().getHeight());
                        m.mapRect(rect);
                        // let the pager page only while the image does not overflow the view on both sides
                        if (!(rect.right > imageView.getWidth() + 0.1 && rect.left < -0.1)) {
                            try {
                                if (Scale_flag == 1.0f) {
                                    mViewPager.onTouchEvent(event);
                                }
                            } catch (ArrayIndexOutOfBoundsException e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Always consumes the event, so the pager only sees what this listener forwards.
                return true;
            }

            
        };

        rootView.setOnTouchListener(rootListener);
    }

    /**
     * Detaches the root listener installed by setupOnTouchListeners.
     */
    private void cancelOnTouchListeners(ViewPager viewPager) {
        viewPager.setOnTouchListener(null);
    }

    /**
     * Draws the second bitmap, unscaled, centred on a same-size copy of the first, and falls back
     * to RGB_565 when the first bitmap has no config. For example, a 640x360 base with a 100x100
     * overlay places the overlay at (270, 130). A larger overlay is clipped.
     */
    private Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        Bitmap bitmap;
        if (firstBitmap.getConfig() == null) {
            bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());
        }

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        Log.d("IMAGE_PUSH", "width" + secondBitmap.getWidth()+ " " +firstBitmap.getWidth());
        Log.d("IMAGE_PUSH", "height" + secondBitmap.getHeight());
        canvas.drawBitmap(secondBitmap, firstBitmap.getWidth() / 2 - secondBitmap.getWidth()/ 2,
                firstBitmap.getHeight() / 2 - secondBitmap.getHeight() / 2, null);
        return bitmap;
    }

    private Bitmap mergeBitmapForPrepare(Bitmap firstBitmap, Bitmap secondBitmap) {

        // Builds a square canvas whose side is the screen height, draws the first bitmap at the
        // origin and centres the second. With a side of 1080 and a 200x200 overlay, the overlay
        // lands at (440, 440).
        Bitmap newb = Bitmap.createBitmap(ScreenConfig.screenHeight, ScreenConfig.screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newb);
        canvas.drawBitmap(firstBitmap, 0, 0, null);
        canvas.drawBitmap(secondBitmap, (ScreenConfig.screenHeight - secondBitmap.getWidth()) / 2,
                (ScreenConfig.screenHeight - secondBitmap.getHeight()) / 2, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newb;
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean handled = true;
            // During a pinch, scrolls are swallowed, returning true and doing nothing. When
            // mPaused is set, they are reported as unhandled.
            if (!mOnScale) {
                if (mPaused) {
                    handled = false;
                } else {
                    ImageViewTouch imageView = getCurrentImageView();
                    if (imageView != null) {
                        imageView.panBy(-distanceX, -distanceY);
                        imageView.center(true, true);
                        imageView.center(true, true);
                    }
                }
            }
            return handled;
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
            boolean handled = true;
            if (mPaused) {
                handled = false;
            } else {
                ImageViewTouch imageView = getCurrentImageView();
                if (imageView != null) {
                    // A base zoom below 1 means the image was shrunk to fit, so the toggle is
                    // between 1 and 3x with a threshold of 2. Otherwise the threshold is the
                    // midpoint of min and max: with min 1 and max 4, a scale of 1 zooms to 4 at
                    // the tap point and a scale of 3 returns to 1.
                    if (imageView.mBaseZoom < 1f) {
                        if (imageView.getScale() > 2F) {
                            imageView.zoomTo(1f);
                            // Scale_flag follows each zoom so that pager forwarding resumes only
                            // after returning to 1.
                            Scale_flag = 1.0f;
                        } else {
                            imageView.zoomToPoint(3F, e.getX(), e.getY());
                            Scale_flag = 3f;
                        }
                    } else {
                        if (imageView.getScale() > (imageView.mMinZoom + imageView.mMaxZoom) / 2f) {
                            imageView.zoomTo(1f);
                            Scale_flag = 1.0f;
                        } else {
                            imageView.zoomToPoint(imageView.mMaxZoom, e.getX(), e.getY());
                            Scale_flag = imageView.mMaxZoom;
                        }
                    }
                }
            }
            
            return handled;
        }
    }

    /**
     * Remembers the last computed scale and focal point so onScaleEnd can clamp and settle the
     * zoom there.
     */
    private class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        float currentScale;
        float currentMiddleX;
        float currentMiddleY;

        @Override
        public boolean onScale(ScaleGestureDetector detector, float mx, float my) {
            ImageViewTouch imageView = getCurrentImageView();
            boolean handled = true;
            if (imageView != null) {
                // Compounds the detector factor onto the current zoom. For example, 2.0 times 1.1
                // gives 2.2.
                float ns = imageView.getScale() * detector.getScaleFactor();
                currentScale =ns;
                currentMiddleX = mx;
                currentMiddleY = my;
                if (detector.isInProgress()) {
                    imageView.zoomToNoCenter(ns, mx, my);
                }
            }
            return handled;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mOnScale = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            ImageViewTouch imageView = getCurrentImageView();
            if (imageView != null) {
                // An overshoot past the max animates back. For example, with a max of 4 and a
                // scale of 5, it passes the ratio 5/4 = 1.25 and 1, and then pins the value to 4.
                // An undershoot below the min animates from the scale to the min and pins it
                // there.
                if(currentScale > imageView.mMaxZoom){
                    imageView.zoomToNoCenterWithAni(currentScale / imageView.mMaxZoom, 1,currentMiddleX ,currentMiddleY);
                    currentScale = imageView.mMaxZoom;
                    imageView.zoomToNoCenterValue(currentScale,currentMiddleX,currentMiddleY);
                }else if(currentScale< imageView.mMinZoom){
                    imageView.zoomToNoCenterWithAni(currentScale , imageView.mMinZoom,currentMiddleX ,currentMiddleY);
                    currentScale = imageView.mMinZoom;
                    imageView.zoomToNoCenterValue(currentScale,currentMiddleX,currentMiddleY);
                }else{
                    imageView.zoomToNoCenter(currentScale,currentMiddleX ,currentMiddleY);
                }
                Scale_flag = currentScale;
                imageView.center(true, true);
                // The 300 ms delay keeps pan and page forwarding blocked briefly after the pinch,
                // while the remaining fingers lift.
                imageView.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        mOnScale = false;
                    }
                    
                },300);
                
            }
        }
    }

    /**
     * Runs the same branch as onPageSelected for one position, but leaves mCurImageIndex
     * unchanged.
     */
    private void firstImagePush(int position) {
        if (mImageInfoesList.get(position).type == 1001) {
            mPushType = 1001;
            mHandler.sendEmptyMessage(1001);

        } else {
            mPushType = 1000;
            mHandler.sendEmptyMessage(1000);

            if (isDeviceConnected) {
                InterfaceDlna.pushImageOrVideo(mImageInfoesList.get(position).imagePath, "myDevId");
            }
            
            if(Fly2TVActivity.mDataReportManager!=null){
            	// The report timestamp is in whole seconds since the epoch. Image pushes report
            	// with code 1, and video clicks report with code 3.
            	long starttime=System.currentTimeMillis()/1000;
            	Fly2TVActivity.mDataReportManager.dataReport_ContentShare(starttime, 1);
            }
        }

    }

    /**
     * Created while the activity is being constructed, so its messages are handled on the main
     * thread, where the views can be touched.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // A failed push shows a toast and restores the hint text that matches the current page
            // type.
            case 19:
                Utils.onShowToast(mContext, getString(R.string.push_fail));

                if (mPushType == 1000) {
                    mHintTitleView.setText(getString(R.string.photo_hint) + mDeviceName);
                } else {
                    mHintTitleView.setText(getString(R.string.video_push_hint) + mDeviceName);
                }

                break;
            case 1000:
                if (isDeviceConnected) {
                    mHintTitleView.setText(getString(R.string.photo_hint) + mDeviceName);
                } else {
                    mHintTitleView.setText(getString(R.string.addonedevice));
                }
                // Image pages hide the play view that video pages show.
                mPlayerImageView.setVisibility(View.GONE);
                break;

            case 1001:

                mPlayerImageView.setVisibility(View.VISIBLE);
                if (isDeviceConnected) {
                    mHintTitleView.setText(getString(R.string.video_push_hint) + mDeviceName);

                    // The listener reads mCurImageIndex at click time, so it pushes whichever
                    // video page is current when tapped. The file is checked for existence first.
                    mPlayerImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("IMAGE_PUSH", "play video------");
                           if(!Utils.fileIsExists(mImageInfoesList.get(mCurImageIndex).imagePath)){
                        	    Log.d("IMAGE_PUSH", "video_not_exist");
         	    			   Toast.makeText(mContext, R.string.video_not_exist, 2000).show();
                           }else{
                               InterfaceDlna.pushImageOrVideo(mImageInfoesList.get(mCurImageIndex).imagePath, "myDevId");
                             
                               if(Fly2TVActivity.mDataReportManager != null){
                            	   long starttime=System.currentTimeMillis()/1000;
                            	   Fly2TVActivity.mDataReportManager.dataReport_ContentShare(starttime, 3);
                               }
                               mHintTitleView.setText(getString(R.string.photo_hint) + mDeviceName);
                           }
                        }
                    });

                } else {
                    mHintTitleView.setText(getString(R.string.addonedevice));
                }
                break;
            }
           
                
        }
    };
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position,int prePosition) {

            Log.d("IMAGE_PUSH", "select  ====" + position+"preposition" + prePosition);
            // Video pages never push on selection and wait for the play click. Image pages push at
            // once when a device is connected, and report even when none is connected.
            if (mImageInfoesList.get(position).type == 1001) {
                mPushType = 1001;
                mHandler.sendEmptyMessage(1001);

            } else {
                mPushType = 1000;
                mHandler.sendEmptyMessage(1000);
                Log.d("IMAGE_PUSH", "image type");

                if (isDeviceConnected) {
                    InterfaceDlna.pushImageOrVideo(mImageInfoesList.get(position).imagePath, "myDevId");
                }
                if(Fly2TVActivity.mDataReportManager != null){
                	long starttime=System.currentTimeMillis()/1000;
                	Fly2TVActivity.mDataReportManager.dataReport_ContentShare(starttime, 1);
                }

            }
            // Updated last, so the video click listener and later pushes use the newly selected
            // page.
            mCurImageIndex = position;
        }
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

            // Set on every scroll callback and cleared only by a scroll state change, so detectors
            // stay off for the whole drag.
            mOnPagerScoll = true;
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            Log.d("ff", "onPageScrollStateChanged=");
            // state 1: dragging, state 2: settling, otherwise idle
            if(state == 1){
                mOnPagerScoll = true;
            }else if(state == 2){
                // Settling and idle both clear the flag, so the detectors resume as soon as the
                // finger lifts.
                mOnPagerScoll = false;
            }else {
                mOnPagerScoll = false;
            }
        }

    };
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Maps each live position to its page view so getCurrentImageView can find it. Entries are
         * added in instantiateItem and removed in destroyItem.
         */
        public Map<Integer, ImageViewTouch> views = new HashMap<Integer, ImageViewTouch>();

        @Override
        public int getCount() {
            return mImageInfoesList != null ? mImageInfoesList.size() : 0;
        }
        @Override
        public Object instantiateItem(View container, int position) {
            Log.d("IMAGE_PUSH",
                    "viewpager positon" + position + mImageInfoesList.get(position).type);
            ImageViewTouch imageView = new ImageViewTouch(ImagePlayerActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            imageView.setFocusableInTouchMode(true);
            Bitmap bt;
            // A video page shows its full-screen thumbnail with the movie icon centred on it. The
            // icon is decoded once and cached, while the no-picture fallback is decoded again for
            // every page that needs it.
            if (mImageInfoesList.get(position).type == 1001) {
                bt = MediaSearchCenter.getVideoImage(mContext, mImageInfoesList.get(position).imagePath,MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                if (mMovieBitmap == null) {
                    InputStream inputStream = getResources().openRawResource(R.drawable.movie_big);
                    mMovieBitmap = BitmapFactory.decodeStream(inputStream);
                    try { inputStream.close(); } catch (IOException e) { }
                }
                Bitmap btMerge;
                if (bt == null) {
                    Log.d("ImagePlayerActivity", "VIDEO BT == NULL");
                    InputStream inputStream = getResources().openRawResource(R.drawable.no_picture);
                    mDefaultBitmap = BitmapFactory.decodeStream(inputStream);
                    try { inputStream.close(); } catch (IOException e) { }
                    btMerge = mergeBitmap(mDefaultBitmap, mMovieBitmap);
                    imageView.setImageBitmapResetBase(btMerge, true);
                } else {
                    btMerge = mergeBitmap(bt, mMovieBitmap);
                    imageView.setImageBitmapResetBase(btMerge, true);
                }
            } else {
                // An image page shows the decoded file, or the no-picture bitmap when decoding
                // returns null.
                bt = MutilMediaUtils.getBitmapforViewPager(mImageInfoesList.get(position).imagePath);
                if (bt == null) {
                    android.util.Log.d("IMAGE_PUSH", "bt is null");
                    InputStream inputStream = getResources().openRawResource(R.drawable.no_picture);
                    mDefaultBitmap = BitmapFactory.decodeStream(inputStream);
                    try { inputStream.close(); } catch (IOException e) { }
                    imageView.setImageBitmapResetBase(mDefaultBitmap, true);
                } else {
                    imageView.setImageBitmapResetBase(bt, true);
                }
            }
            ((ViewPager) container).addView(imageView);
            views.put(position, imageView);
            return imageView;
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            ImageViewTouch imageView = (ImageViewTouch) object;
            // The displayed bitmap is recycled before the view is cleared and removed. Dropping
            // the map entry makes getCurrentImageView return null for that position.
            imageView.mBitmapDisplayed.recycle();
            imageView.clear();
            ((ViewPager) container).removeView(imageView);
            views.remove(position);
        }
        @Override
        public void startUpdate(View container) {

        }
        @Override
        public void finishUpdate(View container) {

        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, because instantiateItem returns the view itself as
            // the page key.
            return view == ((ImageViewTouch) object);
        }
        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores its input.
            return null;
        }
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }
    }
    
}
