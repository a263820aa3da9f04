/*
 * Exposes native app features to a WebView page: each @JavascriptInterface method can be called
 * from JavaScript and delegates to login, payment, settings, sharing, upgrade, device-info or
 * video helpers. Many methods cast mContext to Activity, so the object must be built with an
 * Activity. Video calls go to an OnVideoControlListener set by the host and are ignored until one
 * is set. WebView invokes these methods on its own background thread, which is why the tab-host
 * methods post their work to mHandler on the main looper.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zalmevik.hiphone.payment.activity.PayActivity;
import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.activity.ScanResultActivity;
import com.zalmevik.hiphone.webappbase.login.LoginUtils;
import com.zalmevik.hiphone.webappbase.mediaplayer.OnVideoControlListener;
import com.zalmevik.hitv.hicloud.account.util.MD5Signature;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.hitv.util.FileUtil;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.upgrade.SelfUpgrader;
import com.zalmevik.upgrade.UpgradeEventHandler;
import com.zalmevik.upgrade.util.CommonMethod;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class JavascriptFunction {
	protected static final String TAG = "JavascriptFunction";

	public static final String ALIASES = "vodwebapp";

	/**
	 * Login, payment, calls, finishing and screen launches cast this to Activity; a non-Activity
	 * context makes those casts throw ClassCastException.
	 */
	protected Context mContext = null;
	private OnVideoControlListener onVideoControlListener;
	/**
	 * Starts as true and changes only through setIsEdu.
	 */
	private boolean mIsEdu = true;
	/**
	 * Bound to the main looper so that UI work requested from the bridge thread runs on the main
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public JavascriptFunction(Context context) {
		mContext = context;
	}

	@JavascriptInterface
	public void startLogin() {
		HiLog.d(TAG, "JavascriptInterface login");
		Activity activity = (Activity) mContext;
		LoginUtils.getInstance().startLogin(activity);
	}

	/**
	 * Makes the same LoginUtils.startLogin call as startLogin.
	 */
	@JavascriptInterface
	public void startMain() {
		HiLog.d(TAG, "JavascriptInterface startMain");
		Activity activity = (Activity) mContext;
		LoginUtils.getInstance().startLogin(activity);
	}

	@JavascriptInterface
	public void scanQRCode() {
		HiLog.d(TAG, "JavascriptInterface scanQRCode");
		Activity activity = (Activity) mContext;
		UtilTools.scanQRCode(activity);
	}

	@JavascriptInterface
	public void startOtherApp(String jumpJson) {
		HiLog.d(TAG, "JavascriptInterface startOtherApp");
		if (!TextUtils.isEmpty(jumpJson)) {
			StartAppUtil.startApp(mContext, jumpJson);
		}
	}

	@JavascriptInterface
	public String getToken() {
		HiLog.d(TAG, "JavascriptInterface getToken");
		return BaseAppManage.appManage.getToken();
	}

	@JavascriptInterface
	public String getCustomerId() {
		HiLog.d(TAG, "JavascriptInterface getCustomerId");
		return BaseAppManage.appManage.getCustomerId();
	}

	@JavascriptInterface
	public String getSubscriberId() {
		HiLog.d(TAG, "JavascriptInterface getSubcriberId");
		return BaseAppManage.appManage.getSubscriberId();
	}

	@JavascriptInterface
	public int getLoginStatus() {
		HiLog.d(TAG, "JavascriptInterface getLoginStatus");
		return BaseAppManage.appManage.getLoginStatus();
	}

	@JavascriptInterface
	public void goPay(final String tradeNum, final long goodsPrice, final String goodsName, final String goodsDesc, final String notifyUrl, String payType) {
		HiLog.d(TAG, "JavascriptInterface goPay");
		if (TextUtils.isEmpty(notifyUrl)) {
			Toast.makeText(mContext, R.string.pay_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		final String packageName = mContext.getPackageName();
		// The key sent to PayActivity is the MD5 of the package name followed by the value from
		// UtilTools.getPaymentMD5.
		final String paymentMD5Key = MD5Signature.md5(packageName + UtilTools.getPaymentMD5(mContext));
		final String appName = BaseApiImpl.getAppName();
		HiLog.i("order_pay", "appName ==" + appName);
		HiLog.i("order_pay", "packageName ==" + packageName);
		HiLog.i("order_pay", "alipayUserAmount ==" + Const.PAYMENT_ACCOUNT);
		HiLog.i("order_pay", "notifyUrl ==" + notifyUrl);
		HiLog.i("order_pay", "tradeNum ==" + tradeNum);
		HiLog.i("order_pay", "goodsPrice ==" + goodsPrice);
		HiLog.i("order_pay", "goodsName ==" + goodsName);
		HiLog.i("order_pay", " == openPayDialog ==");
		Intent intent = new Intent(mContext, PayActivity.class);
		// With no payType the default platform list 1,2,99 is sent; otherwise payType is passed
		// unchanged.
		if (TextUtils.isEmpty(payType)) {
			intent.putExtra("platformId", "1,2,99");
		} else {
			intent.putExtra("platformId", payType);
		}
		intent.putExtra("WX_APP_ID", UtilTools.getWeChatAppId(mContext));
		intent.putExtra("appName", appName);
		intent.putExtra("packageName", packageName);
		intent.putExtra("paymentMD5Key", paymentMD5Key);
		// goodsPrice arrives as a long and is formatted by PayUtils into the string extra.
		intent.putExtra("goodsPrice", PayUtils.formatMoneyNoChineseWord(goodsPrice));
		intent.putExtra("tradeNum", tradeNum);
		intent.putExtra("goodsName", goodsName);
		intent.putExtra("goodsDesc", goodsDesc);
		intent.putExtra("alipayUserAmount", Const.PAYMENT_ACCOUNT);
		intent.putExtra("notifyUrl", notifyUrl);

		// Any failure to start, including the Activity cast, is only printed, so the page receives
		// no error.
		try {
			((Activity) mContext).startActivityForResult(intent, 102);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void call(String number) {
		HiLog.d(TAG, "JavascriptInterface call");
		if (!TextUtils.isEmpty(number)) {
			try {
				// Without CALL_PHONE the permission is requested with code 104 and the number is
				// not kept, so the page must call again after it is granted.
				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + number));
					mContext.startActivity(intent);
				} else {
					UtilTools.requestPermission((Activity) mContext, 104);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public boolean isHisensePhone() {
		HiLog.d(TAG, "JavascriptInterface isHisensePhone");
		// Returns whether UtilTools.checkAppStatus succeeds for that package name.
		return UtilTools.checkAppStatus("com.bradalor.account");
	}

	@JavascriptInterface
	public void logout() {
		HiLog.d(TAG, "JavascriptInterface logout");
		LoginUtils.getInstance().logout();
	}

	@JavascriptInterface
	public void finish() {
		HiLog.d(TAG, "JavascriptInterface finish");
		try {
			Activity activity = (Activity) mContext;
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void startWXLogin() {
		HiLog.d(TAG, "JavascriptInterface startWXLogin");
		final String WX_APP_ID = UtilTools.getWeChatAppId(mContext);
		// The SendAuth request is sent only when checkAppStatus finds the com.tencent.mm package;
		// a missing package and a refused sendReq show the same toast_without_wechat message.
		IWXAPI mWXAPIpi = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);
		if (UtilTools.checkAppStatus("com.tencent.mm")) {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_login";
			boolean result = mWXAPIpi.sendReq(req);
			if (!result) {
				ViewUtil.showToast(mContext, mContext.getResources().getString(R.string.toast_without_wechat));
			}
		} else {
			ViewUtil.showToast(mContext, mContext.getResources().getString(R.string.toast_without_wechat));
		}
	}

	@JavascriptInterface
	public int getSavedServerCode() {
		HiLog.d(TAG, "JavascriptInterface getSavedServerCode");
		return SettingUtils.getServerCode(mContext);
	}

	@JavascriptInterface
	public void saveServerCode(int code) {
		HiLog.d(TAG, "JavascriptInterface saveServerCode:" + code);
		SettingUtils.setServerCode(mContext, code);
	}

	@JavascriptInterface
	public void saveIsWifiOnly(boolean isWifiOnly) {
		HiLog.d(TAG, "JavascriptInterface saveIsWifiOnly:" + isWifiOnly);
		SettingUtils.setIsWifiOnly(mContext, isWifiOnly);
	}

	@JavascriptInterface
	public boolean isWifiOnly() {
		HiLog.d(TAG, "JavascriptInterface isWifiOnly:" + SettingUtils.getIsWifiOnly(mContext));
		return SettingUtils.getIsWifiOnly(mContext);
	}

	@JavascriptInterface
	public void clearCache() {
		HiLog.d(TAG, "JavascriptInterface clearCache:");
		String packageName = mContext.getPackageName();
		// clearCache and getCacheSize use the same two directories, the files directory under
		// /data/data and getCacheDir, so a change to one list must be mirrored in the other.
		File appCacheDir = new File("/data/data/" + packageName + "/files");
		FileUtil.deleteDownloadFile(appCacheDir);
		FileUtil.deleteDownloadFile(mContext.getCacheDir());
	}

	@JavascriptInterface
	public long getCacheSize() {
		String packageName = mContext.getPackageName();
		File appCacheDir = new File("/data/data/" + packageName + "/files");
		long size = 0;
		File cacheDir = mContext.getCacheDir();
		// When getCacheDir returns null, only the files directory is counted.
		if (cacheDir != null) {
			size = CommonMethod.getDirSize(appCacheDir.getPath()) + CommonMethod.getDirSize(cacheDir.getPath());
		} else {
			size = CommonMethod.getDirSize(appCacheDir.getPath());
		}
		HiLog.d(TAG, "JavascriptInterface getCacheSize:" + size);
		return size;
	}

	@JavascriptInterface
	public String getCurrentVersionName() {
		HiLog.d(TAG, "JavascriptInterface getCurrentVersionName:");
		// Returns an empty string if the package lookup fails.
		String versionName = "";
		try {
			versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@JavascriptInterface
	public int getCurrentVersionCode() {
		HiLog.d(TAG, "JavascriptInterface getCurrentVersionName:");
		// Returns 0 if the package lookup fails.
		int versionCode = 0;
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@JavascriptInterface
	public void checkUpdate() {
		HiLog.d(TAG, "JavascriptInterface checkUpdate:");
		// The upgrade runs only with a non-empty token and when UtilTools.isShareApp is false;
		// otherwise the call does nothing. If the upgrader calls finishApp, the host activity is
		// finished.
		if (!TextUtils.isEmpty(BaseAppManage.appManage.getToken())) {
			if (!UtilTools.isShareApp(mContext)) {
				SelfUpgrader.upgrade(mContext, BaseAppManage.appManage.getToken(), 1, BaseApiImpl.getAppIcon(), BaseApiImpl.getAppNameRes(), "", new UpgradeEventHandler() {
					@Override
					protected void finishApp() {
						Activity activity = (Activity) mContext;
						activity.finish();
					}
				});
			}
		}
	}

	@JavascriptInterface
	public void saveCustomValue(String key, String value) {
		HiLog.d(TAG, "JavascriptInterface saveCustomValue:");
		SettingUtils.saveCustomValue(mContext, key, value);
	}

	@JavascriptInterface
	public String getCustomValue(String key) {
		HiLog.d(TAG, "JavascriptInterface getCustomValue:");
		return SettingUtils.getCustomValue(mContext, key);
	}

	@JavascriptInterface
	public void removeCustomValue(String key) {
		HiLog.d(TAG, "JavascriptInterface removeCustomValue:");
		SettingUtils.removeCustomValue(mContext, key);
	}

	@JavascriptInterface
	public void setStatusBarColor(String color) {
		HiLog.d(TAG, "JavascriptInterface removeCustomValue:");
		Activity activity = (Activity) mContext;
		// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
		// IllegalArgumentException on anything it cannot parse, and nothing here catches that
		// exception.
		int colorInt = Color.parseColor(color);
		UtilTools.setStatusBarColor(activity, colorInt);
	}

	@JavascriptInterface
	public void refreshVideoDetailData(String videoProgramDetailOut, boolean isWalled, int position, int state) {
		if (onVideoControlListener != null) {
			onVideoControlListener.refreshVideoDetailData(videoProgramDetailOut, isWalled, position, state);
		}
	}

	@JavascriptInterface
	public void showVideoPlayer(int height) {
		if (onVideoControlListener != null) {
			onVideoControlListener.showVideoPlayer(height);
		}
	}

	@JavascriptInterface
	public void hideVideoPlayer() {
		if (onVideoControlListener != null) {
			onVideoControlListener.hideVideoPlayer();
		}
	}

	@JavascriptInterface
	public void pauseVideo() {
		if (onVideoControlListener != null) {
			onVideoControlListener.pauseVideo();
		}
	}

	@JavascriptInterface
	public void playVideo(String ProgramId, String episodeId, String episodeTitle, int episodePos, int netState, boolean isWalled) {
		if (onVideoControlListener != null) {
			onVideoControlListener.playVideo(ProgramId, episodeId, episodeTitle, episodePos, netState, isWalled);
		}
	}

	@JavascriptInterface
	public int getCurrentPlayPosition() {
		// With no listener set, the page reads position 0.
		if (onVideoControlListener != null) {
			return onVideoControlListener.getCurrentPlayPosition();
		}
		return 0;
	}

	@JavascriptInterface
	public void refreshVipInfo(String vipInfo) {
		if (onVideoControlListener != null) {
			onVideoControlListener.refreshVipInfo(vipInfo);
		}
	}

	@JavascriptInterface
	public void saveSecurityRC4Key(String key) {
		SettingUtils.saveSecurityRC4Key(mContext, key);
	}

	@JavascriptInterface
	public void openShareUI(String title, String text, String url, String imageUrl) {
		UtilTools.openShareUI(mContext, title, text, url, imageUrl);
	}

	@JavascriptInterface
	public void shareByType(String title, String text, String url, String imageUrl, int flag) {
		UtilTools.shareByType(mContext, title, text, url, imageUrl, flag);
	}

	@JavascriptInterface
	public String getMacAddress() {
		return UtilTools.getLocalMacAddress();
	}

	@JavascriptInterface
	public String getDeviceId() {
		return UtilTools.getDeviceId();
	}

	@JavascriptInterface
	public void hideTabHost() {
		// Runs only in the share app. The call is posted to the main thread, and
		// NoClassDefFoundError is caught so that the call does not crash when Fly2TVActivity
		// cannot be loaded at run time.
		if (BaseAppManage.getInstance().isShareApp()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Fly2TVActivity.hideTabHost();
					} catch (Exception e) {
						e.printStackTrace();
					} catch (NoClassDefFoundError e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void showTabHost() {
		// Works like hideTabHost: it runs only in the share app, on the main thread, with the same
		// error handling.
		if (BaseAppManage.getInstance().isShareApp()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Fly2TVActivity.showTabHost();
					} catch (Exception e) {
						e.printStackTrace();
					} catch (NoClassDefFoundError e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void openH5Url(String url) {
		// Opens ScanResultActivity on the given URL with KEY_IS_SCAN set to false, marking the
		// page as not coming from a scan.
		Activity activity = (Activity) mContext;
		Intent intent = new Intent();
		intent.putExtra("KEY_SCAN_URL", url);
		intent.putExtra("KEY_IS_SCAN", false);
		intent.setClass(activity, ScanResultActivity.class);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void reload() {
		if (onVideoControlListener != null) {
			onVideoControlListener.reload();
		}
	}


	/**
	 * Host activities set the listener here; setting null turns all the video calls back into
	 * no-ops.
	 */
	public OnVideoControlListener getOnVideoControlListener() {
		return onVideoControlListener;
	}

	public void setOnVideoControlListener(OnVideoControlListener onVideoControlListener) {
		this.onVideoControlListener = onVideoControlListener;
	}

	public boolean isEdu() {
		return mIsEdu;
	}

	public void setIsEdu(boolean isEdu) {
		this.mIsEdu = isEdu;
	}
}
