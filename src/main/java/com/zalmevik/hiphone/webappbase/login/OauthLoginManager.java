/*
 * Keeps a process-wide static list of WeChat OAuth listeners and passes each result string to
 * every registered listener in registration order.
 */
package com.zalmevik.hiphone.webappbase.login;

import java.util.ArrayList;
import java.util.List;

public class OauthLoginManager {

	public static List<OnOauthResultListener> listeners=new ArrayList<OnOauthResultListener>();

	public static void registerOauthResultListener(OnOauthResultListener listener) {
		// Duplicates are ignored, so each listener gets one call per result.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void unRegisterOauthResultListener(OnOauthResultListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public static void notifyWeChatLoginResult(String result) {
		if (listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onWeChatLogin(result);
			}
		}
	}

	public static void clearListeners(){
		listeners.clear();
	}

	public static interface  OnOauthResultListener{
		void onWeChatLogin(String resultCode);
	}
}
