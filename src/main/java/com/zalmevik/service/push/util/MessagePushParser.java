/*
 * Turns one Base64-encoded JSON push payload into a MessageListBean that holds a single
 * MessageInfo. The text is decoded by getFromBASE64, logged, and then read field by field with the
 * optional JSON getters. Because of those getters, missing fields become 0, empty strings or null
 * instead of errors. Base64 that cannot be decoded, or JSON that is not valid, gives null.
 */
package com.zalmevik.service.push.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zalmevik.service.push.bean.AppStartupInfo;
import com.zalmevik.service.push.bean.MessageInfo;
import com.zalmevik.service.push.bean.MessageListBean;
import com.zalmevik.service.push.bean.MsgPicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePushParser {
	public static MessageListBean parse(String pushMsg) {

		MessageListBean mMessageList = null;
		if (TextUtils.isEmpty(pushMsg))
			return null;

		// decode base64
		String msg = getFromBASE64(pushMsg);
		// Null here means the Base64 decode threw, so the payload is dropped.
		if (msg == null)
			return null;
		Log.d("MessagePushParser", msg);
		// parser json
		try {
			JSONObject jsonobject = new JSONObject(msg);
			if (jsonobject != null) {
				MessageInfo mMessageInfo = new MessageInfo();
				mMessageList = new MessageListBean();

				mMessageInfo.setMsgSeq(jsonobject.optLong("msgSeq"));
				mMessageInfo.setMsgTitle(jsonobject.optString("msgTitle"));
				mMessageInfo.setMsgContent(jsonobject.optString("msgContent"));
				mMessageInfo.setMsgType(jsonobject.optInt("msgType"));
				mMessageInfo.setMsgProperty(jsonobject.optInt("msgProperty"));
				mMessageInfo.setChannel(jsonobject.optString("channel"));
				mMessageInfo.setProvideId(jsonobject.optInt("providerId"));
				mMessageInfo.setMsgLayout(jsonobject.optString("msgLayout"));
                mMessageInfo.setStartSilo(jsonobject.optString("startSilo"));
				// startupInfo is optional; when it is absent the message carries no
				// AppStartupInfo.
				JSONObject jsonObject = jsonobject.optJSONObject("startupInfo");
				if (jsonObject != null) {
					AppStartupInfo mAppStartupInfo = new AppStartupInfo();
					mAppStartupInfo.setPackageName(jsonObject
							.optString("packageName"));
					mAppStartupInfo.setStartupCommand(jsonObject
							.optString("startupCommand"));
					mAppStartupInfo.setStartupType(jsonObject
							.optInt("startupType"));
					mAppStartupInfo.setStartupUrl(jsonObject
							.optString("startupUrl"));
					mMessageInfo.setAppStartupInfo(mAppStartupInfo);
				}
                String picUrl = jsonobject.optString("picUrls");
                List<MsgPicInfo> msgPicInfos = null;
                if (!(TextUtils.isEmpty(picUrl))) {
                    // Positions are 1-based in list order: "a.png,b.png" puts a.png at 1 and b.png
                    // at 2. String.split drops trailing empty pieces, so "a.png," yields one
                    // entry.
                    String[] picUrls = picUrl.split(",");
                    msgPicInfos = new ArrayList<MsgPicInfo>();
                    for (int i = 0; i < picUrls.length; i++) {
                        MsgPicInfo msgPicInfo = new MsgPicInfo();
                        msgPicInfo.setPicPosition(i + 1);
                        msgPicInfo.setPicUrl(picUrls[i]);
                        msgPicInfos.add(msgPicInfo);
                    }
                }
                // A missing or empty picUrls leaves the picture list null rather than empty.
                mMessageInfo.setMsgPics(msgPicInfos);

				List<MessageInfo> mMessageInfoList = new ArrayList<MessageInfo>();
				mMessageInfoList.add(mMessageInfo);
				mMessageList.setMessageList(mMessageInfoList);
			}

		} catch (JSONException e) {
			Log.e("MessagePushParser", "Josn wrong");
			mMessageList = null;
		}

		return mMessageList;
	}

	/**
	 * Decodes with the default Base64 flags and builds the string with the platform default
	 * charset; a decoding exception is swallowed and null is returned.
	 */
	public static String getFromBASE64(String s) {
		if (s == null)
			return null;
		String result = null;
		try {
			byte[] b = Base64.decode(s, 0);
			result = new String(b);
		} catch (Exception e) {
		}
		return result;
	}
}
