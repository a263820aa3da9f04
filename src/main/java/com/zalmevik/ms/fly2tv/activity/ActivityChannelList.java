/*
 * openActivity packs the category id and name into a Category extra, and onCreate reads it back to
 * set the title and start loading. A background thread asks the live service for the channels,
 * parses the reply with Gson and hands the rows to the main-thread handler. The handler swaps them
 * into mChannels, the same list the ChannelListAdapter shows, so row positions, click targets and
 * push indices all refer to the same list. Push results come back through the handler as well, so
 * all toasts and list changes run on the main thread.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.live.Category;
import com.zalmevik.ms.fly2tv.live.ChannelListAdapter;
import com.zalmevik.ms.fly2tv.live.DChannel;
import com.zalmevik.ms.fly2tv.live.PushToTV;
import com.zalmevik.ms.fly2tv.live.SystemParameter;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Channels of one live category. A row opens the live player; its push button (handler 8001,
 * arg1 = row) pushes the channel to the connected TV.
 */
public class ActivityChannelList extends Activity {
    private static final String TAG = "ActivityChannelList";
    private static final int MESSAGE_CHANNEL_LIST = 1;
    private static final int MESSAGE_PUSH_STATE = 2;
    /**
     * The adapter receives mHandler and sends this code with arg1 set to the row, so the two sides
     * must use the same value.
     */
    private static final int MESSAGE_PUSH = 8001;

    private Context mContext;
    private Category mCategory;
    private ChannelListAdapter mAdapter;
    private ArrayList<DChannel> mChannels = new ArrayList<DChannel>();

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CHANNEL_LIST:
                    mChannels.clear();
                    // The list is refilled in place, not replaced, because the adapter holds this
                    // same object; a new list would leave the adapter showing the old rows.
                    mChannels.addAll((ArrayList<DChannel>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    break;
                case MESSAGE_PUSH:
                    pushToTV(mChannels.get(msg.arg1));
                    break;
                case MESSAGE_PUSH_STATE:
                    // Only state 200 counts as success; any other value shows the failure toast.
                    if (msg.arg1 == 200) {
                        ToastUtil.showToast(mContext, R.string.str_tv_devices_send_sucess);
                    } else {
                        ToastUtil.showToast(mContext, R.string.str_tv_devices_send_fail);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reply of the channel-list call.
     */
    private static class ChannelListRly {
        /**
         * Gson fills these by name from the JSON keys resultCode and rows; a resultCode of 0 means
         * success.
         */
        long resultCode;
        ArrayList<DChannel> rows;
    }

    public static void openActivity(Context context, int categoryId, String categoryName) {
        Category category = new Category();
        category.id = categoryId;
        category.name = categoryName;
        Intent intent = new Intent(context, ActivityChannelList.class);
        // Category travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        mContext = this;
        mCategory = (Category) getIntent().getSerializableExtra("category");
        ((TextView) findViewById(R.id.text_channel_list_title)).setText(mCategory.name);
        ((ImageButton) findViewById(R.id.btn_back_channel_list)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.channel_list);
        mAdapter = new ChannelListAdapter(mContext);
        // The adapter gets the handler for push clicks and the shared channel list.
        mAdapter.setData(mHandler, mChannels);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.setAction("com.zalmevik.ms.videolive");
                // The position indexes mChannels directly because the adapter shows that same
                // list.
                intent.putExtra("channel", mChannels.get(position));
                startActivity(intent);
            }
        });
        // Loading starts after mAdapter is set, so the reply message always finds an adapter to
        // notify.
        loadChannels(mCategory.id);
    }

    private void loadChannels(final int categoryId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("categoryid", String.valueOf(categoryId));
                params.put("userid", Fly2tvApplication.getDevice_id());
                // The map returned by addSystemParameter is kept, not the one built above.
                params = SystemParameter.addSystemParameter(params);
                String channelJson = HiCloudSDKWrapper.getLiveService().cibnLiveChannelList(params);
                Log.d(TAG, "channelJson = " + channelJson);
                ChannelListRly rly = null;
                try {
                    // Gson returns null for a null reply text and throws on malformed JSON; both
                    // cases end at the check below.
                    rly = new Gson().fromJson(channelJson, ChannelListRly.class);
                } catch (Exception e) {
                    Log.e(TAG, "channel list error " + e);
                }
                // On any failure nothing is posted, and the list simply stays empty without a
                // message to the user.
                if (rly == null || rly.resultCode != 0 || rly.rows == null) {
                    return;
                }
                mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_CHANNEL_LIST, rly.rows));
            }
        }).start();
    }

    private void pushToTV(DChannel channel) {
        // No connected TV shows its own toast. A channel id that is null, "", "null" or
        // "undefined" is treated as unable to be pushed.
        if (Fly2tvApplication.getCurrentDevice() == null) {
            ToastUtil.showToast(mContext, R.string.str_tv_no_devices_connect);
        } else if (channel.cibntvid == null || channel.cibntvid.equals("")
                || channel.cibntvid.equals("null") || channel.cibntvid.equals("undefined")) {
            ToastUtil.showToast(mContext, R.string.str_program_not_support_push);
        } else {
            new PushToTV(mContext, channel.cibntvid, channel.name, new PushToTV.CallBack() {
                @Override
                public void pushToTVState(int state) {
                    // The state goes into arg1 and is handled by mHandler, so the toast is shown
                    // on the handler's thread.
                    mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_PUSH_STATE, state, 0));
                }
            }).start();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending list and push messages are dropped, so none are handled after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
