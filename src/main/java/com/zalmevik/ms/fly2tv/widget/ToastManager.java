/*
 * Routes toast-dialog commands to one of two singletons, ApplicationDialog when
 * Fly2tvApplication.FLAG_TOAST_ON_DESKTOP is true and ActivityDialog otherwise. hide() and
 * hideRemote() skip the call when getInstance(null) yields null, while show() and updateToast()
 * call through without that check. The two change methods switch modes: they set and persist the
 * flag first, so later calls route to the new dialog, remove the old dialog, obtain the new one
 * with a real context, and ask Fly2TVActivity's pop handler to refresh.
 */
package com.zalmevik.ms.fly2tv.widget;

import android.content.Context;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

public class ToastManager {

    public static void hide() {
        Log.d("toastmanager", "hide");
        if (Fly2tvApplication.FLAG_TOAST_ON_DESKTOP) {
            if (ApplicationDialog.getInstance(null) != null) {
            ApplicationDialog.getInstance(null).remove();
            }
        } else {
            if (ActivityDialog.getInstance(null) != null) {
            ActivityDialog.getInstance(null).remove();
            }
        }
    }

    public static void show() {
        Log.d("toastmanager", "show");
        if (Fly2tvApplication.FLAG_TOAST_ON_DESKTOP) {
            ApplicationDialog.getInstance(null).show();
        } else {
            ActivityDialog.getInstance(null).show();
        }
    }

    public static void hideRemote() {
        if (Fly2tvApplication.FLAG_TOAST_ON_DESKTOP) {
            if (ApplicationDialog.getInstance(null) != null) {
            ApplicationDialog.getInstance(null).hideRemote();
            }
        } else {
            if (ActivityDialog.getInstance(null) != null) {
            ActivityDialog.getInstance(null).hideRemote();
        }
    }
    }

    public static void ExternalChangeToInternal(Context context) {
        Fly2tvApplication.FLAG_TOAST_ON_DESKTOP = false;
        PersistenceHelper.setToastFlag(false);

        if (ApplicationDialog.getInstance(null) != null) {
            ApplicationDialog.getInstance(null).remove();
            }
        // Unlike the opposite switch, the activity dialog is obtained here but not shown.
        ActivityDialog.getInstance(context);

        // The handler is a static field that may be null, in which case no UPDATE_POP message is
        // sent.
        if (Fly2TVActivity.mPopHandler != null) {
            Fly2TVActivity.mPopHandler
                    .sendEmptyMessage(Config.UPDATE_POP);
        }

    }

    public static void InternalChangeToExternal(Context context) {
        Fly2tvApplication.FLAG_TOAST_ON_DESKTOP = true;
        PersistenceHelper.setToastFlag(true);

        if (ActivityDialog.getInstance(null) != null) {
            ActivityDialog.getInstance(null).remove();
        }
        ApplicationDialog.getInstance(context).show();

        if (Fly2TVActivity.mPopHandler != null) {
            Fly2TVActivity.mPopHandler
                    .sendEmptyMessage(Config.UPDATE_POP);
        }
    }

    /**
     * The argument is passed unchanged to updateDialog of whichever dialog the flag selects.
     */
    public static void updateToast(int hdfVideoPlay) {
        if (Fly2tvApplication.FLAG_TOAST_ON_DESKTOP) {
            ApplicationDialog.getInstance(null).updateDialog(hdfVideoPlay);
        } else {
            ActivityDialog.getInstance(null).updateDialog(hdfVideoPlay);
        }
    }

}
