/*
 * Keeps one process-wide sign-on state for the app and keeps it fresh, taking the token from a
 * bound external account service when its package is installed and from the AccountApplication lib
 * otherwise. A private looper thread owns mValidTimeHandler, which runs timed token refreshes, a
 * 10 s fallback when the bound service gives no answer, and the quit request sent by unInit.
 * Results land in static fields (tokenState, customerInfo) and in Fly2tvApplication's sign-on
 * info, and then every registered AccountCallBack is notified. getInstance must run first, since
 * it builds the instance and runs init, which picks the source and binds the service.
 */
package com.zalmevik.ms.fly2tv.account;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.common.HiAccountCallBack;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.customer.SelfServiceAccount;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.bradalor.account.aidl.IHmctAccountService;
import com.bradalor.account.aidl.IQueryTokenListener;
import com.bradalor.account.aidl.TokenInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Lazy singleton: getInstance creates it and unInit clears it, so a later getInstance builds a
 * fresh instance with a new looper thread.
 */
public class SignonManager {
    private final static String TAG = "SignonManager";

    /**
     * Possible values of tokenState; 3 is not used by any constant here.
     */
    public final static int TOKEN_STATE_NOT_SIGNON = 0;
    public final static int TOKEN_STATE_SIGNON_FAILED = 1;
    public final static int TOKEN_STATE_SIGNONING = 2;
    public final static int TOKEN_ANONYMOUS = 4;
    public final static int TOKEN_CERTIFICATION = 5;
    /**
     * Built on first use by getAccountApplication and shared by every instance because it is
     * static.
     */
    private static AccountApplication accountApplication = null;
    private static SignonManager signonManager = null;
    /**
     * Copy-on-write, so callbacks notified from background threads can be added or removed during
     * an iteration without a ConcurrentModificationException.
     */
    private List<AccountCallBack> callBack = new CopyOnWriteArrayList<AccountCallBack>();
    private static CustomerInfo customerInfo = null;
    private static String mLogDomainName = "api.tvservice.example";
    private static final String mAppKey = "YOUR_APP_KEY";
    private static final String mAppSecret = "YOUR_APP_SECRET";
    /**
     * Set only in init from isHmctAccountExist, and it decides which source every later fetch and
     * login uses.
     */
    private boolean isHisenseAccount = false;
    /**
     * Null until onServiceConnected runs and again after a disconnect; callers that find it null
     * bind again instead of calling it.
     */
    private IHmctAccountService mService;
    /**
     * Created asynchronously on the constructor's thread, so it can still be null just after
     * getInstance returns, and callers skip scheduling in that case.
     */
    private Handler mValidTimeHandler;

    /**
     * Public and static, so any class can read it; isLogin and startLogin branch on
     * TOKEN_CERTIFICATION.
     */
    public static int tokenState = TOKEN_STATE_NOT_SIGNON;
    /**
     * Becomes true on the first onResult from the service, which stops the HISENSE_ACCOUNT_FAILED
     * fallback; nothing here sets it back to false.
     */
    private boolean mLogResultWithHisense = false;

    /**
     * Message codes for mValidTimeHandler, chosen so they do not collide with the two refresh
     * codes below.
     */
    private final static int HISENSE_ACCOUNT_FAILED = 10000;
    private final static int MSG_QUIT_LOOPER = 10001;

    private ServiceConnection mServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "[onServiceConnected]disconnect");
            mService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "[onServiceConnected]connect");
            // Right after binding, a token is requested, so a bind made by startLogin or Login
            // leads to a token fetch and not to the login screen.
            mService = IHmctAccountService.Stub.asInterface(service);
            try {
                mService.getHmctToken(mAppKey, mAppSecret, mQueryListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Receives the service's answer to both getHmctToken and loginAccount; it runs on a binder
     * thread, not on the main thread.
     */
    IQueryTokenListener mQueryListener = new IQueryTokenListener.Stub() {

        public void onResult(TokenInfo info) throws RemoteException {
            Log.d(TAG, "IQueryTokenListener onResult");
            boolean isNeedGet = true;
            // Set before any check, so even an error reply counts as an answer and stops the 10 s
            // fallback from fetching a second time.
            mLogResultWithHisense = true;
            if (null != info) {
                Log.d(TAG, "null != info");
                // Only errcode "0" with a non-null reply is accepted; a null info, any other code
                // or a null reply drops to the lib fetch below.
                if ("0".equals(info.getErrcode())) {
                    Log.d(TAG, "info.getErrcode() == 0");
                    SignonReplyInfo result = info.getReplayInfo();
                    if (null != result) {

                        String userName = result.getLoginName();
                        Fly2tvApplication.setSignonInfo(SignonInfo.fromSignonReplyInfo(result, ""));

                        // An empty login name means an anonymous token, which gets the non-SSO
                        // refresh and clears customerInfo; a named user gets an SSO refresh and a
                        // customer info download.
                        if (TextUtils.isEmpty(userName)) {
                            Log.d(TAG, "TOKEN_ANONYMOUS _ HISENSE");
                            tokenState = TOKEN_ANONYMOUS;
                            refreshMode(Fly2tvApplication.getmSignonInfo(), false);
                            customerInfo = null;
                        } else {
                            Log.d(TAG, "TOKEN_CERTIFICATION _ HISENSE");
                            tokenState = TOKEN_CERTIFICATION;
                            refreshMode(Fly2tvApplication.getmSignonInfo(), true);
                            downCustomInfo();
                        }
                        // Listeners are notified after tokenState and the sign-on info are set, so
                        // changeSingon can read the new state.
                        if (callBack != null && callBack.size() > 0) {
                            Log.d(TAG, "changeSingon" + callBack.size());
                            for (AccountCallBack mBack : callBack) {
                                if (mBack != null) {
                                    Log.d(TAG, "changeSingon");
                                    mBack.changeSingon();
                                }
                            }
                        }
                        return;
                    }
                }
            }
            // isNeedGet is never cleared, so every reply that is not accepted falls back to the
            // lib on a new thread.
            if (isNeedGet) {
                Log.d(TAG, "isNeedGet == " + isNeedGet);
                new Thread() {
                    @Override
                    public void run() {
                        getSignonInfoFromLib();
                    }
                }.start();
            }
        }

    };

    /*
     * SSO 模式下定时刷新 token
     */
    private static final int REFERSHTOKEN_SSO = 6011;
    /*
     * 非 SSO 模式下定时重新获取登录信息
     */
    private static final int REFERSHTOKEN_NOT_SSO = 6012;

    /**
     * Starts a thread that prepares a Looper, creates the handler on it and loops until
     * MSG_QUIT_LOOPER arrives, so every timed job below runs off the caller's thread.
     */
    private SignonManager() {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                mValidTimeHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case REFERSHTOKEN_SSO:
                                Log.d(TAG, "REFERSHTOKEN_SSO");
                                HiSDKInfo refresh_sdkInfo = new HiSDKInfo();
                                refresh_sdkInfo.setLanguageId(SDKUtil.getLocaleLanguage());
                                HiCloudAccountService refresh_Account = HiCloudServiceFactory
                                        .getHiCloudAccountService(refresh_sdkInfo);
                                // Refreshes with the token currently stored in Fly2tvApplication,
                                // not with the token carried in msg.obj.
                                SignonReplyInfo tokenInfo = refresh_Account.refreshToken(Fly2tvApplication.getToken());

                                SignonInfo signonInfo = SignonInfo.fromSignonReplyInfo(tokenInfo, "");
                                Log.d(TAG, "HttpHandler刷新后 Token");
                                Log.d(TAG, "HttpHandler刷新后 Token有效期:" + signonInfo.getTokenExpireTime() + "s");
                                // The next refresh is scheduled from the new expiry before the
                                // info is stored, so the refresh keeps repeating.
                                refreshMode(signonInfo, true);
                                Fly2tvApplication.setSignonInfo(signonInfo);
                                break;
                            case REFERSHTOKEN_NOT_SSO:
                                Log.d(TAG, "REFERSHTOKEN_NOT_SSO");
                                // A non-SSO refresh simply fetches again from the source chosen at
                                // init.
                                if (isHisenseAccount) {
                                    getSignonInfoFromHisense();
                                } else {
                                    getSignonInfoFromLib();
                                }
                                break;
                            case HISENSE_ACCOUNT_FAILED:
                                Log.d(TAG, "HISENSE_ACCOUNT_FAILED mLogResultWithHisense == " + mLogResultWithHisense);
                                // Falls back to the lib only if the service gave no answer in the
                                // 10 s since getSignonInfoFromHisense was called.
                                if (!mLogResultWithHisense) {
                                    getSignonInfoFromLib();
                                }
                                break;
                            case MSG_QUIT_LOOPER:
                                // Ends Looper.loop on this thread; any messages still queued are
                                // dropped and the thread finishes.
                                Looper.myLooper().quit();
                                break;

                            default:
                                break;
                        }
                    }
                };

                Looper.loop();
            }
        }.start();
    }

    /**
     * Schedules the next refresh at 95% of the token lifetime, replacing any pending one of the
     * same kind; SSO is unboxed, so a null Boolean would throw.
     */
    public void refreshMode(SignonInfo aSignonInfo, Boolean SSO) {
        int valitTime = 0;
        if (aSignonInfo != null) {
            valitTime = aSignonInfo.getTokenExpireTime();
            // A negative expiry schedules nothing; zero gives a delay of 0 and an immediate
            // refresh.
            if (valitTime >= 0) {
                // Done in long arithmetic, so large values do not overflow int: 7200 s gives 1000
                // * 7200 * 19 / 20 = 6,840,000 ms, that is 6840 s.
                long delay = 1000L * valitTime * 19 / 20;
                Log.d(TAG, "HttpHandler " + SSO + " refresh Token");
                Log.d(TAG, "HttpHandler refresh Token有效期:" + aSignonInfo.getTokenExpireTime() + "s");
                Log.d(TAG, "HttpHandler" + valitTime + " s后开始刷新");
                if (mValidTimeHandler != null) {
                    if (SSO) {
                        // Removing first keeps at most one pending refresh of each kind even when
                        // results arrive more than once.
                        mValidTimeHandler.removeMessages(REFERSHTOKEN_SSO);
                        Message mssg = new Message();
                        mssg.what = REFERSHTOKEN_SSO;
                        mssg.obj = aSignonInfo.getToken();
                        mValidTimeHandler.sendMessageDelayed(mssg, delay);
                    } else {
                        mValidTimeHandler.removeMessages(REFERSHTOKEN_NOT_SSO);
                        mValidTimeHandler.sendEmptyMessageDelayed(REFERSHTOKEN_NOT_SSO, delay);
                    }
                }
            }

        }
    }

    /**
     * Lazily creates the lib client with the app context, device id, log domain and app
     * credentials; later calls reuse it.
     */
    public AccountApplication getAccountApplication() {
        if (accountApplication == null) {
            accountApplication = AccountApplication.getInstance(Fly2tvApplication.getAppContext(),
                    Fly2tvApplication.getDevice_id(), mLogDomainName, mAppKey, mAppSecret);
        }
        Log.d(TAG, "DEVICE ID == " + Fly2tvApplication.getDevice_id());
        return accountApplication;

    }

    /**
     * Not synchronized; two threads calling it at the same moment could each build an instance and
     * start a looper thread.
     */
    public static SignonManager getInstance() {
        if (signonManager == null) {
            signonManager = new SignonManager();
            signonManager.init();
        }
        return signonManager;

    }

    /**
     * Binds at once when the service package exists, so the first token request happens in
     * onServiceConnected.
     */
    private void init() {
        Log.d(TAG, "init");
        isHisenseAccount = isHmctAccountExist();
        if (isHisenseAccount) {
            bindService();
        }
    }

    /**
     * Unbinds the service whether or not it is connected, then exits the lib and stops the
     * looper thread.
     */
    public void unInit() {
        Log.d(TAG, "unInit");
        // unbindService throws IllegalArgumentException when the connection was never bound, for
        // example after a failed bind; it is logged and shutdown goes on.
        try {
            unbindService();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.toString());
        }
        if (accountApplication != null) {
            accountApplication.exit();
        }
        if (mValidTimeHandler != null) {
            // Quitting goes through the handler so that the looper is stopped on its own thread.
            mValidTimeHandler.sendEmptyMessage(MSG_QUIT_LOOPER);
        }
        // accountApplication is static and is not cleared here.
        signonManager = null;
    }

    /**
     * Skips a listener that is already registered, so each one is notified once per event.
     */
    public void addCallBack(AccountCallBack mcallBack) {
        if (callBack == null) {
            callBack = new CopyOnWriteArrayList<AccountCallBack>();
        }
        if (!callBack.contains(mcallBack)) {
            callBack.add(mcallBack);
        }

    }

    /**
     * Unlike addCallBack it does not check for duplicates, so adding the same listener twice gets
     * two notifications per event.
     */
    public void setCallBack(AccountCallBack mcallBack) {
        if (callBack == null) {
            callBack = new CopyOnWriteArrayList<AccountCallBack>();
        }
        callBack.add(mcallBack);
    }

    /**
     * Removal goes by equals; the result is only logged.
     */
    public void removeCallback(AccountCallBack mcallBack) {
        if (callBack != null && callBack.size() != 0) {
            boolean result = callBack.remove(mcallBack);
            Log.d(TAG, "removeCallback result == " + result);
        }
    }

    public CustomerInfo getCustomInfo() {
        return customerInfo;
    }

    /**
     * Runs the blocking customer info query on a new thread, so the call returns before
     * customerInfo is set.
     */
    public void downCustomInfo() {
        Log.d(TAG, "downCustomInfo");
        new Thread() {
            @Override
            public void run() {

                // customerInfo is replaced even with null, and listeners hear changeCustomInfo
                // only when the result is not null.
                customerInfo = HiCloudSDKWrapper.getAccountService().getCustomerInfo();
                Log.d(TAG, "customerInfo == end getMobilePhone:"
                        + (customerInfo != null ? customerInfo.getMobilePhone() : null));

                if (customerInfo != null) {
                    if (callBack != null && callBack.size() > 0) {
                        for (AccountCallBack mBack : callBack) {
                            if (mBack != null) {
                                mBack.changeCustomInfo();
                            }
                        }
                    }
                }else {
                    Log.d(TAG, "customerInfo == null");
                }
            }

        }.start();


    }

    /**
     * Marks the state SIGNONING before the async fetch, so isLogin reports false until a result
     * arrives.
     */
    public void getSignonInfo() {
        tokenState = SignonManager.TOKEN_STATE_SIGNONING;
        Log.d(TAG, "isHisenseAccount == " + isHisenseAccount);
        if (isHisenseAccount) {
            getSignonInfoFromHisense();
        } else {
            getSignonInfoFromLib();
        }

    }

    /**
     * Either asks the bound service for a token or binds, which requests it on connect; in both
     * cases it arms the 10 s fallback to the lib.
     */
    private void getSignonInfoFromHisense() {
        if (mService != null) {
            try {
                mService.getHmctToken(mAppKey, mAppSecret, mQueryListener);
                Log.d(TAG, "getHmctToken");
            } catch (RemoteException e) {

                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
        } else {
            // Not bound yet, so the request is made from onServiceConnected once binding succeeds.
            bindService();
        }
        if (mValidTimeHandler != null) {
            // Re-arming replaces an earlier pending fallback, so repeated calls give one check 10
            // s after the last call.
            mValidTimeHandler.removeMessages(HISENSE_ACCOUNT_FAILED);
            mValidTimeHandler.sendEmptyMessageDelayed(HISENSE_ACCOUNT_FAILED, 10000);
        }
    }

    /**
     * Asks the lib whether a user is signed in and stores its sign-on info; the result arrives in
     * a callback, so state and listeners change after this returns.
     */
    public void getSignonInfoFromLib() {
        Log.e(TAG, "getSignonInfoFromLib");
        getAccountApplication().getSignonFlag(new HiAccountCallBack() {

            @Override
            public void onSuccess(final int signonFlag) {
                // Flag 0 means a signed-in user; any other value is treated as anonymous.
                if (signonFlag == 0) {
                    Log.d(TAG, "TOKEN_CERTIFICATION");
                    SignonInfo singnon = getAccountApplication().getSignonInfo();
                    Fly2tvApplication.setSignonInfo(singnon);
                    downCustomInfo();
                    // sso 传true
                    refreshMode(singnon, true);
                    // Here the refresh is scheduled before the state is set and the listeners are
                    // called, while the anonymous branch notifies first and schedules after.
                    tokenState = TOKEN_CERTIFICATION;
                    if (callBack != null && callBack.size() > 0) {
                        for (AccountCallBack mBack : callBack) {
                            if (mBack != null) {
                                mBack.changeSingon();
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "TOKEN_ANONYMOUS");
                    SignonInfo singnon = getAccountApplication().getSignonInfo();
                    Fly2tvApplication.setSignonInfo(singnon);
                    customerInfo = null;
                    tokenState = TOKEN_ANONYMOUS;
                    if (callBack != null && callBack.size() > 0) {
                        for (AccountCallBack mBack : callBack) {
                            if (mBack != null) {
                                mBack.changeSingon();
                            }
                        }
                    }
                    // sso 传 false
                    refreshMode(singnon, false);
                }
            }

            @Override
            public void onFailure(final String resultMsg) {
                Log.d(TAG, "认证失败" + resultMsg);
                // Failure changes the state and clears customerInfo but does not notify listeners
                // or schedule a retry.
                tokenState = TOKEN_STATE_SIGNON_FAILED;
                customerInfo = null;
            }
        });

    }

    public interface AccountCallBack {
        void changeSingon();

        void changeCustomInfo();
    }

    public boolean isHmctAccountExist() {
        // GET_UNINSTALLED_PACKAGES also finds a package that was removed with its data kept, so
        // such a device still counts as having the service.
        try {
            Fly2tvApplication.getAppContext().getPackageManager()
                    .getApplicationInfo("com.bradalor.account", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private void bindService() {
        Intent bindIntent = new Intent("com.bradalor.account.AIDL_HMCT_ACCOUNT");
        if (Fly2tvApplication.getAppContext() != null) {
            // From API 21, implicit intents for bindService throw, so the package is set to make
            // the intent explicit.
            if (Build.VERSION.SDK_INT >= 21) {
                bindIntent.setPackage("com.bradalor.account");
            }
            // A false return means the service was not found or could not be bound; mService stays
            // null and later calls will bind again.
            if (Fly2tvApplication.getAppContext().bindService(bindIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
                Log.d(TAG, "[onCreate]bindService success");
            } else {
                Log.d(TAG, "[onCreate]bindService failed");
            }
        }

    }

    /**
     * Only unbinds in service mode, since only that mode ever binds.
     */
    private void unbindService() {
        if (isHisenseAccount) {
            if (Fly2tvApplication.getAppContext() != null) {
                Fly2tvApplication.getAppContext().unbindService(mServiceConn);
            }
        }
    }

    /**
     * In service mode the login result comes back through mQueryListener; in lib mode a signed-in
     * user gets the self-service account screen and others get the lib login.
     */
    public void startLogin(Activity contextActivity) {

        if (isHisenseAccount) {
            // When not bound, this call only binds, and the connection then fetches a token
            // instead of opening the login.
            if (mService != null) {
                try {
                    mService.loginAccount(mAppKey, mAppSecret, mQueryListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bindService();
            }
        } else {
            if (tokenState == TOKEN_CERTIFICATION) {
                Intent intent = new Intent(Fly2tvApplication.getAppContext(), SelfServiceAccount.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Fly2tvApplication.getAppContext().startActivity(intent);

            } else {
                // After a successful login the sign-on state is read again from the lib; a failure
                // is ignored.
                getAccountApplication().login(contextActivity, new HiAccountCallBack() {

                    @Override
                    public void onSuccess(final int signonFlag) {
                        getSignonInfoFromLib();
                    }

                    @Override
                    public void onFailure(final String resultMsg) {

                    }
                });
            }
        }
    }

    /**
     * 调用登录界面登录，成功后获取到手机号，邮箱，用户名之后再进入视频畅聊功能
     *
     * @param contextActivity
     */
    public void startLoginByVideoChat(Activity contextActivity) {
        if (isHisenseAccount) {
            if (mService != null) {
                try {
                    mService.loginAccount(mAppKey, mAppSecret, mQueryListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bindService();
            }
        } else {
            // Only the lib path goes on to the video chat check; the service path just starts a
            // login or binds.
            getAccountApplication().login(contextActivity, new HiAccountCallBack() {

                @Override
                public void onSuccess(final int signonFlag) {
                    // Both calls start async work, so the customer info download can run while
                    // getSignonInfoFromLib is still fetching.
                    getSignonInfoFromLib();
                    getCustomerInfoForVideoChat();
                }

                @Override
                public void onFailure(final String resultMsg) {
                    Log.i(TAG, "账号lib登录失败");
                }
            });
        }
    }
    /**
     * Only in lib mode: it downloads customer info and then, after at most about 4 s of waiting
     * plus up to 4 s in checkCustomerInfo, starts video chat.
     */
    public void getCustomerInfoForVideoChat(){
        Log.i(TAG, "getCustomerInfoForVideoChat");
        if(!isHisenseAccount) {
            downCustomInfo();
            // Checked right after the download thread starts, so an older non-null value can take
            // the immediate path.
            if(customerInfo == null){
                new Thread() {
                    @Override
                    public void run() {
                        int i = 0;
                        // Polls every 100 ms for at most 40 rounds, about 4 s, then continues even
                        // if customerInfo is still null.
                        while (customerInfo == null && i < 40) {
                            i++;
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        checkCustomerInfo();
                    }
                }.start();
            }else{
                checkCustomerInfo();
            }
        }
    }

    /**
     * 检查用户畅聊需要的信息：邮箱、电话、用户名都为空时等待，直到有其一或者超过4秒
     */
    private void checkCustomerInfo() {
        // Waits up to another 4 s while customerInfo is missing or phone, email and login name
        // are all empty. Video chat starts after that timeout even if they stay empty.
        if (isCustomerInfoEmpty()) {
            Log.i(TAG, "customerInfo内容为空，则等待");
                new Thread() {
                    @Override
                    public void run() {
                        int i = 0;
                        // Same bound as above: 40 rounds of 100 ms, after which startVideoChat
                        // runs whatever the fields hold.
                        while (isCustomerInfoEmpty() && i < 40) {
                            i++;
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        startVideoChat();
                    }
                }.start();
            }
            else{
                startVideoChat();
            }
    }

    /**
     * Reads the field once into a local, so the null check and the getters all see the same object
     * even if the download thread replaces it.
     */
    private static boolean isCustomerInfoEmpty() {
        CustomerInfo info = customerInfo;
        return info == null || (StringUtils.isEmpty(info.getMobilePhone())
                && StringUtils.isEmpty(info.getEmail()) && StringUtils.isEmpty(info.getLoginName()));
    }

    /**
     * 执行跳转逻辑
     */
    private void startVideoChat() {
        Log.i(TAG, "customerInfo内容不为空，进行跳转");
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK because there
        // is no calling activity.
        Intent intent = new Intent("android.intent.action.CHAT_APP");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Fly2tvApplication.getAppContext().startActivity(intent);
    }

    /**
     * True only for a named user; an anonymous token counts as not logged in.
     */
    public boolean isLogin(){
        return tokenState == TOKEN_CERTIFICATION;
    }

    /**
     * Same as startLogin, except that in lib mode it always opens the login, even when a user is
     * already certified.
     */
    public void Login(Activity mActivity) {
        if (isHisenseAccount) {
            if (mService != null) {
                try {
                    mService.loginAccount(mAppKey, mAppSecret, mQueryListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bindService();
            }
        } else {
            getAccountApplication().login(mActivity, new HiAccountCallBack() {

                @Override
                public void onSuccess(final int signonFlag) {
                    getSignonInfoFromLib();
                }

                @Override
                public void onFailure(final String resultMsg) {
                }
            });
        }
    }

    /**
     * In service mode this opens the service login instead of a self-service screen; in lib mode
     * it starts SelfServiceAccount from the given activity.
     */
    public void openSelfAccount(Activity mActivity) {
        if (isHisenseAccount) {
            if (mService != null) {
                try {
                    mService.loginAccount(mAppKey, mAppSecret, mQueryListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bindService();
            }
        } else {
            mActivity.startActivity(new Intent(mActivity, SelfServiceAccount.class));
        }
    }

    
}
