package com.zalmevik.ms.fly2tv.Update;

/**
 * What the last update check found on the update server: whether a newer version exists, where
 * its APK is, its version name, change log and size. Shared by the main screen and the settings
 * screens.
 */
public class UpdateApkInfo {
    private static boolean mApkNeedUpdate = false;
    private static String mApkPath = null;
    private static String mApkUpdateLog = null;
    private static String mApkUpdateVersion = null;
    private static String mApkSize = null;

    public static void setApkNeedUpdate(boolean needUpdate) {
        mApkNeedUpdate = needUpdate;
    }

    public static boolean isApkNeedUpdate() {
        return mApkNeedUpdate;
    }

    public static void setApkPath(String path) {
        mApkPath = path;
    }

    public static String getApkPath() {
        return mApkPath;
    }

    public static void setApkUpdateLog(String updateLog) {
        mApkUpdateLog = updateLog;
    }

    public static String getApkUpdateLog() {
        return mApkUpdateLog;
    }

    public static void setApkUpdateVersion(String version) {
        mApkUpdateVersion = version;
    }

    public static String getApkUpdateVersion() {
        return mApkUpdateVersion;
    }

    public static void setApkSize(String size) {
        mApkSize = size;
    }
}
