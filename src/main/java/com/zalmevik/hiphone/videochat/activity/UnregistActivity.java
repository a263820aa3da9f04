/*
 * Shows the contacts who are not registered: a header bar with back and add-contact buttons, above
 * a ContactFragment placed in unregistered mode. The contact-change listener is registered in
 * onCreate and removed in onDestroy. A change only sets a flag, which is passed to the fragment
 * that onResume builds. Every onResume replaces the container with a new fragment. The fragment
 * calls back through HideTitleListener to hide or show the header, and back presses use that
 * visibility to decide between resetting the search and leaving.
 */
package com.zalmevik.hiphone.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.videochat.Listener.HideTitleListener;
import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.fragment.ContactFragment;
import com.zalmevik.hiphone.videochat.util.ContactChangeManager;
import com.zalmevik.hiphone.videochat.view.CommonHeadView;

public class UnregistActivity extends BasePhoneActivity implements
		HideTitleListener{
	private final static String TAG = "UnregistActivity";

	private CommonHeadView mHeadView;
	private ContactFragment mContactFragment;
	private FragmentManager mManager;
	private FragmentTransaction mTranscation;
	/**
	 * Starts false and becomes true after any contact change; every fragment built after that
	 * receives true.
	 */
	private boolean mNeedRefresh = false;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_unregist);
		// Registered before the views exist and unregistered in onDestroy, so the manager stops
		// calling back once this activity is destroyed.
		ContactChangeManager.registContactChangeListener(mContactChangeListener);

		initView();
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
		// Shown again on each resume because hideTitle(true) may have left it GONE while a search
		// was open.
		mHeadView.setVisibility(View.VISIBLE);
		showFragment();
	}
	
	private ContactChangeManager.OnContactChangeListener mContactChangeListener = new ContactChangeManager.OnContactChangeListener() {

		@Override
		public void onContactChange() {
			Log.d(TAG,"OnContactChangeListener");
			// Only records the change; the fragment sees it when showFragment next runs on resume.
			mNeedRefresh = true;
		}

		@Override
		public void onContactAdd() {

		}

		@Override
		public void onRecordChange() {
			
		}
	};
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ContactChangeManager.unRegistContactChangeListener(mContactChangeListener);
	}


	private void initView() {
		mHeadView = (CommonHeadView) findViewById(R.id.main_head_view);
		mHeadView.setCommonHeadViewListener(new CommonHeadView.CommonHeadViewListener() {
			@Override
			public void commonHeadView(LinearLayout backButtonLayout,
					TextView title, LinearLayout rightButtonEndLayout,
					LinearLayout rightButtonLayout,
					View.OnClickListener clickListener) {
				// One listener serves both header buttons and tells them apart by comparing the
				// clicked view with each layout.
				View.OnClickListener clickListener1 = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.equals(backButtonLayout)) {
							finish();
						} else if (view.equals(rightButtonEndLayout)) {
							// 跳转到添加联系人界面
							Intent intent = new Intent(UnregistActivity.this,
									AddEditContactActivity.class);
							startActivity(intent);
						}
					}
				};
				backButtonLayout.setVisibility(View.VISIBLE);
				backButtonLayout.setOnClickListener(clickListener1);
				rightButtonEndLayout.setVisibility(View.VISIBLE);
				rightButtonEndLayout.setOnClickListener(clickListener1);
				title.setVisibility(View.VISIBLE);
				title.setText(R.string.not_regist_contacts);

			}
		});
		mHeadView.setRightButtonEndBackground(R.drawable.nav_add_def);
	}

	/***
	 * show Fragment
	 * */
	public void showFragment() {
		// A new fragment is created on every call, and replace discards the previous one in the
		// container.
		mContactFragment = new ContactFragment();
		mContactFragment.setUnregistType(true,mNeedRefresh);
		mContactFragment.setListener(this);
		mManager = getSupportFragmentManager();
		mTranscation = mManager.beginTransaction();
		mTranscation.replace(R.id.fragment_container_layout, mContactFragment);
		try {
			// commitAllowingStateLoss lets the replace proceed even after the activity's state has
			// been saved, and any exception is only logged.
			mTranscation.commitAllowingStateLoss();
		} catch (Exception e) {
			Log.e(TAG, "Exception:" + e.toString());
		}
	}

	@Override
	public void hideTitle(boolean hide) {
		if (hide) {
			mHeadView.setVisibility(View.GONE);
		} else {
			mHeadView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean isTitleVisible() {
		return mHeadView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onBackPressed() {
		// A GONE header means the fragment hid it for searching, so back clears the search instead
		// of closing the activity.
		if (mContactFragment != null && mHeadView.getVisibility() == View.GONE) {
			mContactFragment.resetSearchEdit();
		} else {
			super.onBackPressed();
		}
	}

}
