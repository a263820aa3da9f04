/*
 * Maps each VOD content request onto a fixed path on the host given to HiCloudService together
 * with the SDK info. Reads such as page data, categories, search, details, recommendations and
 * media lists use get. Changes such as favourites, comments, subscriptions and watch history use
 * post. The caller's parameter map is handed on unchanged, so each caller must fill in every field
 * its endpoint needs.
 */
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.HashMap;

/**
 * The VOD content service (home page, categories, search, details, favourites, comments,
 * subscriptions, history). Each call returns the server's JSON text, or null on failure.
 */
public class VodAppTvService extends HiCloudService {

    /**
     * Every request of this class goes to this one host; only the path differs per method.
     */
    public VodAppTvService(HiSDKInfo info) {
        super(info, "api.tvcloud.example");
    }

    /**
     * Reads the home page data from /vod/pagedata under the same /vodapptv prefix as the other
     * content calls.
     */
    public String getWeixinPagedata(HashMap<String, String> params) {
        return get("/vodapptv/vod/pagedata", params);
    }

    public String getCategory(HashMap<String, String> params) {
        return get("/vodapptv/vod/category", params);
    }

    public String getHotwords(HashMap<String, String> params) {
        return get("/vodapptv/search/hotwords", params);
    }

    public String searchKeyWords(HashMap<String, String> params) {
        return get("/vodapptv/search/keywords", params);
    }

    public String search(HashMap<String, String> params) {
        return get("/vodapptv/search/search", params);
    }

    public String appdetails(HashMap<String, String> params) {
        return get("/vodapptv/vod/appdetails", params);
    }

    public String appcollectAdd(HashMap<String, String> params) {
        return post("/vodapptv/vod/appcollect/add", params);
    }

    public String appcollectDel(HashMap<String, String> params) {
        return post("/vodapptv/vod/appcollect/del", params);
    }

    /**
     * The two comment calls leave the /vodapptv prefix and use /wechattvcomment/api on the same
     * host.
     */
    public String usercomment(HashMap<String, String> params) {
        return post("/wechattvcomment/api/usercomment", params);
    }

    public String getcommentlist(HashMap<String, String> params) {
        return get("/wechattvcomment/api/getcommentlist", params);
    }

    /**
     * Subscribe and unsubscribe are two separate post paths, so the same parameter map can be sent
     * to either call.
     */
    public String subscribeVideo(HashMap<String, String> params) {
        return post("/vodapptv/vod/subscribe", params);
    }

    public String unsubscribeVideo(HashMap<String, String> params) {
        return post("/vodapptv/vod/unsubscribe", params);
    }

    public String getVodRec(HashMap<String, String> params) {
        return get("/vodapptv/vod/vodrec", params);
    }

    public String watchhistoryAdd(HashMap<String, String> params) {
        return post("/vodapptv/vod/watchhistory/add", params);
    }

    public String getVodMedias(HashMap<String, String> params) {
        return get("/vodapptv/vod/vodmedias", params);
    }
}
