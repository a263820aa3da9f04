/*
 * Each getter but one builds a new service from the info. getHiCloudAccountService instead returns
 * the shared account service refreshed with the info, so all its callers share one token and one
 * domain.
 */
package com.zalmevik.hitv.hicloud.factory;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.service.MessageService;
import com.zalmevik.hitv.hicloud.service.UpgradeService;
import com.zalmevik.hitv.hicloud.service.VodAppTvService;
import com.zalmevik.hitv.hicloud.service.WeChatTvService;

/**
 * Makes the SDK's services for an HiSDKInfo (domain, token, language).
 */
public class HiCloudServiceFactory {

    public static VodAppTvService getVodAppTvService(HiSDKInfo info) {
        return new VodAppTvService(info);
    }

    public static WeChatTvService getWeChatTvService(HiSDKInfo info) {
        return new WeChatTvService(info);
    }

    /**
     * Each call changes the shared instance: a later call with another token replaces the token
     * that account services returned earlier will send.
     */
    public static HiCloudAccountService getHiCloudAccountService(HiSDKInfo info) {
        return HiCloudAccountService.getService(info);
    }

    public static MessageService getMessageService(HiSDKInfo info) {
        return new MessageService(info);
    }

    public static UpgradeService getUpgradeService(HiSDKInfo info) {
        return new UpgradeService(info);
    }
}
