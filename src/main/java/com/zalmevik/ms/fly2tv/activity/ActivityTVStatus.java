/*
 * Shows the TVs found on the network and lets the user rescan, connect, disconnect or rename one,
 * with four swipeable help pages. Other components drive the screen by posting messages to the two
 * public static handlers built in initHandler. Most messages end in refreshUI, which rebuilds the
 * row data from the application-wide device list. refreshUI then shows one of three panels:
 * searching, device list or no device. onCreate keeps its own copies of the handlers so onDestroy
 * can drain them and clear the static slots only if they still belong to this instance.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.Device.DeviceUtil;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.DeviceAdapter;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示TV状态界面。 在此界面可以搜索TV，查看TV的状态。
 */
@SuppressLint("HandlerLeak")
public class ActivityTVStatus extends Activity implements
		android.support.v4.view.ViewPager.OnPageChangeListener {

	private static final String TAG = ActivityTVStatus.class.getSimpleName();
	/**
	 * Static, so it keeps the last caller's value across instances; finish() compares it with
	 * "tvstatus" to choose the exit animation.
	 */
	private static String sBackTag = "tvstatus";
	private ImageButton mImgBack = null;
	private Button mBtnResearch = null;

	private RelativeLayout mLaySearching = null;
	private RelativeLayout mLayNodevice = null;
	private LinearLayout mLayListView = null;

	private ListView mDeviceList = null;
	private DeviceAdapter mDeviceAdapter = null;
	/**
	 * The adapter is bound to this exact list object, so it is only ever cleared and refilled in
	 * place, never reassigned.
	 */
	private List<Map<String, Object>> mDeviceData = new ArrayList<Map<String, Object>>();

	private Context mContext = null;
	// 正在连接中的提示
	private Dialog mDialog = null;
	private ProgressBar mImgConnecting = null;

	// 当前正在连接的设备在列表中的位置
	public static int mCurPosition = -1;
	// 接收网络及连接状态消息的handler
	public static Handler mNetHandler = null;
	/**
	 * True from onCreate until finish(); lets other code tell whether this screen is currently
	 * open.
	 */
	public static boolean isTvStatusLive = false;
	public static Handler mHandlerSearchFinish = null;
	// 本实例创建的handler，用于销毁时清理静态引用
	private Handler mOwnNetHandler = null;
	/**
	 * Compared by identity in onDestroy against the static handler fields.
	 */
	private Handler mOwnSearchHandler = null;
	private ViewPager viewPager;// viewpager
	private ViewpagerAdaper viewpagerAdaper;// 适配器
	private List<View> list;// 把需要滑动的页卡添加到这个list中
	private ImageView[] imageViews_point;// 包裹点点的数组

	/**
	 * One dot per help page; its length must be at least the number of pages added in
	 * initViewPager, or initImageviewPoint indexes past its end.
	 */
	private int[] iv_id = new int[] { R.id.tvstatus_ivpoint1,// 引用图片id--->点
			R.id.tvstatus_ivpoint2, R.id.tvstatus_ivpoint3,
			R.id.tvstatus_ivpoint4 };

	private Button mBtnHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tvstatus);
		// Set before any handler exists, so other code sees the screen as live as soon as it is
		// created.
		isTvStatusLive = true;
		Util.initSystemBar(this, R.color.backgroud_title);

		if (Fly2TVActivity.mPopHandler != null) {
			Fly2TVActivity.mPopHandler
					.sendEmptyMessage(4009);
		}

		initUI();

		// Must be assigned before initDialog, which uses mContext for the dp-to-pixel conversion.
		mContext = ActivityTVStatus.this;

		initHandler();
		// Captured right after initHandler so these hold the handlers this instance created, even
		// if a later instance overwrites the static fields.
		mOwnNetHandler = mNetHandler;
		mOwnSearchHandler = mHandlerSearchFinish;

		initDialog();

	}

	private void initDialog() {
		// Built once and reused; CONNECTDEVICE shows it and the success and failure messages
		// dismiss it.
		mDialog = new Dialog(this, R.style.Dialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_connecting);
		mDialog.setCanceledOnTouchOutside(false);

		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Converts 128 dp to pixels for this screen's density, for example 256 px at a density of
		// 2.0.
		p.height = Util.dip2px(mContext, 128.0F); // 高度设置为128dp
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialogWindow.setAttributes(p);

		mImgConnecting = (ProgressBar) mDialog
				.findViewById(R.id.deviceconnecting);
	}

	private void initHandler() {
		// 获取副线程信息的handler
		mNetHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 未连接网络时候调用此handler
				case Config.NETDISCONNECT:
					Log.v(TAG, "receive  Config.NETDISCONNECT.");
					// Hides the searching panel before refreshUI chooses between the list and the
					// no-device panel.
					stopAnimate();
					refreshUI();
					break;
				// 设备连接成功
				case Config.DEVICECONNECTSUCCESS:
					// The connecting dialog shown in 4003 is closed here on success and in 4008
					// on failure.
					mDialog.dismiss();

					Log.v(TAG, "receive  Config.DEVICECONNECTSUCCESS.");
					// Keeps the rescan button visible after a connection has been made.
					mBtnResearch.setVisibility(View.VISIBLE);
					refreshUI();
					break;

				// 网络变化
				case 4013:
					refreshUI();
					break;
				default:
					break;

				}
			}
		};

		// Handles search results and the row actions; each case runs on the thread whose looper
		// this handler was created on.
		mHandlerSearchFinish = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 搜索完毕后调用的handler
				case Config.SEARCH_DVICE_FINISHED:
					// The button is disabled when a search starts, so it is re-enabled only here
					// or when Wi-Fi is off.
					mBtnResearch.setEnabled(true);
					stopAnimate();

					refreshUI();
					break;
				// 未连接网络时候调用此handler
				case Config.NETDISCONNECT:
					Log.v(TAG, "receive  Config.NETDISCONNECT.");
					mLaySearching.setVisibility(View.GONE);
					mLayListView.setVisibility(View.GONE);
					mLayNodevice.setVisibility(View.VISIBLE);

					break;
				// 连接设备
				case Config.CONNECTDEVICE:
					mDialog.show();
					// arg1 is the row index and must be a valid index into the application's
					// device list, since get() is called with it directly.
					mCurPosition = msg.arg1;
					Log.i(TAG, "receive CONNECTDEVICE position=" + mCurPosition);
					HisenseDevice curDevice = Fly2tvApplication
							.getDeviceList().get(mCurPosition);
					Log.v(TAG, "curDevice= " + curDevice);
					Util.mFlagTest = 0;

					DeviceUtil.connectDevice(curDevice);
					Log.d(TAG, "set mflagtest = 0");
					break;

				// 设备连接失败
				case Config.DEVICECONNECFAILED:
					Log.v(TAG, "device connect failed");
					mDialog.dismiss();
					break;
				// 打开修改电视名称界面
				case Config.CHANGETVNAME:
					// Opens the rename screen with "tvstatus" as the name extra, so that screen
					// knows it was opened from here.
					Intent intent = new Intent(ActivityTVStatus.this,
							ActivityChangeTVName.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", "tvstatus");
					intent.putExtras(bundle);
					startActivity(intent);
					refreshUI();
					break;

				// 断开设备
				case Config.DEVICEDISCONNECT:
					// After disconnecting, the row refresh below clears the connected mark,
					// because the current device no longer matches any row.
					DeviceUtil.disconnectDevice();
					if (Fly2TVActivity.mPopHandler != null) {
						Fly2TVActivity.mPopHandler
								.sendEmptyMessage(4009);
					}
					ToastUtil.showToast(mContext, R.string.disconnect_device);
					refreshUI();
					break;
				default:
					break;
				}

			}
		};
	}

	private void refreshUI() {
		initAdapter();
		// Null and empty lists both lead to the no-device panel.
		if (Fly2tvApplication.getDeviceList() != null
				&& Fly2tvApplication.getDeviceList().size() > 0) {
			showDeviceList();
		} else {
			showNodevice();
		}
	}

	/************************* initUI ***************************/
	private void initUI() {
		// The launching intent must carry extras with a "name" string; getExtras() returns null
		// without extras and this line would throw.
		String name = this.getIntent().getExtras().getString("name");
		Log.i("获取到的name值为", name);
		sBackTag = name;
		mImgBack = (ImageButton) findViewById(R.id.btn_back_mydevice);
		mBtnResearch = (Button) findViewById(R.id.btn_research);

		mLayNodevice = (RelativeLayout) findViewById(R.id.layout_deviceshelp);
		mLaySearching = (RelativeLayout) findViewById(R.id.layout_seraching);
		mLayListView = (LinearLayout) findViewById(R.id.layout_devicelist);
		mDeviceList = (ListView) findViewById(R.id.device_list);
		// Creates the adapter before the first showDeviceList so that the later initAdapter calls
		// only notify it.
		initAdapter();

		// 如果保存的有设备列表信息，显示设备列表
		if (Fly2tvApplication.getDeviceList() != null
				&& Fly2tvApplication.getDeviceList().size() > 0) {
			showDeviceList();
		} else {
			showNodevice();
		}
		mBtnResearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled until the search finishes or fails, which prevents overlapping
				// searches.
				mBtnResearch.setEnabled(false);
				searchDevice();
			}
		});

		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViewPager();
		initImageviewPoint();
	}

	private void searchDevice() {

		mLaySearching.setVisibility(View.VISIBLE);
		mLayListView.setVisibility(View.GONE);
		mLayNodevice.setVisibility(View.GONE);
		// Without Wi-Fi no search is started, so the button is re-enabled here because no finish
		// message will arrive.
		if (Fly2tvApplication.isWifiConnect()) {
			startAnimate();
			DeviceUtil.startFindDeviceList();
		} else {
			showNodevice();
			mBtnResearch.setEnabled(true);
		}
	}

	private void showDeviceList() {
		mLaySearching.setVisibility(View.GONE);
		mLayListView.setVisibility(View.VISIBLE);
		mLayNodevice.setVisibility(View.GONE);
		// Rows are rebuilt from scratch on each call, so rows for devices no longer in the list
		// disappear.
		mDeviceData.clear();
		int size = 0;
		if (Fly2tvApplication.getDeviceList() != null) {
			// The device list is reordered before it is read, so row positions follow the new
			// order; CONNECTDEVICE later uses the same index into that list.
			Fly2tvApplication.updateDeviceListOrder();
			size = Fly2tvApplication.getDeviceList().size();
		}
		Log.i(TAG, "HisenseDeviceList size" + size);
		// Both stay null when nothing is connected; equals(null) then returns false, so every row
		// is marked as not connected.
		String current_ip = null;
		String current_name = null;
		if (Fly2tvApplication.getCurrentDevice() == null) {
			current_ip = null;
			current_name = null;
		} else {
			current_ip = Fly2tvApplication.getCurrentDevice().getIp();
			current_name = Fly2tvApplication.getCurrentDevice().getName();
		}
		for (int i = 0; i < size; i++) {
			HisenseDevice hDevice = Fly2tvApplication.getDeviceList().get(i);

			String deviceUniqueID = hDevice.getName();

			HashMap<String, Object> item = new HashMap<String, Object>();
			// The device name is stored under the "Vidda" key, which DeviceAdapter reads for the
			// row label.
			item.put("Vidda", deviceUniqueID);
			// 标记当前已连接的设备
			if (hDevice.getIp().equals(current_ip)
					&& hDevice.getName().equals(current_name)) {
				// A row counts as connected only when both IP and name match the current device;
				// for example, the same IP with a different name gets 1.
				item.put("isconnected", 0);
			} else {
				item.put("isconnected", 1);
			}

			// The flag is inverted: 0 means renaming is supported, 1 means it is not.
			if (hDevice.isChangeNameSupport()) {
				item.put("isshowrename", 0);
			} else {
				item.put("isshowrename", 1);
			}
			mDeviceData.add(item);
		}
		// The adapter already holds mDeviceData, so this only notifies it of the refilled rows.
		initAdapter();
	}

	private void initAdapter() {
		// Creating a second adapter would be pointless, since the same list is shared; later calls
		// just notify it.
		if (mDeviceAdapter != null) {
			mDeviceAdapter.notifyDataSetChanged();
		} else {
			mDeviceAdapter = new DeviceAdapter(ActivityTVStatus.this,
					mDeviceData);
			mDeviceList.setAdapter(mDeviceAdapter);
		}
	}

	private void showNodevice() {
		mLaySearching.setVisibility(View.GONE);
		mLayNodevice.setVisibility(View.VISIBLE);
		mLayListView.setVisibility(View.GONE);
	}

	private void startAnimate() {
		mLaySearching.setVisibility(View.VISIBLE);
		mLayNodevice.setVisibility(View.GONE);
		mLayListView.setVisibility(View.GONE);
	}

	/**
	 * Only hides the searching panel; the caller must then choose which other panel to show.
	 */
	private void stopAnimate() {
		mLaySearching.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		Log.v(TAG, "onResume initUI");
		// Rebuilds the rows on each resume, for example after returning from the rename screen.
		refreshUI();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.v(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.v(TAG, "onStop");
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Cleared after super.finish(), so the flag tracks the finish call rather than
		// destruction.
		isTvStatusLive = false;
		Log.v(TAG, "finish sBackTag=" + sBackTag);
		// The slide-left transition applies only when the screen was opened with the "tvstatus"
		// tag.
		if (sBackTag.equals("tvstatus")) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	protected void onDestroy() {
		Log.v(TAG, "--------onDestroy---------");
		// Drops pending messages for this instance so none run against views that are being
		// destroyed.
		mOwnNetHandler.removeCallbacksAndMessages(null);
		mOwnSearchHandler.removeCallbacksAndMessages(null);
		// A newer instance may already have replaced the static handler; it is cleared only when
		// it is still this instance's, so the newer one keeps working.
		if (mNetHandler == mOwnNetHandler) {
			mNetHandler = null;
		}
		if (mHandlerSearchFinish == mOwnSearchHandler) {
			mHandlerSearchFinish = null;
		}
		super.onDestroy();
	}

	private void initImageviewPoint() {
		// 有多张图片，需要多几个imageview来显示点点。
		imageViews_point = new ImageView[list.size()];
		// Must run after initViewPager, because list sets how many dots are looked up (four here).
		for (int i = 0; i < list.size(); i++) {
			imageViews_point[i] = (ImageView) findViewById(iv_id[i]);
		}
		Log.e("Guide", "initImageviewPoint()>>>>>>>>>>");
	}

	private void initViewPager() {
		// 获取布局文件的视图们
		LayoutInflater inflater = LayoutInflater.from(this);
		// 加入list
		list = new ArrayList<View>();
		// All four help pages are inflated up front and kept for the adapter's whole life.
		list.add(inflater.inflate(R.layout.tvstatushelp1, null));
		list.add(inflater.inflate(R.layout.tvstatushelp2, null));
		list.add(inflater.inflate(R.layout.tvstatushelp3, null));
		list.add(inflater.inflate(R.layout.tvstatushelp4, null));

		viewpagerAdaper = new ViewpagerAdaper(list, this);

		viewPager = (ViewPager) findViewById(R.id.tvstatus_viewpager);
		// 初始化适配器的过程
		viewPager.setAdapter(viewpagerAdaper);
		// Page changes call onPageSelected, which updates the dots.
		viewPager.setOnPageChangeListener(this);

		Log.e("Guide", "initViewPager()>>>>>>>>>>");
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {

		// 更改导航点的背景
		for (int i = 0; i < iv_id.length; i++) {
			// Only the selected page's dot is big; for example, position 2 makes the third dot big
			// and the other three small.
			if (position == i) {
				imageViews_point[i]
						.setImageResource(R.drawable.navigation_spot_big);

			} else {
				imageViews_point[i]
						.setImageResource(R.drawable.navigation_spot_small);
			}
		}
	}

	/**
	 * Serves a fixed list of prebuilt views; each page's view also acts as its key object.
	 */
	public class ViewpagerAdaper extends PagerAdapter {

		private List<View> viewList;
		private Context context;

		public ViewpagerAdaper(List<View> viewList, Context context) {
			this.viewList = viewList;
			this.context = context;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Only detaches the view; it stays in viewList and is re-added when the page comes
			// back.
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the view itself as the key, which isViewFromObject matches by identity.
			container.addView(viewList.get(position));
			return viewList.get(position);

		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Reference equality works because instantiateItem returns the page view itself.
			return view == object;
		}

	}

}
