/*
 * Holds, in static fields, the state of one self-upgrade run, shared by whichever code calls it.
 * The app's identity and settings come through plain setters. The offer returned by the strategy
 * is written all at once by setTarget. The current stage is written as the run moves on.
 * getApkStoragePath builds the download file name from the directory, the package and the target
 * version code, so setTarget has to run before the path is used. Events leave through notify,
 * which forwards a code to the registered handler if there is one.
 */
package com.zalmevik.upgrade;

import android.content.Context;

import com.zalmevik.hitv.hicloud.service.UpgradeService;

/**
 * State of one self-upgrade run, shared by SelfUpgrader, the service and the screens: what the app is,
 * what the strategy offers, how far the run is, and the handler that hears its events.
 */
public class Global {
	private static Context sContext;
	private static String sToken;
	private static int sUpgradeMod;
	private static int sAppIconId;
	private static int sAppNameId;
	private static UpgradeService sUpgradeService;
	private static UpgradeEventHandler sExtEventHandler;
	private static String sPkgName;
	private static int sCurrentVerCode;
	private static String sCurrentVerName;
	/**
	 * Joined to the package name with no separator, so it needs its own trailing separator:
	 * "/sdcard/upg/" with "com.a" and version 12 gives "/sdcard/upg/com.a_12.apk".
	 */
	private static String sUpgradeFileDir;

	private static int sTargetVerCode;
	private static String sTargetVerName;
	private static String sTargetVerDescribe;
	private static long sApkSize;
	private static int sUpdateFlag;
	private static String sRuleId;
	private static String sApkUrl;
	private static String sApkMd5;
	/**
	 * Volatile because the service's worker thread sets the stage while other threads read it
	 * through getUpgradeStage; none of the other fields has this guarantee.
	 */
	private static volatile int sUpgradeStage;

	public static Context getContext() {
		return sContext;
	}

	public static void setContext(Context context) {
		// Keeps only the application context, so this static field never holds on to an activity;
		// a null context clears the field.
		sContext = context == null ? null : context.getApplicationContext();
	}

	public static String getToken() {
		return sToken;
	}

	public static void setToken(String token) {
		sToken = token;
	}

	public static int getUpgradeMod() {
		return sUpgradeMod;
	}

	public static void setUpgradeMod(int upgradeMod) {
		sUpgradeMod = upgradeMod;
	}

	public static int getAppIconId() {
		return sAppIconId;
	}

	public static void setAppIconId(int appIconId) {
		sAppIconId = appIconId;
	}

	public static int getAppNameId() {
		return sAppNameId;
	}

	public static void setAppNameId(int appNameId) {
		sAppNameId = appNameId;
	}

	public static UpgradeService getUpgradeService() {
		return sUpgradeService;
	}

	public static void setUpgradeService(UpgradeService upgradeService) {
		sUpgradeService = upgradeService;
	}

	public static void setExtEventHandler(UpgradeEventHandler handler) {
		sExtEventHandler = handler;
	}

	public static String getPkgName() {
		return sPkgName;
	}

	public static void setPkgName(String pkgName) {
		sPkgName = pkgName;
	}

	public static int getCurrentVerCode() {
		return sCurrentVerCode;
	}

	public static void setCurrentVerCode(int currentVerCode) {
		sCurrentVerCode = currentVerCode;
	}

	public static void setCurrentVerName(String currentVerName) {
		sCurrentVerName = currentVerName;
	}

	public static String getUpgradeFileDir() {
		return sUpgradeFileDir;
	}

	public static void setUpgradeFileDir(String upgradeFileDir) {
		sUpgradeFileDir = upgradeFileDir;
	}

	/**
	 * Takes the offer of the strategy.
	 */
	static void setTarget(int verCode, String verName, String describe, long apkSize, int updateFlag, String ruleId,
			String apkUrl, String apkMd5) {
		// All eight values are replaced together, so nothing from an earlier offer survives. A
		// size of 0 or an empty MD5 here later makes checkApk skip that check.
		sTargetVerCode = verCode;
		sTargetVerName = verName;
		sTargetVerDescribe = describe;
		sApkSize = apkSize;
		sUpdateFlag = updateFlag;
		sRuleId = ruleId;
		sApkUrl = apkUrl;
		sApkMd5 = apkMd5;
	}

	public static int getTargetVerCode() {
		return sTargetVerCode;
	}

	public static String getTargetVerName() {
		return sTargetVerName;
	}

	public static String getTargetVerDescribe() {
		return sTargetVerDescribe;
	}

	public static long getApkSize() {
		return sApkSize;
	}

	/**
	 * 1 optional, 2 forced.
	 */
	public static int getUpdateFlag() {
		return sUpdateFlag;
	}

	public static String getRuleId() {
		return sRuleId;
	}

	static String getApkUrl() {
		return sApkUrl;
	}

	static String getApkMd5() {
		return sApkMd5;
	}

	/**
	 * 3 the user is asked, 4 download, 5 check, 11 install.
	 */
	public static int getUpgradeStage() {
		return sUpgradeStage;
	}

	static void setUpgradeStage(int upgradeStage) {
		sUpgradeStage = upgradeStage;
	}

	/**
	 * Where the APK of the target version is stored.
	 */
	public static String getApkStoragePath() {
		// Example: with directory "/d/", package "p" and target 7, the path is "/d/p_7.apk"; the
		// download writes "/d/p_7.apk.part" first.
		return sUpgradeFileDir + sPkgName + "_" + sTargetVerCode + ".apk";
	}

	/**
	 * Sends an event (codes of UpgradeEventHandler) to the handler.
	 */
	public static void notify(int event) {
		// With no handler registered, the event is dropped. Otherwise sendEmptyMessage queues it
		// on the handler's looper, so it is handled later on that thread, not inside this call.
		if (sExtEventHandler != null) {
			sExtEventHandler.sendEmptyMessage(event);
		}
	}
}
