/*
 * Obtains an account token from the hicloud account service and keeps it fresh. getToken first
 * tries app authentication with SSO; if the reply is not SSO-capable, it signs on with the
 * returned app code. On success refreshMode posts a delayed message to a static handler, which
 * either refreshes the SSO token or calls getToken again, so each success schedules the next
 * attempt. tokenState tracks progress and is set by getToken.
 */
package com.zalmevik.ms.fly2tv.DataReport;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.HashMap;

public class TokenManager {
	private static final String mAppKey = "YOUR_APP_KEY";
	private static final String mAppSecret = "YOUR_APP_SECRET";
	private static final String TAG = "TokenManager";

	public static final int TOKEN_STATE_NOT_SIGNON = 0;
	public static final int TOKEN_STATE_NET_UNAVAILABLE = 1;
	public static final int TOKEN_STATE_SIGNON_FAILED = 2;
	public static final int TOKEN_STATE_SIGNONING = 3;
	public static final int TOKEN_STATE_SIGNON_SUCCESS = 4;

	/**
	 * Volatile so other threads see the latest of the five TOKEN_STATE values; getToken sets
	 * SIGNONING on entry and SUCCESS or FAILED on each return.
	 */
	public volatile static int tokenState = TOKEN_STATE_NOT_SIGNON;

	/**
	 * Schedules the next refresh 60 s before expiry: 3600 s gives a 3,540,000 ms delay, 45 s gives
	 * 0 so it fires at once, and a negative expiry or null info schedules nothing. A pending
	 * message of the same kind is removed first, so at most one of each is queued.
	 */
	private static void refreshMode(SignonInfo aSignonInfo, Boolean SSO) {
		if (aSignonInfo != null) {
			int valitTime = aSignonInfo.getTokenExpireTime();
			if (valitTime >= 0) {

				/* 在 Token 过期前 60s 发起刷新 */

				if (valitTime > 60) {
					valitTime = valitTime - 60;
				} else {
					valitTime = 0;
				}

				long delay = valitTime * 1000L;
				Log.d(TAG, "HttpHandler" + SSO + " refresh Token:"+ (aSignonInfo.getToken() == null ? "null" : "***"));
				Log.d(TAG, "HttpHandler refresh Token有效期:"+ aSignonInfo.getTokenExpireTime() + "s");
				Log.d(TAG, "HttpHandler" + valitTime + " s后开始刷新");
				if (SSO) {
					mValidTimeHandler.removeMessages(Config.REFERSHTOKEN_SSO);
					Message mssg = new Message();
					mssg.what = Config.REFERSHTOKEN_SSO;
					mssg.obj = aSignonInfo.getToken();
					mValidTimeHandler.sendMessageDelayed(mssg, delay);
				} else {
					mValidTimeHandler.removeMessages(Config.REFERSHTOKEN_NOT_SSO);
					mValidTimeHandler.sendEmptyMessageDelayed(Config.REFERSHTOKEN_NOT_SSO, delay);
				}
			}
		}
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * first loads this class, which must have a looper; both cases make blocking account calls on
	 * that thread.
	 */
	private static Handler mValidTimeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Config.REFERSHTOKEN_SSO:
				HiSDKInfo refresh_sdkInfo = new HiSDKInfo();
				refresh_sdkInfo.setLanguageId(SDKUtil.getLocaleLanguage());
				HiCloudAccountService refresh_Account = HiCloudServiceFactory
						.getHiCloudAccountService(refresh_sdkInfo);
				String deviceId = Fly2tvApplication.getDevice_id();
				String olderToken = (String)msg.obj;
				SignonInfo signonInfo = SignonInfo
						.fromSignonReplyInfo(
								refresh_Account.refreshToken(olderToken), "",
								deviceId);
				// A failed refresh falls back to a full sign-on through getToken.
				if (signonInfo == null) {
					getToken(Fly2tvApplication.getAppContext());
					break;
				}
				Log.d(TAG, "HttpHandler刷新后 Token:"
						+ (signonInfo.getToken() == null ? "null" : "***"));
				Log.d(TAG, "HttpHandler刷新后 Token有效期:"
						+ signonInfo.getTokenExpireTime() + "s");
				// Chains the next SSO refresh from the new expiry.
				refreshMode(signonInfo, true);

				break;
			case Config.REFERSHTOKEN_NOT_SSO:
				Context context = Fly2tvApplication.getAppContext();
				getToken(context);
				break;
			}
		}
	};

	/**
	 * Makes its network calls on the calling thread. Returns null when the auth reply is null or
	 * 1, or when the sign-on reply is null or 1. The non-SSO path can also return info whose
	 * status is not "0", and tokenState is then FAILED.
	 */
	public static SignonInfo getToken(Context context) {
		Log.d(TAG, "HttpHandler fetchToken");

		tokenState = TOKEN_STATE_SIGNONING;

		HiSDKInfo sdkInfo = new HiSDKInfo();
		sdkInfo.setLanguageId(SDKUtil.getLocaleLanguage());

		HiCloudAccountService mAccount = HiCloudServiceFactory
				.getHiCloudAccountService(sdkInfo);
		HashMap<String, String> params = new HashMap<String, String>();
		String deviceId = Fly2tvApplication.getDevice_id();
		Log.d(TAG, "deviceId=:" + deviceId);
		/* 鉴权 */
		params.put("deviceId", deviceId);
		params.put("appKey", mAppKey);
		params.put("appSecret", mAppSecret);

		/* 允许在当前线程发起网络请求 */
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// Relaxes the policy for the whole calling thread, and it stays relaxed after this method
		// returns.
		StrictMode.setThreadPolicy(policy);

		AppCodeSSO appCode = mAccount.appAuthSSO(params);
		if (appCode != null && appCode.getReply() != 1) {
			SignonInfo signonInfo = null;
			String code = "";
			SignonReplyInfo reply = null;

			if (appCode.getReply() == 2) {
				/* 具备SSO能力的终端使用 AppCode 鉴权后 */
				signonInfo = SignonInfo.fromSignonReplyInfo(
						appCode.toSignonReply(), appCode.getLoginName(),
						deviceId);
				refreshMode(signonInfo, true);

				tokenState = TOKEN_STATE_SIGNON_SUCCESS;
				Log.d(TAG, "HttpHandler有SSO, 认证成功");
				return signonInfo;
			} else {
				/* 不具备 SSO 能力的终端使用 AppCode 获取token */
				Log.d(TAG, "HttpHandler 无SSO, 继续匿名认证");
				code = appCode.getCode();
				// Cleared so the app key and secret are not sent with the sign-on request.
				params.clear();
				params.put("appCode", code);
				params.put("loginName", "");
				params.put("deviceId", deviceId);
				reply = mAccount.signon(params);
			}

			if (reply != null && reply.getReply() != 1) {
				signonInfo = SignonInfo.fromSignonReplyInfo(reply, "", deviceId);
				if (null != signonInfo && "0".equals(signonInfo.getStatus())) {
					tokenState = TOKEN_STATE_SIGNON_SUCCESS;
					refreshMode(signonInfo, false);
				} else {
					tokenState = TOKEN_STATE_SIGNON_FAILED;
				}
				return signonInfo;
			} else {
				Log.d(TAG, "signon error:"
						+ ((reply == null) ? "" : reply.getError()
								.getErrorCode()));
			}
		} else {
			Log.d(TAG, "appAuthSSO error:"
					+ ((appCode == null) ? "" : appCode.getError()
							.getErrorCode()));
		}
		tokenState = TOKEN_STATE_SIGNON_FAILED;
		return null;
	}

}
