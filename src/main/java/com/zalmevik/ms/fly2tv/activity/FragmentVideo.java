/*
 * Builds the video home screen, a pull-to-refresh RecyclerView filled from three kinds of
 * background request: the home page layout, the on-demand category list, and paged recommendation
 * columns. Each request runs on its own thread and posts its result to mHandler, which runs on the
 * UI thread and is the only code that changes the contents of mData, the list the adapter shows.
 * onCreateView must call initData, initView and initHandler before any loading, because the
 * adapter takes mData and the worker threads post to mHandler. The home page result resets paging,
 * and pulling up then appends recommendation pages until the server's page count is passed. The
 * header also opens search, the TV device screen and a QR scanner that needs a camera permission
 * and a usable camera.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.hiphone.webappbase.util.UtilTools;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Device.DeviceService;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.ChatLiveData;
import com.zalmevik.ms.fly2tv.bean.HomeBean;
import com.zalmevik.ms.fly2tv.bean.MenuList;
import com.zalmevik.ms.fly2tv.bean.VodCategory;
import com.zalmevik.ms.fly2tv.bean.VodCategoryRly;
import com.zalmevik.ms.fly2tv.receiver.VReceiver;
import com.zalmevik.ms.fly2tv.recycler.MultiItemTypeAdapter;
import com.zalmevik.ms.fly2tv.recycler.intelligent.BigDataTemplet;
import com.zalmevik.ms.fly2tv.recycler.intelligent.bean.Recomment;
import com.zalmevik.ms.fly2tv.recycler.intelligent.bean.columnLists;
import com.zalmevik.ms.fly2tv.recycler.templet.FourColumnTemplet;
import com.zalmevik.ms.fly2tv.recycler.templet.NullTemplet;
import com.zalmevik.ms.fly2tv.recycler.templet.OnePictureTemplet;
import com.zalmevik.ms.fly2tv.recycler.templet.SixPictureTemplet;
import com.zalmevik.ms.fly2tv.recycler.templet.TwoColumnLiveTemplete;
import com.zalmevik.ms.fly2tv.recycler.templet.TwoColumnVodTemplete;
import com.zalmevik.ms.fly2tv.recycler.templet.TwoPictureTemplet;
import com.zalmevik.ms.fly2tv.recycler.templet.VodCategoryTemplete;
import com.zalmevik.ms.fly2tv.recycler.templet.chatLiveTemplete;
import com.zalmevik.ms.fly2tv.recycler.utils.MyLinearLayoutManager;
import com.zalmevik.ms.fly2tv.ui.device.DeviceScanActivity;
import com.zalmevik.ms.fly2tv.ui.search.SearchInputActivity;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.FragmentVideoCallBack;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.utils.PermissionUtil;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 视频 Fragment
 */

public class FragmentVideo extends Fragment implements VReceiver.CallBack, View.OnClickListener {

    private final static String TAG = FragmentVideo.class.getSimpleName();
    /**
     * Message codes that mHandler handles next to the shared Config.NETCONNECT and
     * Config.NETDISCONNECT codes.
     */
    private static final int MSG_SET_DATA = 101;
    private static final int MSG_SET_VOD_CATEGORY = 102;
    private static final int MSG_SET_INTELLIGENT_RECOMMENT = 103;

    public static String urlRelease = "";
    private Context mContext = null;
    private View mVideoView = null;
    private Handler mHandler;
    /**
     * Guards the network listener registration in the NETDISCONNECT branch so that branch
     * registers only once; a successful MSG_SET_DATA also clears it.
     */
    private boolean isFrist = true;
    private EditText mEditText = null;
    private RelativeLayout mQrScan = null;
    /**
     * Static so the static setTvStatus can reach it; it holds the button from the most recent
     * initView, and is null until a view has been created.
     */
    private static ImageButton mTvStatus = null;
    private RelativeLayout mRlTVStatus = null;
    /**
     * Filled by the category thread and then handed to mVodCategory as its list, so the same list
     * object is cleared and refilled on each category reload.
     */
    private List<VodCategoryRly.Data.Category> mCategorys = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private RefreshLayout mSwipeLayout;
    private ChatLiveData mVideoChat = null;

    private LinearLayout mLayout_nowifi;
    private TextView mTv_nowofi;
    private ProgressBar mLoadingPb;
    private MultiItemTypeAdapter<Object> mAdapter;
    private List<Object> mData;
    private VodCategory mVodCategory = null;

    /**
     * 999 means no carousel row found yet; loadData sets it to the index of the first showtype 1
     * row, or to -1 when none exists, so +1 and +2 give the live row slot and the category row
     * slot.
     */
    private int mPosition_CAROUSEL = 999; //轮播图位置
    /**
     * Set true only after the home page result is posted, so MSG_SET_VOD_CATEGORY inserts the
     * category row only into a list that already holds a home page.
     */
    private boolean mHasVodData = false;

    //智能推荐数据
    private int PAGE_LOAD = 1;
    /**
     * PAGE_LOAD is the next recommendation page to request and TOTAL_PAGE the server's page count;
     * 999 stands in until the first page reply sets it, and MSG_SET_DATA resets both.
     */
    private int TOTAL_PAGE = 999;
    /**
     * Replaced by each list the recommendation message carries; the worker thread uses its own
     * local list of the same name.
     */
    private List<columnLists> recommentData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The call order matters: initData creates mData before initView gives it to the adapter, and
     * initHandler must run before loadData or the disconnect message, which both use mHandler.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle bundle) {
        Log.d(TAG, "onCreateView");
        mVideoView = inflator.inflate(R.layout.fragment_video, container, false);
        mContext = getActivity();
        initData();
        initView(mVideoView);
        initHandler();
        // When offline, no request is made; the empty message has arg1 0, so the handler shows the
        // Wi-Fi text instead of the no-data text.
        if (Util.isConnect()) {
            loadData();
        } else {
            mHandler.sendEmptyMessage(Config.NETDISCONNECT);
        }
        // setView and setListener come after initView because they use mRecyclerView and
        // mSwipeLayout, which it assigns.
        setView();
        setListener();
        return mVideoView;
    }

    /**
     * Can run before the view exists; setTvStatus ignores a null button, so only the report is
     * written then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint");
        if (isVisibleToUser) {
            // 埋点
            HashMap<String, String> data = LogReportManager.getInstance().getPublic();
            data.put(LogReportManager.srceventcode, "200000");
            data.put(LogReportManager.EventCode, "201000");
            data.put(LogReportManager.EventPos, "000");
            data.put(LogReportManager.EventType, "201");
            LogReportManager.getInstance().writeLogReport(data);
            // 更新连接状态
            if (Fly2tvApplication.getCurrentDevice() != null) {
                setTvStatus(true);
            } else {
                setTvStatus(false);
            }
        }
    }

    /**
     * The live row and the category row are single objects kept for the fragment's lifetime, and
     * loadData reinserts them into each new page list.
     */
    private void initData() {
        mData = new ArrayList<>();
        mVideoChat = new ChatLiveData();
        // showtype is read later when rows are drawn; 12 and 10 mark these rows apart from the
        // home page rows.
        mVideoChat.showFlag = 1;
        mVideoChat.showtype = 12;
        mVodCategory = new VodCategory();
        mVodCategory.showtype = 10;

        recommentData = new ArrayList<>();
    }

    /**
     * 下拉刷新
     */
    private void setListener() {
        // Lets pulling up trigger load more even when the home page rows do not fill the screen.
        mSwipeLayout.setEnableLoadmoreWhenContentNotFull(true);
        mSwipeLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Schedules the indicator to close after 2000 ms so it stops even when no
                // recommendation message arrives; the handler may close it earlier.
                refreshlayout.finishLoadmore(2000);
                Log.d(TAG, "onLoadmore");
                loadIntelligentRecomment();
                //这里应该是只进行了智能推荐数据的请求
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes after 2000 ms at the latest; MSG_SET_DATA and NETDISCONNECT close it as
                // soon as a result arrives.
                refreshlayout.finishRefresh(2000);
                Log.d(TAG, "onRefresh");
                loadData();
                //这里封装了所有的刷新
            }
        });
        //回弹动画样式
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(mContext));
    }

    private void setView() {
        RecyclerView.LayoutManager ms = new MyLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(ms);
    }

    /**
     * Starts the category request on its own thread, then requests the home page layout on
     * another; the two finish in either order. If categories arrive first, this thread places the
     * category row itself; if they arrive later, MSG_SET_VOD_CATEGORY inserts it.
     */
    private void loadData() {//初始化
        mPosition_CAROUSEL = 999; //轮播图默认值为 999
        initVodCategoty(); //  vod 标签
        // Cleared before the new page thread starts, so a category message arriving in between
        // leaves the displayed list alone; the new page then picks up the category list if it was
        // already set.
        mHasVodData = false;
        //随着数据更新,position=999会改变,该请求的返回时间不固定。
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("pagetype", "1");
                // deviceid is sent only when a TV is known; userid is always sent.
                if (!Fly2tvApplication.getTVDeviceId().equals("")) {
                    map.put("deviceid", Fly2tvApplication.getTVDeviceId());
                }
                map.put("devicetype", "2");
                map.put("userid", Fly2tvApplication.getDevice_id());
                // The start-up report is attached once: the static flag is turned off after the
                // first home page request that carries it.
                if (LogReportManager.APP_START_LOG) {
                    HashMap<String, String> data = LogReportManager.getInstance().getPublic();
                    data.put(LogReportManager.EventCode, "200000");
                    data.put(LogReportManager.Time, "" + System.currentTimeMillis() / 1000);
                    map.put("sysLog", LogReportManager.getInstance().getPublicString(data));
                    LogReportManager.APP_START_LOG = false;
                }
                // A blocking network call, which is why this runs on a worker thread.
                String json = HiCloudSDKWrapper.getVodService().getWeixinPagedata(map);

                try {
                    HomeBean bean = new Gson().fromJson(json, HomeBean.class);
                    Log.d(TAG, "bean: " + bean.toString());
                    // Any missing or empty part of the reply is shown as the no-data state (arg1
                    // 1) rather than as a Wi-Fi error.
                    if (bean == null || bean.resultCode != 0 || bean.data == null || bean.data.menulist == null || bean.data.menulist.size() == 0) {
                        Message msg = new Message();
                        msg.what = Config.NETDISCONNECT;
                        msg.arg1 = 1;
                        mHandler.sendMessage(msg);
                        return;
                    }

                    try {
                        // Built on this thread and handed to the UI thread, which refills the adapter's list.
                        List<Object> mData = new ArrayList<>();
                        // All carousel entries are merged into the first one. Example with
                        // showtypes [2,1,3,1,5]: rows become A, B, C; at i=1 the position is set
                        // to 1; at i=3 the second carousel's images and links are appended to B;
                        // then E is added, giving [A,B,C,E].
                        mPosition_CAROUSEL = 999;
                        for (int i = 0; i < bean.data.menulist.size(); i++) {
                            //显示所有轮播图
                            if (bean.data.menulist.get(i).showtype == 1) {
                                // When the first carousel row is met, no row has been merged yet,
                                // so mData.size() equals i and the stored menu index is also its
                                // index in mData.
                                if (mPosition_CAROUSEL == 999) {
                                    mPosition_CAROUSEL = i;
                                    mData.add(bean.data.menulist.get(i));
                                } else {
                                    MenuList temp;
                                    if (mData.get(mPosition_CAROUSEL) instanceof MenuList) {
                                        temp = (MenuList) mData.get(mPosition_CAROUSEL);
                                    } else {
                                        temp = null;
                                    }
                                    temp.content.imglinks.addAll(bean.data.menulist.get(i).content.imglinks);
                                    temp.content.links.addAll(bean.data.menulist.get(i).content.links);
                                }
                            } else {
                                mData.add(bean.data.menulist.get(i));
                            }
                        }
                        //没有轮播图
                        if (mPosition_CAROUSEL == 999) {
                            mPosition_CAROUSEL = -1;
                        }
                        // Places the live row right after the carousel, or first when there is
                        // none. With the example [A,B,C,E] and position 1, C is not live data, so
                        // the row goes in at 2: [A,B,live,C,E].
                        if (mData.size() > mPosition_CAROUSEL + 1) {
                            //下一个位置为直播标签
                            if (!(mData.get(mPosition_CAROUSEL + 1) instanceof ChatLiveData)) {
                                mData.add(mPosition_CAROUSEL + 1, mVideoChat);
                            }
                        } else {//没有直播节目
                            mData.add(mVideoChat);
                        }
                        // Places the category row two after the carousel, only when categories
                        // have loaded; in the example it goes in at 3: [A,B,live,category,C,E].
                        // With no carousel the position is -1, so the live row lands at 0 and the
                        // category row at 1.
                        if (mData.size() > mPosition_CAROUSEL + 2) {
                            //点播位置为first Layer 标签
                            if (mVodCategory != null && mVodCategory.vodCategoryList != null && mVodCategory.vodCategoryList.size() != 0) {
                                if (!(mData.get(mPosition_CAROUSEL + 2) instanceof VodCategory)) {
                                    mData.add(mPosition_CAROUSEL + 2, mVodCategory);
                                }
                            }
                        } else {
                            if (mVodCategory != null && mVodCategory.vodCategoryList != null && mVodCategory.vodCategoryList.size() != 0) {
                                mData.add(mVodCategory);
                            }
                        }
                        // The new list goes to the UI thread through the message; mHasVodData is
                        // set only after posting, so a category message queued later sees a page
                        // that is already filled.
                        mHandler.obtainMessage(MSG_SET_DATA, mData).sendToTarget();
                        mHasVodData = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.toString());
                        Log.e(TAG, "home page mData.addAll() error");
                        Message msg = new Message();
                        msg.what = Config.NETDISCONNECT;
                        msg.arg1 = 1;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                    Log.e(TAG, "handler.sendEmptyMessage(Config.NETDISCONNECT)");
                    Message msg = new Message();
                    msg.what = Config.NETDISCONNECT;
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Static so it can be called without an instance; it only swaps the connected or disconnected
     * image on the latest button.
     */
    public static void setTvStatus(boolean flag) {
        if (mTvStatus != null) {
            if (flag) {
                mTvStatus.setImageResource(R.drawable.tv_connect);
            } else {
                mTvStatus.setImageResource(R.drawable.tv_disconnect);
            }
        }

    }

    /**
     * view and mVideoView are the same inflated layout here.
     */
    private void initView(View view) {
        mEditText = (EditText) mVideoView.findViewById(R.id.mEdit_search);
        mQrScan = (RelativeLayout) mVideoView.findViewById(R.id.rl_qrscan);
        mTvStatus = (ImageButton) mVideoView.findViewById(R.id.btn_tvStatus);
        mRlTVStatus = (RelativeLayout) mVideoView.findViewById(R.id.rl_tvstatus);
        // Since typing is disabled, a tap goes to onClick, which opens the search screen.
        mEditText.setInputType(InputType.TYPE_NULL); // 屏蔽EditText默认事件
        mEditText.setOnClickListener(this);
        mQrScan.setOnClickListener(this);

        mRlTVStatus.setOnClickListener(this);
        mLoadingPb = (ProgressBar) view.findViewById(R.id.loading_video);
        mLoadingPb.setVisibility(View.VISIBLE);
        mLayout_nowifi = (LinearLayout) view.findViewById(R.id.nowifi_video);
        mTv_nowofi = (TextView) view.findViewById(R.id.tv_nowifi_video);
        mLayout_nowifi.setVisibility(View.GONE);
        mSwipeLayout = (RefreshLayout) view.findViewById(R.id.swipe_fragment_video);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rl_fm_video_recyclerview);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.requestFocus();
        //创建DataAdapter

        mAdapter = new MultiItemTypeAdapter<>(mContext);
        // The adapter keeps this list object; later updates change its contents in place instead
        // of replacing it.
        mAdapter.setmDatas(mData);

        //代理添加
        setTemplet();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLoadMoreState();

    }

    /**
     * 刷新是否开启加载更多功能
     */
    private void refreshLoadMoreState() {
        // Load more is enabled only when both a current device and a non-empty TV device ID exist,
        // since recommendation requests are keyed by the device ID.
        if (Fly2tvApplication.getCurrentDevice() != null && !TextUtils.isEmpty(Fly2tvApplication.getTVDeviceId())) {
            if (mSwipeLayout != null) {
                mSwipeLayout.setEnableLoadmore(true);
            }
        } else {
            if (mSwipeLayout != null) {
                //获取不到设备信息时不开放加载更多功能
                mSwipeLayout.setEnableLoadmore(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "ONRESUME");
        refreshLoadMoreState();
        if (Fly2tvApplication.getCurrentDevice() != null) {
            setTvStatus(true);
        } else {
            setTvStatus(false);
        }

        // Replaces any earlier callback each time the fragment resumes; a device connection
        // reloads the home page and re-checks load more.
        FragmentVideoCallBack.setCallback(new FragmentVideoCallBack.CallBack() {
            @Override
            public void deviceConnect() {
                Log.d(TAG, "deviceConnect");
                loadData();
                refreshLoadMoreState();
            }
        });
    }


    private void initHandler() {

            // A Handler created with no Looper argument binds to the thread that creates it;
            // onCreateView runs on the UI thread, so all list and view changes below run there.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_SET_DATA:
                            Log.d(TAG, "MSG_SET_DATA");
                            try {
                                mLayout_nowifi.setVisibility(View.GONE);
                                mLoadingPb.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // Stops the pull-down indicator as soon as data arrives, before
                                // the 2000 ms limit set in onRefresh.
                                if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                                    Log.d(TAG, "finishRefresh");
                                    mSwipeLayout.finishRefresh();
                                }
                                if (mData != null) {
                                    if (msg.obj instanceof List) {
                                        // Clears and refills rather than replacing mData, so the
                                        // adapter and the category and recommendation branches
                                        // keep using the same list.
                                        mData.clear();
                                        mData.addAll((List<?>) msg.obj);
                                        // A new home page starts recommendation paging again from
                                        // page 1, with the page count unknown.
                                        PAGE_LOAD = 1;
                                        TOTAL_PAGE = 999;
                                        refreshLoadMoreState();
                                    }
                                    mAdapter.setmDatas(mData);
                                    mAdapter.notifyDataSetChanged();
                                    // The network listener is registered once the receiver exists,
                                    // so later network changes reach netChanged.
                                    if (DeviceService.mNetReceiver != null) {
                                        DeviceService.mNetReceiver.setVodNetChangeListener(FragmentVideo.this);
                                        isFrist = false;
                                    }
                                } else {
                                    Message msg_nonet = new Message();
                                    msg_nonet.what = Config.NETDISCONNECT;
                                    msg_nonet.arg1 = 1;
                                    mHandler.sendMessage(msg_nonet);
                                }
                            } catch (Exception e) {
                                // A failure while filling the list triggers a fresh loadData.
                                e.printStackTrace();
                                Log.e(TAG, e.toString());
                                //防止崩溃后，再次加载不出来
                                loadData();
                                Log.e(TAG, "The homepage collapse and re-get data");
                            }
                            break;
                        case MSG_SET_VOD_CATEGORY:
                            Log.d(TAG, "MSG_SET_VOD_CATEGORY");
                            // Ignored until a home page is shown; otherwise the page thread places
                            // the category row itself.
                            if (mHasVodData && mData != null && mData.size() > 0) {
                                // Same position rule as loadData: with no carousel, -1 puts the
                                // category row at index 1.
                                if (mPosition_CAROUSEL == 999) {
                                    mPosition_CAROUSEL = -1;
                                }
                                // Example: with the carousel at 1 and only two rows, size 2 <= 3,
                                // so the row is appended at the end.
                                if (mData.size() <= (mPosition_CAROUSEL + 2)) {
                                    mData.add(mVodCategory);
                                    mAdapter.notifyItemInserted(mData.size() - 1);
                                } else {
                                    // Checks slot +2 so a reload never adds a second category row;
                                    // an existing one is replaced and redrawn.
                                    if (!(mData.get(mPosition_CAROUSEL + 2) instanceof VodCategory)) {
                                        mData.add(mPosition_CAROUSEL + 2, mVodCategory);
                                        mAdapter.notifyItemInserted(mPosition_CAROUSEL + 2);
                                    } else {
                                        mData.set(mPosition_CAROUSEL + 2, mVodCategory);
                                        mAdapter.notifyItemChanged(mPosition_CAROUSEL + 2);
                                    }
                                }
                            }
                            break;
                        case MSG_SET_INTELLIGENT_RECOMMENT:
                            try {
                                Log.d(TAG, "MSG_SET_INTELLIGENT_RECOMMENT");
                                // The list comes from the worker thread's message; only columns
                                // with media were put in it.
                                recommentData = (List<columnLists>) msg.obj;
                                if (mData != null && recommentData != null && recommentData.size() > 0) {
                                    Log.d(TAG, "ADD RECOMMENT DATA SIZE == " + recommentData.size());
                                    // Appends after every current row. Example: 6 rows plus 3
                                    // columns fills positions 6 to 8, and only that range is
                                    // announced.
                                    int lastPosition = mData.size();
                                    mData.addAll(recommentData);
                                    mAdapter.notifyItemRangeInserted(lastPosition,recommentData.size());
                                }
                                if (mSwipeLayout != null && mSwipeLayout.isLoading()) {
                                    Log.d(TAG, "finishLoadmore");
                                    mSwipeLayout.finishLoadmore();
                                }
                                // PAGE_LOAD was already incremented by the worker. Example: with
                                // totalPage 3, after page 3 it is 4 > 3, so load more is switched
                                // off.
                                if (PAGE_LOAD > TOTAL_PAGE) {
                                    Log.d(TAG, "PAGE_LOAD == TOTAL_PAGE");
                                    mSwipeLayout.setEnableLoadmore(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d(TAG, "MSG_SET_INTELLIGENT_RECOMMENT FAILED" + e.toString());
                            }
                            break;
                        case Config.NETDISCONNECT:
                            Log.d(TAG, "NETDISCONNECT");
                            // arg1 1 marks a failed or empty reply (no-data text); the offline
                            // path in onCreateView leaves arg1 at 0 (Wi-Fi text).
                            if (msg.arg1 == 1) {
                                mTv_nowofi.setText(R.string.video_no_data);
                            } else {
                                mTv_nowofi.setText(R.string.app_wifi);
                            }
                            if (mLoadingPb != null) {
                                mLoadingPb.setVisibility(View.GONE);
                            }
                            if (mLayout_nowifi != null) {
                                mLayout_nowifi.setVisibility(View.VISIBLE);
                            }
                            if (mRecyclerView != null) {
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            // Registers the network listener even when no page has loaded, so a
                            // later reconnect can still trigger a reload.
                            if (isFrist) {
                                if (DeviceService.mNetReceiver != null) {
                                    DeviceService.mNetReceiver.setVodNetChangeListener(FragmentVideo.this);
                                }
                                isFrist = false;
                            }
                            if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                                Log.d(TAG, "finishRefresh");
                                mSwipeLayout.finishRefresh();
                            }
                            break;
                        case Config.NETCONNECT:
                            // Sent by netChanged one second after a network change; reloads the
                            // whole home page.
                            loadData();
                            break;
                        default:
                            break;
                    }
                }
            };

    }

    /**
     * Each delegate draws one kind of row; all are added before initView attaches the adapter to
     * the RecyclerView.
     */
    private void setTemplet() {
        mAdapter.addItemViewDelegate(new OnePictureTemplet(mContext));
        mAdapter.addItemViewDelegate(new TwoColumnLiveTemplete(mContext));
        mAdapter.addItemViewDelegate(new TwoColumnVodTemplete(mContext));
        mAdapter.addItemViewDelegate(new SixPictureTemplet(mContext));
        mAdapter.addItemViewDelegate(new TwoPictureTemplet(mContext));
        mAdapter.addItemViewDelegate(new FourColumnTemplet(mContext));
        mAdapter.addItemViewDelegate(new chatLiveTemplete(mContext));
        mAdapter.addItemViewDelegate(new VodCategoryTemplete(mContext));

        mAdapter.addItemViewDelegate(new BigDataTemplet(mContext));
        mAdapter.addItemViewDelegate(new NullTemplet());//填充item
    }


    @Override
    public void netChanged() {
        Log.d(TAG, "netChanged");
        // The one-second delay gives the new connection time to settle before loadData sends
        // requests; repeated changes queue repeated reloads.
        mHandler.sendEmptyMessageDelayed(Config.NETCONNECT,1000);
    }

    @Override
    public void onDestroyView() {
        Log.v(TAG, "onDestroyView");
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.mEdit_search:
                // Reached by tapping the search field, whose keyboard input is turned off in
                // initView.
                SearchInputActivity.launch(mContext);
                break;


            case R.id.rl_qrscan:
                // 埋点
                HashMap<String, String> data = LogReportManager.getInstance().getPublic();
                data.put(LogReportManager.srceventcode, "201000");
                data.put(LogReportManager.EventCode, "212000");
                data.put(LogReportManager.EventPos, "000");
                data.put(LogReportManager.EventType, "212");
                LogReportManager.getInstance().writeLogReport(data);
                // The scanner opens only after checkPermission confirms both the permission and a
                // working camera.
                checkPermission();
                break;

            case R.id.rl_tvstatus:
                // 埋点
                HashMap<String, String> data1 = LogReportManager.getInstance().getPublic();
                data1.put(LogReportManager.srceventcode, "201000");
                data1.put(LogReportManager.EventCode, "202004");
                data1.put(LogReportManager.EventPos, "004");
                data1.put(LogReportManager.EventType, "202");
                LogReportManager.getInstance().writeLogReport(data1);
                DeviceScanActivity.launch(mContext);
                break;

            default:
                break;
        }
    }


    /**
     * Only a successful, non-empty reply changes anything: it refills mCategorys, attaches it to
     * mVodCategory and asks the handler to place the row. A null reply, a non-zero result code,
     * missing data or an exception leaves the previous list in place.
     */
    private void initVodCategoty() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean hasData = false;
                try {
                    HashMap<String, String> parmas = new HashMap<String, String>();
                    String tvDeviceId = Fly2tvApplication.getTVDeviceId();
                    // The TV device ID is sent as is, even when empty.
                    parmas.put("deviceid", tvDeviceId);
                    parmas.put("appversion", "4.5.0");
                    String vodCategoryJson = HiCloudSDKWrapper.getVodService().getCategory(parmas);
                    VodCategoryRly vodCategoryRly = new Gson().fromJson(vodCategoryJson, VodCategoryRly.class);
                    Log.d(TAG, "vodCategoryRly = " + vodCategoryRly);
                    if (vodCategoryRly == null) {
                        Log.d(TAG, "vodCategoryRly is null");
                        return;
                    }
                    if (vodCategoryRly.getResultCode() != 0) {
                        Log.d(TAG, "ErrorCode = " + vodCategoryRly.getErrorCode() + "ErrorDesc = " + vodCategoryRly.getErrorDesc());
                        return;
                    }
                    VodCategoryRly.Data data = vodCategoryRly.getData();
                    if (data == null) {
                        Log.d(TAG, "data is null");
                        return;
                    }
                    if (data.getCategorys() == null || data.getCategorys().size() == 0) {
                        Log.d(TAG, "vod categorys is empty");
                    } else {
                        // mCategorys is written from this thread while mVodCategory may hold the
                        // same list, so it is cleared and refilled in place.
                        mCategorys.clear();
                        mCategorys.addAll(data.getCategorys());
                        hasData = true;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "vod Category");
                    e.printStackTrace();
                }
                // The list is attached to mVodCategory before the message is sent, so the handler
                // and any page thread that runs later see it.
                if (hasData) {
                    mVodCategory.vodCategoryList = mCategorys;
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_SET_VOD_CATEGORY);
                    }
                } else {
                    if (mHandler != null) {
                    }
                }
            }
        }).start();
    }

    private void startScanner() {
        UtilTools.scanQRCode(getActivity());
    }

    private void checkPermission() {
        // Request code 6 here must match the code checked in onRequestPermissionsResult.
        PermissionUtil permission = new PermissionUtil(mContext, Manifest.permission.CAMERA, 6, R.string.permission_camera);
        if (permission.hasPermission() && cameraIsCanUse()) {
            Log.d(TAG, "checkPermission: has permission");
            startScanner();
        } else {
            // Also reached when the permission is held but the camera cannot be opened; the result
            // handler then tests the camera again.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 6);
        }
    }

    /**
     * Returns true only when the camera opens and its parameters can be read and written back; any
     * exception gives false, and an opened camera is released before returning.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, so a device without one also fails through the exception below.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // Releasing frees the camera for the scanner; a release failure is logged and the earlier
        // result is still returned.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 6 is the request code sent from checkPermission.
        if (requestCode == 6) {
            // Scanning needs a non-empty result, camera in the first slot, a grant, and a camera
            // that opens now; any other outcome shows the denied message.
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED && cameraIsCanUse()) {
                Log.d(TAG, "onRequest CAMERA PermissionsResult" + permissions[0]);
                startScanner();
            } else {
                Log.e(TAG, "onRequest CAMERA PermissionsResult" + Arrays.toString(permissions));
                ToastUtil.showToast(mContext, R.string.permission_camera_denied);
            }
        }
    }

    /**
     * 下拉加载更多智能推荐
     */
    private void loadIntelligentRecomment(){
        // Fetches one recommendation page on a worker thread and posts only columns that have
        // media; when nothing usable arrives, it closes the load-more indicator directly.
        Log.d(TAG, "loadIntelligentRecomment");
        Log.d(TAG, "PAGE_LOAD == " + PAGE_LOAD + " TOTAL_PAGE == " + TOTAL_PAGE);
        // Once the last page is passed, load more is turned off and no request is made.
        if (PAGE_LOAD > TOTAL_PAGE) {
            mSwipeLayout.setEnableLoadmore(false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean hasData = false;
                // A fresh list per request, so each message carries only this page's columns.
                final List<columnLists> recommentData = new ArrayList<>();
                try {
                    HashMap<String, String> parmas = new HashMap<String, String>();
                    // An empty TV device ID is sent as an empty value.
                    parmas.put("deviceid", TextUtils.isEmpty(Fly2tvApplication.getTVDeviceId()) ? "" : Fly2tvApplication.getTVDeviceId());
                    parmas.put("page", PAGE_LOAD + "");
                    parmas.put("devicetype","1");
                    parmas.put("userid", Fly2tvApplication.getDevice_id());
                    String json = HiCloudSDKWrapper.getVodNewService().getVodRec(parmas);
                    Recomment recommentJson = new Gson().fromJson(json, Recomment.class);
                    if (recommentJson == null) {
                        Log.d(TAG, "page " + PAGE_LOAD + "recommentJson is null");
                        return;
                    }
                    // TOTAL_PAGE is updated only from a reply with a non-empty column list; other
                    // replies leave the earlier count.
                    if (recommentJson != null && recommentJson.data != null && recommentJson.data.columnList != null && recommentJson.data.columnList.size() !=0) {
                        TOTAL_PAGE = recommentJson.data.totalPage;
                        recommentData.clear();
                        for (columnLists recomment : recommentJson.data.columnList){
                            // Columns without media are dropped, and each kept column gets a row
                            // style from how many of its media carry data.
                            if(recomment.medias != null && recomment.medias.size() != 0) {
                                recomment.showtype = getRecommentShowType(recomment.hasDataMedias());
                                recommentData.add(recomment);
                                hasData = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "page " + PAGE_LOAD + "initIntelligentRecomment failed " + e.toString());
                }
                // Advances even after a failed or empty page, so the same page is not requested
                // again; a null reply returns before this.
                PAGE_LOAD++;
                // The handler appends the rows, closes the indicator and checks the page limit;
                // without data only the indicator is closed.
                if (hasData) {
                    if (mHandler != null) {
                        mHandler.obtainMessage(MSG_SET_INTELLIGENT_RECOMMENT, recommentData).sendToTarget();
                    }
                } else {
                    // Closes at once instead of waiting for the 2000 ms limit set in onLoadmore.
                    if (mSwipeLayout != null) {
                        mSwipeLayout.finishLoadmore();
                    }
                }
            }
        }).start();
    }

    /**
     * 根据后台返回有数据的媒体内容数确定模板值
     * @param size 后台返回的带有数据的媒体内容数
     */
    private int getRecommentShowType(int size) {
        // Maps the count of media with data to a showtype code between 13 and 16, which becomes
        // the column's showtype.
        Log.d(TAG,"size == " + size);
        final int SHOW_TYPE_ONE_PICTUTRE = 13;
        final int SHOW_TYPE_TWO_PICTUTRE = 14;
        final int SHOW_TYPE_SIX_PICTUTRE = 16;
        final int SHOW_TYPE_FOUR_COLUMN = 15;
        int result = 0;
        // Counts 1 to 7 map as listed: 1 and 5 give 13, 2 and 4 give 14, 3 and 6 give 16, 7 gives
        // 15.
        if (size == 1) {
            //一张图片
            result = SHOW_TYPE_ONE_PICTUTRE;
        } else if (size == 2) {
            result = SHOW_TYPE_TWO_PICTUTRE;
        } else if (size == 3) {
            result = SHOW_TYPE_SIX_PICTUTRE;
        } else if (size == 4) {
            result = SHOW_TYPE_TWO_PICTUTRE;
        } else if (size == 5) {
            result = SHOW_TYPE_ONE_PICTUTRE;
        } else if (size == 6) {
            result = SHOW_TYPE_SIX_PICTUTRE;
        } else if (size == 7) {
            result = SHOW_TYPE_FOUR_COLUMN;
        } else {
            //其他情况下，随机匹配样式
            result = (int) (Math.random() * 4 + 13);
        }
        // For any other count, including 0 or more than 7, the random branch picks a style:
        // Math.random() is in [0,1), times 4 is in [0,4), plus 13 is in [13,17), so the cast gives
        // 13, 14, 15 or 16.
        Log.d(TAG,"result == " + result);
        return result;
    }
}
