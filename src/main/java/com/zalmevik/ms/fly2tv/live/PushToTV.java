package com.zalmevik.ms.fly2tv.live;

import android.content.Context;
import android.util.Log;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a live channel to the connected TV's HTTP service (port 7778, beside /..pushcibnsupport)
 * on a worker thread and reports the HTTP status to the callback; 200 means the TV took it.
 * Without a device, or when the TV said it does not support live push, nothing is sent and -1 is
 * reported; a failed request also reports -1.
 */
public class PushToTV {
	private static final String TAG = "PushToTV";
	public static final int STATE_FAIL = -1;

	private String mTvChannelId;
	private String mName;
	private CallBack mCallBack;

	public interface CallBack {
		void pushToTVState(int state);
	}

	public PushToTV(Context context, String tvChannelId, String name, CallBack callBack) {
		mTvChannelId = tvChannelId;
		mName = name;
		mCallBack = callBack;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int state = push();
				Log.d(TAG, "push " + mTvChannelId + " state = " + state);
				if (mCallBack != null) {
					mCallBack.pushToTVState(state);
				}
			}
		}).start();
	}

	private int push() {
		if (Fly2tvApplication.getCurrentDevice() == null || !Fly2tvApplication.getTVSupportLivePush()) {
			return STATE_FAIL;
		}
		HttpURLConnection urlConnection = null;
		try {
			JSONObject channel = new JSONObject();
			channel.put("id", mTvChannelId);
			channel.put("name", mName);
			channel.put("mdeviceid", Fly2tvApplication.getDevice_id());
			byte[] body = channel.toString().getBytes("UTF-8");
			URL url = new URL("http://" + Fly2tvApplication.getCurrentDevice().getIp() + ":" + 7778 + "/..pushcibnlive");
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(10 * 1000);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			OutputStream os = urlConnection.getOutputStream();
			os.write(body);
			os.close();
			return urlConnection.getResponseCode();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return STATE_FAIL;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}
}
