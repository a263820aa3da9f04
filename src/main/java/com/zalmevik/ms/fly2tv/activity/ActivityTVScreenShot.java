/*
 * Shows a screenshot taken from the current TV device and lets the user save it to external
 * storage or share it. A capture starts from the screenshot button. Results arrive as messages on
 * the static mUpdateHandler, whose SCREEN_SUCCESS case stores the bitmap, reveals the share and
 * save controls and sets mNeedSave. A launch with the imagePic action feeds a previously stored
 * file through that same message path. Saving runs needSave, then checkPermission, then saveImage,
 * either at once or from onRequestPermissionsResult; saveImage records mSaveUri and posts
 * SAVE_SUCCESS, which clears mNeedSave. Sharing sends mSaveUri, writing the picture first when it
 * is still unsaved.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.PermissionUtil;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class ActivityTVScreenShot extends Activity {
    private final static String TAG = "ActivityTVScreenShot";
    /**
     * Holds the application context, not this activity; it is set in onCreate. The toasts, the
     * private file read and the media broadcasts in this class all go through it.
     */
    public static Context mContext = null;
    /**
     * Public and static, so it can be reached without an instance of this activity. onDestroy sets
     * it to null, and every post made in this file checks for null first.
     */
    public static Handler mUpdateHandler = null;
    private String mPicSaveFileUrl = null;
    private Button mBtnSave = null;
    private Button mBtnShare = null;
    /**
     * True only while the shown bitmap came from SCREEN_SUCCESS and has not been saved since.
     * SAVE_SUCCESS clears it.
     */
    private boolean mNeedSave = false;
    private ImageView mImgPicture = null;
    private ImageButton mImageBack = null;
    private IWXAPI api;
    private LinearLayout mShareSave = null;
    private LinearLayout mLoadWait = null;
    private String deviceIP = null;
    /**
     * The picture currently shown and the one saveImage compresses; the save and share paths reach
     * saveImage only while mNeedSave is true, which SCREEN_SUCCESS sets together with this field.
     */
    private Bitmap mBitmap = null;
    private Animation mAnim = null;
    private ImageView mImgSearching = null;
    /**
     * Message code for a finished save, handled in the same switch as the Config codes.
     */
    public final int SAVE_SUCCESS = 0;
    private TextView mTextTitle = null;
    /**
     * Location of the last saved file. The share button sends it, and it stays set after a save,
     * so a later share of the same picture reuses that file instead of writing another.
     */
    private Uri mSaveUri;
    private ImageButton mImScreenShot = null;
    private TextView mTvslogan = null;
    private TextView mTvsloganLittle = null;
    private RelativeLayout mRlShare = null;
    private RelativeLayout mRlSave = null;
    /**
     * Ties the storage-permission request made in checkPermission to its answer in
     * onRequestPermissionsResult.
     */
    private final int CODE_FOR_READ_STORAGE_PERMISSION = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvscreenshot);
        mContext = Fly2tvApplication.getAppContext();
        // Views must be bound first, because initCapScreenFun may hide the screenshot button and
        // the handler cases write to the views.
        initView();
        initCapScreenFun();
        initHandler();
        // The handler must already exist here because getIntentData posts to it; with a null
        // handler the stored picture would be decoded but never shown.
        getIntentData();
        // Hides the loading area, so it appears only after startAnimate.
        stopAnimate();
    }


    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // Only this action reopens a stored picture. It reads screenshot.jpg from the app's
            // private files and posts the bitmap as SCREEN_SUCCESS, so it is shown and made
            // savable exactly as a fresh capture would be. Because the message is queued, the
            // display happens after onCreate returns.
            if ("com.zalmevik.ms.screenShot.imagePic".equals(action)) {
                try {
                    FileInputStream fis = ActivityTVScreenShot.mContext.openFileInput("screenshot.jpg");
                    mBitmap = BitmapFactory.decodeStream(fis);
                    fis.close();
                    if (null != mUpdateHandler) {
                        Message showImg = new Message();
                        showImg.what = Config.SCREEN_SUCCESS;
                        showImg.obj = mBitmap;
                        mUpdateHandler.sendMessage(showImg);
                    }
                } catch (Exception e) {
                    // Any exception while opening, decoding or closing the file leaves the
                    // placeholder picture, and the share and save row stays hidden as initView
                    // left it.
                    mImgPicture.setImageResource(R.drawable.default_picture);
                }
            }
        }
    }

    /**
     * 初始化截屏功能，判断当前设备是否有截屏功能
     */
    private void initCapScreenFun() {
        Log.d(TAG, "initCapScreenFun");
        // With no current device, or one without capture support, the screenshot button is hidden
        // and a toast says why; otherwise the device IP is kept in deviceIP.
        if (Fly2tvApplication.getCurrentDevice() != null && !"".equals(Fly2tvApplication.getCurrentDevice())) {
            if (!Fly2tvApplication.getCurrentDevice().isCapShareSupport()) {
                ToastUtil.showToast(mContext, R.string.not_support_screenshot);
                mImScreenShot.setVisibility(View.INVISIBLE);
            } else {
                deviceIP = Fly2tvApplication.getCurrentDevice().getIp();
            }

        } else {
            ToastUtil.showToast(mContext, R.string.addonedevice);
            mImScreenShot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs the same checks as initCapScreenFun when a device connects later, but also makes the
     * screenshot button visible again, because an earlier check may have hidden it.
     */
    private void refreshCapFun() {
        Log.d(TAG, "refreshCapFun");
        if (Fly2tvApplication.getCurrentDevice() != null && !"".equals(Fly2tvApplication.getCurrentDevice())) {
            if (!Fly2tvApplication.getCurrentDevice().isCapShareSupport()) {
                ToastUtil.showToast(mContext, R.string.not_support_screenshot);
                mImScreenShot.setVisibility(View.INVISIBLE);
            } else {
                mImScreenShot.setVisibility(View.VISIBLE);
                deviceIP = Fly2tvApplication.getCurrentDevice().getIp();
            }

        } else {
            ToastUtil.showToast(mContext, R.string.addonedevice);
            mImScreenShot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化Handler用以接收屏幕图片
     */
    private void initHandler() {
        // Created with no looper argument during onCreate, so it runs on the main thread and its
        // cases may update views directly.
        mUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SAVE_SUCCESS:
                        Log.v(TAG, "receive  SAVE_SUCCESS");
                        ToastUtil.showToast(mContext, R.string.savedone);
                        mNeedSave = false;
                        break;
                    case Config.SCREEN_SUCCESS:// screenshot received.
                        Log.v(TAG, "receive  screenshot SUCCESS.");
                        // The bitmap in msg.obj replaces mBitmap, and mNeedSave marks it unsaved,
                        // so the save button works and share writes it before sending.
                        mBitmap = (Bitmap) msg.obj;
                        mImgPicture.setImageBitmap(mBitmap);
                        mTvsloganLittle.setVisibility(View.VISIBLE);
                        mShareSave.setVisibility(View.VISIBLE);
                        mNeedSave = true;
                        stopAnimate();
                        break;
                    // A capture that cannot start shows a toast and closes this screen.
                    case Config.SCREEN_FAILED:// screenshot could not be started.
                        ToastUtil.showToast(mContext, R.string.connect_device_failed);
                        finish();
                        break;
                    // A newly connected device may support capture, so button visibility and
                    // deviceIP are evaluated again.
                    case Config.DEVICECONNECTSUCCESS:// device connect success.
                        Log.v(TAG, "receive  DEVICECONNECTSUCCESS");
                        ToastUtil.showToast(mContext, R.string.device_connect_background);
                        refreshCapFun();
                        break;
                }
            }
        };
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextTitle.setText(R.string.screenshot_title);
        mImgPicture = (ImageView) findViewById(R.id.image_pictureview);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnShare = (Button) findViewById(R.id.btn_sharepic);
        mImageBack = (ImageButton) findViewById(R.id.backBtn);
        mShareSave = (LinearLayout) findViewById(R.id.share_and_save);
        mLoadWait = (LinearLayout) findViewById(R.id.load_and_wait);
        mImgSearching = (ImageView) findViewById(R.id.screenshoting);
        mImgPicture.setImageResource(R.drawable.default_picture);
        // begin screenshot.
        mImScreenShot = (ImageButton) findViewById(R.id.btn_screenshot);
        mTvslogan = (TextView) findViewById(R.id.screenshot_slogan);
        mTvsloganLittle = (TextView) findViewById(R.id.screenshot_slogan_little);
        // The small slogan and the share and save row stay hidden until SCREEN_SUCCESS shows them.
        mTvsloganLittle.setVisibility(View.INVISIBLE);

        mRlShare = (RelativeLayout) findViewById(R.id.rl_share);
        mRlSave = (RelativeLayout) findViewById(R.id.rl_save);

        mShareSave.setVisibility(View.INVISIBLE);


        mImScreenShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current device is checked again on each tap, since it can change after
                // onCreate. On success the placeholder is restored, and the loading animation runs
                // until SCREEN_SUCCESS stops it or SCREEN_FAILED closes the screen.
                if (null != Fly2tvApplication.getCurrentDevice() && !"".equals(Fly2tvApplication.getCurrentDevice())) {
                    if (!Fly2tvApplication.getCurrentDevice().isCapShareSupport()) {
                        Log.d(TAG, "current device not support");
                        ToastUtil.showToast(mContext, R.string.not_support_screenshot);
                    } else {
                        mImgPicture.setImageResource(R.drawable.default_picture);
                        Log.v(TAG, "HisenseDeviceInterface.getInstance().startScreenShot();");
                        HisenseDeviceInterface.getInstance().startScreenShot((Fly2tvApplication.getCurrentDevice()).getIp(), mContext);
                        startAnimate();
                    }
                } else {
                    Log.d(TAG, "current device null");
                    ToastUtil.showToast(mContext, R.string.disconnect_device);
                }
            }
        });

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Before any capture, and again after a save, mNeedSave is false, so the tap only
                // shows a toast and the same picture is not written twice.
                if (mNeedSave) {
                    needSave();
                } else {
                    ToastUtil.showToast(mContext, R.string.save_again);
                }
            }
        });
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// An unsaved picture is written first, and mSaveUri is cleared so a file from an
				// earlier capture is never sent. If the permission has to be requested, saveImage
				// has not run yet, mSaveUri stays null and the tap ends; once permission is
				// granted, the deferred save completes and the next tap shares. A failed write
				// also leaves it null.
				if (mNeedSave) {
					mSaveUri = null;
					needSave();
				}
				if (mSaveUri == null) {
					return;
				}
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, mSaveUri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "分享"));
            }
        });
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Saves at once when WRITE_EXTERNAL_STORAGE is held. Otherwise it asks for it, and the save
     * continues in onRequestPermissionsResult.
     */
    private void checkPermission() {
        PermissionUtil permission = new PermissionUtil(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, CODE_FOR_READ_STORAGE_PERMISSION, R.string.permission_readstorage);
        if (permission.hasPermission()) {
            saveImage();
        } else {
            permission.applyForPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first permission and its result are examined. A grant continues the save that
        // checkPermission deferred; a denial shows a toast and leaves mNeedSave true, so saving
        // can be tried again.
        if (requestCode == CODE_FOR_READ_STORAGE_PERMISSION && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "onRequest READ_EXTERNAL_STORAGE PermissionsResult" + permissions[0]);
                saveImage();
            } else {
                Log.e(TAG, "onRequest READ_EXTERNAL_STORAGE PermissionsResult" + permissions[0]);
                ToastUtil.showToast(mContext, R.string.permission_readstorage_denied);
            }
        }
    }

    private void needSave() {
        checkPermission();
    }

    private void saveImage() {
        // Files go to a FlyToTV folder at the external storage root, named from
        // System.currentTimeMillis(), so each save gets a new name unless two happen in the same
        // millisecond.
        File appDir = new File(Environment.getExternalStorageDirectory(), "FlyToTV");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        Log.d(TAG, "appDir == " + appDir);
        Log.d(TAG, "fileName == " + fileName);
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Compresses as JPEG at quality 50 out of 100. A write failure shows a toast and
            // returns before mSaveUri or SAVE_SUCCESS are touched, so the picture stays marked
            // unsaved.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            ToastUtil.showToast(mContext, R.string.savefail);
            e.printStackTrace();
            return;
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.savefail);
            e.printStackTrace();
            return;
        }
        Log.d(TAG, "file.getAbsolutePath() == " + file.getAbsolutePath());

        mSaveUri = Uri.fromFile(file);
        Log.d(TAG, "URI == " + mSaveUri);
        // The broadcast lets gallery apps see the new file: from KitKat on it asks for a scan of
        // this one file, and older releases get the media-mounted broadcast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            ActivityTVScreenShot.mContext.sendBroadcast(mediaScanIntent);
        } else {
            ActivityTVScreenShot.mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        }
        // SAVE_SUCCESS is posted rather than handled inline, so mNeedSave clears on a later loop
        // turn; mSaveUri is already set, which lets the share click go on as soon as this returns.
        if (mUpdateHandler != null) {
            mUpdateHandler.sendEmptyMessage(SAVE_SUCCESS);
        }
    }

    /**
     * Saves through the MediaStore, which adds the bitmap to the shared image collection and
     * returns its URI as a string. On a null or empty result it creates DCIM/Camera and tries once
     * more before reporting failure. On success it follows the same mSaveUri, scan and
     * SAVE_SUCCESS steps as saveImage.
     */
    private void savePic() {
        String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mBitmap, "", "");
        Log.d("ActivityTVScreenShot", "aaa" + url);
        if (url != null && url.length() > 0) {
            Uri uri = Uri.parse(url);
            mSaveUri = uri;
            Log.d("ActivityTVScreenShot", "aaa" + mSaveUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(uri);
                mContext.sendBroadcast(mediaScanIntent);
            } else {
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
            }
            if (mUpdateHandler != null) {
                mUpdateHandler.sendEmptyMessage(SAVE_SUCCESS);
            }
        } else {
            // create the media directory and retry once
            fixMediaDir();
            String url1 = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mBitmap, "", "");
            Log.d("ActivityTVScreenShot", "bbb" + url1);
            if (url1 != null && url1.length() > 0) {
                Uri uri = Uri.parse(url1);
                mSaveUri = uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    mContext.sendBroadcast(mediaScanIntent);
                } else {
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                }
                if (mUpdateHandler != null) {
                    mUpdateHandler.sendEmptyMessage(SAVE_SUCCESS);
                }
            } else {
                ToastUtil.showToast(mContext, R.string.savefail);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes this activity, and the key is then still passed to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * mkdirs also creates DCIM when it is missing; a null storage root skips creation.
     */
    private void fixMediaDir() {
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard != null) {
            File mediaDir = new File(sdcard, "DCIM/Camera");
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }
        }
    }

    /**
     * A fresh animation is loaded on each start and runs until stopAnimate clears it.
     */
    private void startAnimate() {
        Log.d(TAG, "START ANIMATE");
        mLoadWait.setVisibility(View.VISIBLE);
        mAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.loading_progressbar);
        mImgSearching.startAnimation(mAnim);
    }

    private void stopAnimate() {
        Log.d(TAG, "STOP ANIMATE");
        mImgSearching.clearAnimation();
        mLoadWait.setVisibility(View.INVISIBLE);
        Log.d(TAG, "" + mRlSave.getVisibility());
        Log.d(TAG, "" + mRlShare.getVisibility());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages and nulls the static handler, so later posts from the null-checked
        // paths are skipped instead of updating views of a destroyed activity.
        if (mUpdateHandler != null) {
            mUpdateHandler.removeCallbacksAndMessages(null);
            mUpdateHandler = null;
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "--------------onStop---------------");
        super.onStop();
    }
}
