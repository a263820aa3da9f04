/*
 * Hosts a web page in a CustomWebView with a native video player overlaid above it, and bridges
 * the two. The page drives the player through OnVideoControlListener callbacks, which post work to
 * mHandler on the main looper. Detail JSON is parsed into DetailsPage, which sets the free, bought
 * and offline flags, builds mPlayList and mClassTitles, and picks which episode to start.
 * VideoPlayer reports progress, buffering, errors and quality lists back as numbered messages on
 * that same mHandler, and these drive the seek bars, loading spinner and controller visibility.
 * Around this sit the lifecycle wiring (receivers, permission check and first URL load on resume,
 * surface-driven player creation and release), touch gestures for volume, brightness and seeking,
 * TV discovery and push, and token or payment results handed back to page JavaScript.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.bean.DetailVipInfo;
import com.zalmevik.hiphone.webappbase.bean.DetailsPage;
import com.zalmevik.hiphone.webappbase.bean.Play_ways;
import com.zalmevik.hiphone.webappbase.bean.SignOnInfo;
import com.zalmevik.hiphone.webappbase.bean.TitleBean;
import com.zalmevik.hiphone.webappbase.bean.Videos;
import com.zalmevik.hiphone.webappbase.broadcast.AccountManagerReceiver;
import com.zalmevik.hiphone.webappbase.connection.Communication;
import com.zalmevik.hiphone.webappbase.connection.Connection;
import com.zalmevik.hiphone.webappbase.connection.ConnectionWrapper;
import com.zalmevik.hiphone.webappbase.connection.MessageHandler;
import com.zalmevik.hiphone.webappbase.connection.NetworkDiscovery;
import com.zalmevik.hiphone.webappbase.login.LoginStatusManager;
import com.zalmevik.hiphone.webappbase.login.LoginUtils;
import com.zalmevik.hiphone.webappbase.login.OauthLoginManager;
import com.zalmevik.hiphone.webappbase.mediaplayer.MyProgressBar;
import com.zalmevik.hiphone.webappbase.mediaplayer.OnVideoControlListener;
import com.zalmevik.hiphone.webappbase.mediaplayer.StatusManager;
import com.zalmevik.hiphone.webappbase.mediaplayer.TimeProcessor;
import com.zalmevik.hiphone.webappbase.mediaplayer.VideoPlayer;
import com.zalmevik.hiphone.webappbase.util.AndroidUtils;
import com.zalmevik.hiphone.webappbase.util.BaseApiImpl;
import com.zalmevik.hiphone.webappbase.util.JsonParseUtil;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.hiphone.webappbase.view.CommonDialog;
import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.hiphone.webappbase.view.NetworkConnectDialog;
import com.zalmevik.hitv.download.bean.DownloadContext;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.hitv.logging.HiLog;
import com.zalmevik.upgrade.SelfUpgrader;
import com.zalmevik.upgrade.UpgradeEventHandler;
import com.umeng.socialize.UMShareAPI;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.jmdns.ServiceInfo;

import org.json.JSONObject;

public class FragmentVodWebApp extends Fragment implements SurfaceHolder.Callback {
    /**
     * Argument key for the edu flag. onCreate reads it with a default of false, so a bundle
     * without this key turns the field's initial true into false.
     */
    public static final String KEY_IS_EDU = "KEY_IS_EDU";
    /**
     * Argument key for the scan-page flag. When it is set, onCreate and MSG_GET_DATA skip the
     * full-screen changes, initViews hides the start page, and loadWebUrl uses KEY_WEB_URL plus a
     * from=qrcode parameter. The upgrade check and the double-back exit are also skipped.
     */
    public static final String KEY_IS_SCAN = "KEY_IS_SCAN";
    private static final String KEY_WEB_URL = "KEY_WEB_URL";
    /**
     * Sent 2000 ms after a page starts loading and again when it finishes. Whichever arrives first
     * hides the start page and leaves full screen; the second arrival repeats the same harmless
     * steps.
     */
    private static final int MSG_GET_DATA = 2001;
    /**
     * Sent 1000 ms after a touch gesture ends, to hide the volume, brightness or seek overlay that
     * the gesture showed.
     */
    private static final int MSG_HIDE_CONTROL = 2002;
    /**
     * netType values for showNetWorkTipDialog. In that switch, 0 stands for no connection and
     * NETTYPE_MOBILE opens the mobile-data branch; NETTYPE_WIFI is not one of its cases.
     */
    private static final int NETTYPE_MOBILE = 2;
    private static final int NETTYPE_WIFI = 1;
    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult.
     * REQUEST_CODE_CAMERA starts a QR scan once the permission is granted.
     */
    public static final int REQUEST_CODE_CALLPHONE = 104;
    public static final int REQUEST_CODE_CAMERA = 103;
    public static final int REQUEST_CODE_FILECHOOSER = 101;
    public static final int REQUEST_CODE_PAY = 102;

    /**
     * Has the same value, 100, as REQUEST_CODE_SELECTFILE. It is checked only in
     * onRequestPermissionsResult, while REQUEST_CODE_SELECTFILE is checked only in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;

    public static final int REQUEST_CODE_SELECTFILE = 100;

    /**
     * Time of the last back press that reached the exit branch of pressBackButton. It is static,
     * so it is shared by every instance of this fragment.
     */
    private static long back_pressed;
    /**
     * Set in initData from question_display == 1. In this class it is only logged.
     */
    private static boolean mIfShowTestButton;

    private final String TAG = FragmentVodWebApp.class.getSimpleName();
    private AccountManagerReceiver accountManagerReceiver;

    private Activity mActivity;
    private ImageView mBackIcon;
    private LinearLayout mBuyTipLayout;
    private ArrayList<Integer> mFreeSecondList;
    private boolean mHasGift;
    private boolean mHasSpecial;
    private boolean mHasStartPlay;
    /**
     * Captured in onCreate in the starting orientation. The zoom listener swaps width and height
     * on every toggle so they follow the rotation. Gesture zones, volume and brightness scaling,
     * and mMoveStep all read them.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean mIsSurfaceCreated;

    private boolean isFirstin;

    private TextView mPlayControlTitle;
    private Play_ways mCurrentPlayWays;
    private int mCurrentPlayPosition;
    private Context mContext;
    private TextView mPlayDurationPortrait;
    private TextView mPlayDurationTv;

    /**
     * Set when playback is paused because the connection switched to mobile data.
     * checkNetWorkStatus resumes playback only when this is true and the player status is PAUSE,
     * so a pause the user made is not undone by a network change.
     */
    private boolean isPausedByMobileNet;
    private AudioManager mAudioManager;

    /**
     * Upper bound of STREAM_MUSIC. onVolumeSlide scales finger movement against it and clamps to
     * it.
     */
    private int mMaxVolume;

    private FrameLayout mPlayControl;
    private ImageView mPlayControlType;
    private RelativeLayout mPlayControlLayout;
    private TextView mTitleTv;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private FrameLayout mVideoContainer;
    private SurfaceView mSurfaceView;
    private FrameLayout mSurfaceViewLayout;
    private LinearLayout mTitleLayout;
    private SeekBar mProgressBar;
    private SeekBar mProgressBarPortrait;
    private TextView mCurrentPlayTimeTv;

    private ImageView mPreviousIcon;
    private ImageView mNextIcon;
    private ImageView mPlayAndPauseIcon;
    private ImageView mZoomIcon;
    private ImageView mZoomIconPortrait;

    private MyProgressBar mRoundBar;
    private RecyclerView mPlayListView;
    private PlayListAdapter mPlayListAdapter;

    private LinearLayout mQiYiPlayTipLayout;

    private TextView mSelectCourseTv;

    private TextView mShareCourse;
    private ImageView mShareCourseImg;

    private RelativeLayout mSelectCourseLayout;
    private LinearLayout mSelectCourseLayoutImg;
    private TextView mPushTv;
    private ImageView mPushTvImg;

    private TextView mAlertTextView;
    private Button mToBuyVIPButton;

    private TimeProcessor mTimeProcessor;
    /**
     * TV services found by FindTVTask, with at most one entry per first IPv4 address.
     * PushToTVListener reads it to decide whether to show a notice, push directly, or offer a
     * list.
     */
    private LinkedList<ServiceInfo> mServiceInfos;

    private TextView mVideoQualityTv;
    private RecyclerView mVideoQualityListView;
    private QualityListAdapter mQualityListAdapter;
    private CustomWebView mWebView;

    private ConnectionWrapper mConnectionWrapper;

    private ProgressBar mWaitProgressBar;
    private ImageView startPage;
    /**
     * Episodes copied from DetailsPage.getVideos(). A position in this list is the same index that
     * VideoPlayer, mClassTitles and PlayListAdapter use.
     */
    private LinkedList<Videos> mPlayList;
    /**
     * Titles and try-watch flags built by initClassList in the same order as getVideos().
     * PlayListAdapter looks rows up by the same index as mPlayList.
     */
    private LinkedList<TitleBean> mClassTitles;

    /**
     * Single toast reused by showMessage(int) so that repeated calls replace the text; onPause
     * cancels it.
     */
    private Toast t;

    /**
     * Purchase flag pushed by refreshVideoDetailData. Every play entry point checks "mMediaOffline
     * && !mIsOrder", so media that is offline can still play when it has been ordered.
     */
    private boolean mIsOrder = false;
    private boolean mNeedRefresh = false;
    private boolean mHasCoupon = false;

    /**
     * mSoldOut is set by processOfflineMedia and is not cleared anywhere in this class.
     * mShowSoldOutDialog stops showLoadingView from repeating its dismissal step once the sold-out
     * notice has been handled.
     */
    private boolean mSoldOut = false;
    private boolean mMediaOffline = false;
    private boolean mShowSoldOutDialog = false;

    /**
     * Cleared by showWarningDialog so that message 9 leaves the buy tip and controls on screen;
     * beginToPlay sets it again.
     */
    private boolean mNeedHideControl = true;
    private boolean isLoadedData = false;

    /**
     * mOld holds the last move point that passed the 15 px threshold, mOriginal holds the
     * ACTION_DOWN point, and mNew holds the ACTION_UP point. The final return of onTouch compares
     * mNew with mOriginal.
     */
    private float mOldX = 0, mNewX = 0;
    private float mOldY = 0, mNewY = 0;
    private float mOriginalX = 0, mOriginalY = 0;
    /**
     * mVolume stays -1 until the first volume gesture reads the stream volume into it. After that,
     * mCurVolume carries the running fractional level so that small finger moves add up before the
     * integer cast in setStreamVolume.
     */
    private int mVolume = -1;
    private double mCurVolume = 0;
    /**
     * Gesture mode: -1 means not decided yet, 1 means vertical (volume or brightness), 2 means
     * horizontal (seek). It is fixed by the first qualifying move and reset on ACTION_UP.
     */
    private int mControlPlay = -1;
    /**
     * mIfLoadBuffer is set by a buffering-start event and cleared by seek. mIfSeek is set by seek.
     * Message 4 hides the spinner only when a seek happened and no buffering has started since.
     */
    private boolean mIfLoadBuffer = false;
    private boolean mIfSeek = false;
    /**
     * True between MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END. clickPausePlay copies
     * its inverse into mLoadFinish.
     */
    private boolean mIsLoading = false;
    /**
     * initData sets it true exactly when the media is neither free nor ordered; checkVipStatus can
     * override it. When true, beginToPlay hides the buy tip and shows the surface, and
     * clickPausePlay resets the try-watch state.
     */
    private boolean mShowBuyTip = false;
    /**
     * Cleared when the details carry no channel ids. clickPausePlay resets the buy-tip state only
     * while it is still true.
     */
    private boolean mHasChannelId = true;
    /**
     * Set by showWarningDialog. While it is true, beginToPlay does not resume; clickPausePlay
     * clears it again under the buy-tip condition.
     */
    private boolean mHasShowTryWatchEnd = false;
    /**
     * Quality code handed to each new VideoPlayer and updated whenever the main quality label
     * changes. 11 is not one of the named cases in setVideoQualityShow, so it shows standard
     * definition.
     */
    private int mVideoQuality = 11;
    /**
     * Qualities offered for the current video. Message 14 replaces the list and QualityListAdapter
     * binds its rows from it.
     */
    private List<Play_ways> mPlayWays = new ArrayList<Play_ways>();
    private RelativeLayout mPlayIvBelow;
    private RelativeLayout mPlayIvBelowPortrait;
    /**
     * Height requested by the page in showVideoPlayer. A value of 0 or less makes the portrait
     * layout fall back to the scaled dimen_610.
     */
    private int mVideoHeight;
    /**
     * Decor view flags saved in onCreate before enterFullScreen runs. showBottomUIMenu1 restores
     * them on API 19 and later.
     */
    private int mSystemUiVisibility;
    private boolean mIsEdu = true;
    private boolean mIsScanPage;
    private boolean mIsNeedRefresh;
    /**
     * Reacts to connectivity broadcasts by re-running checkNetWorkStatus. It is registered in
     * registerReceiver and unregistered in ungisterReceiver.
     */
    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            HiLog.i("onReceive---action=" + intent.getAction());
            checkNetWorkStatus();
        }
    };

    /**
     * Page address from the arguments. loadWebUrl uses it instead of BaseApiImpl.getWebUrl
     * whenever this is a scan page or the value is non-empty.
     */
    private String mWebUrl;

    /**
     * Returns the view found in initViews; it is null until onCreateView has run.
     */
    public CustomWebView getWebView() {
        return mWebView;
    }

    /**
     * web container
     */
    public static FragmentVodWebApp newInstance(boolean isEdu) {
        // Only the edu flag goes into the arguments. With no URL and no scan flag, loadWebUrl
        // falls through to BaseApiImpl.getWebUrl(isEdu).
        FragmentVodWebApp fragmentVodWebApp = new FragmentVodWebApp();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_EDU, isEdu);
        fragmentVodWebApp.setArguments(bundle);
        return fragmentVodWebApp;
    }

    public static FragmentVodWebApp newInstanceScan(boolean isEdu, String webUrl,boolean isScan) {
        // The URL becomes the loaded page address. When isScan is true, loadWebUrl also appends
        // from=qrcode and the start-page and full-screen steps are skipped.
        FragmentVodWebApp fragmentVodWebApp = new FragmentVodWebApp();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_EDU, isEdu);
        bundle.putString(KEY_WEB_URL, webUrl);
        bundle.putBoolean(KEY_IS_SCAN, isScan);
        fragmentVodWebApp.setArguments(bundle);
        return fragmentVodWebApp;
    }

    //life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getPlayer compares mTypeCode with "1013" to choose the second player-type argument. Null
        // here makes that argument 7002.
        mTypeCode = null;

        // mContext and mActivity are assigned again in onActivityCreated and onCreateView. The
        // screen-size, audio and window calls below read mActivity.
        if (getActivity() != null) {
            mContext = getActivity();
            mActivity=getActivity();
            UtilTools.setStatusBarColor(mActivity,mActivity.getResources().getColor(R.color.hisense_title_bar));
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as false for both flags.
            mIsEdu = bundle.getBoolean(KEY_IS_EDU, false);
            mIsScanPage=bundle.getBoolean(KEY_IS_SCAN,false);
            String webUrl = bundle.getString(KEY_WEB_URL);
            if (!TextUtils.isEmpty(webUrl)) {
                mWebUrl = webUrl;
            }
        }
        // Read once here. The zoom listener keeps them in step with later rotations by swapping
        // them.
        mScreenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        mPlayList = new LinkedList<>();
        mTimeProcessor = new TimeProcessor();
        mServiceInfos = new LinkedList<ServiceInfo>();

        mClassTitles = new LinkedList<TitleBean>();
        mVediosArray = new ArrayList<Videos>();

        // Starts TV discovery on an AsyncTask thread. Found services arrive later through the
        // listener inside FindTVTask.
        new FindTVTask().execute();
        // Keeps the first onResume from re-running initData and initClassList before any details
        // exist.
        isFirstin = true;
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Saved before enterFullScreen changes the window, so that showBottomUIMenu1 can put these
        // flags back.
        View decorView = mActivity.getWindow().getDecorView();
        mSystemUiVisibility = decorView.getSystemUiVisibility();
        // The start page opens full screen; MSG_GET_DATA leaves full screen once the web page
        // begins loading.
        if (!mIsScanPage && !UtilTools.isShareApp(mContext)) {
            enterFullScreen();
        }
        // Registers the receivers and login listeners. ungisterReceiver in onDestroy undoes every
        // one of them.
        registerReceiver();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            mContext = getActivity();
            mActivity=getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() != null) {
            mContext = getActivity();
            mActivity=getActivity();
        }
        // initViews runs before initListeners because the listeners are attached to the views it
        // looks up.
        View view = inflater.inflate(R.layout.fragment_portal_vod, container, false);
        initViews(view);
        initListeners();
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is switched only while the video container is shown. With the container
        // hidden, rotation leaves the page layout as it is.
        if(mVideoContainer.getVisibility()==View.VISIBLE){
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i(TAG, "onConfigurationChanged--1");
                changeToLandScape();
            } else {
                Log.i(TAG, "onConfigurationChanged--2");
                changeToPortrait();
            }
        }
    }

    /**
     * API 12 to 18 can only hide the navigation bar. On API 19 and later, sticky immersive mode
     * with full screen hides both bars and lets them reappear briefly on an edge swipe.
     */
    private void hideBottomUIMenu() {
        if(Build.VERSION.SDK_INT>11&&Build.VERSION.SDK_INT<19){
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                View decorView = mActivity.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    private void showBottomUIMenu() {
        // API 12 to 18 pass View.VISIBLE, which is 0, so no hiding flag remains set.
        if(Build.VERSION.SDK_INT>11&&Build.VERSION.SDK_INT<19){
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                View decorView = mActivity.getWindow().getDecorView();
                int uiOptions = ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        & ~View.SYSTEM_UI_FLAG_FULLSCREEN
                        & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    /**
     * Used when returning to portrait. On API 19 and later it restores the flags saved in onCreate
     * rather than clearing them all.
     */
    private void showBottomUIMenu1() {
        if(Build.VERSION.SDK_INT>11&&Build.VERSION.SDK_INT<19){
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else if(Build.VERSION.SDK_INT>=19){
            View decorView = mActivity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(mSystemUiVisibility);
        }
    }

    /**
     * Reverses enterFullScreen. Both the FLAG_FULLSCREEN attribute and FLAG_LAYOUT_NO_LIMITS are
     * removed so the window stops drawing under the system bars.
     */
    private void quitFullScreen() {
        final WindowManager.LayoutParams fullParams = mActivity.getWindow().getAttributes();
        fullParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().setAttributes(fullParams);
        mActivity.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * FLAG_LAYOUT_NO_LIMITS lets the window extend under the status and navigation bars, so the
     * video can cover the whole screen.
     */
    private void enterFullScreen() {
        final WindowManager.LayoutParams fullParams = mActivity.getWindow().getAttributes();
        fullParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mActivity.getWindow().setAttributes(fullParams);
        mActivity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Triggered by onConfigurationChanged. The container fills the parent, the larger landscape
     * back icon is used, and the play button moves to the bottom-left. The course selector text,
     * control backdrop, bottom controls and the lock icon are shown, and the portrait bar is
     * hidden.
     */
    private void changeToLandScape(){
        enterFullScreen();
        hideBottomUIMenu();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoContainer.setLayoutParams(params);
        mVideoContainer.setVisibility(View.VISIBLE);
        int width = AutoUtils.getPercentWidthSize(getResources()
                .getDimensionPixelOffset(R.dimen.dimen_39));
        int height = AutoUtils.getPercentWidthSize(getResources()
                .getDimensionPixelOffset(R.dimen.dimen_69));
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mBackIcon
                .getLayoutParams();
        param.width = width;
        param.height = height;
        mBackIcon.setBackgroundResource(R.drawable.back_icon_vod);
        mBackIcon.setLayoutParams(param);

        mTitleTv.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams playIvParams = (RelativeLayout.LayoutParams) mPlayAndPauseIcon
                .getLayoutParams();
        playIvParams.leftMargin = AutoUtils.getPercentWidthSize(getResources()
                .getDimensionPixelOffset(R.dimen.dimen_9));
        playIvParams.bottomMargin = AutoUtils.getPercentWidthSize(getResources()
                .getDimensionPixelOffset(R.dimen.dimen_115));
        // addRule with a value of 0 removes a rule, so CENTER_IN_PARENT from portrait is dropped.
        // Without that, it would fight the bottom and left alignment.
        playIvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        playIvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        playIvParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        mPlayAndPauseIcon.setLayoutParams(playIvParams);
        mSelectCourseLayout.setVisibility(View.VISIBLE);
        mSelectCourseLayoutImg.setVisibility(View.GONE);
        mControlPlayShape.setVisibility(View.VISIBLE);
        mPlayIvBelow.setVisibility(View.VISIBLE);
        mPlayIvBelowPortrait.setVisibility(View.GONE);
        mProgressBarPortrait.setVisibility(View.GONE);
        mTitleLayout.setBackgroundResource(R.drawable.shape_titlelayout_vod);
        mHoldSurface.setVisibility(View.VISIBLE);
    }

    /**
     * The opposite of changeToLandScape. The container height comes from mVideoHeight or the
     * dimen_610 fallback. Both list views are hidden and the lock icon is hidden.
     */
    private void changeToPortrait() {
        quitFullScreen();
        showBottomUIMenu1();
        int height;
        // Example: if the page asked for 540, the container is 540 px tall. If it passed 0, the
        // container gets dimen_610 scaled by AutoUtils.
        if(mVideoHeight<=0){
            height = AutoUtils.getPercentWidthSize(getResources()
                    .getDimensionPixelOffset(R.dimen.dimen_610));
        } else {
            height=mVideoHeight;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        mVideoContainer.setLayoutParams(params);
        mTitleTv.setVisibility(View.GONE);
        height = AutoUtils.getPercentWidthSize(getResources()
                .getDimensionPixelOffset(R.dimen.dimen_95));
        int width = height;
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mBackIcon
                .getLayoutParams();
        param.width = width;
        param.height = height;
        mBackIcon.setBackgroundResource(R.drawable.back_portrait_vod);
        mBackIcon.setLayoutParams(param);

        RelativeLayout.LayoutParams playIvParams = (RelativeLayout.LayoutParams) mPlayAndPauseIcon
                .getLayoutParams();
        // Clears the landscape margins and the bottom and left rules before centering. Otherwise
        // the icon would keep its landscape offsets.
        playIvParams.setMargins(0, 0, 0, 0);
        playIvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playIvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        playIvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        mPlayAndPauseIcon.setLayoutParams(playIvParams);

        mSelectCourseLayout.setVisibility(View.GONE);
        mSelectCourseLayoutImg.setVisibility(View.VISIBLE);
        mControlPlayShape.setVisibility(View.GONE);
        mPlayListView.setVisibility(View.GONE);
        mSelectCourseTv.setSelected(false);

        mVideoQualityListView.setVisibility(View.GONE);

        mPlayIvBelow.setVisibility(View.GONE);
        mPlayIvBelowPortrait.setVisibility(View.VISIBLE);
        mProgressBarPortrait.setVisibility(View.VISIBLE);
        mTitleLayout.setBackgroundResource(0);
        mHoldSurface.setVisibility(View.GONE);
    }

    /**
     * Called from a playlist row click and from the page's playVideo bridge call, and it does
     * nothing without a player. It first records history for the current episode. With no network
     * it shows the type-0 tip. On mobile data it shows the mobile tip carrying this position, so
     * "continue" plays this episode. On other connections it runs the offline check and then plays
     * the chosen episode.
     */
    private void onClassSelected(int position) {
        if (mVideoPlayer != null) {
            mVideoPlayer.recordPlayHistory();
            if (AndroidUtils.isNetworkAvailable(mContext)) {
                if (!AndroidUtils.isMobleConnected(mContext)) {
                    if (mMediaOffline && !mIsOrder) {
                        processOfflineMedia();
                    } else {
                        showLoadingView();
                        mVideoPlayer.playAppointedVideo(position, mIsFree, mIsBought);
                    }
                } else {
                    showNetWorkTipDialog(NETTYPE_MOBILE, position);
                }
            } else {
                showNetWorkTipDialog(0, -1);
            }
        }
    }

    /**
     * Marks the media sold out, shows the notice and pauses through clickPausePlay. Because
     * mSoldOut stays set, later player errors are skipped by message 2 and checkVipStatus stops
     * updating the buy tip.
     */
    private void processOfflineMedia() {
        mSoldOut = true;
        dismissLoadingView();
        showMessage(getResources().getString(R.string.sold_out_cannot_play));
        mShowSoldOutDialog = true;
        clickPausePlay();
    }

    /**
     * Records history and stops and resets the player, then raises mIsRelateClassSelected. The
     * next refreshVideoDetailData starts playback again.
     */
    private void onRelateClassSelected() {
        HiLog.i(TAG, "onRelateClassSelected");
        HiLog.i(TAG, "onRelateClassSelected---refresh");
        if (mVideoPlayer != null) {
            mVideoPlayer.recordPlayHistory();
            mVideoPlayer.stopHandler();
            mVideoPlayer.reset();
        }
        mIsRelateClassSelected = true;
    }

    /**
     * Paints the surface black and zeroes the bars and time labels. Any exception from locking or
     * drawing is caught and logged, which also skips the label resets after it. The finally block
     * posts a canvas only when one was obtained, so a locked surface is released.
     */
    public void clearDraw() {
        Canvas canvas = null;
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        try {
            canvas = surfaceHolder.lockCanvas(null);
            canvas.drawColor(Color.BLACK);
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
            mProgressBarPortrait.setProgress(0);
            mProgressBarPortrait.setSecondaryProgress(0);
            mCurrentPlayTimeTv.setText("00:00:00");
            mPlayDurationTv.setText("00:00:00");
            mTitleTv.setText("");
            mPlayDurationPortrait.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null && surfaceHolder != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Main path for page detail data. Empty data falls back to the JSON bundled in
     * R.string.detail_page. The steps are: parse, derive flags in initData, rebuild titles, copy
     * the episodes, run the offline check, choose the recent episode, then start playback if the
     * connection allows. Any exception is caught and logged, so a bad payload can leave the fields
     * partly updated.
     */
    private void onDetailsPageChanged(String detailData, int playIndex, int playPosition) {
        try {
            // Makes sure the surface view and player exist before the black frame is drawn and
            // playback is requested.
            getPlayer();

            clearDraw();
            if (TextUtils.isEmpty(detailData)) {
                String jsonObject = mContext.getString(R.string.detail_page).trim();
                mDetailsResult = JsonParseUtil.getObjectFromJson(jsonObject, DetailsPage.class);
            } else {
                mDetailsResult = JsonParseUtil.getObjectFromJson(detailData, DetailsPage.class);
            }

                mChannelIds = mDetailsResult.getChannel_ids();
                // A null or empty channel list clears mHasChannelId. Nothing in this class sets it
                // back to true.
                if(mChannelIds==null||mChannelIds.size()==0){
                    Log.d(TAG,"mChannelIds == null:");
                    mHasChannelId = false;
                }
                mCurrentSystemTime = mDetailsResult.getSystem_time();
                mTitle = mDetailsResult.getTitle();
                mMediaId = mDetailsResult.getId();
                initData();
                initClassList();
                // When the details have no videos, mPlayList keeps whatever it held before.
                if (mDetailsResult.getVideos() != null) {
                    mPlayList.clear();
                    Collections.addAll(mPlayList, mDetailsResult.getVideos());
                }

                // A vender_online value of -1 marks the media offline. Every play path then checks
                // this together with mIsOrder.
                mMediaOffline = mDetailsResult.getVender_online() == -1;

                if (mMediaOffline && !mIsOrder) {
                    processOfflineMedia();
                }

                if (mVideoPlayer != null) {
                    mVideoPlayer.setIsFree(mIsFree);
                    mVideoPlayer.setIsPaid(mIsBought);
                    // A non-null mEpisodeId takes precedence over the recent-history lookup the
                    // player keeps for this media id.
                    if(mEpisodeId != null){
                        mRecentVideoId = mEpisodeId;
                    } else {                            
                        mRecentVideoId = mVideoPlayer.getRecentHistory(mMediaId);
                    }
                }

                // Only a connection that is not mobile starts playback right away. On mobile data,
                // choosing "continue" in the tip replays the recent video or index 0, not
                // playIndex and playPosition.
                if (AndroidUtils.isNetworkAvailable(mContext)) {
                    if (!AndroidUtils.isMobleConnected(mContext)) {
                        showLoadingView();
                        if(!TextUtils.isEmpty(mRecentVideoId)){
                            HiLog.i(TAG, "onDetailsPageChanged----playVideo, recentVideoId=" + mRecentVideoId);
                            playVideo(mRecentVideoId, true);
                        } else {
                            playVideo(playIndex, playPosition, true);
                        }
                    } else {
                        showNetWorkTipDialog(NETTYPE_MOBILE, -1);
                    }
                } else {
                    showNetWorkTipDialog(0, -1);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the id to a list index and the saved resume point, then calls the index overload.
     * Example: history "45000" for the media gives playTime 45000 at that episode's index. With no
     * player, nothing starts.
     */
    private void playVideo(String videoId, boolean isRealPlay) {
        if (mMediaOffline && !mIsOrder) {
            processOfflineMedia();
        } else {   
            int playIndex = getPlayIndex(videoId);
            int playTime = 0;
            if (mVideoPlayer != null) {
                String playPosition;
                if(mEpisodeId != null){
                    playPosition = mVideoPlayer.getPlayHistory(mMediaId, mEpisodeId);
                } else {                            
                    playPosition = mVideoPlayer.getPlayHistory(mMediaId);
                }
                Log.i(TAG, "playPosition=" + playPosition);
                // A null history means the episode starts from 0.
                if (playPosition != null) {
                    playTime = Integer.parseInt(playPosition);
                }
                playVideo(playIndex, playTime, isRealPlay);
            }
        }
    }

    /**
     * Compares against db_id when it is non-zero, otherwise against id. An id that matches nothing
     * returns 0, so the first episode plays. Example: entries [db_id 0, id 7] and [db_id 12], with
     * videoId "12", give index 1.
     */
    private int getPlayIndex(String videoId) {
        int playIndex = 0;
        for (int i = 0; i < mPlayList.size(); i++) {
            Videos videos = mPlayList.get(i);
            if(videos != null){
                if(videos.getDb_id() != 0){
                    if (TextUtils.equals(videoId, String.valueOf(videos.getDb_id()))) {
                        HiLog.i(TAG, "getDb_id videoId=" + videos.getId() + "==" + "i=" + i);
                        playIndex = i;
                        break;
                    }
                } else {
                    if (TextUtils.equals(videoId, String.valueOf(videos.getId()))) {
                        HiLog.i(TAG, "getId videoId=" + videos.getId() + "==" + "i=" + i);
                        playIndex = i;
                        break;
                    }
                }
            }
        }
        return playIndex;
    }

    /**
     * An index outside the list returns quietly. The path is chosen from the details: free,
     * limited-free still running, or bought goes straight to startPlaySyc. Otherwise the first
     * play way decides between the buy warning and a preview start. If that episode has no play
     * ways, nothing happens.
     */
    private void playVideo(int position, int playTime, boolean isRealPlay) {
        if (mMediaOffline && !mIsOrder) {
            processOfflineMedia();
        } else {
            Log.i("dev", "playVideo=" + position);
            if (mPlayList == null || position < 0 || position >= mPlayList.size()) {
                return;
            }
            if(mPlayList != null && mPlayList.size()>0){
                mVideoPlayer.setPlayList(mPlayList);
            }
            Videos videos = mPlayList.get(position);
            List<Play_ways> playWays = Arrays.asList(videos.getPlay_ways());
            mCurVideoId = videos.getId();
            if (mDetailsResult != null) {
                // The current time is divided by 1000 to compare in seconds. Example:
                // limitFreeEndTime 1000 and current second 999 means still free; at second 1001 it
                // falls to the paid checks.
                if (mDetailsResult.getIs_fee() == 0 || (mDetailsResult.getIs_limitFree() == 1 && (mDetailsResult.getLimitFreeEndTime() >= (System.currentTimeMillis() / 1000))) || mIsBought) {
                    if (mVideoPlayer != null) {
                        HiLog.i(TAG, "playVideo---1");
                        // The free argument is true only when is_fee is 0. The paid argument is
                        // true only when is_fee is 1 and the user has bought, so a limited-free,
                        // unbought episode passes false for both.
                        mVideoPlayer.startPlaySyc(position, playTime, mDetailsResult.getIs_fee() == 0,
                                                  mDetailsResult.getIs_fee() == 1 && mIsBought, isRealPlay);
                    }
                } else {
                    if (playWays.size() > 0) {
                        // A fee other than -1 with 0 preview seconds means there is nothing to
                        // preview, so the buy warning is shown instead of starting.
                        if (playWays.get(0).getFee() != -1 && playWays.get(0).getFeeSeconds() == 0) {
                            HiLog.i(TAG, "playVideo---fee");
                            dismissLoadingView();
                            showWarningDialog();
                        } else {
                            HiLog.i(TAG, "playVideo---");
                            if (mVideoPlayer != null) {
                                mVideoPlayer.startPlaySyc(position, playTime, mDetailsResult.getIs_fee() == 0,
                                                          mDetailsResult.getIs_fee() == 1 && mIsBought, isRealPlay);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the video with the buy tip showing the try_watch_end text. It stops automatic
     * hiding (mNeedHideControl false, pending message 9 removed) so the controls stay up, and
     * hides the play icon. Setting mHasShowTryWatchEnd makes beginToPlay refuse to resume.
     */
    private void showWarningDialog() {
        mAlertTextView.setText(getResources().getString(R.string.try_watch_end));
        mHasShowTryWatchEnd = true;
        mBuyTipLayout.setVisibility(View.VISIBLE);
        mSurfaceViewLayout.setVisibility(View.GONE);
        HiLog.d(TAG, "VideoConst.PLAY_SOURCE_QIYI mSurfaceViewLayout gone showWarningDialog");
        mNeedHideControl = false;
        mHandler.removeMessages(9);
        showControllerAndInfo();
        mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
        mPlayAndPauseIcon.setVisibility(View.GONE);
    }

    private void start2Buy() {
        HiLog.i("initBuyButton click");
        // Only stops the player's progress handler; playback state is otherwise left as it is.
        if (mVideoPlayer != null) {
            HiLog.i("initBuyButton stopHandler");
            mVideoPlayer.stopHandler();
        }
    }

    /**
     * Rebuilds mClassTitles and mVediosArray from the details, keeping the title order the same as
     * getVideos(). When not bought, a first play way with non-zero preview seconds marks the title
     * as try-watch. A video with no play ways gets a title but is left out of mVediosArray. When
     * bought, every video is added without the try-watch mark.
     */
    private void initClassList() {
        if (mClassTitles == null) {
            mClassTitles = new LinkedList<TitleBean>();
        }
        mClassTitles.clear();
        if (mVediosArray == null) {
            mVediosArray = new ArrayList<Videos>();
        }
        mVediosArray.clear();
        if (mDetailsResult != null && mDetailsResult.getVideos() != null) {
            for (Videos videos : mDetailsResult.getVideos()) {
                TitleBean titleBean = new TitleBean();
                titleBean.setTitle(videos.getTitle());
                if (!mIsBought) {
                    if (videos.getPlay_ways().length >= 1) {
                        if (videos.getPlay_ways()[0].getFeeSeconds() != 0) {
                            titleBean.setTryWatch(true);
                            mVediosArray.add(videos);
                        } else {
                            mVediosArray.add(videos);
                        }
                    }
                } else {
                    mVediosArray.add(videos);
                }
                mClassTitles.add(titleBean);
            }
        }


    }

    /**
     * Derives the flags from the details. Example: is_fee 1 and not ordered gives mIsFree false,
     * mIsBought false and mShowBuyTip true. is_fee 0 gives mIsBought true and mShowBuyTip false.
     * mIsFree and mIsBought are static, so every instance sees the latest values.
     */
    private void initData() {
        if (mDetailsResult != null) {
            mHasSpecial = (mDetailsResult.getVip_id() == null || mDetailsResult.getVip_id().length == 0) ? false : true;
            mHasPrice = (mDetailsResult.getFee_detail() == null
                    || mDetailsResult.getFee_detail().size() == 0 ) ? false : true;
            mIsFree = (mDetailsResult.getIs_fee() == 0);
            mIfShowTestButton = (mDetailsResult.getQuestion_display() == 1);
            Log.v(TAG, "initData() -> mIfShowTestButton = " + mIfShowTestButton);

            mIsBought = mIsOrder || mIsFree ? true : false;

            HiLog.i(TAG, "initData() -> mIsBought = " + mIsBought);

            // These two checks are complements, so mShowBuyTip is always reassigned here: false
            // when bought, true otherwise.
            if (mIsBought) {
                mShowBuyTip = false;
            }

            if (mIsFree == false && mIsOrder == false) {
                mShowBuyTip = true;
            }

            mHasGift = (mDetailsResult.getHas_gift() == 1);
            mHasCoupon = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "surfaceCreated");
        // Repeated callbacks are ignored until surfaceDestroyed clears the flag.
        if (mIsSurfaceCreated) {
            Log.i(TAG, "surface has created.");
        } else {
            mIsSurfaceCreated = true;
            // After surfaceDestroyed has released and nulled the player, this rebuilds it and
            // reloads the recent-episode id for the current media.
            if (mVideoPlayer == null){
                getPlayer();
                mRecentVideoId = mVideoPlayer.getRecentHistory(mMediaId);
            }
            if (mVideoPlayer != null){
                mVideoPlayer.setSurfaceHolder(surfaceHolder);
            }
            hideControllerAndInfo();
            // Playback starts here only if details are already loaded and the connection is not
            // mobile. Otherwise onDetailsPageChanged or the network tip starts it later.
            if (mDetailsResult != null) {
                if (AndroidUtils.isNetworkAvailable(mContext) && !AndroidUtils.isMobleConnected(mContext)) {
                    showLoadingView();
                    if (!TextUtils.isEmpty(mRecentVideoId)) {
                        HiLog.i(TAG, "surfaceCreate----playVideo, recentVideoId=" + mRecentVideoId);
                        playVideo(mRecentVideoId, true);
                    } else {
                        playVideo(0, 0, true);
                    }
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Reports, saves history, stops updates and releases the player, then drops it. The next
        // surfaceCreated or getPlayer call creates a fresh one.
        Log.i(TAG, "surfaceDestroyed");
        if (mVideoPlayer != null) {
            mVideoPlayer.report(2, 1, mCurrentPlayPosition);
            mVideoPlayer.recordPlayHistory();
            mVideoPlayer.stopHandler();
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        mIsSurfaceCreated = false;
    }

    public void onBackPressed() {
        pressBackButton();
    }

    /**
     * Back on ACTION_DOWN goes through pressBackButton. Any other key is consumed while the
     * fragment is visible and the controls are locked.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            result = pressBackButton();
        } else if (isVisible() && mIsLocked) {
            result = true;
        }
        return result;
    }

    /**
     * Handles back in this order: locked (swallowed), landscape (switch to portrait), HTML custom
     * view (hide), web history (hide the video and go back), then the root double-press exit. It
     * returns true when it consumed the press. It returns false when not visible, or at the root
     * for the one package name and for scan pages, leaving the press to the caller.
     */
    public boolean pressBackButton() {
        boolean result = false;
        if (isVisible()) {
            int orientation = getResources().getConfiguration().orientation;
            if (mIsLocked) {
                result = true;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                result = true;
            } else if (mWebView.getCustomView() != null) {
                mWebView.hideCustomView();
                result = true;
            } else if (mWebView != null && mWebView.canGoBack()) {
                hideVideoContainer();
                HiLog.d(TAG, "mWebView.canGoBack():" + mWebView.getUrl());
                mWebView.goBack();
                result = true;
            } else if (!"com.zalmevik.ms.fly2tv".equals(mContext.getPackageName()) && !mIsScanPage) {
                // Example: a first press at 10000 ms shows the hint and stores 10000. A second
                // press at 11500 satisfies 10000 + 2000 > 11500 and exits.
                if (back_pressed + 2000 > System.currentTimeMillis()) {
                    UtilTools.exit(mContext);
                } else {
                    showMessage(R.string.press_again_quit);
                }
                back_pressed = System.currentTimeMillis();
                result = true;
            }
        }
        return result;
    }

    private void hideVideoContainer() {
        // Pauses first so audio does not keep playing behind the hidden container.
        clickPausePlay();
        mVideoContainer.setVisibility(View.GONE);
        mProgressBarPortrait.setVisibility(View.GONE);

    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        HiLog.i(TAG, "FragmentVodWebApp onResume");
        super.onResume();
        // Resumes a paused player only while the video is shown. For offline, unordered media the
        // early return also skips the first-load initialisation below.
        if (mVideoContainer.getVisibility() == View.VISIBLE) {
            if (mVideoPlayer != null && StatusManager.getStatus() == StatusManager.Status.PAUSE) {
                if (mMediaOffline && !mIsOrder) {
                    processOfflineMedia();
                    return;
                } else {
                    beginToPlay(true);
                    isPausedByMobileNet = false;
                }
            }
        } else {
            mProgressBarPortrait.setVisibility(View.GONE);
        }

        // On later resumes, re-derives the flags and titles from the current details, since
        // mIsOrder may have changed through the page.
        if (!isFirstin && mDetailsResult != null) {
            initData();
            initClassList();
        }
        // Runs once per instance. Either init runs at once, or a confirmation dialog runs it on
        // "ok" (optionally turning the dialog off for the future) and exits the app on "cancel".
        if (!isLoadedData) {
            isLoadedData = true;
            boolean showFlag = true;
            // showFlag becomes false when the setting asks for a network confirmation, so the
            // dialog path is taken.
            if (SettingUtils.isShowNetConfirm(mContext)) {
                showFlag = false;
            }
            if (showFlag) {
                init();
            } else {
                NetworkConnectDialog diaHiLog = new NetworkConnectDialog(mContext, getString(R.string.dialog_system_hint), new NetworkConnectDialog.OnCustomDialogListener() {
                    @Override
                    public void back(String btn_name, boolean rbflag) {
                        if (btn_name.equals("ok")) {
                            init();
                            if (rbflag) {
                                SettingUtils.setShowNetConfirm(mContext, false);
                            }
                        } else if (btn_name.equals("cancel")) {
                            UtilTools.exit(mContext);
                        }
                    }
                });
                diaHiLog.show();
                diaHiLog.setCanceledOnTouchOutside(false);
                diaHiLog.setCancelable(false);
            }
        }
        isFirstin = false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        HiLog.d(TAG, "onDestroy");
        // Discovery is stopped before the player is destroyed and the receivers are removed.
        // mClassTitles is nulled, and initClassList recreates it if it is called again.
        if (mConnectionWrapper != null) {
            mConnectionWrapper.stopNetworkDiscovery();
        }
        mDetailsResult = null;
        mClassTitles.clear();
        mClassTitles = null;
        if (mVideoPlayer != null) {
            mVideoPlayer.stopHandler();
            mVideoPlayer.destroy();
            mSurfaceView = null;
            mVideoPlayer = null;
        }
        ungisterReceiver();
    }

    private void initViews(View view) {
        // The quality list starts INVISIBLE. The quality label click and message 9 toggle it
        // between that and VISIBLE.
        mVideoQualityListView = (RecyclerView) view.findViewById(R.id.qulity_list_view);
        mVideoQualityListView.setHasFixedSize(true);
        mVideoQualityListView.setLayoutManager(new LinearLayoutManager(mContext));
        mQualityListAdapter = new QualityListAdapter();
        mVideoQualityListView.setAdapter(mQualityListAdapter);
        mVideoQualityListView.setVisibility(View.INVISIBLE);

        mAlertTextView = (TextView) view.findViewById(R.id.alert_textview);
        mVideoQualityTv = (TextView) view.findViewById(R.id.video_quality_tv);
        // The spinner is created detached. showLoadingView adds it to the container on demand and
        // dismissLoadingView removes it again.
        mRoundBar = new MyProgressBar(mContext);
        mSurfaceViewLayout = (FrameLayout) view.findViewById(R.id.play_view);
        mBackIcon = (ImageView) view.findViewById(R.id.back_icon);
        mHoldSurface = (ImageView) view.findViewById(R.id.hold_surface);
        mTitleTv = (TextView) view.findViewById(R.id.title);
        mTitleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        mPlayControlLayout = (RelativeLayout) view.findViewById(R.id.play_control_layout);
        mProgressBar = (SeekBar) view.findViewById(R.id.progressbar);
        mProgressBarPortrait = (SeekBar) view.findViewById(R.id.progressbar_portrait);
        mCurrentPlayTimeTv = (TextView) view.findViewById(R.id.current_play_time_tv);
        mPlayDurationTv = (TextView) view.findViewById(R.id.play_duration_tv);
        mPreviousIcon = (ImageView) view.findViewById(R.id.previous_iv);
        mNextIcon = (ImageView) view.findViewById(R.id.next_iv);
        mPlayAndPauseIcon = (ImageView) view.findViewById(R.id.play_iv);
        mZoomIcon = (ImageView) view.findViewById(R.id.zoom_iv);
        mZoomIconPortrait = (ImageView) view.findViewById(R.id.zoom_iv_portrait);
        mVideoContainer = (FrameLayout) view.findViewById(R.id.video_container);
        mSelectCourseTv = (TextView) view.findViewById(R.id.select_course);
        mShareCourse = (TextView) view.findViewById(R.id.share_course);
        mShareCourseImg = (ImageView) view.findViewById(R.id.share_course_img);
        mSelectCourseLayout = (RelativeLayout) view.findViewById(R.id.select_course_layout);
        mSelectCourseLayoutImg = (LinearLayout) view.findViewById(R.id.select_course_layout_img);
        mPushTv = (TextView) view.findViewById(R.id.push_tv);
        mPushTvImg = (ImageView) view.findViewById(R.id.push_tv_img);
        mPlayListView = (RecyclerView) view.findViewById(R.id.playlist);
        mPlayListView.setHasFixedSize(true);
        mPlayListView.setLayoutManager(new LinearLayoutManager(mContext));
        mPlayListAdapter = new PlayListAdapter();
        mPlayListView.setAdapter(mPlayListAdapter);
        mQiYiPlayTipLayout = (LinearLayout) view.findViewById(R.id.qiyi_play_tip);
        mBuyTipLayout = (LinearLayout) view.findViewById(R.id.buy_tip_ll);
        mToBuyVIPButton = (Button) view.findViewById(R.id.to_buy_vip_button);
        mPlayControl = (FrameLayout) view.findViewById(R.id.play_control);
        mPlayControlType = (ImageView) view.findViewById(R.id.play_control_type);
        mPlayControlTitle = (TextView) view.findViewById(R.id.play_control_title);

        mWebView = (CustomWebView) view.findViewById(R.id.webView);

        PaymentApplication.getInstance(mContext);
        mWaitProgressBar = (ProgressBar) view.findViewById(R.id.waitprogressbar);

        startPage = (ImageView) view.findViewById(R.id.startpage_img);
        // The start-page image shows only for the normal app. MSG_GET_DATA hides it once the page
        // starts loading.
        if (!UtilTools.isShareApp(mContext)&&!mIsScanPage) {
            startPage.setBackgroundResource(BaseApiImpl.getAppStartUpBg());
        } else {
            startPage.setVisibility(View.GONE);
        }

        mControlPlayShape = (ImageView) view.findViewById(R.id.play_control_layout_shape);
        mPlayIvBelow = (RelativeLayout) view.findViewById(R.id.play_iv_below);
        mPlayIvBelowPortrait = (RelativeLayout) view.findViewById(R.id.play_iv_below_portrait);
        mPlayDurationPortrait = (TextView) view.findViewById(R.id.play_duration_tv_portrait);


        // Creates the surface view at index 0 of play_view and the player. When the surface is
        // ready, surfaceCreated attaches the player to it.
        getPlayer();

        initTestMethods(view);
    }

    private void initListeners() {
        mVideoQualityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsLocked) {
                    Log.d(TAG, "mVideoQualityTv------------------------onclick");
                    mQualityListAdapter.notifyDataSetChanged();
                    // Toggles the quality list only when qualities are known, closing the course
                    // list so the two don't overlap. With no qualities the list is forced hidden.
                    if (mPlayWays != null && mPlayWays.size() > 0) {
                        Log.d(TAG, "mPlayWays.size() > 0-----------onclick");
                        mPlayListView.setVisibility(View.GONE);
                        mSelectCourseTv.setSelected(false);
                        if (mVideoQualityListView.getVisibility() == View.VISIBLE){
                            mVideoQualityListView.setVisibility(View.INVISIBLE);
                        } else {                        
                            mVideoQualityListView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Log.d(TAG, "mPlayWays.size()== 0-----------onclick");
                        mVideoQualityListView.setVisibility(View.INVISIBLE);
                    }
                    hideControllerAndInfoDelay();
                }
            }
        });

        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pressBackButton();
            }
        });

        // One listener serves both bars. Touch start stops the player's progress updates and the
        // auto-hide so the thumb is not moved underneath the finger. Touch end seeks only if the
        // status allows it, then restarts updates. Both phases are ignored while
        // mQiYiPlayTipLayout is shown or the controls are locked.
        SeekBar.OnSeekBarChangeListener seekBarListenter = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mQiYiPlayTipLayout.getVisibility() != View.VISIBLE && !mIsLocked) {
                    mHandler.removeMessages(9);
                    if (mVideoPlayer != null) {
                        mVideoPlayer.stopHandler();
                    }
                    // The spinner is shown only when the release will actually seek, meaning
                    // playable media and a status accepted by canSeekable.
                    if ((!mMediaOffline || mIsOrder) && canSeekable()) {
                        showLoadingView();
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mQiYiPlayTipLayout.getVisibility() != View.VISIBLE && !mIsLocked) {
                    if (canSeekable()) {
                        seek(seekBar.getProgress());
                    }
                    if (mVideoPlayer != null) {
                        mVideoPlayer.startHandler();
                    }
                    hideControllerAndInfoDelay();
                }
            }
        };

        mProgressBar.setOnSeekBarChangeListener(seekBarListenter);

        mProgressBarPortrait.setOnSeekBarChangeListener(seekBarListenter);

        mPreviousIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mMediaOffline && !mIsOrder) {
                    processOfflineMedia();
                } else {
                    if (!mIsLocked && mVideoPlayer != null && mPlayList != null) {
                        // At index 0 there is no previous episode, so only a tip is shown;
                        // otherwise history is saved before switching.
                        if (mVideoPlayer.getPlayIndex() == 0) {
                            Toast.makeText(mContext, R.string.first_course_tip, Toast.LENGTH_SHORT).show();
                        } else {
                            hideControllerAndInfo();
                            showLoadingView();
                            mVideoPlayer.recordPlayHistory();
                            mVideoPlayer.playPrevious();
                        }
                    }
                }
            }
        });

        mNextIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mMediaOffline && !mIsOrder) {
                    processOfflineMedia();
                } else {
                    if (!mIsLocked && mVideoPlayer != null && mPlayList != null) {
                        // The last index is size - 1, so a tip is shown there instead of moving
                        // past the end.
                        if (mVideoPlayer.getPlayIndex() == mPlayList.size() - 1) {
                            Toast.makeText(mContext, R.string.last_course_tip, Toast.LENGTH_SHORT).show();
                        } else {
                            hideControllerAndInfo();
                            showLoadingView();
                            mVideoPlayer.recordPlayHistory();
                            mVideoPlayer.playNext();
                        }
                    }
                }
            }
        });

        mPlayAndPauseIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!mIsLocked && mVideoPlayer != null) {
                    if (mVideoPlayer.isPlaying()) {
                        clickPausePlay();
                    } else {
                        beginToPlay(true);
                    }
                }
            }
        });

        OnClickListener zoomListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!mIsLocked) {
                    int orientation = getResources().getConfiguration().orientation;
                    Log.i(TAG, "ori=" + orientation);
                    // Width and height are swapped before the rotation request so that gesture
                    // zones and step sizes match the new orientation. Example: 1080×1920 in
                    // portrait becomes width 1920 in landscape. onConfigurationChanged then
                    // restyles the layout.
                    int tempWidth = mScreenWidth;
                    mScreenWidth = mScreenHeight;
                    mScreenHeight = tempWidth;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        };

        mZoomIcon.setOnClickListener(zoomListener);

        mZoomIconPortrait.setOnClickListener(zoomListener);

        mSelectCourseTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsLocked) {
                    mVideoQualityListView.setVisibility(View.GONE);
                    mPlayListAdapter.notifyDataSetChanged();
                    // Toggles the course list and its selected state, and always closes the
                    // quality list first.
                    if (mPlayListView.getVisibility() == View.VISIBLE) {
                        mPlayListView.setVisibility(View.GONE);
                        mSelectCourseTv.setSelected(false);
                    } else {
                        mPlayListView.setVisibility(View.VISIBLE);
                        mSelectCourseTv.setSelected(true);
                    }
                    hideControllerAndInfoDelay();
                }
            }
        });

        OnClickListener shareCourseListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsLocked) {
                    // Calls a function defined by the loaded page; sharing itself is handled on
                    // the page side.
                    mWebView.loadUrl("javascript:jsApi4Native.clickShareButton()");
                }
            }
        };

        mShareCourse.setOnClickListener(shareCourseListener);
        mShareCourseImg.setOnClickListener(shareCourseListener);
        PushToTVListener pushToTVListener = new PushToTVListener();
        mPushTv.setOnClickListener(pushToTVListener);
        mPushTvImg.setOnClickListener(pushToTVListener);

        mToBuyVIPButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsLocked) {
                    // Forces portrait before opening the VIP page so that the page is not shown
                    // under the landscape video.
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mWebView.loadUrl("javascript:jsApi4Native.goToVipPage()");
                }
            }
        });

        mWebView.setOnWebChangeListener(new CustomWebView.OnWebChangeListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and otherwise tracks progress. loadWebUrl makes it
                // visible again for each new load.
                if (newProgress == 100) {
                    HiLog.i(TAG, "--------100---------");
                    mWaitProgressBar.setVisibility(View.GONE);
                } else {
                    mWaitProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error is remembered so the next connectivity broadcast reloads through
                // loadNetworkData.
                mIsNeedRefresh = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Delayed fallback so the start page still goes away even if onPageFinished is
                // late.
                mHandler.sendEmptyMessageDelayed(MSG_GET_DATA, 2000);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mHandler.sendEmptyMessage(MSG_GET_DATA);
            }
        });

        mWebView.getJavascriptFunction().setOnVideoControlListener(new OnVideoControlListener() {
            @Override
            public void showVideoPlayer(final int height) {
                // Bridge callbacks post to mHandler so that every view change happens on the main
                // looper.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mVideoPlayer == null) {
                            getPlayer();
                        }
                        mVideoHeight = height;
                        int heightR;
                        // Example: height 0 gives the scaled dimen_610; height 540 gives a 540 px
                        // container.
                        if(mVideoHeight<=0){
                            heightR = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_610));
                        } else {
                            heightR=mVideoHeight;
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightR);
                        mVideoContainer.setLayoutParams(params);
                        mVideoContainer.setVisibility(View.VISIBLE);
                        mVideoContainer.invalidate();
                        int orientation = getResources().getConfiguration().orientation;
                        // The portrait seek bar is shown only when the controls are up in
                        // portrait, matching showControllerAndInfo.
                        if (mPlayControlLayout.getVisibility() == View.VISIBLE && orientation == Configuration.ORIENTATION_PORTRAIT) {
                            mProgressBarPortrait.setVisibility(View.VISIBLE);
                        }
                        HiLog.d(TAG, "showVideoPlayer javascript called");
                    }
                });
            }

            @Override
            public void refreshVideoDetailData(final String detailData, final boolean isBuyed, final int playIndex, final int playPosition) {
                // The order flag and player index and time are set directly on the calling thread.
                // The parsing and playback decision are posted, so they see these values.
                mIsOrder = isBuyed;
                if (mVideoPlayer != null) {
                    mVideoPlayer.setPlayTime(playPosition);
                    mVideoPlayer.setPlayIndex(playIndex);
                }
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        onDetailsPageChanged(detailData, playIndex, playPosition);
                    }
                });
            }

            @Override
            public void playVideo(final String mProgramId, final String mEpisodeId, final String mPlayUrl, final int position, final int playHistoryPosition, final boolean play) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Ignored unless play is requested and the video container is visible.
                        // Otherwise the index and time are set before onClassSelected uses them.
                        if (play && mVideoContainer.getVisibility() == View.VISIBLE) {
                            if (mVideoPlayer != null) {
                                mVideoPlayer.setPlayIndex(position);
                                mVideoPlayer.setPlayTime(playHistoryPosition);
                                onClassSelected(position);
                            }
                        }
                    }
                });
            }

            @Override
            public void pauseVideo() {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        clickPausePlay();
                    }
                });
            }

            @Override
            public void hideVideoPlayer() {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        hideVideoContainer();
                    }
                });
            }

            @Override
            public int getCurrentPlayPosition() {
                // Read without posting. It returns the last position written by progress messages
                // or seek gestures.
                return mCurrentPlayPosition;
            }

            @Override
            public void reload() {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.reload();
                    }
                });
            }

            @Override
            public void refreshVipInfo(String vipInfo) {
                // Updates mShowBuyTip and possibly the alert text from the page's VIP JSON.
                checkVipStatus(vipInfo);
            }
        });
        mHoldSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While locked, most controls and the seek bars ignore input, back is swallowed,
                // and only this icon stays shown in landscape.
                mIsLocked = !mIsLocked;
                if (mIsLocked) {
                    mHoldSurface.setImageResource(R.drawable.hold_lock_vod);
                } else {
                    mHoldSurface.setImageResource(R.drawable.hold_unlock_vod);
                }
            }
        });

        mSurfaceViewLayout.setOnTouchListener(new VideOnTouchListener());
    }

    /**
     * Turns touches on the video into volume, brightness and seek gestures. It acts only while the
     * player is playing; otherwise it returns false and the touch passes on.
     */
    private class VideOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mVideoPlayer == null || !mVideoPlayer.isPlaying()) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mOriginalX = event.getX();
                mOriginalY = event.getY();
                mOldX = event.getX();
                mOldY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float curX = event.getX();
                float curY = event.getY();
                // ignore tiny moves
                if ((Math.abs(mOldY - curY) + Math.abs(mOldX - curX)) < 15) {
                    return false;
                }
                // 1: vertical slide (volume / brightness), 2: horizontal slide (seek)
                if (mControlPlay == -1) {
                    if (Math.abs(mOldY - curY) > Math.abs(mOldX - curX)) {
                        mControlPlay = 1;
                    } else {
                        mControlPlay = 2;
                    }
                }
                // Both branches make the same calls because the sign of mOldY - curY carries the
                // direction: moving up gives a positive value and raises the level. Example at
                // width 1080: x above 720 adjusts volume, x below 360 adjusts brightness, and the
                // middle third does nothing.
                if (mControlPlay == 1) {
                    if (mOldY > curY) {
                        if (mOldX > mScreenWidth * 2.0 / 3.0) {
                            onVolumeSlide(mOldY - curY);
                        } else if (mOldX < mScreenWidth / 3.0) {
                            onBrightnessSlide(mOldY - curY);
                        }
                    } else {
                        if (mOldX > mScreenWidth * 2.0 / 3.0) {
                            onVolumeSlide(mOldY - curY);
                        } else if (mOldX < mScreenWidth / 3.0) {
                            onBrightnessSlide(mOldY - curY);
                        }
                    }
                } else if (mControlPlay == 2) {
                    // A leftward move rewinds and a rightward move seeks forward, by mMoveStep per
                    // pixel, with the overlay showing position over duration.
                    if (mOldX > curX) {
                        mPlayControlType.setImageDrawable(getResources().getDrawable(R.drawable.backward_vod));
                        rewindDown(mOldX - curX);
                        mPlayControlTitle.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition) + "/" + mTimeProcessor.getTimeString(mPlayDuration));
                    } else {
                        mPlayControlType.setImageDrawable(getResources().getDrawable(R.drawable.forward_vod));
                        speed(curX - mOldX);
                        mPlayControlTitle.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition) + "/" + mTimeProcessor.getTimeString(mPlayDuration));
                    }
                }
                mOldX = curX;
                mOldY = curY;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Schedules the overlay hide only when an overlay is shown. A plain tap then
                // toggles the controller, and showing it also schedules the 5-second auto-hide.
                if (mPlayControl.getVisibility() != View.GONE) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL, 1000);
                }
                if (mPlayControlLayout.getVisibility() == View.VISIBLE) {
                    hideControllerAndInfo();
                } else {
                    showControllerAndInfo();
                    hideControllerAndInfoDelay();
                }
                mNewX = event.getX();
                mNewY = event.getY();
                // A gesture that picked a mode ends here as consumed.
                if (mControlPlay != -1) {
                    mControlPlay = -1;
                    return true;
                }
            }
            // True only when the ACTION_UP point is at least 30 px from the down point on both
            // axes. mNew is only written on ACTION_UP, so DOWN and MOVE events compare against the
            // previous gesture's end point.
            return Math.abs(mNewX - mOriginalX) < 30 || Math.abs(mNewY - mOriginalY) < 30 ? false : true;
        }

    }

    /**
     * Start-page buttons that call the bridge methods directly with fixed arguments, using the
     * same entry points the page uses.
     */
    private void initTestMethods(View view) {
        view.findViewById(R.id.startpage_button1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.getJavascriptFunction().showVideoPlayer(0);
            }
        });
        view.findViewById(R.id.startpage_button2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.getJavascriptFunction().refreshVideoDetailData(null, false, 0, 0);
            }
        });
        view.findViewById(R.id.startpage_button3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.getJavascriptFunction().playVideo("", mEpisodeId, "", 1, 3000, true);
            }
        });
        view.findViewById(R.id.startpage_button4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.getJavascriptFunction().scanQRCode();
            }
        });
        view.findViewById(R.id.startpage_button5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.getJavascriptFunction().hideVideoPlayer();
            }
        });
        view.findViewById(R.id.startpage_button6).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.getJavascriptFunction().startLogin();
            }
        });
    }

    /**
     * Does nothing while the player is already playing. With no network a toast is shown. On
     * mobile data the tip dialog is shown. Otherwise it resumes unless the try-watch warning is
     * up, updating the icon, progress updates and auto-hide. needReport is false from message 4 so
     * the resume is not reported twice.
     */
    private void beginToPlay(boolean needReport) {
        if (mMediaOffline && !mIsOrder) {
            processOfflineMedia();
        } else if (mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
            if (AndroidUtils.isNetworkAvailable(mContext)) {
                Log.i(TAG, "  isNetwork  Available ");
                if (AndroidUtils.isMobleConnected(mContext)) {
                    Log.i(TAG, "   isMobleConnected ");
                    if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                        mVideoPlayer.pause();
                        isPausedByMobileNet = true;
                    }
                    showNetWorkTipDialog(NETTYPE_MOBILE, -1);
                } else if (!mHasShowTryWatchEnd) {
                    // Pause length for the report. Example: paused at 10000 ms and resumed at
                    // 25000 ms reports 15000.
                    long time = System.currentTimeMillis() - mPauseTime;
                    if (needReport) {
                        mVideoPlayer.report(5, 0, time);
                    }
                    mVideoPlayer.start();
                    isPausedByMobileNet = false;
                    mPlayAndPauseIcon.setImageResource(R.drawable.pause_icon_vod);
                    mVideoPlayer.startHandler();
                    mNeedHideControl = true;
                    // With the buy tip active, the surface comes back and the spinner is shown if
                    // a buffering period has not finished.
                    if (mShowBuyTip) {
                        Log.v(TAG, " mLoadFinish=  " + mLoadFinish);
                        Log.v(TAG, " mHasStartPlay=  " + mHasStartPlay);
                        if (!mLoadFinish) {
                            showLoadingView();
                        }
                        mBuyTipLayout.setVisibility(View.GONE);
                        mSurfaceViewLayout.setVisibility(View.VISIBLE);
                    }
                    hideControllerAndInfoDelay();
                }
            } else {
                Log.i(TAG, " isNetwork not Available ");
                showZxingNetWorkTipDialog(0, -1);
            }
        }
    }

    private void clickPausePlay() {
        // Stamps the pause time that beginToPlay reports. Removing message 9 keeps the controls
        // visible while paused.
        mPauseTime = System.currentTimeMillis();
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
        mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
        if (mVideoPlayer != null) {
            mVideoPlayer.stopHandler();
        }
        mHandler.removeMessages(9);

        if (mShowBuyTip && mHasChannelId) {
            mHasStartPlay = false;
            mHasShowTryWatchEnd = false;
            // Records whether buffering was still running, so that beginToPlay knows to show the
            // spinner on resume.
            if (mIsLoading) {
                mLoadFinish = false;
            } else {
                mLoadFinish = true;
            }
            dismissLoadingView();
        }
    }

    /**
     * Clamps the target and seeks, setting mIfSeek and clearing mIfLoadBuffer for message 4. With
     * no network it shows a toast instead.
     */
    private void seek(int progress) {
        if (mMediaOffline && !mIsOrder) {
            processOfflineMedia();
        } else {
            mIfSeek = true;
            Log.i(TAG, "seek mCurrentPlayPosition " + mCurrentPlayPosition + " progress " + progress);
            if (AndroidUtils.isNetworkAvailable(mContext)) {
                if (mVideoPlayer != null) {
                    mIfLoadBuffer = false;
                    Log.i(TAG, "  mIfLoadBuffer=false; 2");
                    showLoadingView();
                    int time = progress;
                    // Try-watch example: a limit of 300000 and a target of 296000 exceeds 300000 -
                    // 5000, so it jumps to 300000. Otherwise, a target of 610000 against a
                    // duration of 600000 becomes 595000, and 0 or negative becomes 0.
                    if (mIsTryWatch) {
                        int tryWatchTime = mVideoPlayer.getTryWatchTime();
                        if (time < 0) {
                            time = 0;
                        } else if (tryWatchTime > 0 && time > (tryWatchTime - 5000)) {
                            time = tryWatchTime;
                        } else {
                            time = progress;
                        }
                    } else {
                        if (time <= 0) {
                            time = 0;
                        } else if (time > mVideoPlayer.getDuration()) {
                            time = mVideoPlayer.getDuration() - 5000;
                        } else {
                            time = progress;
                        }
                    }
                    mVideoPlayer.seekTo(time);
                }
            } else {
                showZxingNetWorkTipDialog(0, -1);
            }
        }
    }

    private void showLoadingView() {
        Log.i(TAG, "mSoldOut showLoadingView mSoldOut " + mSoldOut);
        showControllerAndInfo();
        int width = AutoUtils.getPercentWidthSize(getResources().getDimensionPixelOffset(R.dimen.dimen_100));
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(width, width, Gravity.CENTER);
        // The spinner is removed before being added, because adding a view that already has a
        // parent throws IllegalStateException. Index 3 places it among the container's children,
        // and bringToFront then raises it to the top.
        mVideoContainer.removeView(mRoundBar);
        mVideoContainer.addView(mRoundBar, 3, flParams);
        mRoundBar.bringToFront();
        mRoundBar.show();
        mPlayAndPauseIcon.setVisibility(View.INVISIBLE);
        // The first loading request after a sold-out mark is dismissed at once, and the flag keeps
        // this from repeating.
        if (mSoldOut && mShowSoldOutDialog == false) {
            mShowSoldOutDialog = true;
            dismissLoadingView();
        }
        mBuyTipLayout.setVisibility(View.GONE);
    }

    /**
     * The play icon returns only when the controls are visible; the auto-hide is scheduled either
     * way.
     */
    private void dismissLoadingView() {
        mRoundBar.dismiss();
        mVideoContainer.removeView(mRoundBar);
        if (mPlayControlLayout.getVisibility() == View.VISIBLE) {
            mPlayAndPauseIcon.setVisibility(View.VISIBLE);
        }
        hideControllerAndInfoDelay();
    }

    /**
     * Only rendering start and buffering start or end are handled; other info codes are ignored.
     * Example: buffering from 5000 to 7500 ms reports 2500 when it ends.
     */
    private void handlePlayInfo(int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.i(TAG, " MEDIA_INFO_VIDEO_RENDERING_START");
                dismissLoadingView();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mIfLoadBuffer = true;
                mIsLoading = true;
                mLoadFinish = false;
                mBufferTime = System.currentTimeMillis();
                // The spinner is kept off while the buy tip is up so the tip stays readable.
                if (mBuyTipLayout.getVisibility() != View.VISIBLE) {
                    showLoadingView();
                }
                Log.i(TAG, "mLoadFinish MEDIA_INFO_BUFFERING_START");
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.i(TAG, "mLoadFinish MEDIA_INFO_BUFFERING_END");
                mIsLoading = false;
                mLoadFinish = true;
                Log.v(TAG, " mLoadFinish=true; 21");
                long time = System.currentTimeMillis() - mBufferTime;
                if (mVideoPlayer != null) {
                    mVideoPlayer.report(4, 0, time);
                }
                dismissLoadingView();
                break;
        }
    }

    private void handlePlayError(int what, int extra) {
        String errorMessage = "\u7f51\u7edc\u597d\u50cf\u4e0d\u7ed9\u529b\u54e6~.~ (" + what + "," + extra + ")";
        // The ERROR status makes canSeekable false, so seek bar releases stop seeking until the
        // status changes.
        StatusManager.setStatus(StatusManager.Status.ERROR);
        dismissLoadingView();
    }

    /**
     * Example: PLAYING, PAUSE, SEEKING or BUFFERING allow a seek; any other status, such as ERROR,
     * does not.
     */
    private boolean canSeekable() {
        StatusManager.Status st = StatusManager.getStatus();
        boolean rst = (st == StatusManager.Status.PAUSE)
                      || (st == StatusManager.Status.PLAYING)
                      || (st == StatusManager.Status.SEEKING)
                      || (st == StatusManager.Status.BUFFERING);
        return rst;
    }

    /**
     * While locked, only the lock icon can appear, and only in landscape. The play icon is shown
     * only when neither the buy tip nor the spinner is visible.
     */
    private void showControllerAndInfo() {
        int orientation = getResources().getConfiguration().orientation;
        if (!mIsLocked) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mPlayControlLayout.setVisibility(View.VISIBLE);
            if (mBuyTipLayout.getVisibility() != View.VISIBLE && (mRoundBar == null || mRoundBar.getVisibility() != View.VISIBLE)){
                mPlayAndPauseIcon.setVisibility(View.VISIBLE);
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT && mVideoContainer.getVisibility() == View.VISIBLE) {
                mProgressBarPortrait.setVisibility(View.VISIBLE);
            }
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHoldSurface.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also closes both lists and clears the course selection. In landscape it hides the system
     * bars again, since showing the controls may have brought them back.
     */
    private void hideControllerAndInfo() {
        mTitleLayout.setVisibility(View.INVISIBLE);
        mPlayControlLayout.setVisibility(View.INVISIBLE);
        mPlayListView.setVisibility(View.INVISIBLE);
        mSelectCourseTv.setSelected(false);
        mHoldSurface.setVisibility(View.INVISIBLE);
        mVideoQualityListView.setVisibility(View.INVISIBLE);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideBottomUIMenu();
        }
    }

    private void hideControllerAndInfoDelay() {
        // message 9 hides the controller
        if (!mHandler.hasMessages(9)) {
            mHandler.sendEmptyMessageDelayed(9, 5000);
        }
    }

    public boolean isTryWatch() {
        // True when mPlayLimitTime is positive.
        return mPlayLimitTime > 0;
    }

    private void getPlayer() {
        // Example: after surfaceDestroyed the surface view still exists but the player is null, so
        // only a new player is built. A missing surface also replaces any existing player.
        if (mSurfaceView == null || mVideoPlayer == null) {
            HiLog.i(TAG, "getPlayer");
            if (mSurfaceView == null) {
                mSurfaceView = new SurfaceView(mContext);
                // Registering this fragment as the callback is what sends surfaceCreated and
                // surfaceDestroyed here. Index 0 keeps the surface below the overlay views.
                mSurfaceView.getHolder().addCallback(this);
                FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                mSurfaceViewLayout
                        .addView(mSurfaceView, 0, flParams);
            }
            mVideoPlayer = new VideoPlayer(mContext, mHandler, mVideoQuality);
            mVideoPlayer.setWebView(mWebView);
            // The second argument becomes 9909 only when mTypeCode is "1013"; otherwise both
            // arguments are 7002.
            mVideoPlayer.setPlayerType(7002, "1013".equals(mTypeCode) ? 9909 : 7002);
            mVideoPlayer.setOnPlayNextListener(new VideoPlayer.OnPlayNextListener() {
                @Override
                public void onPlayNext(final int position) {
                    HiLog.d(TAG, "onPlayNext:" + position);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Tells the page which index the player moved to, so its episode list
                            // follows automatic advances.
                            mWebView.loadUrl("javascript:jsApi4Native.setCurrentPlayIndex(" + position + ")");
                        }
                    });
                }
            });
            if (mPlayList != null && mPlayList.size() > 0){
                mVideoPlayer.setPlayList(mPlayList);
            }
        }
        // Runs whether or not anything was created above, so the player always gets the latest
        // details when both exist.
        if (mVideoPlayer != null && mDetailsResult != null) {
            mVideoPlayer.setDetailsPage(mDetailsResult);
        }
    }

    private void switchVideoQuality(Play_ways ways) {
        // A null entry is ignored. Otherwise history is saved before switching, so the new quality
        // can resume from the same point.
        if (ways == null) return;
        if (mMediaOffline && !mIsOrder) {
            processOfflineMedia();
        } else {

            hideControllerAndInfo();
            showLoadingView();
            if (mVideoPlayer != null) {
                mVideoPlayer.recordPlayHistory();
                mVideoPlayer.playQualityVideo(true, ways.getVideo_quality());
            }
        }
    }
    private ConnectionWrapper getConnectionWrapper() {
        // Created lazily on the application context and shared by discovery and push. onDestroy
        // stops its discovery.
        if(mConnectionWrapper == null) {
            mConnectionWrapper = new ConnectionWrapper(mContext.getApplicationContext(), null);
        }
        return mConnectionWrapper;
    }

    private void pushToTV(final int position) {
        // An index outside the discovered list returns without connecting.
        if (mServiceInfos == null || position < 0 || position >= mServiceInfos.size()) {
            return;
        }
        getConnectionWrapper().connectToServer(
                mServiceInfos.get(position).getInet4Addresses()[0],
                mServiceInfos.get(position).getPort(),
                new Connection.ConnectionListener() {

                    @Override
                    public void onConnection() {
                        // Sent once the connection is up, with the media id, current index and
                        // position. If reading the player fails, for example because it is null,
                        // both fall back to "0".
                        getConnectionWrapper().send(new HashMap<String, String>() {
                            {
                                put("type", "JuEdu");
                                put("mediaid", mMediaId);
                                try {
                                    put("meidaclass", "" + mVideoPlayer.getPlayIndex());
                                    put("startpos", "" + mVideoPlayer.getCurrentPosition());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    put("meidaclass", "0");
                                    put("startpos", "0");
                                }
                            }
                        });
                    }
                });
        getConnectionWrapper().setHandler(new MessageHandler() {

            @Override
            public void onMessage(String type, JSONObject message) {
                if(type.equals(Communication.ConnectSuccess.TYPE)) {

                    // The connection was succesful
                    Toast.makeText(mContext.getApplicationContext(),
                            "Connection succesfully performed!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Local playback is paused if it is playing, or reset otherwise, while the TV takes over.
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
                mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
                mVideoPlayer.stopHandler();
                mHandler.removeMessages(9);
            } else {
                mVideoPlayer.reset();
                dismissLoadingView();
            }
        }
    }

    /**
     * Does nothing about playback until details are loaded. Mobile data pauses and flags the
     * pause. A return to a non-mobile connection resumes only a pause caused by mobile data, and
     * not while the buy tip is up. No network shows a toast.
     */
    private void checkNetWorkStatus() {
        if (mDetailsResult != null) {
            if (AndroidUtils.isNetworkAvailable(mContext)) {
                if (AndroidUtils.isMobleConnected(mContext)) {
                    if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                        mVideoPlayer.pause();
                        isPausedByMobileNet = true;
                    }
                    showNetWorkTipDialog(NETTYPE_MOBILE, -1);
                } else {
                    Log.i(TAG, "mobile net--isNetworkAvailable");
                    if (mVideoPlayer != null && mBuyTipLayout.getVisibility() != View.VISIBLE) {
                        if (mMediaOffline && !mIsOrder) {
                            processOfflineMedia();
                            return;
                        } else {
                            Log.i(TAG, "mobile net--mVideoPlayer != null");
                            Log.i(TAG, "mobile net--isPausedByMobileNet " + isPausedByMobileNet + "  getStatus  " + StatusManager.getStatus());
                            if (isPausedByMobileNet && StatusManager.getStatus() == StatusManager.Status.PAUSE) {
                                isPausedByMobileNet = false;
                                showLoadingView();
                                mVideoPlayer.start();
                            }
                        }
                    }
                }
            } else {
                showZxingNetWorkTipDialog(0, -1);
            }
        }
        // These steps run on every broadcast, even before details exist: the global network flag
        // and WebView cache mode are refreshed, and a page that failed earlier is reloaded once.
        BaseAppManage.appManage.networkFlag = UtilTools.isNetworkConnected(mContext);
        mWebView.setCacheMode();
        if (mIsNeedRefresh) {
            mIsNeedRefresh = false;
            loadNetworkData();
        }
    }

    /**
     * Type 0 dismisses the spinner and shows a no-connection toast. For mobile data, the "wifi
     * only" setting decides between asking first and playing straight away. Both branches follow
     * the same play rules: resume if paused, otherwise play the chosen position, the recent video,
     * or index 0.
     */
    private void showNetWorkTipDialog(final int netType, final int appointedClassPos) {
        switch (netType) {
            case 0:
                dismissLoadingView();
                showMessage(getResources().getString(R.string.net_no_connect));
                break;
            case NETTYPE_MOBILE:
                boolean isWifiOnly = SettingUtils.getIsWifiOnly(mContext);
                if (isWifiOnly) {
                    // An older dialog still on screen is dismissed before a new one is built, so
                    // at most one stays visible.
                    if (netAlert != null && netAlert.isShowing()) {
                        netAlert.dismiss();
                    }
                    netAlert = new CommonDialog(mContext, getResources().getString(R.string.not_wifi_title),
                                                getResources().getString(R.string.not_wifi_warning));
                    netAlert.setNegativeButton(getResources().getString(R.string.not_wifi_continue),
                                               new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // sure
                            netAlert.dismiss();
                            if (mVideoPlayer != null) {
                                if (mMediaOffline && !mIsOrder) {
                                    processOfflineMedia();
                                } else {
                                    if (StatusManager.getStatus() == StatusManager.Status.PAUSE) {
                                        mVideoPlayer.start();
                                        isPausedByMobileNet = false;
                                    } else {
                                        showLoadingView();
                                        // A position of 0 or more came from onClassSelected; -1
                                        // means no episode was chosen.
                                        if (appointedClassPos >= 0) {
                                            mVideoPlayer.playAppointedVideo(appointedClassPos, mIsFree, mIsBought);
                                        } else {
                                            if (!TextUtils.isEmpty(mRecentVideoId)) {
                                                HiLog.i(TAG, "mobile net----playVideo, recentVideoId=" + mRecentVideoId);
                                                playVideo(mRecentVideoId, true);
                                            } else {
                                                playVideo(0, 0, true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                    netAlert.setPositiveButton(getResources().getString(R.string.cancel),
                                               new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancle
                            netAlert.dismiss();
                            showControllerAndInfo();
                            mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
                            // Cancel and dismiss both record that mobile playback was declined,
                            // along with the position asked for.
                            mNotWIFI = true;
                            mAppointedClassPos = appointedClassPos;
                        }
                    });
                    netAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // cancle
                            netAlert.dismiss();
                            showControllerAndInfo();
                            mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
                            mNotWIFI = true;
                            mAppointedClassPos = appointedClassPos;
                        }
                    });
                    netAlert.show();
                } else {
                    if (netAlert != null) {
                        netAlert.dismiss();
                    }
                    if (mMediaOffline && !mIsOrder) {
                        processOfflineMedia();
                    } else {
                        if (mVideoPlayer != null) {
                            if (StatusManager.getStatus() == StatusManager.Status.PAUSE) {
                                mVideoPlayer.start();
                                isPausedByMobileNet = false;
                            } else {
                                showLoadingView();
                                if (appointedClassPos >= 0) {
                                    mVideoPlayer.playAppointedVideo(appointedClassPos, mIsFree, mIsBought);
                                } else {
                                    if (!TextUtils.isEmpty(mRecentVideoId)) {
                                        HiLog.i(TAG, "mobile net----playVideo, recentVideoId=" + mRecentVideoId);
                                        playVideo(mRecentVideoId, true);
                                    } else {
                                        playVideo(0, 0, true);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Type 0 shows a toast. In the mobile branch, playback goes through startZxingPlaySyc with
     * mUrl, mZxingMediaId, mVideoId and mVendorId instead of the episode list, creating the player
     * first if needed.
     */
    private void showZxingNetWorkTipDialog(final int netType, final int zxingAppointedClassPos) {
        switch (netType) {
            case 0:
                Toast.makeText(mContext, R.string.net_no_connect, Toast.LENGTH_SHORT).show();
                break;
            case NETTYPE_MOBILE:
                boolean isWifiOnly = SettingUtils.getIsWifiOnly(mContext);
                if (isWifiOnly) {
                    if (zxingAlert != null && zxingAlert.isShowing()) {
                        zxingAlert.dismiss();
                    }
                    zxingAlert = new CommonDialog(mContext, getResources().getString(R.string.not_wifi_title),
                                                  getResources().getString(R.string.not_wifi_warning));
                    zxingAlert.setNegativeButton(getResources().getString(R.string.not_wifi_continue),
                                                 new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // sure
                            zxingAlert.dismiss();
                            if (mMediaOffline && !mIsOrder) {
                                processOfflineMedia();
                            } else {
                                if (mVideoPlayer == null) {
                                    getPlayer();
                                }
                                if (mVideoPlayer != null) {
                                    mVideoPlayer.startZxingPlaySyc(mUrl, mZxingMediaId, mVideoId, mVendorId);
                                }
                            }
                        }
                    });
                    zxingAlert.setPositiveButton(getResources().getString(R.string.cancel),
                                                 new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancle
                            zxingAlert.dismiss();
                            showControllerAndInfo();
                            mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
                            mNotWIFI = true;
                            mAppointedClassPos = zxingAppointedClassPos;
                        }
                    });
                    zxingAlert.show();
                } else {
                    if (zxingAlert != null) {
                        zxingAlert.dismiss();
                    }
                    if (mMediaOffline && !mIsOrder) {
                        processOfflineMedia();
                    } else {
                        if (mVideoPlayer == null) {
                            getPlayer();
                        }
                        if (mVideoPlayer != null) {
                            mVideoPlayer.startZxingPlaySyc(mUrl, mZxingMediaId, mVideoId, mVendorId);
                        }
                    }
                }
                break;
        }
    }

    /**
     * mMoveStep converts pixels into position units. Example: a step of 250 and a 40 px move add
     * 10000, capped at mPlayDuration. Each move event seeks.
     */
    private void speed(float length) {
        if(!mIsLocked){
            mPlayControl.setVisibility(View.VISIBLE);
            mCurrentPlayPosition += (int) (mMoveStep * length);
            if (mCurrentPlayPosition > mPlayDuration) {
                mCurrentPlayPosition = mPlayDuration;
            }
            seek(mCurrentPlayPosition);
            setCurrentProgress();
        }
    }

    private void rewindDown(float length) {
        if (!mIsLocked) {
            mPlayControl.setVisibility(View.VISIBLE);
            // The mirror of speed, with the floor at 0 instead of the cap at the duration.
            mCurrentPlayPosition -= (int) (mMoveStep * length);
            if (mCurrentPlayPosition < 0) {
                mCurrentPlayPosition = 0;
            }
            seek(mCurrentPlayPosition);
            setCurrentProgress();
        }
    }

    /**
     * A move of half the screen height changes the volume by the full range. Example: max 15,
     * height 1080, 54 px up adds 2×54×15/1080 = 1.5. The level set is truncated to an int, while
     * the fraction stays in mCurVolume.
     */
    private void onVolumeSlide(float percent) {
        if (!mIsLocked) {
            mPlayControl.setVisibility(View.VISIBLE);
            if (mVolume == -1) {       
                mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mCurVolume = mVolume;
                if (mVolume < 0){       
                    mVolume = 0;
                }
            }
            mCurVolume += (2.0f * percent * mMaxVolume / mScreenHeight);
            if (mCurVolume > mMaxVolume) {
                mCurVolume = mMaxVolume;
            } else if (mCurVolume < 0) {
                mCurVolume = 0;
            }
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) mCurVolume, 0);
            mPlayControlType.setImageDrawable(getResources().getDrawable(R.drawable.sound_vod));
            mPlayControlTitle.setText((int) (mCurVolume / mMaxVolume * 100) + "%");
        }
    }

    private void onBrightnessSlide(float percent) {
        if (!mIsLocked) {
            mPlayControl.setVisibility(View.VISIBLE);
            final WindowManager.LayoutParams lpa = mActivity.getWindow().getAttributes();
            // A negative screenBrightness means the window follows the system setting. That
            // setting, 0 to 255, is scaled to 0 to 1 to give a starting point; a failed read
            // starts at 0.
            if (lpa.screenBrightness < 0)
            {
                int nowBrightnessValue = 0;
                ContentResolver resolver = mContext.getContentResolver();
                try
                {
                    nowBrightnessValue = android.provider.Settings.System.getInt(  
                            resolver, Settings.System.SCREEN_BRIGHTNESS);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                lpa.screenBrightness = nowBrightnessValue * (1 / 255.0f);
            }
            // Example: height 1080 and a 108 px move up add 0.2. The result is clamped to 0..1 and
            // applies to this window only.
            lpa.screenBrightness += 2.0f * percent / mScreenHeight;
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0) {
                lpa.screenBrightness = 0;
            }
            mActivity.getWindow().setAttributes(lpa);
            mPlayControlType.setImageDrawable(getResources().getDrawable(R.drawable.brightness_vod));
            mPlayControlTitle.setText((int) (lpa.screenBrightness * 100) + "%");
        }
    }
    private void setVideoQualityShow(TextView view, int videoqualtiy) {
        // Only the main label updates mVideoQuality, so binding list rows does not change the
        // stored quality.
        if (view.getId() == mVideoQualityTv.getId()){
            mVideoQuality = videoqualtiy;
        }
        Log.d(TAG, "setVideoQualityShow,videoqualtiy:" + videoqualtiy);
        // Codes 21, 31, 41 and 51 pick their own strings; any other code, 11 included, shows
        // standard definition.
        if (videoqualtiy == 21) {
            view.setText(getResources().getString(R.string.qulity_high_definition));
        } else if (videoqualtiy == 31) {
            view.setText(getResources().getString(R.string.qulity_very_highit));
        } else if (videoqualtiy == 41) {
            view.setText(getResources().getString(R.string.qulity_1080p));
        } else if (videoqualtiy == 51) {
            view.setText(getResources().getString(R.string.qulity_4k));
        } else {
            view.setText(getResources().getString(R.string.qulity_standard_definition));
        }
    }

    private void showMessage(final String message) {
        // Posted to the main looper, so it can be called from any thread; each call makes a new
        // toast, unlike showMessage(int).
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                final Toast appMsg = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
                appMsg.show();
            }
        });
    }

    /**
     * mBufferTime is stamped at buffering start for the buffering report. mPauseTime is stamped in
     * clickPausePlay for the resume report.
     */
    private long mBufferTime;
    private long mPauseTime;

    /**
     * False while buffering is under way. beginToPlay shows the spinner on resume when it is
     * false.
     */
    private boolean mLoadFinish;
    /**
     * Main-looper handler shared with VideoPlayer, which receives it in getPlayer and sends the
     * numbered messages below. The fragment also uses it for posts and its own delayed messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: // update playing progress
                    Log.i(TAG, " update progress Status=" + StatusManager.getStatus());
                    if (StatusManager.getStatus() == StatusManager.Status.PLAYING) {
                        try {
                            // arg2 carries the position. Example: old 10000 and new 10500 differ
                            // by at least 200, so playback counts as moving and the spinner goes
                            // away. An unchanged position shows the spinner as a stall.
                            int currentPosition = msg.arg2;
                            Log.i(TAG, " update progress getCurrentPosition=:" + currentPosition);
                            if (currentPosition > 0) {
                                mOldPlayPosition = mCurrentPlayPosition;
                                mCurrentPlayPosition = currentPosition;
                                Log.i(TAG, " mOldPlayPosition - mCurrentPlayPosition=:" + (mOldPlayPosition - mCurrentPlayPosition));
                                if (Math.abs(mOldPlayPosition - mCurrentPlayPosition) >= 200) {
                                    mHasStartPlay = true;
                                    dismissLoadingView();
                                } else if (mOldPlayPosition - mCurrentPlayPosition == 0) {
                                    showLoadingView();
                                }
                            }

                            setCurrentProgress();
                            // arg1 == 1 ends the preview: the player is stopped and reset, and the
                            // buy warning replaces the video.
                            if (msg.arg1 == 1 && mVideoPlayer != null) {
                                dismissLoadingView();
                                mVideoPlayer.stopHandler();
                                mVideoPlayer.reset();
                                showWarningDialog();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, " get progress in update palying exception:" + e.getMessage());
                        }
                    }
                    break;
                case 2: // player error
                    HiLog.i(TAG, "handleMessage---PLAYER_ERROR---what:extra = " + msg.arg1 + ":" + msg.arg2);
                    Log.i(TAG, "mSoldOut VideoConst.PLAYER_ERROR mSoldOut " + mSoldOut);
                    // After a sold-out mark, errors are ignored so the sold-out state is not
                    // overwritten.
                    if (mSoldOut == false) {
                        handlePlayError(msg.arg1, msg.arg2);
                    }
                    break;
                case 3: // player info
                    HiLog.i(TAG, "handleMessage---PLAYER_INFO---what:extra = " + msg.arg1 + ":" + msg.arg2);
                    handlePlayInfo(msg.arg1, msg.arg2);
                    break;
                case 4: // playing
                    // The spinner is cleared here only after a seek with no buffering event since;
                    // a buffering end clears it otherwise.
                    if (!mIfLoadBuffer && mIfSeek) {
                        dismissLoadingView();
                    }
                    if (mVideoPlayer != null) {
                        mCurrentPlayPosition = mVideoPlayer.getCurrentPosition();
                    }
                    setCurrentProgress();
                    hideControllerAndInfoDelay();
                    // beginToPlay gets false so this resume is not reported again. The player's
                    // start time is then zeroed.
                    beginToPlay(false);
                    if (mVideoPlayer != null) {
                        mVideoPlayer.setPlayTime(0);
                    }
                    break;
                case 5:
                    // Messages 5 and 6 both show the controls. 5 sets the pause icon and schedules
                    // auto-hide; 6 sets the play icon and cancels any pending hide.
                    showControllerAndInfo();
                    hideControllerAndInfoDelay();
                    mPlayAndPauseIcon.setImageResource(R.drawable.pause_icon_vod);
                    break;
                case 6:
                    showControllerAndInfo();
                    mHandler.removeMessages(9);
                    mPlayAndPauseIcon.setImageResource(R.drawable.play_icon_vod);
                    break;
                case 7: // prepared
                    if (mSurfaceViewLayout.getVisibility() == View.GONE) {
                        mSurfaceViewLayout.setVisibility(View.VISIBLE);
                    }
                    if (mVideoPlayer != null) {
                        mPlayDuration = mVideoPlayer.getDuration();
                        mCurrentPlayPosition = mVideoPlayer.getCurrentPosition();
                    }
                    // The duration becomes the maximum of both bars, so progress, secondary
                    // progress and seeks all use the player's position units.
                    mProgressBar.setMax(mPlayDuration);
                    mProgressBarPortrait.setMax(mPlayDuration);
                    setCurrentProgress();
                    mPlayDurationTv.setText(mTimeProcessor.getTimeString(mPlayDuration));

                    // Example: duration 600000 and width 1500 give 600000 / 1500 × 0.8 = 320
                    // position units per pixel for seek gestures.
                    mMoveStep = (float) (mPlayDuration / (float) mScreenWidth * 0.8);

                    if (mClassTitles != null && mClassTitles.size() > 0 && mVideoPlayer != null) {
                        // The title uses the player's index into mClassTitles, which has the same
                        // order as mPlayList.
                        mTitleTv.setText(mTitle + "-" + mClassTitles.get(mVideoPlayer.getPlayIndex()).getTitle());
                    }
                    mPlayAndPauseIcon.setImageResource(R.drawable.pause_icon_vod);
                    showControllerAndInfo();
                    hideControllerAndInfoDelay();
                    break;
                case 8:
                    pressBackButton();
                    break;
                case 9: // hide controller
                    // Skipped while mNeedHideControl is false, which showWarningDialog sets so the
                    // buy tip stays.
                    if (mNeedHideControl) {
                        hideControllerAndInfo();
                    }
                    break;
                case 10:
                    dismissLoadingView();
                    showWarningDialog();
                    break;
                case 11:
                    // arg1 == 1 adds a last-course toast. In every case the spinner shows, the
                    // controls hide and the position restarts at 0.
                    if (msg.arg1 == 1) {
                        showMessage(getResources().getString(R.string.last_course_tip));
                    }
                    showLoadingView();
                    hideControllerAndInfo();
                    mCurrentPlayPosition = 0;
                    break;
                case 12:
                    HiLog.d(TAG, "VideoConst.PLAY_SOURCE_QIYI mSurfaceViewLayout gone");
                    dismissLoadingView();
                    // While this tip is visible, both seek bars ignore touches.
                    mQiYiPlayTipLayout.setVisibility(View.VISIBLE);
                    mSurfaceViewLayout.setVisibility(View.GONE);
                    showControllerAndInfo();
                    break;
                case 14: // set video quality
                    Log.d(TAG, "handler message,SET_VIDEO_QUALITY");
                    // obj holds every quality for the video and arg1 the current one. The list is
                    // replaced by a copy; a null array falls back to the code-11 label.
                    Play_ways[] waylist = (Play_ways[]) msg.obj;
                    Play_ways ways = null;
                    if (waylist != null) {
                        Log.d(TAG, "waylist LENGTH" + waylist.length);
                        ways = waylist[msg.arg1];
                    } else {
                        Log.d(TAG, "waylist is null");
                    }
                    if (ways != null) {
                        mCurrentPlayWays = ways;
                        mPlayWays.clear();
                        mPlayWays = new ArrayList<Play_ways>(Arrays.asList(waylist));
                        setVideoQualityShow(mVideoQualityTv, ways.getVideo_quality());
                    } else {
                        setVideoQualityShow(mVideoQualityTv, 11);
                    }
                    break;
                case 15: // buffer progress
                    if (mProgressBar != null) {
                        if (mVideoPlayer != null) {
                            mPlayDuration = mVideoPlayer.getDuration();
                        }
                        HiLog.d(TAG, "onBufferingUpdate:" + msg.arg1);
                        // arg1 is a buffered percentage. Example: 40 of 600000 gives a secondary
                        // progress of 240000.
                        int secondaryProgress = (int) ((msg.arg1 / 100.0) * mPlayDuration);
                        mProgressBar.setSecondaryProgress(secondaryProgress);
                        mProgressBarPortrait.setSecondaryProgress(secondaryProgress);
                    }
                    break;
                case MSG_GET_DATA:
                    startPage.setVisibility(View.GONE);
                    if (!mIsScanPage&&!UtilTools.isShareApp(mContext)) {
                        quitFullScreen();
                    }
                    break;
                case MSG_HIDE_CONTROL:
                    mPlayControl.setVisibility(View.GONE);
                    // The control layout is hidden too when it is shown and the overlay title is
                    // not visible.
                    if (mPlayControlLayout.getVisibility() == View.VISIBLE && mPlayControlTitle.getVisibility() != View.VISIBLE) {
                        mPlayControlLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Each event sends tokenRefresh(token, loggedIn, code) to the page. loggedIn is true when
     * getLoginStatus() is 0. The code is 1 for login and account change and 3 for logout. The
     * token goes through toJsStringLiteral so it cannot break the script.
     */
    private LoginStatusManager.OnLoginStatusChangedListener mLoginStatusListener = new LoginStatusManager.OnLoginStatusChangedListener() {

        @Override
        public void onLogined() {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    boolean status = BaseAppManage.appManage.getLoginStatus() == 0;
                    mWebView.loadUrl("javascript:jsApi4Native.tokenRefresh(" + toJsStringLiteral(BaseAppManage.appManage.getToken())
                                     + "," + status + ",1)");
                    HiLog.d("OnLoginStatusChangedListener jsApi4Native onLogined");
                }
            });

        }

        @Override
        public void onLoginOut() {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    boolean status = BaseAppManage.appManage.getLoginStatus() == 0;
                    mWebView.loadUrl("javascript:jsApi4Native.tokenRefresh(" + toJsStringLiteral(BaseAppManage.appManage.getToken())
                                     + "," + status + ",3)");
                    HiLog.d("OnLoginStatusChangedListener jsApi4Native onLoginOut");
                }
            });
        }

        @Override
        public void onAccountChange(CustomerInfo customerInfo) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    boolean status = BaseAppManage.appManage.getLoginStatus() == 0;
                    mWebView.loadUrl("javascript:jsApi4Native.tokenRefresh(" + toJsStringLiteral(BaseAppManage.appManage.getToken())
                                     + "," + status + ",1)");
                    HiLog.d("OnLoginStatusChangedListener jsApi4Native onAccountChange");
                }
            });
        }

    };


    /**
     * Only a non-empty code is passed to the page, escaped the same way as tokens.
     */
    private OauthLoginManager.OnOauthResultListener OnOauthResultListener = new OauthLoginManager.OnOauthResultListener() {

        @Override
        public void onWeChatLogin(final String resultCode) {
            if (!TextUtils.isEmpty(resultCode)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:jsApi4Native.refreshWXCode(" + toJsStringLiteral(resultCode) + ")");
                    }
                });
            }

        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Uri[] chooser callback receives the parsed result. No data passes null, which the
        // page sees as a cancel. Clearing the stored callback lets the next chooser request set a
        // fresh one.
        if (requestCode == REQUEST_CODE_FILECHOOSER) {
            ValueCallback<Uri[]> mUploadMessage = mWebView.getmUploadMessage();
            if (mUploadMessage == null) {
                return;
            }
            if (data == null) {
                mUploadMessage.onReceiveValue(null);
                mWebView.setmUploadMessage(null);
                return;
            }
            mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mWebView.setmUploadMessage(null);

        } else if (requestCode == REQUEST_CODE_SELECTFILE) {
            ValueCallback<Uri> uploadMessage = mWebView.getUploadMessage();
            if (uploadMessage == null) {
                return;
            }
            // The single-Uri callback gets the data Uri only on RESULT_OK with data present;
            // otherwise it gets null.
            uploadMessage.onReceiveValue(data == null || resultCode != Activity.RESULT_OK ? null : data.getData());
            mWebView.setUploadMessage(null);
        } else if (requestCode == REQUEST_CODE_PAY) {
            HiLog.i("onActivityResult----resultCode=" + resultCode);
            String payResult = data.getStringExtra("payResult");
            String platformId = data.getStringExtra("platformId");
            String trade_no = data.getStringExtra("tradeNum");
            HiLog.i("onActivityResult----payResult=" + payResult + ", platformId = " + platformId + ", trade_no=" + trade_no);
            // Only "TRADE_SUCCESS" or "SUCCESS" counts as success (payfinish with 0); anything
            // else, null included, sends 1 with the trade number.
            if (payResult != null && (payResult.equals("TRADE_SUCCESS") || payResult.equals("SUCCESS"))) {
                mWebView.loadUrl("javascript:jsApi4Native.payfinish(0," + toJsStringLiteral(trade_no) + ")");
            } else {
                mWebView.loadUrl("javascript:jsApi4Native.payfinish(1," + toJsStringLiteral(trade_no) + ")");
            }
        }

        // Every result, including the three cases above, is also passed to UMShareAPI.
        UMShareAPI.get(mContext).onActivityResult(requestCode,resultCode,data);
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length() + 2);
        builder.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                builder.append(c);
            } else {
                builder.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        builder.append('\'');
        return builder.toString();
    }

    private void init() {
        // With both permissions granted it loads at once; otherwise it asks through the dialog in
        // requestPermission.
        if (havePermission()) {
            BaseAppManage.isSafe = true;
            loadNetworkData();
        } else {
            requestPermission();
        }
    }

    /**
     * load network data,update app and so on.
     */
    private void loadNetworkData() {

        // The token lookup and URL building run on a new thread. The upgrade check and the page
        // load reach the main thread through mHandler.post.
        new Thread() {
            @Override
            public void run() {
                SignOnInfo signInfo = LoginUtils.getInstance().getSignOnInfo(0);
                String token = null;
                if (signInfo != null) {
                    token = signInfo.getToken();
                }
                // The upgrade check needs a token and is skipped for share apps and scan pages.
                if (!TextUtils.isEmpty(token) && !UtilTools.isShareApp(mContext)&&!mIsScanPage) {
                    checkUpdateAuto(token, BaseApiImpl.getAppIcon(), BaseApiImpl.getAppNameRes());
                }

                loadWebUrl(token);
            }
        }.start();
    }

    /**
     * load web url
     */
    private void loadWebUrl(String token) {
        // Version information is read only to log the version code.
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
            HiLog.i(TAG, "FansClub versionCode:" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String tempUrl;
        // A scan page, or any non-empty argument URL, uses mWebUrl; otherwise the base URL for the
        // edu flag is used.
        if (mIsScanPage||!TextUtils.isEmpty(mWebUrl)) {
            tempUrl=mWebUrl;
        } else {
            tempUrl = BaseApiImpl.getWebUrl(mIsEdu);
        }
        Uri.Builder builder = Uri.parse(tempUrl).buildUpon();
        if (mIsScanPage) {
            builder.appendQueryParameter("from","qrcode");
        }
        // The distributeId parameter is "2000", or "2001" for one specific package name.
        String distributeId= "2000";
        if ("com.zalmevik.ms.fly2tv".equals(mContext.getPackageName())) {
            distributeId= "2001";
        }
        builder.appendQueryParameter("distributeId", distributeId);
        // logged form of the url, without the access token
        final String urlForLog = builder.toString();
        // The token is added only when it is non-empty and the login status is 0.
        if (!TextUtils.isEmpty(token) && BaseAppManage.appManage.getLoginStatus() == 0) {
            builder.appendQueryParameter("accessToken", token);
        }
        final String url = builder.toString();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted because the WebView must be used from the main thread; it is skipped if
                // the view is gone.
                if (mWebView != null) {
                    mWaitProgressBar.setVisibility(View.VISIBLE);
                    HiLog.d(TAG, "web url:" + urlForLog);
                    mWebView.loadUrl(url);
                }
            }
        });
    }

    private boolean havePermission() {
        int pmStorage = ContextCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int pmPhoneState = ContextCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        // Both storage write and phone-state read are needed; either one missing sends init to
        // requestPermission.
        if (pmStorage == PackageManager.PERMISSION_GRANTED
            && pmPhoneState == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Accepts one or two results, all granted. Example: [GRANTED, DENIED] goes to
            // permissionDeniedResult.
            if ((grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                || (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                HiLog.d(TAG, "---\u8bf7\u6c42\u6743\u9650\u6210\u529f==");
                loadNetworkData();

            } else {
                permissionDeniedResult(requestCode);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mWebView.getJavascriptFunction().scanQRCode();
            } else {
                HiLog.d(TAG, "CAMERA onRequestPermissionsResult ,user onclick refuse button");
                permissionDeniedResult(requestCode);
            }
        } else if (requestCode == REQUEST_CODE_CALLPHONE) {
            // For the call permission only a denial is acted on; a grant needs nothing further
            // here.
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                HiLog.d(TAG, "CAMERA onRequestPermissionsResult ,user onclick refuse button");
                permissionDeniedResult(requestCode);
            }
        } else {
            HiLog.d(TAG, "---\u8bf7\u6c42\u6743\u9650\u5931\u8d25==");
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressLint("NewApi")
    private void permissionDeniedResult(int requestCode) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                requestPermission();
            } else {// "never ask again"

                try {
                    ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    am.clearApplicationUserData();
                } catch (Exception | NoSuchMethodError e) {
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {// "never ask again"
                showMessage(R.string.permission_notic_1);
            }
        } else if (requestCode == REQUEST_CODE_CALLPHONE) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                showMessage(R.string.permission_notic_1);
            }
        }
    }

    private void requestPermission() {
        String appName = BaseApiImpl.getAppName();

        // The positive button asks for both permissions through the activity with
        // REQUEST_CODE_PERMISSION; the negative button exits the app.
        final CommonDialog dialog = new CommonDialog(mContext, getResources().getString(R.string.request_permission),
                                                     getResources().getString(R.string.permission_notic, appName, appName));
        dialog.setPositiveButton(getResources().getString(R.string.to_setting), new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PERMISSION);
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                UtilTools.exit(mContext);
            }
        });
        dialog.show();
    }

    /**
     * Reuses the single toast, so quick repeated calls replace the text instead of queueing; it
     * sits 100 px above the bottom.
     */
    private void showMessage(int message) {
        if (t == null) {
            t = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        }
        t.setGravity(Gravity.BOTTOM, 0, 100);
        t.setText(message);
        t.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (t != null) {
            t.cancel();
        }
        // Only pauses. onResume later resumes it when the container is visible and the status is
        // PAUSE.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }

    }

    /**
     * Checks for an app upgrade.
     */
    private void checkUpdateAuto(final String token, final int icon, final int appName) {
        // Posted to the main thread because loadNetworkData calls this from its worker thread. The
        // upgrader's finishApp exits the app.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SelfUpgrader.upgrade(mContext, token, 0, icon, appName, "", new UpgradeEventHandler() {
                    @Override
                    protected void finishApp() {
                        UtilTools.exit(mContext);
                    }
                });
            }
        });
    }

    private void registerReceiver() {
        // The account receiver listens for download, connectivity and account actions.
        // mNetReceiver also listens for CONNECTIVITY_ACTION, so both receive connectivity changes.
        IntentFilter acmIntentFilter = new IntentFilter();
        acmIntentFilter.addAction(DownloadContext.DOWNLOADFINISHEDBROADCAST);
        acmIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        acmIntentFilter.addAction("action.hmct.account.change");
        acmIntentFilter.addAction("action.hmct.account.logout");
        acmIntentFilter.addAction("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER");
        acmIntentFilter.addAction("com.zalmevik.hitv.hicloud.account.UPDATE_PIC");
        acmIntentFilter.addAction("com.zalmevik.hitv.hicloud.account.LOGOUT");
        accountManagerReceiver = new AccountManagerReceiver();
        mContext.registerReceiver(accountManagerReceiver, acmIntentFilter);

        LoginStatusManager.registerLoginStatusChangedListener(mLoginStatusListener);
        OauthLoginManager.registerOauthResultListener(OnOauthResultListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mNetReceiver, filter);

    }

    /**
     * Undoes every registration made in registerReceiver.
     */
    private void ungisterReceiver() {
        mContext.unregisterReceiver(accountManagerReceiver);
        LoginStatusManager.unRegisterLoginStatusChangedListener(mLoginStatusListener);
        OauthLoginManager.unRegisterOauthResultListener(OnOauthResultListener);
        if (mNetReceiver != null) {
            mContext.unregisterReceiver(mNetReceiver);
        }
    }

    /**
     * Ignored when the JSON is empty, fails to parse, or the media is sold out. Order type 3 shows
     * the buy tip with the watch_more_classes text. Type 2 and any other type clear it.
     */
    private void checkVipStatus(String vipInfo) {
        DetailVipInfo response = null;
        if (!TextUtils.isEmpty(vipInfo)) {
            response = JsonParseUtil.getObjectFromJson(vipInfo, DetailVipInfo.class);
        }
        if (response != null && !mSoldOut) {
            Log.i(TAG, "checkVipStatus  onResponse getOrderType ==> " + response.getOrderType());

            Log.i(TAG, "checkVipStatus  onResponse getCoefficient ==> " + response.getCoefficient());

            if (response.getOrderType() == OrderType.CLASS_IN_NO_VIP || response.getOrderType() == OrderType.VIP_OUT_DATE) {
                if (response.getOrderType() == OrderType.VIP_OUT_DATE) {
                    mShowBuyTip = false;
                } else {
                    mShowBuyTip = true;
                    mAlertTextView.setText(getResources().getString(R.string.watch_more_classes));
                }
            } else {
                mShowBuyTip = false;
            }
        } else {
            Log.i(TAG, "checkVipStatus --- onResponse null");
        }
        if (mMediaOffline) {
            Log.i(TAG, "checkVipStatus --- mMediaOffline");
        }
    }

    private void setCurrentProgress() {
        if (mVideoPlayer != null) {
            // Duration is refreshed from the player on each call. Both bars and both time labels
            // show mCurrentPlayPosition.
            mPlayDuration = mVideoPlayer.getDuration();
        }
        HiLog.d(TAG, "setCurrentProgress setCurrentProgress:" + mCurrentPlayPosition);
        mProgressBar.setProgress(mCurrentPlayPosition);
        mProgressBarPortrait.setProgress(mCurrentPlayPosition);
        mCurrentPlayTimeTv.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition));
        mPlayDurationPortrait.setText(mTimeProcessor.getTimeString(mCurrentPlayPosition) + "/"
                                      + mTimeProcessor.getTimeString(mPlayDuration));
    }

    /**
     * Order types compared against DetailVipInfo.getOrderType() in checkVipStatus.
     */
    private class OrderType {
        private static final int VIP_IN_DATE = 1; // has order, VIP in date
        private static final int VIP_OUT_DATE = 2; // has order, but VIP not in date
        private static final int CLASS_IN_NO_VIP = 3; // bought only this class
    }

    /**
     * With no TVs found, a notice dialog is shown. With one, it pushes straight away and toasts
     * the TV's name. With several, a single-choice list with the first entry preselected pushes
     * the one picked. Nothing happens while locked.
     */
    private class PushToTVListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (!mIsLocked && mServiceInfos != null) {
                if (mServiceInfos.size() == 0) {
                    final CommonDialog mProgressDialog = new CommonDialog(mContext,
                            getResources().getString(R.string.pushtotv_title),
                            getResources().getString(R.string.pushtotv));
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mProgressDialog.dismiss();
                        }
                    });
                    mProgressDialog.show();
                } else if (mServiceInfos.size() == 1) {
                    pushToTV(0);
                    Toast.makeText(mContext, mContext.getString(R.string.push_tv_choose)
                            + mServiceInfos.get(0).getName(), Toast.LENGTH_SHORT).show();
                } else if (mServiceInfos.size() > 1) {
                    String[] names = new String[mServiceInfos.size()];
                    for (int i = 0; i < mServiceInfos.size(); i++) {
                        names[i] = mServiceInfos.get(i).getName();
                    }
                    new AlertDialog.Builder(mContext, 3).setTitle(R.string.push_tv_title)
                            .setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pushToTV(which);
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        }
    }

    private class FindTVTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // findServers runs from the AsyncTask's background thread, and found services reach
            // mServiceInfos through this listener.
            getConnectionWrapper().findServers(new NetworkDiscovery.OnFoundListener() {
                @Override
                public void onFound(ServiceInfo info) {
                    // Services without an IPv4 address are skipped, since pushToTV connects to the
                    // first one.
                    if (info != null && info.getInet4Addresses().length > 0) {
                        int i = 0;
                        try {
                            // drop an earlier entry with the same address
                            for (; i < mServiceInfos.size(); i++) {
                                if (info.getInet4Addresses()[0].equals(mServiceInfos.get(i).getInet4Addresses()[0])) {
                                    mServiceInfos.remove(i);
                                }
                            }
                            mServiceInfos.add(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return null;
        }
    }

    private class QualityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTitle;

        public QualityViewHolder(View itemView) {
            super(itemView);
            // Sets the fragment's mContext to the item view's context.
            mContext = itemView.getContext();
            mTitle = (TextView) itemView.findViewById(R.id.quality_list_item_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getPosition();
            // Switches only when a quality is current and the tapped one differs from it. The list
            // is hidden after any tap.
            if (mPlayWays != null && mPlayWays.size() > 0 && mPlayWays.size() > position
                    && mCurrentPlayWays != null
                    && mPlayWays.get(position).getVideo_quality() != mCurrentPlayWays.getVideo_quality()) {
                Log.d(TAG, "switch to videoquality is:" + mPlayWays.get(position).getVideo_quality());
                mCurrentPlayWays = mPlayWays.get(position);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setVideoQualityShow(mVideoQualityTv, mPlayWays.get(position).getVideo_quality());
                        switchVideoQuality(mPlayWays.get(position));
                    }
                });
            }
            mVideoQualityListView.setVisibility(View.INVISIBLE);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTitle;
        TextView mTryWatch;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTitle = (TextView) itemView.findViewById(R.id.play_list_item_tv);
            mTryWatch = (TextView) itemView.findViewById(R.id.play_list_item_tryWatch);
            itemView.setOnClickListener(this);
        }

        /**
         * Hides the controls and plays the tapped episode through the same network and offline
         * checks as the page's play request.
         */
        @Override
        public void onClick(View view) {
            int position = getPosition();
            hideControllerAndInfo();
            onClassSelected(position);
        }
    }

    private class QualityListAdapter extends RecyclerView.Adapter<QualityViewHolder> {

        @Override
        public QualityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_qualitylist_vod, null);
            QualityViewHolder itemViewHolder = new QualityViewHolder(view);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(QualityViewHolder itemViewHolder, int i) {
            if (mPlayWays != null && mPlayWays.size() > 0) {
                Log.d(TAG, "QualityListAdapter,onBindViewHolder,mPlayWays SIZE >0, size:" + mPlayWays.size());
                int videoqualtiy = mPlayWays.get(i).getVideo_quality();
                setVideoQualityShow(itemViewHolder.mTitle, videoqualtiy);
                if (mCurrentPlayWays != null) {
                    if (mCurrentPlayWays.getVideo_quality() == videoqualtiy) {
                        itemViewHolder.mTitle.setTextColor(-16733785);
                    } else {
                        itemViewHolder.mTitle.setTextColor(Color.WHITE);
                    }
                }
            } else {
                Log.d(TAG, "mPlayWays == NULL OR SIZE IS 0");
            }
        }

        @Override
        public int getItemCount() {
            return mPlayWays != null ? mPlayWays.size() : 0;
        }
    }

    private class PlayListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_playlistlayout_vod, null);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
            if (mPlayList != null && mPlayList.size() > 0) {
                // Rows come from mClassTitles at the same index as mPlayList, because both are
                // filled from getVideos() in order. The player's current index is highlighted.
                TitleBean titleBean = mClassTitles.get(i);
                itemViewHolder.mTitle.setText(titleBean.getTitle());
                if (titleBean.isTryWatch()) {
                    itemViewHolder.mTryWatch.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.mTryWatch.setVisibility(View.GONE);
                }
                if (mVideoPlayer != null) {
                    int playIndex = mVideoPlayer.getPlayIndex();
                    if (playIndex == i) {
                        itemViewHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_18bc84));
                    } else {
                        itemViewHolder.mTitle.setTextColor(Color.WHITE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count follows mPlayList, so it relies on mClassTitles having the same length.
            return mPlayList != null ? mPlayList.size() : 0;
        }
    }

    private boolean mIsFullScreen;
    /**
     * Position units per pixel for seek gestures, set when the player reports it is prepared.
     */
    private float mMoveStep;
    private ImageView mHoldSurface;
    /**
     * Toggled by the lock icon. Most controls, the gesture handlers and back handling check it.
     */
    private boolean mIsLocked;
    private boolean mIsRelateClassSelected;
    private DetailsPage mDetailsResult;
    /**
     * mIsFree and mIsBought are static, so every instance of this fragment shares them. initData
     * rewrites both.
     */
    private static boolean mIsFree;
    private String mMediaId;
    private boolean mIsTryWatch;
    private ArrayList<Videos> mVediosArray;
    private List<Integer> mChannelIds;
    private static boolean mIsBought;
    private ImageView mControlPlayShape;
    /**
     * Duration from the player; it is the maximum of both seek bars and the upper bound for
     * forward gestures.
     */
    private int mPlayDuration;
    private String mTitle;
    private String mTypeCode;
    private long mCurrentSystemTime;
    private VideoPlayer mVideoPlayer;
    private boolean mHasPrice;
    private int mPlayLimitTime;
    private int mOldPlayPosition;
    /**
     * Episode chosen to resume, either from mEpisodeId or from the player's history for the media.
     * An empty value falls back to index 0.
     */
    private String mRecentVideoId;
    private String mCurVideoId;
    private String mEpisodeId;
    private String mUrl;
    private String mZxingMediaId;
    private String mVideoId;
    private long mVendorId;
    /**
     * Set when the mobile-data tip is cancelled or dismissed, together with the episode position
     * that was asked for.
     */
    private boolean mNotWIFI;
    private int mAppointedClassPos;
    /**
     * The dialogs currently shown by the two tip methods, kept so a newer tip can dismiss the
     * older one.
     */
    private CommonDialog zxingAlert;
    private CommonDialog netAlert;


}
