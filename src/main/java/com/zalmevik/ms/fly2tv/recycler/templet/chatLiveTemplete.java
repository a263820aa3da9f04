/*
 * Binds the row shown for ChatLiveData items and handles taps on its video-chat and live entries.
 * convert sets this object as click listener on both views. onClick first writes an event report
 * from the map that LogReportManager.getPublic returns, then navigates. Chat depends on sign-on
 * state: without a login it starts the login flow, and with a login but no usable customer info it
 * requests that info instead of opening chat.
 */
package com.zalmevik.ms.fly2tv.recycler.templet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.ms.fly2tv.bean.ChatLiveData;
import com.zalmevik.ms.fly2tv.live.ActivityLive;
import com.zalmevik.ms.fly2tv.recycler.base.ItemViewDelegate;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class chatLiveTemplete implements ItemViewDelegate<Object>, View.OnClickListener  {
    private final String TAG="chatLiveTemplete";
    private Context mContext;
    public chatLiveTemplete(Context context){
        Log.d(TAG,TAG);
        mContext = context;
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG,"ONCLICK");
        switch (view.getId()){
            case R.id.video_chat:
                // The report is written before the login checks, so the tap is reported even when
                // chat does not open.
                HashMap<String, String> logMapResult = LogReportManager.getInstance().getPublic();
                logMapResult.put(LogReportManager.srceventcode, "201000");
                logMapResult.put(LogReportManager.EventCode, "216000");
                logMapResult.put(LogReportManager.EventPos, "000");
                logMapResult.put(LogReportManager.EventType, "216");
                LogReportManager.getInstance().writeLogReport(logMapResult);
                if(SignonManager.getInstance().isLogin()){
                    final CustomerInfo customerInfo=SignonManager.getInstance().getCustomInfo();
                    if(null!=customerInfo){
                        // Chat opens only when at least one of mobile phone, email or login name
                        // is non-empty. If all three are empty, or there is no customer info, the
                        // info is requested again and this tap opens nothing.
                        if(StringUtils.isEmpty(customerInfo.getMobilePhone())&&
                                StringUtils.isEmpty(customerInfo.getEmail())&&
                                StringUtils.isEmpty(customerInfo.getLoginName())){
                            Log.i(TAG,"customerInfo内容为空，需要重新获取");
                            SignonManager.getInstance().getCustomerInfoForVideoChat();
                        }else{
                            // Implicit intent: the activity is chosen by the CHAT_APP action
                            // string, not by a class.
                            Intent intent = new Intent("android.intent.action.CHAT_APP");
                            mContext.startActivity(intent);
                        }
                    }else {
                        Log.i(TAG,"customerInfo==null，需要重新获取");
                        SignonManager.getInstance().getCustomerInfoForVideoChat();
                    }
                }else{
                    // Casts mContext to Activity, so this branch needs the delegate to be built
                    // with an Activity context.
                    SignonManager.getInstance().startLoginByVideoChat((Activity) mContext);
                }
                break;
            case R.id.video_live:
                HashMap<String, String> logMap = LogReportManager.getInstance().getPublic();
                logMap.put(LogReportManager.srceventcode, "201000");
                logMap.put(LogReportManager.EventCode, "204000");
                logMap.put(LogReportManager.EventPos, "000");
                logMap.put(LogReportManager.EventType, "204");
                LogReportManager.getInstance().writeLogReport(logMap);

                // Opens ActivityLive with no extras, whatever the sign-on state.
                mContext.startActivity(new Intent(mContext, ActivityLive.class));
                break;
        }
    }

    @Override
    public void convert(ViewHolder holder, Object t, int position) {
        Log.d(TAG,"chatLiveTemplete CONVERT");
        holder.setOnClickListener(R.id.video_chat,this);
        holder.setOnClickListener(R.id.video_live,this);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_fm_chat_live;
    }

    @Override
    public boolean isForViewType(Object t, int position) {
        // Claims only ChatLiveData items, whatever the position.
        if(t instanceof ChatLiveData){
            return true;
        }
        return false;
    }
}
