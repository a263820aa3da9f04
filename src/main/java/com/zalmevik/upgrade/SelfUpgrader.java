/*
 * Validates the caller's arguments and the device state, stores each accepted value in Global, and
 * starts SelfUpgradeService only when every check passes. The checks run in a fixed order: running
 * service, context, token, mode, resource ids, cloud upgrade service, network and Wi-Fi, package
 * info, storage folder, permissions and free space. Any failed check logs a message and returns
 * without throwing. Values stored before the failing check stay in Global. The method is static
 * and synchronized, so concurrent calls run one after another and the second one sees a service
 * started by the first.
 */
package com.zalmevik.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.UpgradeService;
import com.zalmevik.upgrade.ui.HisenseToast;
import com.zalmevik.upgrade.util.CommonMethod;
import com.zalmevik.upgrade.util.FileUtil;
import com.zalmevik.upgrade.util.SUSLog;

import java.io.File;

/**
 * 
 * 管理APP自更新的类。 该类负责启动自更新服务，控制自更新服务的运行流程，并对外提供若干接口。
 * 
 */

public class SelfUpgrader {

	private static final String TAG = SelfUpgrader.class.getSimpleName() + "Tag";

	/**
	 * 应用自更新入口：启动自更新服务，及进行一些初始化工作.
	 * 
	 * @param context
	 *            : 上下文
	 * @param token
	 *            ：向hicloud登录后获得
	 * @param upgradeMod
	 *            ： 更新模式，1或2，其他值按0处理
	 * @param appIconId
	 *            ： 指定协议中全名规定的图标id，如R.drawable.logo
	 * @param appNameId
	 *            ： 指定协议中的appName，应用程序的名字，如R.string.app_name
	 * @param domainName
	 *            : hisdk域名, String 型，可以为null,采用默认值
	 * @param extEventHandler
	 *            : 外部处理事件的handler，为null时使用默认的处理器
	 */
	public static synchronized void upgrade(Context context, String token, int upgradeMod, int appIconId, int appNameId,
			String domainName, UpgradeEventHandler extEventHandler) {
		try {
			SUSLog.d(TAG, "upgrade(Context context = " + context + ", String token = " + (TextUtils.isEmpty(token) ? "empty" : "***") + ", int upgradeMod = "
					+ upgradeMod + ", int appIconId = " + appIconId + ", int appNameId = " + appNameId
					+ ", String domainName = " + domainName + ", Handler extEventHandler = " + extEventHandler + ")");
			// A live service instance means an upgrade is already running, so this call is
			// dropped. In manual mode 1 the user still gets the "checking" toast as feedback for
			// pressing the button.
			if (SelfUpgradeService.sInstance != null) {// 以免完成更新，且第一次更新服务消亡前运行第二次更新
				SUSLog.d(TAG, "SelfUpgradeService already running, do not run concurrently");
				if (1 == upgradeMod) {// 手动更新，但无更新时网络请求较慢，显示正在检查提示
					HisenseToast.show(context, R.string.checking_new_version);
				}
				return;
			} else {
				Global.setContext(context);
			}
			if (null == context) {
				SUSLog.d(TAG, "context is null");
				return;
			}
			// 获得hicloud的token
			if (TextUtils.isEmpty(token)) {
				SUSLog.d(TAG, "token is empty!");
				return;
			}
			Global.setToken(token);
			// 获取更新模式标识
			if (1 == upgradeMod || 2 == upgradeMod) {
				Global.setUpgradeMod(upgradeMod);
			} else {
				Global.setUpgradeMod(0);
			}

			// Negative ids are rejected, but 0 passes both this check and the name id check.
			if (appIconId < 0) {
				SUSLog.d(TAG, "appIconId illegal");
				return;
			}
			Global.setAppIconId(appIconId);
			if (appNameId < 0) {
				SUSLog.d(TAG, "appNameId illegal");
				return;
			}
			Global.setAppNameId(appNameId);
			HiSDKInfo hiSDKInfo = new HiSDKInfo();
			hiSDKInfo.setToken(token);
			// 网络请求前设置好域名
			if (!TextUtils.isEmpty(domainName)) {
				hiSDKInfo.setDomainName(domainName);
			}
			UpgradeService upgradeService = HiCloudServiceFactory.getUpgradeService(hiSDKInfo);
			SUSLog.d(TAG, "upgradeService = " + upgradeService);
			if (null == upgradeService) {
				SUSLog.d(TAG, "upgradeService is null");
				return;
			}
			Global.setUpgradeService(upgradeService);
			// 外部事件处理器
			if (null == extEventHandler) {
				Global.setExtEventHandler(new UpgradeEventHandler());
			} else {
				Global.setExtEventHandler(extEventHandler);
			}

			if (!CommonMethod.isNetworkConnected()) {
				SUSLog.d(TAG, "Network is not connected! Cancel upgrade");
				return;
			}
			// Only mode 2 requires Wi-Fi; modes 0 and 1 continue on any connected network.
			if (2 == Global.getUpgradeMod() && !CommonMethod.isWifi()) {
				// 模式2时仅在网络连接方式为WIFI时才进行更新
				SUSLog.d(TAG, "Not connected by WIFI. Cancel upgrade");
				return;
			}
			// init from packagemanager:pkgName,currentVercode,currentVername
			String pkgName = context.getPackageName();
			if (TextUtils.isEmpty(pkgName)) {
				SUSLog.d(TAG, "fail to get pkgName");
				return;
			} else {
				Global.setPkgName(pkgName);
			}
			PackageInfo pkgInfo = CommonMethod.getPkgInfo(context, pkgName);
			SUSLog.d(TAG, "pkgInfo = " + pkgInfo);
			if (null == pkgInfo) {
				SUSLog.d(TAG, "fail to get pkgInfo");
				return;
			}
			// The installed versionCode and versionName are kept in Global for the rest of the
			// upgrade run.
			Global.setCurrentVerCode(pkgInfo.versionCode);
			Global.setCurrentVerName(pkgInfo.versionName);

			// init apk save path
			String fileDir = CommonMethod.getInnerSDCardPath();// 有可能为空
			// When the inner SD card path is empty, the app's private files directory is used
			// instead.
			if (TextUtils.isEmpty(fileDir)) {
				fileDir = context.getFilesDir().getAbsolutePath();
				SUSLog.d(TAG, "fileDir = " + fileDir);
			}
			if (TextUtils.isEmpty(fileDir)) {
				SUSLog.d(TAG, "fail to get fileDir");
				return;
			}
			// The fixed two-level subfolder is appended with a trailing slash, so later file names
			// can be concatenated directly.
			String upgradeFileDir = fileDir + "/hisense/upgrade/";// 在存储根目录创建Hisense文件夹
			Global.setUpgradeFileDir(upgradeFileDir);
			File cacheDir = new File(upgradeFileDir);
			// The return value of mkdirs is ignored; the folder's existence is checked again
			// instead.
			if (!cacheDir.exists()) {
				SUSLog.d(TAG, "directory not exist, mkdirs");
				cacheDir.mkdirs();
				if (!cacheDir.exists()) {// 创建失败则放弃更新
					SUSLog.d(TAG, "fail to create apk cache dir");
					return;
				}
			}
			// A false result from chmodPath stops the upgrade, because the folder could not be
			// opened for read and write.
			boolean hasPermission = FileUtil.chmodPath(upgradeFileDir);
			SUSLog.d(TAG, "hasPermission = " + hasPermission);
			if (!hasPermission) {// 无法读写则放弃更新
				SUSLog.d(TAG, "fail to open permission of path" + upgradeFileDir);
				return;
			}
			// The cache is cleared when free space fails the check or the folder holds more than
			// 104,857,600 bytes (100 MiB). For example, 120 MB of old packages triggers clearDir.
			// After clearing, only the space check is repeated.
			if (!CommonMethod.hasSufficientSpace(0L, upgradeFileDir) || CommonMethod.getDirSize(upgradeFileDir) >
					100L * 1024 * 1024) {
				SUSLog.d(TAG, "available storage space insufficient or file too much, clear cache");
				CommonMethod.clearDir(upgradeFileDir);
				if (!CommonMethod.hasSufficientSpace(0L, upgradeFileDir)) {// 清理后空间仍不足则放弃更新
					SUSLog.d(TAG, "still insufficient!");
					return;
				}
			}

			SUSLog.d(TAG, "create SelfUpgradeService to deal with upgrade operation");
			// Reached only after every Global field above has been set.
			SelfUpgradeService.launch(context);
		} catch (Exception e) {
			// catch unknown exception
			SUSLog.d(TAG, "upgrade exception");
			e.printStackTrace();
		}
	}
}
