/*
 * Obtains the sign-on state from one of three sources and keeps it in a single SignOnInfo,
 * `reply`, mirroring token, status and login name into BaseAppManage. Inside the fly2tv package
 * the state comes from SignonManager. If the account package is installed, it comes from the bound
 * AIDL account service, answering through mQueryListener. Otherwise it comes from the bundled
 * AccountApplication library. getSignOnInfo blocks its caller: it polls
 * isGettingSignOnWithAccount, which the service callbacks clear. After five timeouts it drops the
 * service for the library, and it retries while the status is 1 or the token is empty.
 */
package com.zalmevik.hiphone.webappbase.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.bean.SignOnInfo;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.common.HiAccountCallBack;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.hitv.util.CommonTools;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.bradalor.account.aidl.IHmctAccountService;
import com.bradalor.account.aidl.IQueryTokenListener;
import com.bradalor.account.aidl.TokenInfo;

public class LoginUtils {
	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static LoginUtils loginUtils;

	/**
	 * True when UtilTools reports the account package present; set false for good after five
	 * counted service timeouts, which sends later getSignOnInfo calls straight to the library.
	 */
	private boolean isExist = false;
	/**
	 * True when running inside the fly2tv package; getSignOnInfo then builds the reply from
	 * SignonManager and never touches the service or library.
	 */
	private boolean isShareApp = false;
	public static final String ACTION_HMCT_ACCOUNT_CHANGE = "action.hmct.account.change";
	public static final String ACTION_HMCT_ACCOUNT_LOGOUT = "action.hmct.account.logout";
	public static final String ACTION_LOGIN = "com.zalmevik.hitv."
			+ "hicloud.account.NEW_CUSTOMER";
	public static final String ACTION_LOGOUT = "com.zalmevik.hitv."
			+ "hicloud.account.LOGOUT";
	public static final String ACTION_USERINFO_CHANGE = "com.zalmevik.hitv."
			+ "hicloud.account.UPDATE_PIC";
	public static String ACTION_ACCOUNT_INFO_CHANGE = "";

	private static final String TAG = "LoginUtils";

	/**
	 * Kept equal to BaseAppManage.userProfilePic by setCustomerPicUrl.
	 */
	private String customerPicUrl;

	/**
	 * Null until onServiceConnected and again after a disconnect; callers test it to decide
	 * whether to bind first.
	 */
	private IHmctAccountService mService;
	/**
	 * On connect a token is requested at once, so a getSignOnInfo caller that triggered
	 * bindService still gets its answer through mQueryListener.
	 */
	private ServiceConnection mServiceConn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			print("[onServiceConnected]disconnect");
			mService = null;
			// Clearing the flag releases a thread polling in getSignOnInfo instead of leaving it
			// to run into the timeout.
			isGettingSignOnWithAccount = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder iservice) {

			print("[onServiceConnected]connect");
			mService = IHmctAccountService.Stub.asInterface(iservice);
			try {
				if (BaseAppManage.isSafe) {
					print("[onBind]getHmctToken");
					mService.getHmctToken(getAppKey(), getAppSecret(),
							mQueryListener);
				} else {
					// No token request is made when isSafe is false, so the wait flag is cleared
					// here or the poller would hit its timeout.
					isGettingSignOnWithAccount = false;
				}

			} catch (Exception e) {

				e.printStackTrace();

			}

		}
	};

	/**
	 * Receives results of both getHmctToken and loginAccount. Only errcode "0" with non-null reply
	 * info counts as success; anything else triggers the library sign-on.
	 */
	IQueryTokenListener mQueryListener = new IQueryTokenListener.Stub() {

		@Override
		public void onResult(TokenInfo info) throws RemoteException {
			// Cleared first, which lets the thread polling in getSignOnInfo continue.
			isGettingSignOnWithAccount = false;
			print("[onResult]info=" + info);
			boolean isNeedGet = true;
			if (null != info) {
				if ("0".equals(info.getErrcode())) {
					SignonReplyInfo result = null;
					if (null != (result = info.getReplayInfo())) {
						isNeedGet = false;
						// A success resets the count of timeouts toward the five that switch to
						// the library.
						failCount = 0;
						// Clears the picture URL both here and in BaseAppManage.userProfilePic.
						setCustomerPicUrl("");
						Log.d(TAG,
								"SignonReplyInfo getLoginName :"
										+ result.getLoginName());
						Log.d(TAG,
								"SignonReplyInfo getSubscriberId :"
										+ result.getSubscriberId());
						Log.d(TAG,
								"SignonReplyInfo getTokenExpireTime :"
										+ result.getTokenExpireTime());
						Log.d(TAG, "SignonReplyInfo getToken :"
								+ (TextUtils.isEmpty(result.getToken()) ? "" : "***"));
						String userName = result.getLoginName();
						String realToken = result.getToken();
						// An empty login name gives status 2, otherwise 0; that same status goes
						// into reply both as string and as int.
						if (TextUtils.isEmpty(userName)) {
							BaseAppManage.appManage.setLoginStatus(2);
						} else {
							BaseAppManage.appManage.setLoginStatus(0);
						}
						reply.setToken(realToken);
						reply.setTokenValidateTime(result
								.getTokenExpireTime());
						reply.setSubscriberId(String.valueOf(result
								.getSubscriberId()));
						reply.setStatus(String
								.valueOf(BaseAppManage.appManage
										.getLoginStatus()));
						reply.setLoginStatus(BaseAppManage.appManage
								.getLoginStatus());
						reply.setLoginName(result.getLoginName());
						reply.setCustomerId(String.valueOf(result
								.getCustomerId()));
						// The token is mirrored into reply, accountSDKInfo and appManage, the last
						// with its expiry time.
						BaseAppManage.appManage.accountSDKInfo
								.setToken(realToken);
						BaseAppManage.appManage.accountSDKInfo.setLoginName(result.getLoginName());
						BaseAppManage.appManage
								.setToken(realToken,
										result.getTokenExpireTime());
						BaseAppManage.appManage.setSubscriberId(String.valueOf(result
								.getSubscriberId()));

					}
				}
			}

			// The fallback runs on a new thread because getSignOnInfoWithLib blocks until its
			// sign-on callback fires.
			if (isNeedGet) {
				new Thread() {
					public void run() {
						getSignOnInfoWithLib(0);
					};
				}.start();

			}
		}
	};

	public static LoginUtils getInstance() {
		if (loginUtils == null) {
			loginUtils = new LoginUtils();
		}
		return loginUtils;
	}

	private LoginUtils() {
		// Checked once; only the five-timeout path in getSignOnInfo changes it later.
		isExist = UtilTools.checkAppStatus("com.bradalor.account");
		isShareApp = "com.zalmevik.ms.fly2tv"
				.equals(BaseAppManage.application.getPackageName());
		if (isShareApp) {
			// In share mode, sign-on changes rebuild reply and customer-info changes refresh login
			// name, nickname and picture.
			SignonManager.getInstance().addCallBack(
					new SignonManager.AccountCallBack() {

						@Override
						public void changeSingon() {
							processShareSignon();
						}

						@Override
						public void changeCustomInfo() {
							downloadUserPic();
						}

					});
		}
	}

	private static int getSysVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Binding is asynchronous: the result reaches onServiceConnected. Without the account package,
	 * the wait flag is cleared so no poller blocks.
	 */
	public void bindService() {
		if (isExist) {
			Intent intent = new Intent("com.bradalor.account.AIDL_HMCT_ACCOUNT");
			if (BaseAppManage.application != null) {
				// From API 21, bindService rejects implicit intents, so the package is set
				// explicitly.
				if (getSysVersion() >= 21) {
					intent.setPackage("com.bradalor.account");
				}
				boolean result = BaseAppManage.application.bindService(intent,
						mServiceConn, BaseAppManage.application.BIND_AUTO_CREATE);
				if (result) {
					print("[onCreate]bindService success");
				} else {
					print("[onCreate]bindService failed");
				}
			}
		} else {
			 isGettingSignOnWithAccount =false;
		}
	}

	/**
	 * Android throws IllegalArgumentException when unbinding a connection that is not bound;
	 * getSignOnInfo catches it.
	 */
	public void unbindService() {

		if (isExist) {

			if (BaseAppManage.application != null) {

				BaseAppManage.application.unbindService(mServiceConn);

			}
		}

	}

	private static void print(String str) {
		Log.v(TAG, "[aidltest]" + str);
	}

	public void startLogin(Activity activity) {
		if (isShareApp) {
			HiLog.d(TAG, "startLogin:" + SignonManager.getInstance().isLogin());
			if (SignonManager.getInstance().isLogin()) {
				SignonManager.getInstance().openSelfAccount(activity);
			} else {
				SignonManager.getInstance().Login(activity);
			}

		} else {
			if (isExist) {

				if (mService != null) {
					try {
						mService.loginAccount(getAppKey(), getAppSecret(),
								mQueryListener);
					} catch (Exception e) {
						e.printStackTrace();
						// After a failed remote call the service is rebound; the new connection
						// requests a token rather than repeating the login.
						bindService();
					}

				} else {
					bindService();
				}
			} else {
				// Status 0 opens the self-service account screen; any other status opens the
				// login/register dialog with app key and secret as extras.
				if (BaseAppManage.appManage.getLoginStatus() == 0) {
					Intent intent = new Intent(
							BaseAppManage.application,
							com.zalmevik.hitv.hicloud.account.customer.SelfServiceAccount.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					BaseAppManage.application.startActivity(intent);
				} else {
					Intent intent = new Intent(
							BaseAppManage.application,
							com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog.class);
					Bundle bundle = new Bundle();
					bundle.putString("AppKey", getAppKey());
					bundle.putString("AppSecret", getAppSecret());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					BaseAppManage.application.startActivity(intent);
				}
			}

		}

	}

	/**
	 * Runs the full getSignOnInfo, so the caller blocks through the service wait and any retries.
	 */
	public void refreshUserInfo() {
		getSignOnInfo(0);
	}

	/**
	 * Acts only in share mode; elsewhere it does nothing.
	 */
	private void downloadUserPic() {
		if (isShareApp) {
			CustomerInfo customerInfo = SignonManager.getInstance()
					.getCustomInfo();
			if (customerInfo != null) {
				processCustomerInfo(customerInfo);
			}
		}
	}

	/**
	 * Picks the login name by register type: 1 uses the phone number, falling back to the mobile
	 * phone when it is empty; 2 uses the email; any other type uses the login name. Example: type
	 * 1 with an empty phone and mobile "138..." stores "138...". The nickname and picture URL are
	 * then stored as given.
	 */
	final void processCustomerInfo(CustomerInfo customerInfo) {

		boolean isCustomerChanged = true;
		String oldPicUrl = BaseAppManage.userProfilePic;
		String oldLoginName = BaseAppManage.appManage.getLoginName();
		int registerType = customerInfo.getRegisterType();
		if (registerType == 1) {
			String phone = customerInfo.getPhoneNumber();
			if (TextUtils.isEmpty(phone)) {
				phone = customerInfo.getMobilePhone();
			}
			BaseAppManage.appManage.setLoginName(phone);
		} else if (registerType == 2) {
			BaseAppManage.appManage.setLoginName(customerInfo.getEmail());
		} else {
			BaseAppManage.appManage.setLoginName(customerInfo.getLoginName());
		}
		Log.d(TAG, "customerInfo:"+customerInfo.getLoginName()+" "+customerInfo.getPicUrl()+ " registerType:" + registerType + " loginName:"
				+ BaseAppManage.appManage.getLoginName());
		BaseAppManage.appManage.setNickName(customerInfo.getNickName());

		setCustomerPicUrl(customerInfo.getPicUrl());

		// Unchanged only when both the login name and the picture stay the same
		if (!TextUtils.isEmpty(oldLoginName) && oldLoginName.equals(BaseAppManage.appManage.getLoginName())
				&& !TextUtils.isEmpty(oldPicUrl) && oldPicUrl.equals(BaseAppManage.userProfilePic)) {
			isCustomerChanged = false;
		}
		// The change flag is only logged; nothing else reads it.
		if (!isCustomerChanged) {
			HiLog.d(TAG, "isCustomerChanged:" + isCustomerChanged);
		}
	}

	private String getAppKey() {
		return UtilTools.getAAAppkey(BaseAppManage.application);
	}

	private String getAppSecret() {
		return UtilTools.getAAAppsecret(BaseAppManage.application);
	}

	public String getCustomerPicUrl() {
		return customerPicUrl;
	}

	public void setCustomerPicUrl(String customerPicUrl) {
		this.customerPicUrl = customerPicUrl;
		BaseAppManage.userProfilePic = customerPicUrl;
	}

	/**
	 * signonWaitCount counts 50 ms sleeps in the current wait; failCount counts timeouts seen
	 * while the network was up and is reset only by a service success.
	 */
	private int signonWaitCount = 0;
	private boolean isGettingSignOnWithAccount = false;
	private int failCount = 0;

	/**
	 * Status is 0 when SignonManager reports a login, else 2; the expiry stays 0 when
	 * Fly2tvApplication has no SignonInfo. reply's login name is not set here, so accountSDKInfo
	 * receives whatever name reply already held.
	 */
	private void processShareSignon() {
		reply.setToken(Fly2tvApplication.getToken());
		HiLog.d(TAG, "processShareSignon:" + SignonManager.getInstance().isLogin());
		if (SignonManager.getInstance().isLogin()) {
			reply.setLoginStatus(0);

		} else {
			reply.setLoginStatus(2);
		}
		int expireTime = 0;
		SignonInfo tempSign = Fly2tvApplication.getmSignonInfo();
		if (tempSign != null) {
			expireTime = tempSign.getTokenExpireTime();
			reply.setCustomerId(String.valueOf(tempSign.getCustomerId()));
			reply.setSubscriberId(String.valueOf(tempSign.getSubscriberId()));
		}
		downloadUserPic();
		BaseAppManage.appManage.setLoginStatus(reply.getLoginStatus());
		BaseAppManage.appManage.accountSDKInfo.setToken(reply.getToken());
		BaseAppManage.appManage.accountSDKInfo.setLoginName(reply.getLoginName());
		BaseAppManage.appManage.setToken(reply.getToken(), expireTime);
	}

	/**
	 * One object mutated by every path and returned to callers by reference, so they see later
	 * updates.
	 */
	private SignOnInfo reply = new SignOnInfo();

	/**
	 * Example of retries: attempts run with reCount 0, 1, 2 and 3, sleeping 0, 1 and 2 seconds
	 * between them. The call with reCount 3 returns reply whatever its state.
	 */
	public SignOnInfo getSignOnInfo(int reCount) {
		if (isShareApp) {
			processShareSignon();
		} else if (isExist) {

			// Reset per call so each wait gets its full allowance.
			signonWaitCount = 0;
			isGettingSignOnWithAccount = true;
			if (mService != null) {
				if (BaseAppManage.isSafe) {
					print("[onBind]getHmctToken getSignOnInfo");
					try {
						mService.getHmctToken(getAppKey(), getAppSecret(),
								mQueryListener);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else{
					isGettingSignOnWithAccount = false;
				}
			} else {
				bindService();
			}
			// Wait up to about 10 seconds for the account service to answer
			while (isGettingSignOnWithAccount) {
				signonWaitCount++;
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// 200 sleeps of 50 ms is about 10 s. A timeout counts toward failCount only when
				// the network is connected, so offline timeouts never trigger the switch.
				if (signonWaitCount > 200) {
					isGettingSignOnWithAccount = false;
					signonWaitCount = 0;
					if (UtilTools.isNetworkConnected(BaseAppManage.application)) {
						failCount++;
					}
					break;
				}
			}

			// Example: the fifth counted timeout unbinds, sets isExist false and signs on with the
			// library, so later calls skip the service entirely.
			if (failCount >= 5) {
				try {
					unbindService();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				isExist = false;
				getSignOnInfoWithLib(0);
			}
			HiLog.d(TAG, "accountApplication isGettingSignOnWithAccount........:"
					+ isGettingSignOnWithAccount + " failCount:" + failCount);
		} else {
			getSignOnInfoWithLib(0);
		}
		// Status 1 or an empty token counts as not signed on and triggers a retry.
		if (reply == null || reply.getLoginStatus() == 1 || TextUtils.isEmpty(reply.getToken())) {
			HiLog.d(TAG, "getSignOnInfo retryCount：" + reCount);
			if (reCount >= 3) {
				return reply;
			}
			try {
				Thread.sleep(reCount * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			reply = getSignOnInfo(reCount + 1);
		}
		return reply;
	}

	/**
	 * Returns the cached reply unless its status is 1; an empty token with another status is still
	 * returned as is.
	 */
	public SignOnInfo getCurrentSignOnInfo() {
		if (reply == null || reply.getLoginStatus() == 1) {
			return getSignOnInfo(0);
		} else {
			return reply;
		}
	}

	private boolean islogon = false;

	/**
	 * Clears login name and nickname first. Returns status 1 early when the network flag is off,
	 * isSafe is false, or READ_PHONE_STATE is denied (-1 is PackageManager.PERMISSION_DENIED);
	 * those early returns skip the mirroring into appManage.
	 */
	private SignOnInfo getSignOnInfoWithLib(int retryCount) {

		BaseAppManage.appManage.setLoginName("");
		BaseAppManage.appManage.setNickName("");
		int status = 1;
		try {
			if (!BaseAppManage.appManage.isNetworkFlag()||!BaseAppManage.isSafe
					|| ActivityCompat.checkSelfPermission(
							BaseAppManage.application,
							"android.permission.READ_PHONE_STATE") == -1) {
				reply.setLoginStatus(1);
				isGettingSignOnWithAccount = false;
				return reply;
			}
			AccountApplication accountApplication = AccountApplication
					.getInstance(
							BaseAppManage.application,
							DeviceConfig.getPhoneDeviceId(BaseAppManage.application),
							null, getAppKey(),
							getAppSecret());
			// Stays true until either callback fires; the loop below has no time limit.
			final AtomicBoolean logon = new AtomicBoolean(true);
			accountApplication.signon(new HiAccountCallBack() {

				@Override
				public void onSuccess(int signonFlag) {
					logon.set(false);
				}

				@Override
				public void onFailure(String resultMsg) {
					logon.set(false);
				}
			});
			// This blocks the calling thread, checking every 40 ms until either callback clears
			// the flag.
			while (logon.get()) {
				Thread.sleep(40);
			}
			SignonInfo temp = accountApplication.getSignonInfo();
			if (temp == null) {
				reply.setLoginStatus(1);
				isGettingSignOnWithAccount = false;
				return reply;
			}
			int subscriberId = 0;
			try {
				subscriberId = temp.getSubscriberId();
				reply.setSubscriberId(String.valueOf(subscriberId));
			} catch (Exception e) {
				e.printStackTrace();
				// A failure reading the subscriber id stores an empty string instead.
				reply.setSubscriberId("");
			}
			status = temp.getSignonFlag();
			reply.setLoginStatus(status);
			reply.setCustomerId(String.valueOf(temp.getCustomerId()));
			// Status 1 clears token and name. For the four listed error codes, the library session
			// is exited and sign-on is retried once; retryCount < 1 stops a second retry.
			if (status == 1) {
				reply.setToken("");
				reply.setLoginName("");
				ErrorInfo errorInfo = temp.getError();
				if (errorInfo != null && retryCount < 1) {
					if ("202012".equals(errorInfo.getErrorCode()) ||
							"202011".equals(errorInfo.getErrorCode()) ||
							"202006".equals(errorInfo.getErrorCode()) ||
							"202005".equals(errorInfo.getErrorCode())) {
						HiLog.d("domain", "getSignOnInfoWithLib: wrong name & password to clean");
						logout();
                        return getSignOnInfoWithLib(retryCount + 1);
					}
				}
			} else {
				reply.setToken(temp.getToken());
				reply.setTokenValidateTime(temp.getTokenExpireTime());
				// Status 0 with an empty name keeps the name reply already held; statuses other
				// than 0 and 1 clear it.
				if (status == 0) {
					String loginName = temp.getName();
					if (!CommonTools.isEmpty(loginName)) {
						reply.setLoginName(loginName);
					}
				}else{
					reply.setLoginName("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception marks reply as failed; the mirroring below still runs.
			reply.setLoginStatus(1);
		}

		// The local status, not reply's, is what appManage receives.
		BaseAppManage.appManage.setLoginStatus(status);
		BaseAppManage.appManage.accountSDKInfo.setToken(reply.getToken());
		BaseAppManage.appManage.accountSDKInfo.setLoginName(reply.getLoginName());
		BaseAppManage.appManage.setToken(reply.getToken(),
				reply.getTokenValidateTime());
		// Only has an effect in share mode.
		getInstance().downloadUserPic();
		Log.d(TAG, "getSignOnInfo getToken：" + (TextUtils.isEmpty(reply.getToken()) ? "" : "***"));
		Log.d(TAG, "getSignOnInfo getTokenValidateTime："
				+ reply.getTokenValidateTime());
		Log.d(TAG, "getSignOnInfo getLoginName：" + reply.getLoginName());
		Log.d(TAG, "getSignOnInfo getLoginStatus：" + reply.getLoginStatus());
		// Clears the flag so a thread still polling in getSignOnInfo can continue.
		isGettingSignOnWithAccount = false;
		return reply;
	}

	/**
	 * Exits the library session; NoClassDefFoundError is caught too, so a library class that fails
	 * to load does not propagate.
	 */
	public void logout() {
		try {
			AccountApplication  accountApplication = AccountApplication.getInstance(BaseAppManage.application,
					DeviceConfig.getPhoneDeviceId(BaseAppManage.application),
					null, getAppKey(), getAppSecret());
			accountApplication.exit();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (NoClassDefFoundError def) {
			def.printStackTrace();
		}
	}
}
