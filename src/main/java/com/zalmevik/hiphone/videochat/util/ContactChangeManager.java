/*
 * Static registry of contact listeners. Registering the same listener twice (by equals) adds it
 * once. Each notify method calls one callback on every listener in registration order, and only
 * when its flag is true.
 */
package com.zalmevik.hiphone.videochat.util;

import java.util.ArrayList;
import java.util.List;

public class ContactChangeManager {

	public static final List<OnContactChangeListener> listeners = new ArrayList<OnContactChangeListener>();
	
	public static void registContactChangeListener(OnContactChangeListener listener){
		// contains uses equals, so an equal listener counts as already registered.
		if(listeners.contains(listener)) return;
		listeners.add(listener);
	}
	
	public static void unRegistContactChangeListener(OnContactChangeListener listener){
		if(listeners.contains(listener)){
			listeners.remove(listener);
		}
	}
	
	/**
	 * A false flag or an empty list makes this a no-op, so callers may pass their change result
	 * unchecked.
	 */
	public static void notifyContactChanged(boolean changed) {
		if (listeners.size() > 0 && changed) {
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onContactChange();
			}
		}
	}

	public static void notifyRecordChanged(boolean changed) {
		if (listeners.size() > 0 && changed) {
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onRecordChange();
			}
		}
	}

	public static void notifyContactAdd(boolean changed) {
		if (listeners.size() > 0 && changed) {
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onContactAdd();
			}
		}
	}
	
	public static void clearListeners(){
		listeners.clear();
	}
	
	public interface OnContactChangeListener{
		void onContactChange();
		void onRecordChange();
		void onContactAdd();
	}
}
