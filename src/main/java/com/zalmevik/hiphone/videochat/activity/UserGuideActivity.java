/*
 * Runs a first-launch guide of three full-screen images in a ViewPager. An enter button starts
 * fully transparent, and only the last page fades it in and attaches a click handler. That handler
 * opens MainActivity, finishes this screen and records in SettingPreference that the guide has
 * been shown. The adapter reuses the image views built once in onCreate. Files are deleted by
 * absolute path rather than by private file name.
 */
package com.zalmevik.hiphone.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.util.SettingPreference;

import java.io.File;
import java.util.ArrayList;

public class UserGuideActivity extends BasePhoneActivity {

	private static final String TAG = "UserGuideActivity";
	private ViewPager userGuideVp;
	private LinearLayout mDotsLl;
	private ArrayList<View> mViewList = new ArrayList<View>();
	private ArrayList<ImageView> dotsIv = new ArrayList<ImageView>();
	private ArrayList<Integer> mDotsRes = new ArrayList<Integer>();
	private ImageView mEnterMainBtn;

	private String mButtonUrl;
	/**
	 * Order is page order; the length sets both the page count and which index counts as last
	 * (length - 1, i.e. 2).
	 */
	private int[] mUserGuidRes = new int[] { R.drawable.user_guide_1,
			R.drawable.user_guide_2, R.drawable.user_guide_3 };
	private SettingPreference mSpInstance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		mSpInstance = SettingPreference.getInstance(this);
		userGuideVp = (ViewPager) findViewById(R.id.vp_user_guide);
		mDotsLl = (LinearLayout) findViewById(R.id.ll_user_guide_dots);
		mEnterMainBtn = (ImageView) findViewById(R.id.btn_enter_main);
		// A zero-duration animation makes the button invisible at once; it keeps its place in the
		// layout.
		ViewCompat.animate(mEnterMainBtn).alpha(0f).setDuration(0).start();

		mViewList.clear();
		mDotsLl.removeAllViews();
		dotsIv.clear();

		for (int userGuidRes : mUserGuidRes) {
			// initialize views
			ImageView userGuidIv = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			userGuidIv.setLayoutParams(params);
			userGuidIv.setScaleType(ImageView.ScaleType.FIT_XY);
			userGuidIv.setImageDrawable(getResources().getDrawable(userGuidRes));
			mViewList.add(userGuidIv);
		}

		userGuideVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				Log.e(TAG, "arg0:" + arg0);
				// With three images, pages 0 and 1 pass this test, so the button fades out and
				// loses its click listener, and a tap on the invisible button does nothing; page 2
				// fades it in and makes it clickable.
				if (arg0 < mUserGuidRes.length - 1) {
					mEnterMainBtn.setOnClickListener(null);
					ViewCompat.animate(mEnterMainBtn).alpha(0f).setDuration(250)
							.start();
				} else {
					mEnterMainBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(UserGuideActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
							// finish does not end this method, so the preference is still written
							// after MainActivity is started.
							SettingPreference.getInstance(UserGuideActivity.this).setShowUserGuide();
						}
					});
					ViewCompat.animate(mEnterMainBtn).alpha(1f).setDuration(250)
							.start();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page object is its view, which instantiateItem returns, so identity
				// comparison is enough.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mViewList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// The view only leaves the container; the same instance stays in mViewList and is
				// added again when the page returns.
				container.removeView(mViewList.get(position));
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return super.getPageTitle(position);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViewList.get(position));
				return mViewList.get(position);
			}

		};

		userGuideVp.setAdapter(adapter);
	}

	@Override
	public boolean deleteFile(String filepath) {
		Log.v(TAG, "deleteFile filePath:" + filepath);
		File file = new File(filepath);
		if (file.isFile()) {
			Log.v(TAG, "deleteFile file.delete():" + file.delete());
		}
		if (!file.exists()) {
			return true;
		}
		return false;
	}
}
