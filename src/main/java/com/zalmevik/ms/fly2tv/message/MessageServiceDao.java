/*
 * Wraps the HiCloud message service: getConfig and getMsg fetch raw JSON text and return null when
 * it is empty; otherwise they run the matching parser through executeParse and cast its result.
 */
package com.zalmevik.ms.fly2tv.message;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.MessageService;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.HashMap;

public class MessageServiceDao {
	private static final String TAG = "MessageServiceDao";
	private MessageService mMsgSdkService;

	public static MessageServiceDao mInstance;

	private MessageServiceDao() {
		
	}

	/**
	 * Each call builds a new instance with a service made for sdkInfo[0] and replaces mInstance;
	 * calling with no argument throws ArrayIndexOutOfBoundsException.
	 */
	public static MessageServiceDao getInstance(HiSDKInfo... sdkInfo) {
		synchronized (MessageServiceDao.class) {
			mInstance = null;
			mInstance = new MessageServiceDao();
			mInstance.mMsgSdkService = null;
			mInstance.mMsgSdkService = HiCloudServiceFactory
					.getMessageService(sdkInfo[0]);
			
		}
		return mInstance;
	}
	
	/**
	 * Replaces the shared mInstance and refreshes that new instance's service; the service of the
	 * object it is called on is left unchanged.
	 */
	public void refresh(HiSDKInfo... sdkInfo) {
		mInstance = getInstance(sdkInfo);
		mInstance.mMsgSdkService.refresh(sdkInfo[0]);
	}

	/**
	 * Fetches and parses the message config.
	 */
	public ConfigInfo getConfig() {
		String license = mMsgSdkService.getPhoneMsgConfig();
		Log.d(TAG, "getLicense..." + license);
		// Even non-empty text can give null here when the parser finds no "response" object.
		return TextUtils.isEmpty(license) ? null : (ConfigInfo) executeParse(
				new MessageConfigsParser(), license);
	}

	public MessageListBean getMsg(HashMap<String, String> params) {
		String msg = mMsgSdkService.getPhoneMsg(params);
		Log.d(TAG, "getMsg..." + msg);
		return TextUtils.isEmpty(msg) ? null : (MessageListBean) executeParse(
				new MessageParser(), msg);
	}

	/**
	 * setData must come before parse(), which reads data; the parser's result is null when the
	 * JSON cannot be read.
	 */
	private BaseInfo executeParse(MessageJsonParser baseParser, String json) {
		if (json == null) {
			Log.e(TAG, "executeParse... data is null");
			return null;
		}
		baseParser.setData(json);
		baseParser.parse();
		return baseParser.getResult();
	}

	

}
