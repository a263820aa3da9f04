/*
 * Keeps one system notification that tracks the download: creation, percentage, completion, and
 * failure with a retry action. All methods share one static Notification.Builder and repost it
 * under the same id, so each call replaces the previous notification. The static initializer reads
 * the context from Global the first time the class is used, so Global's context must already be
 * set. Only showDownloadBegin creates the builder, so it must run before the other methods.
 */
package com.zalmevik.upgrade.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalmevik.upgrade.Global;
import com.zalmevik.upgrade.R;
import com.zalmevik.upgrade.SelfUpgradeService;
import com.zalmevik.upgrade.util.SUSLog;

/**
 * 
 * 显示下载过程中状态变化的工具类
 * 
 */

public class DownloadNotifer {

	private static final String TAG = DownloadNotifer.class
			.getSimpleName() + "Tag";

	/**
	 * Reusing this one id makes every notify call update the same notification.
	 */
	private static final int PROGRESS_NOTIFER_ID = 1028;
	private static Context sContext;
	private static NotificationManager sNotificationManager;
	/**
	 * The builder is kept across calls so the title and icons set at the start stay on later
	 * updates.
	 */
	private static Notification.Builder sBuilder = null;
	private static Resources sRes;

	static {
		SUSLog.d(TAG, "static init");
		sContext = Global.getContext();
		sNotificationManager = (NotificationManager) sContext.getSystemService
				(Context.NOTIFICATION_SERVICE);
		sRes = sContext.getResources();
	}

	/**
	 * 显示下载开始的提示，确定app的名字，图标
	 */
	public static void showDownloadBegin() {
		SUSLog.d(TAG, "showDownloadBegin()");
		if (sBuilder == null) {
			sBuilder = new Notification.Builder(sContext);
		}
		sBuilder.setContentTitle(sRes.getString(Global.getAppNameId()));
		Bitmap bitmap = BitmapFactory.decodeResource(sRes, Global.getAppIconId());
		sBuilder.setSmallIcon(R.drawable.download_icon);
		sBuilder.setLargeIcon(bitmap);
		// A maximum of 100 lets progress be given directly as a percentage, starting at 0.
		sBuilder.setProgress(100, 0, false);
		sNotificationManager.notify(PROGRESS_NOTIFER_ID, sBuilder.build());
	}

	/**
	 * 更新下载百分比
	 */
	public static void updateDownloadProgress(int progress) {
		SUSLog.d(TAG, "updateDownloadProgress(int progress = " + progress + ")");
		// For example, progress 42 formats current_progress with 42 and fills the bar to 42 of
		// 100.
		sBuilder.setContentText(sRes.getString(R.string.current_progress, progress));
		sBuilder.setProgress(100, progress, false);
		sNotificationManager.notify(PROGRESS_NOTIFER_ID, sBuilder.getNotification());
	}

	/**
	 * 显示下载成功
	 */
	public static void showDownloadSuccess() {
		SUSLog.d(TAG, "showDownloadSuccess()");
		sBuilder.setContentText(sRes.getString(R.string.download_complete));
		// This removes any retry action left by an earlier showDownloadApkFail.
		sBuilder.setContentIntent(null);// 取消点击进入下载完成后的页面
		sNotificationManager.notify(PROGRESS_NOTIFER_ID, sBuilder.getNotification());
	}

	/**
	 * 显示下载失败，点击后通知更新服务重新下载
	 */
	public static void showDownloadApkFail() {
		SUSLog.d(TAG, "showDownloadApkFail()");
		sBuilder.setContentText(sRes.getString(R.string.download_apk_fail));
		Intent intent = new Intent(sContext, SelfUpgradeService.class);
		intent.setAction("com.zalmevik.upgrade.acion.REDOWNLOAD");
		// Tapping the notification starts SelfUpgradeService with the redownload action.
		// FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent with request code 0.
		PendingIntent pi = PendingIntent.getService(sContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		sBuilder.setContentIntent(pi);
		sNotificationManager.notify(PROGRESS_NOTIFER_ID, sBuilder.getNotification());
	}
}
