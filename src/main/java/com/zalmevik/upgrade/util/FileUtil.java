package com.zalmevik.upgrade.util;

import java.io.File;

public class FileUtil {

	/**
	 * Opens the directory to read and write (the installer reads the APK from it); true when it can be.
	 */
	public static boolean chmodPath(String path) {
		File dir = new File(path);
		dir.setReadable(true, false);
		dir.setWritable(true);
		dir.setExecutable(true, false);
		return dir.canRead() && dir.canWrite();
	}
}
