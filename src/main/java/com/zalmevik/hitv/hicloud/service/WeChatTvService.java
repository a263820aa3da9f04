/*
 * Maps each live TV request onto a fixed path under /wechattv/live on its own host. Lists and
 * programme guides are read with get, while favourite channels and watch history are changed with
 * post, passing the caller's parameters unchanged.
 */
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.HashMap;

/**
 * The live TV service (categories, channels, EPG, favourite channels, watch history). Each call
 * returns the server's JSON text, or null on failure.
 */
public class WeChatTvService extends HiCloudService {

    /**
     * This host differs from the one VodAppTvService uses.
     */
    public WeChatTvService(HiSDKInfo info) {
        super(info, "portal.vodapp.example");
    }

    public String cibnLiveCategory(HashMap<String, String> params) {
        return get("/wechattv/live/category", params);
    }

    public String cibnLiveChannelList(HashMap<String, String> params) {
        return get("/wechattv/live/channellist", params);
    }

    public String cibnLiveEpginfo(HashMap<String, String> params) {
        return get("/wechattv/live/epginfo", params);
    }

    public String cibnLiveAddCollect(HashMap<String, String> params) {
        return post("/wechattv/live/collect/add", params);
    }

    public String cibnLiveDelCollect(HashMap<String, String> params) {
        return post("/wechattv/live/collect/del", params);
    }

    public String addLiveHistory(HashMap<String, String> params) {
        return post("/wechattv/live/history/add", params);
    }
}
