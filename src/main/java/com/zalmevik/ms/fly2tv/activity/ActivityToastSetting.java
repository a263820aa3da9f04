/*
 * Asks whether the app may draw over other apps, using one of two dialogs chosen by the
 * show_reminder extra, and reports the outcome to the activity that started it. The reminder
 * dialog records its answer in reminder_cancel and can hand over to the permission dialog. The
 * permission dialog's yes path runs checkAlertPermission, which may open the system overlay
 * settings and resume in onActivityResult. Every exit goes through the overridden finish, which
 * puts permission_result, plus reminder_cancel in the reminder case, into the result.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.fly2tv.widget.ToastDialog;

public class ActivityToastSetting extends Activity {
    private final static String TAG = ActivityToastSetting.class.getSimpleName();
    private Context mContext;
    /**
     * Request code for the overlay settings screen; onActivityResult checks it.
     */
    private final static int REQUEST_CODE = 0x01;
    private final static int REQUEST_CODE_WRITE_SETTINGS = 0x05;
    /**
     * Becomes true only once overlays are known to be allowed; finish copies it into the result.
     */
    private boolean permission_result = false;
    /**
     * Reminder outcome. It is 1 after the reminder's no or after the permission dialog's no or
     * cancel, -1 after the reminder's yes, and 0 after cancelling the reminder or when nothing was
     * chosen.
     */
    private int reminder_cancel = 0;

    private ToastDialog mToastPermissionDialog;
    private ToastDialog mNotificationDialog;
    /**
     * Picks the dialog in onCreate and the result code in finish.
     */
    private Boolean show_reminder = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toastsetting);

        mContext = this;

        Intent intent = getIntent();
        // The launching intent must carry an extras bundle. A missing show_reminder key reads as
        // false and opens the permission dialog.
        show_reminder = intent.getExtras().getBoolean("show_reminder");
        Log.d(TAG, "show_reminder == " + show_reminder);
        if (show_reminder) {
            mNotificationDialog = dialogToastReminder();
            mNotificationDialog.show();
        } else {
            mToastPermissionDialog = dialogToast();
            mToastPermissionDialog.show();
        }
    }

    /**
     * From API 23 on, it finishes with true if overlays are already allowed. Otherwise it opens
     * this package's overlay settings page and continues in onActivityResult. Below 23 overlays
     * are granted at install, so it finishes with true.
     */
    private void checkAlertPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(mContext)) {
                Log.d(TAG, "canDrawOverlays");
                permission_result = true;
                finish();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }
        } else {
            permission_result = true;
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // The settings screen's resultCode is not used: overlay permission is checked again
            // directly, and the screen closes either way.
            if (Settings.canDrawOverlays(this)) {
                Log.v(TAG, "onActivityResult REQUEST_CODE granted");
                permission_result = true;
                finish();
            } else {
                Log.v(TAG, "onActivityResult REQUEST_CODE not granted");
                ToastUtil.showToastLong(Fly2tvApplication.getAppContext(), R.string.permission_canDrawOverlays_denied);
                permission_result = false;
                finish();
            }
        }
    }

    /**
     * Builds the permission question. Its listeners dismiss through mToastPermissionDialog, so
     * callers must store the returned dialog in that field before showing it, as both call sites
     * do. The positive slot carries the no label and the negative slot the yes label, so the
     * negative button is the one that goes on to checkAlertPermission.
     */
    public ToastDialog dialogToast() {
        ToastDialog.Builder customBuilder = new ToastDialog.Builder(this);
        customBuilder.setTitle(R.string.toast)
                .setMessage(R.string.toast_dialog_title)
                .setPositiveButton(R.string.toast_dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mToastPermissionDialog.dismiss();
                        reminder_cancel = 1;
                        finish();
                    }
                })
                .setNegativeButton(R.string.toast_dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mToastPermissionDialog.dismiss();
                        checkAlertPermission();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mToastPermissionDialog.dismiss();
                        reminder_cancel = 1;
                        finish();
                    }
                });
        ToastDialog dialog = customBuilder.create();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Fixed 260 by 130 size passed through Util.dip2px, centred vertically.
        p.width = Util.dip2px(mContext, 260);
        p.height = Util.dip2px(mContext, 130);
        dialogWindow.setAttributes(p);
        return dialog;
    }

    /**
     * Builds the reminder dialog, which is 170 high instead of 130 and shows an initially
     * unchecked checkbox.
     */
    public ToastDialog dialogToastReminder() {
        ToastDialog.Builder customBuilder = new ToastDialog.Builder(this);
        customBuilder.setTitle(R.string.exit_toast_title)
                .setMessage(R.string.exit_toast_subtitle)
                .setPositiveButton(R.string.toast_dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mNotificationDialog.dismiss();
                        Log.d(TAG, "dialogToastNotification NO !!!!!");
                        reminder_cancel = 1;
                        finish();
                    }
                })
                .setNegativeButton(R.string.exit_toast_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//Yes
                        dialog.dismiss();
                        // Example: yes sets -1. If overlays are still not allowed, the permission
                        // dialog follows; its no or cancel then changes this to 1, while its yes
                        // keeps -1 and continues to checkAlertPermission.
                        reminder_cancel = -1;

                        Log.d(TAG, "dialogToastNotification YES !!!!!");
                        if (!checkPermission()) {
                            mToastPermissionDialog = dialogToast();
                            mToastPermissionDialog.show();
                        } else {
                            Log.d(TAG, "InternalChangeToExternal YES !!!!!");
                            permission_result = true;
                            finish();
                        }
                    }
                })
                .setCbVisible(true)
                .setChecked(false)
                .setCheckChangedListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The stored setting is the inverse of the box: checked stores false, and
                        // unchecked stores true.
                        if (isChecked) {
                            PersistenceHelper.setExitToastReminder(false);
                        } else {
                            PersistenceHelper.setExitToastReminder(true);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling reports 0, which sets it apart from the no button's 1.
                        reminder_cancel = 0;
                        finish();
                    }
                });
        ToastDialog dialog = customBuilder.create();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = Util.dip2px(mContext, 260);
        p.height = Util.dip2px(mContext, 170);
        dialogWindow.setAttributes(p);
        return dialog;
    }

    /**
     * Same overlay test as checkAlertPermission but with no side effects; below API 23 it always
     * returns true.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(mContext)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void finish() {
        // The result intent is this activity's own launching intent with permission_result added.
        // Result code 8 with reminder_cancel is used when the reminder dialog was shown, and 9
        // otherwise.
        Intent intent = getIntent();
        Log.d(TAG, "finish + PERMISSION_RESULT " + permission_result);
        intent.putExtra("permission_result", permission_result);
        if (show_reminder) {// RESULT_CODE_Fly2TVACTIVITY
            Log.d(TAG, "finish + PERMISSION_RESULT RESULT_CODE_Fly2TVACTIVITY" + permission_result);
            intent.putExtra("reminder_cancel", reminder_cancel);
            setResult(8, intent);
        } else {// RESULT_CODE_ACTIVITYSETTING
            Log.d(TAG, "finish + PERMISSION_RESULT RESULT_CODE_ACTIVITYSETTING" + permission_result);
            setResult(9, intent);
        }

        super.finish();
    }

}
