/*
 * Shows the serializable category list passed in the intent as a grid, and opens
 * ActivityChannelList with the tapped category. The list reaches the adapter through mHandler
 * instead of directly. The message is posted before the adapter exists, but it runs on the main
 * looper only after onCreate returns, by which time mAdapter is set. On pause and resume the
 * activity sends sleep and wake codes to Fly2TVActivity's static handler when that handler is
 * present.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.live.Category;
import com.zalmevik.ms.fly2tv.live.CategoryListAdapter;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;

public class ActivityAllCategory extends Activity {
	private static final String TAG = "ActivityAllCategory";

	private static final int MESSAGE_KEY_FOR_CATEGORYLIST = 2;

	/**
	 * These two codes are posted to Fly2TVActivity.mPopHandler, not to this activity's own
	 * handler.
	 */
	private static final int MESSAGE_KEY_FOR_NOTIFY_TV_SLEEP = 4012;

	private static final int MESSAGE_KEY_FOR_NOTIFY_TV_WAKE = 4010;

	private static ArrayList<Category> mCategoryList = new ArrayList<Category>();
	private ImageButton mImgBack = null;
	private TextView mTitle;
	private GridView mGridView;

	private CategoryListAdapter mAdapter;

	/**
	 * Created on the main thread during construction, so it runs messages on the main looper after
	 * the current callback finishes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_KEY_FOR_CATEGORYLIST:

				@SuppressWarnings("unchecked")
				ArrayList<Category> mCategoryList = (ArrayList<Category>) msg.obj;

				mAdapter.setData(mCategoryList);
				mAdapter.notifyDataSetChanged();

				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_all_category);

		Util.initSystemBar(this, R.color.backgroud_title);

		mImgBack = (ImageButton) findViewById(R.id.btn_back_catelist);

		mGridView = (GridView) findViewById(R.id.gview);

		// Channel Category
		ArrayList<Category> mCategoryList = (ArrayList<Category>) getIntent()
				.getSerializableExtra("categorylist");
		// Queued rather than applied here, because mAdapter is only assigned further down this
		// method.
		Message message;
		message = new Message();
		message.what = MESSAGE_KEY_FOR_CATEGORYLIST;
		message.obj = mCategoryList;
		mHandler.sendMessage(message); //category list message

		mAdapter = new CategoryListAdapter(ActivityAllCategory.this);
		mGridView.setAdapter(mAdapter);

		mImgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityAllCategory.this.finish();
			}

		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Log.v(TAG, "OnItemClickListener");

				Intent intent = new Intent();
				intent.setClass(ActivityAllCategory.this, ActivityChannelList.class);			
				Bundle bundle = new Bundle();
				// The Category at the tapped grid position travels to the next activity as the
				// serializable extra "category".
				bundle.putSerializable("category", mAdapter.getItem(pos));
				intent.putExtras(bundle);		
				ActivityAllCategory.this.startActivity(intent);

			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity on key-down without waiting for key-up, and the event is
		// still passed to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		Log.v(TAG, "onPause");

		super.onPause();

		// Skipped when Fly2TVActivity has no handler set, so pausing never fails on a null
		// handler.
		if (Fly2TVActivity.mPopHandler != null) {
			Fly2TVActivity.mPopHandler
					.sendEmptyMessage(MESSAGE_KEY_FOR_NOTIFY_TV_SLEEP);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Sends the wake code on every resume, including the first one after onCreate.
		if (Fly2TVActivity.mPopHandler != null) {
			Fly2TVActivity.mPopHandler
					.sendEmptyMessage(MESSAGE_KEY_FOR_NOTIFY_TV_WAKE);
		}
	}

}
