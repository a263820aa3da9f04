/*
 * Derives the display mode from a system property read by reflection, and watches the display-type
 * entry in Settings.System with a ScreenContentObserver. getScreenTypeProperty turns the property
 * string into one of the mode constants, and isMirrorMode reduces that to a yes/no answer. The
 * observer is registered on the settings key "current_display_type", while the mode is read from
 * the system property, so a change notification only triggers a re-read of the property.
 * systemPropertiesGet is also the property reader used by IrUtil. registerScreenContentObserver
 * must run before unRegisterScreenContentObserver, which passes the stored instance.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.lang.reflect.Method;

public class ScreenUtil {
    private static final String TAG = "ScreenUtil";
    public static final String DISPLAY_TYPE_SETTINGS = "current_display_type";

    public static final String DISPLAY_TYPE_PROPERTY = "sys.sysctl.display_type";
    /**
     * Integer modes paired with the string forms below; only "2" and "3" are recognised when
     * parsing, and every other string maps to 0.
     */
    public static final int DISPLAY_MODE_PRIMARY_ONLY = 0;
    public static final int DISPLAY_MODE_SCREEN_OFF = -1;
    public static final int DISPLAY_MODE_PRIMARY_WITH_PRESENTATION = 1;
    public static final int DISPLAY_MODE_EXTERNAL_MIRROR = 2;
    public static final int DISPLAY_MODE_EXTERNAL_ERAPER= 3;

    public static final String DISPLAY_MODE_PRIMARY_ONLY_STR = "0";
    public static final String DISPLAY_MODE_PRIMARY_WITH_PRESENTATION_STR = "1";
    public static final String DISPLAY_MODE_EXTERNAL_MIRROR_STR = "2";
    public static final String DISPLAY_MODE_EXTERNAL_ERAPER_STR= "3";

  public static boolean isMirrorMode(){
        // Passes "0" as the default, so an unset property gives mode 0 and false. For example, "3"
        // parses to 3 and returns true.
        int display_type = getScreenTypeProperty(DISPLAY_TYPE_PROPERTY,String.valueOf(DISPLAY_MODE_PRIMARY_ONLY));

        if(DISPLAY_MODE_EXTERNAL_MIRROR ==display_type || DISPLAY_MODE_EXTERNAL_ERAPER ==display_type){
            return true;
        }
        return false;
  }

  /**
   * Any unrecognised value collapses to DISPLAY_MODE_PRIMARY_ONLY. For example, "1" or "-1"
   * returns 0, not 1 or -1.
   */
  public static int getScreenTypeProperty(String property, String defaultType){
        String val = systemPropertiesGet(Fly2tvApplication.getAppContext(), property, defaultType);
        int value = DISPLAY_MODE_PRIMARY_ONLY;
        if(DISPLAY_MODE_EXTERNAL_MIRROR_STR.equals(val)){
            value= DISPLAY_MODE_EXTERNAL_MIRROR;
        }else if (DISPLAY_MODE_EXTERNAL_ERAPER_STR.equals(val)){
            value= DISPLAY_MODE_EXTERNAL_ERAPER;
        }
        Log.d(TAG,"getScreenTypeProperty == "+ value);
        return value;
  }


    /**
     * 通过反射读取android.os.SystemProperties中的系统属性，失败时返回默认值
     */
    public static String systemPropertiesGet(Context context, String key, String def) throws IllegalArgumentException {
        String ret = def;
        try {
            // android.os.SystemProperties is not a public SDK class, so it is loaded by name
            // through the context's class loader. A null context throws NullPointerException here,
            // which the generic catch turns into def.
            Class<?> systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // get is static, so the receiver argument is ignored; the call returns the property
            // value, or def when the property is unset.
            ret = (String)get.invoke(systemProperties, new String(key), new String(def));
        } catch (IllegalArgumentException iAE) {
            // IllegalArgumentException propagates to the caller. Every other failure, such as a
            // missing class or method or an invocation error, yields def.
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    /**
     * Kept so that unRegisterScreenContentObserver can pass the same instance that was registered.
     */
    private static ScreenContentObserver mScreenObserver = null;
    public static void registerScreenContentObserver(){
        Log.d(TAG, "registerScreenContentObserver ");
        // new Handler() binds to the calling thread's Looper, so this must run on a thread with a
        // Looper, such as the main thread, or the constructor throws.
        mScreenObserver = new ScreenContentObserver(new Handler());
        // notifyForDescendants is false, so only changes to this exact settings URI trigger
        // onChange.
        Fly2tvApplication.getAppContext().getContentResolver().registerContentObserver
                (Settings.System.getUriFor(DISPLAY_TYPE_SETTINGS), false, mScreenObserver);
    }

    public static void unRegisterScreenContentObserver(){
        Fly2tvApplication.getAppContext().getContentResolver().
                unregisterContentObserver(mScreenObserver);
    }
}
