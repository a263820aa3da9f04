/*
 * Process-wide holder for the signed-in user's account data, login status and network flag,
 * reached through the lazily created getInstance singleton. init runs with the Application: it
 * stores it, reads network state and whether the app runs in share-app mode, and sets up crash
 * handling, lifecycle callbacks, logging and auto layout. In share-app mode the customer id,
 * subscriber id, token and login status come from the shared Fly2tv sign-on state rather than from
 * the local setters. setToken schedules a background sign-on refresh through a Handler, with a
 * bounded one-minute retry when no usable token is given.
 */
package com.zalmevik.hiphone.webappbase;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.login.LoginUtils;
import com.zalmevik.hiphone.webappbase.util.CrashHandler;
import com.zalmevik.hiphone.webappbase.util.HiLogImpl;
import com.zalmevik.hiphone.webappbase.util.MyActivityLifecycleCallbacks;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.hitv.logging.LogConfigration;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zhy.autolayout.config.AutoLayoutConifg;

public class BaseAppManage {

    private IBaseApi baseApi;
    private static final int MAX_RETRY = 3;
    public static boolean isSafe = false;

    public static Application application;

    public static String userProfilePic = "";

    private String loginName = "";
    private String token = "";
    /**
     * Default 1 is what getLoginStatus reports outside share-app mode until setLoginStatus changes
     * it; share-app mode reports 0 or 2 instead.
     */
    private int loginStatus = 1;
    public HiSDKInfo accountSDKInfo = new HiSDKInfo();
    private String subscriberId = "";
    private String customerId = "";
    private String nickName = "";
    private String phoneNumber = "";
    private boolean isShareApp = false;

    /**
     * In share-app mode an empty id is filled from the Fly2tv sign-on info and cached; if that
     * info is null, the empty string is returned and the lookup repeats on the next call.
     */
    public String getCustomerId() {
        if (isShareApp) {
            if (TextUtils.isEmpty(customerId)) {
                SignonInfo sign = Fly2tvApplication.getmSignonInfo();
                if (sign != null) {
                    customerId = String.valueOf(sign.getCustomerId());
                }
            }
        }
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public boolean isShareApp() {
        return isShareApp;
    }

    public void setShareApp(boolean shareApp) {
        isShareApp = shareApp;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * In share-app mode an empty token is pulled from Fly2tvApplication and cached, so once a
     * token is set locally it takes precedence.
     */
    public String getToken() {
        if (isShareApp) {
            if (TextUtils.isEmpty(token)) {
                token = Fly2tvApplication.getToken();
            }
        }
        return token;
    }

    /**
     * Counts consecutive setToken calls that had no usable token; reset to 0 once a real refresh
     * is scheduled.
     */
    private int retry = 0;
    private static final int MSG_REFRESH_TOKEN = 1;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance, which must have one (normally the main thread); the sign-on request
     * itself runs on a new thread, off that looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_TOKEN) {
                new Thread() {
                    @Override
                    public void run() {
                        LoginUtils.getInstance().getSignOnInfo(0);
                    }
                }.start();
            }
        }
    };

    /**
     * Stores the token and drops any pending refresh so at most one is queued. A valid token is
     * refreshed after its lifetime minus one eleventh, in seconds: for 1100, temp is 100 and the
     * refresh fires after 1000 * 1000 = 1,000,000 ms; the long multiplier keeps the millisecond
     * value from overflowing int.
     */
    public void setToken(String token, int tokenValidateTime) {
        this.token = token;
        mHandler.removeMessages(MSG_REFRESH_TOKEN);
        if (!TextUtils.isEmpty(token) && tokenValidateTime > 0) {
            int temp = tokenValidateTime / 11;
            long time = (tokenValidateTime - temp) * 1000L;
            HiLog.d("SetToken",
                "AndroidUtil,tokenValidateTime:" + tokenValidateTime + " tokenValidateTime / 11:" + temp + "," + networkFlag + "," +
                retry + "," + time);
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TOKEN, time);
            retry = 0;
        } else {
            // An empty token or a non-positive lifetime retries after one minute, at most
            // MAX_RETRY (3) times in a row; after that nothing is scheduled until a valid token
            // resets the counter.
            if (retry < MAX_RETRY) {
                long time = 1 * 60 * 1000L;
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TOKEN, time);
                retry++;

                HiLog.d("SetToken", "MAX_RETRY:" + tokenValidateTime + "," + networkFlag + "," + retry);
            }
        }
    }

    /**
     * Share-app mode asks SignonManager on every call, 0 when logged in and 2 otherwise; other
     * modes return the stored field.
     */
    public int getLoginStatus() {
        int loginStatus = 1;
        if (isShareApp) {
            boolean isLogin = SignonManager.getInstance().isLogin();
            loginStatus = isLogin ? 0 : 2;
        } else {
            loginStatus = this.loginStatus;
        }
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getSubscriberId() {
        if (isShareApp) {
            if (TextUtils.isEmpty(subscriberId)) {
                SignonInfo sign = Fly2tvApplication.getmSignonInfo();
                if (sign != null) {
                    subscriberId = String.valueOf(sign.getSubscriberId());
                }
            }
        }
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Volatile so a write from init or setNetworkFlag is visible to readers on any thread.
     */
    public volatile boolean networkFlag = true;

    public boolean isNetworkFlag() {
        return networkFlag;
    }

    public void setNetworkFlag(boolean networkFlag) {
        this.networkFlag = networkFlag;
    }

    //-------------- INSTANCE -------------------------
    public static BaseAppManage appManage;

    /**
     * Creates the single instance on the first call; the private constructor leaves this as the
     * only way to obtain one.
     */
    public static BaseAppManage getInstance() {
        if (appManage == null) {
            appManage = new BaseAppManage();
        }
        return appManage;
    }

    private BaseAppManage() {
    }

    /**
     * Sets the static application field through this; the crash handler and activity lifecycle
     * callbacks are installed only outside share-app mode.
     */
    public void init(Application application){
        Log.d("hxyyzx","onCreate");
        this.application = application;
        //获取当前网络连接状态
        networkFlag = UtilTools.isNetworkConnected(application);
        isShareApp = UtilTools.isShareApp(application);
        if (!isShareApp) {
            //初始化全局异常
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(application);
            application.registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
        }
        initLogPrint();
        AutoLayoutConifg.getInstance().init(application);
    }

    private void initLogPrint() {
        LogConfigration config = new LogConfigration();
        config.setLoggerName(HiLogImpl.class.getName());
        config.setLogLevel(1);
        HiLog.setLogConfig(config);
    }

    /**
     * Until setiBaseApi supplies one, returns a default created once and kept, which gives 0 for
     * both resource ids and true for isEdu.
     */
    public IBaseApi getiBaseApi() {
        if(baseApi == null){
            baseApi = new IBaseApi() {
                @Override
                public int getAppIcon() {
                    return 0;
                }

                @Override
                public int getAppStartUpBg() {
                    return 0;
                }

                @Override
                public boolean isEdu() {
                    return true;
                }
            };
        }
        return baseApi;
    }

    public void setiBaseApi(IBaseApi iBaseApi) {
        this.baseApi = iBaseApi;
    }

    /**
     * Lets the host app supply its icon and startup background resource ids and the isEdu answer.
     */
    public interface IBaseApi{

        int getAppIcon();

        int getAppStartUpBg();

        boolean isEdu();
    }

}
