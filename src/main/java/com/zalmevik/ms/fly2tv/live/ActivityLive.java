/*
 * Shows the live-TV screen: a pull-to-refresh list built from a page-data request, optionally
 * headed by a row of live channel categories. onCreate builds the views, the data and a
 * main-thread Handler, then either starts loadData or posts the no-network state. loadData starts
 * two background threads that never touch views; they post MSG_SET_DATA, MSG_SET_VOD_CATEGORY or
 * Config.NETDISCONNECT to mHandler, and only the handler changes mData, the adapter and view
 * visibility. The category header lives in mLiveCategory, which both results share, and it ends up
 * at index 0 of mData whichever response arrives first. Network-change callbacks and swipe
 * refreshes both lead back to loadData.
 */
package com.zalmevik.ms.fly2tv.live;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Device.DeviceService;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.HomeBean;
import com.zalmevik.ms.fly2tv.bean.LiveCategoryRly;
import com.zalmevik.ms.fly2tv.bean.VodCategory;
import com.zalmevik.ms.fly2tv.receiver.VReceiver;
import com.zalmevik.ms.fly2tv.recycler.MultiItemTypeAdapter;
import com.zalmevik.ms.fly2tv.recycler.templet.FourColumnTemplet;
import com.zalmevik.ms.fly2tv.recycler.templet.LiveCategoryTemplete;
import com.zalmevik.ms.fly2tv.recycler.templet.NullTemplet;
import com.zalmevik.ms.fly2tv.recycler.templet.TwoColumnLiveTemplete;
import com.zalmevik.ms.fly2tv.recycler.templet.TwoColumnVodTemplete;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityLive extends Activity implements VReceiver.CallBack,
		SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = "ActivityLive";
	/**
	 * Posted with the menu list as obj; the handler rebuilds mData from it.
	 */
	private static final int MSG_SET_DATA = 101;
	/**
	 * Posted once the category thread has filled mLiveCategory.liveCategoryList, so the header row
	 * can be placed at index 0.
	 */
	private static final int MSG_SET_VOD_CATEGORY = 102;
	private Handler mHandler = null;
	private SwipeRefreshLayout mSwipeLayout;
	private RecyclerView mRecyclerView;
	private MultiItemTypeAdapter<Object> mAdapter;
	private LinearLayout mLayout_nowifi;
	private Context mContext = null;
	private TextView mTv_nowofi;
	private ProgressBar mLoadingPb;
	private ImageButton mBack;
	/**
	 * True until the first result or failure is shown; it gates the one-time adapter reset and
	 * listener registration in the disconnect branch.
	 */
	private boolean isFrist = true;
	/**
	 * Backing list handed to mAdapter; it is changed only on the handler's thread.
	 */
	private List<Object> mData;
	/**
	 * Header row shared by both loaders: the category thread fills its list, and the handler
	 * places it at index 0 of mData.
	 */
	private VodCategory mLiveCategory = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		mContext = this;
		initView();
		initData();
		// Must run before loadData and before the NETDISCONNECT post below, since both use
		// mHandler.
		initHandler();
		if (Util.isConnect()) {
			loadData();
		} else {
			mHandler.sendEmptyMessage(Config.NETDISCONNECT);
		}
		// setView assigns mBack, so it has to run before setListener attaches the click handler to
		// it.
		setView();
		setListener();
	}

	private void initData() {
		mData = new ArrayList<>();
		mLiveCategory = new VodCategory();
		// The header's category list stays null until loadLiveHeadViewData succeeds, so until then
		// the header is left out of mData.
		mLiveCategory.showtype = 11;
	}

	private void setListener() {
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dropping queued messages first keeps a pending load result or a delayed
				// NETCONNECT from updating or reloading a finishing screen.
				mHandler.removeCallbacksAndMessages(null);
				finish();
			}
		});
		//设置下拉刷新
		mSwipeLayout.setOnRefreshListener(this);
	}

	private void setView() {
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		mRecyclerView.setLayoutManager(manager);
		mBack = (ImageButton) findViewById(R.id.live_back);
	}

	private void loadData() {
		//加载直播频道分类数据
		loadLiveHeadViewData();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("pagetype", "2");
				map.put("devicetype", "2");
				map.put("userid", Fly2tvApplication.getDevice_id());
				Log.d(TAG, "userid == " + Fly2tvApplication.getDevice_id());
				//上报应用开启数据
				if (LogReportManager.APP_START_LOG) {
					HashMap<String, String> stringStringHashMap = LogReportManager.getInstance().getPublic();
					stringStringHashMap.put(LogReportManager.EventCode, "200000");
					// Seconds since the epoch: 1,234,567 ms becomes "1234".
					stringStringHashMap.put(LogReportManager.Time, "" + System.currentTimeMillis() / 1000);
					map.put("sysLog", LogReportManager.getInstance().getPublicString(stringStringHashMap));
					LogReportManager.APP_START_LOG = false;
				}
				String json = HiCloudSDKWrapper.getVodService().getWeixinPagedata(map);

				Log.d(TAG, "json: " + json);
				try {
					Gson gson = new Gson();
					HomeBean homeBean = gson.fromJson(json, HomeBean.class);
					//后台数据处理
					if (homeBean == null || homeBean.resultCode != 0 || homeBean.data == null || homeBean.data.menulist == null || homeBean.data.menulist.size() == 0) {
						Message msg = new Message();
						msg.what = Config.NETDISCONNECT;
						msg.arg1 = 1;
						mHandler.sendMessage(msg);
					} else {
						try {
							// The list is rebuilt in full on the handler thread, so a refresh never
							// duplicates rows.
							mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DATA, homeBean.data.menulist));
						} catch (Exception ex) {
							Log.e(TAG, ex.toString());
							Log.e(TAG, "home page mData.addAll() error");
							Message msg = new Message();
							msg.what = Config.NETDISCONNECT;
							msg.arg1 = 1;
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception ex) {
					Log.e(TAG, ex.toString());
					Log.e(TAG, "mHandler.sendEmptyMessage(Config.NETDISCONNECT)");
					Message msg = new Message();
					msg.what = Config.NETDISCONNECT;
					msg.arg1 = 1;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void initView() {
		mLoadingPb = (ProgressBar) findViewById(R.id.loading_video);
		mLoadingPb.setVisibility(View.VISIBLE);
		mLayout_nowifi = (LinearLayout) findViewById(R.id.nowifi_video);
		mTv_nowofi = (TextView) findViewById(R.id.tv_nowifi_video);
		mLayout_nowifi.setVisibility(View.GONE);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fragment_video);
		mRecyclerView = (RecyclerView) findViewById(R.id.rl_fm_video_recyclerview);
		mRecyclerView.setFocusableInTouchMode(false);
		mRecyclerView.requestFocus();
		mAdapter = new MultiItemTypeAdapter<Object>(mContext);
		setTemplet();
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	private void initHandler() {
		// The Handler is created on the thread that runs onCreate, so messages from the loader
		// threads are handled on the main thread, where views may be touched.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

					case MSG_SET_DATA://设置数据加载完成 取消刷新栏
						try {
							mLayout_nowifi.setVisibility(View.GONE);
							mLoadingPb.setVisibility(View.GONE);
							mRecyclerView.setVisibility(View.VISIBLE);
							if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
								mSwipeLayout.setRefreshing(false);
							}
							if (mData != null) {
								if (msg.obj instanceof List) {
									mData.clear();
									// The header goes first only if its categories have already
									// arrived; otherwise MSG_SET_VOD_CATEGORY inserts it later.
									if (mLiveCategory != null && mLiveCategory.liveCategoryList != null && mLiveCategory.liveCategoryList.size() != 0) {
										mData.add(mLiveCategory);
									}
									mData.addAll((List<?>) msg.obj);
								}
								mAdapter.setmDatas(mData);
								mAdapter.notifyDataSetChanged();
								// Registering after each successful load means a later network
								// change calls netChanged and reloads this screen.
								if (DeviceService.mNetReceiver != null) {
									DeviceService.mNetReceiver.setLiveNetChangeListener(ActivityLive.this);
								}
								isFrist = false;
							} else {
								Message msgA = new Message();
								msgA.what = Config.NETDISCONNECT;
								msgA.arg1 = 1;
								mHandler.sendMessage(msgA);
							}

						} catch (Exception ex) {
							Log.e(TAG, ex.toString());
							loadData();
							Log.e(TAG, "The homepage collapse and re-get data");
						}
						break;
					case MSG_SET_VOD_CATEGORY:
						Log.d(TAG, "MSG_SET_VOD_CATEGORY");
						// While mData is still empty, nothing is added here; the next MSG_SET_DATA
						// adds the header, because mLiveCategory now carries a non-empty list.
						if (mData != null && mData.size() > 0) {
							// A VodCategory already at index 0 is replaced in place and redrawn;
							// otherwise the header is inserted ahead of the menu rows, shifting
							// each of them down by one.
							if (mData.get(0) instanceof VodCategory) {
								mData.set(0, mLiveCategory);
								mAdapter.notifyItemChanged(0);
							} else {
								mData.add(0, mLiveCategory);
								mAdapter.notifyItemInserted(0);
							}
						}
						break;
					case Config.NETDISCONNECT://无网络或无数据
						// arg1 is 1 for failed or empty responses; the empty message sent from
						// onCreate leaves it at 0, which shows the Wi-Fi text.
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
						// Only on the first failure: the adapter is reattached and the screen
						// registers for network changes, so reconnecting triggers a reload.
						if (isFrist) {
							mRecyclerView.setAdapter(mAdapter);
							if (DeviceService.mNetReceiver != null) {
								DeviceService.mNetReceiver.setLiveNetChangeListener(ActivityLive.this);
							}
							isFrist = false;
						}
						if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
							mSwipeLayout.setRefreshing(false);
						}
						break;
					case Config.NETCONNECT://网络变化后重新加载
						// Arrives one second after netChanged and reloads both the header and the
						// page data.
						loadData();
						break;
					default:
						break;
				}
			}
		};
	}

	private void setTemplet() {
		mAdapter.addItemViewDelegate(new TwoColumnVodTemplete(mContext));
		mAdapter.addItemViewDelegate(new TwoColumnLiveTemplete(mContext));
		mAdapter.addItemViewDelegate(new LiveCategoryTemplete(mContext));
		mAdapter.addItemViewDelegate(new FourColumnTemplet(mContext));
		mAdapter.addItemViewDelegate(new NullTemplet());
	}

	/**
	 * 加载直播频道分类数据
	 */
	private void loadLiveHeadViewData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<>();
				params.put("type", "2");
				// Current time in seconds, the same conversion as in loadData.
				params.put("lastUpdateTime", "" + System.currentTimeMillis() / 1000);
				params.put("appversion", "4.5.0");
				String liveCategoryJson = HiCloudSDKWrapper.getLiveService().cibnLiveCategory(params);
				Log.d(TAG, "liveCategoryJson = " + liveCategoryJson);
				LiveCategoryRly liveCategoryRly;
				// Parse failures, a null reply, a non-zero result code or an empty list all leave
				// the header unset; only a non-empty list posts MSG_SET_VOD_CATEGORY.
				try {
					liveCategoryRly = new Gson().fromJson(liveCategoryJson, LiveCategoryRly.class);
				} catch (Exception ex) {
					Log.e(TAG, ex.toString());
					return;
				}
				Log.d(TAG, "liveCategoryRly = " + liveCategoryRly);
				if (liveCategoryRly == null) {
					Log.d(TAG, "liveCategoryRly is null");
					return;
				}
				long ErrorCode = liveCategoryRly.getResultCode();
				if (0 != ErrorCode) {
					Log.d(TAG, "ErrorCode = " + liveCategoryRly.getErrorCode() + "ErrorDesc = " + liveCategoryRly.getErrorDesc());
				} else {
					if (liveCategoryRly.getCategoryList() == null || liveCategoryRly.getCategoryList().size() == 0) {
						Log.d(TAG, "live Category is empty");
						return;
					}
					// Written on this worker thread; the handler reads it later when it places the
					// header.
					mLiveCategory.liveCategoryList = liveCategoryRly.getCategoryList();
					if(mHandler!=null){
						mHandler.sendEmptyMessage(MSG_SET_VOD_CATEGORY);
					}
				}
			}
		}).start();
	}

	@Override
	public void netChanged() {
		// The reload is deferred by 1000 ms, and each call queues its own NETCONNECT.
		mHandler.sendEmptyMessageDelayed(Config.NETCONNECT, 1000);
	}

	@Override
	public void onRefresh() {
		// Reloads both the header and the page; the refresh spinner stops when MSG_SET_DATA or
		// NETDISCONNECT is handled.
		loadData();
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops netChanged from posting to a handler whose queue is cleared
		// next.
		if (DeviceService.mNetReceiver != null) {
			DeviceService.mNetReceiver.setLiveNetChangeListener(null);
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


}
