package com.zalmevik.hitv.hicloud.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalmevik.hitv.hicloud.account.cache.CacheManager;
import com.zalmevik.hitv.hicloud.account.cache.CacheManagerHelp;
import com.zalmevik.hitv.hicloud.account.common.HiAccountCallBack;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog;
import com.zalmevik.hitv.hicloud.account.utils.ModuleConfig;
import com.zalmevik.hitv.hicloud.account.utils.SDKUtils;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;

import java.util.HashMap;

import retrofit2.Response;

/**
 * The account SDK as an app uses it when no account app is installed: it signs the device on
 * (again as the customer whose refresh token it keeps, else anonymously), logs a customer in with
 * name and password, and signs out. Login and logout are broadcast as NEW_CUSTOMER and LOGOUT.
 */
public class AccountApplication {

    public static final String ACTION_NEW_CUSTOMER = "com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER";
    public static final String ACTION_LOGOUT = "com.zalmevik.hitv.hicloud.account.LOGOUT";

    public static AccountApplication mApp;

    /**
     * When the last mobile check code was sent (ms); 0 once the mobile is verified.
     */
    public long sendMsgTime;
    public HiCloudAccountService mAccountService;

    private final Context mContext;
    private final String mDeviceId;
    private final String mDomain;
    private final String mAppKey;
    private final String mAppSecret;
    private final com.zalmevik.hitv.hicloud.account.service.HiCloudAccountService mService;
    private SignonInfo mSignonInfo;
    private long mSignonTime;
    private HiAccountCallBack mLoginCallBack;
    private HiAccountCallBack mSignonCallBack;

    private AccountApplication(Context context, String deviceId, String domain, String appKey, String appSecret) {
        mContext = context.getApplicationContext();
        mDeviceId = deviceId;
        mDomain = domain;
        mAppKey = appKey;
        mAppSecret = appSecret;
        mService = new com.zalmevik.hitv.hicloud.account.service.HiCloudAccountService(domain);
        HiSDKInfo info = new HiSDKInfo();
        info.setDomainName(domain);
        mAccountService = HiCloudServiceFactory.getHiCloudAccountService(info);
    }

    /**
     * The SDK instance; the first call's arguments make it. Without a domain the one cached for the
     * app key is used.
     */
    public static synchronized AccountApplication getInstance(Context context, String deviceId, String domain,
            String appKey, String appSecret) {
        if (mApp == null) {
            ModuleConfig.getInstance().setContext(context);
            if (SDKUtils.isEmpty(domain)) {
                domain = CacheManagerHelp.getDomainNameByAppkey(context, appKey);
            }
            mApp = new AccountApplication(context, deviceId, domain, appKey, appSecret);
        }
        return mApp;
    }

    public synchronized SignonInfo getSignonInfo() {
        return mSignonInfo;
    }

    /**
     * Signs on on a worker thread and reports the flag (0 customer, 2 anonymous) or the failure.
     */
    public void signon(final HiAccountCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(signonNow(), callBack);
            }
        }, "AccountSignon").start();
    }

    /**
     * Reports the flag of the current sign-on while its token is valid, else signs on first. The
     * last such callback also hears the anonymous sign-on that follows a sign-out.
     */
    public void getSignonFlag(HiAccountCallBack callBack) {
        synchronized (this) {
            mSignonCallBack = callBack;
        }
        SignonInfo info = getSignonInfo();
        if (info != null && info.getSignonFlag() != 1
                && System.currentTimeMillis() - mSignonTime < info.getTokenExpireTime() * 1000L) {
            callBack.onSuccess(info.getSignonFlag());
        } else {
            signon(callBack);
        }
    }

    /**
     * Opens the login dialog; the callback hears each try until one signs in.
     */
    public void login(Activity activity, HiAccountCallBack callBack) {
        synchronized (this) {
            mLoginCallBack = callBack;
        }
        Intent intent = new Intent(activity, LoginRegisterDialog.class);
        intent.putExtra("AppKey", mAppKey);
        intent.putExtra("AppSecret", mAppSecret);
        activity.startActivity(intent);
    }

    /**
     * Logs the customer in (blocking): true on success, when the customer is kept for later
     * sign-ons and NEW_CUSTOMER is broadcast. Called by the login dialog.
     */
    public boolean login(String loginName, String password) {
        SignonReplyInfo reply = null;
        AppCodeSSO appCode = appAuth();
        if (appCode != null && appCode.getReply() == 0) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("appCode", appCode.getCode());
            params.put("loginName", loginName);
            params.put("password", password);
            params.put("deviceId", mDeviceId);
            reply = mAccountService.signon(params);
        }
        SignonInfo info = keep(reply, loginName);
        boolean ok = info != null && info.getSignonFlag() == 0;
        HiAccountCallBack callBack;
        synchronized (this) {
            callBack = mLoginCallBack;
            if (ok) {
                mLoginCallBack = null;
            }
        }
        if (ok) {
            mContext.sendBroadcast(new Intent(ACTION_NEW_CUSTOMER));
        }
        if (callBack != null) {
            if (ok) {
                callBack.onSuccess(0);
            } else {
                callBack.onFailure(failure(info));
            }
        }
        return ok;
    }

    /**
     * Signs the customer out: the server forgets the token, the SDK forgets the customer, signs the
     * device on anonymously again (reported to the last getSignonFlag callback), and LOGOUT is
     * broadcast.
     */
    public void exit() {
        final SignonInfo info = getSignonInfo();
        synchronized (this) {
            mSignonInfo = null;
        }
        CacheManager.remove(mContext, "refresh_token");
        CacheManager.remove(mContext, "customerId");
        CacheManager.remove(mContext, "loginname");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (info != null && info.getToken() != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("accessToken", info.getToken());
                    try {
                        mService.logoutForCall(params).execute();
                    } catch (Exception e) {
                        SDKUtils.LogD("sign out failed: " + e);
                    }
                }
                report(signonNow(), mSignonCallBack);
                mContext.sendBroadcast(new Intent(ACTION_LOGOUT));
            }
        }, "AccountSignout").start();
    }

    private SignonInfo signonNow() {
        String refreshToken = CacheManager.getRefreshToken(mContext);
        if (!SDKUtils.isEmpty(refreshToken)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("refreshToken", refreshToken);
            params.put("appKey", mAppKey);
            SignonReplyInfo reply = null;
            try {
                Response<com.zalmevik.hitv.hicloud.account.bean.account.SignonReplyInfo> response =
                        mService.refreshToken2Old(params).execute();
                reply = response.isSuccessful() ? response.body() : null;
            } catch (Exception e) {
                SDKUtils.LogD("refresh failed: " + e);
            }
            if (reply != null && reply.getReply() == 0) {
                return keep(reply, null);
            }
            CacheManager.remove(mContext, "refresh_token");
        }
        AppCodeSSO appCode = appAuth();
        if (appCode == null || appCode.getReply() == 1) {
            return appCode == null ? null : SignonInfo.fromSignonReplyInfo(appCode, null);
        }
        if (appCode.getReply() == 2) {
            return keep(appCode.toSignonReply(), appCode.getLoginName());
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appCode", appCode.getCode());
        params.put("loginName", "");
        params.put("deviceId", mDeviceId);
        return keep(mAccountService.signon(params), "");
    }

    private AppCodeSSO appAuth() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", mDeviceId);
        params.put("appKey", mAppKey);
        params.put("appSecret", mAppSecret);
        return mAccountService.appAuthSSO(params);
    }

    /**
     * Makes the reply the current sign-on when it succeeded; a named customer's refresh token is
     * kept for the next start.
     */
    private SignonInfo keep(SignonReplyInfo reply, String loginName) {
        SignonInfo info = SignonInfo.fromSignonReplyInfo(reply, loginName);
        if (info != null && info.getSignonFlag() != 1) {
            synchronized (this) {
                mSignonInfo = info;
                mSignonTime = System.currentTimeMillis();
            }
            HiSDKInfo sdkInfo = new HiSDKInfo();
            sdkInfo.setDomainName(mDomain);
            sdkInfo.setToken(info.getToken());
            mAccountService.refresh(sdkInfo);
            if (info.getSignonFlag() == 0 && !SDKUtils.isEmpty(reply.getRefreshToken())) {
                CacheManager.updateLoginInfo(mContext, reply.getRefreshToken(), reply.getCustomerId(),
                        reply.getSubscriberId());
                CacheManager.put(mContext, "loginname", info.getName());
            }
        }
        return info;
    }

    private void report(SignonInfo info, HiAccountCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (info != null && info.getSignonFlag() != 1) {
            callBack.onSuccess(info.getSignonFlag());
        } else {
            callBack.onFailure(failure(info));
        }
    }

    private static String failure(SignonInfo info) {
        if (info == null || info.getError() == null) {
            return "network error";
        }
        return info.getError().getErrorCode() + " " + info.getError().getErrorName();
    }
}
