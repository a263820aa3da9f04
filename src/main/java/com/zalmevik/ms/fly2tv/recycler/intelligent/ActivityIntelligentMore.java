/*
 * Shows a grid of recommended media whose ids arrive in the launching intent, together with a
 * title and a back button. onCreate reads the "idAll" and "title" extras, builds the views and
 * creates the handler. It then starts a background thread that requests the media from the VOD
 * service, parses the JSON with Gson and appends the results to mData. The thread reports success
 * or failure to the handler, which hides the progress bar and then either installs a new adapter
 * over mData or shows the no-data tip. Tapping a cell opens the detail page with that media's id,
 * license and title.
 */
package com.zalmevik.ms.fly2tv.recycler.intelligent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.ms.fly2tv.DetailPages.ActivityDetailPage;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.recycler.intelligent.bean.mediaData;
import com.zalmevik.ms.fly2tv.recycler.intelligent.bean.medias;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityIntelligentMore extends Activity {
    private GridView mGridView;
    private ProgressBar mProgress;
    private Button mImbtnBack ;
    private TextView mTvTitle;
    private TextView mTvNoData;
    private List<medias> mData;
    private Context mContext;
    /**
     * The two message codes the loader thread sends to mHandler.
     */
    private final int MSG_LOAD_DATA_FINISH = 1;
    private final int MSG_LOAD_DATA_FAILED = 2;
    private Handler mHandler;
    private String mIDAll;
    private String mTitle;
    private String TAG = "ActivityIntelligentMore";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recommentall);
        mContext = this;
        //取出传给本窗口的相关参数
        Intent mIntent = this.getIntent();
        if (mIntent != null){
            Bundle mIntentBundle = mIntent.getExtras();
            // This string is sent unchanged as the media_ids request parameter.
            mIDAll = mIntentBundle.getString("idAll");
            mTitle = mIntentBundle.getString("title");
        }

        Log.d(TAG , "mIDAll = " + mIDAll);
        Log.d(TAG , "mTitle = " + mTitle);
        // initView reads mTitle, so the extras must be read before this call.
        initView();
        // The handler must exist before the loader posts its result.
        initHandler();
        loadAllRecomment();



    }

    private void initView(){
        mTvTitle = (TextView)findViewById(R.id.text_title);
        mImbtnBack = (Button)findViewById(R.id.btn_back);

        // A null or empty title leaves the title text from the layout.
        if(!TextUtils.isEmpty(mTitle)){
            mTvTitle.setText(mTitle);
        }

        mImbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mTvNoData = (TextView)findViewById(R.id.txt_no_data_tip);
        mGridView = (GridView)findViewById(R.id.grd_recomment_all);
        // Created once here and shared: the loader appends to it, the adapter shows it, and the
        // click listener indexes into it.
        mData = new ArrayList<>();
        mProgress = (ProgressBar)findViewById(R.id.progressBar_recomment);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG , "onItemClick position = " + position);
                // The grid position indexes mData directly, which matches the order the adapter
                // received.
                ActivityDetailPage.openActivity(mContext,mData.get(position).id,mData.get(position).license, mData.get(position).title);
            }
        });

    }

    private void initHandler(){
        // The no-argument Handler binds to the looper of the thread that creates it; that is the
        // main thread in onCreate, so the view changes in handleMessage run there.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){

                    case MSG_LOAD_DATA_FINISH :
                        mTvNoData.setVisibility(View.GONE);
                        mProgress.setVisibility(View.GONE);
                        // Each success builds a fresh adapter over the same mData list instead of
                        // updating an existing one.
                        recommentAllAdapter adapter = new recommentAllAdapter(mContext,mData);
                        mGridView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        break;

                    case MSG_LOAD_DATA_FAILED :
                        mTvNoData.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.GONE);
                        break;


                }
            }
        };

    }



    private void loadAllRecomment(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays false if any exception is thrown, so a network or parse error takes the
                // failure path.
                boolean bLoadSuccess = false;
                try {
                    HashMap<String,String> parmas = new HashMap<String, String>();
                    parmas.put("media_ids",mIDAll);
                    parmas.put("devicetype", "1");
                    parmas.put("userid",Fly2tvApplication.getDevice_id());
                    // Sends an empty string when no TV device id is set.
                    parmas.put("deviceid",TextUtils.isEmpty(Fly2tvApplication.getTVDeviceId())?"":Fly2tvApplication.getTVDeviceId());

                    String json = HiCloudSDKWrapper.getVodNewService().getVodMedias(parmas);
                    // The parsed class is written fully qualified because the local variable named
                    // mediaData hides the imported type name.
                    mediaData mediaData = new Gson().fromJson(json,com.zalmevik.ms.fly2tv.recycler.intelligent.bean.mediaData.class);
                    Log.d(TAG , "mediaData = " + mediaData);
                    // A missing level in the response or an empty medias list counts as failure;
                    // for example, data.medias with zero entries adds nothing and leads to
                    // MSG_LOAD_DATA_FAILED.
                    if(mediaData!= null && mediaData.data!=null && mediaData.data.medias!= null && mediaData.data.medias.size()!=0) {
                        bLoadSuccess = true;
                        mData.addAll(mediaData.data.medias);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "loadAllRecomment failed " + e.toString());
                }
                if (bLoadSuccess) {

                    // The handler exists before this thread starts; the null check only guards the
                    // send.
                    if(mHandler!=null){
                        mHandler.sendEmptyMessage(MSG_LOAD_DATA_FINISH);

                    }
                } else {
                    if(mHandler!=null){
                        mHandler.sendEmptyMessage(MSG_LOAD_DATA_FAILED);
                    }

                }
            }
        }).start();
    }




}
