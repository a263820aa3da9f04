/*
 * Runs the app's main screen. It hosts a four-tab bar kept in step with a swipeable pager of
 * fragments, starts device and message services, registers device callbacks and an image-store
 * observer, and forwards launch intents to other screens. Two static handlers, mPopHandler for
 * network, device and toast events and shareUiHandler for update and message-service events, are
 * how other classes and background threads reach this screen; both exist only after initHandler
 * runs in onCreate. The update path runs from the checkAppUpdate thread, which fills mHashMap and
 * UpdateApkInfo and posts APP_UPDATE, to the dialog, to DownLoadFileAsync, and then to installApk,
 * which opens the installer only for an archive with this package name and signer set. Static
 * fields hold references from the most recently created instance.
 */
package com.zalmevik.ms.fly2tv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.zalmevik.hiphone.webappbase.activity.FragmentVodWebApp;
import com.zalmevik.ms.Utils.ParseXmlService;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.DetailPages.ActivityDetailPage;
import com.zalmevik.ms.fly2tv.Device.DeviceService;
import com.zalmevik.ms.fly2tv.Device.callback.InputCallback;
import com.zalmevik.ms.fly2tv.Device.callback.ScreenShotCallback;
import com.zalmevik.ms.fly2tv.Device.screenShot.ScreenShotToastActivity;
import com.zalmevik.ms.fly2tv.Update.FileUtils;
import com.zalmevik.ms.fly2tv.Update.UpdateApkInfo;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.ms.fly2tv.activity.ActivityAPP;
import com.zalmevik.ms.fly2tv.activity.ActivityRemote;
import com.zalmevik.ms.fly2tv.activity.ActivityTVScreenShot;
import com.zalmevik.ms.fly2tv.activity.ActivityToastSetting;
import com.zalmevik.ms.fly2tv.activity.FragmentAppTemp;
import com.zalmevik.ms.fly2tv.activity.FragmentPerCenter;
import com.zalmevik.ms.fly2tv.activity.FragmentTool;
import com.zalmevik.ms.fly2tv.activity.FragmentVideo;
import com.zalmevik.ms.fly2tv.activity.TempActivity;
import com.zalmevik.ms.fly2tv.activity.VideoActivity;
import com.zalmevik.ms.fly2tv.dlna.CallbackDlna;
import com.zalmevik.ms.fly2tv.image.ImageActivity;
import com.zalmevik.ms.fly2tv.image.MediaObserver;
import com.zalmevik.ms.fly2tv.live.DChannel;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.message.MessagePullService;
import com.zalmevik.ms.fly2tv.utils.AudioPlayer;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.ActivityDialog;
import com.zalmevik.ms.fly2tv.widget.ApplicationDialog;
import com.zalmevik.ms.fly2tv.widget.CircleProgressBar;
import com.zalmevik.ms.fly2tv.widget.CustomDialog;
import com.zalmevik.ms.fly2tv.widget.DownloadDialog;
import com.zalmevik.ms.fly2tv.widget.FragmentViewPagerAdapter;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.fly2tv.widget.ToastManager;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class Fly2TVActivity extends FragmentActivity {

    /**
     * Dialog id passed to showDialog and dismissDialog by the download task and matched in
     * onCreateDialog to build the progress dialog.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    private FragmentTabHost mTabHost = null;
    /**
     * The current tab's id and indicator view; the selected indicator is kept disabled and all
     * others enabled, so the layout can style the selected tab from its enabled state.
     */
    private String mCurrentTabId = null;
    private View mCurrentView = null;
    public MyViewPager mViewPager = null;
    private List<Fragment> mFragmentList = null;

    private CallbackDlna callback = new CallbackDlna();

    /**
     * Pager index of the video page, which is the first entry added to mFragmentList.
     */
    private final int VIDEO_FRAGMENT = 0;
    private static final String TAG = Fly2TVActivity.class.getSimpleName();
    /**
     * Static copy of the latest instance, assigned first thing in onCreate; handler code, the
     * download task and the permission checks use it for toasts, services and overlay checks.
     */
    private static Context mContext = null;

    private boolean mIsNotifyAccess = false;

    /**
     * Last rename result received through TOAST_CHANGENAME; only the exact strings SUCCESS and
     * FAILED produce a toast.
     */
    private static String mChangeNameResult = "FAILED";
    public static Handler mPopHandler = null;

    /**
     * Key/value pairs parsed from the update XML; the keys read are versioncode, url, updateLog,
     * versionname and size.
     */
    private static HashMap<String, String> mHashMap = new HashMap<String, String>();

    private Intent mIntent;

    /**
     * Progress ring inside the download dialog, assigned in onCreateDialog and written by
     * onProgressUpdate, so the dialog must exist before the first progress value arrives.
     */
    private static CircleProgressBar circleBar;
    public static Handler shareUiHandler;
    private CustomDialog mDialog;
    private static DownloadDialog downloadDialog;
    /**
     * Address of the update descriptor fetched by checkAppUpdate.
     */
    private static String update_url = "http://updates.example/down/app/update.xml";

    /**
     * Static so other classes can hide or show the title area through hideTabHost and showTabHost
     * without holding this activity.
     */
    public static RelativeLayout mMainTitle = null;

    private static String mTvName = "";

    public static long exitTime  = 0;

    private MediaObserver mMedia;
    /**
     * Loaded from PersistenceHelper.getAppGuide in onCreate; true means the first-run guide has
     * not yet been dismissed.
     */
    private boolean mIsFirstStart = true;
    private Dialog mGuideDialog = null;
    /**
     * True while the guide dialog is on screen; several handler cases skip updatePopView while it
     * is set, and the guide's dismiss listener refreshes the view instead.
     */
    private boolean isGuideDialogShow = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly2tv);
        Log.v(TAG, "onCreate");
        // Must be set before hasPermission, checkAlertPermission and initPopView, which all read
        // mContext.
        mContext = this;
        Fly2tvApplication.setAppState(true);

        ScreenConfig.init(this);

        mMainTitle = (RelativeLayout) findViewById(R.id.main_title);
        // The overlay permission is only needed when toasts are drawn over other apps; in-app
        // toasts skip the check.
        if (Fly2tvApplication.FLAG_TOAST_ON_DESKTOP && !hasPermission()) {
            checkAlertPermission();
        }
        // Order matters: initTabHost fills mFragmentList through addFragment before initViewPager
        // hands that list to the adapter.
        initPopView();
        initTabHost();
        initViewPager();
        // Sign-on runs off the main thread; afterwards the thread may start the message service.
        new GetSignonThread().start();
        LogReportManager.getInstance();
        startDeviceService();
        // Handlers become non-null only here; checkAppUpdate.start comes after it so its later
        // APP_UPDATE post finds shareUiHandler set.
        initHandler();
        registerObserver();
        checkAppUpdate.start();

        Log.v(TAG, "setInputCallBack ");
        // Registers the input and screenshot callbacks on the device interface singleton,
        // replacing any set by an earlier instance.
        HisenseDeviceInterface.getInstance().setInputCallBack(new InputCallback());
        HisenseDeviceInterface.getInstance().setScreenShotCallBack(new ScreenShotCallback());

        mIntent = getIntent();
        Log.v(TAG, "mIntent.action="+mIntent.getAction());
        // A share intent is forwarded to ImageActivity with its stream URI; NEW_TASK and CLEAR_TOP
        // reuse an existing ImageActivity instead of stacking another.
        if (mIntent != null && "hisense.intent.action.SHARE".equals(mIntent.getAction())) {
            Uri mShareItem = (Uri) mIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            Intent tmpIntent = new Intent("hisense.intent.action.SHARE");
            tmpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tmpIntent.setClass(this, ImageActivity.class);
            tmpIntent.putExtra(Intent.EXTRA_STREAM, mShareItem);
            startActivity(tmpIntent);
        }
        // A live-channel message opens VideoActivity in live mode, but only when the channel
        // carries a non-empty cibnid.
        if (mIntent != null && "com.zalmevik.ms.message.live".equals(mIntent.getAction())) {
            DChannel channel = (DChannel) mIntent.getSerializableExtra("channel");
            Intent i = new Intent(this, VideoActivity.class);
            i.setAction("com.zalmevik.ms.videolive");
            i.putExtra("channel", channel);

            if (channel.cibnid != null && !channel.cibnid.equals("")) {
                startActivity(i);
            }
        }

        // A video message opens the detail page for the supplied programId with an empty second
        // argument.
        if (mIntent != null && "com.zalmevik.ms.message.video".equals(mIntent.getAction())) {
            String programId = mIntent.getStringExtra("programId");
            Log.v(TAG, "programId = " + programId);
            ActivityDetailPage.openActivity(mContext, programId, "", null);
        }

        // A screenshot action is passed on to ScreenShotToastActivity with the same action string.
        if (mIntent != null && "com.zalmevik.ms.screenShot.imagePic".equals(mIntent.getAction())) {
            Intent i = new Intent(this, ScreenShotToastActivity.class);
            i.setAction("com.zalmevik.ms.screenShot.imagePic");
            startActivity(i);
        }
        // The guide is shown while the stored flag is true; its dismiss listener clears the flag,
        // so it appears only until first dismissed.
        mIsFirstStart =  PersistenceHelper.getAppGuide();
        if(mIsFirstStart) {
            showGuideDialog();
        } else {
            isGuideDialogShow = false;
        }
    }

    /**
     * Hides the whole title area; this does nothing if called before any onCreate has assigned
     * mMainTitle.
     */
    public static void hideTabHost(){
        if (null != mMainTitle) {
            mMainTitle.setVisibility(View.GONE);
        }
    }

    public static void showTabHost(){
        if (null != mMainTitle) {
            mMainTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Watches the external image store, including descendant URIs because of the true flag;
     * callbacks are delivered through a Handler on the main thread's Looper.
     */
    private void registerObserver() {
        mMedia = new MediaObserver(new Handler());
        getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mMedia);
    }

    /**
     * Called from both finish and onDestroy.
     */
    private void unRegisterObserver() {
        getContentResolver().unregisterContentObserver(mMedia);
    }

    /**
     * Touches outside are ignored, so only a tap on the guide layout or back dismisses it;
     * dismissal persists the flag, clears isGuideDialogShow and refreshes the pop view that the
     * handler skipped meanwhile.
     */
    private void showGuideDialog() {
        mGuideDialog = new Dialog(this, R.style.Transparent);
        mGuideDialog.setContentView(R.layout.activity_mainguide);
        mGuideDialog.setCanceledOnTouchOutside(false);
        RelativeLayout layout_guide = (RelativeLayout)mGuideDialog.findViewById(R.id.layout_appguidedialog);
        layout_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "layout click");
                mGuideDialog.dismiss();
            }
        });
        mGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.v(TAG, "mGuideDialog.dismiss();");
                PersistenceHelper.setAppGuide(false);
                isGuideDialogShow = false;
                updatePopView();
            }
        });
        mGuideDialog.show();
        isGuideDialogShow = true;
    }

    /**
     * Chooses toast state 3 when a current device exists and supports the remote, otherwise state
     * 4, and sets FragmentVideo's TV status to match; any exception is logged and swallowed so
     * callers in handlers and listeners keep running.
     */
    private void updatePopView(){
        try{
            if(Fly2tvApplication.getCurrentDevice()!=null && Fly2tvApplication.isSupportRemote())
            {
                FragmentVideo.setTvStatus(true);
                ToastManager.updateToast(3);
            }else{
                FragmentVideo.setTvStatus(false);
                ToastManager.updateToast(4);
            }
        }catch(Exception e){
            Log.e(TAG,"updatePopView EXECPTION");
        }
    }

    /**
     * On API 23 and later, if overlays are not allowed, opens the overlay settings page for this
     * package with request code 1, answered in onActivityResult; on older versions nothing
     * happens.
     */
    private void checkAlertPermission(){
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(mContext)) {
                Log.d(TAG, "canDrawOverlays");
            } else {
                Log.d(TAG, "canNOTDrawOverlays");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:"+getPackageName()));
                startActivityForResult(intent, 1);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode = " + requestCode + "resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 returns from the overlay settings screen; if permission is still missing the user
        // is told, and the toast is switched to in-app mode.
        if(requestCode==1){
            if (Settings.canDrawOverlays(this)) {
                Log.v(TAG, "onActivityResult REQUEST_CODE granted");
            } else {
                Log.v(TAG, "onActivityResult REQUEST_CODE not granted");
                ToastUtil.showToastLong(Fly2tvApplication.getAppContext(), R.string.permission_canDrawOverlays_denied);
                ToastManager.ExternalChangeToInternal(mContext);
            }
        } else if (requestCode == 7 && resultCode == 8) {
            // result of the exit reminder started from onKeyDown
            final Bundle result = data.getExtras();
            // reminder_cancel 1 closes the app, 0 keeps it open with nothing changed, and any
            // other value applies permission_result; for example reminder_cancel 2 with
            // permission_result true moves the toast to the desktop and marks it on in the
            // personal center.
            Boolean flag = result.getBoolean("permission_result");
            int flagFinish = result.getInt("reminder_cancel");
            Log.d(TAG, "permission_result == " + flag + "reminder_cancel ==" + flagFinish);
            if (flagFinish == 1 ) {
                finish();
            } else if ( flagFinish == 0 ){
            } else {
                if(flag) {
                    ToastManager.InternalChangeToExternal(mContext);
                    FragmentPerCenter.changeToastState(true);
                } else {
                    FragmentPerCenter.changeToastState(false);
                    ToastManager.ExternalChangeToInternal(mContext);
                }
            }
        } else if (mFragmentShop != null) {
            // All other request codes are passed on to the shop fragment.
            mFragmentShop.onActivityResult(requestCode, resultCode, data);
        }
    }

    //  init pop-up view
    private void initPopView(){
        // Creates the matching dialog singleton for the chosen toast mode: ApplicationDialog for
        // desktop toasts, ActivityDialog otherwise; failures are logged and setup continues.
        try{
            if(Fly2tvApplication.FLAG_TOAST_ON_DESKTOP){
                Log.d("popview", "FLAG_TOAST_ON_DESKTOP == true");
                ApplicationDialog.getInstance(mContext);
            }else{
                Log.d("popview", "FLAG_TOAST_ON_DESKTOP == false");
                ActivityDialog.getInstance(mContext);
            }
        }catch(Exception e){
            Log.e(TAG,"initPopView EXECPTION");
        }
        // Runs after the dialog singleton exists so the initial connection state is shown.
        updatePopView();
    }

    /**
     * Each tab's content is the FragmentAppTemp placeholder; the visible pages come from the
     * ViewPager, whose indices match the tab order video, shopping, tool, percenter.
     */
    private void initTabHost(){
        mFragmentList = new ArrayList<Fragment>();

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        LayoutInflater inflate = LayoutInflater.from(this);
        View video = inflate.inflate(R.layout.item_video, null);
        View shopping = inflate.inflate(R.layout.item_shopping, null);
        View tool = inflate.inflate(R.layout.item_tool, null);
        View percenter = inflate.inflate(R.layout.item_percenter, null);

        addFragment();

        // The video indicator starts disabled because video is the initially selected tab.
        video.setEnabled(false);

        tool.setEnabled(true);
        shopping.setEnabled(true);
        percenter.setEnabled(true);

        mTabHost.addTab(mTabHost.newTabSpec("video").setIndicator(video),FragmentAppTemp.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("shopping").setIndicator(shopping),FragmentAppTemp.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("tool").setIndicator(tool), FragmentAppTemp.class,null);
        mTabHost.addTab(mTabHost.newTabSpec("percenter").setIndicator(percenter),FragmentAppTemp.class, null);

        mCurrentTabId = "video";
        mCurrentView = video;

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                // Enabled states are swapped only on a real change, so the old indicator
                // re-enables and the new one becomes the disabled, selected one.
                if(mCurrentTabId.equals(tabId) == false) {
                    mCurrentView.setEnabled(true);
                    mCurrentView = mTabHost.getCurrentTabView();
                    mCurrentView.setEnabled(false);

                    mCurrentTabId = tabId;
                }
                // The video, tool and personal center tabs always restore the title area;
                // selecting shopping leaves its visibility as it was.
                if(mCurrentTabId.equals("video") || mCurrentTabId.equals("tool")
                        || mCurrentTabId.equals("percenter")){
                    showTabHost();
                }

                if (mCurrentTabId.equals("education")){
                    HashMap<String, String> data = LogReportManager.getInstance().getPublic();
                    data.put(LogReportManager.srceventcode, "200000");
                    data.put(LogReportManager.EventCode, "213000");
                    data.put(LogReportManager.EventPos,"000");
                    data.put(LogReportManager.EventType,"213");
                    LogReportManager.getInstance().writeLogReport(data);
                }else if (mCurrentTabId.equals("shopping")){
                    // Builds a report from the shared public fields and adds the shopping tab's
                    // event codes before writing it.
                    HashMap<String, String> data = LogReportManager.getInstance().getPublic();
                    data.put(LogReportManager.srceventcode, "200000");
                    data.put(LogReportManager.EventCode, "214000");
                    data.put(LogReportManager.EventPos,"000");
                    data.put(LogReportManager.EventType,"214");
                    LogReportManager.getInstance().writeLogReport(data);
                }
                // Moves the pager without animation; its onPageSelected calls setCurrentTab with
                // the same index, which TabHost ignores when that tab is already current, so the
                // two listeners do not loop.
                mViewPager.setCurrentItem(mTabHost.getCurrentTab(), false);
            }
        });
    }

    /**
     * Kept as a field so key events, activity results and permission results can be forwarded to
     * it.
     */
    private FragmentVodWebApp mFragmentShop = null;
    private void addFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
            Fragment vodFragment = new FragmentVideo();
            Bundle vod = new Bundle();
            // Argument read by FragmentVideo to select its page type.
            vod.putInt("pagetype", 80001);
            vodFragment.setArguments(vod);

            mFragmentShop =  FragmentVodWebApp.newInstance(false);

            // List order must match the tab order added in initTabHost, since tab index and pager
            // index are used interchangeably.
            mFragmentList.add(vodFragment);
            mFragmentList.add(mFragmentShop);
            mFragmentList.add(new FragmentTool());
            mFragmentList.add(new FragmentPerCenter());
        }
    }

    private void initViewPager(){
        mViewPager = (MyViewPager) findViewById(R.id.itemViewPager);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes; the tab listener then disables
                // the new indicator and logs the tab event.
                mTabHost.setCurrentTab(position);

            }

        });
        mViewPager.setAdapter(new FragmentViewPagerAdapter(this.getSupportFragmentManager(), mFragmentList));
        mViewPager.setCurrentItem(VIDEO_FRAGMENT, false);
        // A limit of 5 exceeds the 3 neighbours any of the 4 pages can have, so every page stays
        // created while the activity lives.
        mViewPager.setOffscreenPageLimit(5);
    }

    private void initHandler(){
        // Created on the main thread in onCreate, so messages posted from any thread run here on
        // the UI thread.
        mPopHandler = new Handler(){
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Config.TOAST_CHANGENAME:
                        mChangeNameResult = (String) msg.obj;
                            Log.v(TAG, "changename result "
                                    + mChangeNameResult);
                        if (mChangeNameResult.equals("SUCCESS")) {
                            ToastUtil.showToast(mContext, R.string.changename_success);
                        } else if (mChangeNameResult.equals("FAILED")) {
                            ToastUtil.showToast(mContext, R.string.changename_failed);
                        }
                        break;
                    case Config.GOTOVIDEO:
                        Intent i = new Intent(Fly2TVActivity.this,
                                VideoActivity.class);
                        i.setAction("com.zalmevik.ms.videolive");
                        i.putExtra("channel", (DChannel) msg.obj);
                        Fly2TVActivity.this.startActivity(i);
                        break;
                    case Config.NETCONNECT:
                        Log.v(TAG, "receive  Config.NETCONNECT");
                        // Starts the DLNA service only once per app run and only on Wi-Fi; the
                        // stored flag stops later reconnects from starting it again.
                        if (!Fly2tvApplication.getDLNA_STARTED()&& Util.isWifiConnect())
                        {
                            Log.e(TAG, "Fly2tvApplication.getDLNA_STARTED()== false");
                            HisenseDeviceManager.getInstance().initDlnaService();
                            Fly2tvApplication.setDLNA_STARTED(true);
                        }
                        if(ActivityAPP.mNetHandler != null)
                            ActivityAPP.mNetHandler.sendEmptyMessage(Config.NETCONNECT);
                        if(TempActivity.mTempView != null)
                        {
                            TempActivity.mTempView.loadUrl(TempActivity.urlTest);
                            Log.d(TAG, "TempActivity.mWebView.reload()");
                        }
                        // On each network connect the device service is started again and the
                        // Wi-Fi BSSID is refreshed.
                        mContext.startService(new Intent(mContext, DeviceService.class));
                        Fly2tvApplication.setmWifiBSSID();
                        updatePopView();
                        break;
                    case Config.NETDISCONNECT:
                        Log.v(TAG,"receive  Config.NETDISCONNECT Vide oActivity.isFullScreen="+VideoActivity.isFullScreen);
                        // While full-screen video or the guide is showing, the pop view is not
                        // refreshed; live push support and the TV id are cleared either way.
                        if(!VideoActivity.isFullScreen && !isGuideDialogShow){
                            updatePopView();
                        }
                        Fly2tvApplication.setTVSupportLivePush(false);
                        Fly2tvApplication.setTVDeviceId("");
                        break;
                    case Config.DEVICECONNECTSUCCESS:
                        // With a current device, announces this phone by its model name and
                        // reloads each open web view, loading its default URL instead if it never
                        // loaded a page.
                        if (Fly2tvApplication.getCurrentDevice() != null) {
                            long l = System.currentTimeMillis() / 1000;
                            HisenseDeviceInterface.getInstance().startSendConnect(android.os.Build.MODEL);

                            if( ActivityAPP.mWebView != null)
                            {
                                if(ActivityAPP.mWebView.getUrl() != null)
                                    ActivityAPP.mWebView.reload();
                                else
                                    ActivityAPP.mWebView.loadUrl(ActivityAPP.urlRelease);
                                Log.d(TAG, "ActivityAPP.mWebView.reload()");
                            }
                            if(TempActivity.mTempView != null)
                            {
                                if(TempActivity.mTempView.getUrl() != null)
                                    TempActivity.mTempView.reload();
                                else
                                    TempActivity.mTempView.loadUrl(TempActivity.urlTest);
                                Log.d(TAG, "TempActivity.mWebView.reload()");
                            }
                            if (ActivityTVScreenShot.mUpdateHandler != null) {
                                ActivityTVScreenShot.mUpdateHandler.sendEmptyMessage(Config.DEVICECONNECTSUCCESS);
                            }
                        }
                        if(!VideoActivity.isFullScreen && !isGuideDialogShow){
                            updatePopView();
                        }
                        if (FragmentPerCenter.mConnStatusHandler != null) {
                            FragmentPerCenter.mConnStatusHandler.sendEmptyMessage(FragmentPerCenter.ON_DEVICE_CONNECTED);
                        }
                        break;
                    case Config.DEVICEDISCONNECT:
                        Log.v(TAG,"receive Config.DEVICEDISCONNECT: ");
                        if(!VideoActivity.isFullScreen&&!isGuideDialogShow){
                            updatePopView();
                        }
                        long l = System.currentTimeMillis() / 1000;
                        if (FragmentPerCenter.mConnStatusHandler != null) {
                            FragmentPerCenter.mConnStatusHandler.sendEmptyMessage(FragmentPerCenter.ON_DEVICE_CONNECTED);
                        }
                        break;
                    case Config.DEVICECONNECFAILED:
                        Log.v(TAG,"device connect failed");
                        break;
                    case Config.MESSAGE_FOR_LIST:
                        Util.GetImageList.start();
                        break;
                    case Config.TOAST_DEVICESIDCONNECT:
                        ToastUtil.showToast(mContext, R.string.disconnect_device_search);
                        break;
                    case Config.RESUME:
                        Log.v(TAG,"receive Config.RESUME show popwindow" + "current ActivityRemote.isRemoteLive="+ActivityRemote.isRemoteLive);
                        // On resume the pop view is refreshed unless the remote screen is live or
                        // the guide is showing.
                        if (!ActivityRemote.isRemoteLive&&!isGuideDialogShow) {
                            updatePopView();
                        }
                        break;
                    case Config.UPDATE_POP:
                        updatePopView();
                        break;
                    case 4009:
                    case 4012:
                        ToastManager.hide();
                        break;
                }
            }
        };

        // Also created on the main thread; the download task and the update-check thread post here
        // so that installing, toasts and dialogs run on the UI thread.
        shareUiHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Config.UPDATE_APK_DOWNLOAD_FINISHED:
                    // Both a fresh download and an already present file carry the saved path in
                    // obj and go to installApk.
                    case Config.UPDATE_APK_DOWNLOADED:
                        Log.d(TAG, "finished download");
                        String path = (String) msg.obj;
                        Log.d(TAG, "path"+ path);
                        installApk(path);
                        break;
                    case Config.UPDATE_APK_SPACE_LESS:
                        Log.d(TAG, "less space");
                        ToastUtil.showToast(mContext, R.string.nosdcard_space);
                        break;
                    case Config.UPDATE_APK_NO_SDCARD:
                        Log.d(TAG, "no sdcard");
                        ToastUtil.showToast(mContext, R.string.no_sdcard);
                        break;
                    case Config.APP_UPDATE:
                        // The update dialog appears only when the offered version was not
                        // previously declined, and never on an activity that is already finishing.
                        if (!isApkVersionIgnore()) {
                            mDialog = dialogHasUpdate();
                            if(!Fly2TVActivity.this.isFinishing()){
                                mDialog.show();
                            }
                        }
                        break;
                    case Config.STOPMESSAGE:
                        stopMessageService();
                        break;
                    case Config.STARTMESSAGE:
                        startMessageService();
                        break;
                }
            }
        };


    }

    /**
     * Checks the downloaded archive before handing it to the system installer; a file that fails
     * the check is deleted and no installer is opened.
     */
    private void installApk(String path) {
        File file = new File(path);
        if (!isSignedLikeThisApp(path)) {
            Log.e(TAG, "downloaded apk does not match this application, not installing");
            file.delete();
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * True only if the archive parses, declares this app's package name, and its signature set
     * equals the installed app's set; HashSet comparison ignores order, so one matching signature
     * out of two installed still gives false, and any exception also gives false.
     */
    private boolean isSignedLikeThisApp(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            Log.e(TAG, "check apk signature failed");
            return false;
        }
    }

    /**
     * The button registered with setNegativeButton starts the download; the one registered with
     * setPositiveButton stores the offered version so isApkVersionIgnore suppresses later prompts
     * for it.
     */
    public CustomDialog dialogHasUpdate() {

        String updateLog = UpdateApkInfo.getApkUpdateLog();
        String version = UpdateApkInfo.getApkUpdateVersion();

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setTitle(R.string.update_title_name)
                .setNegativeButton(R.string.update_button_positive,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                appUpdatting();
                            }
                        })
                .setPositiveButton(R.string.update_button_negative,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mDialog.dismiss();
                                setAppVersion();
                            }
                        })
                .setMessage(getResources().getString(R.string.current_version)+Fly2tvApplication.getVersionName()+"\n"+
                        getResources().getString(R.string.update_content_version)+version+"\n"+
                        getResources().getString(R.string.update_content_log)+"\n"+
                        updateLog);
        CustomDialog dialog = customBuilder.create();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The dialog window is 250 dp high and spans the full display width.
        params.height = Util.dip2px(mContext, 250);
        params.width = display.getWidth();
        dialogWindow.setAttributes(params);
        return dialog;
    }

    private void appUpdatting() {
        // The download URL is the one checkAppUpdate stored from the url key.
        String path = UpdateApkInfo.getApkPath();
        new DownLoadFileAsync().execute(path);
    }

    /**
     * Inner class so it can use the activity's showDialog and dismissDialog and the shared
     * handler.
     */
    class DownLoadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the download; showDialog triggers onCreateDialog, which
            // creates circleBar.
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        @Override
        protected String doInBackground(String... aurl) {
            if (!FileUtils.ExistSDCard()) {
                shareUiHandler.sendEmptyMessage(Config.UPDATE_APK_NO_SDCARD);
            } else {

                // The package is always saved to the same file under the external storage root;
                // when FileUtils reports a matching existing file the download is skipped and the
                // saved path is sent at once.
                String path = Environment.getExternalStorageDirectory() + "/hisense/";
                String savePath = path + "Fly2TV.apk";

                Log.v(TAG, "aurl=="+aurl[0]);
                if (aurl[0] != null) {
                    try {
                        URL url = new URL(aurl[0]);
                        URLConnection connection = url.openConnection();
                        connection.connect();

                        int lenghtOfFile = connection.getContentLength();

                        boolean fileExist = FileUtils.checkFileExist(lenghtOfFile, savePath);
                        boolean freeSpaceEnough = FileUtils.checkFreeSpaceEnough(lenghtOfFile);

                        if (fileExist) {
                            Log.d(TAG, "apk has downloaded");
                            Message message = new Message();
                            message.what = Config.UPDATE_APK_DOWNLOADED;
                            message.obj = savePath;
                            shareUiHandler.sendMessage(message);
                        } else if (freeSpaceEnough) {
                            InputStream input = new BufferedInputStream(url.openStream());
                            OutputStream output = null;
                            try {
                                output = new FileOutputStream(savePath);
                                byte data[] = new byte[1024];

                                long total = 0;

                                int count;
                                while ((count = input.read(data)) != -1) {
                                    total += count;
                                    // The percentage is computed in long arithmetic before the
                                    // division; for example 524288 bytes read of 2097152 gives
                                    // 52428800 / 2097152 = 25.
                                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                                    output.write(data, 0, count);
                                }

                                Message message = new Message();
                                message.what = Config.UPDATE_APK_DOWNLOAD_FINISHED;
                                message.obj = savePath;
                                shareUiHandler.sendMessage(message);

                                output.flush();
                            } finally {
                                if (output != null) {
                                    output.close();
                                }
                                input.close();
                            }
                        } else {
                            Log.d(TAG, "not enough free space!");
                            shareUiHandler.sendEmptyMessage(Config.UPDATE_APK_SPACE_LESS);
                        }
                    } catch (Exception e) {
                        Log.e("error", String.valueOf(e.getMessage()));
                        // doInBackground runs on a worker thread, so the failure toast is posted
                        // to the UI handler.
                        shareUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext, R.string.download_apk_fail);
                            }
                        });
                    }
                }
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Progress travels as a string and is parsed back to the 0 to 100 value the ring
            // expects.
            circleBar.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            // Runs after every outcome, including missing storage, low space and errors, because
            // doInBackground always returns normally.
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it;
                // the ring's maximum of 100 matches the published percentages.
                DownloadDialog.Builder db = new DownloadDialog.Builder(this);
                downloadDialog = db.create();
                downloadDialog.setCancelable(false);
                circleBar = db.getCircleBar();
                circleBar.setMax(100);
                downloadDialog.show();
                return downloadDialog;
            default:
                return null;
        }
    }

    private String getAppVersion() {
        return PersistenceHelper.getAppVersion();
    }

    /**
     * A version is treated as declined when the stored value equals the offered versionname; a
     * later offer with a different name prompts again.
     */
    private boolean isApkVersionIgnore() {
        boolean isIgnore = false;
        if (getAppVersion().equals(UpdateApkInfo.getApkUpdateVersion()))
            isIgnore = true;
        return isIgnore;
    }

    public static void setAppVersion() {
        PersistenceHelper.setAppVersion(UpdateApkInfo.getApkUpdateVersion());
    }

    public static class checkAppUpdate {

        public static void start() {

            // The lock covers only creating and starting the thread; the network work itself runs
            // outside it.
            synchronized (checkAppUpdate.class) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Fly2tvApplication.setVersionName();
                        Fly2tvApplication.setVersionCode();
                        long versionCode = Fly2tvApplication.getVersionCode();
                        Log.v(TAG, "current version="+versionCode);
                        try {
                            URL url = new URL(update_url);
                            HttpURLConnection http = (HttpURLConnection) url
                                    .openConnection();
                            try {
                                // On a non-200 response mHashMap keeps its earlier contents, and
                                // the check below uses those.
                                if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    InputStream inStream = http.getInputStream();
                                    try {
                                        ParseXmlService service = new ParseXmlService();
                                        mHashMap = service.parseXml(inStream);
                                    } finally {
                                        inStream.close();
                                    }
                                }
                            } finally {
                                http.disconnect();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any network or parsing failure marks no update as needed and ends
                            // the thread without posting.
                            UpdateApkInfo.setApkNeedUpdate(false);
                            return;
                        }
                        if (mHashMap != null) {

                            if(mHashMap.get("versioncode") == null)
                            {
                                Log.v(TAG,"mHashMap.get(versioncode) =="+mHashMap.get("versioncode"));
                                UpdateApkInfo.setApkNeedUpdate(false);
                            }
                            else
                            {
                                // Only a strictly greater server code offers an update; for
                                // example server 42 against installed 41 stores the info and posts
                                // APP_UPDATE, while 41 against 41 does nothing.
                                long serviceCode = Integer.valueOf(mHashMap.get("versioncode"));
                                if (serviceCode > versionCode) {
                                    UpdateApkInfo.setApkPath(mHashMap.get("url"));
                                    UpdateApkInfo.setApkUpdateLog(mHashMap.get("updateLog"));
                                    UpdateApkInfo.setApkUpdateVersion(mHashMap.get("versionname"));
                                    UpdateApkInfo.setApkSize(mHashMap.get("size"));

                                    UpdateApkInfo.setApkNeedUpdate(true);
                                    shareUiHandler.sendEmptyMessage(Config.APP_UPDATE);
                                }
                            }
                        }
                    }
                }).start();
            }

        }
    }

    /**
     * Runs sign-on, waits 100 ms, then reads the stored notification flag and starts the message
     * service only if it is set.
     */
    public class GetSignonThread extends Thread implements Runnable{

        public Handler mHandler;

        public void run(){

            SignonManager.getInstance().getSignonInfo();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt status so the interruption is not silently lost.
                Thread.currentThread().interrupt();
            }
            mIsNotifyAccess = PersistenceHelper.getNotifyFlag();

            Log.v(TAG, "mIsNotifyAccess ="+mIsNotifyAccess);

            if(mIsNotifyAccess)
                startMessageService();
        }
    }

    /**
     * Also reached through the STARTMESSAGE case of shareUiHandler; STOPMESSAGE stops the same
     * service.
     */
    private void startMessageService(){
        Intent intent = new Intent(Fly2TVActivity.this,MessagePullService.class);
        startService(intent);
    }

    private void startDeviceService(){
        Log.d(TAG, "startDeviceService");
        Intent intent = new Intent(Fly2TVActivity.this, DeviceService.class);
        startService(intent);
    }
    /**
     * Below API 23 overlay permission is granted at install time, so the result stays true.
     */
    private boolean hasPermission() {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= 23) {
            Log.d(TAG, "SDK_INT >= 23");
            if (!Settings.canDrawOverlays(mContext)) {
                Log.d(TAG, "can NOT DrawOverlays ");
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    /**
     * Clears the observer, closes the voice socket when that feature is on, marks the app stopped
     * and uninitialises sign-on before the activity finishes.
     */
    @Override
    public void finish() {
        unRegisterObserver();
        if(Config.isStartVoiceToMe && AudioPlayer.sSocketHandler != null){
            AudioPlayer.sSocketHandler.sendEmptyMessage(Config.CLOSE_SOCKET);
        }
        Fly2tvApplication.setAppState(false);
        SignonManager.getInstance().unInit();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        unRegisterObserver();
        super.onDestroy();
    }

    private void stopMessageService(){
        Intent intentStop = new Intent(Fly2TVActivity.this,MessagePullService.class);
        stopService(intentStop);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shop fragment sees each key first and wins if it consumes it; otherwise back, with
        // the reminder on, toast flag off and a remote-capable device connected, opens the toast
        // settings screen with request code 7 and consumes the key, and anything else goes to the
        // default handling.
        boolean result = true;
        Log.d(TAG, "getExitToastReminder == " + PersistenceHelper.getExitToastReminder() + "    " +"PersistenceHelper.getToastFlag()" + PersistenceHelper.getToastFlag());
        	if (mFragmentShop != null && mFragmentShop.onKeyDown(keyCode, event)) {
        	    Log.d(TAG, "mFragmentShop RETURN TRUE");
            } else if (keyCode == KeyEvent.KEYCODE_BACK &&
                    PersistenceHelper.getExitToastReminder() &&
                    !PersistenceHelper.getToastFlag() &&
                    Fly2tvApplication.getCurrentDevice() != null && Fly2tvApplication.isSupportRemote()) {
                // ask about the desktop toast before leaving while a TV is connected
                Intent intent = new Intent(mContext, ActivityToastSetting.class);
                intent.putExtra("show_reminder", true);
                startActivityForResult(intent, 7);
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so the shop fragment can act on requests it made
        // itself.
        if (mFragmentShop != null) {
            mFragmentShop.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
