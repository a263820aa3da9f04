/*
 * Keeps a static list of login status listeners and calls each one, on the caller's thread, for a
 * login, a logout or an account change. Each notify walks a copy of the list, so listeners added
 * or removed during a pass do not change that pass.
 */
package com.zalmevik.hiphone.webappbase.login;

import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginStatusManager {

	/**
	 * Shared, static listener list.
	 */
	public static List<OnLoginStatusChangedListener> listeners = new CopyOnWriteArrayList<OnLoginStatusChangedListener>();

	/**
	 * Registering the same listener twice adds it once.
	 */
	public static synchronized void registerLoginStatusChangedListener(OnLoginStatusChangedListener listener) {
		// Synchronized so that the check and the add cannot interleave between two registering
		// threads.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void unRegisterLoginStatusChangedListener(OnLoginStatusChangedListener listener) {
		// Removing a listener that is not in the list changes nothing.
		listeners.remove(listener);
	}

	public static void notifyLogined() {
		for (OnLoginStatusChangedListener listener : new ArrayList<OnLoginStatusChangedListener>(listeners)) {
			listener.onLogined();
		}
	}

	public static void notifyLoginOut() {
		for (OnLoginStatusChangedListener listener : new ArrayList<OnLoginStatusChangedListener>(listeners)) {
			listener.onLoginOut();
		}
	}

	public static void notifyAccountChange(CustomerInfo customerInfo) {
		for (OnLoginStatusChangedListener listener : new ArrayList<OnLoginStatusChangedListener>(listeners)) {
			listener.onAccountChange(customerInfo);
		}
	}

	public static interface OnLoginStatusChangedListener {
		void onLogined();

		void onLoginOut();

		void onAccountChange(CustomerInfo customerInfo);
	}
}
