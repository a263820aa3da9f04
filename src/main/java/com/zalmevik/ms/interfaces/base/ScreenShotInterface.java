package com.zalmevik.ms.interfaces.base;

import android.content.Context;

public interface ScreenShotInterface {

    public static interface CallBack {
        /**
         * Picture asked for by the phone.
         */
        public void screenShotSuccess(byte[] image);

        public void screenShotFailed();

        /**
         * Picture the TV sent on its own, with the TV's file name.
         */
        public void tvScreenShotinfo(String name, byte[] image);
    }

    public boolean startScreenShot(String deviceip, Context context);

    public boolean startGetTVScreenShot();

    public void setScreenShotCallBack(CallBack callBack);
}
