/*
 * Shows a screen with four music-source entries whose visibility follows the shared
 * Util.mMusicImfoesList, a list of per-source lists. onCreate binds the views, creates the static
 * handler, then checks read-storage permission. With the permission held, the loader
 * Util.GetMusicList starts at once. Otherwise the permission is requested, and
 * onRequestPermissionsResult either starts the loader or closes the screen. When MESSAGE_FOR_LIST
 * reaches mHandler, freshView reveals the sources that have songs, and tapping one opens
 * ActivityMusicList with that source's index.
 */
package com.zalmevik.ms.fly2tv.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.PermissionUtil;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

public class ActivityMusic extends Activity implements View.OnClickListener {

    private RelativeLayout mRl_qq;
    private RelativeLayout mRl_kuwo;
    private RelativeLayout mRl_netease;
    private RelativeLayout mRl_other;
    private TextView mNoMusic;
    private Context mContext;
    private static final String TAG = "ActivityMusic";
    /**
     * Public and static so code outside this activity can post to it. Each run of initHandler
     * replaces it, so it holds the handler of the most recently created instance.
     */
    public static Handler mHandler = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_music);
        mContext = this;
        initView();
        // The handler must exist before checkPermission, which starts the music loader at once
        // when the permission is already held.
        initHandler();
        checkPermission();
    }

    private void initHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Config.MESSAGE_FOR_LIST:
                        Log.d(TAG,"MESSAGE_FOR_LIST");
                        // A null or empty outer list means nothing was found, so only the no-music
                        // text is shown. Any other list goes to freshView, which reads indices 0
                        // to 3 directly and so needs at least four entries.
                        if(Util.mMusicImfoesList == null || Util.mMusicImfoesList.size() == 0){
                            mNoMusic.setVisibility(View.VISIBLE);
                        } else {
                            Log.d(TAG,"MESSAGE_FOR_LIST two");
                            freshView();
                        }
                        Log.d(TAG,"MESSAGE_FOR_LIST");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initView(){
        findViewById(R.id.music_back).setOnClickListener(this);
        mRl_qq = (RelativeLayout) findViewById(R.id.layout_qq_music);
        mRl_kuwo = (RelativeLayout) findViewById(R.id.layout_kuwo_music);
        mRl_netease = (RelativeLayout) findViewById(R.id.layout_netease_music);
        mRl_other = (RelativeLayout) findViewById(R.id.layout_other_music);
        mRl_qq.setOnClickListener(this);
        mRl_kuwo.setOnClickListener(this);
        mRl_netease.setOnClickListener(this);
        mRl_other.setOnClickListener(this);
        mNoMusic = (TextView) findViewById(R.id.tv_no_music);
    }

    // List indices: 0 QQ, 1 Kuwo, 2 NetEase, 3 other sources
    private void freshView(){
        // Stays false only when all four sublists are null or empty. For example, if only index 2
        // has songs, the NetEase entry becomes visible, the flag turns true and the no-music text
        // is hidden. Entries are only ever switched to VISIBLE here, never hidden again.
        Boolean mHasMusicFlag = false;
        Log.d(TAG,"freshView");
        if(Util.mMusicImfoesList.get(0) != null && Util.mMusicImfoesList.get(0).size() > 0){
            mRl_qq.setVisibility(View.VISIBLE);
            mHasMusicFlag = true;
        }
        if(Util.mMusicImfoesList.get(1) != null && Util.mMusicImfoesList.get(1).size() > 0){
            mRl_kuwo.setVisibility(View.VISIBLE);
            mHasMusicFlag = true;
        }
        if(Util.mMusicImfoesList.get(2) != null && Util.mMusicImfoesList.get(2).size() > 0){
            mRl_netease.setVisibility(View.VISIBLE);
            mHasMusicFlag = true;
        }
        if(Util.mMusicImfoesList.get(3) != null && Util.mMusicImfoesList.get(3).size() > 0){
            mRl_other.setVisibility(View.VISIBLE);
            mHasMusicFlag = true;
        }
        if (!mHasMusicFlag){
            mNoMusic.setVisibility(View.VISIBLE);
        } else {
            mNoMusic.setVisibility(View.GONE);
        }
    }

    private void checkPermission(){
        // Request code 3 must match the case 3 in onRequestPermissionsResult, or a grant would
        // never start the loader.
        PermissionUtil permission = new PermissionUtil(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                3,
                R.string.permission_readstorage
        );
        if (permission.hasPermission()){
            Util.GetMusicList.start();
        }else {
            permission.applyForPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 3:
                // Empty result arrays mean the request ended without an answer, so the screen
                // stays open without loading or closing.
                if (permissions.length == 0 || grantResults.length == 0) {
                    break;
                }
                // Only the first entry is checked because the request asks for this one
                // permission.
                if (permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG,"onRequest READ_EXTERNAL_STORAGE PermissionsResult" +permissions[0]);
                    Util.GetMusicList.start();
                }else {
                    Log.e(TAG,"onRequest READ_EXTERNAL_STORAGE PermissionsResult" +permissions[0]);
                    // Without read access no list can be built, so the user is told why and the
                    // screen closes.
                    ToastUtil.showToast(mContext,R.string.permission_readstorage_denied);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.music_back:
                finish();
                break;
            case R.id.layout_qq_music:
                Intent intentQQ = new Intent(mContext,ActivityMusicList.class);
                // The "musicFrom" value uses the same index as the source's sublist in
                // Util.mMusicImfoesList, so the list screen can pick the matching songs.
                intentQQ.putExtra("musicFrom",0);
                startActivity(intentQQ);
                break;
            case R.id.layout_kuwo_music:
                Intent intentKUWO = new Intent(mContext,ActivityMusicList.class);
                intentKUWO.putExtra("musicFrom",1);
                startActivity(intentKUWO);
                break;
            case R.id.layout_netease_music:
                Intent intentNETEASE = new Intent(mContext,ActivityMusicList.class);
                intentNETEASE.putExtra("musicFrom",2);
                startActivity(intentNETEASE);
                break;
            case R.id.layout_other_music:
                Intent intentOTHER = new Intent(mContext,ActivityMusicList.class);
                intentOTHER.putExtra("musicFrom",3);
                startActivity(intentOTHER);
                break;
            default:
                break;
        }
    }
}
