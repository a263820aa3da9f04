/*
 * Holds one static CallBack, which each setCallback call replaces, for other code to invoke when a
 * device connects.
 */
package com.zalmevik.ms.fly2tv.utils;

public class FragmentVideoCallBack {
    public static CallBack mCallBack = null;

    public static void setCallback(CallBack callback) {
        mCallBack = callback;
    }

    public interface CallBack {
        void deviceConnect();
    }
}
