package com.zalmevik.upgrade.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.zalmevik.upgrade.Global;

import java.io.File;

/**
 * Network, package and storage helpers of the self-upgrade.
 */
public class CommonMethod {

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) Global.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static PackageInfo getPkgInfo(Context context, String pkgName) {
		try {
			return context.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Root of the shared storage, or null when it is not mounted.
	 */
	public static String getInnerSDCardPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = Environment.getExternalStorageDirectory();
		return dir == null ? null : dir.getAbsolutePath();
	}

	/**
	 * Whether the storage of path has more than size bytes free.
	 */
	public static boolean hasSufficientSpace(long size, String path) {
		try {
			StatFs stat = new StatFs(path);
			return stat.getAvailableBytes() > size;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Bytes of all files under path.
	 */
	public static long getDirSize(String path) {
		File file = new File(path);
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getDirSize(child.getPath());
			}
		}
		return size;
	}

	/**
	 * Deletes everything under path, keeping path itself.
	 */
	public static void clearDir(String path) {
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					clearDir(child.getPath());
				}
				child.delete();
			}
		}
	}
}
