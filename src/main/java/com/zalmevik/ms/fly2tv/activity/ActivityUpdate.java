/*
 * Shows the app's update screen and downloads and installs a newer APK. initUI asks UpdateApkInfo
 * whether an update exists and shows either the current version alone or the current and new
 * versions with the update log. The update button runs DownLoadFileAsync, which shows a progress
 * dialog, saves the APK to external storage and reports the result to mUiHandler as a Config
 * message code. The handler then opens the package installer on the saved file, or shows a toast
 * when there is no storage or not enough space.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.Update.FileUtils;
import com.zalmevik.ms.fly2tv.Update.UpdateApkInfo;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.widget.CircleProgressBar;
import com.zalmevik.ms.fly2tv.widget.DownloadDialog;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ActivityUpdate extends Activity {
	private static final String TAG = "UpgradeActivity";
	/**
	 * Static so onProgressUpdate can reach it; it is set in onCreateDialog, which showDialog runs
	 * in onPreExecute before any progress is published.
	 */
	private static DownloadDialog downloadDialog;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private static CircleProgressBar circleBar;

	private RelativeLayout mLayout_Noupdate;
	private RelativeLayout mLayout_update;
	private TextView mCurVersion;
	private TextView mLatestVersion;
	private TextView mUpdateContent;
	private TextView mCurVersionNoUpdate;
	private ImageButton mBtnBack;
	private Button mBtnUpdate;
	private Button mBtnClose;
	private String mCurrentVersion;
	private String mUpdateLog;
	private String mNewVersion;
	private Context mContext;
	/**
	 * Passed as the duration argument of every toast on this screen.
	 */
	private final int SHOW_TIME = 2000;
	/**
	 * Built in initHandler, which onCreate calls on the main thread, so messages sent from
	 * doInBackground are handled on the UI thread.
	 */
	private Handler mUiHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_update);
		initHandler();
		mContext = this;
		initUI();
	}

	private void initHandler() {
		mUiHandler = new Handler() {
			// 6001: downloaded, 6002: already on storage, 6003: no space,
			// 6004: no sdcard, 6005: start update
			public void handleMessage(Message msg) {
				String path;
				switch (msg.what) {
				// A fresh download and an already stored file are treated the same way: msg.obj
				// holds the saved path, which goes to the installer.
				case Config.UPDATE_APK_DOWNLOAD_FINISHED:
				case Config.UPDATE_APK_DOWNLOADED:
					Log.d(TAG, "finished download");
					path = (String) msg.obj;
					Log.d(TAG, "path" + path);
					installApk(path);
					break;
				case Config.UPDATE_APK_SPACE_LESS:
					Log.d(TAG, "less space");
					Toast.makeText(mContext, R.string.nosdcard_space, SHOW_TIME)
							.show();
					break;
				case Config.UPDATE_APK_NO_SDCARD:
					Log.d(TAG, "no sdcard");
					Toast.makeText(mContext, R.string.no_sdcard, SHOW_TIME)
							.show();
					break;
				// Lets a posted message start the same download that the update button starts.
				case Config.APP_UPDATE:
					appUpdatting();
					break;
				}
			}
		};
	}

	private void initUI() {
		mLayout_Noupdate = (RelativeLayout) findViewById(R.id.layout_noupgrade);
		mLayout_update = (RelativeLayout) findViewById(R.id.layout_upgrade);
		mCurVersion = (TextView) findViewById(R.id.text_curversion);
		mLatestVersion = (TextView) findViewById(R.id.text_newversion);
		mUpdateContent = (TextView) findViewById(R.id.text_updatecontent);
		mCurVersionNoUpdate = (TextView) findViewById(R.id.current_version);

		mBtnUpdate = (Button) findViewById(R.id.btn_upgade);
		mBtnClose = (Button) findViewById(R.id.btn_closeupdate);
		mBtnUpdate.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				appUpdatting();
			}
		});
		mBtnClose.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtnBack = (ImageButton) findViewById(R.id.btn_back_update);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Only one of the two layouts is visible; the update layout is filled only when
		// UpdateApkInfo reports that a newer version exists.
		if (UpdateApkInfo.isApkNeedUpdate()) {
			Log.v(TAG, " app is need update");
			mLayout_Noupdate.setVisibility(View.INVISIBLE);
			mLayout_update.setVisibility(View.VISIBLE);
			mUpdateLog = UpdateApkInfo.getApkUpdateLog();
			mNewVersion = UpdateApkInfo.getApkUpdateVersion();
			mCurrentVersion = Fly2tvApplication.getVersionName();
			mCurVersion.setText(getResources().getString(R.string.curversion)
					+ mCurrentVersion);
			mLatestVersion.setText(getResources().getString(R.string.newversion)
					+ mNewVersion);
			mUpdateContent.setText(mUpdateLog);
		}

		else {
			Log.v(TAG, "app is not need update");
			mCurrentVersion = Fly2tvApplication.getVersionName();
			mCurVersionNoUpdate.setText(getResources().getString(
					R.string.curversion)
					+ mCurrentVersion);
			mLayout_Noupdate.setVisibility(View.VISIBLE);
			mLayout_update.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Hands a file Uri with the APK MIME type to the system's VIEW handler; NEW_TASK starts it as
	 * a separate task.
	 */
	private void installApk(String path) {
		File file = new File(path);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Each call starts a new task with the download URL from UpdateApkInfo, so pressing the button
	 * twice starts two downloads.
	 */
	private void appUpdatting() {
		String path = UpdateApkInfo.getApkPath();
		DownLoadFileAsync task = new DownLoadFileAsync();
		task.execute(path);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity-managed dialogs call this only the first time an id is shown, so the builder
		// and circleBar are created once and reused by later showDialog calls.
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS:
			DownloadDialog.Builder db = new DownloadDialog.Builder(
					ActivityUpdate.this);
			downloadDialog = db.create();
			downloadDialog.setCancelable(false);
			circleBar = db.getCircleBar();
			// Max is 100 because progress is published as a whole percentage.
			circleBar.setMax(100);
			downloadDialog.show();
			return downloadDialog;
		default:
			return null;
		}
	}

	/**
	 * Takes the URL string as input, publishes percentages as strings, and returns nothing useful;
	 * the outcome is sent to mUiHandler instead.
	 */
	class DownLoadFileAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... aurl) {
			// Without storage, the task posts the message and skips to return null, so
			// onPostExecute still closes the dialog.
			if (!FileUtils.ExistSDCard()) {
				mUiHandler.sendEmptyMessage(Config.UPDATE_APK_NO_SDCARD);
			} else {
				// The save path is fixed, so a file from an earlier download can be found again by
				// checkFileExist.
				String path = Environment.getExternalStorageDirectory()
						.toString() + "//hisense/";
				String savePath = path + "Fly2TV.apk";

				try {
					URL url = new URL(aurl[0]);
					URLConnection conexion = url.openConnection();
					conexion.connect();
					// The server's content length is used three times: for the existing-file
					// check, for the free-space check and as the divisor of the percentage.
					int lenghtOfFile = conexion.getContentLength();

					boolean fileExist = FileUtils.checkFileExist(lenghtOfFile,
							savePath);
					boolean freeSpaceEnough = FileUtils
							.checkFreeSpaceEnough(lenghtOfFile);
					// An existing complete file is checked before free space, so a stored APK
					// installs even when space is low.
					if (fileExist) {
						Log.d(TAG, "apk has downloaded");
						Message message = new Message();
						message.what = Config.UPDATE_APK_DOWNLOADED;
						message.obj = savePath;
						mUiHandler.sendMessage(message);
					} else {
						if (!freeSpaceEnough) {
							Log.d(TAG, "not enough free space!");
							mUiHandler.sendEmptyMessage(Config.UPDATE_APK_SPACE_LESS);
						} else {
							InputStream input = new BufferedInputStream(
									url.openStream());
							OutputStream output = null;
							try {
								output = new FileOutputStream(savePath);

								byte data[] = new byte[1024];

								long total = 0;
								int count;
								while ((count = input.read(data)) != -1) {
									total += count;
									// total is a long, so total*100 cannot overflow an int; for
									// example, 512000 of 1024000 bytes gives 50.
									publishProgress(""
											+ (int) ((total * 100) / lenghtOfFile));
									output.write(data, 0, count);
								}

								output.flush();
							} finally {
								// The nested finally blocks close output first and then always
								// close input, even if closing output throws.
								try {
									if (output != null) {
										output.close();
									}
								} finally {
									input.close();
								}
							}

							Message message = new Message();
							message.what = Config.UPDATE_APK_DOWNLOAD_FINISHED;
							message.obj = savePath;
							mUiHandler.sendMessage(message);
							// Returns straight away after reporting success, so it skips the
							// shared return below.
							return null;
						}
					}
				} catch (Exception e) {
					Log.e(TAG, String.valueOf(e.getMessage()));
					mUiHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, R.string.download_apk_fail, SHOW_TIME).show();
						}
					});
				}
			}
			return null;
		}

		protected void onProgressUpdate(String... progress) {
			// Converts the percentage string published by doInBackground back to an int for the
			// circular bar.
			circleBar.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			// Runs after every outcome of doInBackground, including the early returns and the
			// caught exception.
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
		}
	}

	/**
	 * Back finishes the activity, and the key event is still passed on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		Log.v(TAG, "--------onDestroy---------");
		super.onDestroy();
	}
}
