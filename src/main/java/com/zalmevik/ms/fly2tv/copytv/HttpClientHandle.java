/*
 * Runs one HTTP GET off the UI thread and passes the response body to a Handler. The constructor
 * fixes the target handler and message code, and execute reads only its first parameter as the
 * URL. On a 200 response with a body, the UTF-8 text is sent as msg.obj under that code. A non-200
 * status, a missing entity or an exception sends no message, so receivers hear nothing on failure.
 */
package com.zalmevik.ms.fly2tv.copytv;

import android.os.AsyncTask;
import android.os.Handler;

import com.zalmevik.ms.fly2tv.widget.Log;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientHandle extends AsyncTask<String, Integer, String> {

	private static final String TAG = "HttpClientGet";
	public String mUri;
	public Handler clientHandler;
	public int activity_message;
	public InputStream inStrem;

	public HttpClientHandle(Handler mHandler, int ACTIVITY_MESSAGE) {
		clientHandler = mHandler;
		activity_message = ACTIVITY_MESSAGE;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String xml = null;
		// A new client per task. Its connection manager is shut down in finally, on both success
		// and exception.
		HttpClient getClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(params[0]);

		try {
			HttpResponse response = getClient.execute(request);
			HttpEntity httpEntity = response.getEntity();
			if (httpEntity != null && response.getStatusLine().getStatusCode() == 200) {
				xml = EntityUtils.toString(httpEntity, "utf-8");
				Log.v(TAG, "response xml" + xml);
				// Sent from the background thread. The handler delivers it on its own looper's
				// thread, so UI work happens there rather than in onPostExecute.
				clientHandler.obtainMessage(activity_message, xml).sendToTarget();
			} else {
				Log.i(TAG, "request error");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getClient.getConnectionManager().shutdown();
		}

		// Null unless the request succeeded. onPostExecute does nothing with it beyond calling
		// super.
		return xml;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

}
