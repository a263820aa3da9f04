/*
 * Checks and requests a single runtime permission on behalf of the Activity passed in as the
 * context. hasPermission reports the current grant state. applyForPermission either asks the
 * system directly or first shows a rationale dialog built from the stored string resource. In that
 * dialog, the positive button issues the same request and the negative button finishes the
 * activity. The grant result is delivered to that activity's onRequestPermissionsResult under
 * REQUEST_CODE_PERMISSION.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalmevik.ms.fly2tv.widget.Log;

public class PermissionUtil extends Activity{

    private static final String TAG = "PermissionUtil";

    private int REQUEST_CODE_PERMISSION;
    public static final int GRANTED_PERMISSION = 0;
    public static final int REFUSED_PERMISSION = 1;
    private Context mContext;
    private String PERMISSION;
    /**
     * String resource id for the rationale message; it is resolved only when the dialog is
     * actually shown.
     */
    private int text;

    public PermissionUtil(Context context,String permission,int requestCode,int text) {
        this.mContext = context;
        this.PERMISSION = permission;
        this.REQUEST_CODE_PERMISSION = requestCode;
        this.text = text;
    }

    public boolean hasPermission() {
        boolean hasPermission = true;
        // Below API 23 permissions are granted at install time, so the method returns true there
        // without asking the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = mContext.checkSelfPermission(PERMISSION);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }
        return hasPermission;
    }
    
    public void applyForPermission() {
        Log.d(TAG, "check permission ! = PERMISSION_GRANTED");
        // The unchecked cast requires mContext to be an Activity, otherwise a ClassCastException
        // is thrown. The rationale branch is taken when the user has denied the permission before
        // without choosing not to be asked again.
        if (((Activity)mContext).shouldShowRequestPermissionRationale(PERMISSION)){
            Log.d(TAG, "shouldShowRequestPermissionRationale check permission ! = PERMISSION_GRANTED");
            showMessageOKCancel(((Activity)mContext).getResources().getString(text),okListener,noListener);
        } else {
            ((Activity)mContext).requestPermissions(new String[] {PERMISSION}, REQUEST_CODE_PERMISSION);
            Log.d(TAG, "requestPermissions ");
        }
    }

    /**
     * Re-issues the request with the stored code, so the activity's result callback sees the same
     * request code as a direct request.
     */
    private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.d(TAG, "showMessageOKCancel requestPermissions ");
            if (mContext instanceof Activity) {
                ((Activity)mContext).requestPermissions(new String[] {PERMISSION}, REQUEST_CODE_PERMISSION);
            }
        }
    };
    
    /**
     * Declining the rationale closes the hosting activity rather than letting it continue without
     * the permission.
     */
    private DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (mContext instanceof Activity) {
                ((Activity)mContext).finish();
            }
        }
        
    };
    
    /**
     * Builds and shows the dialog at once. The positive button runs the okListener argument and
     * the negative button runs the noListener argument, which need not be this object's fields.
     */
    public void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener noListener) {  
        new AlertDialog.Builder(mContext)  
            .setMessage(message)  
            .setPositiveButton("同意", okListener)  
            .setNegativeButton("退出", noListener )  
            .create().show();  
    }

}
