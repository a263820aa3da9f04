/*
 * Drives a detail page: it loads an item's detail and comments, toggles a collect state, posts
 * comments and pushes an episode to a TV device, running each model call on a new Thread. Worker
 * threads do not call the view for their results; they store them in fields or pack values into
 * Messages and post those to mHandler, whose handleMessage turns each message code into one
 * IActivityDetailPage call on the handler's thread. mLicense is set by initDetailPage and reused
 * by the later collect, push and comment calls, so initDetailPage is expected to run first.
 * destroy drops queued messages when the page goes away.
 */
package com.zalmevik.ms.fly2tv.DetailPages;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalmevik.ms.fly2tv.DetailPages.beans.AppComment;
import com.zalmevik.ms.fly2tv.DetailPages.beans.AppDetail;
import com.zalmevik.ms.fly2tv.DetailPages.beans.Comment;
import com.zalmevik.ms.fly2tv.DetailPages.model.DetailPageModel;
import com.zalmevik.ms.fly2tv.DetailPages.model.IDetailPageModel;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.io.IOException;

public class DetailPagePresenter {

    private static final String TAG = "DPPresenter";

    /**
     * Cast to Context in the constructor and to ActivityDetailPage in handleMessage, so the object
     * passed in must be that activity class.
     */
    private IActivityDetailPage mActivity;
    private IDetailPageModel mModel;

    /**
     * Becomes an empty string when initDetailPage gets a null or empty license. It stays null if
     * initDetailPage found no connection or never ran, and that null is passed to the model as is.
     */
    private String mLicense;

    /**
     * Held per presenter; MSG_SHOWDETAIL and MSG_SHOWCOMMENT carry no payload
     * and show whatever this presenter stored last when handled.
     */
    private AppDetail mData;
    private AppComment mComments;

    private static final int MSG_SHOWDETAIL = 10000;
    private static final int MSG_SHOWCOMMENT = 10001;
    private static final int MSG_SHOWTOAST = 10002;
    private static final int MSG_NOTIFY_EPISODEINDEX = 10003;
    private static final int MSG_FOCUSEDIT = 10004;
    private static final int MSG_STARTLOGIN = 10005;
    private static final int MSG_ADDCOMMENT = 10006;
    private static final int MSG_AFTERCOMMENT = 10007;
    private static final int MSG_REFRESHCOLLECTSTATE = 10008;
    private static final int MSG_SHOWDATANULL = 10009;
    private static final int MSG_SHOWLOADING = 10010;
    private static final int MSG_DISMISSLOADING = 10110;
    private static final int MSG_SHOWFAILING = 10111;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the presenter, and every view call in handleMessage runs there.
     */
    private Handler mHandler;

    private static final String MY_COMMENT = "my_comment";
    private static final String TOAST_CONTENT = "toast_content";
    private static final String TOAST_DURATION = "toast_duration";
    private static final String EPISODE_INDEX = "episode_index";

    public DetailPagePresenter(IActivityDetailPage activity) {
        mActivity = activity;

        mModel = new DetailPageModel((Context) mActivity);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Drops messages that arrive once the page is finishing, including ones that
                // worker threads post after destroy has cleared the queue.
                if ((null == mActivity) || ((ActivityDetailPage)mActivity).isFinishing()) {
                    Log.d(TAG," handleMessage: activity is finishing! return");
                    return;
                }

                switch (msg.what) {
                    case MSG_SHOWDETAIL:
                        Log.d(TAG, "MSG_SHOWDETAIL");
                        mActivity.showDetail(mData);
                        break;
                    case MSG_SHOWCOMMENT:
                        Log.d(TAG, "MSG_SHOWCOMMENT");
                        mActivity.showComment(mComments);
                        break;
                    case MSG_SHOWTOAST:
                        Log.d(TAG, "MSG_SHOWTOAST");
                        // Both values are read with getInt, so a missing key gives 0.
                        mActivity.showToast(msg.getData().getInt(TOAST_CONTENT), msg.getData().getInt(TOAST_DURATION));
                        break;
                    case MSG_NOTIFY_EPISODEINDEX:
                        Log.d(TAG, "MSG_NOTIFY_EPISODEINDEX");
                        mActivity.notifyEpisodeIndex(msg.getData().getInt(EPISODE_INDEX));
                        break;
                    case MSG_FOCUSEDIT:
                        Log.d(TAG, "MSG_FOCUSEDIT");
                        mActivity.focusEdit();
                        break;
                    case MSG_STARTLOGIN:
                        Log.d(TAG, "MSG_STARTLOGIN");
                        mActivity.startLogin();
                        break;
                    case MSG_ADDCOMMENT:
                        Log.d(TAG, "MSG_ADDCOMMENT");
                        mActivity.showMyComment((Comment) msg.getData().getSerializable(MY_COMMENT));
                        break;
                    case MSG_AFTERCOMMENT:
                        mActivity.unFocusEdit();
                        break;
                    case MSG_REFRESHCOLLECTSTATE:
                        mActivity.refreshCollectedState();
                        break;
                    case MSG_SHOWDATANULL:
                        mActivity.showDataNull();
                        break;
                    case MSG_SHOWLOADING:
                        mActivity.showLoading();
                        break;
                    case MSG_DISMISSLOADING:
                        mActivity.dismissLoading();
                        break;
                    case MSG_SHOWFAILING:
                        Log.e(TAG, "MSG_SHOWFAILING");
                        mActivity.showFailing();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void initDetailPage(final String contentId, final String license) {
        // With no connection, only the failure view is shown and mLicense is left unchanged.
        if (!Util.isConnect()) {
            mHandler.sendEmptyMessage(MSG_SHOWFAILING);
        } else {
            mLicense = TextUtils.isEmpty(license) ? "" : license;

            // Posted before the thread starts, so loading is shown before any result message,
            // since the handler delivers messages in the order they were sent.
            mHandler.sendEmptyMessage(MSG_SHOWLOADING);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mData = mModel.getDetailData(contentId, mLicense);
                        // A response whose data part is null is treated the same as no response at
                        // all.
                        if (null == mData || null == mData.data) {
                            mHandler.sendEmptyMessage(MSG_SHOWDATANULL);
                        } else {
                            Log.d(TAG, mData.toString());
                            mHandler.sendEmptyMessage(MSG_SHOWDETAIL);
                        }
                        // Sent after the show message, so the detail or empty view is in place
                        // before loading is dismissed.
                        mHandler.sendEmptyMessage(MSG_DISMISSLOADING);
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                        mHandler.sendEmptyMessage(MSG_DISMISSLOADING);
                        mHandler.sendEmptyMessage(MSG_SHOWFAILING);
                    }
                }
            }).start();
        }

    }

    public void initDetailPageComment(final String contentId) {
        // Calls the view directly on the caller's thread rather than through mHandler.
        if (mModel.isLogin()) {
            mActivity.showPostBtn(true);
        } else {
            mActivity.showPostBtn(false);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passes the fixed arguments 0 and 100. A null result or an IOException leaves
                    // the comment area unchanged, and the exception is only logged.
                    mComments = mModel.getCommentData(contentId, 0, 100);

                    if (null != mComments) {
                        mHandler.sendEmptyMessage(MSG_SHOWCOMMENT);
                    }
                } catch (IOException e) {
                    Log.i(TAG, "run: " + e);
                }
            }
        }).start();
    }

    public void toggleCollect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int result = mModel.toggleCollect(mLicense);
                    Log.d(TAG, "Runnable toggleCollect" + result);
                    // Codes 1 to 4 each choose one toast. Any other code shows no toast, but the
                    // collected state is still refreshed below.
                    switch (result) {
                        case 1:
                            showToastOnActivity(R.string.collect_success, Toast.LENGTH_SHORT);
                            break;
                        case 2:
                            showToastOnActivity(R.string.collect_fail, Toast.LENGTH_SHORT);
                            break;
                        case 3:
                            showToastOnActivity(R.string.del_collect_success, Toast.LENGTH_SHORT);
                            break;
                        case 4:
                            showToastOnActivity(R.string.del_collect_failed, Toast.LENGTH_SHORT);
                            break;
                        default:
                            break;
                    }

                    // Skipped on IOException, so the collected state is not refreshed in that
                    // case.
                    mHandler.sendEmptyMessage(MSG_REFRESHCOLLECTSTATE);
                } catch (IOException e) {
                    Log.i(TAG, "toggleCollect exception " + e);
                }
            }
        }).start();

    }

    /**
     * videoIndex must be non-null when the push succeeds, because it is unboxed to int for
     * notifyEpisodeindex.
     */
    public void pushToTv(final Integer videoIndex) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A device whose IP is null or empty is treated as not connected.
                if (null != Fly2tvApplication.getCurrentDevice()
                        && !TextUtils.isEmpty(Fly2tvApplication.getCurrentDevice().getIp())) {
                    showToastOnActivity(R.string.pushing, Toast.LENGTH_SHORT);

                    // Reported before the push result is known, so every attempt is logged whether
                    // it succeeds or not.
                    writeLogReportPush2Tv();
                    boolean result = mModel.pushToTv(Fly2tvApplication.getCurrentDevice().getIp(), videoIndex, mLicense);
                    if (result) {
                        showToastOnActivity(R.string.push_success, Toast.LENGTH_SHORT);
                        // Only a successful push updates the activity's episode index.
                        notifyEpisodeindex(videoIndex);
                    } else {
                        showToastOnActivity(R.string.str_tv_devices_send_fail, Toast.LENGTH_SHORT);
                    }
                } else {
                    showToastOnActivity(R.string.tv_not_connect, Toast.LENGTH_SHORT);
                }

            }
        }).start();
    }

    /**
     * Reports only after detail data has loaded. getContentId is called on whatever thread runs
     * this method, which for pushToTv is its worker thread.
     */
    public void writeLogReportPush2Tv() {
        if (null != mData && null != mData.data) {
            mModel.logReport(mData.data.id, mActivity.getContentId());
        }

    }

    public void postComment(final String commentContent) {
        // Null or empty text starts no thread and sends no after-comment message.
        if (!TextUtils.isEmpty(commentContent)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Object result = mModel.postComment(commentContent, mLicense);
                    if (null != result) {
                        // A Comment result is shown as the user's own comment and a String is read
                        // as a result code. Any other non-null type shows no toast.
                        if (result instanceof Comment) {
                            Comment comment = ((Comment) result);
                            addMyComment(comment);
                        } else if (result instanceof String) {
                            String resultCode = (String) result;
                            if (resultCode.equals( "100017")) {//非法词汇
                                showToastOnActivity(R.string.comment_failed_sensitive, Toast.LENGTH_SHORT);
                            } else if (resultCode.equals( "100028")) {//繁忙
                                showToastOnActivity(R.string.comment_failed_system_busy, Toast.LENGTH_SHORT);
                            } else {
                                showToastOnActivity(R.string.comment_failed, Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        showToastOnActivity(R.string.comment_failed, Toast.LENGTH_SHORT);
                    }

                    // Reached on every path of the worker, so the edit box is unfocused whether or
                    // not the post succeeded.
                    mHandler.sendEmptyMessage(MSG_AFTERCOMMENT);
                }
            }).start();
        }
    }

    /**
     * Users who are not logged in are sent to login instead of getting edit focus.
     */
    public void onEditTextClick() {
        if (mModel.isLogin()) {
            Log.d(TAG, "MSG_FOCUSEDIT");
            mHandler.sendEmptyMessage(MSG_FOCUSEDIT);
        } else {
            Log.d(TAG, "MSG_STARTLOGIN");
            mHandler.sendEmptyMessage(MSG_STARTLOGIN);
        }
    }

    private void addMyComment(Comment comment) {
        Message msg = new Message();
        msg.what = MSG_ADDCOMMENT;
        Bundle b = new Bundle();
        // Comment must be Serializable to go into the Bundle, and handleMessage casts it back.
        b.putSerializable(MY_COMMENT, comment);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }

    private void showToastOnActivity(int contentId, int duration) {
        // Removes any toast still waiting in the queue, so only the newest one is shown. For
        // example, if "pushing" and "push_success" are both queued before the handler runs, only
        // "push_success" appears.
        mHandler.removeMessages(MSG_SHOWTOAST);
        Message msg = new Message();
        msg.what = MSG_SHOWTOAST;
        Bundle b = new Bundle();
        b.putInt(TOAST_CONTENT, contentId);
        b.putInt(TOAST_DURATION, duration);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }

    private void notifyEpisodeindex(int index) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_NOTIFY_EPISODEINDEX;
        Bundle b = new Bundle();
        b.putInt(EPISODE_INDEX, index);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }

    /**
     * Clears all queued messages and callbacks. Worker threads that are still running can post
     * again afterwards, and handleMessage ignores those once the activity is finishing.
     */
    void destroy() {
        Log.d(TAG, "presenter's destroy() called");
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
