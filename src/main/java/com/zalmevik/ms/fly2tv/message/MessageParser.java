/*
 * Turns a message-list JSON reply into a MessageListBean: parse() reads the status and error
 * details from "response", builds one MessageInfo per entry of "msgs", and stores the bean as
 * result for getResult(). A static helper decodes Base64 strings to text.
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

public class MessageParser extends MessageJsonParser {

	public MessageParser() {
	}

	@Override
	public void parse() {
		// With empty data, parse() returns at once and result keeps its earlier value, which is
		// null on a new parser.
		if (TextUtils.isEmpty(data))
			return;
		MessageListBean list = null;
		try {
			JSONObject obj = new JSONObject(data);
			// A missing "response" throws, so the catch leaves result null.
			JSONObject response = obj.getJSONObject("response");
			if (response != null) {
				list = new MessageListBean();
				list.setStatus(response.optString("resultCode"));
				// A resultCode of "1" is treated as an error, and the error code and description
				// are copied into an ErrorInfo.
				if (list.getStatus().equalsIgnoreCase("1")) {
					ErrorInfo tmpError = new ErrorInfo();
					tmpError.setErrorCode(response.optString("errorCode"));
					tmpError.setErrorName(response.optString("errordesc"));
					list.setErrorInfo(tmpError);
				}
				JSONArray msgs = response.optJSONArray("msgs");
				if (msgs != null) {
					List<MessageInfo> messageList = new ArrayList<MessageInfo>();
					for (int i = 0; i < msgs.length(); i++) {
						// An entry that is not an object throws here; the bean already exists, so
						// result holds the status but no message list.
						JSONObject msg = msgs.getJSONObject(i);

						MessageInfo message = new MessageInfo();
						// A missing id becomes 0 and a missing startupType becomes 0 through
						// optLong and optInt.
						message.setId(msg.optLong("id"));
						message.setTitle(msg.optString("title"));
						message.setContent(msg.optString("content"));
						message.setPackageName(msg.optString("packageName"));
						message.setStartupCommand(msg
								.optString("startupCommand"));
						message.setStartupType(msg.optInt("startupType"));
						// Like the other opt calls, optString gives an empty string when
						// "startupUrl" is missing, so the remaining messages are still kept.
						message.setStartupUrl(msg.optString("startupUrl"));
						message.setLogoUrl(msg.optString("logoUrl"));

						messageList.add(message);

					}
					list.setMessageList(messageList);

				}
			}

		} catch (JSONException e) {
			Log.e("MessagePushParser", "Json wrong");
		}
		result = list;
	}

    /**
     * Returns null for null input or when decoding fails; the bytes become text in the platform
     * default charset.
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
