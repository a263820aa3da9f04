/*
 * Builds the episode section of a detail page from the "appdetail" argument, choosing a grid or a
 * list by category id and showing an update line above it. Tapping an episode asks the host
 * ActivityDetailPage's presenter to push that position to the TV and then highlights it through
 * notifyEpisodeDataSetChanged. Each view's scroll listener records the edge it rests at in
 * scroll_position. The shared touch listener compares that with the drag direction in scroll_to to
 * let the activity's ScrollView take over. sc and DISTANCE are set at the end of onCreateView,
 * only on the paths that return a view.
 */
package com.zalmevik.ms.fly2tv.DetailPages.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.DetailPages.ActivityDetailPage;
import com.zalmevik.ms.fly2tv.DetailPages.beans.AppDetail;
import com.zalmevik.ms.fly2tv.DetailPages.fragment.adapter.EpisodeAdapter;
import com.zalmevik.ms.fly2tv.DetailPages.fragment.adapter.EpisodeGridAdapter;
import com.zalmevik.ms.fly2tv.DetailPages.fragment.adapter.EpisodeListAdapter;
import com.zalmevik.ms.fly2tv.DetailPages.fragment.view.EpisodeGridView;
import com.zalmevik.ms.fly2tv.DetailPages.fragment.view.EpisodeListView;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.image.Utils;
import com.zalmevik.ms.fly2tv.widget.Log;

public class FragmentEpisode extends Fragment {
	public static final String TAG = "FragmentEpisode";
	private AppDetail appDetail;
	private View mEpisode;
	private EpisodeGridView mGridView;
	private EpisodeListView mListView;
	private TextView mUpdate;
	private LinearLayout mGraySplit;
	/**
	 * Either an EpisodeGridAdapter or an EpisodeListAdapter, depending on which init method ran;
	 * null when onCreateView returned before both.
	 */
	EpisodeAdapter adapter;
	private ScrollView sc;
	/**
	 * 1 when the grid or list last settled at its bottom, -1 at its top, 0 otherwise; updated only
	 * when scrolling goes idle.
	 */
	private int scroll_position = 0;
	private int scroll_to = 0;
	/**
	 * DISTANCE is the dead zone in pixels, 40 dp converted by Utils.dip2px. A drag must move more
	 * than this from lastY before it counts as a direction.
	 */
	private int lastY = 0, DISTANCE = 0;
	private LinearLayout mEpiContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appDetail = (AppDetail) getArguments().getSerializable("appdetail");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mEpisode = inflater.inflate(R.layout.detail_episode_item, container,
				false);

		mUpdate = (TextView) mEpisode.findViewById(R.id.episode_update);
		mGraySplit = (LinearLayout) mEpisode.findViewById(R.id.gray_split_episode);

		// The separator is shown only when commentSwitch is exactly 1; null counts as off.
		if (appDetail.data.commentSwitch != null
				&& appDetail.data.commentSwitch == 1) {
			mGraySplit.setVisibility(View.VISIBLE);
		} else {
			mGraySplit.setVisibility(View.GONE);
		}
		Log.d(TAG, "SET mGraySplit");
		// With no category, or for 1004 and 1006, null is returned. No adapter, listener, sc or
		// DISTANCE is set on those paths.
		if (appDetail.data.categoryId == null) {
			return null;
		}
		// 1001, 1005 and 1012 get a grid; every other category except 1004 and 1006 gets a list.
		switch (appDetail.data.categoryId) {
		case 1001:
		case 1005:
		case 1012:
			initGrid();
			break;
		case 1002:
		case 1003:
		case 1007:
		case 1009:
		case 1100:
			initList();
			break;
		case 1004:
		case 1006:
			return null;
		default:
			initList();
			break;
		}
		setUpdateText();
		sc = (ScrollView) getActivity().findViewById(R.id.detail_scroll_view);
		DISTANCE = Utils.dip2px(getActivity(), 40);
		return mEpisode;
	}

	/**
	 * Called only after categoryId was checked for null, so unboxing it here cannot throw.
	 */
	private void setUpdateText() {
		int tmpId = appDetail.data.categoryId;
		if (tmpId == 1001 || tmpId == 1005 || tmpId == 1012) {
			// For grid categories, current equal to total, or both null, means the series is
			// complete and only the total is shown.
			if (appDetail.data.current == null ? appDetail.data.total == null
					: appDetail.data.current.equals(appDetail.data.total)) {
				mUpdate.setText(String.format(getResources().getString(
						R.string.total_episodes), appDetail.data.total));
			} else {
				// Otherwise this shows current and the larger of the two: current 12 with total 10
				// gives 12, and current 8 with total 20 gives 20. A null total falls back to
				// current, and a null current leaves total.
				mUpdate.setText(String.format(getResources().getString(
						R.string.drama_update_to), appDetail.data.current,
						appDetail.data.total == null || (appDetail.data.current != null && appDetail.data.total < appDetail.data.current) ? appDetail.data.current : appDetail.data.total));
			}

		} else {
			// Other categories read the first video's pubdate, so the video list must not be
			// empty. With no pubdate the current count is shown, or 1 if that is null.
			if (TextUtils.isEmpty(appDetail.data.videos.get(0).pubdate)) {
				mUpdate.setText(String.format(getResources().getString(
						R.string.varity_update_to), appDetail.data.current == null ? 1 : appDetail.data.current));
			} else {
				mUpdate.setText(String.format(getResources().getString(
						R.string.varity_update_to),
						appDetail.data.videos.get(0).pubdate));
			}
		}
	}

	/**
	 * Marks position as the current episode and redraws. The update is skipped when there is no
	 * adapter or when position is greater than the number of videos.
	 */
	public void notifyEpisodeDataSetChanged(int position) {
		if (adapter != null) {
			if (appDetail.data.videos.size() >= position) {
				Log.d(TAG, "notifyEpisodeDataSetChanged");
				adapter.setCurrent(position);
				adapter.notifyDataSetChanged();
			} else {
				Log.i(TAG, "notifyEpisodeDataSetChanged: position out of bound");
			}
		} else {
			Log.i(TAG, "notifyEpisodeDataSetChanged: Episode adapter is null");
		}
	}

	private void initList() {
		adapter = new EpisodeListAdapter(getActivity(), appDetail.data.videos);
		mListView = (EpisodeListView) mEpisode.findViewById(R.id.episode_list);
		mListView.setAdapter(adapter);
		mListView.setDivider(new ColorDrawable(Color.GRAY));
		mListView.setDividerHeight(1);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The host must be an ActivityDetailPage; the tap is sent to the TV before the
				// highlight moves.
				ActivityDetailPage tmpActivity = (ActivityDetailPage) getActivity();
				tmpActivity.getPresenter().pushToTv(position);
				notifyEpisodeDataSetChanged(position);
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// The bottom test runs first, so a list that reports both edges counts as
					// being at the bottom.
					if (mListView.isListViewReachBottomEdge(mListView))
						scroll_position = 1;
					else if (mListView.isListViewReachTopEdge(mListView))
						scroll_position = -1;
					else
						scroll_position = 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		mListView.setOnTouchListener(ontouchListener);
	}

	private void initGrid() {
		adapter = new EpisodeGridAdapter(getActivity(), appDetail.data.videos);
		mGridView = (EpisodeGridView) mEpisode.findViewById(R.id.episode_grid);
		mGridView.setAdapter(adapter);
		mGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ActivityDetailPage tmpActivity = (ActivityDetailPage) getActivity();
						tmpActivity.getPresenter().pushToTv(position);
						notifyEpisodeDataSetChanged(position);
					}
				});
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Same edge tracking as the list, using the grid's own edge checks.
					if (mGridView.isGirdViewReachBottomEdge(mGridView))
						scroll_position = 1;
					else if (mGridView.isGirdViewReachTopEdge(mGridView))
						scroll_position = -1;
					else
						scroll_position = 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		mGridView.setOnTouchListener(ontouchListener);
	}

	// Hands touch events back to the outer ScrollView once the list is at the edge it is moved towards
	private View.OnTouchListener ontouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();
			int y = (int) event.getRawY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				sc.requestDisallowInterceptTouchEvent(true);
				// lastY is set only here, so direction is measured from the touch-down point, not
				// from the previous move.
				lastY = y;
				scroll_to = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// With DISTANCE 120 and lastY 500, y 630 gives -1 and y 370 gives 1. Any y from
				// 380 to 620 keeps the last direction.
				if (y - DISTANCE > lastY) { // down
					scroll_to = -1;
				} else if (y + DISTANCE < lastY) { // up
					scroll_to = 1;
				}

				// The ScrollView may intercept only when the drag heads past the edge the view
				// already rests at: up at the bottom, or down at the top.
				if (scroll_to == 1 && scroll_position == 1)
					sc.requestDisallowInterceptTouchEvent(false);
				else if (scroll_to == -1 && scroll_position == -1)
					sc.requestDisallowInterceptTouchEvent(false);
				else
					sc.requestDisallowInterceptTouchEvent(true);

				break;
			case MotionEvent.ACTION_UP:
				sc.requestDisallowInterceptTouchEvent(false);
				break;
			}

			// Returning false lets the grid or list handle the event too, so it keeps scrolling
			// itself.
			return false;
		}
	};
}
