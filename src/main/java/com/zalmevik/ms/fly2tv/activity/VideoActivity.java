/*
 * Plays one live channel in a player strip one third of the screen high, loads that channel's
 * program guide for a chosen day, and switches the channel's favourite state with a remote
 * service. Guide, favourite and history requests each run on a new worker thread, and results come
 * back as messages to mHandler, which updates the guide fragment, the collect button and the
 * bottom bar on the main thread. A second static handler, mHanderPlay, handles play-on-phone,
 * push-to-TV and control refresh requests, and onDestroy clears it. The static channel must be set
 * before onCreate, because onCreate and every lifecycle method read it directly. Local playback
 * starts in onResume and stops in onPause unless the stream has been pushed to a TV.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.service.WeChatTvService;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.ImageLink;
import com.zalmevik.ms.fly2tv.live.DChannel;
import com.zalmevik.ms.fly2tv.live.Epg;
import com.zalmevik.ms.fly2tv.live.EpgDate;
import com.zalmevik.ms.fly2tv.live.EpgDateAdapter;
import com.zalmevik.ms.fly2tv.live.EpgFragment;
import com.zalmevik.ms.fly2tv.live.ProgramMapping;
import com.zalmevik.ms.fly2tv.live.PushToTV;
import com.zalmevik.ms.fly2tv.live.SystemParameter;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.fly2tv.widget.ToastManager;
import com.selnofen.abs.media.ThinkoPlayerListener;
import com.selnofen.sdk.player.ThinkoEnvironment;
import com.selnofen.sdk.player.ThinkoPlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends FragmentActivity  {

    /**
     * Static guide list, replaced on the main thread each time a parsed guide arrives in
     * MESSAGE_KEY_FOR_EPG_LOAD.
     */
    private static ArrayList<Epg> mEpgList = new ArrayList<Epg>();
    /**
     * Index of the "today" entry in the list built by getDateList, whose order is yesterday,
     * today, tomorrow, then four later days.
     */
    private static final int DEFAULT_DATE_POSITION = 1;
    /**
     * Codes for mHandler; MESSAGE_KEY_FOR_DATELIST and MESSAGE_KEY_FOR_DISAPPEAR are handled the
     * same way, each scheduling a hide of the bottom bar.
     */
    private static final int MESSAGE_KEY_FOR_EPG_LOAD =  3;
    private static final int MESSAGE_KEY_FOR_DATELIST = 4;
    private static final int MESSAGE_KEY_FOR_SHOWBOTTOM = 7;
    private static final int MESSAGE_KEY_FOR_DISAPPEAR = 5;
    private static final int MESSAGE_KEY_FOR_HIDEBOTTOM = 6;
    private static final String TAG = "VideoActivity";
    /**
     * Raw guide reply. A worker thread writes it and getEpgInfoList parses it inside one
     * InitEpgData.class lock, so two replies cannot mix.
     */
    private static String epgJsonStr = "";
    /**
     * Shared with other code through this static field; onCreate replaces it only when the
     * launching intent carries the videolive action.
     */
    public static DChannel channel;
    private ThinkoPlayerView mPlayerView;
    private EpgFragment mEpgFragment;
    private ListView mDateList;
    private ArrayList<EpgDate> mEpgDateList;
    private EpgDateAdapter mEpgDateAdapter;
    /**
     * Fetched in onCreate and used by every worker thread started from this class.
     */
    private static WeChatTvService weChatTvService = null;
    private Context mContext;
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used by getDateList to step whole
     * days from now.
     */
    private final static long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Set by landscape and portrait and cleared by the back key, which reads it to choose between
     * leaving full screen and closing.
     */
    public static boolean isFullScreen =false;
    private static String mCibnid;
    /**
     * Favourite flag. onCreate seeds it from the channel, getEpgInfoList overwrites it from each
     * guide reply, and the collect toggle reads it to choose between a delete request and an add
     * request.
     */
    private static boolean mCollected;

    int intScreenX  = 0; // 定义全局变量
    int intScreenY = 0;
    /**
     * Becomes true after a successful push to a TV. While it is true, onResume and onPause leave
     * the local player alone. A PLAYONMOBILE message sets it back to false.
     */
    private boolean isPlayOnTv = false;

    private VideoCtrlView mCtrlView;
    private ImageButton mImCollect;
    private TextView mTvCollect;
    private LinearLayout mLay_collect;



    /**
     * Codes for the favourite flow: a click posts COLLECT_CHANGED, and the worker thread answers
     * with RESULT when resultCode is 0 and with RESULT_FAIL otherwise.
     */
    private static final int MESSAGE_KEY_FOR_COLLECT_CHANGED = 9006;
    private static final int MESSAGE_KEY_FOR_COLLECT_CHANGED_RESULT  =  9004;
    private static final int MESSAGE_KEY_FOR_COLLECT_CHANGED_RESULT_FAIL  =  9005;
    /**
     * Message code on mHanderPlay that carries a push result in arg1, where 200 means the TV
     * accepted the stream.
     */
    private static final int TOAST = 1001 ;
    /**
     * Created by initHandler and nulled in onDestroy, so a sender has to check for null before it
     * posts here.
     */
    public static Handler mHanderPlay = null;
    /**
     * Device id read in onCreate and sent as the user in every guide request.
     */
    private static String userid="";
    /**
     * Set in onResume so that onPause can report how many milliseconds the screen was visible.
     */
    private long startTime,endTime;
    /**
     * Main-thread handler. Every worker thread and delayed runnable reaches the views only through
     * messages sent here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // The list comes from getEpgInfoList. That method updates mCollected before it
                // sends this message, so the collect button drawn here matches the same reply.
                case MESSAGE_KEY_FOR_EPG_LOAD:
                    mEpgList = (ArrayList<Epg>) (msg.obj);
                    mEpgFragment.setData(mEpgList);
                    initCollected(mCollected);
                    break;
                // This step does not flip mCollected. The flag changes only when a later guide
                // reply carries isCollected.
                case MESSAGE_KEY_FOR_COLLECT_CHANGED:
                    Log.d(TAG, "ActivityChannelList.handleMessage().MESSAGE_KEY_FOR_COLLECT_CHANGED");
                    if (mCollected) {
                        new DelCollect().start(channel.id);
                    } else {
                        new AddCollect().start(channel.id);
                    }
                    break;
                // On success the guide for today is requested again, whatever date is selected in
                // the list, because that reply carries the fresh isCollected value that redraws
                // the button.
                case MESSAGE_KEY_FOR_COLLECT_CHANGED_RESULT:
                    Log.d(TAG, "ActivityChannelList.handleMessage().MESSAGE_KEY_FOR_COLLECT_CHANGED_RESULT");
                    new VideoActivity.InitEpgData().start(
                            "" + channel.cibnid , getFormatDate(Calendar
                                    .getInstance()));
                    break;
                case MESSAGE_KEY_FOR_COLLECT_CHANGED_RESULT_FAIL:
                    Log.d(TAG, "ActivityChannelList.handleMessage().MESSAGE_KEY_FOR_COLLECT_CHANGED_RESULT");
                    ToastUtil.showToast(mContext,
                            R.string.collect_fail);
                    break;
                // Each of these messages adds its own delayed hide six seconds out, and none
                // cancels an earlier one, so the bar can hide sooner than six seconds after the
                // latest show.
                case MESSAGE_KEY_FOR_DATELIST:
                case MESSAGE_KEY_FOR_DISAPPEAR:
                    // The handler is created on the main thread, so the runnable and its message
                    // both run on the main loop.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = MESSAGE_KEY_FOR_HIDEBOTTOM;
                            mHandler.sendMessage(message);
                        }
                    }, 6 * 1000);
                    break;

                case MESSAGE_KEY_FOR_HIDEBOTTOM:
                    mCtrlView.hideBottomBar();
                    mLay_collect.setVisibility(View.INVISIBLE);
                    break;
                case MESSAGE_KEY_FOR_SHOWBOTTOM:
                    mCtrlView.showBottomBar();
                    mLay_collect.setVisibility(View.VISIBLE);
                default:
                    break;

            }
        }

    };
    private LoadingView  mLoadingView;
    /**
     * Player callbacks. onPrepared schedules a bar hide six seconds after the stream is ready, and
     * onError closes the screen; the other callbacks only log.
     */
    private ThinkoPlayerListener mListener = new ThinkoPlayerListener() {

        @Override
        public void onPrepared() {
            Log.v(TAG, "onPrepared");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = MESSAGE_KEY_FOR_HIDEBOTTOM;
                    mHandler.sendMessage(message);
                }
            }, 6 * 1000);
        }

        @Override
        public void onNetworkSpeedUpdate(int speed) {
            Log.v(TAG, "onNetworkSpeedUpdate");

        }

        @Override
        public boolean onInfo(int arg0, int arg1) {
            Log.v(TAG, "onInfo");
            return false;
        }

        // Any player error shows a toast and finishes the activity, so an error ends the screen
        // rather than retrying.
        @Override
        public boolean onError(int arg0, int arg1) {
            Log.e(TAG, "onError[arg0:" + arg0 + ",arg1:" + arg1 + "]");
            ToastUtil.showToast(mContext, R.string.playerro);
            finish();
            return false;
        }

        @Override
        public void onCompletion() {
            Log.v(TAG, "onCompletion");
        }

        @Override
        public void onBuffer(int mediaPlayerState) {
            Log.v(TAG, "onBuffer:" + mediaPlayerState);
        }
    };

    /**
     * The environment is set up before the player view is built, and a failure there is logged,
     * not rethrown. The guide request starts before any view exists. This is fine because its
     * reply is handled on the main loop only after onCreate returns, when mImCollect and
     * mTvCollect are assigned. mEpgFragment is filled by onAttachFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, " onCreate ");
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with setVideoActivitiyState(false) in onDestroy.
        Fly2tvApplication.setVideoActivitiyState(true);
        userid=Fly2tvApplication.getDevice_id();
        weChatTvService = HiCloudSDKWrapper.getLiveService();
        // Makes the hardware volume keys adjust the media stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        try {
            ThinkoEnvironment.setUp(Fly2tvApplication.getAppContext());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        setContentView(R.layout.activity_player);
        Intent mIntent = getIntent();
        // With any other action, or no intent, channel keeps whatever static value it already
        // holds, and the next line dereferences it without a check.
        if (mIntent != null
                && "com.zalmevik.ms.videolive".equals(mIntent.getAction())) {
            channel = (DChannel) mIntent.getSerializableExtra("channel");
            mCibnid =channel.cibnid;
        }
        Log.d(TAG, "ch:" + channel.toString());
        mCollected = channel.isCollected;
        new VideoActivity.InitEpgData().start(
                "" + channel.cibnid , getFormatDate(Calendar
                        .getInstance()));

        Log.v(TAG, "new ThinkoPlayerView");
        mPlayerView = new ThinkoPlayerView(this);
        //屏幕的宽度和高度

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        intScreenX = dm.widthPixels; // 赋值
        intScreenY = dm.heightPixels;
        // The player takes the full width and one third of the height; for example, a 1080 × 1920
        // screen gives 1080 × 640. portrait() restores this same size.
        RelativeLayout.LayoutParams lp22 = new RelativeLayout.LayoutParams(intScreenX,intScreenY/3);
        mPlayerView.setLayoutParams(lp22);
        ((RelativeLayout) findViewById(R.id.player)).addView(mPlayerView);
        Log.v(TAG, "setPlayerSize (" + intScreenX + "," + intScreenY/3 +")");
        Log.v(TAG, "setPlayerListener");
        mPlayerView.setPlayerListener(mListener);
        mLoadingView = new LoadingView(this);
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mPlayerView.setLoadingView(mLoadingView);
        isFullScreen = false;
        mCtrlView = new VideoCtrlView(this);
        mPlayerView.setMediaCtrlView(mCtrlView);
        mCtrlView.setTitle(channel.name);
        mCtrlView.showBottomBar();
        // The collect and amplify widgets live inside the control view's layout, not in the
        // activity layout, so they are looked up on mCtrlView.
        mImCollect = (ImageButton) mCtrlView.findViewById(R.id.im_collect);
        mTvCollect = (TextView) mCtrlView.findViewById(R.id.text_collect);
        Log.v(TAG, "channel.isCollected =" + channel.isCollected);
        // Same icon and text rule as initCollected, drawn here from the intent's flag before any
        // guide reply arrives.
        if (channel.isCollected) {
            mImCollect.setImageResource(R.drawable.ic_favority_channel);
            mTvCollect.setText(R.string.collected);
        }else {
            mImCollect.setImageResource(R.drawable.ic_no_favority_channel);
            mTvCollect.setText(R.string.uncollected);
        }
           mLay_collect = (LinearLayout) mCtrlView.findViewById(R.id.ll_collect);
            // The click only posts a message, so the add-or-delete choice reads mCollected on the
            // handler's turn.
            mLay_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = MESSAGE_KEY_FOR_COLLECT_CHANGED;
                    mHandler.sendMessage(message);
                }
            });

            amplifyText = (TextView) mCtrlView.findViewById(R.id.amplify_text);
        amplify = (ImageButton) mCtrlView.findViewById(R.id.amplify);
        // Each touch flips the bottom bar. Showing it also queues a hide six seconds later on the
        // view itself. Returning false leaves the event to the player view.
        mPlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.v(TAG,"isFullScreen ="+isFullScreen );
                if (mCtrlView.mLay_BootomBar.getVisibility() == View.VISIBLE) {
                    Message message = new Message();
                    message.what = MESSAGE_KEY_FOR_HIDEBOTTOM;
                    mHandler.sendMessage(message);
                }
                else {
                    Message message = new Message();
                    message.what = MESSAGE_KEY_FOR_SHOWBOTTOM;
                    mHandler.sendMessage(message);
                    synchronized (view) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = MESSAGE_KEY_FOR_HIDEBOTTOM;
                                mHandler.sendMessage(message);
                            }
                        }, 6 * 1000);
                    }
                }
                return false;
            }
        });


        // setSelection(0) scrolls to the first row, while the highlight goes to index 1, today.
        mDateList = (ListView) findViewById(R.id.date_list);
        mEpgDateList = getDateList();
        mEpgDateAdapter = new EpgDateAdapter(mContext, mEpgDateList);
        mDateList.setAdapter(mEpgDateAdapter);
        mDateList.setSelection(0);
        mEpgDateAdapter.setSelectedPosition(DEFAULT_DATE_POSITION);
        // Picking a date highlights that row and requests the guide for that date's yy/MM/dd
        // string.
        mDateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mEpgDateAdapter.setSelectedPosition(position);
                mEpgDateAdapter.notifyDataSetChanged();
                Log.d(TAG, "onItemClick() : formatDate"
                        + mEpgDateList.get(position).formatDate);
                new VideoActivity.InitEpgData().start(channel.cibnid,
                        mEpgDateList.get(position).formatDate);
            }
        });

        // Must run before another screen sends push or play messages, since mHanderPlay stays null
        // until this call.
        initHandler();
        // Records the opening of the screen; the event codes are fixed strings passed to the
        // report manager as they are.
        HashMap<String, String> data = LogReportManager.getInstance().getPublic();
        data.put(LogReportManager.ChannelId,channel.cibntvid);
        data.put(LogReportManager.srceventcode,"204000");
        data.put(LogReportManager.EventCode,"206000");
        data.put(LogReportManager.EventType,"206");
        data.put(LogReportManager.EventPos,"000");
        LogReportManager.getInstance().writeLogReport(data);
    }

    /**
     * Draws the favourite icon and label from the given flag; it changes no state.
     */
    private void initCollected(boolean iscollected) {
        if (iscollected ) {
            mImCollect.setImageResource(R.drawable.ic_favority_channel);
            mTvCollect.setText(R.string.collected);
        }else {
            mImCollect.setImageResource(R.drawable.ic_no_favority_channel);
            mTvCollect.setText(R.string.uncollected);
        }
    }

    private ImageButton amplify;
    private TextView amplifyText;
    /**
     * Replaces the static handler. The push callback reads it again when the callback fires, so a
     * callback after onDestroy finds null and is dropped.
     */
    private void initHandler() {
        mHanderPlay = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // arg1 is the state from PushToTV. 200 refreshes the control view, pauses the
                    // local player and sets isPlayOnTv; any other value only shows the failure
                    // toast.
                    case TOAST:
                        Log.d(TAG,"TOAST");
                        if (msg.arg1 == 200) {
                            mCtrlView.refreshPushState(true);
                            mPlayerView.pause();
                            isPlayOnTv = true;
                            ToastUtil.showToast(mContext,R.string.str_tv_devices_send_sucess);
                        } else {
                            ToastUtil.showToast(mContext, R.string.str_tv_devices_send_fail);
                        }
                        break;
                    // Shows the watch-on-TV hint and the bottom bar, then schedules the bar to
                    // hide six seconds later.
                    case Config.REFRESHCTRLVIEW:
                        Log.v(TAG,"receive Config.REFRESHCTRLVIEW");
                        ToastUtil.showToastLong(mContext,R.string.notify_watch_on_tv);
                        Message messageb = new Message();
                        messageb.what = MESSAGE_KEY_FOR_DISAPPEAR;
                        mHandler.sendMessage(messageb);

                        Message messageA = new Message();
                        messageA.what = MESSAGE_KEY_FOR_SHOWBOTTOM;
                        mHandler.sendMessage(messageA);
                        break;
                    // Resumes local playback. channel.cibnid must be a decimal int string, or
                    // parseInt throws a NumberFormatException.
                    case Config.PLAYONMOBILE:
                        isPlayOnTv = false;
                        Log.v(TAG,"receive Config.PLAYONMOBILE mPlayerView.prepareToPlay("+Integer.parseInt(channel.cibnid) + "," + channel.name +")");
                        mPlayerView.prepareToPlay(Integer.parseInt(channel.cibnid), channel.name);
                        break;
                    // A push needs a connected TV device and a usable cibntvid. Null, empty and
                    // the literal strings "null" and "undefined" are rejected. openActivity builds
                    // the id with "" + value, which turns a null into "null".
                    case Config.PLAYONTV:
                        if (Fly2tvApplication.getCurrentDevice() != null) {
                            Log.d(TAG,""+channel.cibntvid+channel.name);
                            if (channel.cibntvid != null && !channel.cibntvid.equals("")
                                    && !channel.cibntvid.equals("null") && !channel.cibntvid.equals("undefined")) {
                                new PushToTV(mContext, ""+ channel.cibntvid, channel.name,
                                        new PushToTV.CallBack() {
                                            @Override
                                            public void pushToTVState(int state) {
                                                Log.d(TAG,"pushToTVState == " + state);
                                                Message msg = new Message();
                                                msg.what = TOAST;
                                                msg.arg1 = state;
                                                // Reads the static field at callback time instead of
                                                // capturing it, so a result that arrives after
                                                // onDestroy is dropped.
                                                Handler handler = mHanderPlay;
                                                if (handler != null) {
                                                    handler.sendMessage(msg);
                                                }
                                            }
                                        }).start();
                            } else {
                                ToastUtil.showToast(mContext,R.string.str_program_not_support_push);
                            }
                        } else {
                            ToastUtil.showToast(mContext,R.string.str_tv_no_devices_connect);
                        }

                        break;
                    default:
                        break;
                }
            }

        };
    }



    /**
     * Keeps a reference to the guide fragment when it attaches, for MESSAGE_KEY_FOR_EPG_LOAD to
     * fill later.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        Log.d(TAG, " onAttachFragment ");
        if (fragment instanceof EpgFragment) {
            mEpgFragment = ((EpgFragment) fragment);
        }
    }

    /**
     * Sends an add-favourite request on a new thread. The class lock is held only while the thread
     * starts, so two requests can still run at the same time.
     */
    public class AddCollect {


        public void start(final int channelid ) {
            synchronized (AddCollect.class) {
                new Thread(new Runnable() {
                    public void run()  {
                        Log.v(TAG, "ChannelListAdapter---AddCollect.run()");
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("userid", Fly2tvApplication.getDevice_id());
                        params.put("channelid", String.valueOf(channelid));
                        params = SystemParameter.addSystemParameter(params);
                        String addCollectStr = weChatTvService
                                .cibnLiveAddCollect(params);
                        // The code stays -1 on a null reply, on JSON that does not parse, or when
                        // resultCode is missing, because getInt throws in that case. Only 0 counts
                        // as success.
                        int addSuccessful = -1;
                        if (addCollectStr != null) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(addCollectStr);
                                Log.d(TAG, "" + jsonObject);
                                addSuccessful = jsonObject.getInt("resultCode");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.d(TAG, "AddCollect() : addSuccessful =  " + addSuccessful);
                        if (addSuccessful == 0) {
                            Log.d(TAG, "add collect Successful");
                            Message message = new Message();
                            message.what = MESSAGE_KEY_FOR_COLLECT_CHANGED_RESULT;
                            mHandler.sendMessage(message);
                        } else {
                            Log.d(TAG, "add collect failed");
                            Message message = new Message();
                            message.what = MESSAGE_KEY_FOR_COLLECT_CHANGED_RESULT_FAIL;
                            mHandler.sendMessage(message);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Mirrors AddCollect with the delete call, and answers through the same RESULT and RESULT_FAIL
     * messages.
     */
    public class DelCollect {

        public void start(final int channelid ) {
            synchronized (DelCollect.class) {
                new Thread(new Runnable() {
                    public void run()  {
                        Log.v(TAG, "ChannelListAdapter---DelCollect.run()");
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("userid", Fly2tvApplication.getDevice_id());
                        params.put("channelid", String.valueOf(channelid));
                        params = SystemParameter.addSystemParameter(params);
                        String delCollectStr = weChatTvService
                                .cibnLiveDelCollect(params);
                        int delSuccessful = -1;
                        if (delCollectStr != null) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(delCollectStr);
                                delSuccessful = jsonObject.getInt("resultCode");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.d(TAG, "AddCollect() : delSuccessful =  " + delSuccessful);
                        if (delSuccessful == 0) {
                            Log.d(TAG, "delect collect Successful");
                            Message message = new Message();
                            message.what = MESSAGE_KEY_FOR_COLLECT_CHANGED_RESULT;
                            mHandler.sendMessage(message);
                        } else {
                            Log.d(TAG, "delect collect Failed");
                            Message message = new Message();
                            message.what = MESSAGE_KEY_FOR_COLLECT_CHANGED_RESULT_FAIL;
                            mHandler.sendMessage(message);
                        }
                    }
                }).start();
            }
        }
    }



    /**
     * Records a watch in the history on a new thread. The reply is only logged, and no message is
     * sent back.
     */
    public class AddToHistory {

        public void start(final int channelid) {
            synchronized (AddToHistory.class) {
                new Thread(new Runnable() {
                    public void run() {
                        Log.v(TAG," AddToHistory : run() ,channelid = "
                                +channelid);
                        HashMap<String, String> params = new HashMap<String,String>();
                        params.put("channelid", String.valueOf(channelid));
                        params.put("userid",Fly2tvApplication.getDevice_id());
                        params = SystemParameter.addSystemParameter(params);
                        String result = weChatTvService.addLiveHistory(params);
                        Log.v(TAG,"receive addLiveHistory string =" + result);
                    }
                }).start();
            }
        }

    }


    /**
     * Fetches one day's guide for a channel. Replies from several requests may finish in any
     * order, and the last one parsed is the one shown.
     */
    public class InitEpgData {

        public void start(final String cibnchannelid , final String date) {
            synchronized (InitEpgData.class) {
                new Thread(new Runnable() {

                    public void run() {
                        Log.v(TAG," InitEpgData : run() , cibnchannelid = "
                                + channel.cibnid +" , date = "  + date);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("channelid", cibnchannelid);
                        params.put("date", date);
                        params.put("userid",userid);
                        params.put("hisenseChannelid",""+channel.id);
                        // The sysLog entry sends the public report fields along with the guide
                        // request, tagged with the same source and event codes as the screen-open
                        // report.
                        params = SystemParameter.addSystemParameter(params);

                        HashMap<String, String> data = LogReportManager.getInstance().getPublic();
                        data.put(LogReportManager.srceventcode, "204000");
                        data.put(LogReportManager.EventCode, "206000");
                        data.put(LogReportManager.ChannelId, cibnchannelid);
                        params.put("sysLog",LogReportManager.getInstance().getPublicString(data));

                        String reply = weChatTvService.cibnLiveEpginfo(params);
                        Log.v(TAG,"receive epgJsonStr string =" + reply);
                        if (reply != null) {
                            // The inner lock makes the write of epgJsonStr and its parse one step,
                            // so a reply on another thread cannot replace the string mid-parse.
                            synchronized (InitEpgData.class) {
                                epgJsonStr = reply;
                                getEpgInfoList();
                            }
                        }
                    }
                }).start();
            }

        }
    }


    /**
     * Runs on the worker thread. A reply with no "rows" array throws, the exception is caught and
     * logged, nothing is posted, and the fragment keeps its previous list. Times are seconds,
     * stored as strings; a missing time counts as 0.
     */
    public void getEpgInfoList() {
        JSONArray EpgInfoArray;
        Epg epg = null;
        try {
            JSONObject jsonObject = new JSONObject(epgJsonStr);
            EpgInfoArray = jsonObject.getJSONArray("rows");
            Log.d(TAG, EpgInfoArray.toString());
            ArrayList<Epg> epgList = new ArrayList<Epg>();
            for (int i = 0; i < EpgInfoArray.length(); i++) {
                JSONObject EpgInfoObject = EpgInfoArray.getJSONObject(i);
                epg = new Epg();
                if (EpgInfoObject.has("epgName")) {
                    epg.name = EpgInfoObject.getString("epgName");

                }
                long startTime = 0;
                long endTime = 0;
                if (EpgInfoObject.has("startTime")) {
                    startTime = Long.valueOf(EpgInfoObject.getString("startTime"));

                }
                if (EpgInfoObject.has("endTime")) {
                    endTime = Long.valueOf(EpgInfoObject.getString("endTime"));

                }
                epg.time = getTime(startTime, endTime);
                // State codes: 2 not started, 1 on now, 0 ended. A row with a programMapping is
                // set to 3 below, whatever its time.
                epg.state = getEpgState(startTime, endTime);

                if (EpgInfoObject.has("programMapping")) {
                    // Only the first mapping is read. An empty array throws a JSONException here,
                    // which ends the parse of the whole reply.
                    JSONObject progarmMapping = EpgInfoObject.getJSONArray("programMapping").getJSONObject(0);
                    ProgramMapping mProgramMapping = new ProgramMapping();
                    Log.d(TAG, "HAS -------- progarmMapping ==" + progarmMapping);
                    if (progarmMapping.has("startupUrl")) {
                        // String.valueOf keeps numbers as text, so 42 becomes "42", and a JSON
                        // null becomes the string "null".
                        mProgramMapping.startupUrl = String.valueOf(progarmMapping.get("startupUrl"));
                    }
                    if (progarmMapping.has("mappingId")) {
                        mProgramMapping.mappingId = String.valueOf(progarmMapping.get("mappingId"));
                    }
                    if (progarmMapping.has("licenseTag")) {
                        mProgramMapping.licenseTag = String.valueOf(progarmMapping.get("licenseTag"));
                    }
                    if (progarmMapping.has("contentName")) {
                        mProgramMapping.contentName = String.valueOf(progarmMapping.get("contentName"));

                    }
                    if (progarmMapping.has("programId")) {
                        mProgramMapping.programId = String.valueOf(progarmMapping.get("programId"));

                    }
                    if (progarmMapping.has("contentId")) {
                        mProgramMapping.contentId = String.valueOf(progarmMapping.get("contentId"));

                    }
                    epg.programMapping = mProgramMapping;
                    epg.state = 3;
                }
                epgList.add(epg);
            }
            // An absent isCollected leaves mCollected as it was, which onCreate seeds from the
            // channel. Any value other than the string
            // "false" counts as collected.
            if (jsonObject.has("isCollected")) {
                String mColleced = String.valueOf(jsonObject.get("isCollected"));
                Log.d(TAG, "isCollected" + mColleced);
                if (mColleced.equals("false")) {
                    mCollected = false;
                }else {
                    mCollected = true;
                }
            }
            Log.d(TAG, "--------------------------");
            Message message = new Message();
            message.what = MESSAGE_KEY_FOR_EPG_LOAD;
            message.obj = epgList;
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            Log.d(TAG, "JSONException e.printStackTrace()" + e);
        }
    }

    /**
     * Seconds are multiplied by 1000 for Date and shown in the device time zone. A row with both
     * times missing gives 00:00-00:00 on a device set to UTC.
     */
    private String getTime(long startTime, long endTime) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String startTimeStr = dateFormat.format(new Date(startTime * 1000));
        String endTimeStr = dateFormat.format(new Date(endTime * 1000));
        String time = startTimeStr + "-" + endTimeStr;
        return time;
    }

    /**
     * The interval is half open. With start 100 s, end 200 s and now at 150,000 ms, the state is
     * 1; at exactly 200,000 ms it is 0.
     */
    private int getEpgState(long startTime, long endTime) {
        int state;
        long currentTime = System.currentTimeMillis();
        if (currentTime < (startTime * 1000)) {
            state = 2;
        } else if ((currentTime >= (startTime * 1000))
                && (currentTime < (endTime * 1000))) {
            state = 1;
        } else {
            state = 0;
        }
        return state;
    }

    /**
     * Returns seven entries. Index 0 is yesterday, 1 today and 2 tomorrow; indexes 3 to 6 are
     * named month and day and lie i − 1 days ahead, so index 3 is two days after today.
     */
    public ArrayList<EpgDate> getDateList() {
        ArrayList<EpgDate> epgDateList = new ArrayList<EpgDate>();
        Calendar calendar = Calendar.getInstance();
        long temp_milliseconds;
        long today_milliseconds = calendar.getTimeInMillis();
        for (int i = 0; i < 7; i++) {
            EpgDate epgDate = new EpgDate();
            Calendar calendar1 = Calendar.getInstance();
            switch (i) {
                case 0:
                    epgDate.name = getString(R.string.yesterday);
                    temp_milliseconds = today_milliseconds - ONE_DAY;
                    calendar1.setTimeInMillis(temp_milliseconds);
                    epgDate.formatDate = getFormatDate(calendar1);
                    epgDateList.add(epgDate);
                    break;
                case 1:
                    epgDate.name = getString(R.string.today);
                    epgDate.formatDate = getFormatDate(calendar);
                    epgDateList.add(epgDate);
                    break;
                case 2:
                    epgDate.name = getString(R.string.tomorrow);
                    temp_milliseconds = today_milliseconds + ONE_DAY;
                    calendar1.setTimeInMillis(temp_milliseconds);
                    epgDate.formatDate = getFormatDate(calendar1);
                    epgDateList.add(epgDate);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    // For i = 6 the offset is 5 × 86,400,000 ms, which is five days from now.
                    temp_milliseconds = today_milliseconds + (i - 1) * ONE_DAY;
                    calendar1.setTimeInMillis(temp_milliseconds);
                    int month = calendar1.get(Calendar.MONTH) + 1;
                    int day = calendar1.get(Calendar.DATE);
                    epgDate.name = Integer.toString(month)
                            + getString(R.string.month) + Integer.toString(day)
                            + getString(R.string.day);
                    epgDate.formatDate = getFormatDate(calendar1);
                    epgDateList.add(epgDate);
                    break;
                default:
                    break;
            }
        }
        return epgDateList;
    }

    /**
     * Formats as a two-digit year, month and day, each zero padded and separated by slashes, which
     * is the date key sent in guide requests.
     */
    public String getFormatDate(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd",
                Locale.CHINESE);

        java.util.Date date = calendar.getTime();

        String strDateTime = sdf.format(date);


        return strDateTime;
    }

    /**
     * Stops the player before preparing the channel again. It uses the same int parse of cibnid as
     * onResume.
     */
    public void reload() {
        Log.v(TAG,"	mPlayerView.stop();");
        mPlayerView.stop();
        Log.v(TAG,"reload channelId = " + channel.id + " , channel.name = " +  channel.name);
        Log.v(TAG,"	mPlayerView.prepareToPlay(" + Integer.parseInt(channel.cibnid) + "," + channel.name +")");
        mPlayerView.prepareToPlay(Integer.parseInt(channel.cibnid), channel.name);
    }

    /**
     * Switches to landscape full screen, hides any custom toast, and stretches the player to fill
     * its parent. The DISAPPEAR and SHOWBOTTOM messages show the bar now and hide it six seconds
     * later.
     */
    public void landscape() {
        isFullScreen =true;
        ToastManager.hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mPlayerView.setLayoutParams(lp);
        Message message = new Message();
        message.what = MESSAGE_KEY_FOR_DISAPPEAR;
        mHandler.sendMessage(message);
        Message messageA = new Message();
        messageA.what = MESSAGE_KEY_FOR_SHOWBOTTOM;
        mHandler.sendMessage(messageA);

    }

    /**
     * Asks the main screen's popup handler to refresh, if that handler exists, then goes back to
     * portrait at one third of the screen height.
     */
    public void portrait() {
        isFullScreen =false;
        if (Fly2TVActivity.mPopHandler != null) {
            Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.UPDATE_POP);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(intScreenX,intScreenY/3);
        mPlayerView.setLayoutParams(lp);
    }
    /**
     * Starts local playback and records a history entry only when nothing is playing on a TV. The
     * report and the start time are always written.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG,"onResume");
    if (!isPlayOnTv) {
        Log.v(TAG, "mPlayerView.prepareToPlay(" + Integer.parseInt(channel.cibnid) + "," + channel.name + ")");
        mPlayerView.prepareToPlay(Integer.parseInt(channel.cibnid), channel.name);
        new AddToHistory().start(channel.id);
    }
        startTime = System.currentTimeMillis();
        HashMap<String, String> data = LogReportManager.getInstance().getPublic();
        data.put(LogReportManager.ChannelId,channel.cibntvid);
        data.put(LogReportManager.DeviceId,Fly2tvApplication.getTVDeviceId());
        data.put(LogReportManager.SrcChannelId,channel.cibntvid);
        data.put(LogReportManager.srceventcode,"206000");
        data.put(LogReportManager.EventCode,"206001");
        data.put(LogReportManager.EventType,"206");
        data.put(LogReportManager.EventPos,"001");
        LogReportManager.getInstance().writeLogReport(data);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG,"onPause");
        if (!isPlayOnTv){
            Log.v(TAG,"mPlayerView.stop();");
            mPlayerView.stop();
        }
        HashMap<String, String> data = LogReportManager.getInstance().getPublic();
        data.put(LogReportManager.ChannelId,channel.cibntvid);
        data.put(LogReportManager.DeviceId,Fly2tvApplication.getTVDeviceId());
        data.put(LogReportManager.SrcChannelId,channel.cibntvid);
        data.put(LogReportManager.srceventcode,"206000");
        data.put(LogReportManager.EventCode,"206002");
        data.put(LogReportManager.EventType,"206");
        data.put(LogReportManager.EventPos,"002");
        // The reported duration is the milliseconds since the last onResume.
        data.put(LogReportManager.Duration,String.valueOf(System.currentTimeMillis()-startTime));
        LogReportManager.getInstance().writeLogReport(data);
    }

    /**
     * Clears mHanderPlay and its queued messages before releasing the player. The environment is
     * torn down last, matching setUp in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG,"onDestroy");
        Log.v(TAG,"mPlayerView.release();");
        Fly2tvApplication.setVideoActivitiyState(false);
        if (mHanderPlay != null) {
            mHanderPlay.removeCallbacksAndMessages(null);
            mHanderPlay = null;
        }
        mPlayerView.release();
        ThinkoEnvironment.tearDown();
    }


    /**
     * The player view gets the key first, and only keys it does not use reach the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
        if (mPlayerView.onKeyDown(keyCode, paramKeyEvent)) {
            return true;
        }
        return super.onKeyDown(keyCode, paramKeyEvent);
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 9 dp at density 1.5 gives 13.5 + 0.5
     * = 14.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);

    }

    /**
     * A back press is consumed on key down. In full screen it restores the amplify button and
     * returns to portrait; otherwise it closes the screen. All other keys go to the normal
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFullScreen) {
                Log.d(TAG,"ISFULLSCREEN");
                isFullScreen =false;
                amplify.setImageResource(R.drawable.ic_ab_livetv_amplify);
                amplifyText.setText(R.string.amplify_mode);
                ((VideoActivity) mContext).portrait();
            }else {
                ((Activity) mContext).finish();
            }
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Does not start the activity itself. It builds a channel from the link and posts GOTOVIDEO to
     * the main screen's popup handler, and nothing happens when that handler is null.
     */
    public static void openActivity(Context context, ImageLink imageInfo) {
        Log.d(TAG, "openActivity : " + "VideoActivity");
        if (context == null) {
            Log.d(TAG, "openActivity : " + "VideoActivity" + ",context is null");
            return;
        }

        // The "" + conversions turn null link ids into the string "null", which the PLAYONTV check
        // rejects.
        DChannel channel = new DChannel();
        channel.cibnid = "" + imageInfo.thirdchannelid;
        channel.cibntvid = "" + imageInfo.thirdtvchannelid;
        channel.name = imageInfo.contentname;
        channel.id = Integer.valueOf(imageInfo.contentid);
        Message message = new Message();
        message.what = Config.GOTOVIDEO;
        message.obj = channel;
        if (Fly2TVActivity.mPopHandler != null) {
            Fly2TVActivity.mPopHandler.sendMessage(message);
        }


    }
}
