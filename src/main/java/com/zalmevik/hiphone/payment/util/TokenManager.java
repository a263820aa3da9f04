/*
 * Gets a sign-on token for payments. It authenticates the app with the device id, then either
 * takes the sign-on carried in the reply (reply 2) or signs on with the returned app code and an
 * empty login name. The result is stored on the application and its token is returned; a failed
 * step returns null.
 */
package com.zalmevik.hiphone.payment.util;

import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.zalmevik.ms.fly2tv.DataReport.SignonInfo;

import java.util.HashMap;

/**
 * Signs the device on for the checkout (app authentication, then an anonymous sign-on unless the
 * device has single sign-on) and keeps the result in the payment session. Blocks on the network.
 */
public class TokenManager {

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public static String getToken(PaymentApplication app) {
        HiSDKInfo sdkInfo = new HiSDKInfo();
        sdkInfo.setLanguageId(SDKUtil.getLocaleLanguage());
        HiCloudAccountService account = HiCloudServiceFactory.getHiCloudAccountService(sdkInfo);
        String deviceId = DeviceConfig.getDeviceId(PaymentApplication.mContext);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", deviceId);
        params.put("appKey", APP_KEY);
        params.put("appSecret", APP_SECRET);
        AppCodeSSO appCode = account.appAuthSSO(params);
        // A null reply or reply code 1 ends here with null, and no sign-on is tried.
        if (appCode == null || appCode.getReply() == 1) {
            return null;
        }
        SignonReplyInfo reply;
        // Reply 2 already carries a sign-on, so no second request is made.
        if (appCode.getReply() == 2) {
            reply = appCode.toSignonReply();
        } else {
            // The map is reused, so clearing it drops appKey and appSecret from the sign-on
            // request.
            params.clear();
            params.put("appCode", appCode.getCode());
            params.put("loginName", "");
            params.put("deviceId", deviceId);
            reply = account.signon(params);
        }
        SignonInfo signonInfo = SignonInfo.fromSignonReplyInfo(reply, "", deviceId);
        if (signonInfo == null || signonInfo.getToken() == null) {
            return null;
        }
        // Stored only when a token exists, so a failed attempt leaves the earlier session in
        // place.
        app.setSignonInfo(signonInfo);
        return signonInfo.getToken();
    }
}
