/*
 * Screen that lists video or live categories fetched on a background thread, parses the reply with
 * Gson and shows it through CategoryAdapter. launch stores the business value both in the static
 * field and in an intent extra; initBusiness reads the extra and falls back to the static value.
 * loadData captures that value, calls the matching service, fills mCategorys and posts either the
 * adapter update or the no-data tip to the UI thread. A tapped row opens the classify screen for a
 * video category or the channel list for a live category, chosen by the item's type.
 */
package com.zalmevik.ms.fly2tv.ui.category;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.activity.ActivityChannelList;
import com.zalmevik.ms.fly2tv.activity.TempActivity;
import com.zalmevik.ms.fly2tv.bean.LiveCategory;
import com.zalmevik.ms.fly2tv.bean.LiveCategoryRly;
import com.zalmevik.ms.fly2tv.bean.VodCategoryRly;
import com.zalmevik.ms.fly2tv.bean.VodCategoryRly.Data;
import com.zalmevik.ms.fly2tv.ui.base.activities.BaseActivity;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists VOD or live categories. The choice is set by launch in the static business value and also
 * carried in an intent extra, so a recreated screen keeps it.
 */
public class CategoryActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = CategoryActivity.class.getSimpleName()
			+ "Tag";
	/**
	 * Shared by every instance; onDestroy resets it to 0, the VOD value.
	 */
	private static int sBusiness;
	public static final String KEY_CATEGORY_ID = "categoryId";
	private static final String KEY_BUSINESS = "business";
	/**
	 * Holds Data.Category items for VOD or LiveCategory items for live, added from the loader
	 * thread; the click handler indexes it by list position.
	 */
	private List<Object> mCategorys = new ArrayList<Object>();
	private CategoryAdapter mAdapter;
	private ListView mCategoryLst;
	private TextView mTipTxt;
	/**
	 * Starts at 0, so the first live request sends "0"; set to the current time in seconds just
	 * before each request.
	 */
	private long mLastUpdateTime;

	public interface IBusiness {
		int VOD = 0;
		int LIVE = 1;
	}

	public static void launch(Context context, int business) {
		MyLog.d(TAG, "launch(Context context = " + context
				+ ", int business = " + business + ")");
		CategoryActivity.sBusiness = business;
		Intent intent = new Intent(context, CategoryActivity.class);
		intent.putExtra(KEY_BUSINESS, business);
		context.startActivity(intent);
	}

	@Override
	protected int setContainerLayout() {
		return R.layout.container_category;
	}

	@Override
	protected void initBusiness() {
		// The extra wins when present. Example: launch(ctx, IBusiness.LIVE) puts 1 in both places;
		// without the extra, the static value, possibly reset to 0 by another instance's
		// onDestroy, would be used.
		CategoryActivity.sBusiness = getIntent().getIntExtra(KEY_BUSINESS, CategoryActivity.sBusiness);
		// Any value other than VOD gets the live title.
		setTitleText(CategoryActivity.sBusiness == IBusiness.VOD ? R.string.vod_category
				: R.string.live_category);
		mAdapter = new CategoryAdapter(this);
		mCategoryLst = (ListView) this.findViewById(R.id.list_category);
		mTipTxt = (TextView) this.findViewById(R.id.txt_no_data_tip);
		mCategoryLst.setAdapter(mAdapter);
		mCategoryLst.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				MyLog.d(TAG, "onItemClick adapterView = " + adapterView
						+ " view = " + view + " position = " + position
						+ " id = " + id);
				Object object = mCategorys.get(position);
				// The row's type, not sBusiness, decides which screen opens.
				if(object instanceof Data.Category) {
					Data.Category category = (Data.Category)object;
					String categoryId = category.getCategoryid();
					String categoryName = category.getName();
					String license = category.getLicense();
					MyLog.d(TAG, "categoryId = " + categoryId
							+ " categoryName = " + categoryName +" license = " + license);
					TempActivity.openActivityThroughClassify(CategoryActivity.this,
							categoryId+"", categoryName,license );
				}else if(object instanceof LiveCategory) {
					LiveCategory category = (LiveCategory)object;
					long categoryId = category.getCategoryid();
					String categoryName = category.getCategoryname();
					MyLog.d(TAG, "categoryId = " + categoryId
							+ " categoryName = " + categoryName);
					// The long id is narrowed to int for the channel list.
					ActivityChannelList.openActivity(CategoryActivity.this,
							(int)categoryId, categoryName);
				}

			}
		});
		// Runs last, after the adapter and click listener are in place.
		loadData();
	}

	private void loadData() {
		MyLog.d(TAG, "loadData()");
		// Copied to a local so the thread uses the value at call time even if the static changes
		// later.
		final int business = sBusiness;
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean hasData = false;
				switch (business) {
				case IBusiness.VOD:
					try {
						HashMap<String, String> parmas = new HashMap<String, String>();
						String tvDeviceId = Fly2tvApplication.getTVDeviceId();
						MyLog.d(TAG, "tvDeviceId = " + tvDeviceId);
						parmas.put("deviceid", tvDeviceId);
						String vodCategoryJson = HiCloudSDKWrapper
								.getVodService().getCategory(parmas);
						MyLog.d(TAG, "vodCategoryJson = " + vodCategoryJson);
						VodCategoryRly vodCategoryRly = new Gson().fromJson(
								vodCategoryJson, VodCategoryRly.class);
						MyLog.d(TAG, "vodCategoryRly = " + vodCategoryRly);
						// A return inside run skips both UI posts, so a null reply, a nonzero
						// result code or null data shows neither rows nor the tip.
						if (vodCategoryRly == null) {
							MyLog.d(TAG, "vodCategoryRly is null");
							return;
						}
						// A result code of 0 means success; anything else is logged and ends the
						// load.
						if (vodCategoryRly.getResultCode() != (long) 0) {
							MyLog.d(TAG, "ErrorCode = "
									+ vodCategoryRly.getErrorCode()
									+ "ErrorDesc = "
									+ vodCategoryRly.getErrorDesc());
							return;
						}

						Data data = vodCategoryRly.getData();
						if (data == null) {
							MyLog.d(TAG, "data is null");
							return;
						}
						// An empty or missing list leaves hasData false, which shows the no-data
						// tip.
						if (data.getCategorys() == null
								|| data.getCategorys().size() == 0) {
							MyLog.d(TAG, "vod categorys is empty");
						} else {
							mCategorys.addAll(data.getCategorys());
							hasData = true;
						}
					} catch (Exception e) {
						MyLog.d(TAG, "getCategory exception");
						e.printStackTrace();
					}
					break;
				case IBusiness.LIVE:
					try {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("type", "2");
						params.put("lastUpdateTime", "" + mLastUpdateTime);
						// Milliseconds divided by 1000 gives seconds, e.g. 12345678 ms becomes
						// 12345.
						mLastUpdateTime = System.currentTimeMillis() / 1000;
						String liveCategoryJson = HiCloudSDKWrapper
								.getLiveService().cibnLiveCategory(params);
						MyLog.d(TAG, "liveCategoryJson = " + liveCategoryJson);
						LiveCategoryRly liveCategoryRly = new Gson().fromJson(
								liveCategoryJson, LiveCategoryRly.class);
						MyLog.d(TAG, "liveCategoryRly = " + liveCategoryRly);
						if (liveCategoryRly == null) {
							MyLog.d(TAG, "liveCategoryRly is null");
							return;
						}
						long resultCode = liveCategoryRly.getResultCode();
						if (0L != resultCode) {
							MyLog.d(TAG, "ErrorCode = "
									+ liveCategoryRly.getErrorCode()
									+ "ErrorDesc = "
									+ liveCategoryRly.getErrorDesc());
							return;
						}
						if (liveCategoryRly.getCategoryList() == null
								|| liveCategoryRly.getCategoryList().size() == 0) {
							MyLog.d(TAG, "live Category is empty");
						} else {
							mCategorys.addAll(liveCategoryRly.getCategoryList());
							hasData = true;
						}
					} catch (Exception e) {
						MyLog.d(TAG, "cibnLiveCategory");
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				// Views are only touched on the UI thread, so each result is posted through
				// runOnUiThread.
				if (hasData) {
					CategoryActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.addItems(mCategorys);
						}
					});
					
				} else {
					CategoryActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mTipTxt.setVisibility(View.VISIBLE);
						}
					});
				}

			}
		}).start();
	}
	
	@Override
	protected void onDestroy() {
		// Resets the shared value to VOD before the base class dismisses its dialog.
		sBusiness = 0;
		super.onDestroy();
	}
	
}
