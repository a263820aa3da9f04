/*
 * Gives callers one shared ShareUtils, created on first use, that reads a share title and link
 * from SettingPreference and passes them to ActivityShare.openShareActivity. The content and image
 * URL are always empty strings.
 */
package com.zalmevik.hiphone.videochat.util;

import android.content.Context;
import android.util.Log;

import com.zalmevik.ms.fly2tv.activity.ActivityShare;

public class ShareUtils {
	
	private String TAG = ShareUtils.class.getSimpleName();
	public static volatile ShareUtils instance;
	private Context context;
	
	private ShareUtils(Context context) {
		this.context = context;
	}

	public static ShareUtils getInstance(Context context) {
		// Double-checked locking on the volatile field builds the instance once, so only the first
		// caller's Context is kept and later context arguments are ignored.
		if (instance == null) {
			synchronized (ShareUtils.class) {
				if (instance == null) {
					instance = new ShareUtils(context);
				}
			}
		}
		return instance;
	}
	
	public void share(){
		String shareContent = "";
		String shareTitle = SettingPreference.getInstance(context).getString("share_tips", "");
		String shareUrl = SettingPreference.getInstance(context).getString("share_url_h5", "");
		String shareImageUrl = "";

		{
			Log.v(TAG, " 分享 shareUrl:" + shareUrl + " title " + shareTitle);
			ActivityShare.openShareActivity(context, shareTitle, shareContent, shareUrl, shareImageUrl);
		}
	}
}
