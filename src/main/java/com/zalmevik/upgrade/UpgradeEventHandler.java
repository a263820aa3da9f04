package com.zalmevik.upgrade;

import android.os.Handler;
import android.os.Message;

import com.zalmevik.upgrade.ui.HisenseToast;
import com.zalmevik.upgrade.util.SUSLog;

/**
 * 
 * 自更新进行过程中产生的事件类
 * 
 */
public class UpgradeEventHandler extends Handler {
    private static final String TAG = UpgradeEventHandler.class.getSimpleName() + "Tag";

    /**
     * This method is final, so subclasses customise behaviour by overriding the protected hooks.
     * Codes 0–19 and 99 map to upgrade events, and any other code is ignored. The default instance
     * is created inside SelfUpgrader.upgrade(), so it handles messages on the Looper of the thread
     * that called upgrade().
     */
    @Override
    public final void handleMessage(Message msg) {
        // 这里是消息的处理会阻塞，直到完成后，下一个消息才会执行，没有太大影响
        try {
            SUSLog.d(TAG, "handleMessage(Message msg = " + msg + ")");
            switch (msg.what) {
                case 0:
                    handleLoadStrategyBegin();
                    break;
                case 1:
                    // The target version and update flag are read from Global when the message is
                    // handled, not when it was sent.
                    handleLoadStrategySuccess(Global.getTargetVerCode(), Global.getUpdateFlag());
                    break;
                case 2:
                    handleLoadStrategyFail();
                    break;
                case 3:
                    handleDownloadApkBegin();
                    break;
                case 4:
                    handleDownloadApkSuccess();
                    break;
                case 5:
                    handleDownloadApkFail();
                    break;
                case 6:
                    handleCheckApkSuccess();
                    break;
                case 7:
                    handleCheckApkFail();
                    break;
                case 8:
                    handleInstallBegin();
                    break;
                case 9:
                    handleInstallSuccess();
                    break;
                case 10:
                    handleInstallFail();
                    break;
                case 11:
                    handleDownloadDiffBegin();
                    break;
                case 12:
                    handleDownloadDiffSuccess();
                    break;
                case 13:
                    handleDownloadDiffFail();
                    break;
                case 14:
                    handleCheckDiffSuccess();
                    break;
                case 15:
                    handleCheckDiffFail();
                    break;
                case 16:
                    handleUserConfirmUpgrade();
                    break;
                case 17:
                    // As with case 1, the flag reflects Global at handling time.
                    handleUserCancelUpgrade(Global.getUpdateFlag());
                    break;
                case 18:
                    handleDownloadPercentChanged();
                    break;
                case 19:// 可用空间不足
                    handleSpaceInsufficient();
                    break;
                case 99:
                    finishApp();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A hook that throws is only logged, so messages queued after it are still processed.
            SUSLog.d(TAG, "exception occurred during handleMessage");
            e.printStackTrace();// catch unknown exception
        }
    }

    /**
     * At the begin of loading strategy
     */
    protected void handleLoadStrategyBegin() {
        SUSLog.d(TAG, "handleLoadStrategyBegin()");
        // Only manual mode (1) shows these toasts; modes 0 and 2 stay silent.
        if (1 == Global.getUpgradeMod()) {// 手动更新，但无更新时网络请求较慢，显示正在检查提示
            HisenseToast.show(Global.getContext(), R.string.checking_new_version);
        }
    }

    /**
     * At the success of loading strategy
     * 
     * @param targetVersion : new version
     * @param updateFlag : choice of update
     */
    protected void handleLoadStrategySuccess(int targetVersion, int updateFlag) {
        // The default only logs. Override this to react to an available version.
        SUSLog.d(TAG, "handleLoadStrategySuccess(int targetVersion = " + targetVersion + ", int updateFlag = "
                + updateFlag + ")");
    }

    /**
     * At the fail of loading strategy
     * 
     */
    protected void handleLoadStrategyFail() {
        SUSLog.d(TAG, "handleLoadStrategyFail()");
        // In manual mode a failed strategy load is shown to the user as "no new version".
        if (1 == Global.getUpgradeMod()) {// 手动更新，但无更新，显示提示
            HisenseToast.show(Global.getContext(), R.string.no_new_version);
        }
    }

    /**
     * At the begin of downloading apk
     * 
     */
    protected void handleDownloadApkBegin() {
    }

    /**
     * At the success of downloading apk
     * 
     */
    protected void handleDownloadApkSuccess() {
    }

    /**
     * At the fail of downloading apk
     * 
     */
    protected void handleDownloadApkFail() {
    }

    /**
     * At the success of checking downloaded apk
     * 
     */
    protected void handleCheckApkSuccess() {
    }

    /**
     * At the fail of checking downloaded apk
     * 
     */
    protected void handleCheckApkFail() {
    }

    /**
     * At the begin of installing
     * 
     */
    protected void handleInstallBegin() {
    }

    /**
     * At the success of installing
     * 
     */
    protected void handleInstallSuccess() {
    }

    /**
     * At the fail of installing
     * 
     */
    protected void handleInstallFail() {
    }

    /**
     * At the begin of downloading diff file
     * 
     */
    protected void handleDownloadDiffBegin() {
    }

    /**
     * At the success of downloading diff file
     * 
     */
    protected void handleDownloadDiffSuccess() {
    }

    /**
     * At the fail of downloading diff file
     * 
     */
    protected void handleDownloadDiffFail() {
    }

    /**
     * At the success of checking diff file
     * 
     */
    protected void handleCheckDiffSuccess() {
    }

    /**
     * At the fail of checking diff file
     * 
     */
    protected void handleCheckDiffFail() {
    }

    /**
     * At the confirm of upgrade by user
     * 
     */
    protected void handleUserConfirmUpgrade() {
    }

    /**
     * At the ignore of upgrade by user
     * 
     * @param updateFlag : choice of update
     */
    protected void handleUserCancelUpgrade(int updateFlag) {
        // The default only logs. The activity records the ignore in IgnoreList itself, whether or
        // not this is overridden.
        SUSLog.d(TAG, "handleUserCancelUpgrade(int updateFlag = " + updateFlag + ")");
    }

    /**
     * At the change of download percentage
     * 
     */
    protected void handleDownloadPercentChanged() {
    }

    /**
     * At the space insufficient of upgrading
     * 
     */
    protected void handleSpaceInsufficient() {
        // The default only shows a toast. Override this to do more.
        SUSLog.d(TAG, "handleSpaceInsufficient()");
        // 只显示提示，无需等待提示完毕再退出应用
        HisenseToast.show(Global.getContext(), R.string.space_insufficient);
    }

    /**
     * Notify outside invoker to finish application
     * 
     */
    protected void finishApp() {
        // The default only logs, so the application is finished only if a subclass overrides this.
        SUSLog.d(TAG, "finishApp()");
    }
}
