/*
 * Static helpers for the web app that keep no state. Network checks read the active NetworkInfo
 * fresh on each call and treat a null context or a missing service as offline. App identity and
 * keys come from constants, from the application held by BaseAppManage, or from other libraries.
 * Sharing builds one plain-text send intent, which goes either to a chosen app or through the
 * system chooser.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.activity.QRScannerActivity;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.videochat.base.util.BaseUtils;

/**
 * Static helpers of the web app: network state, app identity and keys, sharing, permissions.
 */
public class UtilTools {
    private static final String SHARE_APP_PACKAGE = "com.zalmevik.ms.fly2tv";
    // sign-on key and secret of the account library, the same pair SignonManager signs on with
    private static final String AA_APPKEY = "YOUR_APP_KEY";
    private static final String AA_APPSECRET = "YOUR_APP_SECRET";
    private static final String PAYMENT_MD5 = "YOUR_PAYMENT_MD5_KEY";

    /**
     * Request codes for requestPermission; the activity's onRequestPermissionsResult receives the
     * same code back.
     */
    public static final int REQUEST_CODE_CAMERA = 103;
    public static final int REQUEST_CODE_CALLPHONE = 104;

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isUseWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only a connected Wi-Fi network counts; a Wi-Fi network that is still connecting gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context counts as no network instead of throwing.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * True inside the fly2tv host app, which shares its account with the web app.
     */
    public static boolean isShareApp(Context context) {
        return context != null && SHARE_APP_PACKAGE.equals(context.getPackageName());
    }

    /**
     * Whether the package is installed.
     */
    public static boolean checkAppStatus(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false.
            return BaseAppManage.application.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAAAppkey(Context context) {
        return AA_APPKEY;
    }

    public static String getAAAppsecret(Context context) {
        return AA_APPSECRET;
    }

    public static String getPaymentMD5(Context context) {
        return PAYMENT_MD5;
    }

    public static String getWeChatAppId(Context context) {
        return Config.WX_APP_ID;
    }

    public static PackageInfo getCurrentPackageInfo() {
        try {
            return BaseAppManage.application.getPackageManager()
                    .getPackageInfo(BaseAppManage.application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the own package cannot be found, callers get an empty PackageInfo with default
            // fields, such as a null versionName, instead of null.
            return new PackageInfo();
        }
    }

    public static String getDeviceId() {
        return DeviceConfig.getDeviceId(BaseAppManage.application);
    }

    public static String getLocalMacAddress() {
        return BaseUtils.getLocalMacAddress();
    }

    /**
     * Finishes every activity of the app, then the calling one.
     */
    public static void exit(Context context) {
        // Finishing is only requested here; each activity leaves the list later, in
        // onActivityDestroyed.
        MyActivityLifecycleCallbacks.finishAll();
        // A context that is not an activity, such as the application, only triggers finishAll.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Text share through the system chooser.
     */
    public static void openShareUI(Context context, String title, String text, String url, String imageUrl) {
        Intent chooser = Intent.createChooser(getShareIntent(title, text, url), title);
        // NEW_TASK is needed when the context is not an activity, since such a context cannot
        // start an activity outside a task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Share aimed at one app: 0/1 the messaging app (chat, moments), 2/3 QQ (chat, zone), 4 the micro blog.
     * Without that app the chooser opens.
     */
    public static void shareByType(Context context, String title, String text, String url, String imageUrl, int flag) {
        String packageName;
        // Example: flag 3 targets the same package as 2, and any value outside 0 to 3, negatives
        // included, falls to the micro blog app.
        switch (flag) {
            case 0:
            case 1:
                packageName = "com.tencent.mm";
                break;
            case 2:
            case 3:
                packageName = "com.tencent.mobileqq";
                break;
            default:
                packageName = "com.sina.weibo";
                break;
        }
        // If the target app is not installed, the user picks from the chooser instead of the
        // intent failing to resolve.
        if (!checkAppStatus(packageName)) {
            openShareUI(context, title, text, url, imageUrl);
            return;
        }
        Intent intent = getShareIntent(title, text, url);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Intent getShareIntent(String title, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Example: text Hello and url u give "Hello u"; null text sends the url alone.
        intent.putExtra(Intent.EXTRA_TEXT, text == null ? url : text + " " + url);
        return intent;
    }

    /**
     * 103 asks for the camera, 104 for phone calls.
     */
    public static void requestPermission(Activity activity, int requestCode) {
        // Any code other than 103, 104 included, asks for the phone-call permission.
        String permission = requestCode == REQUEST_CODE_CAMERA ? Manifest.permission.CAMERA : Manifest.permission.CALL_PHONE;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Opens the scanner once the camera may be used; asks for it first.
     */
    public static void scanQRCode(Activity activity) {
        // Without the grant this call only asks; it does not open the scanner later, so opening it
        // after the answer is left to whoever handles code 103.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(activity, REQUEST_CODE_CAMERA);
            return;
        }
        activity.startActivity(new Intent(activity, QRScannerActivity.class));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Below API 21 the window has no setStatusBarColor, so nothing happens there. Translucent
        // status is cleared and system-bar drawing is turned on because the color only shows with
        // those flags.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
