/*
 * Shows the device's videos in a grid once read-storage permission is held. onCreate builds the
 * static handler, checks the permission and binds the views. When permission is granted, either at
 * once or via onRequestPermissionsResult, Util.GetVideoList is started, and a
 * Config.MESSAGE_FOR_LIST message to the handler then builds a VideoAdapter over
 * Util.mVideoImfoesList. onDestroy clears the shared Utils image-directory flag and drops the
 * handler.
 */
package com.zalmevik.ms.fly2tv.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.PermissionUtil;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;

public class ActivityVideo extends Activity {
    private static final String TAG = "ActivityVideo";

    private GridView mGridView;
    private VideoAdapter mGridVideoAdapter;
    private Context mContext;
    private TextView mTextTitleView;
    private ImageButton mBackImageButton;
    private ArrayList<ImageInfoes> mVideoInfoesList;
    /**
     * Public and static so outside code can post to it; null before onCreate and after onDestroy.
     */
    public static Handler mHandler = null;
    private TextView mTVNoVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_video);
        // The handler exists before checkPermission may start the video list; its callback uses
        // mContext and mGridView only when a message is handled, which happens after onCreate
        // returns and both are set.
        initHandler();
        mContext = this;
        // mContext must already be set, because the permission helper is built from it.
        checkPermission();
        getImageResource();
        initResource();

    }

    private void getImageResource() {
        // Takes the shared list reference as it stands at creation time; the handler reads
        // Util.mVideoImfoesList afresh rather than this field.
        mVideoInfoesList = Util.mVideoImfoesList;
    }

    public void initResource() {
        mTextTitleView = (TextView) findViewById(R.id.text_title);
        mTVNoVideo = (TextView) findViewById(R.id.tv_no_video);
        mBackImageButton = (ImageButton) findViewById(R.id.backBtn);
        mTextTitleView.setText(getString(R.string.tool_video));
        mGridView = (GridView) findViewById(R.id.video_gridview);
        mBackImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 3 is the request code used for the storage permission in checkPermission()
        if (requestCode == 3) {
            // An interrupted request gives empty arrays; the activity stays open without a list.
            if (permissions.length == 0 || grantResults.length == 0) {
                return;
            }
            if (permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "onRequest READ_EXTERNAL_STORAGE PermissionsResult" + permissions[0]);
                Util.GetVideoList.start();
            } else {
                Log.e(TAG, "onRequest READ_EXTERNAL_STORAGE PermissionsResult" + permissions[0]);
                ToastUtil.showToast(mContext, R.string.permission_readstorage_denied);
                finish();
            }
        }
    }

    private void checkPermission() {
        PermissionUtil permission = new PermissionUtil(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 3, R.string.permission_readstorage);
        if (permission.hasPermission()) {
            Util.GetVideoList.start();
        } else {
            permission.applyForPermission();
        }
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Config.MESSAGE_FOR_LIST:
                        Log.d(TAG, "MESSAGE_FOR_LIST");
                        // Null or empty result: show the no-video text and bind no adapter.
                        if (Util.mVideoImfoesList == null || Util.mVideoImfoesList.size() == 0) {
                            mTVNoVideo.setVisibility(View.VISIBLE);
                            return;
                        }
                        Log.d(TAG, "MESSAGE_FOR_LIST two");
                        // A fresh adapter is built for each list message and is given the shared
                        // list together with this handler.
                        mGridVideoAdapter = new VideoAdapter(mContext);
                        mGridVideoAdapter.addData(Util.mVideoImfoesList, mHandler);
                        mGridView.setFocusable(false);
                        mGridView.setAdapter(mGridVideoAdapter);
                        mGridVideoAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the same flag ActivityPhoto sets when opening a folder, then drops queued
        // messages and the static handler so no late list message reaches destroyed views.
        Utils.setImageDirStartedStatus(false);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }


}
