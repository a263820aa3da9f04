/*
 * Turns numeric call error codes into localized message strings from the app's resources.
 * getErrorTip picks the tip shown when a call ends or fails, and for codes 100008 and 100009 it
 * also weighs how long the call has run and whether the user is the listening side. getErrorMsg
 * maps a wider set of codes to server and session messages. The two tables differ on some codes:
 * for example, 100002 gives the no-answer text from getErrorTip but the user-offline text from
 * getErrorMsg.
 */
package com.zalmevik.videochat.base.util.error;

import android.content.Context;
import android.os.SystemClock;

import com.zalmevik.videochat.base.R;

/**
 * 错误信息
 */

public class ErrorTipUtil {

    /**
     * Window in milliseconds (55 seconds) that getErrorTip uses to tell an early end of a call
     * from one treated as unanswered.
     */
    private static final long TIME_DELAY = 55000l;

    /**
     * 错误码对应的错误提示
     */
    public static String getErrorTip(long errorId, Context context, long callTime, boolean islisten) {

        String msg = "";
        // A null context, or a code not listed below, returns the empty string, never null.
        if (context == null) {
            return msg;
        }

        if (errorId == 100000) {
            msg = context.getString(R.string.error_call_fail);
        } else if (errorId == 100001) {
            msg = context.getString(R.string.error_call_fail);
        } else if (errorId == 100002) {
            msg = context.getString(R.string.error_no_answer);
        } else if (errorId == 100003) {
            msg = context.getString(R.string.error_busy);
        } else if (errorId == 100004) {
            msg = context.getString(R.string.error_other_talking);
        } else if (errorId == 100005) {
            msg = context.getString(R.string.error_no_answer);
        } else if (errorId == 100006) {
            msg = context.getString(R.string.error_call_fail);
        } else if (errorId == 1001) {
            msg = context.getString(R.string.error_net_fail);
        } else if (errorId == 100009 || errorId == 100008) {
            // callTime must come from SystemClock.elapsedRealtime, since it is subtracted from
            // that clock. For example, a call placed 30000 ms ago gives 30000 < 55000, so a
            // listening user sees the cancel-call text and a caller sees busy; after 60000 ms the
            // cancel tip or the no-answer text is used instead.
            long nowTime = SystemClock.elapsedRealtime();
            if (nowTime - callTime < TIME_DELAY) {
                msg = islisten ? context.getString(R.string.error_cancel_call) : context.getString(R.string.error_busy);
            } else {
                msg = islisten ? context.getString(R.string.error_cancel_tip) : context.getString(R.string.error_no_answer);
            }
        }

        return msg;
    }


    /**
     * 根据错误码，返回错误信息
     */
    public static String getErrorMsg(long errorCode, Context context) {

        String msg = "";
        // Same contract as getErrorTip: a null context or an unlisted code gives an empty string.
        if (context == null) {
            return msg;
        }

        if (errorCode == 100002) {
            msg = context.getString(R.string.user_offline);
        } else if (errorCode == 100001) {
            msg = context.getString(R.string.error_invalid);
        } else if (errorCode == 100000) {
            msg = context.getString(R.string.error_param_wrong);
        } else if (errorCode == 100003) {
            msg = context.getString(R.string.error_customer_busy);
        } else if (errorCode == 100004) {
            msg = context.getString(R.string.error_other_talking);
        } else if (errorCode == 100005) {
            msg = context.getString(R.string.error_no_answer);
        } else if (errorCode == 100006) {
            msg = context.getString(R.string.error_push_wrong);
        } else if (errorCode == 100007) {
            msg = context.getString(R.string.error_session_end);
        } else if (errorCode == 100008) {
            msg = context.getString(R.string.error_session_invalid);
        } else if (errorCode == 100009) {
            msg = context.getString(R.string.error_session_no_found);
        } else if (errorCode == 100011) {
            msg = context.getString(R.string.error_server_no_support);
        } else if (errorCode == 100012) {
            msg = context.getString(R.string.error_server_busy);
        } else if (errorCode == 1001) {
            msg = context.getString(R.string.error_net_fail);
        }
        return msg;
    }

}
