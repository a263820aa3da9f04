/*
 * Three values are fetched on each call from the IBaseApi held by BaseAppManage's singleton. The
 * app name and URL are looked up as string resources through BaseAppManage.application, so that
 * field must be set before they are used.
 */
package com.zalmevik.hiphone.webappbase.util;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.R;

/**
 * App-specific values of the web app: those the host app gives through BaseAppManage's IBaseApi, and
 * its own resources.
 */
public class BaseApiImpl {

    public static int getAppIcon() {
        return BaseAppManage.getInstance().getiBaseApi().getAppIcon();
    }

    public static int getAppStartUpBg() {
        return BaseAppManage.getInstance().getiBaseApi().getAppStartUpBg();
    }

    public static boolean isEdu() {
        return BaseAppManage.getInstance().getiBaseApi().isEdu();
    }

    public static int getAppNameRes() {
        return R.string.app_name;
    }

    public static String getAppName() {
        return BaseAppManage.application.getString(getAppNameRes());
    }

    /**
     * True picks the education URL resource, false the shop one; passing isEdu() follows the
     * host's setting.
     */
    public static String getWebUrl(boolean isEdu) {
        return BaseAppManage.application.getString(isEdu ? R.string.default_url_edu : R.string.default_url_shop);
    }
}
