/*
 * Builds the tools tab: a grid of fixed tool entries, each launching its own activity, plus a
 * separate video-chat panel. onCreateView inflates the layout. Then initData fills the tools list
 * and hands it to FragmentToolAdapter, and only after that does initListener attach handlers that
 * read that list by grid position. Taps on some grid positions, and every tap on the video-chat
 * panel, first write a usage record through LogReportManager. Each record is built on its public
 * field map. The video-chat panel opens the chat only for a signed-in user whose customer info has
 * a phone, email or login name; otherwise it asks SignonManager to sign in or to fetch the info
 * again.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.ms.fly2tv.image.ActivityMusic;
import com.zalmevik.ms.fly2tv.image.ActivityPhoto;
import com.zalmevik.ms.fly2tv.image.ActivityVideo;
import com.zalmevik.ms.fly2tv.ui.CleanCacheActivity;
import com.zalmevik.ms.fly2tv.ui.Voice2MeActivity;
import com.zalmevik.ms.fly2tv.widget.InnerScrollGridView;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class FragmentTool extends Fragment {

    private static final String TAG = FragmentTool.class.getSimpleName();
    /**
     * Set to the host activity in onCreateView and null before that; the video-chat handler casts
     * it to Activity, so it must remain the activity and not the application context.
     */
    private Context mContext = null;

    private View appView = null;

    private InnerScrollGridView mGridView = null;
    private RelativeLayout mVideoChatLayout;
    /**
     * Same list object the adapter reads through setData, so an index in this list equals the grid
     * position that onItemClick receives.
     */
    private ArrayList<FragmentToolBase> tools = null;
    private FragmentToolAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle bundle) {
        Log.v(TAG, "onCreateView");
        appView = inflator.inflate(R.layout.fragment_tool, container, false);
        mContext = getActivity();
        mGridView = (InnerScrollGridView) appView.findViewById(R.id.gv_fragment_tool);
        mVideoChatLayout = (RelativeLayout) appView.findViewById(R.id.layout_video_chat);
        // initData must run before initListener, because the click handlers index into tools,
        // which initData creates.
        initData();
        initListener();
        return appView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            HashMap<String, String> data = LogReportManager.getInstance().getPublic();
            data.put(LogReportManager.srceventcode, "200000");
            data.put(LogReportManager.EventCode, "205000");
            data.put(LogReportManager.EventPos, "000");
            data.put(LogReportManager.EventType, "205");
            LogReportManager.getInstance().writeLogReport(data);
        }
    }
    private void initData() {
        // Entry order defines grid positions: ActivityPhoto 0, ActivityVideo 1, ActivityMusic 2,
        // ActivityTVScreenShot 3, Voice2MeActivity 4, CleanCacheActivity 5, ActivityRemote 6,
        // HelpWebActivity 7, then the optional IR entry and the ActivityAPP entry.
        tools = new ArrayList<FragmentToolBase>();
        FragmentToolBase aTool = new FragmentToolBase();
        aTool.setmImage(R.drawable.tool_photo_normal);
        aTool.setmToolName(R.string.tool_image);
        // Only the first three entries get a description; the rest keep FragmentToolBase's -1
        // default, which makes the adapter use the row layout without a description line.
        aTool.setmToolDesc(R.string.all_tv_supports_dlna);
        aTool.setmIntentActivity(ActivityPhoto.class);
        tools.add(aTool);

        FragmentToolBase aTool1 = new FragmentToolBase();
        aTool1.setmToolName(R.string.tool_video_push);
        aTool1.setmImage(R.drawable.tool_video_normal);
        aTool1.setmToolDesc(R.string.all_tv_supports_dlna);
        aTool1.setmIntentActivity(ActivityVideo.class);
        tools.add(aTool1);

        FragmentToolBase aTool2 = new FragmentToolBase();
        aTool2.setmToolName(R.string.tool_music);
        aTool2.setmToolDesc(R.string.all_tv_supports_dlna);
        aTool2.setmImage(R.drawable.tool_music);
        aTool2.setmIntentActivity(ActivityMusic.class);
        tools.add(aTool2);

        FragmentToolBase aTool3 = new FragmentToolBase();
        aTool3.setmToolName(R.string.tool_screenshot);// 截屏
        aTool3.setmImage(R.drawable.tool_capscreen_normal);
        aTool3.setmIntentActivity(ActivityTVScreenShot.class);
        tools.add(aTool3);

        FragmentToolBase aTool4 = new FragmentToolBase();
        aTool4.setmToolName(R.string.tool_voicetome);// 语音传屏
        aTool4.setmImage(R.drawable.tool_voicetome_normal);
        aTool4.setmIntentActivity(Voice2MeActivity.class);
        tools.add(aTool4);

        FragmentToolBase aTool5 = new FragmentToolBase();
        aTool5.setmToolName(R.string.tool_clear);// 清理缓存
        aTool5.setmImage(R.drawable.tool_cleancache_normal);
        aTool5.setmIntentActivity(CleanCacheActivity.class);
        tools.add(aTool5);
        FragmentToolBase aTool6 = new FragmentToolBase();
        aTool6.setmToolName(R.string.tool_remote_original);// 遥控器
        aTool6.setmImage(R.drawable.tool_remote_normal);
        aTool6.setmIntentActivity(ActivityRemote.class);
        tools.add(aTool6);
        
        FragmentToolBase aTool7 = new FragmentToolBase();
        aTool7.setmToolName(R.string.tool_help);// 帮助层
        aTool7.setmImage(R.drawable.tool_help_normal);
        aTool7.setmIntentActivity(HelpWebActivity.class);
        tools.add(aTool7);
        // With IR support this entry takes position 8 and the ActivityAPP entry moves to 9;
        // without it, ActivityAPP is position 8, so the position-based report in onItemClick
        // applies to whichever entry sits at that index.
        if (Fly2tvApplication.isSupportIR()) {
            FragmentToolBase aTool8 = new FragmentToolBase();
            aTool8.setmToolName(R.string.tool_irremote);// irremote
            aTool8.setmImage(R.drawable.tool_remote_ir);
            // Fully qualified because the unqualified ActivityRemote at position 6 is a different
            // class in this package.
            aTool8.setmIntentActivity(com.bradalor.ms.fly2tv.ActivityRemote.class);
            tools.add(aTool8);
        }
        // The earlier aTool8 was scoped to the if block, so this is a separate variable despite
        // the same name.
        FragmentToolBase aTool8 = new FragmentToolBase();
        aTool8.setmToolName(R.string.tool_app);// 应用市场
        aTool8.setmImage(R.drawable.tool_app_normal);
        aTool8.setmIntentActivity(ActivityAPP.class);
        tools.add(aTool8);

        adapter = new FragmentToolAdapter(mContext);
        adapter.setData(tools);
        mGridView.setAdapter(adapter);
        // A ColorDrawable with color 0 is fully transparent, so pressed or selected cells show no
        // highlight.
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setFocusable(false);
    }

    private void initListener() {
        // Consumes only ACTION_MOVE, so the grid never scrolls by itself; down and up events still
        // reach it, so a tap still produces an item click.
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "_____ON_ITEM_CLICK" + view + position + id);
                // Only positions 0, 1, 2, 6 and 8 write a report; every position still launches
                // its activity below. Each record shares one source event code and differs in
                // event code and type.
                if (position == 8) {
                    HashMap<String, String> data = LogReportManager.getInstance().getPublic();
                    data.put(LogReportManager.srceventcode, "205000");
                    data.put(LogReportManager.EventCode, "208000");
                    data.put(LogReportManager.EventPos, "000");
                    data.put(LogReportManager.EventType, "208");
                    LogReportManager.getInstance().writeLogReport(data);
                } else if (position == 6) {
                    HashMap<String, String> data = LogReportManager.getInstance().getPublic();
                    data.put(LogReportManager.srceventcode, "205000");
                    data.put(LogReportManager.EventCode, "210000");
                    data.put(LogReportManager.EventPos, "000");
                    data.put(LogReportManager.EventType, "210");
                    LogReportManager.getInstance().writeLogReport(data);
                } else if(position == 0){
                    HashMap<String, String> data = LogReportManager.getInstance().getPublic();
                    data.put(LogReportManager.srceventcode, "205000");
                    data.put(LogReportManager.EventCode, "217000");
                    data.put(LogReportManager.EventPos, "000");
                    data.put(LogReportManager.EventType, "217");
                    LogReportManager.getInstance().writeLogReport(data);
                }else if (position == 1){
                    HashMap<String, String> data = LogReportManager.getInstance().getPublic();
                    data.put(LogReportManager.srceventcode, "205000");
                    data.put(LogReportManager.EventCode, "218000");
                    data.put(LogReportManager.EventPos, "000");
                    data.put(LogReportManager.EventType, "218");
                    LogReportManager.getInstance().writeLogReport(data);
                }else if (position == 2){
                    HashMap<String, String> data = LogReportManager.getInstance().getPublic();
                    data.put(LogReportManager.srceventcode, "205000");
                    data.put(LogReportManager.EventCode, "219000");
                    data.put(LogReportManager.EventPos, "000");
                    data.put(LogReportManager.EventType, "219");
                    LogReportManager.getInstance().writeLogReport(data);
                }
                Intent intent = new Intent();
                // The activity class is looked up by the same position. FLAG_ACTIVITY_NEW_TASK
                // starts it as a new task, which startActivity requires whenever the context is
                // not an activity.
                intent.setClass(mContext, tools.get(position).getmIntentActivity());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        });
        mVideoChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written on every tap, before any sign-in check.
                HashMap<String, String> data = LogReportManager.getInstance().getPublic();
                data.put(LogReportManager.srceventcode, "205000");
                data.put(LogReportManager.EventCode, "216000");
                data.put(LogReportManager.EventPos, "000");
                data.put(LogReportManager.EventType, "216");
                LogReportManager.getInstance().writeLogReport(data);
                if (SignonManager.getInstance().isLogin()) {
                    CustomerInfo customerInfo = SignonManager.getInstance().getCustomInfo();
                    if (customerInfo != null) {
                        String pohone = customerInfo.getMobilePhone();
                        String email = customerInfo.getEmail();
                        String loginName = customerInfo.getLoginName();
                        // Info counts as usable if any one of phone, email or login name is
                        // non-empty, since StringUtils.isEmpty treats null and "" alike. For
                        // example, null phone, empty email and a non-empty login name opens the
                        // chat.
                        if (StringUtils.isEmpty(pohone) && StringUtils.isEmpty(email) && StringUtils.isEmpty(loginName)) {
                            Log.i(TAG, "customerInfo内容为空，需要重新获取");
                            SignonManager.getInstance().getCustomerInfoForVideoChat();
                        } else {
                            // Resolved by the system from the action string alone; if no app
                            // handles it, startActivity throws ActivityNotFoundException.
                            Intent i = new Intent("android.intent.action.CHAT_APP");
                            mContext.startActivity(i);
                        }
                    } else {
                        Log.i(TAG, "customerInfo==null，需要重新获取");
                        SignonManager.getInstance().getCustomerInfoForVideoChat();
                    }
                } else {
                    // The cast holds because mContext came from getActivity().
                    SignonManager.getInstance().startLoginByVideoChat((Activity) mContext);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Only logs; fields such as mGridView keep their references until the next onCreateView
        // replaces them.
        Log.v(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.v(TAG, "onDetach");
        super.onDetach();
    }

}
