/*
 * Presents a pending upgrade to the user, showing the version name, size and notes taken from
 * Global, and offers upgrade, ignore, retry and install actions. User choices go two ways: to the
 * service through SelfUpgradeService.sendEmptyMessage, and to the event handler through
 * Global.notify codes (16 confirm, 17 cancel, 10 install failure). An update flag of 1 marks an
 * optional upgrade and 2 a forced one; a forced upgrade hides the ignore path and treats leaving
 * the screen as cancel or install failure. Static methods reach the current screen through
 * sInstance and do nothing while no screen exists. onStart picks the upgrade or install layout
 * from the upgrade stage.
 */
package com.zalmevik.upgrade.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.upgrade.Global;
import com.zalmevik.upgrade.R;
import com.zalmevik.upgrade.SelfUpgradeService;
import com.zalmevik.upgrade.util.IgnoreList;
import com.zalmevik.upgrade.util.SUSLog;

import java.io.File;

public class SelfUpgradeActivity extends Activity {

	private static final String TAG = SelfUpgradeActivity.class.getSimpleName() + "Tag";
	/**
	 * Starts as true, so the screen opens only through launch(). Each launch() permits exactly one
	 * fresh onCreate; recreation from saved state is allowed.
	 */
	private static boolean sDisableSelfUpgradeActivity = true;

	/**
	 * Set in onCreate and cleared in onDestroy only by the same object, so the static update
	 * methods always target the newest screen.
	 */
	private static SelfUpgradeActivity sInstance = null;
	Resources mRes;
	TextView mTitle;
	TextView mVersionName;
	TextView mApkSize;
	TextView mAppIntroduce;
	TextView mUpgradeStatus;
	ProgressBar mProgressBar;
	TextView mDownloadPercentage;
	TextView mForceText;
	Button mPositiveBtn;
	Button mNegativeBtn;

	public static void launch(Context context) {
		SUSLog.d(TAG, "launch(Context context = " + context + ")");
		Intent in = new Intent(context, SelfUpgradeActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Clearing the flag just before starting lets the next fresh onCreate through; onCreate
		// sets it back.
		sDisableSelfUpgradeActivity = false;
		context.startActivity(in);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			SUSLog.d(TAG, "onCreate(Bundle savedInstanceState = " + savedInstanceState + ")");
			synchronized (SelfUpgradeActivity.class) {
				// A fresh create that did not come through launch() is finished at once. A create
				// restored from saved state is accepted. An accepted create sets the flag again,
				// so another start needs another launch() call.
				if (sDisableSelfUpgradeActivity && null == savedInstanceState) {
					SUSLog.d(TAG, "refuse startActivity outside of SelfUpgradeActivity");
					finish();
					return;
				} else {
					sDisableSelfUpgradeActivity = true;
				}
			}
			sInstance = this;
			setContentView(R.layout.self_upgrade_layout);

			mRes = getResources();
			mTitle = (TextView) findViewById(R.id.title);
			mVersionName = (TextView) findViewById(R.id.version_name);
			mApkSize = (TextView) findViewById(R.id.apk_size);
			mAppIntroduce = (TextView) findViewById(R.id.version_introduce);
			mUpgradeStatus = (TextView) findViewById(R.id.upgrade_status);
			mProgressBar = (ProgressBar) findViewById(R.id.download_progress);
			mDownloadPercentage = (TextView) findViewById(R.id.download_percentage);
			mForceText = (TextView) findViewById(R.id.force_text);
			mPositiveBtn = (Button) findViewById(R.id.positive_btn);
			mNegativeBtn = (Button) findViewById(R.id.negative_btn);

			mVersionName.setText(getString(R.string.version_name, Global.getTargetVerName()));
			// The package size is divided by 1,048,576 to express it in megabytes.
			mApkSize.setText(getString(R.string.apk_size_mb, Global.getApkSize() / (1024 * 1024)));
			mAppIntroduce.setText(getString(R.string.version_introduce, Global.getTargetVerDescribe()));
			// In a forced upgrade the negative button is hidden, so the user can leave only
			// through back or destruction, which onDestroy reports.
			if (2 == Global.getUpdateFlag()) {// 强制更新：显示提示并隐藏取消按钮
				mForceText.setVisibility(View.VISIBLE);
				mForceText.setText(R.string.force_upgrade_reminder);
				mNegativeBtn.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			SUSLog.d(TAG, "onCreate exception");
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onStart() {
		try {
			super.onStart();
			SUSLog.d(TAG, "onStart()");
			// Stage 3 shows the upgrade reminder and stage 11 the install reminder; any other
			// stage leaves the layout as inflated. Running this in onStart re-applies the choice
			// each time the screen returns to the foreground.
			switch (Global.getUpgradeStage()) {
				case 3:
					initUpgradeReminder();
					break;
				case 11:
					initInstallReminder();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			SUSLog.d(TAG, "onStart exception");
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SUSLog.d(TAG, "onResume()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		SUSLog.d(TAG, "onPause()");

	}

	@Override
	protected void onStop() {
		super.onStop();
		SUSLog.d(TAG, "onStop()");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SUSLog.d(TAG, "onRestart()");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SUSLog.d(TAG, "outState = " + outState);
	}

	@Override
	protected void onDestroy() {
		try {
			SUSLog.d(TAG, "onDestroy()");
			// This applies only to a forced upgrade whose current screen is really being
			// destroyed, not recreated for a configuration change. At stage 11 the exit is
			// reported as install failure (10); otherwise it is reported as a user cancel (17).
			if (this == sInstance && !isChangingConfigurations() && 2 == Global.getUpdateFlag()) {// 不能取消，只能选择之后再退出
				if (11 == Global.getUpgradeStage()) {
					SUSLog.d(TAG, "user cancel after system install UI was started or install fail");
					// 强制更新时，安装UI界面启动后或者安装失败后退出，按安装失败处理
					Global.notify(10);
				} else {
					SUSLog.d(TAG, "user cancel before system install UI was started");
					Global.notify(17);
				}
			}
			// An older instance destroyed after a newer one was created must not clear the newer
			// reference.
			if (this == sInstance) {
				sInstance = null;
			}
		} catch (Exception e) {
			SUSLog.d(TAG, "onDestroy exception");
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		try {
			SUSLog.d(TAG, "onBackPressed()");
			// 非强制更新，按返回键也退出
			if (1 == Global.getUpdateFlag()) {
				SUSLog.d(TAG, "User ignore");
				// 用户取消判定:用返回键退出
				Global.notify(17);
				SUSLog.d(TAG, "record user's ignore times");
				IgnoreList.record(Global.getRuleId(), Global.getTargetVerCode());
				finish();
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			SUSLog.d(TAG, "onBackPressed exception");
			e.printStackTrace();
		}
	}

	private void initUpgradeReminder() {
		SUSLog.d(TAG, "initUpgradeReminder()");
		String reqApkPath = Global.getApkStoragePath();
		File apkFile = new File(reqApkPath);
		// If the package already exists at the storage path, the title says it is ready instead of
		// announcing a new version.
		if (apkFile.exists()) {
			mTitle.setText(R.string.apk_ready);
		} else {
			mTitle.setText(R.string.new_version_reminder);
		}
		mPositiveBtn.setText(R.string.upgrade);
		mPositiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					SUSLog.d(TAG, "User confirm download");
					// The confirm event goes out before message 4 is sent to the service. An
					// optional upgrade closes the screen so the download continues in the
					// background. A forced upgrade keeps the screen open and hides the button to
					// prevent a second request.
					Global.notify(16);
					SelfUpgradeService.sendEmptyMessage(4);
					if (1 == Global.getUpdateFlag()) {// 后台下载
						finish();
					} else if (2 == Global.getUpdateFlag()) {
						mPositiveBtn.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					SUSLog.d(TAG, "PositiveButton exception");
					e.printStackTrace();
				}
			}
		});

		// The ignore button is wired only for optional upgrades; in a forced upgrade onCreate has
		// already hidden it.
		if (1 == Global.getUpdateFlag()) {
			mNegativeBtn.setText(R.string.ignore);
			mNegativeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						SUSLog.d(TAG, "User ignore");
						// 用户取消判定:点击忽略
						Global.notify(17);
						SUSLog.d(TAG, "record user's ignore times");
						IgnoreList.record(Global.getRuleId(), Global.getTargetVerCode());
						finish();
					} catch (Exception e) {
						SUSLog.d(TAG, "NegativeButton exception");
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Begin downloading, show progressbar and show "downloading" tip.
	 * 
	 * @param titleId :parameter for resorces.getString(int)
	 */
	public static void showDownloadBegin(int titleId) {
		if (null != sInstance) {
			// Resolves the title through the live activity, so nothing happens while no screen
			// exists.
			showDownloadBegin(sInstance.getString(titleId));
		}
	}

	/**
	 * Begin downloading, show progressbar and show "downloading" tip.
	 * 
	 * @param title : tip text of downloading
	 */
	public static void showDownloadBegin(String title) {
		SUSLog.d(TAG, "showDownloadBegin(String title = " + title + ")");
		if (null != sInstance) {
			sInstance.mUpgradeStatus.setText(title);
			sInstance.mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * set the progess and percentage
	 * 
	 * @param progress
	 */
	public static void updateDownloadProgress(int progress) {
		SUSLog.d(TAG, "updateDownloadProgress(int progress = " + progress + ")");
		if (null != sInstance) {
			// The same percentage drives both the bar and the text; for example, 42 sets the bar
			// to 42 and formats current_progress with 42.
			sInstance.mProgressBar.setProgress(progress);
			sInstance.mDownloadPercentage.setText(sInstance.getString(R.string.current_progress, progress));
		}
	}

	/**
	 * Download success, show "download complete" tip
	 */
	public static void showDownloadSuccess() {
		SUSLog.d(TAG, "showDownloadSuccess()");
		if (null != sInstance) {
			sInstance.mUpgradeStatus.setText(R.string.download_complete);
		}
	}

	/**
	 * Download fail, show retry button
	 */
	public static void showDownloadApkFail() {
		SUSLog.d(TAG, "showDownloadApkFail()");
		if (null != sInstance) {
			sInstance.mUpgradeStatus.setText(R.string.download_apk_fail);
			sInstance.mPositiveBtn.setVisibility(View.VISIBLE);
			sInstance.mPositiveBtn.setText(R.string.retry);
			// Retry sends message 4 to the service again and hides the button until the next
			// failure shows it.
			sInstance.mPositiveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SUSLog.d(TAG, "download retry");
					SelfUpgradeService.sendEmptyMessage(4);
					sInstance.mPositiveBtn.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Download finished.
	 * 
	 */
	public static void initInstallReminder() {
		// show install button
		SUSLog.d(TAG, "initInstallReminder()");
		if (null != sInstance) {
			sInstance.mTitle.setText(R.string.apk_ready);
			// The install button is shown only for forced upgrades; each click sends message 11 to
			// the service.
			if (2 == Global.getUpdateFlag()) {
				sInstance.mPositiveBtn.setVisibility(View.VISIBLE);
				sInstance.mPositiveBtn.setText(R.string.install_begin);
				sInstance.mPositiveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							SUSLog.d(TAG, "user choose upgrade");
							SelfUpgradeService.sendEmptyMessage(11);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}
}
