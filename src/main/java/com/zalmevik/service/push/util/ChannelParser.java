/*
 * Turns a channel-list XML reply into a ChannelListBean by walking pull-parser events once. Start
 * tags fill in a status, an error record and the channel being read. End tags move each finished
 * channel into a list, then attach that list and the error record to the result. Parsing stops at
 * the closing response tag or at the document end, and empty input or any exception while parsing
 * gives null.
 */
package com.zalmevik.service.push.util;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.service.push.bean.ChannelBean;
import com.zalmevik.service.push.bean.ChannelListBean;
import com.zalmevik.service.push.bean.ErrorInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ChannelParser {

	public static ChannelListBean parse(String channelListXmlStr) {
		ChannelListBean mChannelList = null;
		List<ChannelBean> mChannelBeanList = null;
		// Holds the channel being read across loop passes; it stays null until a channelName or
		// channelType with non-empty text appears, and is cleared after each closing channel tag.
		ChannelBean mChannelBean = null;
		ErrorInfo errorInfo = null;

		// Null or empty input returns null before any parser is created.
		if (TextUtils.isEmpty(channelListXmlStr))
			return null;

		InputStream inputStream = null;
		try {
			inputStream = new ByteArrayInputStream(
					channelListXmlStr.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int type = parser.getEventType();
			boolean flag = false;
			// The flag ends the loop right after the closing response tag, so any content after it
			// is never read.
			while (type != XmlPullParser.END_DOCUMENT && !flag) {
				String name = null;
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					// The response, status and error tags match in any letter case, while
					// channelName and channelType must match exactly.
					if (name.equalsIgnoreCase("response")) {
						// A response start tag always creates a new result, replacing any result
						// made earlier by a resultCode read before it.
						mChannelList = new ChannelListBean();
					} else if (name.equalsIgnoreCase("resultCode")) {
						String status = parser.nextText();
						status = status != null ? status.trim() : "";
						if (mChannelList == null) {
							mChannelList = new ChannelListBean();
						}
						mChannelList.setStatus(status);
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
					} else if (name.equals("channelName")) {
						String channelName = parser.nextText().trim();
						if (channelName != null && !channelName.equals("")) {
							if (mChannelBean == null){
								mChannelBean = new ChannelBean();
								}
							mChannelBean.setChannelName(channelName);
						}

					} else if (name.equals("channelType")) {
						String channelType = parser.nextText().trim();
						if (channelType != null && !channelType.equals("")) {
							if (mChannelBean == null){
								mChannelBean = new ChannelBean();
								}
							// Integer.valueOf throws on non-numeric text such as "2x", and the
							// catch below then turns the whole reply into null.
							mChannelBean
									.setChannelType(Integer.valueOf(channelType));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.equalsIgnoreCase("channel")) {
						if (mChannelBean != null) {
							if (mChannelBeanList == null) {
								mChannelBeanList = new ArrayList<ChannelBean>();
							}
							mChannelBeanList.add(mChannelBean);
							// Clearing the bean makes the next channel start from a new object
							// instead of overwriting the one just stored.
							mChannelBean = null;
						}
					} else if (name.equalsIgnoreCase("channelList")) {
						// Channels reach the result only here, so collected channels are left out
						// if no channelList end tag follows them.
						if (mChannelBeanList != null) {
							if (mChannelList == null) {
								mChannelList = new ChannelListBean();
							}
							mChannelList.setChannelList(mChannelBeanList);
						}
					} else if (name.equalsIgnoreCase("response")) {
						if (errorInfo != null) {
							if (mChannelList == null) {
								mChannelList = new ChannelListBean();
							}
							mChannelList.setErrorInfo(errorInfo);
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
			// Any failure, including a bad number, discards the partly built result rather than
			// returning it half filled.
			mChannelList = null;
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return mChannelList;
	}


}
