/*
 * Holds process-wide static settings shared by the device manager: the app Context, a debug flag,
 * a show-all flag that starts true, and the name fragments that refreshes filter out. The list
 * starts with three built-in names. setDeviceInfo replaces it by splitting a '#'-separated string,
 * so "A#B" becomes [A, B], or sets it to null when given null.
 */
package com.zalmevik.ms.interfaces;

import android.content.Context;

import com.zalmevik.ms.Utils.Log;

/**
 *  Hisense Multi-screen register.
 *
 */
public class HisenseMultiScreenRegister {

    private static final String TAG = "HisenseMultiScreenRegister";
    private static boolean debug;
    private static Context mContext;

    //默认显示所有设备
    private static boolean deviceShowAll = true;
    
    private static String[] deviceAvoid = {"PPTV", "优酷", "搜狐"};
    

    public static String[] getDeviceInfo() {
    	return deviceAvoid;
    }
    

    public static void setDebug(boolean b) {
        debug = b;
    }

    public static void setDeviceInfo(String deviceinfo)
    
    {
    	Log.v(TAG,"setDeviceInfo deviceinfo" +deviceinfo);
    	
    	if(deviceinfo==null)
    	{
    		deviceAvoid = null;
    	}
    	else {
    		deviceAvoid = deviceinfo.split("#");
    		for (int i = 0; i < deviceAvoid.length; i++) {
    			Log.v(TAG,"deviceAvoid["+i+"]=" +deviceAvoid[i]);
			}

		}


    }

    public static boolean isDebug() {
        return debug;
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    
    public static boolean isDeviceShowAll() {
		return deviceShowAll;
	}


	public static void setDeviceShowAll(boolean deviceShowAll) {
		HisenseMultiScreenRegister.deviceShowAll = deviceShowAll;
	}
}
