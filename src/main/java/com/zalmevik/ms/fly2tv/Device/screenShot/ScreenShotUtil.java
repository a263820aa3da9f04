/*
 * Saves a captured bitmap to the app-private file "screenshot.jpg" and then alerts the user. One
 * shared instance is created lazily under a class lock, and the context from the first getInstance
 * call is used for all later work. saveImage writes the bitmap as a JPEG at quality 100, then
 * calls showToUser whether or not the write succeeded. When getHomeState is true, showToUser posts
 * a notification that leads to GuideActivity. Otherwise it starts ScreenShotToastActivity
 * directly, which reads the same file back.
 */
package com.zalmevik.ms.fly2tv.Device.screenShot;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.GuideActivity;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

public class ScreenShotUtil {
    private static final String TAG = "ScreenShotUtil";
    private Context mContext;
    private Bitmap mBitmap;
    public static ScreenShotUtil mInstance;

    private ScreenShotUtil(Context context){
        mContext = context;
    }

    public static ScreenShotUtil getInstance(Context context){
        Log.d(TAG,"GET INSTANCE");
        // The lock makes the null check and the creation one step, so two threads cannot each
        // build an instance.
        synchronized (ScreenShotUtil.class){
            if (mInstance == null){
                mInstance = new ScreenShotUtil(context);
            }
        }
        return mInstance;
    }

    public void saveImage(Bitmap bitmap){
        mBitmap = bitmap;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing content, so each save overwrites the previous
            // screenshot under the same name.
            fos = mContext.openFileOutput("screenshot.jpg", Context.MODE_PRIVATE);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            Log.d(TAG, mContext.getFilesDir().toString());
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG,"saveImage " + e.toString());
        }finally {
            // This closes the underlying stream when an exception skipped the close of the
            // buffered stream above.
            if (fos != null){
                try {
                    fos.close();
                }catch (Exception e){
                    Log.d(TAG,"saveImage close " + e.toString());
                }
            }
        }
        // This is reached after both success and failure, so the user is alerted even if the file
        // was not written.
        showToUser(mBitmap);
    }

    public void showToUser(Bitmap bitmap){
        if (Fly2tvApplication.getHomeState()){
            Intent ScreenshotIntent = new Intent(mContext, GuideActivity.class);
            ScreenshotIntent.setAction("com.zalmevik.ms.screenShot.imagePic");
            // With request code 0 and no flags, the same pending intent is reused for every
            // screenshot.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, ScreenshotIntent, 0);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.ic_luancher)
                    .setLargeIcon(bitmap)
                    .setTicker("截屏分享")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle("截屏分享")
                    .setContentText("截屏分享");
            Notification notification = builder.build();
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Using the fixed id 0 means a new screenshot notification replaces the earlier one
            // instead of stacking.
            notificationManager.notify(0, notification);
        }else {
            Intent intent = new Intent(mContext, ScreenShotToastActivity.class);
            // NEW_TASK is required when starting an activity from a context that is not an
            // activity. CLEAR_TOP removes any activities above an existing instance in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        }
        Log.e(TAG, "end showToUser");
    }
}
