/*
 * Base screen that hides the action bar, sets a shared frame with a title, a back button and two
 * right buttons, and then inflates a subclass layout into its container. onCreate runs in a fixed
 * order: the intent extras go to initBundle, the frame views are bound, initStatus runs, and
 * inflateContainer inflates the subclass layout and calls initBusiness. Subclasses fill in these
 * hooks and setContainerLayout. One dialog, created when first needed, shows a loading, success or
 * failure state on a shared inflated view and is dismissed in onDestroy.
 */
package com.zalmevik.ms.fly2tv.ui.base.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.MyLog;

public abstract class BaseActivity extends Activity implements OnClickListener {
	public static final String TAG = BaseActivity.class.getSimpleName() + "TAG";
	protected FrameLayout mContainer;
	protected TextView mTitleText;
	protected Button mRightBtn1;
	protected Button mRightBtn2;
	protected Bundle mBundle;
	private Dialog mProgressDialog;
	private LayoutInflater mInflater;
	private View vLoading;
	private ProgressBar mProgressBar;
	private ImageView mSucess;
	private ImageView mFailed;
	private TextView mTextView;
	/**
	 * Set to true at the start of onDestroy and never cleared; read through isDestroy().
	 */
	private boolean mIsDestroy;

	/**
	 * Layout resource placed inside mContainer; read on both the first inflate and every
	 * reInflateContainer call.
	 */
	protected abstract int setContainerLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// With no intent the activity finishes before any content is set, so none of the frame
		// view fields are assigned.
		if (intent == null) {
			MyLog.d(TAG, "intent is null");
			this.finish();
		} else {
			ActionBar actionBar = this.getActionBar();
			if (null != actionBar) {
				actionBar.hide();
			}
			mBundle = intent.getExtras();
			// A false result finishes the activity before setContentView, so initStatus and
			// initBusiness never run.
			if (initBundle(mBundle)) {
				setContentView(R.layout.activity_base);
				mTitleText = (TextView) this.findViewById(R.id.text_title);
				mRightBtn1 = (Button) this.findViewById(R.id.btn_right_1);
				mRightBtn2 = (Button) this.findViewById(R.id.btn_right_2);
				mContainer = (FrameLayout) this.findViewById(R.id.container);
				ImageButton backBtn = (ImageButton) this
						.findViewById(R.id.btn_back);
				backBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						BaseActivity.this.finish();
					}
				});
				// initStatus runs after the frame views are bound but before the subclass layout
				// exists, so it can use mTitleText and the buttons but not container children.
				initStatus();
				inflateContainer();
			} else {
				this.finish();
			}

		}
	}

	/**
	 * Default hook accepts any extras, including a null bundle when the intent carries none.
	 */
	protected boolean initBundle(Bundle bundle) {
		return true;
	}

	private void inflateContainer() {
		MyLog.d(TAG, "inflateContainer()");
		// Passing mContainer as root attaches the inflated layout to it, so initBusiness can find
		// the subclass views with findViewById.
		View.inflate(this, setContainerLayout(), mContainer);
		initBusiness();
	}

	protected void reInflateContainer() {
		MyLog.d(TAG, "reInflateContainer()");
		// Without clearing, a second copy of the layout would be appended; initBusiness then runs
		// again, repeating all subclass setup.
		mContainer.removeAllViews();
		View.inflate(this, setContainerLayout(), mContainer);
		initBusiness();
	}

	protected void initStatus() {
		MyLog.d(TAG, "initStatus()");
	}

	protected void initBusiness() {
		MyLog.d(TAG, "initBusiness()");
	}

	@Override
	public void onClick(View v) {
		MyLog.d(TAG, "onClick(View v.getId() = " + v.getId() + ")");
	}

	protected void setTitleText(int resId) {
		MyLog.d(TAG, "setTitleText(int resId = " + resId + ")");
		mTitleText.setText(resId);
	}

	/**
	 * Makes the first right button visible with the given background and handler; nothing in this
	 * class hides it again.
	 */
	protected void setRightBtn1(int backgroundId, OnClickListener onClickListener) {
		MyLog.d(TAG, "setRightBtn1(int backgroundId = " + backgroundId + ", OnClickListener onClickListener = " + onClickListener + ")");
		mRightBtn1.setVisibility(View.VISIBLE);
		mRightBtn1.setBackgroundResource(backgroundId);
		mRightBtn1.setOnClickListener(onClickListener);
	}

	protected void setRightBtn2(int backgroundId, OnClickListener onClickListener) {
		MyLog.d(TAG, "setRightBtn2(int backgroundId = " + backgroundId + ", OnClickListener onClickListener = " + onClickListener + ")");
		mRightBtn2.setVisibility(View.VISIBLE);
		mRightBtn2.setBackgroundResource(backgroundId);
		mRightBtn2.setOnClickListener(onClickListener);
	}

	/**
	 * The dialog object is created once, but every call inflates a fresh loading view and rebinds
	 * the four view fields to it.
	 */
	protected void initProgressDialog() {
		MyLog.d(TAG, "initProgressDialog()");
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mProgressDialog == null) {
			mProgressDialog = new AlertDialog.Builder(this).create();
		}
		vLoading = mInflater.inflate(R.layout.loading_view, null);

		mProgressBar = (ProgressBar) vLoading.findViewById(R.id.progressBar);
		mSucess = (ImageView) vLoading.findViewById(R.id.imageView_success);
		mFailed = (ImageView) vLoading.findViewById(R.id.imageView_failed);
		mTextView = (TextView) vLoading.findViewById(R.id.textView1);
	}

	/**
	 * Does nothing once the activity is finishing. The window content is replaced after show(),
	 * because the dialog builds its own content on first show and would overwrite anything set
	 * earlier.
	 */
	protected void showLoading() {
		if (!isFinishing()) {
			if (mProgressDialog == null) {
				initProgressDialog();
			}
			mProgressDialog.show();
			mProgressDialog.getWindow().setContentView(vLoading);
			// MATCH_PARENT on both axes makes the dialog fill the screen.
			mProgressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mProgressBar.setVisibility(View.VISIBLE);
			mSucess.setVisibility(View.INVISIBLE);
			mFailed.setVisibility(View.INVISIBLE);
			mTextView.setVisibility(View.INVISIBLE);
		}
	}
	
	protected void showLoadingNoBack() {
		if (!isFinishing()) {
			if (mProgressDialog == null) {
				initProgressDialog();
			}
			mProgressDialog.show();
			// Back key and outside taps no longer dismiss the dialog; the flag stays on this
			// reused dialog for later calls.
			mProgressDialog.setCancelable(false);
			mProgressDialog.getWindow().setContentView(vLoading);
			mProgressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mProgressBar.setVisibility(View.VISIBLE);
			mSucess.setVisibility(View.INVISIBLE);
			mFailed.setVisibility(View.INVISIBLE);
			mTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Does nothing if the dialog was never created, is not showing, or the activity is finishing.
	 */
	protected void dismissLoading() {
		if (mProgressDialog != null && !isFinishing()
				&& mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Can be called without an earlier showLoading: it creates and shows the dialog if needed,
	 * then swaps the progress bar for the success image and text.
	 */
	protected void successLoading(String successText) {
		MyLog.d(TAG, "successLoading(String successText = " + successText + ")");
		if (!isFinishing()) {
			if (mProgressDialog == null) {
				initProgressDialog();
			}
			if (!mProgressDialog.isShowing()) {
				MyLog.d(TAG, "show success");
				mProgressDialog.show();
			}
			mProgressDialog.getWindow().setContentView(vLoading);
			mProgressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mProgressBar.setVisibility(View.INVISIBLE);
			mSucess.setVisibility(View.VISIBLE);
			mFailed.setVisibility(View.INVISIBLE);
			mTextView.setText(successText);
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same flow as successLoading, but shows the failure image with the given text.
	 */
	protected void failedLoading(String failedText) {
		MyLog.d(TAG, "failedLoading(String failedText = " + failedText + ")");
		if (!isFinishing()) {
			if (mProgressDialog == null) {
				initProgressDialog();
			}
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
			mProgressDialog.getWindow().setContentView(vLoading);
			mProgressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mProgressBar.setVisibility(View.INVISIBLE);
			mSucess.setVisibility(View.INVISIBLE);
			mFailed.setVisibility(View.VISIBLE);
			mTextView.setText(failedText);
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		mIsDestroy = true;
		// Dismissed while the activity's window still exists, so a showing dialog does not outlive
		// it.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	public boolean isDestroy() {
		return mIsDestroy;
	}
}
