package com.zalmevik.videochat.base.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.videochat.base.bean.CallRecord;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.bean.MessagePushContentBean;
import com.zalmevik.videochat.base.bean.ReceiveReply;
import com.zalmevik.videochat.base.bean.RingReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * General helper methods: QR codes, network state, device and app info, session parameters and image loading.
 */
public class BaseUtils {
    private static final String TAG = "BaseUtils";
    /**
     * Cache filled by getAppVersionCode or getAppVersionName. An empty value means not loaded yet,
     * so a "-1" stored after a failed lookup is never retried.
     */
    private static String mAppVersionName = "";
    private static String mAppVersionCode = "";
    /**
     * Package name cached on the first call with a non-null Context and reused for every later
     * call.
     */
    private static String mAppPackageName = "";
    /**
     * Process-wide list. The reference is final but any caller can change the ArrayList contents,
     * and ArrayList does not synchronize access.
     */
    public static final List<CallRecord> sContactsList = new ArrayList<CallRecord>();

    /**
     * create qr code bitmap
     *
     * @param str 文字
     * @param width 宽
     * @param height 高
     * @return bitmap, or null on failure
     */
    public static Bitmap createQRCode(String str, int width, int height) {
        // Encodes str as a QR code, crops the blank border and renders black and white pixels. Any
        // exception from encoding or bitmap creation yields null.
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII text be encoded. Level H is the highest error correction and
            // makes the symbol denser. The one-module margin is removed anyway by deleteWhite,
            // which crops to the dark modules.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);

            QRCodeWriter writer = new QRCodeWriter();
            // QRCodeWriter scales the symbol to fit the requested size and centres it, so the
            // matrix is at least width by height, with white padding round the modules.
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE,
                    width, height);

            // After cropping, the bitmap is usually smaller than requested: for example, a 300 by
            // 300 matrix whose dark modules span x and y 12 to 287 becomes 276 by 276.
            matrix = deleteWhite(matrix);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int[] pixels = new int[matrixWidth * matrixHeight];

            // Pixels are row-major: in a 276-wide matrix, module (x=5, y=2) goes to index 2*276+5
            // = 557. Set bits become opaque black and clear bits opaque white.
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * matrixWidth + x] = 0xff000000;
                    } else {
                        pixels[y * matrixWidth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            // Stride equals matrixWidth because the array holds one row per matrixWidth entries
            // with no padding.
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);

            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a new matrix holding only the bounding box of set bits. getEnclosingRectangle gives
     * {left, top, width, height}, and each target bit (i, j) is read from (i + left, j + top).
     * With rec {12, 12, 276, 276}, target (0, 0) reads source (12, 12).
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }



    /**
     * Check the current network type and check whether the network status is connected.
     * @param context
     * @return 1 for wifi, 0 for ethernet, 2 otherwise (other type, disconnected or no context)
     */
    public static int getNetworkType(Context context) {
        // Starts at 2, so 2 is returned for a null context, a missing ConnectivityManager, no
        // active or connected network, and any type other than Wi-Fi or Ethernet.
        int status = 2;
        if (context == null) {
            Log.d(TAG, "BaseUtils- context is null -");
        } else {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networks = null;
            if (conMan != null) {
                networks = conMan.getActiveNetworkInfo();
            }
            if (networks != null && networks.isConnected()) {
                int networkType = networks.getType();
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    status = 1;
                    Log.d(TAG, "BaseUtils- WIFI_NETWORK_TYPE -");
                } else if (networkType == ConnectivityManager.TYPE_ETHERNET) {
                    status = 0;
                    Log.d(TAG, "BaseUtils- ETHER_NETWORK_TYPE -");
                } else {
                    Log.d(TAG, "BaseUtils- OTHER_NETWORK_TYPE -");
                }
            } else {
                Log.d(TAG, "BaseUtils- net disable -");
            }
        }
        return status;
    }

    /**
     * Start a network setting page
     * @param context
     */
    public static void clickNetIcon(Context context) {
        // Tries general settings first, then Wi-Fi settings when nothing resolves general
        // settings, and goes back to general settings when neither resolves. A failed start is
        // retried once with general settings unless that last fallback was already taken.
        Log.d(TAG, "click netIcon.");
        if (context == null) {
            Log.d(TAG, "click netIcon context is null");
            return;
        }
        /** create intent Jump into the Settings page*/
        Intent intent = new Intent();
        boolean isSettingStart = false;
        try {
            // NEW_TASK is required when context is not an Activity; starting an activity from such
            // a context without it throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.setAction(android.provider.Settings.ACTION_SETTINGS);
            PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY limits the check to activities that accept implicit intents,
            // which is how startActivity resolves this intent.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
            if (list == null || list.size() <= 0) {
                // jump to network setting page
                intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
                List<ResolveInfo> listWifi = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
                if (listWifi == null || listWifi.size() <= 0) {
                    // Marks that both lookups came up empty, so the catch below does not retry the
                    // general settings action a second time.
                    isSettingStart = true;
                    intent.setAction(android.provider.Settings.ACTION_SETTINGS);
                }
            }
            // jump to setting page
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the start failed after general or Wi-Fi settings had resolved. The
            // retry uses general settings.
            if (!isSettingStart) {
                try {
                    intent.setAction(android.provider.Settings.ACTION_SETTINGS);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Get the unique device code based on the device type
     * @param context
     * @return the device id, or "-1" if it cannot be read
     */
    public static String getDeviceId(Context context) {
        // Keeps "-1" for a null context or when DeviceConfig throws. BaseConst.deviceType 0
        // selects DeviceConfig.getDeviceId and any other value selects getPhoneDeviceId.
        String deviceId = "-1";
        try {
            if (context != null) {
                if (BaseConst.deviceType == 0) {
                    deviceId = DeviceConfig.getDeviceId(context);
                } else {
                    deviceId = DeviceConfig.getPhoneDeviceId(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Returns the cached versionCode as a string and loads it on first use. The same lookup also
     * fills the version name cache, so a later getAppVersionName call skips PackageManager. A null
     * context returns "" without touching the cache.
     */
    public static String getAppVersionCode(Context context) {
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(mAppVersionCode)) {
            try {
                PackageManager localPackageManager = context.getPackageManager();
                PackageInfo packageInfo = localPackageManager.getPackageInfo(getAppPackageName(context), 0);
                mAppVersionName = packageInfo.versionName;
                mAppVersionCode = "" + packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // Storing "-1" makes the cache non-empty, so later calls return "-1" without
                // retrying. mAppVersionName stays empty, so getAppVersionName will still try its
                // own lookup.
                mAppVersionCode = "-1";
                e.printStackTrace();
            }
        }
        return mAppVersionCode;
    }

    /**
     * Works like getAppVersionCode but for versionName. If the package has no versionName, the
     * cache stays null, so each call repeats the lookup and returns null.
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(mAppVersionName)) {
            try {
                PackageManager localPackageManager = context.getPackageManager();
                PackageInfo packageInfo = localPackageManager.getPackageInfo(getAppPackageName(context), 0);
                mAppVersionName = packageInfo.versionName;
                mAppVersionCode = "" + packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                mAppVersionName = "-1";
            }

        }
        return mAppVersionName;
    }

    /**
     * Only the first non-null context is used; later calls return the cached name even when a
     * different context is passed.
     */
    public static String getAppPackageName(Context context) {
        if (context == null) {
            return "";
        }
        if(TextUtils.isEmpty(mAppPackageName)){
            mAppPackageName = context.getPackageName();
        }
        return mAppPackageName;
    }

    /**
     * Get the mac address, wlan0 first and eth0 as fallback, without colons
     * @return
     */
    public static String getLocalMacAddress() {
        // Reads the Wi-Fi address file, falls back to the Ethernet one, then strips colons and
        // surrounding whitespace. Returns "" when both reads give no bytes, and null when an
        // exception interrupts the reads before any content is stored.
        String Mac = null;
        try {
            String path = "sys/class/net/wlan0/address";
            if ((new File(path)).exists()) {
                FileInputStream fis = new FileInputStream(path);
                byte[] buffer = new byte[8192];
                int byteCount = fis.read(buffer);
                if (byteCount > 0) {
                    Mac = new String(buffer, 0, byteCount, "utf-8");
                }
                fis.close();
            }
            String path_name = "";
            if (Mac == null || Mac.length() == 0) {
                path_name = "sys/class/net/eth0/address";
                // Opened without an existence check: if the file is missing, this throws and the
                // catch leaves Mac null.
                FileInputStream fis_name = new FileInputStream(path_name);
                byte[] buffer_name = new byte[8192];
                int byteCount_name = fis_name.read(buffer_name);
                if (byteCount_name > 0) {
                    Mac = new String(buffer_name, 0, byteCount_name, "utf-8");
                }
                fis_name.close();
            }
            if (Mac == null || Mac.length() == 0) {
                return "";
            }
        } catch (Exception io) {
            io.printStackTrace();
        }
        if (!TextUtils.isEmpty(Mac))
            Mac = Mac.replaceAll(":", "").trim();
        return Mac;
    }

    /**
     * Get the ethernet mac address
     *
     * @return
     */
    public static String getEthernetMac() {
        // Returns the raw content of the Ethernet address file, colons and any trailing newline
        // included, with no trimming. Any I/O failure leaves "".
        String ethernetMac = "";
        try {
            String path_name = "";
            if (ethernetMac == null || ethernetMac.length() == 0) {
                path_name = "sys/class/net/eth0/address";
                FileInputStream fis_name = new FileInputStream(path_name);
                byte[] buffer_name = new byte[8192];
                int byteCount_name = fis_name.read(buffer_name);
                if (byteCount_name > 0) {
                    ethernetMac = new String(buffer_name, 0, byteCount_name, "utf-8");
                }
                fis_name.close();
            }
            if (ethernetMac == null || ethernetMac.length() == 0) {
                ethernetMac = "";
            }
        } catch (SocketException e) {
            e.printStackTrace();
            Log.e(TAG, "BaseUtils-- getEthernetMac -- EXCEPTION : ",e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ethernetMac;
    }

    /**
     * Get the wiFi mac address.
     *
     * @return
     */
    public static String getWiFiMac() {
        // Returns the raw, untrimmed content of the Wi-Fi address file, or "" when the file is
        // missing, empty or unreadable.
        String wifiMac = "";
        try {
            String path = "sys/class/net/wlan0/address";
            if ((new File(path)).exists()) {
                FileInputStream fis = new FileInputStream(path);
                byte[] buffer = new byte[8192];
                int byteCount = fis.read(buffer);
                if (byteCount > 0) {
                    wifiMac = new String(buffer, 0, byteCount, "utf-8");
                }
                fis.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "BaseUtils-- getWiFiMac -- EXCEPTION : ",e);
        }
        return wifiMac;
    }

    /**
     * Get local host IP address
     *
     * @return the first non-loopback IPv4 address, or "127.0.0.1"
     */
    public static String getLocalIpAddress() {
        try {
            ArrayList<NetworkInterface> mylist = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : mylist) {
                ArrayList<InetAddress> ialist = Collections.list(ni.getInetAddresses());
                for (InetAddress address : ialist) {
                    if (!address.isLoopbackAddress()) {
                        String hostAddress = address.getHostAddress();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(hostAddress);
                        if (isIPv4)
                            return hostAddress;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "127.0.0.1";
    }

    /**
     * Copies the push message's session and call fields into sessionContext. String fields pass
     * through nullStringToEmpty, so null becomes ""; the others are copied as they are. Does
     * nothing if either argument is null.
     */
    public static void refreshParamsMsgSDK(ChatSessionContext sessionContext, MessagePushContentBean messagePushContentBean) {
        if (sessionContext != null && messagePushContentBean != null) {
            sessionContext.global_session_id = BaseUtils.nullStringToEmpty(messagePushContentBean.getGlobal_session_id());
            sessionContext.session_id = messagePushContentBean.getSession_id();
            sessionContext.url = BaseUtils.nullStringToEmpty(messagePushContentBean.getUrl());
            sessionContext.call_customer_id = messagePushContentBean.getCall_customer_id();
            sessionContext.call_customer_number = messagePushContentBean.getCall_customer_number();
            sessionContext.be_call_customer_id = messagePushContentBean.getBe_call_customer_id();
            sessionContext.call_type = messagePushContentBean.getCall_type();
            sessionContext.is_meeting = messagePushContentBean.getIs_meeting();

            sessionContext.call_count = messagePushContentBean.getCall_count();
            sessionContext.meeting_id = BaseUtils.nullStringToEmpty(messagePushContentBean.getMeeting_id());
            sessionContext.msg_channel_type = messagePushContentBean.getMsgChannelType();
        }
    }

    public static void refreshParamsRing(ChatSessionContext sessionContext, RingReply ringReply) {
        // Applies only when the reply reports is_talking == 1. Any other value leaves
        // sessionContext unchanged and gives the caller no signal.
        if (sessionContext != null && ringReply != null && ringReply.getIs_talking() == 1) {
            sessionContext.call_type = ringReply.getCall_type();
            sessionContext.is_talking = ringReply.getIs_talking();
            sessionContext.call_time = ringReply.getCall_time();
            sessionContext.be_call_client_session_id = BaseUtils.nullStringToEmpty(ringReply.getBe_call_client_session_id());
            sessionContext.be_call_network_type = ringReply.getBe_call_network_type();
            sessionContext.be_call_app_version_code = BaseUtils.nullStringToEmpty(ringReply.getBe_call_app_version_code());
            sessionContext.be_call_app_version_name = BaseUtils.nullStringToEmpty(ringReply.getBe_call_app_version_name());
            sessionContext.be_call_app_run_session_id = BaseUtils.nullStringToEmpty(ringReply.getBe_call_app_run_session_id());
            sessionContext.be_call_device_msg = BaseUtils.nullStringToEmpty(ringReply.getBe_call_device_msg());
            sessionContext.be_call_subscriber_id = ringReply.getBe_call_subscriber_id();
            sessionContext.be_call_log_version = BaseUtils.nullStringToEmpty(ringReply.getBe_call_log_version());
            sessionContext.be_call_device_id = BaseUtils.nullStringToEmpty(ringReply.getBe_call_device_id());
            sessionContext.be_call_customer_id = ringReply.getBe_call_customer_id();
            sessionContext.be_call_device_type = ringReply.getBe_call_device_type();
            // in_out_type 1 stores the reply's be_call extra and every other value stores its call
            // extra, so only one of the two extra fields changes per call.
            if (sessionContext.in_out_type == 1) {
                sessionContext.be_call_extra = BaseUtils.nullStringToEmpty(ringReply.getBe_call_extra());
            } else {
                sessionContext.call_extra = BaseUtils.nullStringToEmpty(ringReply.getCall_extra());
            }
        }
    }

    /**
     * Copies the receive reply's call_* fields, talking key and call time into sessionContext.
     * Null strings become "", and nothing happens if either argument is null.
     */
    public static void refreshParamsReceive(ChatSessionContext sessionContext, ReceiveReply receiveReply) {
        if (sessionContext != null && receiveReply != null) {
            sessionContext.call_time = receiveReply.getCall_time();
            sessionContext.talking_key = BaseUtils.nullStringToEmpty(receiveReply.getTalking_key());
            sessionContext.call_client_session_id = BaseUtils.nullStringToEmpty(receiveReply.getCall_client_session_id());
            sessionContext.call_network_type = receiveReply.getCall_network_type();
            sessionContext.call_app_version_code = BaseUtils.nullStringToEmpty(receiveReply.getCall_app_version_code());
            sessionContext.call_app_version_name = BaseUtils.nullStringToEmpty(receiveReply.getCall_app_version_name());
            sessionContext.call_app_run_session_id = BaseUtils.nullStringToEmpty(receiveReply.getCall_app_run_session_id());
            sessionContext.call_device_msg = BaseUtils.nullStringToEmpty(receiveReply.getCall_device_msg());
            sessionContext.call_subscriber_id = receiveReply.getCall_subscriber_id();
            sessionContext.call_log_version = BaseUtils.nullStringToEmpty(receiveReply.getCall_log_version());
            sessionContext.call_device_id = BaseUtils.nullStringToEmpty(receiveReply.getCall_device_id());
            sessionContext.call_extra = BaseUtils.nullStringToEmpty(receiveReply.getCall_extra());
            // A customer id of 0 keeps the existing call_customer_id, such as one set earlier by
            // refreshParamsMsgSDK.
            if(receiveReply.getCall_customer_id() != 0){
                sessionContext.call_customer_id = receiveReply.getCall_customer_id();
            }
            sessionContext.call_device_type = receiveReply.getCall_device_type();
        }
    }

    /**
     * Generate a random UUID without dashes.
     *
     * @return
     */
    public static String createUUID() {
        // A random UUID string has 36 characters including four dashes, so the result has 32
        // hexadecimal characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Both null and "" map to "", so the result can go into fields that must not hold null.
     */
    public static String nullStringToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Load an image url into the ImageView with Glide, falling back to the default drawable
     *
     * @param imageDefaultDrawable image default Drawable
     */
    public static void setImageView(final ImageView image, String posterUrl, Context context, int imageDefaultDrawable) {
        // With a null context nothing happens. An empty URL sets the default drawable directly.
        // Otherwise Glide loads the URL with full disk caching and shows the default drawable
        // while loading and on error.
        if (context != null) {


            // Copied into a final local so the anonymous target below can read it in its failure
            // callback.
            final String posterUrlFinal = posterUrl;
            try {
                if (!TextUtils.isEmpty(posterUrl)) {
                    Glide.with(context)
                            .load(posterUrl)
                            .placeholder(imageDefaultDrawable)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(imageDefaultDrawable)
                            .into(new GlideDrawableImageViewTarget(image) {
                                // Runs super first, then sets FIT_XY and the drawable, so the
                                // scale type applies to the loaded image.
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                    super.onResourceReady(resource, animation);
                                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                                    image.setImageDrawable(resource);
                                }

                                // Logs the URL and exception details, then shows errorDrawable,
                                // which Glide supplies from the error() resource, stretched with
                                // FIT_XY.
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    if(!TextUtils.isEmpty(posterUrlFinal)){
                                        Log.d("poster_filed","poster_filed url : " + posterUrlFinal);
                                        if(e != null){
                                            Log.d("poster_filed","poster_filed exception : " + e.toString());
                                            if(e.getMessage() != null) {
                                                Log.d("poster_filed", "poster_filed exception.getMessage() : " + e.getMessage());
                                            } else {
                                                Log.d("poster_filed", "poster_filed exception.getMessage() is null");
                                            }
                                        } else {
                                            Log.d("poster_filed","poster_filed exception is null");
                                        }
                                    }
                                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                                    image.setImageDrawable(errorDrawable);

                                }

                            });
                } else {
                    // Resources.getDrawable throws for an unknown resource id; the catch below
                    // absorbs that.
                    image.setImageDrawable(context.getResources().getDrawable(imageDefaultDrawable));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
                // keep a failed image load from reaching the caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the top activity of the most recent task with this app's package. context must not
     * be null, since it is used before any check. An empty task list gives false.
     */
    public static boolean isAppVisible(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am == null){
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
