// Stand-in for the AutoLayout library's config (com.zhy.autolayout, not served by any registry): holds the
// design size the app's px dimensions are drawn for (meta-data design_width / design_height of the
// application, 1080 x 1920 without them) and the real screen size, read once by init.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();

    private int mDesignWidth = 1080;
    private int mDesignHeight = 1920;
    private int mScreenWidth;
    private int mScreenHeight;

    public static AutoLayoutConifg getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                mDesignWidth = meta.getInt("design_width", mDesignWidth);
                mDesignHeight = meta.getInt("design_height", mDesignHeight);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
    }

    public int getDesignWidth() {
        return mDesignWidth;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }
}
