package com.zalmevik.ms.fly2tv.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Measures and empties the app's caches: the internal and external cache folders and the
 * appcache/imagecache folders under "hisense" in app files and on external storage. The folders
 * stay; only what is in them goes. User files (saved screenshots, downloads) are not touched.
 */
public class DataCleanManager {

	private static final int STEPS = 6;

	/**
	 * The cache folder that step 0..5 cleans, or null when it is not available.
	 */
	private static File getCacheFolder(Context context, int step) {
		boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		switch (step) {
			case 0:
				return context.getCacheDir();
			case 1:
				return mounted ? context.getExternalCacheDir() : null;
			case 2:
				return new File(context.getFilesDir() + Config.SAVE_APPCACHE_PATH);
			case 3:
				return new File(context.getFilesDir() + Config.SAVE_IMAGECACHE_PATH);
			case 4:
				return mounted ? new File(Environment.getExternalStorageDirectory() + Config.SAVE_APPCACHE_PATH) : null;
			case 5:
				return mounted ? new File(Environment.getExternalStorageDirectory() + Config.SAVE_IMAGECACHE_PATH) : null;
			default:
				return null;
		}
	}

	public static void cleanApplicationData(Context context) {
		for (int i = 0; i < STEPS; i++) {
			cleanApplicationData(context, i);
		}
	}

	public static void cleanApplicationData(Context context, int step) {
		File folder = getCacheFolder(context, step);
		if (folder != null) {
			deleteContents(folder);
		}
	}

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = 0;
		for (int i = 0; i < STEPS; i++) {
			File folder = getCacheFolder(context, i);
			if (folder != null) {
				size += getFolderSize(folder);
			}
		}
		return getFormatSize(size);
	}

	private static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	private static void deleteContents(File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteContents(f);
			}
			f.delete();
		}
	}

	/**
	 * A number with two decimals and a two-letter unit: "0.00KB", "12.50MB", "1.20GB".
	 */
	private static String getFormatSize(long size) {
		double kb = size / 1024.0;
		if (kb < 1024) {
			return String.format(Locale.US, "%.2fKB", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format(Locale.US, "%.2fMB", mb);
		}
		return String.format(Locale.US, "%.2fGB", mb / 1024);
	}
}
