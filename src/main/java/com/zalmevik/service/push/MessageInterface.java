/*
 * Callback contract for the push layer, called once per delivered message and on each
 * push-connection status change.
 */
package com.zalmevik.service.push;

import com.zalmevik.service.push.bean.MessageInfo;

public interface MessageInterface {

    /**
     * 收到推送消息
     *
     * @param messageInfo
     */
    String receiveMessage(MessageInfo messageInfo);

    /**
     * 前端通过接口调用获取Message服务当前的状态
     *
     * @param status
     */
    void getMsgServiceStatus(int status);

}
