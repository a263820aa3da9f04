/*
 * Runs the launch sequence: publishes session and account values into BaseConst and RefreshUtils
 * and starts the push service. It then gates the rest on runtime permissions and a bound mobile
 * number before showing an optional splash image and opening the guide or main screen. Control
 * goes through checkPermission to either the permission request and onRequestPermissionsResult or,
 * when granted, to checkMobilePhone. checkMobilePhone calls init directly, or after phone binding
 * via onActivityResult, or after a later CustomerInfo event on EventBus. init schedules the splash
 * timing from values saved on an earlier launch and fetches fresh system configuration to save for
 * the next one, while a DeveloperShell launch skips the phone check.
 */
package com.zalmevik.hiphone.videochat.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.util.APPUtil;
import com.zalmevik.hiphone.videochat.util.AccountUtil;
import com.zalmevik.hiphone.videochat.util.DeveloperShell;
import com.zalmevik.hiphone.videochat.util.SettingPreference;
import com.zalmevik.hiphone.videochat.util.ToastUtils;
import com.zalmevik.hiphone.videochat.view.CustomDialog;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.tv.videochat.push.PushReciverService;
import com.zalmevik.videochat.base.RefreshUtils;
import com.zalmevik.videochat.base.bean.SystemConfigurationReply;
import com.zalmevik.videochat.base.service.DataRetrieveListener;
import com.zalmevik.videochat.base.service.TeleService;
import com.zalmevik.videochat.base.util.BaseConst;
import com.zalmevik.videochat.base.util.BaseUtils;
import com.zalmevik.videochat.base.util.BusinessLogReport;
import com.zalmevik.videochat.base.util.log.LogUtil;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartUpActivity extends BasePhoneActivity{

    private static final String TAG = "StartUpActivity";
    /**
     * Request codes tell the runtime permission request apart from the return from the app
     * settings page; phone binding uses 200 separately.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;
    private static final int REQUEST_CODE_SETTING = 101;
    private CustomDialog mAlertDialog;
    private ImageView mSplashImg;
    private SettingPreference mSpInstance;
    private SystemConfigurationReply mSystemConfig;
    public static final String FILE_NAME = "start_up_image";
    /** 所需的所有权限信息 */
    private String[] PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };
    private CustomerInfo mCustomerInfo;
    private CustomDialog mSettingDialg;
    /**
     * Set when checkMobilePhone or singonChange finds no customer info; singonChange only acts
     * while it is true, so CustomerInfo events arriving at other times are ignored.
     */
    private boolean mNullCustomerInfo = false;
    /**
     * Posts the delayed splash exit; onDestroy removes its callbacks so startMainActivity cannot
     * run after the activity is gone.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        mSpInstance = SettingPreference.getInstance(this);
        // Registered before the phone check so that singonChange can receive CustomerInfo events
        // posted while customer info is still missing; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mSplashImg = findViewById(R.id.fl_splash_bg);
        initGlide(getApplicationContext());
        BaseConst.deviceType = 1;
        // A new session UUID is made each time this activity is created, and the device model is
        // stored alongside it.
        BaseConst.app_run_session_id = BaseUtils.createUUID();
        BaseConst.device_msg = Build.MODEL;
        mCustomerInfo = SignonManager.getInstance().getCustomInfo();
        // An empty phone or a null customer info leaves the number unset. A non-numeric phone makes
        // parseLong throw; the customer id, subscriber id and token below are then skipped, but
        // startup continues.
        try {
            if(mCustomerInfo != null && StringUtils.isNotEmpty(mCustomerInfo.getMobilePhone())){
                RefreshUtils.getInstance().setNumber(Long.parseLong(mCustomerInfo.getMobilePhone()));
            }
            SignonInfo signonInfo = Fly2tvApplication.getmSignonInfo();
            if(signonInfo != null){
                // intValue keeps only the low 32 bits of each id.
                RefreshUtils.getInstance().setCustomerId(signonInfo.getCustomerId().intValue());
                RefreshUtils.getInstance().setSubscriberId(signonInfo.getSubscriberId().intValue());
                Log.d(TAG,"Fly2tvApplication  getCustomerId " + signonInfo.getCustomerId());
                Log.d(TAG,"Fly2tvApplication  getSubscriberId " + signonInfo.getSubscriberId());
            }
            RefreshUtils.getInstance().setToken(Fly2tvApplication.getToken());
            Log.d(TAG,"Fly2tvApplication  getMobilePhone " + (mCustomerInfo != null ? mCustomerInfo.getMobilePhone() : null));
            // 不在日志中输出令牌内容
            Log.d(TAG,"Fly2tvApplication  getToken " + (TextUtils.isEmpty(Fly2tvApplication.getToken()) ? "empty" : "***"));
            Log.d(TAG,"Fly2tvApplication  isLogin() " + SignonManager.getInstance().isLogin());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // AccountUtil is set up only for a normal launch, not one from DeveloperShell.
        if(!DeveloperShell.isLanchFromShell) AccountUtil.getInstance(this);
        // Push starts with whatever token and customer id RefreshUtils holds, so if the try block
        // failed or signonInfo was null these are values it already held.
        PushReciverService.startPushService(this, RefreshUtils.getInstance().getToken(),RefreshUtils.getInstance().getCustomerId());
        // checkPermission may already open the next screen and call finish before the two lines
        // below run; they still execute.
        checkPermission();
        BusinessLogReport.getInstance(this).videoChatAppStartSuccessApp();
        BaseConst.isMainActivityHasStarted = true;
    }

    private void checkPermission(){
        // When every permission is granted the shell launch goes straight to init; a normal launch
        // first requires a bound phone number.
        if(havePermission(this)){ //做全部权限集合的检查
            Log.v(TAG, "  havePermission:");
            if(DeveloperShell.isLanchFromShell){
                init();
            }else{
                checkMobilePhone();
            }
        }else{
            Log.v(TAG, " not havePermission:");
            showPermissionsRequestDialog();
        }
    }

    private void initGlide(Context context){
        try {
            GlideBuilder builder = new GlideBuilder(context);
            // The memory cache is 20 × 1024 × 1024 = 20,971,520 bytes; a bitmap pool of size 0
            // keeps no bitmaps for reuse.
            builder.setMemoryCache(new LruResourceCache(20 * 1024 * 1024)); //内存空间
            builder.setBitmapPool(new LruBitmapPool(0));// 不缓存
            //设置磁盘存储
            int diskCacheSize = 50 * 1024 * 1024;// 缓存空间的大小
            // The disk cache sits in the app's internal cache directory with 50 × 1024 × 1024 =
            // 52,428,800 bytes.
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context,diskCacheSize));
            builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
            // Setup is applied only while Glide is not yet set up, so a second creation of this
            // activity in the same process keeps the first configuration.
            if(!Glide.isSetup()){
                Glide.setup(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing all callbacks cancels a pending startMainActivity if the activity is destroyed
        // during the splash delay.
        mHandler.removeCallbacksAndMessages(null);
        // Cancels any load still aimed at the splash view and drops its drawable so the image can
        // be released.
        Glide.clear(mSplashImg);
        mSplashImg.setImageDrawable(null);
    }

    /**
     * Handles CustomerInfo events on the main thread, but only while mNullCustomerInfo is set. It
     * rereads customer info from SignonManager instead of using the event argument, then follows
     * the same branches as checkMobilePhone: a phone number goes to init, while an empty one shows
     * the non-cancelable bind dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void singonChange(CustomerInfo customerInfo){
        Log.i(TAG, "singonChange mNullCustomerInfo " + mNullCustomerInfo);
        if(mNullCustomerInfo) {
            // Cleared first so a second event cannot open the dialog or call init twice.
            mNullCustomerInfo = false;
            mCustomerInfo = SignonManager.getInstance().getCustomInfo();
            if(mCustomerInfo != null){
                Log.d(TAG,"checkMobilePhone  getMobilePhone() " + mCustomerInfo.getMobilePhone());
                final Intent intent = new Intent(this, CheckPhoneActivity.class);
                if (StringUtils.isNotEmpty(mCustomerInfo.getMobilePhone())) {
                    init();
                }else{
                    mAlertDialog = new CustomDialog(StartUpActivity.this);
                    mAlertDialog.setMessage(this.getResources().getString(R.string.need_band_phone));
                    mAlertDialog.setCancelable(false);
                    mAlertDialog.setPositiveButton(
                            this.getResources().getString(R.string.goto_band_phone),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    startActivityForResult(intent, 200);
                                }
                            });
                    mAlertDialog.setNegativeButton(this.getResources()
                            .getString(R.string.common_cancel),new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mAlertDialog.dismiss();
                            finish();
                        }
                    });
                    mAlertDialog.show();
                }
            }else{
                // Still no info: the flag is set again and a download is requested, so a following
                // CustomerInfo event gets another chance.
                mNullCustomerInfo = true;
                SignonManager.getInstance().downCustomInfo();
                Log.i(TAG, "mCustomerInfo == null mNullCustomerInfo " + mNullCustomerInfo);
            }
        }
    }

    /**
     * The splash uses values saved by an earlier launch and starts before the configuration
     * request, so a response only affects the next launch, not this one's splash.
     */
    private void init() {
        initStartImg();
        // The last saved update time goes into BaseConst before the request; it is 0 when none has
        // been stored.
        BaseConst.systemParamsUpdateTime = mSpInstance.getLong("config_update_time", 0L);
        Log.v(TAG, " mSystemConfig BaseConst.systemParamsUpdateTime:" + BaseConst.systemParamsUpdateTime);
        TeleService.getInstance(getApplication()).getSystemConfigurationReply(0, new DataRetrieveListener() {
            @Override
            public void dataRetrieved(int requestId, Object obj) {
                mSystemConfig = (SystemConfigurationReply) obj;
                // Only a result code of 0 is considered; other codes, or an update_time of zero or
                // less, leave every cached value unchanged.
                if (mSystemConfig.getResult_code() == 0) {
                    // 获取到update_time才保存配置，否则保留本地缓存(上次修改值)
                    if(mSystemConfig.getUpdate_time() > 0){
                        // Written as one set from a single reply; loading_duration, loading_show
                        // and loading_pic feed initStartImg on the next launch.
                        mSpInstance.putInt("notice_show", mSystemConfig.getNotice_show());
                        mSpInstance.putLong("config_update_time", mSystemConfig.getUpdate_time());
                        mSpInstance.putLong("loading_duration", mSystemConfig.getLoading_duration());
                        mSpInstance.putLong("notice_version", mSystemConfig.getNotice_version());
                        mSpInstance.putInt("loading_show", mSystemConfig.getLoading_show());
                        mSpInstance.putString("loading_pic", mSystemConfig.getLoading_pic());
                        mSpInstance.putString("agreementH5Url", mSystemConfig.getAgreement_url());
                        mSpInstance.putString("privacyH5Url", mSystemConfig.getPolicies_url());
                        mSpInstance.putString("share_url_h5", mSystemConfig.getShare_url());
                        mSpInstance.putString("share_tips", mSystemConfig.getShare_tips());
                        Log.v(TAG, " mSystemConfig get duration:" + mSystemConfig.getLoading_duration() + " ifShow " + mSystemConfig.getLoading_show() + " update_time " + mSystemConfig.getUpdate_time());
                    }else{
                        Log.v(TAG, "mSystemConfig.getUpdate_time() == 0");
                    }
                }

            }

        });

    }

    private void initStartImg() {
        // The defaults describe a first launch: no show flag, zero duration and no picture, which
        // sends the user straight on.
        long duration = mSpInstance.getLong("loading_duration", 0L);
        int ifShow = mSpInstance.getInt("loading_show", 0);
        String picUrl = mSpInstance.getString("loading_pic", "");
        Log.v(TAG, "  duration:" + duration + " ifShow "+ ifShow+" picUrl "+ picUrl);

        // ifShow 0 skips the splash and any other value shows it. With a picture URL the bundled
        // start_page drawable is shown first and also serves as placeholder and error image while
        // the URL loads; without one the view is left as it is.
        if(ifShow == 0){
            Log.v(TAG, "  不展示启动图 ");
            startMainActivity();
        }else{
            if(!TextUtils.isEmpty(picUrl)){
                mSplashImg.setImageDrawable(this.getResources().getDrawable(R.drawable.start_page));
                APPUtil.loadImage(StartUpActivity.this,mSplashImg, picUrl,R.drawable.start_page,R.drawable.start_page);
            }
            // The exit is delayed by duration milliseconds; for example a stored 3000 holds the
            // splash for three seconds, and 0 posts it at once.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startMainActivity();
                }
            }, duration);
        }
    }

    /**
     * Chooses UserGuideActivity while SettingPreference says the guide should be shown, else
     * MainActivity, and finishes so Back does not return to the splash.
     */
    protected void startMainActivity() {
        Log.v(TAG, "  isShowUserGuide:" + SettingPreference.isShowUserGuide());
        Intent intent = new Intent(StartUpActivity.this, SettingPreference.isShowUserGuide() ? UserGuideActivity.class : MainActivity.class);
        StartUpActivity.this.startActivity(intent);
        StartUpActivity.this.finish();
    }

    /**
     * Stops at the first permission not granted; blank entries are skipped and count as granted,
     * so an empty list passes.
     */
    private boolean havePermission( Context context){
        boolean pass = true;
        for (String permission:PERMISSIONS) {
            if(StringUtils.isNotEmpty(permission)){
                int permissionResult = ContextCompat.checkSelfPermission(context, permission);
                if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                    pass = false;
                    break;
                }
            }
        }
        return pass;
    }

    /**
     * 系统请求权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult  requestcode = "+requestCode+", permissions = "+permissions+",grantResults = "+grantResults);
        // Results for other request codes are ignored. Each denied entry is matched to its name by
        // index; an empty grantResults, as when the request is interrupted, leaves no missing
        // permission and takes the granted path.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            ArrayList<String> lackPermissions = new ArrayList<>(PERMISSIONS.length);
            for(int i=0;i<grantResults.length;i++){
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    lackPermissions.add(permissions[i]);
                }
            }
            // Any denial goes to handleCancelPermission; a full grant continues the same way as
            // checkPermission.
            if (lackPermissions.size() > 0) {
                handleCancelPermission(lackPermissions);
            }else{
                if(DeveloperShell.isLanchFromShell){
                    init();
                }else{
                    checkMobilePhone();
                }
            }
        }
    }

    /**
     * 当用户已经拒绝过权限申请，弹框提示引导用户到权限设置界面设置权限
     * @param lackPermissions
     */
    private void handleCancelPermission(ArrayList<String> lackPermissions){
        LogUtil.i(TAG, "handleCancelPermission "+lackPermissions);
        if(lackPermissions==null || lackPermissions.size()==0){
            return;
        }
        // Becomes true if any missing permission may no longer be requested, which is the case
        // after the user chose not to be asked again.
        boolean shouldGotoSetting = false;
        for(int i=0;i<lackPermissions.size();i++) {
            //已经选择了拒绝并且不再提醒
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, lackPermissions.get(i))) {
                shouldGotoSetting = true;
            }
        }
        // If every missing permission can still be requested, the system dialog is shown again for
        // just those, and its result comes back to onRequestPermissionsResult.
        if(!shouldGotoSetting){
            //没有选择不再提醒
            String[]  lackPermissionArray = new String[lackPermissions.size()];
            lackPermissionArray = lackPermissions.toArray(lackPermissionArray);
            ActivityCompat.requestPermissions(this, lackPermissionArray, REQUEST_CODE_PERMISSION);
            return;
        }
        // The tips are added in the same order as PERMISSIONS, because the loop below maps a
        // permission to its tip by index. For instance, missing CAMERA and RECORD_AUDIO produce
        // the camera and recording tips joined by a comma, with the trailing comma removed
        // afterwards.
        ArrayList<String> permissionTipList = new ArrayList<>();
        permissionTipList.add(getString(R.string.permission_store));
        permissionTipList.add(getString(R.string.permission_camera));
        permissionTipList.add(getString(R.string.permission_recoard));
        permissionTipList.add(getString(R.string.permission_read_phone_state));
        final StringBuilder stringBuilder = new StringBuilder();
        for(String lackPermission:lackPermissions){
            for(int i=0;i<PERMISSIONS.length;i++){
                if(PERMISSIONS[i].equals(lackPermission)){
                    stringBuilder.append(permissionTipList.get(i)).append(",");
                }
            }
        }
        if(stringBuilder.length()>0){
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }
        // The dialog is created once and reused; its message and buttons are reset on each call.
        if(mSettingDialg == null){
            mSettingDialg = new CustomDialog(StartUpActivity.this);
        }
        final String tip = getString(R.string.permission_tip,stringBuilder.toString());
        mSettingDialg.setMessage(tip);
        mSettingDialg.setCancelable(false);
        mSettingDialg.setPositiveButton(getString(R.string.common_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            // Opens this app's details page in system settings; the return arrives
                            // in onActivityResult under REQUEST_CODE_SETTING, which checks
                            // permissions again.
                            startActivityForResult(intent, REQUEST_CODE_SETTING);
                        }catch(Exception e){
                            // If the settings page cannot be opened, the tip is shown as a toast
                            // and the activity closes.
                            Log.e(TAG,"goto setting ", e);
                            ToastUtils.getInstance(StartUpActivity.this).showToastPhone(tip);
                            mSettingDialg.dismiss();
                            finish();
                        }
                    }
                });
        mSettingDialg.setNegativeButton(getString(R.string.common_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refusing leaves the permissions missing, so the activity closes after a
                        // toast.
                        ToastUtils.getInstance(StartUpActivity.this).showToastPhone(getString(R.string.permission_lack_tip));
                        mSettingDialg.dismiss();
                        finish();
                    }
                });
        mSettingDialg.show();
    }


    /**
     * 权限被拒绝时：需要说明则重新请求权限，否则清除应用数据。
     */
    @SuppressLint("NewApi")
    private void permissionDeniedResult(int requestCode) {
        if(shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) &&
                shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) &&
                shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)
                ){
            showPermissionsRequestDialog();
        }else{
            try{
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                am.clearApplicationUserData();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 展示请求权限对话框 包含拒绝 和 允许
     */
    private void showPermissionsRequestDialog(){
        //当权限不够时，发起请求
        ArrayList<String> lackPermissions = new ArrayList<>();
        // Only permissions not yet granted are requested; if all are granted nothing is requested
        // and no result callback follows.
        for(int i=0;i<PERMISSIONS.length;i++){
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                lackPermissions.add(PERMISSIONS[i]);
            }
        }
        if(lackPermissions.size()>0){
            String[]  lackPermissionArray = new String[lackPermissions.size()];
            lackPermissionArray = lackPermissions.toArray(lackPermissionArray);
            ActivityCompat.requestPermissions(this, lackPermissionArray, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Reads the current customer info. With a phone number init runs at once; with an empty one a
     * non-cancelable dialog offers to bind a phone in CheckPhoneActivity under request code 200 or
     * to quit; with no info the flag is set so that singonChange retries when a CustomerInfo event
     * arrives.
     */
    private void checkMobilePhone(){
        mCustomerInfo = SignonManager.getInstance().getCustomInfo();
        if(mCustomerInfo != null){
            Log.d(TAG,"checkMobilePhone  mCustomerInfo.getMobilePhone() " + mCustomerInfo.getMobilePhone());
            final Intent intent = new Intent(this, CheckPhoneActivity.class);
            if (StringUtils.isNotEmpty(mCustomerInfo.getMobilePhone())) {
                init();
            }else{
                mAlertDialog = new CustomDialog(StartUpActivity.this);
                mAlertDialog.setMessage(this.getResources().getString(R.string.need_band_phone));
                mAlertDialog.setCancelable(false);
                mAlertDialog.setPositiveButton(
                        this.getResources().getString(R.string.goto_band_phone),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startActivityForResult(intent, 200);
                            }
                        });
                mAlertDialog.setNegativeButton(this.getResources()
                        .getString(R.string.common_cancel),new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mAlertDialog.dismiss();
                        finish();
                    }
                });
                mAlertDialog.show();
            }
        }else{
            mNullCustomerInfo = true;
            Log.d(TAG," mCustomerInfo == null ");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult requestCode = "+requestCode+",resultCode = "+resultCode);
        // Phone binding returns a boolean extra named successful; only true closes the bind dialog
        // and continues to init. A false value or missing data leaves the dialog up so the user
        // can try again or cancel.
        if (requestCode == 200){
            if(data != null){
                boolean successful = data.getBooleanExtra("successful", false);
                if (successful) {
                    mAlertDialog.dismiss();
                    init();
                    Log.d(TAG,"绑定手机号成功");
                }else{
                    Log.d(TAG,"绑定手机号失败");
                }
            }else{
                Log.d(TAG,"data==null");
            }
        }
        else if (requestCode == REQUEST_CODE_SETTING) {
            Log.i(TAG, "REQUEST_CODE_SETTING");
            // Back from the settings page: any open permission dialog is closed and the whole
            // permission check runs again, leading back to the request or the dialog if something
            // is still missing.
            if(mSettingDialg !=null && mSettingDialg.isShowing()){
                mSettingDialg.dismiss();
            }
            checkPermission();
        }
    }
}
