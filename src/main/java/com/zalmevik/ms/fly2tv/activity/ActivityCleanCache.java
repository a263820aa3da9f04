/*
 * Clears the application's data as soon as this screen is created. cleanData starts a looping
 * animation on the loading image, then runs DeleteFileCacheAsync. That task calls
 * DataCleanManager.cleanApplicationData off the UI thread, then on the UI thread stops the
 * animation, shows a toast and finishes the activity. On resume it notifies the main activity's
 * popup handler, as the other settings screens do.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.DataCleanManager;

public class ActivityCleanCache extends Activity {

	private static final String TAG = ActivityCleanCache.class.getSimpleName();

	private ImageView mImgCleaning = null;
	private Context mContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cleancache);
		// The application context, not this activity, is used both to load the animation and to
		// show the completion toast.
		mContext = Fly2tvApplication.getAppContext();

		mImgCleaning = (ImageView) findViewById(R.id.loading_clean);

		cleanData();
	}

	public void startAnimate() {
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.loading_progressbar);
		mImgCleaning.setAnimation(anim);
		anim.start();
	}

	/**
	 * A fresh animation instance is loaded, attached and cancelled, which replaces whatever
	 * animation is on the image rather than cancelling the earlier object.
	 */
	public void stopAnimate() {
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.loading_progressbar);
		mImgCleaning.setAnimation(anim);
		anim.cancel();
	}

	private void cleanData() {
		// The animation starts before the task executes, so the image is already animating while
		// the background work runs.
		startAnimate();
		DeleteFileCacheAsync dateDeleteTask = new DeleteFileCacheAsync();
		dateDeleteTask.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen even while the task is running; the task itself is not
		// cancelled here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			 finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// notify the main activity's popup handler
		if (Fly2TVActivity.mPopHandler != null) {
			Fly2TVActivity.mPopHandler
					.sendEmptyMessage(Config.RESUME);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private class DeleteFileCacheAsync extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			DataCleanManager.cleanApplicationData(mContext);
			// The result is always null, and onPostExecute does not use its argument.
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			stopAnimate();
			Toast.makeText(mContext, R.string.cleanover, Toast.LENGTH_SHORT)
					.show();

			finish();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

}
