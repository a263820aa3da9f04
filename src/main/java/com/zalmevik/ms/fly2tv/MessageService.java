/*
 * Short-lived activity that routes live-channel and video-program message intents. If the app is
 * not running, it forwards the intent with its action and its channel or programId extra to
 * GuideActivity, so startup runs first. If the app is running, a live channel goes to
 * VideoActivity unless that activity is already active, and a program id opens ActivityDetailPage.
 * It finishes itself after routing, also for unknown actions, and again in onPause.
 */
package com.zalmevik.ms.fly2tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalmevik.ms.fly2tv.DetailPages.ActivityDetailPage;
import com.zalmevik.ms.fly2tv.activity.VideoActivity;
import com.zalmevik.ms.fly2tv.live.DChannel;
import com.zalmevik.ms.fly2tv.widget.Log;

public class MessageService extends Activity {
	/**
	 * Snapshot of Fly2tvApplication.getAppState taken once in init and never refreshed.
	 */
	private boolean mAppFlag = false;
	private boolean mVideoFlag = false;
	private static final String TAG = "MessageServiceActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		init();

	}

	private void init() {
		Intent intent = getIntent();

		if (intent != null) {
			if (Fly2tvApplication.getAppState()) {
				mAppFlag = true;
			}
			if (Fly2tvApplication.getVideoActivitiyState()) {
				mVideoFlag = true;
			}

			DChannel channel;
			String programId = "";
			if ("com.zalmevik.ms.message.live".equals(intent.getAction())) {
				Log.v(TAG, "receive action" + intent.getAction());
				if (!mAppFlag) {
					Log.v(TAG, "app is not run,start GuideActivity");
					channel = (DChannel) intent.getSerializableExtra("channel");
					// The incoming intent object is reused: its extra is put back and only its
					// action and target class change before it is started again.
					intent.putExtra("channel", channel);
					intent.setAction("com.zalmevik.ms.message.live");
					intent.setClass(MessageService.this, GuideActivity.class);
					startActivity(intent);
					MessageService.this.finish();

				} else {
					// When VideoActivity is already running, nothing is started and the message is
					// dropped.
					if (!mVideoFlag) {
						Log.v(TAG,
								"app is run,video is not run,start VideoActivity");
						channel = (DChannel) intent
								.getSerializableExtra("channel");
						intent.putExtra("channel", channel);
						// VideoActivity is addressed with action "com.zalmevik.ms.videolive", not
						// the incoming message action.
						intent.setAction("com.zalmevik.ms.videolive");
						intent.setClass(MessageService.this,
								VideoActivity.class);
						startActivity(intent);
					}
					MessageService.this.finish();
				}
			} else if ("com.zalmevik.ms.message.video".equals(intent
					.getAction())) {
				Log.v(TAG, "receive action" + intent.getAction());
				if (!mAppFlag) {
					Log.v(TAG, "app is not run,start GuideActivity");
					programId = intent.getStringExtra("programId");
					Log.v(TAG, "programId = " + programId);
					intent.putExtra("programId", programId);
					intent.setAction("com.zalmevik.ms.message.video");
					intent.setClass(MessageService.this, GuideActivity.class);
					startActivity(intent);
					MessageService.this.finish();

				} else {
					Log.v(TAG,
							"app is run,ActivityDetail is not run,start ActivityDetail");
					programId = intent.getStringExtra("programId");
					ActivityDetailPage.openActivity(MessageService.this, programId, "", null);
					MessageService.this.finish();
				}

			} else {
				MessageService.this.finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause keeps this activity out of the back stack once the routed activity
		// covers it.
		MessageService.this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
