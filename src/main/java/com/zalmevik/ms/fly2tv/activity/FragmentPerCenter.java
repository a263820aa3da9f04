/*
 * Runs the personal-center tab: it shows login state and the user's profile, device connection
 * status, cache size, an update badge and four setting checkboxes, and its rows open other
 * screens. onCreateView inflates the layout, builds two handlers, binds the views and registers an
 * account callback. Becoming visible or resuming calls isLogin, which posts ANONYMOUS or
 * CERTIFICATION to mHandler, and CERTIFICATION fills the profile through getCustomerInfo. The
 * static mConnStatusHandler lets outside code push connection changes and the desktop-toast state;
 * onDestroyView clears it. The desktop-toast checkbox works through a touch listener,
 * mTouchHandleFlag and onActivityResult, which together gate the overlay-permission screen.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.Update.UpdateApkInfo;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.ms.fly2tv.ui.CleanCacheActivity;
import com.zalmevik.ms.fly2tv.ui.device.DeviceScanActivity;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.DataCleanManager;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.fly2tv.widget.ToastManager;

import java.util.HashMap;

/**
 * 个人中心
 * 
 */
public class FragmentPerCenter extends Fragment implements View.OnClickListener {

    private static final String TAG = FragmentPerCenter.class.getSimpleName();

    /**
     * 个人中心布局
     */
    private View appView = null;
    /**
     * 用户昵称显示
     */
    private TextView mTvUserNickName;
    /**
     * 缓存大小
     */
    private TextView mText_cleanSize;
    /**
     * Cache size text shown on the clean row, refreshed by onResume from DataCleanManager. Until
     * onResume fills it, tapping the clean row reports no cache.
     */
    private String mTotalSize = "0K";
    /**
     * 用户
     */
    private RelativeLayout mLayout_user;
    /**
     * 收藏
     */
    private RelativeLayout mLayout_collection;
    /**
     * 历史记录
     */
    private RelativeLayout mLayout_history;
    /**
     * 消息
     */
    private RelativeLayout mLayout_message;
    /**
     * 清除缓存
     */
    private RelativeLayout mLayout_clean;
    /**
     * 帮助
     */
    private RelativeLayout mLayout_help;
    /**
     * 分享
     */
    private RelativeLayout mLayout_share;
    /**
     * 更新
     */
    private RelativeLayout mLayout_update;

    /**
     * Row that opens ActivityRemoteHelp from onClick.
     */
    private RelativeLayout mLayout_remoteHelp;

    /**
     * 登录
     */
    private Button mBtnLogin;

    /**
     * Each checkbox is given its saved state in initView before its listener is attached, so that
     * first setChecked call writes nothing back.
     */
    private CheckBox mCheck_cap_message;
    private CheckBox mCheck_message;
    private CheckBox mCheck_toast;
    /**
     * Read from PersistenceHelper at setup, but changes are written through
     * Fly2tvApplication.setmVibrateFlag.
     */
    private CheckBox mCheck_vibrate;

    /**
     * Shows either the not-logged-in text or, while profile info is unavailable, the loading text.
     */
    private TextView mTVNotLogin;

    private RelativeLayout mLayout_connection;
    /**
     * Text set by refreshConnectionStatus to connected or not connected, based on
     * Fly2tvApplication.getCurrentDevice.
     */
    private TextView mConnectionStatus;

    /**
     * 是否开启通知消息
     */
    private boolean mIsNotifyAccess = false;
    /**
     * 是否开启震动通知
     */
    private boolean mIsVibrate = false;

    /**
     * Visible only after getCustomerInfo has loaded a profile; ANONYMOUS hides it.
     */
    private ImageButton mImBtnCheckUserInfo;
    private ImageView mImageView_User;

    /**
     * Badge and version label, shown only when UpdateApkInfo reports a newer build at view
     * creation.
     */
    private ImageView mUpdateImg;
    private TextView mUpdateVersion;

    /**
     * Message codes handled by mHandler: ANONYMOUS and CERTIFICATION come from isLogin,
     * REFRESH_CUSTOMINFO from the account callback.
     */
    private final int ANONYMOUS = 103;
    private final int CERTIFICATION = 104;
    private final int REFRESH_CUSTOMINFO = 105;

    /**
     * Set in onCreateView and cleared in onDestroyView, so code that runs outside that span sees
     * null; getCustomerInfo checks it before loading the picture.
     */
    private static Context mContext;

    /**
     * Public codes for mConnStatusHandler; both only re-read the current device and update the
     * status text.
     */
    public static final int ON_DEVICE_CONNECTED = 106;
    public static final int ON_DEVICE_DISCONNECT = 107;

    /**
     * Private codes that changeToastState posts so the checkbox changes on the handler's thread.
     */
    private static final int TOAST_TRUE = 108;
    private static final int TOAST_FALSE = 109;

    /**
     * Mirrors the toast checkbox; the touch listener reads it to decide whether turning the toast
     * on needs a permission check first.
     */
    private boolean mIsToastONDesktop = false;

    /**
     * Passed as the "url" extra to TempActivity by the collection and history rows.
     */
    private String urlCollect = "http://portal.example/vodapptv/new_collect.html";
    private String urlHistory = "http://portal.example/vodapptv/new_history.html";

    /**
     * Created in initHandler with the no-argument Handler constructor, so it is bound to the
     * looper of the thread running onCreateView.
     */
    private Handler mHandler;

    /**
     * mTouchHandleFlag 为false 没有处理手动动作 true已经处理完成 这样来防止点击确认框不会出现 setOnCheckedChangeListener不生效
     */
    private boolean mTouchHandleFlag = true;

    /**
     * Static so other classes can post to it without a fragment reference. It is null before
     * onCreateView and after onDestroyView, which is why changeToastState checks it.
     */
    public static Handler mConnStatusHandler;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public FragmentPerCenter() {

    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle bundle) {
        Log.v(TAG, "onCreateView");
        appView = inflator.inflate(R.layout.fragment_percenter, container, false);
        // mContext and both handlers must exist before the callback is registered, because the
        // callback posts to mHandler.
        mContext = getActivity();
        initHandler();
        initView();
        // Paired with removeCallback in onDestroyView.
        SignonManager.getInstance().addCallBack(mAccountCallBack);
        return appView;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            // The anonymous state routes login through the button, because ANONYMOUS makes the
            // user row non-clickable; CERTIFICATION makes the row clickable again.
            case R.id.layout_user:
            case R.id.btn_login:
                SignonManager.getInstance().startLogin(getActivity());
                break;
            case R.id.layout_per_connection:
                // Writes a usage report built on the shared public fields before opening device
                // scanning.
                HashMap<String, String> data = LogReportManager.getInstance().getPublic();
                data.put(LogReportManager.srceventcode, "215000");
                data.put(LogReportManager.EventCode, "202004");
                data.put(LogReportManager.EventPos, "004");
                data.put(LogReportManager.EventType, "202");
                LogReportManager.getInstance().writeLogReport(data);
                startActivity(new Intent(mContext, DeviceScanActivity.class));

                break;
            case R.id.layout_per_collection:
                // Collection and history open the same TempActivity and differ only in the url
                // extra.
                Intent intentRestore = new Intent();
                Bundle bundleCollect = new Bundle();
                bundleCollect.putString("url", urlCollect);
                intentRestore.putExtras(bundleCollect);
                intentRestore.setClass(mContext, TempActivity.class);
                intentRestore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intentRestore);
                break;
            case R.id.layout_per_history:
                Intent intentHistory = new Intent();
                Bundle bundleHistory = new Bundle();
                bundleHistory.putString("url", urlHistory);
                intentHistory.putExtras(bundleHistory);
                intentHistory.setClass(mContext, TempActivity.class);
                intentHistory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentHistory);
                break;
            case R.id.layout_btn_clean:

                // The parse assumes the size text ends in a two-character unit and drops it, e.g.
                // "12.5MB" gives 12.5; any other shape counts as no cache.
                double cacheSize = 0;
                try {
                    cacheSize = Double.valueOf(mTotalSize.substring(0, mTotalSize.length() - 2))
                            .doubleValue();
                } catch (NumberFormatException e) {
                    Log.e(TAG, "cache size not parsed: " + mTotalSize);
                }
                // A size that failed to parse also arrives here as zero, so it shows the no-cache
                // toast instead of opening the cleaner.
                if (cacheSize == 0) {
                    ToastUtil.showToast(mContext, R.string.no_cache);
                } else {
                    CleanCacheActivity.launch(mContext);
                }

                break;
            case R.id.layout_btn_share:
                // Opens the share screen with all four arguments null.
                ActivityShare.openShareActivity(mContext, null, null, null, null);
                break;
            case R.id.layout_btn_update:
                startActivity(new Intent(mContext, ActivityUpdate.class));
                break;
            case R.id.layout_btn_help:
                startActivity(new Intent(mContext, HelpWebActivity.class));
                break;
            case R.id.layout_btn_remote:
                startActivity(new Intent(mContext, ActivityRemoteHelp.class));
                break;
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Runs after inflation in onCreateView; every lookup needs appView to exist.
        mLayout_collection = (RelativeLayout) appView.findViewById(R.id.layout_per_collection);
        mLayout_history = (RelativeLayout) appView.findViewById(R.id.layout_per_history);
        mLayout_user = (RelativeLayout) appView.findViewById(R.id.layout_user);
        mLayout_message = (RelativeLayout) appView.findViewById(R.id.layout_setting_message);
        mLayout_clean = (RelativeLayout) appView.findViewById(R.id.layout_btn_clean);
        mLayout_help = (RelativeLayout) appView.findViewById(R.id.layout_btn_help);
        mLayout_share = (RelativeLayout) appView.findViewById(R.id.layout_btn_share);
        mLayout_update = (RelativeLayout) appView.findViewById(R.id.layout_btn_update);
        mLayout_remoteHelp = (RelativeLayout) appView.findViewById(R.id.layout_btn_remote);
        mLayout_connection = (RelativeLayout) appView.findViewById(R.id.layout_per_connection);

        mLayout_collection.setOnClickListener(this);
        mLayout_history.setOnClickListener(this);
        mLayout_user.setOnClickListener(this);
        mLayout_message.setOnClickListener(this);
        mLayout_clean.setOnClickListener(this);
        mLayout_help.setOnClickListener(this);
        mLayout_share.setOnClickListener(this);
        mLayout_update.setOnClickListener(this);
        mLayout_remoteHelp.setOnClickListener(this);
        mLayout_connection.setOnClickListener(this);

        mTvUserNickName = (TextView) appView.findViewById(R.id.tv_user_nickname);
        mTVNotLogin = (TextView) appView.findViewById(R.id.tv_not_login);
        mBtnLogin = (Button) appView.findViewById(R.id.btn_login);

        mText_cleanSize = (TextView) appView.findViewById(R.id.setting_cleansize);
        mImBtnCheckUserInfo = (ImageButton) appView.findViewById(R.id.btn_check_userinfo);
        mImageView_User = (ImageView) appView.findViewById(R.id.iv_user_profile);
        mUpdateImg = (ImageView) appView.findViewById(R.id.img_updatenew);
        mUpdateVersion = (TextView) appView.findViewById(R.id.text_updatversion);
        mConnectionStatus = (TextView) appView.findViewById(R.id.text_connection_status);

        // Checked once, when the view is created; a later change in update state is not picked up
        // until the view is rebuilt.
        if (UpdateApkInfo.isApkNeedUpdate()) {
            mUpdateImg.setVisibility(View.VISIBLE);
            mUpdateVersion.setText(getResources().getString(R.string.version_prefix)
                    + UpdateApkInfo.getApkUpdateVersion());
        }

        mCheck_cap_message = (CheckBox) appView.findViewById(R.id.check_capscreen_message);
        if (Fly2tvApplication.getCapScreenMessageFlag()) {
            mCheck_cap_message.setChecked(true);
        } else {
            mCheck_cap_message.setChecked(false);
        }
        // Stores the cap-screen message flag on the application object, not through
        // PersistenceHelper.
        mCheck_cap_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Fly2tvApplication.setCapScreenMessageFlag(true);
                } else {
                    Fly2tvApplication.setCapScreenMessageFlag(false);
                }
            }
        });

        mCheck_message = (CheckBox) appView.findViewById(R.id.check_message_percenter);

        mIsNotifyAccess = PersistenceHelper.getNotifyFlag();
        Log.v(TAG, "mIsNotifyAccess=" + mIsNotifyAccess);
        if (mIsNotifyAccess) {
            mCheck_message.setChecked(true);
        } else {
            mCheck_message.setChecked(false);
        }
        // Saves the flag and, when the main activity's handler exists, tells it to start or stop
        // messages; with no handler, only the saved flag changes.
        mCheck_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.v(TAG, "mCheck_message onCheckedChanged:" + isChecked);
                if (isChecked) {
                    PersistenceHelper.setNotifyFlag(true);
                    if (Fly2TVActivity.shareUiHandler != null) {
                        Fly2TVActivity.shareUiHandler.sendEmptyMessage(Config.STARTMESSAGE);
                    }
                } else {
                    PersistenceHelper.setNotifyFlag(false);
                    if (Fly2TVActivity.shareUiHandler != null) {
                        Fly2TVActivity.shareUiHandler.sendEmptyMessage(Config.STOPMESSAGE);
                    }
                }
            }
        });

        mCheck_vibrate = (CheckBox) appView.findViewById(R.id.check_vibrate);

        mIsVibrate = PersistenceHelper.getVibrareFlag();
        Log.v(TAG, "mIsVibrate=" + mIsVibrate);

        if (mIsVibrate) {
            mCheck_vibrate.setChecked(true);
        } else {
            mCheck_vibrate.setChecked(false);
        }
        // Only updates the application-level flag; mIsVibrate is not updated after setup.
        mCheck_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.v(TAG, "mCheck_vibrate onCheckedChanged:" + isChecked);
                if (isChecked) {
                    Fly2tvApplication.setmVibrateFlag(true);
                } else {
                    Fly2tvApplication.setmVibrateFlag(false);
                }
            }
        });

        mCheck_toast = (CheckBox) appView.findViewById(R.id.check_toast);

        // Desktop-toast state saved from earlier runs; it also seeds mIsToastONDesktop for the
        // touch listener.
        mIsToastONDesktop = PersistenceHelper.getToastFlag();
        Log.d(TAG, "mIsToastONDesktop == " + mIsToastONDesktop);
        if (mIsToastONDesktop) {
            mCheck_toast.setChecked(true);
        } else {
            mCheck_toast.setChecked(false);
        }

        /*
         * 判断系统版本为6.0以上时 先判断是否有权限 没权限则开启权限设置，有权限则直接开启Toast 通过您是否同意权限 true表示同意 false表示不同意
         */

        mCheck_toast.setOnTouchListener(new View.OnTouchListener() {

            // With the flag set, turning the toast off, or on with overlay permission, clears the
            // flag and lets the touch reach the checkbox. Without permission it opens
            // ActivityToastSetting with request 0x7 and consumes the touch, so the box stays
            // unchecked. While the flag is clear, touches pass with no check until
            // onCheckedChanged, onActivityResult, TOAST_FALSE, onResume or setUserVisibleHint sets
            // it again.
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "onTouch");
                boolean eventCosume = false;
                if (mTouchHandleFlag) {
                    if (mIsToastONDesktop) {
                        Log.d(TAG, "onTouch  mIsToastONDesktop == " + mIsToastONDesktop);
                        mTouchHandleFlag = false;
                    } else {
                        Log.d(TAG, "onTouch  mIsToastONDesktop == " + mIsToastONDesktop);
                        boolean permission = checkPermission();
                        if (permission) {
                            Log.d(TAG, "HAVE TWO PERMISSION ");
                            mTouchHandleFlag = false;
                        } else {
                            mTouchHandleFlag = false;
                            Log.d(TAG, "NOT HAVE TWO PERMISSION ");
                            Intent intent = new Intent(mContext, ActivityToastSetting.class);
                            intent.putExtra("show_reminder", false);
                            // Started from the fragment so the result comes back to this
                            // fragment's onActivityResult. Example: the user grants permission,
                            // the screen returns 0x09 with permission_result true, and
                            // setChecked(true) switches the toast to external.
                            FragmentPerCenter.this.startActivityForResult(intent, 0x7);
                            eventCosume = true;
                        }
                    }
                }

                return eventCosume;
            }
        });
        // 切换toast选择的状态 true为true false为false
        mCheck_toast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.v(TAG, "mCheck_toast onCheckedChanged:" + isChecked);

                // Re-arms the touch check so the next tap is evaluated again.
                mTouchHandleFlag = true;
                if (isChecked) {
                    mIsToastONDesktop = true;
                    // Switches the toast mode through ToastManager; mIsToastONDesktop is updated
                    // first, so the touch listener sees the new state.
                    ToastManager.InternalChangeToExternal(mContext);
                } else {
                    mIsToastONDesktop = false;
                    ToastManager.ExternalChangeToInternal(mContext);
                }
            }
        });

    }

    /**
     * 对开启权限设置界面的返回值做处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode == " + requestCode + "resultCode == " + resultCode + "DATA == "
                + data);

        // Only the toast-setting request with result 0x09 is handled. It reads extras from data,
        // so that result must carry them.
        if (requestCode == 0x07 && resultCode == 0x09) {
            Boolean flag = data.getExtras().getBoolean("permission_result");
            // false CheckBox没有设为true 点击则保持原样 true CheckBox设为true
            if (flag) {
                mCheck_toast.setChecked(true);
                mTouchHandleFlag = true;
            } else {
                // Resets the flag here because setChecked(false) on a box that is already
                // unchecked fires no change listener.
                mCheck_toast.setChecked(false);
                mTouchHandleFlag = true;
            }
        }

    }

    /**
     * 改变toask选中的状态
     * 
     * @param flag
     *            true 选中 false 没选
     */
    public static void changeToastState(boolean flag) {
        // No-op when the view does not exist; otherwise the checkbox change runs on the handler's
        // thread rather than the caller's.
        if (mConnStatusHandler != null) {
            if (flag) {
                mConnStatusHandler.sendEmptyMessage(TOAST_TRUE);
            } else {
                mConnStatusHandler.sendEmptyMessage(TOAST_FALSE);
            }
        }
    }

    /**
     * 检测权限
     * 
     * @return 是否权限齐全
     */
    private boolean checkPermission() {
        // Below API 23 (M) this returns true with no check; from M on, it requires the overlay
        // permission from Settings.canDrawOverlays.
        boolean flag = false;

        flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(TAG, "SDK_INT >= 23");
            if (!Settings.canDrawOverlays(mContext)) {
                Log.d(TAG, "can NOT DrawOverlays ");
                flag = false;
            }
        }

        return flag;
    }

    /**
     * Only posts a message, so the view updates run later on mHandler's thread; if mHandler is
     * null, nothing happens.
     */
    private void isLogin() {
        if (SignonManager.getInstance().isLogin()) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(CERTIFICATION);
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(ANONYMOUS);
            }
        }
    }

    private void initHandler() {
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // Anonymous display: hides the nickname and info button, shows the
                    // not-logged-in text and login button, resets the picture and makes the user
                    // row non-clickable.
                    case ANONYMOUS:

                        Log.d(TAG, "ANONYMOUS");
                        mTvUserNickName.setVisibility(View.GONE);

                        mTVNotLogin.setText(R.string.not_login);
                        mTVNotLogin.setVisibility(View.VISIBLE);

                        mBtnLogin.setVisibility(View.VISIBLE);
                        mBtnLogin.setOnClickListener(FragmentPerCenter.this);
                        mImBtnCheckUserInfo.setVisibility(View.GONE);
                        mImageView_User.setImageResource(R.drawable.profile_anonymous);

                        mLayout_user.setClickable(false);
                        break;
                    // Shows only the login-related changes here; getCustomerInfo fills in the
                    // nickname, picture and info button.
                    case CERTIFICATION:

                        Log.d(TAG, "CERTIFICATION");

                        mTVNotLogin.setVisibility(View.GONE);

                        mLayout_user.setClickable(true);
                        mBtnLogin.setVisibility(View.GONE);

                        getCustomerInfo();

                        break;
                    case REFRESH_CUSTOMINFO:
                        Log.d(TAG, "REFRESH_CUSTOMINFO");
                        getCustomerInfo();
                        break;

                }
            }
        };

        mConnStatusHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case ON_DEVICE_CONNECTED:
                        refreshConnectionStatus();
                        break;
                    case ON_DEVICE_DISCONNECT:
                        refreshConnectionStatus();
                        break;
                    case TOAST_TRUE:// 显示Toast选中的状态
                        // setChecked(true) on an unchecked box fires onCheckedChanged, which
                        // resets mTouchHandleFlag, so no reset is needed in this case.
                        mCheck_toast.setChecked(true);
                        break;
                    case TOAST_FALSE:// 显示Toast没有选中的状态
                        Log.d(TAG, "TOAST_FALSE");
                        mCheck_toast.setChecked(false);
                        // An already unchecked box fires no listener, so the flag is reset
                        // directly to re-arm the touch check.
                        mTouchHandleFlag = true;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Renders the stored profile. With an 11-character mobile number equal to the nickname, the
     * nickname shows the not-set string instead of the number.
     */
    private void getCustomerInfo() {
        CustomerInfo customInfo = SignonManager.getInstance().getCustomInfo();
        String userName;
        if (customInfo != null) {
            mTVNotLogin.setVisibility(View.GONE);
            String nickName = customInfo.getNickName();
            String mobilePhone = customInfo.getMobilePhone();
            if (!TextUtils.isEmpty(mobilePhone) && mobilePhone.length() == 11) {
                if (!TextUtils.isEmpty(nickName) && nickName.equals(mobilePhone)) {
                    nickName = getResources().getString(R.string.not_set);
                }
                userName = mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7);
            }
            mTvUserNickName.setText(nickName);
            mTvUserNickName.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.GONE);
            mImBtnCheckUserInfo.setVisibility(View.VISIBLE);
            if (mContext != null) {
                Glide.with(mContext).load(customInfo.getPicUrl()).placeholder(R.drawable.profile_anonymous)
                        .error(R.drawable.profile_anonymous).into(mImageView_User);
            }
        } else {
            Log.e(TAG, "customInfo is null");
            mTVNotLogin.setVisibility(View.VISIBLE);
            mTVNotLogin.setText(R.string.loading_video);
        }
        // Setting a click listener also makes the row clickable again, even after ANONYMOUS had
        // turned that off.
        mLayout_user.setOnClickListener(this);
    }

    /**
     * changeSingon re-checks login state; changeCustomInfo posts a profile redraw. Both go through
     * mHandler, not direct view updates.
     */
    private SignonManager.AccountCallBack mAccountCallBack = new SignonManager.AccountCallBack() {

        @Override
        public void changeSingon() {
            isLogin();
        }

        @Override
        public void changeCustomInfo() {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(REFRESH_CUSTOMINFO);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // Unregisters the account callback first; then it drops pending connection and toast
        // messages so none run against the destroyed views.
        SignonManager.getInstance().removeCallback(mAccountCallBack);
        if (mConnStatusHandler != null) {
            mConnStatusHandler.removeCallbacksAndMessages(null);
            mConnStatusHandler = null;
        }
        mContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Re-arms the toast touch check, since a tap may have cleared the flag without a result.
        mTouchHandleFlag = true;
        refreshConnectionStatus();
        // Refreshes the profile only when this page is marked visible, so a hidden page does not
        // request account data.
        if (isUserVisiable) {
            Log.d(TAG, "isUserVisiable == " + isUserVisiable);
            refreshCustomShow();
        }
        try {
            // If reading the cache size throws, the old text and mTotalSize are kept.
            mTotalSize = DataCleanManager.getTotalCacheSize(mContext);
            mText_cleanSize.setText(mTotalSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshConnectionStatus() {
        if (mConnectionStatus != null) {
            if (Fly2tvApplication.getCurrentDevice() != null) {
                mConnectionStatus.setText(R.string.per_connection_connected);
            } else {
                mConnectionStatus.setText(R.string.per_connection_not_connected);
            }
        }
    }

    /**
     * Last value from setUserVisibleHint; onResume reads it.
     */
    private boolean isUserVisiable = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint" + isVisibleToUser);
        isUserVisiable = isVisibleToUser;

        if (isVisibleToUser) {
            mTouchHandleFlag = true;
            // Writes a page-view report each time the page becomes visible, then refreshes the
            // profile.
            HashMap<String, String> data = LogReportManager.getInstance().getPublic();
            data.put(LogReportManager.srceventcode, "200000");
            data.put(LogReportManager.EventCode, "215000");
            data.put(LogReportManager.EventPos, "000");
            data.put(LogReportManager.EventType, "215");
            LogReportManager.getInstance().writeLogReport(data);
            refreshCustomShow();
        }
    }

    /**
     * Shows the current login state immediately and, when logged in, asks SignonManager to
     * download fresh customer info for getCustomerInfo to read.
     */
    private void refreshCustomShow() {
        isLogin();
        if (SignonManager.getInstance().isLogin()) {
            SignonManager.getInstance().downCustomInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
}
