/*
 * Receives system share intents and forwards one shared stream Uri under the app's share action.
 * When the app is not running, the target is GuideActivity, whose startApp passes the Uri on to
 * Fly2TVActivity. When it is running, the Uri goes straight to ImageActivity. For multiple shares
 * only the first Uri in the list is forwarded.
 */
package com.zalmevik.ms.fly2tv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalmevik.ms.fly2tv.image.ImageActivity;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;

public class ShareScreen extends Activity {
	/**
	 * True when the app is not running, meaning the share must go through GuideActivity's startup.
	 */
	private boolean mInitNeedFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		init();

	}

	private void init() {

		Intent intent = getIntent();

		if (!Fly2tvApplication.getAppState()) {
			mInitNeedFlag = true;
		}

		if (intent != null) {
			if (Intent.ACTION_SEND.equals(intent.getAction())) {
				Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (mInitNeedFlag) {
					Intent tmpIntent = new Intent(
							"hisense.intent.action.SHARE");
					tmpIntent.setClass(ShareScreen.this, GuideActivity.class);
					tmpIntent.putExtra(Intent.EXTRA_STREAM, uri);
					// This extra is sent only on this path, and GuideActivity.startApp does not
					// copy it on to the main activity.
					tmpIntent.putExtra("multiple_slected", false);
					startActivity(tmpIntent);
					ShareScreen.this.finish();
				} else {
					Intent tmpIntent = new Intent(
							"hisense.intent.action.SHARE");
					// NEW_TASK with CLEAR_TOP: if an ImageActivity is already in the task,
					// activities above it are closed and the share is delivered to that instance.
					tmpIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					tmpIntent
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					tmpIntent.setClass(ShareScreen.this, ImageActivity.class);
					tmpIntent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(tmpIntent);
					ShareScreen.this.finish();
				}
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
				ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				Log.v("qqqqqqqqqq", "list size"+list.size());
				if (mInitNeedFlag) {

					Intent tmpIntent = new Intent(
							"hisense.intent.action.SHARE");
					tmpIntent.setClass(ShareScreen.this, GuideActivity.class);
					tmpIntent.putExtra(Intent.EXTRA_STREAM, list.get(0));
					startActivity(tmpIntent);
					ShareScreen.this.finish();
				} else {
					Intent tmpIntent = new Intent(
							"hisense.intent.action.SHARE");
					tmpIntent.setClass(ShareScreen.this, ImageActivity.class);
					tmpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					tmpIntent.putExtra(Intent.EXTRA_STREAM, list.get(0));
					startActivity(tmpIntent);
					ShareScreen.this.finish();
				}
				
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
		// Finishing on pause keeps this forwarding activity out of the back stack once
		// ImageActivity or GuideActivity covers it.
		ShareScreen.this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
