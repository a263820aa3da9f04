package com.zalmevik.ms.fly2tv.Update;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Checks on external storage before the update APK is downloaded there.
 */
public class FileUtils {

    public static boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when the file at path is there with exactly the given length, i.e. an earlier download
     * finished.
     */
    public static boolean checkFileExist(int length, String path) {
        File file = new File(path);
        return file.isFile() && file.length() == length;
    }

    public static boolean checkFreeSpaceEnough(int length) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() > length;
    }
}
