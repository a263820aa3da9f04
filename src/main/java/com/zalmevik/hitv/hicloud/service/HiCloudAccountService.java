package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfoReply;
import com.zalmevik.hitv.hicloud.account.cache.CacheManagerHelp;
import com.zalmevik.hitv.hicloud.account.utils.ModuleConfig;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The account service, blocking: app authentication, sign-on, token refresh, customer info and
 * mobile verification over the account SDK's Retrofit service. Each call returns null when the
 * request fails.
 */
public class HiCloudAccountService {

    private static HiCloudAccountService sService;

    private String mDomainName;
    private String mToken;
    private com.zalmevik.hitv.hicloud.account.service.HiCloudAccountService mService;

    HiCloudAccountService(HiSDKInfo info) {
        refresh(info);
    }

    /**
     * The shared instance, refreshed with the info.
     */
    public static synchronized HiCloudAccountService getService(HiSDKInfo info) {
        if (sService == null) {
            sService = new HiCloudAccountService(info);
        } else {
            sService.refresh(info);
        }
        return sService;
    }

    /**
     * Takes the token of the info and its domain; an info without domain keeps the domain in use
     * (at first the account domain cached for the SDK).
     */
    public synchronized void refresh(HiSDKInfo info) {
        String domain = info == null ? null : info.getDomainName();
        if (SDKUtil.isEmpty(domain)) {
            domain = mDomainName != null ? mDomainName
                    : CacheManagerHelp.getDomainNameByAppkey(ModuleConfig.getInstance().getContext(), null);
        }
        if (mService == null || !domain.equals(mDomainName)) {
            mService = new com.zalmevik.hitv.hicloud.account.service.HiCloudAccountService(domain);
            mDomainName = domain;
        }
        if (info != null) {
            mToken = info.getToken();
        }
    }

    /**
     * App authentication with deviceId, appKey and appSecret.
     */
    public AppCodeSSO appAuthSSO(HashMap<String, String> params) {
        return body(mService.appAuthSSOCall(params));
    }

    /**
     * Sign-on with an app code and a login name (empty: anonymous) and, for a named login, a
     * password.
     */
    public SignonReplyInfo signon(HashMap<String, String> params) {
        return body(mService.signonCall2Old(params));
    }

    /**
     * A new token for the given (still known) access token.
     */
    public SignonReplyInfo refreshToken(String token) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", token);
        return body(mService.refreshTokenCall(params));
    }

    /**
     * The customer of the service's token.
     */
    public CustomerInfo getCustomerInfo() {
        CustomerInfoReply reply = body(mService.getCustomerInfoCall(mToken, mDomainName));
        return reply == null || reply.getResultCode() != 0 ? null : reply.getCustomerInfo();
    }

    /**
     * Checks the code sent to the customer's mobile (accessToken, checkCode).
     */
    public ReplyInfo verifyMobile(HashMap<String, String> params) {
        return body(mService.hiCloudAccountCallApi.verifyMobile(params.get("accessToken"), params.get("checkCode")));
    }

    private static <T> T body(Call<T> call) {
        if (call == null) {
            return null;
        }
        try {
            Response<T> response = call.execute();
            return response.isSuccessful() ? response.body() : null;
        } catch (Exception e) {
            SDKUtil.LogD("HiCloudAccountService", call.request().url() + " failed: " + e);
            return null;
        }
    }
}
