/*
 * Wraps two Retrofit interfaces for an account service covering sign-in, profile, address, VIP,
 * coupon, point exchange, virtual balance and payment-password requests. One interface returns
 * RxJava Observables and the other returns Retrofit Calls, and many operations come in both forms.
 * Callers pass request fields in a HashMap or as plain arguments. The wrapper copies the map,
 * rewrites secret fields (encrypting app secrets and passwords, or replacing a password with a
 * time-stamped signature from getSignOnSignature) and hands the request to the matching interface
 * method. A shared instance lives in a static field created by the first getService call, and many
 * methods return null instead of a request when required input is missing.
 */
package com.zalmevik.hitv.hicloud.account.service;

import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.account.api.HiCloudAccountApi;
import com.zalmevik.hitv.hicloud.account.api.HiCloudAccountCallApi;
import com.zalmevik.hitv.hicloud.account.bean.CommonFlowResponse;
import com.zalmevik.hitv.hicloud.account.bean.SystemParamInfo;
import com.zalmevik.hitv.hicloud.account.bean.account.AccountGoodReply;
import com.zalmevik.hitv.hicloud.account.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.account.bean.account.AppServiceListReplyXml;
import com.zalmevik.hitv.hicloud.account.bean.account.CheckAccountResult;
import com.zalmevik.hitv.hicloud.account.bean.account.CheckPswResult;
import com.zalmevik.hitv.hicloud.account.bean.account.GetUriReply;
import com.zalmevik.hitv.hicloud.account.bean.account.MobileCheckResult;
import com.zalmevik.hitv.hicloud.account.bean.account.PollingReply;
import com.zalmevik.hitv.hicloud.account.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.account.bean.account.ThirdBindInfoReplay;
import com.zalmevik.hitv.hicloud.account.bean.account.ThirdLoginReply;
import com.zalmevik.hitv.hicloud.account.bean.address.AddressListReply;
import com.zalmevik.hitv.hicloud.account.bean.coupon.CouponListReply;
import com.zalmevik.hitv.hicloud.account.bean.coupon.CouponNum;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfoReply;
import com.zalmevik.hitv.hicloud.account.bean.customer.PicListReply;
import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;
import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonResponse;
import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;
import com.zalmevik.hitv.hicloud.account.bean.history.AccountHistoryReply;
import com.zalmevik.hitv.hicloud.account.bean.member.ConsumeFlowList;
import com.zalmevik.hitv.hicloud.account.bean.member.LatestFlowInfo;
import com.zalmevik.hitv.hicloud.account.bean.member.MemberListReply;
import com.zalmevik.hitv.hicloud.account.bean.member.ServiceContactInfo;
import com.zalmevik.hitv.hicloud.account.bean.point.PointExchangeHistoryDetail;
import com.zalmevik.hitv.hicloud.account.bean.point.PointExchangeHistoryListReply;
import com.zalmevik.hitv.hicloud.account.bean.point.PointProductDetailInfo;
import com.zalmevik.hitv.hicloud.account.bean.point.PointProductListReply;
import com.zalmevik.hitv.hicloud.account.bean.vip.TakeVipUpgradeGiftReply;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipActivityDetailInfo;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipActivityListReply;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipBenifitRuleInfo;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipCouponReply;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipExpRuleReply;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipExpTradeInfo;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipLevelExpReply;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipLevelRuleListReply;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipMembersInfoReply;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipPackDescInfo;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipPointReply;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipPointRuleReply;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipPointTradeInfo;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipUpgradeGiftListReply;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipUpgradeRuleInfo;
import com.zalmevik.hitv.hicloud.account.bean.virtual.Balance;
import com.zalmevik.hitv.hicloud.account.bean.virtual.DescInfo;
import com.zalmevik.hitv.hicloud.account.bean.virtual.OrderStatusResult;
import com.zalmevik.hitv.hicloud.account.bean.virtual.PollPolicyResult;
import com.zalmevik.hitv.hicloud.account.bean.virtual.PreChargeResult;
import com.zalmevik.hitv.hicloud.account.bean.virtual.ProductListResult;
import com.zalmevik.hitv.hicloud.account.bean.virtual.SecurityInfo;
import com.zalmevik.hitv.hicloud.account.bean.virtual.TransFlowResponse;
import com.zalmevik.hitv.hicloud.account.bean.virtual.VirtualPicResult;
import com.zalmevik.hitv.hicloud.account.http.DefultRetrofit;
import com.zalmevik.hitv.hicloud.account.utils.AESUtil;
import com.zalmevik.hitv.hicloud.account.utils.AESUtilForPay;
import com.zalmevik.hitv.hicloud.account.utils.SDKUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import retrofit2.Call;

import rx.Observable;

/**
 * Holds the two interface proxies, both built in the constructor from the same base URL argument.
 * Apart from the shared static instance, the class keeps no per-request state, so concurrent calls
 * only share the proxies. The methods that take a host string build an absolute URL from it, so
 * those calls can reach a host other than the one the proxies were built with.
 */
public class HiCloudAccountService {
    /**
     * Proxy whose methods return rx Observables; every Observable-returning method below delegates
     * to it. Nothing is sent until the caller subscribes to the returned Observable.
     */
    public HiCloudAccountApi hiCloudAccountApi;
    /**
     * Proxy whose methods return Retrofit Calls; the methods named with Call or ForCall delegate
     * here. The caller must execute or enqueue each returned Call.
     */
    public HiCloudAccountCallApi hiCloudAccountCallApi;
    /**
     * Volatile so that the double-checked locking in getService never hands another thread a
     * reference to a partly constructed instance.
     */
    public static volatile HiCloudAccountService service;

    /**
     * Only the first call's baseurl takes effect. Once the instance exists, later calls return it
     * unchanged even if they pass a different base URL, so switching hosts means using the methods
     * that take an explicit host, or constructing a new instance.
     */
    public static HiCloudAccountService getService(String baseurl) {
        if (service == null) {
            // The second null check inside the lock stops two threads that both saw null outside
            // it from each creating and publishing their own instance.
            synchronized (HiCloudAccountService.class) {
                if (service == null)
                    service = new HiCloudAccountService(baseurl);
            }
        }
        return service;
    }

    /**
     * Public, so callers can also build instances separate from the shared one returned by
     * getService. Both proxies are created from DefultRetrofit.getRetrofit for the given base URL.
     */
    public HiCloudAccountService(String baseurl) {
        hiCloudAccountApi = DefultRetrofit.getRetrofit(baseurl).create(HiCloudAccountApi.class);
        hiCloudAccountCallApi = DefultRetrofit.getRetrofit(baseurl).create(HiCloudAccountCallApi.class);
        DefultRetrofit.getRetrofit(baseurl).baseUrl();
    }

    /**
     * Returns null when the map is null or empty, or when appKey or appSecret is empty. Otherwise
     * it sends a copy of all fields with appSecret replaced by its AESUtil encryption, so the
     * caller's map keeps the plain secret and can be reused.
     */
    public Call<AppCodeSSO> appAuthSSOCall(HashMap<String, String> params) {
        Call<AppCodeSSO> appCodeSSOCall = null;
        if (params != null && !params.isEmpty()) {
            String appKey = params.get("appKey");
            String appSecret = params.get("appSecret");

            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
                HashMap<String, String> param = new HashMap<>();
                // Copying first keeps the encryption below from writing into the caller's map.
                param.putAll(params);
                param.put("appSecret", AESUtil.Encrypt(appSecret));
                appCodeSSOCall = hiCloudAccountCallApi.appAuthSSO(param);
            }
        }
        return appCodeSSOCall;
    }

    public Observable<SignonReplyInfo> signon(HashMap<String, String> params, String baseUrl) {
        Observable<SignonReplyInfo> signonResultInfoObservable = null;
        // A null or empty map yields null rather than a request, so callers must check before
        // subscribing.
        if (params == null || params.isEmpty())
            return null;
        String deviceid = params.get("deviceId");
        String loginName = params.get("loginName");
        String password = params.get("password");
        String appSecret = params.get("appSecret");
        // Seconds since the epoch as a decimal string; for example, 12345678 ms gives "12345". The
        // same variable is sent as timeStamp and mixed into the signature, so the two always
        // agree.
        String term_times = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("timeStamp", term_times);
        // The signature is computed from local variables read before any key is removed. If
        // loginName or password is empty, getSignOnSignature returns the empty string and the
        // request is still sent.
        param.put("signature", getSignOnSignature(loginName, term_times, password));
        // Keys are removed from the copy only; the caller's map still holds password and deviceId
        // afterwards.
        param.remove("password");
        param.remove("deviceId");
        // The subscriber type is derived from the device id captured earlier, so this still works
        // after deviceId was removed from the copy. It is sent under the key servicetype.
        param.put("servicetype", SDKUtils.getSubscriberType(deviceid));
        // appSecret is encrypted without an emptiness check here, unlike getSinInfo and
        // refreshToken2, which return null on an empty secret.
        param.put("appSecret", AESUtil.Encrypt(appSecret));
        signonResultInfoObservable = hiCloudAccountApi.signon(param, "Http://" + baseUrl + "/aaa/sign_in");

        return signonResultInfoObservable;
    }

    /**
     * Same field rewriting and URL as signon, but it returns a Retrofit Call, which the caller
     * must execute or enqueue itself.
     */
    public Call<SignonReplyInfo> signonCall(HashMap<String, String> params, String baseUrl) {
        Call<SignonReplyInfo> signonResultInfoCall = null;
        if (params == null || params.isEmpty())
            return null;
        String deviceid = params.get("deviceId");
        String loginName = params.get("loginName");
        String password = params.get("password");
        String appSecret = params.get("appSecret");
        String term_times = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("timeStamp", term_times);
        param.put("signature", getSignOnSignature(loginName, term_times, password));
        param.remove("password");
        param.remove("deviceId");
        param.put("servicetype", SDKUtils.getSubscriberType(deviceid));
        param.put("appSecret", AESUtil.Encrypt(appSecret));
        signonResultInfoCall = hiCloudAccountCallApi.signon(param, "Http://" + baseUrl + "/aaa/sign_in");

        return signonResultInfoCall;
    }

    /**
     * Variant for the older sign-in call. It signs exactly like signon but leaves appSecret as
     * given, adds signonType "0" and uses the Call interface's signon2Old, which takes no URL, so
     * no host argument is needed.
     */
    public Call<SignonReplyInfo> signonCall2Old(HashMap<String, String> params) {
        Call<SignonReplyInfo> signonResultInfoCall = null;
        if (params == null || params.isEmpty())
            return null;
        String deviceid = params.get("deviceId");
        String loginName = params.get("loginName");
        String password = params.get("password");
        String term_times = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("timeStamp", term_times);
        param.put("signature", getSignOnSignature(loginName, term_times, password));
        param.remove("password");
        param.remove("deviceId");
        param.put("servicetype", SDKUtils.getSubscriberType(deviceid));
        param.put("signonType", "0");
        signonResultInfoCall = hiCloudAccountCallApi.signon2Old(param);

        return signonResultInfoCall;
    }

    public Observable<SignonReplyInfo> getSinInfo(HashMap<String, String> params, String baseUrl) {
        Observable<SignonReplyInfo> signonResultInfoObservable = null;
        if (params == null || params.isEmpty())
            return null;
        String appKey = params.get("appKey");
        String appSecret = params.get("appSecret");

        // Both appKey and appSecret must be non-empty; otherwise no request is built and null is
        // returned.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret))
            return null;

        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("appSecret", AESUtil.Encrypt(appSecret));
        signonResultInfoObservable = hiCloudAccountApi.signon(param, "Http://" + baseUrl + "/aaa/get_signinfo");

        return signonResultInfoObservable;

    }

    /**
     * Call counterpart of getSinInfo, with the same checks, the same URL and the same encryption
     * of appSecret.
     */
    public Call<SignonReplyInfo> getSinInfoCall(HashMap<String, String> params, String baseUrl) {
        Call<SignonReplyInfo> signonResultInfoCall = null;
        if (params == null || params.isEmpty())
            return null;
        String appKey = params.get("appKey");
        String appSecret = params.get("appSecret");

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret))
            return null;

        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("appSecret", AESUtil.Encrypt(appSecret));
        signonResultInfoCall = hiCloudAccountCallApi.signon(param, "Http://" + baseUrl + "/aaa/get_signinfo");

        return signonResultInfoCall;

    }


    /**
     * Passes the caller's own map to refreshToken as is, without copying or encrypting anything.
     * Only a null or empty map yields null.
     */
    public Call<SignonReplyInfo> refreshTokenCall(HashMap<String, String> params) {
        Call<SignonReplyInfo> signonResultInfoCall = null;
        if (params == null || params.isEmpty())
            return null;
        signonResultInfoCall = hiCloudAccountCallApi.refreshToken(params);
        return signonResultInfoCall;
    }

    public Observable<SignonReplyInfo> refreshToken2(HashMap<String, String> params, String baseUrl) {
        Observable<SignonReplyInfo> signonResultInfoObservable = null;
        if (params == null || params.isEmpty())
            return null;
        String appKey = params.get("appKey");
        String appSecret = params.get("appSecret");

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret))
            return null;

        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("appSecret", AESUtil.Encrypt(appSecret));
        signonResultInfoObservable = hiCloudAccountApi.refreshToken2(param, "Http://" + baseUrl + "/aaa/sign_in_refreshtoken");

        return signonResultInfoObservable;

    }

    /**
     * Call counterpart of refreshToken2, with identical checks, URL and encryption.
     */
    public Call<SignonReplyInfo> refreshToken2Call(HashMap<String, String> params, String baseUrl) {
        Call<SignonReplyInfo> signonResultInfoCall = null;
        if (params == null || params.isEmpty())
            return null;
        String appKey = params.get("appKey");
        String appSecret = params.get("appSecret");

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret))
            return null;

        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("appSecret", AESUtil.Encrypt(appSecret));
        signonResultInfoCall = hiCloudAccountCallApi.refreshToken2(param, "Http://" + baseUrl + "/aaa/sign_in_refreshtoken");

        return signonResultInfoCall;

    }

    /**
     * Refresh through the older interface method; the map is forwarded unmodified and not copied.
     */
    public Call<SignonReplyInfo> refreshToken2Old(HashMap<String, String> params) {
        Call<SignonReplyInfo> signonResultInfoCall = null;
        if (params == null || params.isEmpty())
            return null;
        signonResultInfoCall = hiCloudAccountCallApi.refreshTokenForOld(params);
        return signonResultInfoCall;
    }

    /**
     * Forwards the caller's map untouched. Null or empty input gives null instead of a request.
     */
    public Observable<BaseReply> logout(HashMap<String, String> params) {
        Observable<BaseReply> baseReplyObservable = null;
        if (params == null || params.isEmpty())
            return null;

        baseReplyObservable = hiCloudAccountApi.logout(params);
        return baseReplyObservable;
    }

    /**
     * Call counterpart of logout, with the same null-or-empty rule.
     */
    public Call<BaseReply> logoutForCall(HashMap<String, String> params) {
        Call<BaseReply> baseReplyCall = null;
        if (params == null || params.isEmpty())
            return null;

        baseReplyCall = hiCloudAccountCallApi.logout(params);
        return baseReplyCall;
    }

    /**
     * Verifies the account password by sending a signature built from customerid, a seconds
     * timestamp and the password, in place of the password itself. It works like signon, but keys
     * the signature by customer id instead of login name.
     */
    public Observable<CheckPswResult> checkPsw(HashMap<String, String> params) {
        Observable<CheckPswResult> checkPswResultObservable = null;
        if (params == null || params.isEmpty())
            return null;

        String customid = params.get("customerid");
        String password = params.get("password");
        String timestamp = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("timeStamp", timestamp);
        // The signature is built from the local password before the key is removed from the copy
        // two steps later.
        param.put("signature", getSignOnSignature(customid, timestamp, password));
        param.remove("password");
        // This reads from the caller's map because the copy no longer holds password. When the
        // password is empty, no request is built and the method returns null, even though the
        // signature has already been computed.
        String psw = params.get("password");
        if (!TextUtils.isEmpty(psw)) {
            checkPswResultObservable = hiCloudAccountApi.checkPsw(param);
        }

        return checkPswResultObservable;
    }

    /**
     * Only null is rejected; an empty token still produces a request.
     */
    public Observable<CheckAccountResult> checkAccount(String accessToken) {
        Observable<CheckAccountResult> checkAccountResultObservable = null;
        if (accessToken == null)
            return null;
        HashMap<String, String> param = new HashMap<>();
        param.put("accessToken", accessToken);
        checkAccountResultObservable = hiCloudAccountApi.checkAccount(param);
        return checkAccountResultObservable;

    }

    /**
     * Builds the map from scratch, so only accessToken, idType "1", nickName and customerPicId are
     * sent, whatever else customerInfo holds. A null customerInfo gives null; the token is not
     * checked.
     */
    public Observable<BaseReply> updateCustomerInfo(String accessToken, CustomerInfo customerInfo) {
        Observable<BaseReply> updateCustomerInfoObservable = null;
        if (customerInfo == null)
            return null;

        HashMap<String, String> param = new HashMap<>();
        param.put("accessToken", accessToken);
        param.put("idType", "1");
        param.put("nickName", customerInfo.getNickName());
        param.put("customerPicId", customerInfo.getPicId());
        updateCustomerInfoObservable = hiCloudAccountApi.updateCustomerInfo(param);
        return updateCustomerInfoObservable;

    }

    /**
     * No input checks; the constant "1" is passed as the second argument alongside the token.
     */
    public Observable<CustomerInfoReply> getCustomerInfo(String accessToken) {

        return hiCloudAccountApi.getCustomerInfo(accessToken, "1");
    }

    public Call<CustomerInfoReply> getCustomerInfoCall(String accessToken, String baseUrl) {

        return hiCloudAccountCallApi.getCustomerInfo("Http://" + baseUrl + "/cam/user/get_customer_info", accessToken, "1");
    }


    /**
     * Sends isRegisterValidate "1" together with the token and phone; neither value is checked
     * before the request is built.
     */
    public Observable<BaseReply> validateMobile(String accessToken, String mobilephone) {
        HashMap<String, String> param = new HashMap<>();
        param.put("accessToken", accessToken);
        param.put("mobilePhone", mobilephone);
        param.put("isRegisterValidate", "1");
        return hiCloudAccountApi.validateMobile(param);
    }

    /**
     * Both passwords are AES-encrypted with AESUtil before sending, and type is fixed at "1". The
     * debug log records only that encryption happened, never the values.
     */
    public Observable<BaseReply> modifyPassword(String accessToken, String oldPwd, String newPwd) {
        HashMap<String, String> param = new HashMap<>();
        String encryptedOldPsw = AESUtil.Encrypt(oldPwd);
        String encryptedNewPsw = AESUtil.Encrypt(newPwd);
        Log.d("ContentValues", "modifyPassword: passwords encrypted");
        param.put("accessToken", accessToken);
        param.put("oldPwd", encryptedOldPsw);
        param.put("newPwd", encryptedNewPsw);
        param.put("type", "1");

        return hiCloudAccountApi.modifyPassword(param);
    }

    public Observable<PicListReply> getCustomerPicList(String accessToken) {

        return hiCloudAccountApi.getCustomerPicList(accessToken);
    }

    public Observable<BaseReply> verifyMobileCode(String accessToken) {

        return hiCloudAccountApi.verifyMobileCode(accessToken);
    }

    public Observable<BaseReply> verifyMobile(String accessToken, String code) {

        return hiCloudAccountApi.verifyMobile(accessToken, code);
    }

    /**
     * Copies the map before passing it on, so the interface gets its own map. Null or empty input
     * yields null.
     */
    public Observable<GetUriReply> getUri(HashMap<String, String> param) {
        Observable<GetUriReply> uriReplyObservable = null;

        if (param != null && !param.isEmpty()) {
            HashMap<String, String> params = new HashMap<>();
            params.putAll(param);
            uriReplyObservable = hiCloudAccountApi.getUri(params);
        }

        return uriReplyObservable;
    }

    public Observable<BaseReply> sendMobileAuthCode(String accessToken, String mobilePhone) {

        return hiCloudAccountApi.sendMobileAuthCode(accessToken, mobilePhone);
    }

    public Observable<BaseReply> sendSerialMobileCheckCode(String accessToken) {

        return hiCloudAccountApi.sendSerialMobileCheckCode(accessToken);
    }

    /**
     * The map is passed through without a null or empty check, unlike most map-taking methods in
     * this class.
     */
    public Observable<BaseReply> saveAccountCheckResult(HashMap<String, String> param) {
        return hiCloudAccountApi.saveAccountCheckResult(param);
    }

    public Observable<BaseReply> checkMobileAuthCode(String accessToken, String mobilePhone, String authCode) {

        return hiCloudAccountApi.checkMobileAuthCode(accessToken, mobilePhone, authCode);
    }

    /**
     * Builds the URL from the given host and the path /cam/share/get_third_bind_info; the token,
     * platform id and cpid go through unchanged.
     */
    public Call<ThirdBindInfoReplay> getThirdBindInfoByHitvCall(String accessToken, String thirdPlatformId, String cpid, String baseUrl) {
        return hiCloudAccountCallApi.getThirdBindInfoByHitv("Http://" + baseUrl + "/cam/share/get_third_bind_info", accessToken, thirdPlatformId, cpid);
    }

    /**
     * This overload sends the password exactly as given. The HashMap overload further down instead
     * signs it and encrypts it with AESUtilForPay.
     */
    public Observable<BaseReply> checkPassword(String accessToken, String password) {
        return hiCloudAccountApi.checkPassword(accessToken, password);
    }

    /**
     * Registration by mobile code. Both password and appSecret are AES-encrypted in the copy, and
     * servicetype is added from the device id. Unlike signon, no key is removed and these fields
     * are not checked for emptiness first.
     */
    public Observable<SignonReplyInfo> mobileAuthCodeRegist(HashMap<String, String> params) {
        Observable<SignonReplyInfo> signonResultInfoObservable = null;
        if (params == null || params.isEmpty())
            return null;

        String deviceid = params.get("deviceId");
        String appsecret = params.get("appSecret");
        String psw = params.get("password");
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("password", AESUtil.Encrypt(psw));
        param.put("appSecret", AESUtil.Encrypt(appsecret));
        param.put("servicetype", SDKUtils.getSubscriberType(deviceid));
        signonResultInfoObservable = hiCloudAccountApi.mobileAuthCodeRegist(param);
        return signonResultInfoObservable;
    }

    /**
     * Returns null unless password is non-empty; otherwise it sends a copy with password
     * AES-encrypted and every other field unchanged.
     */
    public Observable<BaseReply> mobileUpdate(HashMap<String, String> params) {
        Observable<BaseReply> signonResultInfoObservable = null;
        if (params == null || params.isEmpty())
            return null;

        String psw = params.get("password");

        if (TextUtils.isEmpty(psw))
            return null;

        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("password", AESUtil.Encrypt(psw));
        signonResultInfoObservable = hiCloudAccountApi.mobileUpdate(param);
        return signonResultInfoObservable;
    }

    /**
     * Like mobileAuthCodeRegist but without appSecret: it encrypts password and adds servicetype
     * from deviceId, leaving deviceId itself in the request.
     */
    public Observable<BaseReply> mobileAuthCodeUpdate(HashMap<String, String> params) {
        Observable<BaseReply> signonResultInfoObservable = null;
        if (params == null || params.isEmpty())
            return null;

        String deviceid = params.get("deviceId");
        String psw = params.get("password");
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("password", AESUtil.Encrypt(psw));
        param.put("servicetype", SDKUtils.getSubscriberType(deviceid));
        signonResultInfoObservable = hiCloudAccountApi.mobileAuthCodeUpdate(param);
        return signonResultInfoObservable;
    }

    /**
     * When SDKUtils.isEmpty reports the token as empty, this returns the still-null variable, so
     * no request is built.
     */
    public Observable<MobileCheckResult> mobileCheckResult(String token) {
        Observable<MobileCheckResult> mobileCheckResultObservable = null;
        if (SDKUtils.isEmpty(token)) {
            return mobileCheckResultObservable;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        mobileCheckResultObservable = hiCloudAccountApi.mobileCheckResult(params);
        return mobileCheckResultObservable;
    }

    /**
     * Call counterpart of mobileCheckResult, with the same token check and the single accessToken
     * field.
     */
    public Call<MobileCheckResult> mobileCheckResultForCall(String token) {
        Call<MobileCheckResult> mobileCheckResultCall = null;
        if (SDKUtils.isEmpty(token)) {
            return null;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        mobileCheckResultCall = hiCloudAccountCallApi.mobileCheckResultForCall(params);
        return mobileCheckResultCall;
    }

    public Observable<AddressListReply> getAddressList(String accessToken) {

        // Observable and Call address-list lookups take only the token and forward it without
        // checks.
        return hiCloudAccountApi.getAddressList(accessToken);
    }

    public Call<AddressListReply> getAddressListCall(String accessToken) {

        return hiCloudAccountCallApi.getAddressList(accessToken);
    }

    /**
     * Address add, modify and delete each come in Observable and Call forms. All six reject a null
     * or empty map with null and otherwise forward the caller's map unchanged, without copying it.
     */
    public Observable<BaseReply> addAddress(HashMap<String, String> param) {
        Observable<BaseReply> updateCustomerInfoObservable = null;
        if (param == null || param.isEmpty())
            return null;
        updateCustomerInfoObservable = hiCloudAccountApi.addAddress(param);
        return updateCustomerInfoObservable;

    }

    public Call<BaseReply> addAddressCall(HashMap<String, String> param) {
        Call<BaseReply> addAddressCall = null;
        if (param == null || param.isEmpty())
            return null;
        addAddressCall = hiCloudAccountCallApi.addAddress(param);
        return addAddressCall;

    }

    public Observable<BaseReply> modifyAddress(HashMap<String, String> param) {
        Observable<BaseReply> updateCustomerInfoObservable = null;
        if (param == null || param.isEmpty())
            return null;
        updateCustomerInfoObservable = hiCloudAccountApi.modifyAddress(param);
        return updateCustomerInfoObservable;

    }

    public Call<BaseReply> modifyAddressCall(HashMap<String, String> param) {
        Call<BaseReply> modifyAddressCall = null;
        if (param == null || param.isEmpty())
            return null;
        modifyAddressCall = hiCloudAccountCallApi.modifyAddress(param);
        return modifyAddressCall;

    }

    public Observable<BaseReply> delAddress(HashMap<String, String> param) {
        Observable<BaseReply> delAddressObservable = null;
        if (param == null || param.isEmpty())
            return null;
        delAddressObservable = hiCloudAccountApi.delAddress(param);
        return delAddressObservable;

    }

    public Call<BaseReply> delAddressCall(HashMap<String, String> param) {
        Call<BaseReply> delAddressCall = null;
        if (param == null || param.isEmpty())
            return null;
        delAddressCall = hiCloudAccountCallApi.delAddress(param);
        return delAddressCall;

    }

    /**
     * Login-history clearing and listing forward the map unchanged after the same null-or-empty
     * check.
     */
    public Observable<BaseReply> clearLoginHistoryForCustomer(HashMap<String, String> param) {
        Observable<BaseReply> loginReplyObservable = null;
        if (param == null || param.isEmpty())
            return null;
        loginReplyObservable = hiCloudAccountApi.clearLoginHistoryForCustomer(param);
        return loginReplyObservable;

    }

    public Observable<BaseReply> clearLoginHistory(HashMap<String, String> param) {
        Observable<BaseReply> loginReplyObservable = null;
        if (param == null || param.isEmpty())
            return null;
        loginReplyObservable = hiCloudAccountApi.clearLoginHistory(param);
        return loginReplyObservable;

    }

    public Observable<AccountHistoryReply> getLoginHistoryList(HashMap<String, String> param) {
        Observable<AccountHistoryReply> listObservable = null;
        if (param == null || param.isEmpty())
            return null;
        listObservable = hiCloudAccountApi.getLoginHistoryList(param);
        return listObservable;

    }

    public Observable<AccountGoodReply> getHisenseAccountGood(HashMap<String, String> param) {

        // No input check; the map goes straight to the interface.
        return hiCloudAccountApi.getHisenseAccountGood(param);
    }


    public Observable<ThirdLoginReply> thirdCodeLogin(HashMap<String, String> params, String baseUrl) {
        Observable<ThirdLoginReply> thirdLoginReplyObservable = null;
        if (params == null || params.isEmpty())
            return null;
        String deviceid = params.get("deviceId");
        String appsecret = params.get("appSecret");
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        // There is no emptiness check on appSecret before encryption, unlike the app-key-checked
        // methods above.
        param.put("appSecret", AESUtil.Encrypt(appsecret));
        param.put("subscriberType", SDKUtils.getSubscriberType(deviceid));


        thirdLoginReplyObservable = hiCloudAccountApi.thirdCodeLogin("Http://" + baseUrl + "/cam/share/third_code_login_v2", param);

        return thirdLoginReplyObservable;
    }

    /**
     * Same rewriting as thirdCodeLogin, sent to third_token_login_v2 on the given host.
     */
    public Observable<ThirdLoginReply> thirdTokenLogin(HashMap<String, String> params, String baseUrl) {
        Observable<ThirdLoginReply> thirdLoginReplyObservable = null;
        if (params == null || params.isEmpty())
            return null;
        String deviceid = params.get("deviceId");
        String appsecret = params.get("appSecret");
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("appSecret", AESUtil.Encrypt(appsecret));
        param.put("subscriberType", SDKUtils.getSubscriberType(deviceid));

        thirdLoginReplyObservable = hiCloudAccountApi.thirdTokenLogin("Http://" + baseUrl + "/cam/share/third_token_login_v2", param);

        return thirdLoginReplyObservable;
    }

    /**
     * Call counterpart of thirdTokenLogin, with identical field rewriting and URL.
     */
    public Call<ThirdLoginReply> thirdTokenLoginForCall(HashMap<String, String> params, String baseUrl) {
        Call<ThirdLoginReply> thirdLoginReplyCall = null;
        if (params == null || params.isEmpty())
            return null;
        String deviceid = params.get("deviceId");
        String appsecret = params.get("appSecret");
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("appSecret", AESUtil.Encrypt(appsecret));
        param.put("subscriberType", SDKUtils.getSubscriberType(deviceid));
        // Verbose log of only the autoRegist field of the outgoing map; no secret fields are
        // logged.
        Log.v("HttpHandler", ">>" + param.get("autoRegist"));
        thirdLoginReplyCall = hiCloudAccountCallApi.thirdTokenLogin("Http://" + baseUrl + "/cam/share/third_token_login_v2", param);

        return thirdLoginReplyCall;
    }

    /**
     * Register-and-bind. It encrypts appSecret and password and adds subscriberType. Here the
     * password is sent encrypted, whereas the login methods send a signature in its place.
     */
    public Observable<SignonReplyInfo> registerBind(HashMap<String, String> params) {
        Observable<SignonReplyInfo> signonResultInfoObservable = null;
        if (params == null || params.isEmpty())
            return null;

        String deviceid = params.get("deviceId");
        String appsecret = params.get("appSecret");
        String psw = params.get("password");
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("appSecret", AESUtil.Encrypt(appsecret));
        param.put("password", AESUtil.Encrypt(psw));
        param.put("subscriberType", SDKUtils.getSubscriberType(deviceid));

        signonResultInfoObservable = hiCloudAccountApi.registerBind(param);

        return signonResultInfoObservable;
    }

    /**
     * Binds a third-party login using the same signature scheme as signon. It differs from signon
     * by keeping deviceId in the request and naming the derived field subscriberType.
     */
    public Observable<SignonReplyInfo> thirdLoginBind(HashMap<String, String> params) {
        Observable<SignonReplyInfo> signonResultInfoObservable = null;
        if (params == null || params.isEmpty())
            return null;
        String deviceid = params.get("deviceId");
        String loginName = params.get("loginName");
        String password = params.get("password");
        String appSecret = params.get("appSecret");
        String term_times = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("timeStamp", term_times);
        // As in signon, the signature is built from values read before password is removed from
        // the copy.
        param.put("signature", getSignOnSignature(loginName, term_times, password));
        param.remove("password");
        param.put("subscriberType", SDKUtils.getSubscriberType(deviceid));
        param.put("appSecret", AESUtil.Encrypt(appSecret));
        signonResultInfoObservable = hiCloudAccountApi.thirdLoginBind(param);

        return signonResultInfoObservable;
    }

    /**
     * The member, VIP-list, coupon and polling methods from here on forward their arguments
     * unchanged, with no checks and no copying.
     */
    public Observable<BaseJsonResponse<LatestFlowInfo>> getLatestConsumeFlow(String customerid, String documenttypes) {
        return hiCloudAccountApi.getLatestConsumeFlow(customerid, documenttypes);
    }

    public Observable<BaseJsonResponse<ConsumeFlowList>> getConsumeFlows(String accessToken, String documentType) {
        return hiCloudAccountApi.getConsumeFlows(accessToken, documentType);
    }

    public Observable<BaseJsonResponse<ServiceContactInfo>> getServiceContactInfo(String accessToken) {
        return hiCloudAccountApi.getServiceContactInfo(accessToken);
    }

    public Observable<BaseJsonResponse<MemberListReply>> getUserMemberInfos(String accessToken) {
        return hiCloudAccountApi.getUserMemberInfos(accessToken);
    }

    public Observable<BaseJsonResponse<VipMembersInfoReply>> getUserVips(String accessToken) {
        return hiCloudAccountApi.getUserVips(accessToken);
    }

    public Observable<CouponListReply> getCouponInfo(HashMap<String, String> param) {
        return hiCloudAccountApi.getCouponInfo(param);
    }

    public Observable<CouponNum> getCustomerCouponNum(String accessToken) {
        return hiCloudAccountApi.getCustomerCouponNum(accessToken);
    }

    /**
     * page and pageSize are forwarded as given; no range checks are made on them.
     */
    public Observable<CouponListReply> getCoupons(String accessToken, int page, int pageSize) {
        return hiCloudAccountApi.getCoupons(accessToken, page, pageSize);
    }


    public Observable<PollingReply> pollingSSo(String dev) {
        return hiCloudAccountApi.pollingSSo(dev);
    }

    public Observable<BaseJsonResponse<SecurityInfo>> getSecurityInfo(String token) {
        return hiCloudAccountApi.getSecurityInfo(token);
    }

    /**
     * Sets the payment password. The password is MD5-encoded with SDKUtils.md5Encode, passed with
     * the UTF-8 bytes of customerid through SDKUtils.rc4_crypt, turned into a string by
     * byte2string and then encrypted with AESUtilForPay. customerid itself is not sent.
     */
    public Observable<BaseJsonResponse<BaseJsonReply>> setPayPsw(HashMap<String, String> params) {
        Observable<BaseJsonResponse<BaseJsonReply>> baseJsonReplyObservable = null;
        // A null or empty map returns the still-null variable, so no request is built.
        if (params == null || params.isEmpty())
            return baseJsonReplyObservable;
        String password = params.get("password");
        String localid = params.get("customerid");
        // An empty password also returns null without building a request.
        if (SDKUtils.isEmpty(password)) {
            return baseJsonReplyObservable;
        }
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        try {
            // customerid must be present, because getBytes is called on it directly; a missing
            // value throws NullPointerException here.
            password = SDKUtils.byte2string(SDKUtils.rc4_crypt(localid.getBytes("UTF-8"), SDKUtils.md5Encode(password)));
            param.put("password", AESUtilForPay.Encrypt(password));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // customerid is removed only after it has been used in the transform above.
        param.remove("customerid");
        baseJsonReplyObservable = hiCloudAccountApi.setPayPsw(param);
        return baseJsonReplyObservable;
    }

    /**
     * Checks the payment password with the same signature helper as sign-in, keyed by the access
     * token instead of a login name. The signature is AESUtilForPay-encrypted and sent as
     * password; the token is also copied to securityStr, and timeStamp is added.
     */
    public Observable<BaseJsonResponse<BaseJsonReply>> checkPassword(HashMap<String, String> params) {
        Observable<BaseJsonResponse<BaseJsonReply>> baseJsonReplyObservable = null;
        if (params == null || params.isEmpty())
            return null;

        String password = params.get("password");
        String securityStr = params.get("accessToken");
        if (SDKUtils.isEmpty(password)) {
            return baseJsonReplyObservable;
        }

        // The seconds timestamp is used both as the timeStamp field and inside the signature, as
        // in signon.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("timeStamp", timestamp);
        // If accessToken is empty, the helper returns an empty signature instead of failing, and
        // the request is still sent.
        String mixPsw = AESUtilForPay.Encrypt(getSignOnSignature(securityStr, timestamp, password));
        param.put("password", mixPsw);
        param.put("securityStr", securityStr);
        baseJsonReplyObservable = hiCloudAccountApi.checkPassword(param);
        return baseJsonReplyObservable;
    }

    /**
     * Changes the payment password. The old password is proven by a token-keyed signature as in
     * checkPassword, and the new one is transformed as in setPayPsw. Requires non-empty
     * newPassword, oldPassword and customerid; the token is not checked.
     */
    public Observable<BaseJsonResponse<BaseJsonReply>> updatePsw(HashMap<String, String> params) {
        Observable<BaseJsonResponse<BaseJsonReply>> baseJsonReplyObservable = null;
        if (params == null || params.isEmpty())
            return null;
        String newPassword = params.get("newPassword");
        String oldPassword = params.get("oldPassword");
        String securityStr = params.get("accessToken");
        String localid = params.get("customerid");
        if (SDKUtils.isEmpty(newPassword) || SDKUtils.isEmpty(oldPassword) || SDKUtils.isEmpty(localid)) {
            return baseJsonReplyObservable;
        }
        String timestamp = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("timeStamp", timestamp);
        String mixPsw = AESUtilForPay.Encrypt(getSignOnSignature(securityStr, timestamp, oldPassword));
        // The oldPassword and newPassword keys are overwritten in the copy, so only the
        // transformed values are sent.
        param.put("oldPassword", mixPsw);
        param.put("securityStr", securityStr);
        try {
            // Same MD5, RC4 and AESUtilForPay chain as setPayPsw, keyed by the customerid checked
            // above.
            newPassword = SDKUtils.byte2string(SDKUtils.rc4_crypt(localid.getBytes("UTF-8"), SDKUtils.md5Encode(newPassword)));
            param.put("newPassword", AESUtilForPay.Encrypt(newPassword));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // customerid is removed after both transforms have used it, so it never reaches the
        // request.
        param.remove("customerid");
        baseJsonReplyObservable = hiCloudAccountApi.updatePassword(param);

        return baseJsonReplyObservable;
    }

    /**
     * Resets the password without the old one: only the new password, transformed as in setPayPsw,
     * is sent. customerid is needed for that transform and removed afterwards. Unlike updatePsw,
     * an empty customerid is not checked first.
     */
    public Observable<BaseJsonResponse<BaseJsonReply>> resetPsw(HashMap<String, String> params) {
        Observable<BaseJsonResponse<BaseJsonReply>> baseJsonReplyObservable = null;
        if (params == null || params.isEmpty())
            return baseJsonReplyObservable;

        String newpsw = params.get("password");
        String localid = params.get("customerid");
        if (SDKUtils.isEmpty(newpsw)) {
            return baseJsonReplyObservable;
        }

        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        try {
            newpsw = SDKUtils.byte2string(SDKUtils.rc4_crypt(localid.getBytes("UTF-8"), SDKUtils.md5Encode(newpsw)));
            param.put("password", AESUtilForPay.Encrypt(newpsw));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        param.remove("customerid");
        baseJsonReplyObservable = hiCloudAccountApi.resetPassword(param);
        return baseJsonReplyObservable;

    }

    /**
     * Same password handling as the HashMap checkPassword: a token-keyed signature encrypted with
     * AESUtilForPay, plus timeStamp and securityStr. Only the interface method differs.
     */
    public Observable<BaseJsonResponse<BaseJsonReply>> savePasswordFlag(HashMap<String, String> params) {
        Observable<BaseJsonResponse<BaseJsonReply>> baseJsonReplyObservable = null;
        if (params == null || params.isEmpty())
            return baseJsonReplyObservable;
        String password = params.get("password");
        String securityStr = params.get("accessToken");
        if (SDKUtils.isEmpty(password)) {
            return baseJsonReplyObservable;
        }
        String timestamp = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> param = new HashMap<>();
        param.putAll(params);
        param.put("timeStamp", timestamp);
        String mixPsw = AESUtilForPay.Encrypt(getSignOnSignature(securityStr, timestamp, password));
        param.put("password", mixPsw);
        param.put("securityStr", securityStr);

        baseJsonReplyObservable = hiCloudAccountApi.savePasswordFlag(param);

        return baseJsonReplyObservable;
    }


    public Observable<BaseJsonResponse<BaseJsonReply>> sendMobileCheckCode(HashMap<String, String> params) {
        // The mobile check-code pair forwards the map without any null or empty check.
        return hiCloudAccountApi.sendMobileCheckCode(params);

    }

    public Observable<BaseJsonResponse<BaseJsonReply>> checkMobileCheckCode(HashMap<String, String> params) {
        return hiCloudAccountApi.checkMobileCheckCode(params);
    }


    public Observable<BaseJsonResponse<TransFlowResponse>> getTransFlow(String accessToken, int currTime, int pageSize) {
        // currTime and pageSize are forwarded as given; no checks are made here.
        return hiCloudAccountApi.getTransFlow(accessToken, currTime, pageSize);
    }

    public Observable<BaseJsonResponse<Balance>> getBalance(String accessToken) {
        return hiCloudAccountApi.getBalance(accessToken);
    }

    public Observable<BaseJsonResponse<DescInfo>> getDescInfo(String accessToken) {
        return hiCloudAccountApi.getDescInfo(accessToken);
    }

    public Observable<BaseJsonResponse<VirtualPicResult>> getPlayPicList(String accessToken) {
        return hiCloudAccountApi.getPlayPicList(accessToken);
    }

    public Observable<BaseJsonResponse<ProductListResult>> getProductList(String accessToken) {
        return hiCloudAccountApi.getProductList(accessToken);
    }

    public Observable<BaseJsonResponse<PreChargeResult>> preRecharge(HashMap<String, String> params) {
        // The recharge map is forwarded without checks; the polling methods after it take only the
        // token and an order id.
        return hiCloudAccountApi.preRecharge(params);
    }

    public Observable<BaseJsonResponse<PollPolicyResult>> getPollPolicy(String accessToken) {
        return hiCloudAccountApi.getPollPolicy(accessToken);
    }

    public Observable<BaseJsonResponse<OrderStatusResult>> pollOrderStatus(String accessToken, String orderID) {
        return hiCloudAccountApi.pollOrderStatus(accessToken, orderID);
    }

    public Observable<BaseJsonResponse<VipActivityListReply>> getHomePage(String accessToken, String appcode, String licenseid) {
        // The VIP home-page methods forward the token, app code and license id unchanged.
        return hiCloudAccountApi.getHomePage(accessToken, appcode, licenseid);
    }

    public Observable<BaseJsonResponse<VipActivityDetailInfo>> clickHomePage(String accessToken, String appcode, String insid, String name, String licenseid, String levelcode) {
        return hiCloudAccountApi.clickHomePage(accessToken, appcode, insid, name, licenseid, levelcode);
    }

    public Observable<BaseJsonResponse<VipUpgradeRuleInfo>> getVipUpgradeRule(String accessToken) {
        return hiCloudAccountApi.getVipUpgradeRule(accessToken);
    }

    public Observable<BaseJsonResponse<VipBenifitRuleInfo>> getVipBenifitRule(String accessToken) {
        return hiCloudAccountApi.getVipBenifitRule(accessToken);
    }

    public Observable<BaseJsonResponse<VipPackDescInfo>> getVipPackDesc(String accessToken, String code) {
        return hiCloudAccountApi.getVipPackDesc(accessToken, code);
    }

    /**
     * Builds the URL from the host passed as binbing plus /vip/center/getVipPackDesc.
     * getVipPackDesc above takes no host at all.
     */
    public Call<BaseJsonResponse<VipPackDescInfo>> getVipPackDescForcall(String accessToken, String code,String binbing) {
        return hiCloudAccountCallApi.getVipPackDesc("Http://" + binbing + "/vip/center/getVipPackDesc",accessToken, code);
    }


    /**
     * startindex and count are forwarded unchanged as the paging window; no bounds are checked.
     */
    public Observable<BaseJsonResponse<CommonFlowResponse<VipExpTradeInfo>>> getVipActiveExpTradeList(String token, int startindex, int count) {
        return hiCloudAccountApi.getVipActiveExpTradeList(token, startindex, count);
    }

    public Observable<BaseJsonResponse<VipActivityListReply>> getVipActivityList(String accessToken, String appcode) {
        return hiCloudAccountApi.getVipActivityList(accessToken, appcode);
    }

    public Observable<BaseJsonResponse<VipExpRuleReply>> getVipExpRule(String accessToken) {
        return hiCloudAccountApi.getVipExpRule(accessToken);
    }

    public Observable<BaseJsonResponse<VipLevelRuleListReply>> getVipLevelRule(String accessToken){
        return hiCloudAccountApi.getVipLevelRule(accessToken);
    }

    public Observable<BaseJsonResponse<VipLevelExpReply>> getVipLevelExp(String token){
        return hiCloudAccountApi.getVipLevelExp(token);
    }

    /**
     * Same paging arguments as getVipActiveExpTradeList, sent to a different interface method.
     */
    public Observable<BaseJsonResponse<CommonFlowResponse<VipExpTradeInfo>>> getVipExpTradeList(String token, int startindex, int count){
        return hiCloudAccountApi.getVipExpTradeList(token, startindex, count);
    }

    //getVipUpgradeGift

    public Observable<BaseJsonResponse<VipUpgradeGiftListReply>>  getVipUpgradeGift(String token){
        return hiCloudAccountApi.getVipUpgradeGift(token);
    }


    /**
     * Takes only the token; nothing in this wrapper chooses which gift is claimed.
     */
    public Observable<BaseJsonResponse<TakeVipUpgradeGiftReply>>  takeVipUpgradeGift(String token){
        return hiCloudAccountApi.takeVipUpgradeGift(token);
    }


    public Observable<BaseJsonResponse<VipPointRuleReply>> getVipPointRule(String token){
        return hiCloudAccountApi.getVipPointRule(token);
    }

    public Observable<BaseJsonResponse<VipPointReply>>  getVipPoint(String token){
        return hiCloudAccountApi.getVipPoint(token);
    }

    /**
     * Both point-trade lists page with startindex and count exactly as the caller gives them.
     */
    public Observable<BaseJsonResponse<CommonFlowResponse<VipPointTradeInfo>>> getVipPointTradeList(String token, int startindex, int count){
        return hiCloudAccountApi.getVipPointTradeList(token,startindex,count);
    }

    public Observable<BaseJsonResponse<CommonFlowResponse<VipPointTradeInfo>>>getVipActivePointTradeList(String token, int startindex, int count){
        return hiCloudAccountApi.getVipActivePointTradeList(token,startindex,count);
    }

    /**
     * The int type is passed straight through without validation.
     */
    public Observable<BaseJsonResponse<VipCouponReply>> getVipCoupon(String token,int type){
        return hiCloudAccountApi.getVipCoupon(token, type);
    }

    ////////////////////////////point exchange//////////////////////////

    //getProducts
    public Observable<BaseJsonResponse<PointProductListReply>> getProducts(String accessToken, String vodlicenseID,int startIndex, int count){
        // Point-exchange methods forward the token, the license id and any paging values
        // unchanged.
        return hiCloudAccountApi.getProducts(accessToken, vodlicenseID, startIndex, count);
    }

    //getFeaturedProducts
    public Observable<BaseJsonResponse<PointProductListReply>> getFeaturedProducts(String accessToken,String vodlicenseID){
        return hiCloudAccountApi.getFeaturedProducts(accessToken,vodlicenseID);
    }

    //getExchangeHistory
    public Observable<BaseJsonResponse<PointExchangeHistoryListReply>> getExchangeHistory(String accessToken,String vodlicenseID,int start,int count){
        return hiCloudAccountApi.getExchangeHistory(accessToken,vodlicenseID,start,count);
    }

    //getCouponDetails
    public Observable<BaseJsonResponse<PointExchangeHistoryDetail>> getCouponDetails(String accessToken, String transactionID, String productID, String productsaledetailsID){
        // The three identifiers are forwarded as strings exactly as received.
        return hiCloudAccountApi.getCouponDetails(accessToken, transactionID, productID, productsaledetailsID);
    }

    //getProductDetail
    public Observable<BaseJsonResponse<PointProductDetailInfo>> getProductDetail(String accesstoken, String productID, String saledetailID){
        return hiCloudAccountApi.getProductDetail(accesstoken, productID, saledetailID);
    }

    //exchange
    public Observable<BaseJsonResponse<BaseJsonReply>> exchange(String accesstoken, String productID, String saledetailID, String productcount,String saleorderID){
        // All five arguments, including the count given as a string, are forwarded without checks.
        return hiCloudAccountApi.exchange(accesstoken, productID, saledetailID, productcount,saleorderID);
    }

    public Observable<BaseJsonResponse<BaseJsonReply>> updateSubscribedChannel(HashMap<String, String> params){
        // The map is forwarded without a null check.
        return hiCloudAccountApi.updateSubscribedChannel(params);
    }

    public Observable<AppServiceListReplyXml> getAppServiceList(String appsso, String appKey, String otherAppCode,String VerCode,String appVestion,String type ){

        // The reply is typed AppServiceListReplyXml; the six arguments are forwarded in order.
        return hiCloudAccountApi.getAppServiceList(appsso, appKey,otherAppCode,VerCode,appVestion,type);
    }

    public Observable<SystemParamInfo> getSysPara(String accessToken, String name){
        return hiCloudAccountApi.getSysPara(accessToken, name);
    }

    /**
     * Call counterpart of getSysPara, with the same two arguments.
     */
    public Call<SystemParamInfo> getSysParaForCall(String accessToken, String name){
        return hiCloudAccountCallApi.getSysPara(accessToken, name);
    }

    /**
     * Derives the signature used by sign-in, checkPsw and the payment-password checks. The MD5 of
     * the name joined with the timestamp and the MD5 of the password are passed to
     * SDKUtils.rc4_crypt, and the bytes it returns are converted with byte2string. Because the
     * timestamp is mixed in, the same credentials yield different signatures at different seconds.
     */
    private static String getSignOnSignature(String username, String term_times, String password) {
        String signOnSignature = "";
        // Any empty input yields the empty string, which every caller sends on without checking.
        if (TextUtils.isEmpty(username)
                || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(term_times)) {
            return signOnSignature;
        }

        // The two strings are joined with no separator; for example, name "user" and time "12345"
        // are digested as "user12345".
        String str1 = SDKUtils.md5Encode(username + term_times);
        String str2 = SDKUtils.md5Encode(password);
        // The password digest is the first argument and the name-plus-time digest the second; keep
        // this order, since every caller relies on it.
        byte[] data = SDKUtils.rc4_crypt(str2, str1);
        String str3 = SDKUtils.byte2string(data);
        signOnSignature = str3;
        return signOnSignature;
    }
}
