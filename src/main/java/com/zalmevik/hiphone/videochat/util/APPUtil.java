/*
 * Process-wide singleton that holds the signed-in user's session values (token, customer info,
 * phone number, avatar URL, nickname) and offers UI helpers. Toasts and the progress dialog are
 * posted to main-thread handlers, so callers may use them from any thread. Each keeps a single
 * shared instance, mAppMsg or mProgressDialog, so a new one replaces the one shown before. The
 * static helpers load images through Glide, check the contact permissions and pick the last
 * Chinese character of a string.
 */
package com.zalmevik.hiphone.videochat.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalmevik.hiphone.videochat.view.CustomDialog;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.videochat.base.bean.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class APPUtil {
    private static final String TAG = "APPUtil";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static APPUtil sInstance;
    private Handler mBaseHandler = new Handler(Looper.getMainLooper());
    private Toast mAppMsg;
    private String token = "";
    private CustomDialog mProgressDialog;
    private CustomerInfo mCustomerInfo;
    private String mPhoneNumber = "";

    private String mPicUrl = "";
    private String mNickName = "";

    public static List<Contact> sUnregistList = new ArrayList<Contact>();
    public boolean sHasInitContact;
    public boolean sNeedShowAlert;

    private APPUtil() {

    }

    public static APPUtil getInstance() {
        if (sInstance == null) {
            synchronized (APPUtil.class) {
                if (sInstance == null) {
                    sInstance = new APPUtil();
                }
            }
        }
        return sInstance;
    }


    /**
     * Cancels the previous toast before showing the new one, so rapid calls replace each other
     * instead of queueing. The application context is used so the toast does not hold on to the
     * passed Activity.
     */
    public final void showToast(final Context context, final String msg) {

        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelMessage();
                mAppMsg = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                mAppMsg.show();
            }
        });
    }

    public void cancelMessage() {
        if (null != mAppMsg) {
            mAppMsg.cancel();
        }
    }


    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * With an Activity context Glide ties the request to that Activity's lifecycle.
     * DiskCacheStrategy.ALL caches both the source and the resized image. There is no placeholder,
     * and defaultId is shown only on error.
     */
    public static void loadImage(Context context, ImageView v, String url, int defaultId) {
        try {
            if (context instanceof Activity) {
                Glide.with((Activity) context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(defaultId)
                        .into(v);
            } else {
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(defaultId)
                        .into(v);
            }
        } catch (Exception e) {
            // Covers failures while building the request, not load errors, which Glide handles
            // through error(defaultId).
            e.printStackTrace();
            if (v != null) {
                v.setImageResource(defaultId);
            }
        }
    }

    /**
     * Shows defaultId while loading and errorId on failure. DiskCacheStrategy.SOURCE keeps only
     * the original data on disk.
     */
    public static void loadImage(Context context, ImageView v, String url, int defaultId, int errorId) {
        try {
            if (context instanceof Activity) {
                Glide.with((Activity) context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(defaultId)
                        .error(errorId)
                        .into(v);
            } else {
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(defaultId)
                        .error(errorId)
                        .into(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (v != null) {
                v.setImageResource(errorId);
            }
        }
    }

    /**
     * Same as the five-argument loadImage, but it logs the path and caches with
     * DiskCacheStrategy.ALL.
     */
    public static void loadLocalImage(Context context, ImageView v, String url, int defaultId, int errorId) {
        try {
            Log.i("APPUtil", "path: url=" + url);
            if (context instanceof Activity) {
                Glide.with((Activity) context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(defaultId)
                        .error(errorId)
                        .into(v);
            } else {
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(defaultId)
                        .error(errorId)
                        .into(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (v != null) {
                v.setImageResource(errorId);
            }
        }
    }

    /**
     * 检查是否已经获取所有权限
     */
    public static boolean havePermission(Context context) {
        // Starts true and turns false at the first permission that is not granted, then stops
        // checking; empty entries are skipped.
        boolean gotpermission = true;
        String[] REQUEST_PERMISSIONS = new String[]{"android.permission.READ_CONTACTS"
                , "android.permission.WRITE_CONTACTS",
        };
        for (String permission : REQUEST_PERMISSIONS) {
            if (!StringUtils.isNotEmpty(permission)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                gotpermission = false;
                break;
            }
        }
        return gotpermission;
    }

    public CustomerInfo getCustomerInfo() {
        return mCustomerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.mCustomerInfo = customerInfo;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.mPicUrl = picUrl;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    /**
     * 得到字符串的最后一个汉字，没有则为""
     **/
    public static String getPicString(String string) {
        // Returns "" for null or empty input.
        String result = "";
        if (StringUtils.isNotEmpty(string)) {
            // 判断是否为中文
            boolean isChiness = Pattern.matches("[\u4E00-\u9FA5]", string.substring(string.length() - 1));
            if (isChiness) {
                Log.i(TAG, "getPicString-- 是汉字");
                result = string.substring(string.length() - 1);
            } else {
                Log.i(TAG, "getPicString--不是汉字");
            }
        } else {
            Log.i(TAG, "string=null");
        }

        return result;
    }

    /**
     * Overload of getInstance that builds a new CustomDialog on each call, first dismissing the
     * previous one so that only one dialog is held.
     */
    public CustomDialog getInstance(Context context) {
        if (null == mProgressDialog) {
            mProgressDialog = new CustomDialog(context);
        } else {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            mProgressDialog = new CustomDialog(context);
        }

        return mProgressDialog;
    }

    public void showProgress(Context context, String msg) {
        showProgress(context, msg, false);
    }

    /**
     * Runs on the main thread through baseHandler, so a later cancelProgress can drop it before it
     * runs. Any toast is cancelled first so it does not show over the dialog.
     */
    public void showProgress(final Context context, final String message, final boolean isCancelable) {
        baseHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelMessage();
                mProgressDialog = getInstance(context);
                mProgressDialog.setType(2);
                mProgressDialog.setMessage(message);
                mProgressDialog.setCancelable(isCancelable);
                mProgressDialog.show();
            }
        });
    }

    /**
     * Separate from mBaseHandler. cancelProgress clears only this handler, so pending toasts still
     * appear.
     */
    private Handler baseHandler = new Handler(Looper.getMainLooper());


    public void cancelProgress() {
        // Drops showProgress posts that have not run yet; without this, a dialog queued before the
        // cancel would appear after it.
        baseHandler.removeCallbacksAndMessages(null);
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
