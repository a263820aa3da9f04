/*
 * Shows paged search results for a keyword in a grid. launch is the entry point: it saves the
 * keyword to history and stores it and the caller code in static fields before starting the
 * activity, which reads them later. initBusiness wires the grid and requests the first page; each
 * further page is requested when scrolling stops on the last item and the previous page came back
 * full. Each request runs on a new thread, builds query and log parameters, parses the JSON reply
 * with Gson, and posts view changes back through the handler to the main thread.
 */
package com.zalmevik.ms.fly2tv.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.DetailPages.ActivityDetailPage;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.SearchResult;
import com.zalmevik.ms.fly2tv.ui.base.activities.BaseActivity;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.utils.MyLog;

import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity {
    private final static String TAG = SearchActivity.class.getSimpleName() + "Tag";
    private static final int ITEM_NUM_IN_ONE_PAGE = 10;
    /**
     * Static so launch can hand the keyword to the new instance without intent extras; a later
     * launch overwrites it for any instance still loading pages.
     */
    private static String sKeyword;
    /**
     * Caller code, also set by launch; it goes into the log map as the event code and picks which
     * log key carries the keyword.
     */
    private static String CallFrom ="";

    /**
     * Created on the main thread along with the activity, so runnables posted from the search
     * thread run where views may be touched.
     */
    private Handler mHandler = new Handler();
    private GridView mSearchResultGrd;
    private TextView mNoResultTxt;

    private SearchResultAdapter mAdapter;

    /**
     * Offset sent as start; it grows by ITEM_NUM_IN_ONE_PAGE after each reply, so requests ask for
     * 0, 10, 20 and so on.
     */
    private int mLoadedResult;
    /**
     * True only after a page came back with exactly ITEM_NUM_IN_ONE_PAGE items; cleared when a
     * load begins, so reaching the end again does not start another load until a full page
     * arrives.
     */
    private boolean mMightHasTrailingData;
    /**
     * Index just past the last visible item, compared with mTotalItemCount to detect the end of
     * the grid.
     */
    private int mLastVisibleItemPos;
    private int mTotalItemCount;

    /**
     * Licence string from the latest non-empty page, passed along when a result item opens its
     * detail page.
     */
    private String mLicense;

    public static void launch(Context context, String keyword,String callfrom) {
        MyLog.d(TAG, "launch(Context context = " + context + ", String keyword = " + keyword + ")");
        // Saving here means every search, including one started from history, refreshes that
        // keyword's timestamp.
        SearchHistoryUtil.save(keyword);
        sKeyword = keyword;
        CallFrom=callfrom;
        Intent launchIntent = new Intent(context, SearchActivity.class);
        context.startActivity(launchIntent);
    }

    @Override
    protected int setContainerLayout() {
        return R.layout.container_search_result;
    }

    @Override
    protected void initBusiness() {
        super.initBusiness();
        setTitleText(R.string.search);
        mAdapter = new SearchResultAdapter(this);
        mSearchResultGrd = (GridView) findViewById(R.id.grd_search_result);
        mNoResultTxt = (TextView) findViewById(R.id.txt_no_data_tip);
        mSearchResultGrd.setAdapter(mAdapter);
        mSearchResultGrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the adapter directly, and the licence from the latest
                // page goes with every item.
                SearchResult.Data.Media media = mAdapter.getItem(position);
                ActivityDetailPage.openActivityFromSearch(SearchActivity.this, media.getId(),  mLicense, media.getTitle());
            }
        });
        mSearchResultGrd.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                MyLog.d(TAG, "onScrollStateChanged view = " + view + " scrollState = " + scrollState);
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Example: with firstVisibleItem 6 and 4 visible items in a grid of 10,
                    // mLastVisibleItemPos is 10, equal to the total, so the last item is on
                    // screen.
                    if (mLastVisibleItemPos == mTotalItemCount) {
                        MyLog.d(TAG, "reach end");
                        // Only ask for more when the last page was full; a short or empty page
                        // ends paging.
                        if (mMightHasTrailingData) {
                            loadSearchResult();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Updated on every scroll so the idle check above compares current values when
                // scrolling stops.
                mLastVisibleItemPos = firstVisibleItem + visibleItemCount;
                mTotalItemCount = totalItemCount;
            }
        });
        // First page, with mLoadedResult still 0.
        loadSearchResult();
    }

    private void loadSearchResult() {
        MyLog.d(TAG, "loadSearchResult()");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MyLog.d(TAG, "invoke search interface");
                    // Cleared before the request so that a failure, an exception or a short page
                    // leaves paging stopped.
                    mMightHasTrailingData = false;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("keyword", sKeyword);
                    params.put("start", mLoadedResult + "");
                    params.put("num", ITEM_NUM_IN_ONE_PAGE + "");
                    String deviceid = Fly2tvApplication.getTVDeviceId();
                    // deviceid is sent only when the application reports a non-empty one.
                    if (!TextUtils.isEmpty(deviceid)) {
                        params.put("deviceid", deviceid);
                    }
                    HashMap<String, String> logmap =LogReportManager.getInstance().getPublic();
                    logmap.put(LogReportManager.srceventcode,"211000");
                    logmap.put(LogReportManager.EventCode,CallFrom);

                    // Each known caller code stores the keyword under its own log key; any other
                    // code adds no keyword key.
                    if(CallFrom.equals("211002")) {
                        logmap.put("hikey", sKeyword);
                    }else if(CallFrom.equals("211001")){
                        logmap.put("searchkey",sKeyword);
                    }else if (CallFrom.equals("211003")){
                        logmap.put("hotkey",sKeyword);
                    }
                    // Time in whole seconds.
                    logmap.put(LogReportManager.Time,(System.currentTimeMillis() / 1000)+"");
                    // The log map travels inside the search request as a single string parameter.
                    params.put("sysLog", LogReportManager.getInstance().getPublicString(logmap));
                    String searchResultsJson = HiCloudSDKWrapper.getVodService().search(params);
                    MyLog.d(TAG, "searchResultsJson = " + searchResultsJson);
                    // Advanced as soon as the service returns, before parsing, so the offset moves
                    // on even when the reply is null, an error or empty.
                    mLoadedResult += ITEM_NUM_IN_ONE_PAGE;
                    SearchResult searchResult = new Gson().fromJson(searchResultsJson, SearchResult.class);
                    MyLog.d(TAG, "searchResult = " + searchResult);
                    if (searchResult == null) {
                        MyLog.d(TAG, "searchResult is null");
                    } else {
                        long resultCode = searchResult.getResultCode();
                        // Only result code 0 is handled; any other is logged with its error code
                        // and description and leaves the screen unchanged.
                        if (0 == resultCode) {
                            SearchResult.Data data = searchResult.getData();
                            if (data == null) {
                                MyLog.d(TAG, "data is null");
                            } else {
                                final List<SearchResult.Data.Media> medias = data.getMedias();
                                if (medias == null || medias.size() == 0) {
                                    MyLog.d(TAG, "medias is empty");
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only while no page has shown results.
                                            if (mAdapter.getCount() == 0) {
                                                mNoResultTxt.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                } else {
                                    int mediasSize = medias.size();
                                    mLicense = data.getLicense();
                                    MyLog.d(TAG, "mediasSize = " + mediasSize + " mLicense = " + mLicense);
                                    // A full page of 10 suggests more may follow; with 7 items the
                                    // flag stays false and scrolling to the end loads nothing
                                    // more.
                                    if (ITEM_NUM_IN_ONE_PAGE == mediasSize) {
                                        MyLog.d(TAG, "ITEM_NUM_IN_ONE_PAGE is equal to mediasSize, it means that there might has trailing data to be load");
                                        mMightHasTrailingData = true;
                                    }
                                    MyLog.d(TAG, "got legal medias data");
                                    // The adapter is changed only through the handler on the main
                                    // thread, never from this worker thread.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showSearchResult(medias);
                                        }
                                    });
                                }
                            }
                        } else {
                            String errorCode = searchResult.getErrorCode();
                            String errorDesc = searchResult.getErrorDesc();
                            MyLog.d(TAG, "errorCode = " + errorCode + " errorDesc = " + errorDesc);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a Gson parse error, is only logged; the flag stays
                    // false so scrolling loads no further page.
                    MyLog.d(TAG, "search exception");
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void showSearchResult(List<SearchResult.Data.Media> items) {
        MyLog.d(TAG, "showSearchResult(List<Media> items = " + items + ")");
        mAdapter.addItems(items);
    }
}
