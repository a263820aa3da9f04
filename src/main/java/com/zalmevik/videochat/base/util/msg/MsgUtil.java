/*
 * Parses a pushed message JSON string into a MessagePushContentBean. The "content" field holds a
 * nested JSON string that Gson decodes. A top-level msgChannelType, when present, is copied onto
 * the bean.
 */
package com.zalmevik.videochat.base.util.msg;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalmevik.videochat.base.bean.MessagePushContentBean;
import com.zalmevik.videochat.base.util.log.LogUtil;

import org.json.JSONObject;

/**
 * MsgUtil
 */

public class MsgUtil {

    /**
     * paraseMessage
     *
     * @param data 消息
     */

    public static MessagePushContentBean paraseMsg(String data) {
        // Null or empty input returns null without logging.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        MessagePushContentBean contentBean = null;
        String newmsg = data;
        try {

            LogUtil.i("paraseMsg", "newmsg = " + newmsg);

            JSONObject obj = new JSONObject(newmsg);

            if (obj.has("content")) {

                String encodeStr = obj.getString("content");

                LogUtil.i("paraseMsg", "paraseMsg " + encodeStr);

                Gson gson = new Gson();

                contentBean = gson.fromJson(encodeStr, MessagePushContentBean.class);

            }

            if(obj.has("msgChannelType")){
                int channel = obj.optInt("msgChannelType");
                contentBean.setMsgChannelType(channel);
            }
        } catch (Exception e) {
            // Any exception from JSON or Gson parsing is logged, and the method then returns
            // whatever bean was built so far, or null.
            LogUtil.e("MsgUtil", "paraseMsg", e);
        }
        return contentBean;
    }
}
