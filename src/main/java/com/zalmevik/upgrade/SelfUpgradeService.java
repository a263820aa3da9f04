/*
 * Runs one self-upgrade as a chain of messages on a single HandlerThread, so the steps never
 * overlap. Loading the strategy stores the offer in Global and opens the prompt screen. A download
 * request (sent by sendEmptyMessage or the redownload action) writes the APK and queues the check.
 * The check queues installation only for an optional upgrade; a forced one waits for an external
 * message 11. Screen updates are posted to the main thread, and each failure ends the run with
 * stopSelf.
 */
package com.zalmevik.upgrade;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.upgrade.ui.DownloadNotifer;
import com.zalmevik.upgrade.ui.SelfUpgradeActivity;
import com.zalmevik.upgrade.util.CommonMethod;
import com.zalmevik.upgrade.util.IgnoreList;
import com.zalmevik.upgrade.util.SUSLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Runs one self-upgrade on a worker thread: asks the upgrade strategy for a newer version, lets the user
 * decide (stage 3), downloads the APK with progress, checks it, and hands it to the system installer
 * (stage 11). Each step is reported to the event handler through Global.notify; the service stops at the
 * end of the run.
 */
public class SelfUpgradeService extends Service {

	private static final String TAG = SelfUpgradeService.class.getSimpleName() + "Tag";
	/**
	 * A start intent carrying this action skips the strategy step and goes straight to the
	 * download, even after the first start.
	 */
	private static final String ACTION_REDOWNLOAD = "com.zalmevik.upgrade.acion.REDOWNLOAD";
	/**
	 * The codes 4, 5 and 11 match the stage numbers kept in Global, and outside callers use them
	 * through sendEmptyMessage.
	 */
	private static final int MSG_LOAD_STRATEGY = 1;
	private static final int MSG_DOWNLOAD = 4;
	private static final int MSG_CHECK = 5;
	private static final int MSG_INSTALL = 11;

	/**
	 * Set in onCreate and cleared in onDestroy, so sendEmptyMessage finds a handler only while the
	 * service exists.
	 */
	public static volatile SelfUpgradeService sInstance = null;

	private HandlerThread mThread;
	private Handler mHandler;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Makes a second plain start while the service is running load no second strategy.
	 */
	private boolean mStarted = false;

	public static void launch(Context context) {
		SUSLog.d(TAG, "launch(Context context = " + context + ")");
		context.startService(new Intent(context, SelfUpgradeService.class));
	}

	/**
	 * 4 downloads (again), 11 installs; ignored while no service runs.
	 */
	public static void sendEmptyMessage(int what) {
		// Reads the field once into a local, so an onDestroy on another thread cannot turn it null
		// between the check and the use.
		SelfUpgradeService service = sInstance;
		if (null != service) {
			service.mHandler.sendEmptyMessage(what);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		mThread = new HandlerThread(TAG);
		mThread.start();
		// The handler uses the worker thread's looper, so network and file work stay off the main
		// thread and run one message at a time.
		mHandler = new Handler(mThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
						case MSG_LOAD_STRATEGY:
							loadStrategy();
							break;
						case MSG_DOWNLOAD:
							download();
							break;
						case MSG_CHECK:
							checkApk();
							break;
						case MSG_INSTALL:
							install();
							break;
						default:
							break;
					}
				} catch (Exception e) {
					SUSLog.d(TAG, "exception in step " + msg.what);
					e.printStackTrace();
					stopSelf();
				}
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent && ACTION_REDOWNLOAD.equals(intent.getAction())) {
			mHandler.sendEmptyMessage(MSG_DOWNLOAD);
		} else if (!mStarted) {
			mStarted = true;
			mHandler.sendEmptyMessage(MSG_LOAD_STRATEGY);
		}
		// Not sticky: if the system kills the service, it is not restarted, and the run ends.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		sInstance = null;
		// Quitting the looper drops any step still queued.
		mThread.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void loadStrategy() {
		Global.notify(0);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("packageName", Global.getPkgName());
		params.put("versionCode", String.valueOf(Global.getCurrentVerCode()));
		// parseLeaves returns null for an empty or unparsable reply. targetVerCode then becomes 0,
		// which passes the first test below, so info.get is never reached with null.
		HashMap<String, String> info = parseLeaves(Global.getUpgradeService().getUpgradeInfo(params));
		int targetVerCode = info == null ? 0 : parseInt(info.get("versioncode"));
		if (targetVerCode <= Global.getCurrentVerCode() || TextUtils.isEmpty(info.get("url"))) {
			SUSLog.d(TAG, "no newer version");
			Global.notify(2);
			stopSelf();
			return;
		}
		// Only the value 2 means forced; a missing, unparsable or other value such as 3 counts as
		// optional (1).
		int updateFlag = 2 == parseInt(info.get("updateflag")) ? 2 : 1;
		Global.setTarget(targetVerCode, info.get("versionname"), info.get("updatelog"), parseLong(info.get("size")),
				updateFlag, info.get("ruleid"), info.get("url"), info.get("md5"));
		Global.notify(1);
		// The ignore list is consulted only for optional versions, so a forced upgrade is always
		// offered.
		if (1 == updateFlag && IgnoreList.isIgnored(Global.getRuleId(), targetVerCode)) {
			SUSLog.d(TAG, "version " + targetVerCode + " was ignored");
			stopSelf();
			return;
		}
		Global.setUpgradeStage(3);
		// The activity is started from the main thread, and the run pauses until something sends
		// message 4.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				SelfUpgradeActivity.launch(Global.getContext());
			}
		});
	}

	private void download() {
		File apk = new File(Global.getApkStoragePath());
		// A complete file from an earlier run is reused. Only renamed, finished downloads carry
		// this name, so it goes straight to the check.
		if (apk.exists()) {
			mHandler.sendEmptyMessage(MSG_CHECK);
			return;
		}
		// The check uses the size from the strategy. A size of 0 passes whenever any bytes are
		// free, and a failing StatFs counts as not enough space.
		if (!CommonMethod.hasSufficientSpace(Global.getApkSize(), Global.getUpgradeFileDir())) {
			Global.notify(19);
			stopSelf();
			return;
		}
		Global.setUpgradeStage(4);
		Global.notify(3);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				DownloadNotifer.showDownloadBegin();
				SelfUpgradeActivity.showDownloadBegin(R.string.upg_downloading);
			}
		});
		// The download goes to a ".part" file that is renamed only when complete. The final name
		// therefore never holds a partial APK, and a failure deletes the partial file.
		File part = new File(apk.getPath() + ".part");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(Global.getApkUrl()).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("answer " + connection.getResponseCode());
			}
			// Falls back to the strategy's size when the server sends no length. If both are 0, no
			// progress is shown at all.
			long total = connection.getContentLength() > 0 ? connection.getContentLength() : Global.getApkSize();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			long done = 0;
			int percent = 0;
			try {
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					done += n;
					// Progress is reported only when the whole percent changes. For example, with
					// a total of 200000, the first 8192 bytes give 819200 / 200000 = 4, and the
					// next 8192 give 8, so two updates are sent instead of one per buffer.
					if (total > 0 && (int) (done * 100 / total) != percent) {
						percent = (int) (done * 100 / total);
						showProgress(percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// A failed rename is thrown into the same catch as network errors, so it also deletes
			// the part file and reports event 5.
			if (!part.renameTo(apk)) {
				throw new Exception("cannot store " + apk);
			}
		} catch (Exception e) {
			SUSLog.d(TAG, "download failed: " + e);
			part.delete();
			Global.notify(5);
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					DownloadNotifer.showDownloadApkFail();
					SelfUpgradeActivity.showDownloadApkFail();
				}
			});
			return;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		Global.notify(4);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				DownloadNotifer.showDownloadSuccess();
				SelfUpgradeActivity.showDownloadSuccess();
			}
		});
		// Queuing the check as a message, rather than calling it directly, keeps the steps in
		// order on the worker thread.
		mHandler.sendEmptyMessage(MSG_CHECK);
	}

	private void showProgress(final int percent) {
		// Event 18 carries no percent; the percent reaches only the notification and the screen.
		Global.notify(18);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				DownloadNotifer.updateDownloadProgress(percent);
				SelfUpgradeActivity.updateDownloadProgress(percent);
			}
		});
	}

	/**
	 * The APK must have the size and MD5 the strategy gave (when it gave them).
	 */
	private void checkApk() throws Exception {
		File apk = new File(Global.getApkStoragePath());
		// A size of 0 or less from the strategy skips the size test, and an empty MD5 skips the
		// digest test. The digest is still computed whenever an MD5 was given.
		boolean sizeOk = Global.getApkSize() <= 0 || apk.length() == Global.getApkSize();
		boolean md5Ok = TextUtils.isEmpty(Global.getApkMd5()) || Global.getApkMd5().equalsIgnoreCase(md5(apk));
		if (!apk.exists() || !sizeOk || !md5Ok) {
			SUSLog.d(TAG, "apk check failed");
			// A file that fails the check is deleted, so the next download request fetches it
			// again instead of reusing it through the early return in download.
			apk.delete();
			Global.notify(7);
			stopSelf();
			return;
		}
		Global.notify(6);
		// Stage 11 is set before the reminder is posted, so the screen reads the new stage.
		Global.setUpgradeStage(11);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				SelfUpgradeActivity.initInstallReminder();
			}
		});
		// an optional upgrade downloads in the background with no screen left to ask again
		if (1 == Global.getUpdateFlag()) {
			mHandler.sendEmptyMessage(MSG_INSTALL);
		}
	}

	private void install() {
		Global.notify(8);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(Global.getApkStoragePath())),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The application context has no activity task, so FLAG_ACTIVITY_NEW_TASK is required
			// for this start.
			Global.getContext().startActivity(intent);
		} catch (Exception e) {
			SUSLog.d(TAG, "installer not started: " + e);
			// On failure the service keeps running, and a later message 11 can try the installer
			// again.
			Global.notify(10);
			return;
		}
		if (2 == Global.getUpdateFlag()) {
			// a forced upgrade leaves the old version no longer usable
			Global.notify(99);
		}
		stopSelf();
	}

	/**
	 * The text of each leaf element of a flat XML reply, by lower-case name; null when there is none.
	 */
	private static HashMap<String, String> parseLeaves(String xml) {
		if (TextUtils.isEmpty(xml)) {
			return null;
		}
		HashMap<String, String> leaves = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			String name = null;
			// Reads a flat reply. Each text event is stored under the most recent open element and
			// cleared at its end tag, and a name seen twice keeps its last text. Example:
			// "<a>\n<b>1</b></a>" stores a="" and then b="1".
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					name = parser.getName().toLowerCase();
				} else if (type == XmlPullParser.TEXT && name != null) {
					leaves.put(name, parser.getText().trim());
				} else if (type == XmlPullParser.END_TAG) {
					name = null;
				}
			}
		} catch (Exception e) {
			SUSLog.d(TAG, "bad strategy reply: " + e);
			return null;
		}
		return leaves;
	}

	private static int parseInt(String text) {
		try {
			// A null or non-numeric text throws and is caught, so missing fields read as 0.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static long parseLong(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String md5(File file) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				digest.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// Pads the digest to 32 hex digits, so a digest that starts with zero bytes still matches
		// the 32-character MD5 from the strategy.
		return String.format("%032x", new BigInteger(1, digest.digest()));
	}
}
