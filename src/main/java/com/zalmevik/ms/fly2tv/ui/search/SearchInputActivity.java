/*
 * Drives a search-input screen: on each resume it shows stored search history, requests hot words
 * and raises the soft keyboard, and as the user types it swaps the history and hot-words area for
 * a list of suggested words. Network requests run on short-lived threads started from mHandler. On
 * success each thread parses the Gson reply and posts a SHOW message back to mHandler, which fills
 * the matching adapter on the main thread. Typing flows through afterTextChanged into
 * loadAssociateWords, which cancels any pending fetch before queueing a delayed one. Taps on the
 * search button, a hot word or a suggestion open SearchActivity with the chosen text and a code
 * string.
 */
package com.zalmevik.ms.fly2tv.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.AssociateWords;
import com.zalmevik.ms.fly2tv.bean.HotwordsRly;
import com.zalmevik.ms.fly2tv.ui.base.activities.BaseActivity;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SearchInputActivity extends BaseActivity implements TextWatcher,
		AdapterView.OnItemClickListener {
	private static final String TAG = SearchInputActivity.class.getSimpleName() + "Tag";
	private LinearLayout mHistoryHotwordsArea;
	private EditText mSearchEdt;
	private Button mSearchBtn;
	private TextView mClearTxt;
	private GridView mHotWordsGrd, mHistoryGrd;
	private ListView mAssociateWordsLst;
	private RelativeLayout mHistoryContainer;
	private HotwordsAdapter mHotwordsAdapter;
	private HistoryAdapter mHistoryAdapter;
	private AssociateWordsAdapter mAssociateWordsAdapter;
	/**
	 * Starts empty and is replaced wholesale by the list carried in each SHOW_ASSOCIATE_WORDS
	 * message; onItemClick indexes it by position, so it must be the same list the suggestion
	 * adapter was last given.
	 */
	private List<String> mAssociateWordsList = new ArrayList<String>();
	private List<String> mHistoryList;
	/**
	 * Null until the first successful hot-word fetch; it is assigned on the fetch thread and read
	 * by showHotWords and onItemClick.
	 */
	private List<HotwordsRly.Data.Word> mHotWordsList;
	private static InputMethodManager imm = null;

	/**
	 * FETCH_* codes start background work from the handler, SHOW_* codes update views from the
	 * handler thread.
	 */
	interface IMessage {
		int FETCH_HOT_WORDS = 1;
		int FETCH_ASSOCIATE_WORDS = 2;
		int SHOW_HOT_WORDS = 3;
		int SHOW_ASSOCIATE_WORDS = 4;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyLog.d(TAG, "handleMessage(Message msg = " + msg + ")");
			switch (msg.what) {
				case IMessage.FETCH_HOT_WORDS:
					// Each FETCH_HOT_WORDS message starts its own thread so handleMessage returns
					// at once instead of blocking on the network call.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								MyLog.d(TAG, "fetch hot words");
								HashMap<String, String> params = new HashMap<String, String>();
								String device_id = Fly2tvApplication.getTVDeviceId();
								// An empty device id sends no deviceid key at all rather than an
								// empty value.
								if (!TextUtils.isEmpty(device_id)) {
									params.put("deviceid", device_id);
								}
								String hotwordJson = HiCloudSDKWrapper.getVodService().getHotwords(
										params);
								MyLog.d(TAG, "hotwordJson = " + hotwordJson);

								Gson gSon = new Gson();
								HotwordsRly hotwordsRly = gSon
										.fromJson(hotwordJson, HotwordsRly.class);
								if (hotwordsRly == null) {
									MyLog.d(TAG, "hotwordsRly is null");
								} else {
									long resultCode = hotwordsRly.getResultCode();
									// Any non-zero result code is treated as a failure and only
									// logged, so the grid keeps whatever it showed before.
									if (0 != resultCode) {
										String errorCode = hotwordsRly.getErrorCode();
										String errorDesc = hotwordsRly.getErrorDesc();
										MyLog.d(TAG, "errorCode = " + errorCode + " errorDesc = "
												+ errorDesc);
									} else {
										HotwordsRly.Data data = hotwordsRly.getData();
										if (data == null) {
											MyLog.d(TAG, "data is null");
										} else {
											// at most 10 hot words are shown
											mHotWordsList = data.getWords().size() > 10 ? data
													.getWords().subList(0, 10) : data.getWords();
											// SHOW is posted only for a non-empty list, so an
											// empty reply leaves the grid unchanged.
											if (mHotWordsList != null
													&& mHotWordsList.size() != 0) {
												Message
														.obtain(mHandler, IMessage.SHOW_HOT_WORDS)
														.sendToTarget();
											}
										}
									}
								}
							} catch (Exception e) {
								// Any exception, including a Gson parse error, is logged and
								// dropped; no view is touched.
								MyLog.d(TAG, "getHotwords exception");
								e.printStackTrace();
							}

						}
					}).start();
					break;
				case IMessage.FETCH_ASSOCIATE_WORDS:
					// Read on the handler thread before the worker starts; loadAssociateWords puts
					// the typed text in msg.obj.
					final String keyword = (String) msg.obj;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								MyLog.d(TAG, "fetch associate words");
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("words", keyword);
								params.put("openid", Fly2tvApplication.getDevice_id());
								// The log entry is LogReportManager's public fields plus two event
								// codes and the current time in whole seconds, e.g. 12,345 ms
								// becomes "12".
								HashMap<String, String> sysLog = LogReportManager.getInstance()
										.getPublic();
								sysLog.put(LogReportManager.srceventcode, "201000");
								sysLog.put(LogReportManager.EventCode, "211000");
								sysLog.put(LogReportManager.Time, ""
										+ (System.currentTimeMillis() / 1000));

								params.put("sysLog",LogReportManager.getInstance().getPublicString(sysLog));
								String associateWordsJson = HiCloudSDKWrapper
										.getVodService().searchKeyWords(
												params);
								MyLog.d(TAG, "associateWordsJson = "
										+ associateWordsJson);

								Gson gSon = new Gson();
								AssociateWords associateWords = gSon.fromJson(
										associateWordsJson, AssociateWords.class);
								MyLog.d(TAG, "associateWords = "
										+ associateWords);
								if (associateWords == null) {
									MyLog.d(TAG, "associateWords is null");
								} else {
									// A missing or empty result leaves mAssociateWordsList alone,
									// so the previous suggestions stay on screen.
									if (associateWords.getData() == null
											|| associateWords.getData()
													.getResult() == null
											|| associateWords.getData()
													.getResult().size() == 0) {

									} else {
										MyLog.d(TAG,
												"load associate words");
										// A new list is built from every value of every result
										// map, skipping empty strings, and handed to the UI
										// thread with SHOW.
										List<String> associateWordsList = new ArrayList<String>();
										List<Map<String, String>> listMap = associateWords
												.getData().getResult();
										// Order follows the result list and then each map's
										// values() order; for example maps {a:"x", b:""} and
										// {c:"y"} give ["x", "y"].
										for (Map<String, String> map : listMap) {
											for (String associateWord : map
													.values()) {
												if (!TextUtils
														.isEmpty(associateWord)) {
													associateWordsList
															.add(associateWord);
												}
											}
										}
										if (associateWordsList.size() != 0) {
											Message
													.obtain(
															mHandler,
															IMessage.SHOW_ASSOCIATE_WORDS,
															associateWordsList)
													.sendToTarget();
										}
									}
								}
							} catch (Exception e) {
								MyLog.d(TAG, "searchKeyWords exception");
								e.printStackTrace();
							}

						}
					}).start();
					break;
				case IMessage.SHOW_HOT_WORDS:
					showHotWords();
					break;
				case IMessage.SHOW_ASSOCIATE_WORDS:
					// The worker's list is adopted as-is, replacing the old one, and
					// showAssociateWords then hands it to the adapter.
					mAssociateWordsList = (List<String>) msg.obj;
					showAssociateWords();
					break;
			}
		}

	};

	public static void launch(Context context) {
		MyLog.d(TAG, "launch(Context context = " + context + ")");
		Intent intent = new Intent(context, SearchInputActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int setContainerLayout() {
		return R.layout.container_search_input;
	}

	@Override
	protected void initBusiness() {
		super.initBusiness();
		setTitleText(R.string.search);
		mHistoryHotwordsArea = (LinearLayout) findViewById(R.id.area_hitory_and_hotwords);
		mSearchEdt = (EditText) findViewById(R.id.edt_search);
		mSearchBtn = (Button) findViewById(R.id.btn_search);
		mClearTxt = (TextView) findViewById(R.id.txt_clear);
		mHistoryGrd = (GridView) findViewById(R.id.grd_search_hitory);
		mHotWordsGrd = (GridView) findViewById(R.id.grd_hot_words);
		mAssociateWordsLst = (ListView) findViewById(R.id.lst_assosiate_words);
		mHistoryContainer = (RelativeLayout) findViewById(R.id.history_container);
		mSearchEdt.addTextChangedListener(this);
		mSearchBtn.setOnClickListener(this);
		mClearTxt.setOnClickListener(this);
		mHotwordsAdapter = new HotwordsAdapter(this);
		mHotWordsGrd.setAdapter(mHotwordsAdapter);
		mHotWordsGrd.setOnItemClickListener(this);
		mHistoryAdapter = new HistoryAdapter(this);
		mHistoryGrd.setAdapter(mHistoryAdapter);
		mAssociateWordsAdapter = new AssociateWordsAdapter(this);
		mAssociateWordsLst.setAdapter(mAssociateWordsAdapter);
		mAssociateWordsLst.setOnItemClickListener(this);

	}

	@Override
	protected void onResume() {
		MyLog.d(TAG, "onResume()");
		super.onResume();
		loadAndShowHistory();
		loadHotWords();
		focusOnText();
	}

	@Override
	public void afterTextChanged(Editable s) {
		MyLog.d(TAG, "afterTextChanged(Editable s = " + s + ")");
		String keyword = s + "";
		loadAssociateWords(keyword);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		MyLog.d(TAG, "beforeTextChanged(CharSequence s = " + s + ", int start = " + start
				+ ", int count = " + count + ", int after = " + after + ")");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		MyLog.d(TAG, "onTextChanged(CharSequence s = " + s + ", int start + " + start
				+ ", int before = " + before + ", int count = " + count + ")");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_search:
				String keyword = mSearchEdt.getText() + "";
				if (TextUtils.isEmpty(keyword)) {
					MyLog.d(TAG, "keyword is empty");
					break;
				}
				SearchActivity.launch(this, keyword, "211001");
				break;
			case R.id.txt_clear:
				MyLog.d(TAG, "clear search history");
				// History is reloaded right after clearing so the emptied container is hidden.
				SearchHistoryUtil.clear();
				loadAndShowHistory();
				break;
		}
	}

	/**
	 * Always restores the history and hot-words area and hides suggestions; the history container
	 * is hidden when the loaded list is null or empty.
	 */
	private void loadAndShowHistory() {
		MyLog.d(TAG, "loadAndShowHistory()");
		mHistoryHotwordsArea.setVisibility(View.VISIBLE);
		mAssociateWordsLst.setVisibility(View.GONE);
		mHistoryList = SearchHistoryUtil.load();
		if (mHistoryList == null || mHistoryList.size() == 0) {
			mHistoryContainer.setVisibility(View.GONE);
		} else {
			mHistoryContainer.setVisibility(View.VISIBLE);
		}
		mHistoryAdapter.clear();
		mHistoryAdapter.addItems(mHistoryList);

	}

	/**
	 * Selecting all the text means the next keystroke replaces the previous query instead of
	 * appending to it.
	 */
	private void focusOnText() {
		Log.d("searchdebug", "focusOnText");
		if (null != mSearchEdt) {
			mSearchEdt.selectAll();
		}

		// show the soft keyboard after a short delay
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread 200 ms after scheduling; a new Timer is created
				// on each resume.
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mSearchEdt, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 200);
	}

	/**
	 * Goes through mHandler so the thread is started from handleMessage like the other fetches.
	 */
	private void loadHotWords() {
		MyLog.d(TAG, "loadHotWords()");
		Message.obtain(mHandler, IMessage.FETCH_HOT_WORDS).sendToTarget();
	}

	/**
	 * When the field is cleared this is called directly and reuses the last fetched mHotWordsList
	 * without a new request.
	 */
	private void showHotWords() {
		MyLog.d(TAG, "showHotWords()");
		mHistoryHotwordsArea.setVisibility(View.VISIBLE);
		mAssociateWordsLst.setVisibility(View.GONE);
		mHotwordsAdapter.clear();
		mHotwordsAdapter.addItems(mHotWordsList);
	}

	private void loadAssociateWords(String keyword) {
		MyLog.d(TAG, "showAssociateWords(String keyword = " + keyword + ")");
		// Removing any queued fetch first means only the latest text is requested; clearing the
		// field also cancels a fetch that has not started yet.
		mHandler.removeMessages(IMessage.FETCH_ASSOCIATE_WORDS);
		if (TextUtils.isEmpty(keyword)) {
			MyLog.d(TAG, "keyword is empty, show history and hot words");
			loadAndShowHistory();
			showHotWords();
		} else {
			// debounce typing: fetch only after 300 ms without further input
			final Message msg = Message.obtain(mHandler, IMessage.FETCH_ASSOCIATE_WORDS);
			msg.obj = keyword;
			// For example, typing "a", "ab" and "abc" less than 300 ms apart leaves only the "abc"
			// fetch queued.
			mHandler.sendMessageDelayed(msg, 300);
		}
	}

	/**
	 * Suggestions and the history/hot-words area are mutually exclusive: showing one hides the
	 * other.
	 */
	private void showAssociateWords() {
		MyLog.d(TAG, "showAssociateWords()");
		mAssociateWordsLst.setVisibility(View.VISIBLE);
		mHistoryHotwordsArea.setVisibility(View.GONE);
		mAssociateWordsAdapter.clear();
		mAssociateWordsAdapter.addItems(mAssociateWordsList);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		MyLog.d(TAG, "onItemClick adapterView = " + adapterView + " view = " + view + " position = "
				+ position + " id = " + id);
		int adapterViewId = adapterView.getId();
		int viewId = view.getId();
		MyLog.d(TAG, "adapterViewId = " + adapterViewId + " viewId = " + viewId);
		switch (adapterViewId) {
			case R.id.grd_hot_words:
				SearchActivity.launch(this, mHotWordsList.get(position).getHot_words(), "211003");
				break;
			case R.id.lst_assosiate_words:
				SearchActivity.launch(this, mAssociateWordsList.get(position), "211001");
				break;
			default:
				MyLog.d(TAG, "invalib id");
				break;
		}

	}
}
