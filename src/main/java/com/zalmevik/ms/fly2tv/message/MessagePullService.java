/*
 * Runs a background looper thread that fetches the message config, then pulls new messages over
 * Wi-Fi and posts notifications for them. onCreate stops any earlier worker through the static
 * handler and starts a new one. The worker begins with a config fetch; on success it sets both
 * cycles, pulls at once and schedules the next config fetch. Pulls reschedule themselves every
 * msgCycle, and when Wi-Fi is down all pending work is cleared and only a config fetch is retried
 * after configCycle.
 */
package com.zalmevik.ms.fly2tv.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.List;

public class MessagePullService extends Service {

	/**
	 * Bound to the worker thread's looper and replaced each time a worker starts; it is public and
	 * static so other code can post to it, for example Config.MSG_REFRESHTOCKEN.
	 */
	public static Handler mHandler;
	private static final String TAG = "MessageService";
	/**
	 * Defaults are one hour between pulls and two hours between config fetches, in milliseconds,
	 * until the server sends its own values.
	 */
	private long msgCycle = 3600 * 1000;
	private long configCycle = 2 * 3600000;
	private static final int MSG_PULL = 0;
	private static final int MSG_CONFIG = 2;
	private static final int MSG_QUIT = 5;
	private Thread mainThread = null;
	private static Context mContext;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "Messageservice on create!!!!");
		// A handler left by an earlier instance still has a running looper; clearing its queue and
		// posting MSG_QUIT ends that worker, so only one thread polls.
		if (mHandler != null) {
			Log.i(TAG, "handler is not null");
			clearMsgQuene();
			mHandler.obtainMessage(MSG_QUIT).sendToTarget();
		} else {
			Log.i(TAG, "handler is null");
		}

		mContext = this;
		mainThread = null;
		startMsgPullThread();
	}

	private void startMsgPullThread() {

		mainThread = new Thread(new Runnable() {
			

			private int RETRY_TIMES = 1;

			private MessageServiceHandler serviceHandler ;

			@Override
			public void run() {

				// Built once from the last stored token before the looper starts, so every handler
				// case can use it.
				if (serviceHandler == null) {
					HiSDKInfo info = new HiSDKInfo();
					String token = PersistenceHelper
							.getLastToken(mContext);
					Log.v(TAG, "setToken");
					info.setToken(token);
					info.setDomainName("api.phone.example");
					serviceHandler = MessageServiceHandler.getInstance(info, mContext);
				}

				// Looper.prepare must run before new Handler() so that the handler binds to this
				// thread's queue.
				Looper.prepare();
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {

						case MSG_PULL:
							Log.v(TAG, "receive MSG_PULL");

							// When isNetOk fails it has already cleared the queue, so the next
							// attempt is a config fetch after configCycle, not a pull.
							if (!isNetOk()) {
								mHandler.sendEmptyMessageDelayed(MSG_CONFIG,
										configCycle);
								break;
							}
							// Asks only for this app's package with pull flag 1, and only for
							// messages newer than the stored max id.
							PackageBean p = new PackageBean();
							p.setPackageName("com.zalmevik.ms.fly2tv");
							p.setPullFlag(1);
							List<PackageBean> licenseList = new ArrayList<PackageBean>();
							licenseList.add(p);
							long maxId = serviceHandler.getMaxId();
							Log.v(TAG, "maxId=" + maxId);
							List<MessageInfo> list = serviceHandler.getMsg(licenseList, maxId);
							if (list != null && list.size() > 0) {
								Log.d(TAG,
										"get MSG ... size = " + list.size());
								// updateMaxId gives back the messages to notify about, or null,
								// and only a non-null list goes to sendNotification.
								List<MessageInfo> msglist = serviceHandler.updateMaxId(list);
								if (msglist != null) {
									Log.d(TAG, "save MSG ... size = "
											+ list.size());
									serviceHandler.sendNotification( msglist);
								}
							} else {
								Log.e(TAG,
										"MSG_PULL ... getMsg null or error");
							}

							// Removing first keeps at most one pull pending, so repeated config
							// successes don't stack pull timers.
							mHandler.removeMessages(MSG_PULL);
							mHandler.sendEmptyMessageDelayed(MSG_PULL,
									msgCycle);
							break;
						case MSG_CONFIG:
							Log.v(TAG, "receive MSG_CONFIG");

							if (!isNetOk()) {
								mHandler.sendEmptyMessageDelayed(MSG_CONFIG,
										configCycle);
								break;
							}
							ConfigInfo confinfo = serviceHandler.getConfig(RETRY_TIMES);
							if (confinfo == null
									|| confinfo.getErrorInfo() != null) {
								// config request failed, try again after configCycle
								mHandler.sendEmptyMessageDelayed(MSG_CONFIG,
										configCycle);
								break;
							}

							// For example, 7200 seconds becomes 7,200,000 ms. A 0 from a missing
							// field keeps the previous cycle.
							if (confinfo.getConfigPullCycle() > 0) {
								configCycle = confinfo.getConfigPullCycle() * 1000;
							}
							if (confinfo.getMsgPullCycle() > 0) {
								msgCycle = confinfo.getMsgPullCycle() * 1000;
							}
							// Dropping the old timers makes both new cycles count from now: one
							// pull right away and the next config fetch configCycle later.
							clearMsgQuene();
							mHandler.obtainMessage(MSG_PULL).sendToTarget();
							mHandler.sendEmptyMessageDelayed(MSG_CONFIG,
									configCycle);
							break;

						case MSG_QUIT:
							Log.d(TAG, "MSG_QUIT....");
							// Quitting makes Looper.loop() return, so run() ends and the thread
							// stops.
							Looper.myLooper().quit();
							break;
						case Config.MSG_REFRESHTOCKEN:

							Log.v(TAG, "receive MSG_REFRESHTOCKEN");
							// Rebuilds serviceHandler with the newest stored token, then starts
							// over from a config fetch.
							serviceHandler = null;
							HiSDKInfo info = new HiSDKInfo();
							String token = PersistenceHelper
									.getLastToken(mContext);
							Log.v(TAG, "resetToken");
							info.setToken(token);
							info.setDomainName("api.phone.example");
							serviceHandler = MessageServiceHandler.getInstance(info, mContext);
							mHandler.obtainMessage(MSG_CONFIG, 0, 0)
									.sendToTarget();

							break;
						}

					}

				};

				// This first config message starts the cycle; from then on the handler reschedules
				// itself.
				mHandler.obtainMessage(MSG_CONFIG, 0, 0).sendToTarget();

				Looper.loop();

			}

		});
		mainThread.start();
	}



	/**
	 * Drops pending config and pull messages but not MSG_QUIT; it dereferences mHandler, so a
	 * handler must already exist.
	 */
	public void clearMsgQuene() {
		mHandler.removeMessages(MSG_CONFIG);
		mHandler.removeMessages(MSG_PULL);
	}

	/**
	 * Returns false and clears the queue when the device is not on Wi-Fi.
	 */
	private boolean isNetOk() {
		boolean runFlag = true;
		if (isWifiConnect()) {
			Log.d(TAG, "net work is ok");
		} else {
			Log.e(TAG, "net work is error , clear msg quene");
			clearMsgQuene();
			runFlag = false;
		}
		return runFlag;
	}

	/**
	 * True only when the active network is connected and is of Wi-Fi type; mobile, other types, no
	 * network or any exception give false. It reads the static mContext, so a service must have
	 * been created first.
	 */
	public static boolean isWifiConnect() {

		boolean isFlag = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connManager != null) {
				NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
				if (activeInfo != null && activeInfo.isConnected()) {
					if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						isFlag = true;
						Log.v(TAG, "NetworkInfo.getType() == TYPE_WIFI");
					} else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						isFlag = false;
						Log.v(TAG, "NetworkInfo.getType() == TYPE_MOBILE");
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "iswificonnect exception=" + e);

			isFlag = false;

		}
		return isFlag;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Stops the worker the same way onCreate stops an earlier one.
		if (mHandler != null) {
			clearMsgQuene();
			mHandler.obtainMessage(MSG_QUIT).sendToTarget();
		}
	}


}
