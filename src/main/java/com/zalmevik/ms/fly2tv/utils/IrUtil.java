/*
 * Reads the IR type system property through ScreenUtil.systemPropertiesGet and reports it only
 * when it equals "uei". Any other value, including an unset property, is returned as the empty
 * string.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.util.Log;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;

public class IrUtil {
    private static final String TAG = "IrUtil";

    public static final String IR_TYPE_PROPERTY = "ro.hmct.ir_type";
    public static final String IR_TYPE_UEI = "uei";

    public static String getIrTypeProperty() {
        String irPropertyValue="";
        irPropertyValue = ScreenUtil.systemPropertiesGet(Fly2tvApplication.getAppContext(), IR_TYPE_PROPERTY, "");
        if(IR_TYPE_UEI.equals(irPropertyValue)){
            Log.d(TAG,"ro.hmct.ir_type == UEI");
            return IR_TYPE_UEI;
        }
        Log.d(TAG,"ro.hmct.ir_type == NULL");
        return "";
    }
}
