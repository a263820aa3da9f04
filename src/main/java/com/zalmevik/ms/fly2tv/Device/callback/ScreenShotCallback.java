/*
 * Turns screenshot results from the device layer into UI messages and saved files.
 * screenShotSuccess decodes the returned bytes into a Bitmap and passes it to the screenshot
 * screen's handler; if decoding yields null, it falls back to screenShotFailed, which sends the
 * failure message. tvScreenShotinfo runs only while the app's capture-message flag is on. It takes
 * the file name after the last '/' and, unless that name matches the one stored last time, decodes
 * the bytes and hands them to ScreenShotUtil to save and show. isSameFile both compares and
 * records names through PersistenceHelper.
 */
package com.zalmevik.ms.fly2tv.Device.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;

import com.zalmevik.ms.fly2tv.Device.DeviceService;
import com.zalmevik.ms.fly2tv.Device.screenShot.ScreenShotUtil;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.activity.ActivityTVScreenShot;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.interfaces.base.ScreenShotInterface;

public class ScreenShotCallback implements ScreenShotInterface.CallBack {
    private final String TAG = "ScreenShotCallback";

    @Override
    public void screenShotSuccess(byte[] buffer) {
        Log.v(TAG,"start convert stream to bitmap");
        // A null buffer throws here. An undecodable buffer gives a null bitmap, which is reported
        // as a failure.
        Bitmap mBitmap = BitmapFactory.decodeByteArray( buffer, 0, buffer.length);
        if (mBitmap == null) {
            screenShotFailed();
            return;
        }
        Log.d( TAG, "bitmap done" );
        // When no screenshot screen is alive, the decoded bitmap is dropped.
        if( ActivityTVScreenShot.mUpdateHandler != null)
        {
            Message showImg = new Message();
            showImg.what =  Config.SCREEN_SUCCESS;
            showImg.obj = mBitmap;
            ActivityTVScreenShot.mUpdateHandler.sendMessage( showImg );
        }
    }

    @Override
    public void tvScreenShotinfo(String path, byte[] imagebyte) {
        if (Fly2tvApplication.getCapScreenMessageFlag()) {
            Log.e(TAG, "tvScreenShotinfo callback");
            if(path != null) {
                // For "/x/y/shot1.jpg" this yields "shot1.jpg". A path without '/' gives
                // lastIndexOf -1, so the substring starts at 0 and the whole path is kept.
                String tempStr = path.substring(path.lastIndexOf('/') + 1);

                // Because isSameFile also stores the new name, a second delivery of the same name
                // is ignored.
                if (!isSameFile(tempStr)) {
                    Bitmap mImage = BitmapFactory.decodeByteArray(imagebyte, 0, imagebyte.length);
                    // The singleton keeps whichever context first created it, so this context
                    // matters only on that first call.
                    ScreenShotUtil shotUtil = ScreenShotUtil.getInstance(DeviceService.mContext);
                    Log.e(TAG, "start saveImage");
                    shotUtil.saveImage(mImage);
                }
            }
        }
    }

    @Override
    public void screenShotFailed() {
        if( ActivityTVScreenShot.mUpdateHandler != null) {
            Message setButtonEnable = new Message();
            setButtonEnable.what = Config.SCREEN_FAILED;
            ActivityTVScreenShot.mUpdateHandler.sendMessage( setButtonEnable );
        }
    }

    // Compares with the last stored picture name and stores the new one if it differs
    private boolean isSameFile(String filaNameB){
        boolean isSame = false;
        String fileNameA = PersistenceHelper.getScreenShotLastPic();
        Log.d(TAG, "CURRENT PIC NAME == " + fileNameA);
        Log.d(TAG, "LAST PIC NAME == " + filaNameB);
        // With no stored name, such as on the first run, the new name is saved and the method
        // reports a difference.
        if (TextUtils.isEmpty(fileNameA)){
            PersistenceHelper.setScreenShotLastPic(filaNameB);
        }else {
            // For example, if "a.jpg" is stored, then "a.jpg" returns true with no write, while
            // "b.jpg" is stored and returns false.
            if (fileNameA.equals(filaNameB)){
                isSame = true;
            }else {
                PersistenceHelper.setScreenShotLastPic(filaNameB);
            }
        }
        return isSame;
    }

}
