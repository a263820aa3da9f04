/*
 * Settings screen: initView wires the notification checkbox, which persists the flag and posts
 * STARTMESSAGE or STOPMESSAGE to Fly2TVActivity.shareUiHandler, and the rows that open update,
 * cache, club, remote-help and share screens. The update badge and version text are set in
 * initView and recomputed in every onResume, and the lifecycle hooks post Config.RESUME or 4012 to
 * Fly2TVActivity.mPopHandler. cleanData starts DeleteFileCacheAsync, which runs six cleanup passes
 * and reports through mHandler with CLEANSTART, CLEANNING and CLEANOVER, using the shared
 * mTotalSize string.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.Update.UpdateApkInfo;
import com.zalmevik.ms.fly2tv.ui.CleanCacheActivity;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.DataCleanManager;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

/**
 * 定义setttings activity的类，主要用于处理设置页面的消息
 **/
public class ActivitySettings extends Activity {

    /** The Constant TAG. */
    private final static String TAG = ActivitySettings.class.getSimpleName();

    /** The m context. */
    private Context mContext = null;

    /** The m btn back. */
    private ImageButton mBtnBack = null;

    /** The m btn update. */
    private RelativeLayout mLayout_update;

    /** The m btn clean. */
    private RelativeLayout mLayout_clean;

    /** The m text_ clean. */
    private TextView mText_clean;

    /** The m btn club. */
    private RelativeLayout mLayout_club;

    /** The m btn remote. */
    private RelativeLayout mLayout_remote;
    
    private RelativeLayout mLayout_share;

    /** The m check_msg. */
    private CheckBox mCheck_message;

    /** The m is notify access. */
    private boolean mIsNotifyAccess = false;

    /** The m handler. */
    private Handler mHandler = null;

    /** The m total size. */
    private String mTotalSize = "0K";

    /** The m version. */
    private TextView mVersion;

    /** The m im update new. */
    private ImageView mImUpdateNew;

    /** The is need update. */
    private boolean isNeedUpdate = false;

    /**
     * The content view must be set before initView, because initView looks up views in that
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_percenter);
        mContext = this;
        Util.initSystemBar(this, R.color.backgroud_title);
        initView();
    }

    private void initView() {
        mBtnBack = (ImageButton) findViewById(R.id.btn_back_setting_precenter);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        try {
            // The cache size measured here becomes the first progress value published by
            // DeleteFileCacheAsync; if measuring fails, the "0K" default stays.
            mTotalSize = DataCleanManager.getTotalCacheSize(mContext);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        mCheck_message = (CheckBox)findViewById(R.id.check_message);
        mIsNotifyAccess = PersistenceHelper.getNotifyFlag();
        Log.v(TAG, "mIsNotifyAccess=" + mIsNotifyAccess);
        // The initial checked state is set before the listener is attached, so restoring it does
        // not re-save the flag or send messages.
        if (mIsNotifyAccess) {
            mCheck_message.setChecked(true);
        } else {
            mCheck_message.setChecked(false);
        }
        mCheck_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                Log.v(TAG, "onCheckedChanged:"+isChecked);
                // Each toggle persists the flag first; if shareUiHandler is null, the change is
                // only saved and nobody is told.
                if (isChecked) {
                    PersistenceHelper.setNotifyFlag(true);
                    if (Fly2TVActivity.shareUiHandler != null) {
                        Fly2TVActivity.shareUiHandler.sendEmptyMessage(Config.STARTMESSAGE);
                    }
                } else {
                    PersistenceHelper.setNotifyFlag(false);
                    if (Fly2TVActivity.shareUiHandler != null) {
                        Fly2TVActivity.shareUiHandler.sendEmptyMessage(Config.STOPMESSAGE);
                    }
                }
            }

        });

        mLayout_update = (RelativeLayout)findViewById(R.id.layout_btn_update);
        mLayout_clean = (RelativeLayout)findViewById(R.id.layout_btn_clean);
        mText_clean = (TextView)findViewById(R.id.setting_clean);
        mText_clean.setText(R.string.clean);

        mLayout_club = (RelativeLayout)findViewById(R.id.layout_btn_club);
        mLayout_share = (RelativeLayout)findViewById(R.id.layout_btn_share);
        mLayout_remote = (RelativeLayout)findViewById(R.id.layout_btn_remote);
        mVersion = (TextView)findViewById(R.id.text_updatversion);
        mImUpdateNew = (ImageView)findViewById(R.id.ima_updatenew);
        // When an update exists, the badge replaces the version text. INVISIBLE keeps the text's
        // space in the layout, so the row does not shift.
        if (UpdateApkInfo.isApkNeedUpdate()) {
            mImUpdateNew.setVisibility(View.VISIBLE);
            mVersion.setVisibility(View.INVISIBLE);
            isNeedUpdate = true;
        } else {
            mImUpdateNew.setVisibility(View.INVISIBLE);
            mVersion.setText("V" + Fly2tvApplication.getVersionName());
            mVersion.setVisibility(View.VISIBLE);
            isNeedUpdate = false;
        }

        mLayout_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityUpdate.class);
                mContext.startActivity(intent);

            }
        });

        mLayout_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The clean row opens a separate screen rather than calling cleanData here.
                CleanCacheActivity.launch(mContext);
            }
        });

        mLayout_club.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, ActivityMailHub.class);
                mContext.startActivity(intent);

            }
        });

        mLayout_remote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, ActivityRemoteHelp.class);
                mContext.startActivity(intent);
            }
        });
        
        mLayout_share.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Opens the share screen with every argument null.
                ActivityShare.openShareActivity(mContext, null, null, null, null);
            }
        });
    }

    private void cleanData() {
        // CLEANSTART is queued before the task starts, so the receiver sees it before any
        // CLEANNING message. mHandler must be non-null at this point.
        mHandler.sendEmptyMessage(Config.CLEANSTART);

        DeleteFileCacheAsync dateDeleteTask = new DeleteFileCacheAsync();
        dateDeleteTask.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and then still passes the key to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");
        // Re-evaluated on every resume, so the badge reflects a state change made on the update
        // screen.
        if (UpdateApkInfo.isApkNeedUpdate()) {
            mImUpdateNew.setVisibility(View.VISIBLE);
            mVersion.setVisibility(View.INVISIBLE);
            isNeedUpdate = true;
        } else {
            mImUpdateNew.setVisibility(View.INVISIBLE);
            mVersion.setText("V" + Fly2tvApplication.getVersionName());
            mVersion.setVisibility(View.VISIBLE);
            isNeedUpdate = false;
        }
        // Paired with the 4012 sent in onPause, so the main activity learns when this screen
        // returns to the foreground.
        if (Fly2TVActivity.mPopHandler != null) {
            Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.RESUME);
         }
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause");
        super.onPause();
        if (Fly2TVActivity.mPopHandler != null) {
            Fly2TVActivity.mPopHandler.sendEmptyMessage(4012);
         }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The Class DeleteFileCacheAsync.
     */
    private class DeleteFileCacheAsync extends AsyncTask<String, String, String> {
        
        /**
         * Instantiates a new delete file cache async.
         */
        DeleteFileCacheAsync() {
        
        }

        @Override
        protected void onPreExecute() {
           
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                for (int i = 0; i < 6; i++) {
                    this.publishProgress(mTotalSize);
                    DataCleanManager.cleanApplicationData(mContext, i);
                    mTotalSize = DataCleanManager.getTotalCacheSize(mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after every pass has finished or been skipped, and signals
            // CLEANOVER.
            mHandler.sendEmptyMessage(Config.CLEANOVER);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            try {

                // Each update carries the size string in obj and uses CLEANNING as what; any
                // exception from building or sending the message is caught and only printed.
                Message ms = new Message();
                ms.obj = values[0];
                ms.what = Config.CLEANNING;
                mHandler.sendMessage(ms);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
