/*
 * Declares Retrofit calls for the account server: app authorisation, sign-on, token refresh,
 * sign-out, customer info, mobile checks, third-party binding and login, customer addresses,
 * system parameters and a service pack description. Each method returns a Call that the caller
 * runs with execute or enqueue. Relative paths resolve against the Retrofit base URL, while a bare
 * @GET or @POST takes its address from the @Url argument. Each sets a Body-Type header:
 * application/json for getVipPackDesc and application/xml for the others.
 */
package com.zalmevik.hitv.hicloud.account.api;

import com.zalmevik.hitv.hicloud.account.bean.SystemParamInfo;
import com.zalmevik.hitv.hicloud.account.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.account.bean.account.MobileCheckResult;
import com.zalmevik.hitv.hicloud.account.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.account.bean.account.ThirdBindInfoReplay;
import com.zalmevik.hitv.hicloud.account.bean.account.ThirdLoginReply;
import com.zalmevik.hitv.hicloud.account.bean.address.AddressListReply;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfoReply;
import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonResponse;
import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;
import com.zalmevik.hitv.hicloud.account.bean.vip.VipPackDescInfo;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 云账号api, as calls that run synchronously (execute) or asynchronously (enqueue).
 */
public interface HiCloudAccountCallApi {

    /**
     * Reads one system parameter by name and parses the reply into SystemParamInfo.
     */
    @GET("pds/getSysPara")
    @Headers("Body-Type:application/xml")
    Call<SystemParamInfo> getSysPara(@Query("accessToken") String accessToken, @Query("sysParaName") String sysParaName);

    //应用鉴权
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("aaa/app_auth_sso")
    Call<AppCodeSSO> appAuthSSO(@FieldMap HashMap<String, String> params);

    //登录
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST
    Call<SignonReplyInfo> signon(@FieldMap HashMap<String, String> params, @Url String url);

    /**
     * Same form fields as signon, but posted to the fixed path aaa/sign_on rather than a
     * caller-given URL.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("aaa/sign_on")
    Call<SignonReplyInfo> signon2Old(@FieldMap HashMap<String, String> params);

    //刷新token
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("aaa/refresh_token")
    Call<SignonReplyInfo> refreshToken(@FieldMap HashMap<String, String> params);

    /**
     * Refresh posted to whatever address pView holds, where refreshToken uses the fixed
     * aaa/refresh_token.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST
    Call<SignonReplyInfo> refreshToken2(@FieldMap HashMap<String, String> params, @Url String pView);

    /**
     * A third refresh path, aaa/refresh_token_by_refresh, with the same SignonReplyInfo reply.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("aaa/refresh_token_by_refresh")
    Call<SignonReplyInfo> refreshTokenForOld(@FieldMap HashMap<String, String> params);

    //注销
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("aaa/sign_out")
    Call<BaseReply> logout(@FieldMap HashMap<String, String> params);

    @GET
    @Headers("Body-Type:application/xml")
    Call<CustomerInfoReply> getCustomerInfo(@Url String url, @Query("accessToken") String accessToken, @Query("queryType") String queryType);

    /**
     * Sends the check code together with the token; its ReplyInfo comes from the
     * hicloud.bean.account package, not the account bean package the others use.
     */
    @GET("cam/user/check_mobile")
    @Headers("Body-Type:application/xml")
    Call<ReplyInfo> verifyMobile(@Query("accessToken") String accessToken, @Query("checkCode") String checkCode);

    /**
     * Looks up the binding for thirdPlatformId and cpid at a caller-given address.
     */
    @GET
    @Headers("Body-Type:application/xml")
    Call<ThirdBindInfoReplay> getThirdBindInfoByHitv(@Url String url, @Query("accessToken") String accessToken,
            @Query("thirdPlatformId") String thirdPlatformId, @Query("cpid") String cpid);

    //获取账号检测结果
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/get_account_check_result")
    Call<MobileCheckResult> mobileCheckResultForCall(@FieldMap HashMap<String, String> params);

    /**
     * Lists the customer's addresses. The three POSTs below add, modify and delete one, each
     * answered with BaseReply and taking its fields from the map.
     */
    @GET("cam/user/get_customer_address_list")
    @Headers("Body-Type:application/xml")
    Call<AddressListReply> getAddressList(@Query("accessToken") String accessToken);

    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/add_customer_address")
    Call<BaseReply> addAddress(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/modify_customer_address")
    Call<BaseReply> modifyAddress(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/del_customer_address")
    Call<BaseReply> delAddress(@FieldMap HashMap<String, String> params);

    //遍历一键授权登录
    @Headers("Body-Type:application/xml")
    @GET
    Call<ThirdLoginReply> thirdTokenLogin(@Url String url, @QueryMap HashMap<String, String> params);

    //获取服务包说明
    @GET
    @Headers("Body-Type:application/json")
    Call<BaseJsonResponse<VipPackDescInfo>> getVipPackDesc(@Url String url, @Query("accessToken") String accessToken, @Query("activityCode") String activityCode);
}
