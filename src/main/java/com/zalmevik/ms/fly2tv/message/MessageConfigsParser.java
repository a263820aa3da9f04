/*
 * Turns a config JSON reply into a ConfigInfo: parse() reads the "response" object into a status,
 * error details, two pull cycles and a list of license strings, then stores the bean as result for
 * getResult(). A static helper decodes Base64 strings to text.
 */
package com.zalmevik.ms.fly2tv.message;

import android.text.TextUtils;
import android.util.Base64;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageConfigsParser extends MessageJsonParser {
	public MessageConfigsParser() {
	}

	@Override
	public void parse() {
		// With empty data, parse() returns at once and result keeps whatever it held before, which
		// is null on a new parser.
		if (TextUtils.isEmpty(data))
			return;
		ConfigInfo mConfig = null;
		try {
			JSONObject obj = new JSONObject(data);
			// getJSONObject throws when "response" is absent, and the catch then leaves result
			// null because mConfig was never built.
			JSONObject response = obj.getJSONObject("response");
			if (response != null) {
				mConfig = new ConfigInfo();
				mConfig.setStatus(response.optString("resultCode"));
				// A resultCode of "1" marks a failed reply, so an ErrorInfo filled from
				// "errorCode" and "errordesc" is attached.
				if (mConfig.getStatus().equalsIgnoreCase("1")) {
					ErrorInfo tmpError = new ErrorInfo();
					tmpError.setErrorCode(response.optString("errorCode"));
					tmpError.setErrorName(response.optString("errordesc"));
					mConfig.setErrorInfo(tmpError);
				}
				// optLong gives 0 for a missing cycle; the pull service ignores cycles that are
				// not above 0.
				mConfig.setConfigPullCycle(response.optLong("configPullCycle"));
				mConfig.setMsgPullCycle(response.optLong("msgPullCycle"));
				JSONArray licences = response.optJSONArray("licenses");
				if (licences != null) {
					List<String> licencesList = new ArrayList<String>();
					for (int i = 0; i < licences.length(); i++) {
						// An entry that is not a JSON object throws here, and since mConfig
						// already exists, result ends up as a config without licenses.
						JSONObject license = licences.getJSONObject(i);
						Log.d(TAG, "license is " + license.optString("license"));
						licencesList.add(license.optString("license"));

					}
					mConfig.setLicenses(licencesList);

				}
			}

		} catch (JSONException e) {
			Log.e("MessagePushParser", "Json wrong");
		}
		result = mConfig;
	}

    /**
     * Returns null for null input or when decoding fails; the decoded bytes become text in the
     * platform default charset.
     */
    public static String getFromBASE64(String s) {  
        if (s == null) {
			return null;
		}
        String result = null;
        try {  
            byte[] b = Base64.decode(s, Base64.DEFAULT);  
            result = new String(b);  
        } catch (Exception e) {}  
        return result;  
    }
}
