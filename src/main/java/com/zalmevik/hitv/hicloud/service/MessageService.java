package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.HashMap;

/**
 * The phone message service: the pull configuration and the messages newer than an id.
 */
public class MessageService extends HiCloudService {

    public MessageService(HiSDKInfo info) {
        super(info, "api.phone.example");
    }

    public String getPhoneMsgConfig() {
        return get("/msg/getPhoneMsgConfig", null);
    }

    public String getPhoneMsg(HashMap<String, String> params) {
        return get("/msg/getPhoneMsg", params);
    }
}
