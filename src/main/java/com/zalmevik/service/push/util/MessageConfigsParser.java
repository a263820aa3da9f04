/*
 * Reads a message-configuration XML reply into a MessageConfigsInfo in one pass over pull-parser
 * events. Start tags set the status, fill an error record, and fill pull settings (the cycle) or
 * push settings (server address, port and type). The closing msgConfigs tag attaches whichever
 * settings groups were seen, and the closing response tag attaches the error record and stops the
 * loop. Null or empty input, and any exception while parsing, give null.
 */
package com.zalmevik.service.push.util;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.service.push.bean.ErrorInfo;
import com.zalmevik.service.push.bean.MessageConfigsInfo;
import com.zalmevik.service.push.bean.MessagePullConfigs;
import com.zalmevik.service.push.bean.MessagePushConfigs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class MessageConfigsParser {

	public static MessageConfigsInfo parse(String msgConfigsXmlStr) {
		MessageConfigsInfo mMsgConfigsInfo = null;
		// Each settings object is created on the first non-empty value for it, so a group with no
		// usable values stays null and is never attached.
		MessagePullConfigs mMsgPullConfigs = null;
		MessagePushConfigs mMsgPushConfigs = null;
		ErrorInfo errorInfo = null;

		if (TextUtils.isEmpty(msgConfigsXmlStr))
			return null;

		InputStream inputStream = null;
		try {
			inputStream = new ByteArrayInputStream(
					msgConfigsXmlStr.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int type = parser.getEventType();
			boolean flag = false;
			// Stopping at the end of response means content after it is never read.
			while (type != XmlPullParser.END_DOCUMENT && !flag) {
				String name = null;
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					// Only response, resultCode, errorCode, errordesc and msgConfigs match in any
					// letter case; the setting tags need exact case.
					if (name.equalsIgnoreCase("response")) {
						// A response start tag always begins a new result, dropping one created
						// earlier by a resultCode read before it.
						mMsgConfigsInfo = new MessageConfigsInfo();
					} else if (name.equalsIgnoreCase("resultCode")) {
						String status = parser.nextText();
						status = status != null ? status.trim() : "";
						if (mMsgConfigsInfo == null) {
							mMsgConfigsInfo = new MessageConfigsInfo();
						}
						mMsgConfigsInfo.setStatus(status);
					} else if (name.equalsIgnoreCase("errorCode")) {
						String errorCode = parser.nextText();
						errorCode = errorCode != null ? errorCode.trim() : "";
						if (errorInfo == null) {
							errorInfo = new ErrorInfo();
						}
						errorInfo.setErrorCode(errorCode);
					} else if (name.equalsIgnoreCase("errordesc")) {
						String errorDescription = parser.nextText();
						errorDescription = errorDescription != null ? errorDescription
								.trim() : "";
						if (errorInfo == null) {
							errorInfo = new ErrorInfo();
						}
						errorInfo.setErrorName(errorDescription);
					} else if (name.equals("msgPullCycle")) {
						String msgPullCycle = parser.nextText().trim();
						if (msgPullCycle != null && !msgPullCycle.equals("")) {
							if (mMsgPullConfigs == null){
								mMsgPullConfigs = new MessagePullConfigs();
								}
							// The cycle is read as a long: "300" becomes 300L, while "5m" throws
							// and the catch below makes the whole call return null.
							mMsgPullConfigs.setMsgPullCycle(Long.valueOf(msgPullCycle));
						}

					} else if (name.equals("pushServerIp")) {
						String pushServerIp = parser.nextText().trim();
						if (pushServerIp != null && !pushServerIp.equals("")) {
							if (mMsgPushConfigs == null){
								mMsgPushConfigs = new MessagePushConfigs();
								}
							mMsgPushConfigs.setPushServerIP(pushServerIp);
						}
					} else if (name.equals("pushServerPort")) {
						String pushServerPort = parser.nextText().trim();
						if (pushServerPort != null && !pushServerPort.equals("")) {
							if (mMsgPushConfigs == null){
								mMsgPushConfigs = new MessagePushConfigs();
								}
							// A port written as " 8080 " is trimmed and becomes 8080; any
							// non-integer text fails the whole parse the same way.
							mMsgPushConfigs.setPushServerPort(Integer.valueOf(pushServerPort));
						}
					} else if (name.equals("pushType")) {
						String pushType = parser.nextText().trim();
						if (pushType != null && !pushType.equals("")) {
							if (mMsgPushConfigs == null){
								mMsgPushConfigs = new MessagePushConfigs();
								}
							mMsgPushConfigs.setPushType(Integer.valueOf(pushType));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					// Settings reach the result only when msgConfigs closes, so values read
					// elsewhere are left off if no msgConfigs end tag follows.
					if (name.equalsIgnoreCase("msgConfigs")) {
						if (mMsgPullConfigs != null) {
							if (mMsgConfigsInfo == null) {
								mMsgConfigsInfo = new MessageConfigsInfo();
							}
							mMsgConfigsInfo.setMsgPullConfigs(mMsgPullConfigs);
						}
						if(mMsgPushConfigs != null){
								if (mMsgConfigsInfo == null) {
									mMsgConfigsInfo = new MessageConfigsInfo();
								}
							mMsgConfigsInfo.setMsgPushConfigs(mMsgPushConfigs);
						}
					} else if (name.equalsIgnoreCase("response")) {
						if (errorInfo != null) {
							if (mMsgConfigsInfo == null) {
								mMsgConfigsInfo = new MessageConfigsInfo();
							}
							mMsgConfigsInfo.setErrorInfo(errorInfo);
						}
						flag = true;
					}
					break;
				default:
					break;
				}
				type = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception discards the partial result rather than returning a half-filled
			// object.
			mMsgConfigsInfo = null;
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return mMsgConfigsInfo;
	}


}
