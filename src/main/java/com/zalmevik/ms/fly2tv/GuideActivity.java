/*
 * Launch activity that records runtime flags and creates cache folders, then either shows a
 * four-page tips pager on first start or forwards to the main activity. onCreate stores the OS
 * level, IR support and Wi-Fi state in Fly2tvApplication and creates the cache folders. When the
 * persisted network flag is set, it shows a bottom network prompt whose continue button leads to
 * doAfterPermisssion; otherwise it calls doAfterPermisssion directly. doAfterPermisssion, the
 * start button and the permission callback all lead to startApp once a device id is stored and
 * storage reading is granted, and to checkPhonePermisson otherwise. startApp copies the launching
 * intent's action and extras onto an intent for Fly2TVActivity, so share, live, video and
 * screenshot launches reach the main screen.
 */
package com.zalmevik.ms.fly2tv;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.ms.fly2tv.live.DChannel;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.IrUtil;
import com.zalmevik.ms.fly2tv.utils.PermissionUtil;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.fly2tv.widget.NetWorkDialog;
import com.zalmevik.ms.fly2tv.widget.ViewListPager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
	private static final String TAG = "GuideActivity";
	/**
	 * Pages for the tips pager, filled by initImageView and handed to ViewListPager in initView.
	 */
	private List<View> mImageViewList;
	private ViewPager mViewPager = null;
	private Button mStart = null;
	private RelativeLayout mLayout_button = null;
	private Intent mIntent;
	/**
	 * Overwritten from PersistenceHelper in doAfterPermisssion before it is read, so the initial
	 * true has no effect there.
	 */
	private boolean mIsFirstStart = true;
	private boolean mIsShowNetworkPrompt = false;
	private NetWorkDialog mDialog = null;
	private int[] images;
	/**
	 * Holds the application context, not the activity, and is used for resources, toasts and
	 * device-id lookups. It is set in onCreate before any other method reads it.
	 */
	private static Context mContext = null;
	/**
	 * Runs the delayed startApp for returning users. onDestroy empties its queue.
	 */
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.activity_main);

		mLayout_button = (RelativeLayout) findViewById(R.id.layout_button);
		mContext = getApplicationContext();

		int deviceOsVersion = android.os.Build.VERSION.SDK_INT;
		Fly2tvApplication.setDeviceOsVersion(deviceOsVersion);
		Log.v(TAG, "device os version is" + deviceOsVersion);

		String model = android.os.Build.MODEL;
		String product = android.os.Build.PRODUCT;
		Log.e(TAG, "phone model is:" + model);
		Log.e(TAG, "phone product is: " + product);
		// Two listed device models are marked IR-capable directly, one of them only when the
		// product name also matches. Any other device counts only when IrUtil reports the "uei" IR
		// type.
		if (model.equals("Hisense A2")
				|| (model.equals("Hisense A2T") && product.equals("A2T"))) {
			Fly2tvApplication.setIsSupportIR(true);
		} else {
			if (IrUtil.getIrTypeProperty().equals("uei")) {
				Fly2tvApplication.setIsSupportIR(true);
			} else {
				Fly2tvApplication.setIsSupportIR(false);
			}
		}
		boolean isWificonnect = Util.isWifiConnect();
		Fly2tvApplication.setWifiConnect(isWificonnect);

		mIntent = getIntent();
		// Cache folders go on external storage when it is mounted, and under the app's private
		// files directory otherwise.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			createInSdcard();
		} else {
			createInRom();
		}

		// When the flag is set, the prompt decides whether startup continues. Without it, startup
		// goes straight to doAfterPermisssion.
		mIsShowNetworkPrompt = PersistenceHelper.getNetworkFlag();
		if (mIsShowNetworkPrompt) {
			mDialog = networkPromptDialog();
			mDialog.show();
			// The back key closes both the dialog and the activity. Returning false leaves the key
			// event unconsumed.
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						mDialog.dismiss();
						GuideActivity.this.finish();
					}
					return false;
				}
			});
		} else {
			doAfterPermisssion();
		}
	}

	/**
	 * Decodes the four tip drawables as RGB_565 bitmaps, two bytes per pixel instead of four for
	 * ARGB_8888, and wraps each in a stretched ImageView. The loop bound 4 must match the length
	 * of images, and the pager listener treats index 3 as the last page. Each stream is closed
	 * right after decoding, and a close failure is only printed.
	 */
	private void initImageView() {
		mImageViewList = new ArrayList<View>();
		images = new int[] { R.drawable.tips_1, R.drawable.tips_2,
				R.drawable.tips_3, R.drawable.tips_4 };
		for (int i = 0; i < 4; i++) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			InputStream is = mContext.getResources().openRawResource(images[i]);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);

			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ImageView im = new ImageView(this);
			im.setScaleType(ImageView.ScaleType.FIT_XY);
			im.setImageBitmap(bitmap);
			mImageViewList.add(im);
		}
	}

	@SuppressWarnings("deprecation")
	public void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		Window myWindow = this.getWindow();
		myWindow.setFlags(flag, flag);
	}

	/**
	 * Creates the external base folder first and then Config.DIR_PATH. mkdir makes a single level,
	 * so the base must already exist if DIR_PATH is nested in it.
	 */
	private void createInSdcard() {
		File f1 = new File(
				Environment.getExternalStorageDirectory() + "/hisense/");
		if (!f1.exists())
			f1.mkdir();

		File imagecache = new File(Config.DIR_PATH);

		if (!imagecache.exists())
			imagecache.mkdir();

	}

	/**
	 * Builds the same layout inside getFilesDir(): a base folder, then appcache, imagecache and
	 * configure subfolders. The base comes first because mkdir creates only one level.
	 */
	private void createInRom() {
		File f1 = new File(getFilesDir() + "/hisense/");
		if (!f1.exists())
			f1.mkdir();

		File appcache = new File(getFilesDir() + "/hisense/appcache/");
		if (!appcache.exists())
			appcache.mkdir();

		File imagecache = new File(getFilesDir() + "/hisense/imagecache/");
		if (!imagecache.exists())
			imagecache.mkdir();

		File jsoncacheFile = new File(getFilesDir() + "/hisense/configure/");
		if (!jsoncacheFile.exists())
			jsoncacheFile.mkdir();
	}

	/**
	 * Builds the network prompt anchored at the bottom, full display width and a fixed dp height.
	 * The listener set through setNegativeButton (labelled network_positive) continues startup.
	 * The one set through setPositiveButton finishes the activity.
	 */
	private NetWorkDialog networkPromptDialog() {
		final NetWorkDialog.Builder customBuilder = new NetWorkDialog.Builder(
				this);
		NetWorkDialog noticeDialog = customBuilder
				.setCbVisible(true)
				.setNegativeButton(R.string.network_positive,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// A ticked checkbox stores false, which onCreate reads on later
								// launches to skip the prompt. An unticked box keeps the prompt.
								if (customBuilder.getCheckBoxStatus()) {
									PersistenceHelper.setNetworkFlag(false);
								} else {
									PersistenceHelper.setNetworkFlag(true);
								}
								doAfterPermisssion();
							}
						})

				.setPositiveButton(R.string.network_negative,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								GuideActivity.this.finish();
							}
						}).create();

		Window dialogWindow = noticeDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The height is 205 dp converted by Util.dip2px. The width is the full display width from
		// the deprecated Display.getWidth.
		p.height = Util.dip2px(mContext, 205);
		p.width = d.getWidth();

		dialogWindow.setAttributes(p);
		return noticeDialog;
	}

	/**
	 * Sets up the tips pager with the start button row hidden. The row appears only on page index
	 * 3, the fourth and last tip, and hides again when the user swipes back.
	 */
	private void initView() {
		initImageView();
		mStart = (Button) findViewById(R.id.startBtn);
		mLayout_button.setVisibility(View.GONE);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new ViewListPager(mImageViewList, mContext));
		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageScrollStateChanged(int arg0) {
					}

					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					public void onPageSelected(int position) {
						if (position == 3)
							mLayout_button.setVisibility(View.VISIBLE);
						else
							mLayout_button.setVisibility(View.GONE);
					}
				});

		mStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same gate as doAfterPermisssion: a missing stored device id or missing
				// storage-read permission leads to the permission flow, otherwise straight to
				// startApp.
				if ((TextUtils.isEmpty(PersistenceHelper.getDeviceId())
						|| !(new PermissionUtil(mContext,
								Manifest.permission.READ_EXTERNAL_STORAGE, 3,
								R.string.permission_readstorage))
								.hasPermission())) {
					checkPhonePermisson();
				} else {
					Fly2tvApplication.setDeviceId(PersistenceHelper
							.getDeviceId());
					startApp();
				}
			}
		});
	}

	/**
	 * Clears the first-start flag so later launches skip the tips, publishes the stored device id,
	 * then starts Fly2TVActivity and finishes this activity. Four actions are carried over, each
	 * with its matching extra: share stream Uri, live channel, video programId, or none for
	 * screenshots. Any other or missing action starts the main activity with a bare intent.
	 */
	private void startApp() {
		PersistenceHelper.setAppFirstStart(false);
		Fly2tvApplication.setDeviceId(PersistenceHelper.getDeviceId());
		Uri mShareItem;
		DChannel channel;
		String programId = "";
		Intent intent = new Intent();
		if (mIntent != null) {
			String action = mIntent.getAction();
			Log.v(TAG, "mIntent.action=" + action);
			if (action != null) {
				if (action.equals("hisense.intent.action.SHARE")) {
					mShareItem = mIntent
							.getParcelableExtra(Intent.EXTRA_STREAM);
					intent.setAction("hisense.intent.action.SHARE");
					intent.putExtra(Intent.EXTRA_STREAM, mShareItem);
				} else if (action.equals("com.zalmevik.ms.message.live")) {
					channel = (DChannel) mIntent.getSerializableExtra("channel");
					intent.putExtra("channel", channel);
					intent.setAction("com.zalmevik.ms.message.live");
				} else if (action.equals("com.zalmevik.ms.message.video")) {
					programId = mIntent.getStringExtra("programId");
					Log.v(TAG, "programId=" + programId);
					intent.putExtra("programId", programId);
					intent.setAction("com.zalmevik.ms.message.video");
				} else if (action
						.equals("com.zalmevik.ms.screenShot.imagePic")) {

					intent.setAction("com.zalmevik.ms.screenShot.imagePic");
				} else {
					Log.v(TAG, "undo action");
				}
			}
		}

		intent.setClass(GuideActivity.this, Fly2TVActivity.class);
		GuideActivity.this.startActivity(intent);
		GuideActivity.this.finish();
	}

	/**
	 * On API 23 and above, both phone-state and storage-read must be granted before the device id
	 * is read and stored. If either is missing, it requests phone state, storage write and storage
	 * read together under request code 2, which onRequestPermissionsResult handles. Below 23,
	 * permissions are granted at install, so it stores the id and starts at once.
	 */
	private void checkPhonePermisson() {
		if (Build.VERSION.SDK_INT >= 23) {
			int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// When the system reports that a rationale should be shown, the request waits
				// until the user accepts the explanation dialog. Choosing the other button
				// finishes the activity.
				if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
					showMessageOKCancel(getResources().getString(
							R.string.permission_readphone),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									String[] permissions = new String[] {
											Manifest.permission.READ_PHONE_STATE,
											Manifest.permission.WRITE_EXTERNAL_STORAGE,
											Manifest.permission.READ_EXTERNAL_STORAGE };
									requestPermissions(permissions, 2);
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									finish();
								}
							});
					// Returns so the request is issued only from the dialog, not a second time
					// before the user answers.
					return;
				}
				String[] permissions = new String[] {
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE };
				requestPermissions(permissions, 2);
				return;
			}

			PersistenceHelper.setDeviceId(DeviceConfig
					.getPhoneDeviceId(mContext));
			startApp();

		} else {
			PersistenceHelper.setDeviceId(DeviceConfig
					.getPhoneDeviceId(mContext));
			startApp();
		}
	}

	/**
	 * Shows an alert whose positive and negative buttons run the given listeners. The dialog is
	 * created and shown at once and not kept in a field.
	 */
	private void showMessageOKCancel(String message,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(GuideActivity.this).setMessage(message)
				.setPositiveButton("同意", okListener)
				.setNegativeButton("退出", cancelListener).create().show();
	}

	/**
	 * Handles only request code 2; any other code is ignored. On success it stores the device id
	 * and starts the app. On refusal it shows a toast and finishes.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			// Success means one to three results, all granted; permissions[0] is read only in this
			// branch.
			if ((grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					|| (grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED))
					|| (grantResults.length == 3 && (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED))) {
				Log.v(TAG, "onRequest READ_PHONE_STATE PermissionsResult"
						+ permissions[0]);
				PersistenceHelper.setDeviceId(DeviceConfig
						.getPhoneDeviceId(mContext));
				startApp();
			} else {
				ToastUtil.showToast(mContext,
						R.string.permission_readphone_denied);
				// Permission refused: wipe the app's data before leaving
				try {
					ActivityManager manager = (ActivityManager) mContext
							.getSystemService(Context.ACTIVITY_SERVICE);
					manager.clearApplicationUserData();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (java.lang.NoSuchMethodError err) {
					err.printStackTrace();
				}
				finish();
			}
			break;
		}
	}

	/**
	 * Branches on the persisted first-start flag. On first start it shows the tips pager and waits
	 * for the start button. On later starts it runs the same device-id and storage check, and when
	 * both pass it starts the main activity after 2000 ms, leaving the guide layout on screen
	 * meanwhile.
	 */
	private void doAfterPermisssion() {
		mIsFirstStart = PersistenceHelper.getAppFirstStart();
		if (mIsFirstStart) {
			this.initView();
		} else {
			Log.d(TAG, "initView");
			if ((TextUtils.isEmpty(PersistenceHelper.getDeviceId()) || !(new PermissionUtil(
					mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 3,
					R.string.permission_readstorage)).hasPermission())) {
				checkPhonePermisson();
			} else {
				mHandler.postDelayed(new Runnable() {
					public void run() {
						startApp();
					}
				}, 2000);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback, so a delayed startApp cannot launch the
		// main screen after this activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
