/*
 * Reacts to content-change notifications by asking Fly2TVActivity's pop handler to rebuild the
 * list, but only while both that handler and ActivityPhoto's handler exist.
 */
package com.zalmevik.ms.fly2tv.image;

import android.database.ContentObserver;
import android.os.Handler;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.widget.Log;

public class MediaObserver extends ContentObserver {

	private static String TAG = "MediaObserver";

	public MediaObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		Log.d(TAG,"image CHANGE");
		if (Fly2TVActivity.mPopHandler != null) {
			if (ActivityPhoto.mHandler != null) {
				// Removing any pending message before posting collapses a burst of changes into
				// one MESSAGE_FOR_LIST, sent 3000 ms after the last change.
				Fly2TVActivity.mPopHandler.removeMessages(Config.MESSAGE_FOR_LIST);
				Log.d(TAG,"send image CHANGE---->fragementPhoto");
				Fly2TVActivity.mPopHandler.sendEmptyMessageDelayed(Config.MESSAGE_FOR_LIST, 3000);
			}
		}
	}

}
