/*
 * Static helpers that report Wi-Fi state, read the current network name and empty a directory
 * tree.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class CommonMethod {
    private static final String TAG = CommonMethod.class.getSimpleName() +"Tag";
    /**
     * True only when an active network exists and its type is Wi-Fi; with no active network it
     * returns false.
     */
    public static boolean isWifiConnected(Context mContext){
    	ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else {
			return false;
		}
    }
    /**
     * Returns the SSID from the current connection info, or null when the manager gives no info.
     */
    public static String getWifiName(Context mContext){
    	WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = mWifiManager.getConnectionInfo();
		String wifiId = info != null ? info.getSSID() : null;
		MyLog.d(TAG, "wifiId = "+wifiId);
		return wifiId;
    }
    /**
	 * @param dirPath
	 *            the path of the dir to clear
	 * @return true if clear successfully, false if not
	 * @Description:to clear the dir
	 */
	public static boolean clearDirAll(String dirPath) {
		Log.d(TAG,"clearDirAll dir = "+dirPath);
		// A null or empty path returns false, and so does a path that does not exist.
		if (TextUtils.isEmpty(dirPath)) {
			return false;
		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			Log.d(TAG,dirPath + " does not exist");
			return false;
		}

		// listFiles returns null for a path that is not a directory or cannot be read, and that
		// counts as success; a regular file path therefore returns true and the file is left
		// untouched.
		File[] children = dir.listFiles();
		if (children == null) {
			Log.d(TAG,"children is null");
			return true;
		}

		int fileCount = children.length;
		Log.d(TAG,"fileCount = "+fileCount);
		if (children.length == 0) {
			Log.d(TAG,dirPath + " contain nothing");
			return true;
		}

		boolean isClearSuccess = true;
		// Files are deleted and subdirectories are emptied recursively, but the directories
		// themselves are kept. A file that still exists after delete sets the result to false, and
		// each subdirectory's result is assigned straight to the same flag.
		for (File child : children) {
			String currentFilePath = child.getAbsolutePath();
			if (child.isDirectory()) {
				isClearSuccess = clearDirAll(currentFilePath);
			} else {
				Log.d(TAG,"delete file : "+currentFilePath);
				child.delete();
				if (child.exists()) {
					Log.d(TAG,
							"fail to delete this file : "
									+ child.getAbsolutePath());
					isClearSuccess = false;
				}
			}
		}

		if (isClearSuccess == false) {
			Log.d(TAG,"fail to clear cache dir");
		}

		return isClearSuccess;
	}
}
