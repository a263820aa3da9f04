/*
 * Shows the detail screen for one content item, taking its id, license and display name from the
 * launching intent's extras. A lazily created DetailPagePresenter loads the data and calls back
 * through the IActivityDetailPage methods, which toggle the loading, failure and empty panels and
 * swap fragments for the abstract, episodes, summary and comments into their containers. The
 * comment box posts through the presenter, and leaving the page asks for confirmation while typed
 * text remains. A sign-on change or the refresh button tears the presenter down and reloads the
 * whole page.
 */
package com.zalmevik.ms.fly2tv.DetailPages;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.ms.fly2tv.DetailPages.beans.AppComment;
import com.zalmevik.ms.fly2tv.DetailPages.beans.AppDetail;
import com.zalmevik.ms.fly2tv.DetailPages.beans.Comment;
import com.zalmevik.ms.fly2tv.DetailPages.beans.Video;
import com.zalmevik.ms.fly2tv.DetailPages.fragment.FragmentAbstract;
import com.zalmevik.ms.fly2tv.DetailPages.fragment.FragmentComment;
import com.zalmevik.ms.fly2tv.DetailPages.fragment.FragmentEpisode;
import com.zalmevik.ms.fly2tv.DetailPages.fragment.FragmentSummary;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.ms.fly2tv.account.SignonManager.AccountCallBack;
import com.zalmevik.ms.fly2tv.image.Utils;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.CustomDialog;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.fly2tv.widget.ToastManager;

import java.util.ArrayList;

public class ActivityDetailPage extends Activity implements IActivityDetailPage {

	private final static String TAG = "--" + "ActivityDetailPage" + "--";
	/**
	 * Swipe threshold in pixels for dispatchTouchEvent, set in onCreate to 80 dp converted by
	 * Utils.dip2px. It is static, so every instance shares one value, and it stays 0 until the
	 * first onCreate runs.
	 */
	private static int DIATANCE_FLIP = 0;
	
	private String mContentId;
	private String mLicense;
	/**
	 * Y position of the latest ACTION_DOWN, compared with the ACTION_UP position to measure a
	 * vertical swipe.
	 */
	private int mLastY = 0;
	private TextView mTitle;
	private RelativeLayout mLoadingView;
	private ImageButton mBack;
	private String contentName;
	private RelativeLayout mFailingView;
	private Button mRefresh;
	private RelativeLayout mCommentContainer;
	private LinearLayout mCommentContainerSplit;
	private EditText mEditText;
	private Button mPostComment;
	/**
	 * Read it only through getPresenter(), which creates it on first use.
	 */
	private DetailPagePresenter mPresenter;
	/**
	 * Each fragment reference is set by showDetail or showComment and set to null by refreshView.
	 */
	FragmentComment fragmentComment;
	FragmentEpisode fragmentEpisode;
	FragmentAbstract fragmentAbstract;
	FragmentSummary fragmentSummary;
	private ScrollView mScrollView;
	private RelativeLayout mDataNullView;
    public static boolean fromSearch=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_page);

		// initView must run before initDetailPage, because it is what reads mContentId and
		// mLicense from the intent extras.
		initView();
		
		getPresenter().initDetailPage(mContentId, mLicense);
		// Paired with removeCallback in onDestroy, so the singleton never calls back into a
		// destroyed page.
		SignonManager.getInstance().addCallBack(mAccountCallBack);
		
		DIATANCE_FLIP = Utils.dip2px(this, 80);
	}

	/**
	 * A sign-on change reloads the page through refreshView, while a custom info change is only
	 * logged.
	 */
	private AccountCallBack mAccountCallBack = new AccountCallBack() {

		@Override
		public void changeSingon() {
			Log.d(TAG, "ActivityDetailPage changeSingon callback");
			refreshView();
		}

		@Override
		public void changeCustomInfo() {
			Log.d(TAG, "ActivityDetailPage changeCustomInfo callback");
		}

	};

	public void initView() {
		mBack = (ImageButton) findViewById(R.id.btn_back_detail_page);
		mRefresh = (Button) findViewById(R.id.detail_btn_refresh);
		mTitle = (TextView) findViewById(R.id.text_detail_title);
		mLoadingView = (RelativeLayout) findViewById(R.id.detail_loading);
		mFailingView = (RelativeLayout) findViewById(R.id.detail_failing);
		mCommentContainer = (RelativeLayout) findViewById(R.id.comment_edit_container);
		mCommentContainerSplit = (LinearLayout) findViewById(R.id.split_comment_edit_container);
		mEditText = (EditText) mCommentContainer
				.findViewById(R.id.comment_input_box);
		mPostComment = (Button) mCommentContainer
				.findViewById(R.id.btn_post_comment);
		mScrollView = (ScrollView) findViewById(R.id.detail_scroll_view);
		mDataNullView = (RelativeLayout) findViewById(R.id.detail_data_null);

		Intent intent = getIntent();
		// The extras are expected to come from openActivity or openActivityFromSearch, both of
		// which put contentId, license and contentname.
		Bundle mBundle = intent.getExtras();
		mContentId = mBundle.getString("contentId");
		mLicense = mBundle.getString("license");
		contentName = mBundle.getString("contentname");
        // fromSearch is static and is set from each page's own "from" extra.
        fromSearch = null!=mBundle.getString("from")&&mBundle.getString("from").equals("search");
		// This is only a first title; showDetail replaces it with the loaded title or with the
		// unknowing string.
		mTitle.setText(contentName);
	
		mPostComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mEditText.getText().toString();
				Log.d(TAG, "mPostComment == " + content);
				// Empty input is ignored. The button stays unclickable after a post until
				// unFocusEdit makes it clickable again, which blocks duplicate posts.
				if (!TextUtils.isEmpty(content)) {
					getPresenter().postComment(content);
					mPostComment.setClickable(false);
				}

			}
		});

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The on-screen back button and the hardware back key go through the same discard
				// check.
				showDialog();
			}
		});

		mRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshView();
			}
		});
		
		mEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPresenter().onEditTextClick();
			}
		});
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: with a threshold of 160 px, a press at y=500 released at y=300 gives -200 and
		// hides the remote toast; a release at y=700 gives +200 and shows it; anything within ±160
		// does nothing. The event is always passed on to super, so the views still receive it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int diatance = (int) event.getY() - mLastY;
			if (diatance < -DIATANCE_FLIP) {
				ToastManager.hideRemote();
			} else if (diatance > DIATANCE_FLIP){
				ToastManager.show();
			}
			break;

		default:
			break;
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		switch (keyCode) {
		// The back key is always consumed here, so the page closes only through showDialog.
		case KeyEvent.KEYCODE_BACK:
			showDialog();
			isHandled = true;
			break;

		default:
			isHandled = super.onKeyDown(keyCode, event);
			break;
		}
		return isHandled;
	}

	private void showDialog() {
		// The confirmation appears only when the comment box holds text; otherwise the page
		// finishes at once.
		if(mEditText != null && !TextUtils.isEmpty(mEditText.getText().toString())){
			CustomDialog dialog = new CustomDialog.Builder(this)
			.setMessage(
					getResources().getString(R.string.confirm_discard_comment))
			.setNegativeButton(
					getResources().getString(R.string.discard_comment),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The negative button discards the draft by closing the page, and the
							// positive button only dismisses the dialog so editing can go on.
							ActivityDetailPage.this.finish();
						}
					})
			.setPositiveButton(
					getResources().getString(R.string.cancel_back),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			
			// The dialog sits at the bottom of the screen, spans the full display width and is 200
			// dp high.
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); 
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			p.height = Util.dip2px(this, 200);
			p.width = d.getWidth();
			dialogWindow.setAttributes(p);
			
			dialog.show();
		}else{
			finish();
		}

	}

	public void refreshCollectedState() {
		Log.d(TAG, "refreshCollectedState");
		// If showDetail has not run yet, the call goes to a new FragmentAbstract that has not been
		// added to any container.
		if (fragmentAbstract == null) {
			fragmentAbstract = new FragmentAbstract();
		}
		fragmentAbstract.refreshCollectedState();
	}

	/**
	 * No "from" extra is put here, so initView sets fromSearch to false for this launch.
	 */
	public static void openActivity(Context context, String contentId,
			String license, String contentName) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("contentId", contentId);
		bundle.putString("license", license);
		bundle.putString("contentname", contentName);
		intent.putExtras(bundle);
		intent.setClass(context, ActivityDetailPage.class);
		context.startActivity(intent);
	}
	/**
	 * Same as openActivity, plus from=search, which makes initView set fromSearch to true.
	 */
	public static void openActivityFromSearch(Context context, String contentId,
			String license, String contentName) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("contentId", contentId);
		bundle.putString("license", license);
		bundle.putString("contentname", contentName);
		bundle.putString("from", "search");
		intent.putExtras(bundle);
		intent.setClass(context, ActivityDetailPage.class);
		context.startActivity(intent);
	}

	@Override
	public String getContentId() {
		return mContentId;
	}

	@Override
	public void showLoading() {
		// The failure and empty panels are hidden first so the loading panel is the only state
		// shown; dismissLoading hides only the loading panel and does not bring the others back.
		mFailingView.setVisibility(View.GONE);
		mDataNullView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissLoading() {
		mLoadingView.setVisibility(View.GONE);
	}

	@Override
	public void showFailing() {
		mFailingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showDataNull() {
		mDataNullView.setVisibility(View.VISIBLE);
	}

	@Override
	public void refreshView() {
		// The presenter is destroyed and then initialised again on the same instance. Clearing the
		// references does not remove fragments that are already in their containers; later show
		// calls replace them.
		getPresenter().destroy();
		if (fragmentComment != null) {
			fragmentComment = null;
		}
		if (fragmentEpisode != null) {
			fragmentEpisode = null;
		}
		if (fragmentAbstract != null) {
			fragmentAbstract = null;
		}
		if(fragmentSummary != null){
			fragmentSummary = null;
		}
		getPresenter().initDetailPage(mContentId, mLicense);
	}

	@Override
	public void showDetail(AppDetail appDetail) {

		Bundle argAbs = new Bundle();
		Bundle argSum = new Bundle();
		Bundle argEpi = new Bundle();
		
		// The abstract fragment is added even when appDetail or its data is null, and in that case
		// it receives that null value as its argument.
		fragmentAbstract = new FragmentAbstract();
		argAbs.putSerializable("appdetail", appDetail);
		fragmentAbstract.setArguments(argAbs);
		getFragmentManager().beginTransaction()
				.replace(R.id.abstract_container, fragmentAbstract)
				.commitAllowingStateLoss();
		
		if(appDetail != null && appDetail.data != null){
			if (appDetail.data.title != null) {
				mTitle.setText(appDetail.data.title);
			}
			ArrayList<Video> eposode = appDetail.data.videos;
			// Episodes are added only when there is at least one video; otherwise the episode
			// container is left as it was.
			if(eposode !=null && eposode.size() >= 1){
				fragmentEpisode = new FragmentEpisode();
				argEpi.putSerializable("appdetail", appDetail);
				fragmentEpisode.setArguments(argEpi);
				getFragmentManager().beginTransaction()
						.replace(R.id.episode_container, fragmentEpisode)
						.commitAllowingStateLoss();
			}
			String summaryStr = appDetail.data.summary;
			
			// The null check comes before the comparison because commentSwitch is an Integer and
			// would throw if unboxed while null. A value of 1 loads comments, and the summary is
			// then added without split_flag.
			if(appDetail.data.commentSwitch != null && appDetail.data.commentSwitch == 1){
				getPresenter().initDetailPageComment(mContentId);
				if (summaryStr !=null && !"".equals(summaryStr)) {
					fragmentSummary = new FragmentSummary();
					argSum.putString("summary_text", summaryStr);
					fragmentSummary.setArguments(argSum);
					getFragmentManager().beginTransaction()
							.replace(R.id.summary_container, fragmentSummary)
							.commitAllowingStateLoss();
				}
			}else{
				// With comments switched off, the input box and its split container are hidden.
				mCommentContainer.setVisibility(View.GONE);
				mCommentContainerSplit.setVisibility(View.GONE);
				if (summaryStr !=null && !"".equals(summaryStr)) {
					fragmentSummary = new FragmentSummary();
					argSum.putString("summary_text", summaryStr);
					// split_flag is true only when videos exist and categoryId is one of the six
					// listed values. For example, 1005 with three videos gives true, while 1004,
					// or 1005 with no videos, gives false.
					if(eposode !=null && eposode.size() >= 1 && appDetail.data.categoryId != null && (appDetail.data.categoryId == 1001 || appDetail.data.categoryId == 1005 || appDetail.data.categoryId == 1002 
							 || appDetail.data.categoryId == 1007 || appDetail.data.categoryId == 1012 || appDetail.data.categoryId == 1003)){
						argSum.putBoolean("split_flag", true);
				   	}else{
						argSum.putBoolean("split_flag", false);
				    }
					
					fragmentSummary.setArguments(argSum);
					getFragmentManager().beginTransaction()
							.replace(R.id.summary_container, fragmentSummary)
							.commitAllowingStateLoss();
				}
			}
		}else{
			// Without detail data, only the title changes, and the abstract fragment added above
			// is the only fragment placed.
			mTitle.setText(getResources().getString(R.string.unknowing));
		}
	}

	@Override
	public void showComment(AppComment appComment) {
		Bundle argCom = new Bundle();
		// Each call builds a new comment fragment that replaces the one already in
		// comment_container.
		fragmentComment = new FragmentComment();
		argCom.putSerializable("comments", appComment);
		fragmentComment.setArguments(argCom);
		getFragmentManager().beginTransaction()
				.replace(R.id.comment_container, fragmentComment).commitAllowingStateLoss();
	}

	@Override
	public void showToast(int contentId , int duration) {
		// Any duration other than Toast.LENGTH_LONG produces the short toast.
		if(duration == Toast.LENGTH_LONG){
			ToastUtil.showToastLong(this, getResources().getString(contentId));
		}else{
			ToastUtil.showToast(this, getResources().getString(contentId));
		}
	}

	/**
	 * refreshView and onDestroy reuse this single instance, calling destroy on it rather than
	 * building a new presenter.
	 */
	public DetailPagePresenter getPresenter() {
		if (mPresenter == null) {
			mPresenter = new DetailPagePresenter(this);
		}

		return mPresenter;
	}

	@Override
	public void notifyEpisodeIndex(Integer index) {
		// The episode fragment exists only when showDetail found at least one video.
		if(fragmentEpisode !=null){
		fragmentEpisode.notifyEpisodeDataSetChanged(index);
		}
	}

	@Override
	public void focusEdit() {
		Log.d(TAG, "focusEdit");
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
	}

	@Override
	public void startLogin() {
		SignonManager.getInstance().startLogin(this);
	}

	@Override
	public void showMyComment(Comment comment) {
		// This expects showComment to have run already, because that is the only place
		// fragmentComment is assigned.
		fragmentComment.addComment(comment);
	}

	@Override
	public void showPostBtn(boolean showButton) {
		if(mPostComment != null){
			if(showButton){
				mPostComment.setVisibility(View.VISIBLE);
				// With the button hidden, TYPE_NULL stops the box from accepting typed text;
				// showing the button brings back multi-line text input.
				mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			}else{
				mPostComment.setVisibility(View.GONE);
				mEditText.setInputType(InputType.TYPE_NULL);
			}
		}
	}

	@Override
	public void unFocusEdit() {
		// Clearing the text also means a later back press finishes the page without the discard
		// dialog.
		mPostComment.setClickable(true);
		if(mEditText != null){
			mEditText.setText("");
			mEditText.clearFocus();
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is destroyed and the sign-on callback removed, so no work or callback
		// reaches the page after it is destroyed.
		getPresenter().destroy();
		SignonManager.getInstance().removeCallback(mAccountCallBack);
	}
}
