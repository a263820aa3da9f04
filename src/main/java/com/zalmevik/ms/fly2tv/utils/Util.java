/*
 * Collects device and UI helpers plus the background scans that fill the app's shared media lists.
 * Each Get*List.start() launches a thread that queries MediaSearchCenter and stores the result in
 * a public static field here. It then sends Config.MESSAGE_FOR_LIST to the matching screen's
 * static handler when one is set. The image scan has two steps: start() loads mDirList, then
 * initImageList() turns each directory into a list appended to mImageArrayList. The other methods
 * check the network, running services and the Wi-Fi hardware address, convert dp sizes and style
 * the status bar.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.image.ActivityMusic;
import com.zalmevik.ms.fly2tv.image.ActivityPhoto;
import com.zalmevik.ms.fly2tv.image.ActivityVideo;
import com.zalmevik.ms.fly2tv.image.ImageActivity;
import com.zalmevik.ms.fly2tv.image.ImageInfoes;
import com.zalmevik.ms.fly2tv.mediacenter.MediaSearchCenter;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Util {

    /**
     * Scratch list for the directory being scanned in initImageList; after a scan it holds only
     * the last directory's list, not a total.
     */
    public static ArrayList<ImageInfoes> mImageInfoesList;
    /**
     * Holds one inner list per scanned directory that gave at least one image, in mDirList order;
     * initImageList appends to it and each image scan clears it first.
     */
    public static ArrayList<ArrayList<ImageInfoes>> mImageArrayList = new ArrayList<ArrayList<ImageInfoes>>();
    /**
     * Empty until a music scan finishes, then replaced whole by four buckets.
     */
    public static ArrayList<ArrayList<ImageInfoes>> mMusicImfoesList = new ArrayList<ArrayList<ImageInfoes>>();
    /**
     * Null until the first video scan finishes.
     */
    public static ArrayList<ImageInfoes> mVideoImfoesList;
    /**
     * Picture directories to scan, taken from the sdcard query or, when that gives none, from the
     * internal-storage query.
     */
    public static List<String> mDirList;
    private static final String TAG = "Util";
    private static String homePage = null;
    private static String playUrl = null;
    /**
     * Which remembered device ConnectBack is trying: 1 the last one, 2 the one before it.
     */
    public static int mFlagTest = 0;

    /**
     * Finds the interface named wlan0, ignoring case, and formats its hardware address as
     * colon-separated uppercase hex pairs, so bytes 0x0A, 0xFF give "0A:FF". Returns null when
     * there is no wlan0, when it reports no address, or when enumeration throws.
     */
    public static String getMobileMac() {
        String macAddress = null;
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : networkInterfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Every byte, negative ones included, gives exactly two digits because %X
                        // treats a Byte argument as unsigned; the trailing colon left by the last
                        // byte is removed below.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    macAddress = res1.toString();
                    return macAddress;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return macAddress;
    }

    /**
     * Returns true only when the active network is connected and is Wi-Fi; mobile, other types, no
     * network or any exception all give false.
     */
    public static boolean isWifiConnect() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) Fly2tvApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if ((networkInfo != null) && (networkInfo.isConnected())) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.v(TAG, "NetworkInfo.getType() == TYPE_WIFI");
                        return true;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.v(TAG, "NetworkInfo.getType() == TYPE_MOBILE");
                        return false;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else return false;
        } catch (Exception e) {
            Log.e(TAG, "iswificonnect exception=" + e);
        }
        return false;
    }

    /**
     * Like isWifiConnect, but a connected mobile network also counts; connected types other than
     * Wi-Fi and mobile give false.
     */
    public static boolean isConnect() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) Fly2tvApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if ((networkInfo != null) && (networkInfo.isConnected())) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.v(TAG, "isConnect: NetworkInfo.getType() == TYPE_WIFI");
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.v(TAG, "isConnect: NetworkInfo.getType() == TYPE_MOBILE");
                    } else {
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            } else return false;
        } catch (Exception e) {
            Log.e(TAG, "iswificonnect exception=" + e);
        }
        return false;
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isRunning(Context context, String ServiceName) {
        // ServiceName is compared with the full class name of each running service, so it must be
        // fully qualified, and only the first 40 services the system returns are checked.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> l = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(40);
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).service.getClassName().toString().equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds non-negative
     * results, so 7 dp at density 1.5 is 10.5 + 0.5 = 11.0, giving 11 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * On KitKat and later the status bar is first made translucent; on Lollipop and later that
     * flag is cleared again and the window draws a transparent status bar over a full-screen
     * layout. In both cases the tint manager is then told to colour the status bar area with
     * statusBarResId.
     */
    public static void initSystemBar(Activity mActivity, int statusBarResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(mActivity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(mActivity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusOnLOLLIPOP(mActivity);
        }
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(statusBarResId);
    }

    @TargetApi(19)
    private static void setTranslucentStatus(Activity mActivity, boolean on) {
        Window win = mActivity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // are; setAttributes writes the changed params back so the change takes effect.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @TargetApi(21)
    private static void setTranslucentStatusOnLOLLIPOP(Activity mActivity) {
        Window window = mActivity.getWindow();
        ViewGroup viewGroup = (ViewGroup) window.getDecorView();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window's own status bar colour apply, and the layout flags let content extend under the
        // status bar with stable insets.
        setTranslucentStatus(mActivity, false);
        viewGroup.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Turns each entry of mDirList into an image list and appends the non-empty ones to
     * mImageArrayList; it never clears that list, so the caller must. Sdcard paths containing DCIM
     * or WEIXIN use getImageArrayListDeep and others getImageArrayList. With no sdcard directories
     * it fetches internal ones, using the Deep variant for DCIM. For example "/sdcard/dcim"
     * upper-cases to "/SDCARD/DCIM" and takes the Deep call.
     */
    private static void initImageList() {
        if (Fly2tvApplication.getAppContext() != null) {
            if (mDirList != null && mDirList.size() != 0) {
                for (int i = 0; i < mDirList.size(); i++) {
                    // Locale.ENGLISH keeps upper-casing independent of the device language, so
                    // these substring checks give the same answer on every device.
                    if (mDirList.get(i).toUpperCase(Locale.ENGLISH).contains("DCIM")) {
                        Log.d(TAG, "mDirList " + i + "contain DCIM ");
                        Log.d(TAG, "mDirList " + i + "  " + mDirList.get(i));
                        // A fresh list is needed because the previous one may already sit in
                        // mImageArrayList, and adding to it would change that entry.
                        mImageInfoesList = new ArrayList<ImageInfoes>();
                        ArrayList<ImageInfoes> mImageInfoesList1 = MediaSearchCenter.getImageArrayListDeep(Fly2tvApplication.getAppContext(), mDirList.get(i));
                        Log.d(TAG, "mImageInfoesList1 getImageArrayListDeep" + mImageInfoesList1.size());
                        mImageInfoesList.addAll(mImageInfoesList1);
                        Log.d(TAG, "after norepeat mImageInfoesList getImageArrayListDeep" + mImageInfoesList.size());
                    } else if (mDirList.get(i).toUpperCase(Locale.ENGLISH).contains("WEIXIN")) {
                        Log.d(TAG, "mDirList " + i + "contain WEIXIN ");
                        mImageInfoesList = MediaSearchCenter.getImageArrayListDeep(Fly2tvApplication.getAppContext(), mDirList.get(i));
                        Log.d(TAG, "mImageInfoesList getImageArrayListDeep" + mImageInfoesList.size());
                    } else {
                        Log.d(TAG, "mDirList " + i + "no contain DCIM OR WEIXIN");
                        mImageInfoesList = MediaSearchCenter.getImageArrayList(Fly2tvApplication.getAppContext(), mDirList.get(i));
                        Log.d(TAG, "mImageInfoesList getImageArrayList" + mImageInfoesList.size());
                    }
                    if (mImageInfoesList.size() > 0) {
                        Log.d(TAG, "mDirList " + i + "add to mImageArrayList");
                        mImageArrayList.add(mImageInfoesList);
                    }
                }
                Log.d(TAG, "mImageArrayList size " + mImageArrayList.size());
            } else {
                Log.d(TAG, "get image from INTERNAL");
                // Reached when the sdcard query gave null or an empty list.
                mDirList = MediaSearchCenter.getPicPathFromInternal(Fly2tvApplication.getAppContext());//if no sdcard
                if (mDirList != null && mDirList.size() > 0) {
                    for (int i = 0; i < mDirList.size(); i++) {
                        if (mDirList.get(i).toUpperCase(Locale.ENGLISH).contains("DCIM")) {
                            Log.d(TAG, "INTERNAL mDirList " + i + "contain DCIM ");
                            mImageInfoesList = new ArrayList<ImageInfoes>();
                            ArrayList<ImageInfoes> mImageInfoesList1 = MediaSearchCenter.getInternalImageArrayListDeep(Fly2tvApplication.getAppContext(), mDirList.get(i));
                            Log.d(TAG, "INTERNAL mImageInfoesList1 getImageArrayListDeep" + mImageInfoesList1.size());
                            mImageInfoesList.addAll(mImageInfoesList1);
                            Log.d(TAG, "INTERNAL after norepeat mImageInfoesList getImageArrayListDeep" + mImageInfoesList.size());
                        } else {
                            mImageInfoesList = MediaSearchCenter.getInternalImageArrayList(Fly2tvApplication.getAppContext(), mDirList.get(i));
                        }
                        if (mImageInfoesList.size() > 0) {
                            mImageArrayList.add(mImageInfoesList);
                        }
                    }
                }
            }

        }
    }

    /**
     * Each call scans on a new thread; the class lock covers only creating and starting that
     * thread, so calls close together scan at the same time and the last to finish sets
     * mVideoImfoesList.
     */
    public static class GetVideoList {
        public static void start() {
            synchronized (GetVideoList.class) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, "GetVideoList run()");
                        if (Fly2tvApplication.getAppContext() != null) {
                            mVideoImfoesList = MediaSearchCenter.getDCIMandXCVideoFromSdcard(Fly2tvApplication.getAppContext());
                            // Internal storage is searched only when the sdcard search gives null
                            // or an empty list.
                            if (mVideoImfoesList == null || mVideoImfoesList.size() <= 0) {
                                mVideoImfoesList = MediaSearchCenter.getDCIMandXCVideoFromInternal(Fly2tvApplication.getAppContext());//if no sdcard in
                            }
                            // No message is sent while ActivityVideo.mHandler is null, but the
                            // result still stays in mVideoImfoesList for a later reader.
                            if (ActivityVideo.mHandler != null) {
                                ActivityVideo.mHandler.sendEmptyMessage(Config.MESSAGE_FOR_LIST);
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * For a WebView whose page can call the app through a JavaScript interface: a url on the
     * start page's host stays in the WebView (false); any other opens in another app (true).
     */
    public static boolean openOutsideStartHost(Context context, String startUrl, String url) {
        String host = Uri.parse(url).getHost();
        // The comparison ignores case, so a url on host "A.b" opened from a start page on "a.b"
        // stays inside. A url with no host gets a null host and goes outside, and so does any url
        // when startUrl has no host.
        if (host != null && host.equalsIgnoreCase(Uri.parse(startUrl).getHost())) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.i(TAG, "no activity handles url=" + url);
        }
        return true;
    }

    /**
     * Uses the same threading as GetVideoList. The thread puts every track from getMusicAll into
     * the first bucket whose path marker it matches, tested in the order written, and unmatched
     * tracks go to the last bucket.
     */
    public static class GetMusicList {
        public static void start() {
            synchronized (GetVideoList.class) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, "GetMusicList run()");
                        if (Fly2tvApplication.getAppContext() != null) {
                            ArrayList<ImageInfoes> musicList = MediaSearchCenter.getMusicAll(Fly2tvApplication.getAppContext());
                            ArrayList<ImageInfoes> musicQQ = new ArrayList<>();
                            ArrayList<ImageInfoes> musicKuwo = new ArrayList<>();
                            ArrayList<ImageInfoes> musicNetease = new ArrayList<>();
                            ArrayList<ImageInfoes> musicOther = new ArrayList<>();
                            for (ImageInfoes music : musicList) {
                                // The path match ignores case, and a path holding more than one
                                // marker lands only in the earliest tested bucket.
                                if (music.path.toUpperCase(Locale.ENGLISH).contains("QQMUSIC")) {
                                    musicQQ.add(music);
                                } else if (music.path.toUpperCase(Locale.ENGLISH).contains("KUWOMUSIC")) {
                                    musicKuwo.add(music);
                                } else if (music.path.toUpperCase(Locale.ENGLISH).contains("CLOUDMUSIC")) {
                                    musicNetease.add(music);
                                } else {
                                    musicOther.add(music);
                                }
                            }
                            // After this step mMusicImfoesList always holds exactly four lists in
                            // the bucket order above, and any of them may be empty. The new list is
                            // filled before it replaces the shared one, so a reader or another scan
                            // never sees it part-filled.
                            ArrayList<ArrayList<ImageInfoes>> musicImfoesList = new ArrayList<ArrayList<ImageInfoes>>();
                            musicImfoesList.add(musicQQ);
                            musicImfoesList.add(musicKuwo);
                            musicImfoesList.add(musicNetease);
                            musicImfoesList.add(musicOther);
                            mMusicImfoesList = musicImfoesList;
                            if (ActivityMusic.mHandler != null) {
                                ActivityMusic.mHandler.sendEmptyMessage(Config.MESSAGE_FOR_LIST);
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Unlike the other scans, the worker holds sImageLock for the whole clear, scan and notify
     * sequence. Image scans started close together therefore run one after another and never
     * interleave their writes to mDirList and mImageArrayList.
     */
    public static class GetImageList {
        private static final Object sImageLock = new Object();

        public static void start() {
            synchronized (GetImageList.class) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (sImageLock) {
                        // Clearing first is required because initImageList only appends; without
                        // it each scan would add its directories again after the previous results.
                        if (mImageArrayList != null) {
                            mImageArrayList.clear();
                        }
                        if (mDirList != null) {
                            mDirList.clear();
                        }
                        Log.v(TAG, "GetDirList run()");
                        if (Fly2tvApplication.getAppContext() != null) {
                            // May be null or empty, and initImageList then falls back to internal
                            // storage.
                            mDirList = MediaSearchCenter.getPicPathFromSdcard(Fly2tvApplication.getAppContext());
                            initImageList();
                            // Both the photo screen and the image screen are told when the lists
                            // are ready, and each is skipped if its handler is null.
                            if (ActivityPhoto.mHandler != null) {
                                ActivityPhoto.mHandler.sendEmptyMessage(Config.MESSAGE_FOR_LIST);
                            }
                            if (ImageActivity.mGloHandler != null) {
                                ImageActivity.mGloHandler.sendEmptyMessage(Config.MESSAGE_FOR_LIST);
                            }
                        }
                        }
                    }
                }).start();
            }
        }
    }
}
