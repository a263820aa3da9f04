/*
 * Declares the Retrofit service contract for the cloud account client. It covers sign-on and
 * tokens, passwords, mobile verification, addresses and profile, login history, coupons, the
 * payment-side balance and recharge, VIP levels and points, and the points mall. Every method
 * returns an RxJava 1 Observable, so no request is sent until something subscribes, and each
 * subscription sends its own request. Relative paths resolve against the base URL of the Retrofit
 * instance that builds the proxy, while a full URL in an annotation replaces that base. Every
 * method sets a Body-Type header that matches its reply type: XML for the bare reply beans and
 * JSON for replies wrapped in BaseJsonResponse.
 */
package com.zalmevik.hitv.hicloud.account.api;

import com.zalmevik.hitv.hicloud.account.bean.CommonFlowResponse;
import com.zalmevik.hitv.hicloud.account.bean.SystemParamInfo;
import com.zalmevik.hitv.hicloud.account.bean.account.AccountGoodReply;
import com.zalmevik.hitv.hicloud.account.bean.account.AppServiceListReplyXml;
import com.zalmevik.hitv.hicloud.account.bean.account.CheckAccountResult;
import com.zalmevik.hitv.hicloud.account.bean.account.CheckPswResult;
import com.zalmevik.hitv.hicloud.account.bean.account.GetUriReply;
import com.zalmevik.hitv.hicloud.account.bean.account.MobileCheckResult;
import com.zalmevik.hitv.hicloud.account.bean.account.PollingReply;
import com.zalmevik.hitv.hicloud.account.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.account.bean.account.ThirdLoginReply;
import com.zalmevik.hitv.hicloud.account.bean.address.AddressListReply;
import com.zalmevik.hitv.hicloud.account.bean.coupon.CouponListReply;
import com.zalmevik.hitv.hicloud.account.bean.coupon.CouponNum;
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

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 云账号api
 */
public interface HiCloudAccountApi {

    @GET("pds/getSysPara")
    @Headers("Body-Type:application/xml")
    Observable<SystemParamInfo> getSysPara(@Query("accessToken") String accessToken, @Query("sysParaName") String sysParaName);

    //登录
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST
    Observable<SignonReplyInfo> signon(@FieldMap HashMap<String, String> params, @Url String url);

    //刷新token
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST
    Observable<SignonReplyInfo> refreshToken2(@FieldMap HashMap<String, String> params, @Url String pView);

    //注销
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("aaa/sign_out")
    Observable<BaseReply> logout(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/change_pwd_v2")
    Observable<BaseReply> modifyPassword(@FieldMap HashMap<String, String> params);

    /**
     * Overloaded by the JSON checkPassword below, and Java picks the overload from the argument
     * types: two Strings select this GET. The password goes as a query parameter, and the outcome
     * comes back in an XML BaseReply.
     */
    @GET("cam/user/check_password")
    @Headers("Body-Type:application/xml")
    Observable<BaseReply> checkPassword(@Query("accessToken") String accessToken, @Query("password") String password);

    /**
     * The absolute URL makes Retrofit ignore the configured base URL for this call. The scheme is
     * matched without regard to case, so the capitalised prefix still gives an https request.
     * Passing a single HashMap selects this overload, whose reply is JSON.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/json")
    @POST("Https://pay.tvcloud.example/pps/open/checkPassword")
    Observable<BaseJsonResponse<BaseJsonReply>> checkPassword( @FieldMap HashMap<String, String> params);

    /**
     * Goes to the same pay host as the other pps/open calls. The outcome sits in the
     * BaseJsonResponse wrapper, so the caller reads its status fields. With the RxJava call
     * adapter, a non-2xx HTTP status reaches onError as an HttpException instead of onNext.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/json")
    @POST("Https://pay.tvcloud.example/pps/open/resetPassword")
    Observable<BaseJsonResponse<BaseJsonReply>> resetPassword(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @Headers("Body-Type:application/json")
    @POST("Https://pay.tvcloud.example/pps/open/savePasswordFlag")
    Observable<BaseJsonResponse<BaseJsonReply>> savePasswordFlag(@FieldMap HashMap<String, String> params);

    /**
     * Same form layout and reply type as firstSetPassword below. Only the path differs, so the
     * caller's choice of method alone decides which server operation runs.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/json")
    @POST("Https://pay.tvcloud.example/pps/open/updatePassword")
    Observable<BaseJsonResponse<BaseJsonReply>> updatePassword(@FieldMap HashMap<String, String> params);

    /**
     * Posts the params map as a form body to the pay host's first-time password endpoint. The
     * reply is only a status wrapper around BaseJsonReply, with no extra payload.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/json")
    @POST("Https://pay.tvcloud.example/pps/open/firstSetPassword")
    Observable<BaseJsonResponse<BaseJsonReply>> setPayPsw(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @Headers("Body-Type:application/json")
    @POST("Https://pay.tvcloud.example/pps/open/checkMobileCheckCode")
    Observable<BaseJsonResponse<BaseJsonReply>> checkMobileCheckCode(@FieldMap HashMap<String, String> params);

    /**
     * Form POST to the pay host. Its reply has the same BaseJsonResponse<BaseJsonReply> shape as
     * checkMobileCheckCode above, so callers can handle both results through one path.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/json")
    @POST("Https://pay.tvcloud.example/pps/open/sendMobileCheckCode")
    Observable<BaseJsonResponse<BaseJsonReply>> sendMobileCheckCode(@FieldMap HashMap<String, String> params);

    /**
     * Relative path, so unlike the pps calls this goes to whatever host the building Retrofit
     * instance is configured with. A null token is left out of the query rather than sent empty.
     */
    @GET("uc/open/getUserMemberInfos")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<MemberListReply>> getUserMemberInfos(@Query("accessToken") String accessToken);

    /**
     * Single-token GET against the base URL. The JSON wrapper carries a ServiceContactInfo
     * payload.
     */
    @GET("uc/open/getContactInfo")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<ServiceContactInfo>> getServiceContactInfo(@Query("accessToken") String accessToken);

    /**
     * isShowShopOrder is typed as String, so it is sent as the exact text the caller passes. A
     * null leaves the parameter out, and the server default then applies.
     */
    @GET("uc/open/getConsumeFlows")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<ConsumeFlowList>> getConsumeFlows(@Query("accessToken") String accessToken, @Query("isShowShopOrder") String isShowShopOrder);

    /**
     * Takes the same two query parameters as getConsumeFlows but returns one LatestFlowInfo
     * instead of a list. This lets a caller fetch only the newest flow without paging.
     */
    @GET("uc/open/getLatestConsumeFlow")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<LatestFlowInfo>> getLatestConsumeFlow(@Query("accessToken") String accessToken, @Query("isShowShopOrder") String isShowShopOrder);
    //pps增值业务接口

    @GET("Https://pay.tvcloud.example/pps/open/getPlayPicList")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VirtualPicResult>> getPlayPicList(@Query("accessToken") String accessToken);

    /**
     * Absolute pay-host GET. It ignores the base URL, so changing the Retrofit base does not
     * redirect it.
     */
    @GET("Https://pay.tvcloud.example/pps/open/getProductList")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<ProductListResult>> getProductList(@Query("accessToken") String accessToken);

    /**
     * Token-only GET to the pay host, with a JSON reply.
     */
    @GET("Https://pay.tvcloud.example/pps/open/getSecurityInfo")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<SecurityInfo>> getSecurityInfo(@Query("accessToken") String accessToken);

    /**
     * Form POST to the pay host. The request carries whatever the params map holds, and the reply
     * payload is a PreChargeResult inside the JSON wrapper.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/json")
    @POST("Https://pay.tvcloud.example/pps/open/preRecharge")
    Observable<BaseJsonResponse<PreChargeResult>> preRecharge(@FieldMap HashMap<String, String> params);

    /**
     * Token-only GET to the pay host. Like every Observable here it is cold, so each
     * resubscription, for example through retry, sends a fresh request.
     */
    @GET("Https://pay.tvcloud.example/pps/open/getBalance")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<Balance>> getBalance(@Query("accessToken") String accessToken);

    /**
     * Token-only GET to the pay host returning a PollPolicyResult payload.
     */
    @GET("Https://pay.tvcloud.example/pps/open/getPollPolicy")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<PollPolicyResult>> getPollPolicy(@Query("accessToken") String accessToken);

    /**
     * Paging values are ints converted with toString. For example, pageNumber 2 and pageSize 10
     * add pageNumber=2&pageSize=10 after the token. Because ints cannot be null, both parameters
     * are always sent.
     */
    @GET("Https://pay.tvcloud.example/pps/open/getTransFlow")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<TransFlowResponse>> getTransFlow(@Query("accessToken") String accessToken, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * orderNo goes in the query string. Each subscription makes one request, so any repeated
     * polling has to come from the subscriber, for instance by resubscribing.
     */
    @GET("Https://pay.tvcloud.example/pps/open/pollOrderStatus")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<OrderStatusResult>> pollOrderStatus(@Query("accessToken") String accessToken, @Query("orderNo") String orderNo);

    /**
     * Token-only GET to the pay host with a DescInfo payload.
     */
    @GET("Https://pay.tvcloud.example/pps/open/getDescInfo")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<DescInfo>> getDescInfo(@Query("accessToken") String accessToken);

    /**
     * Every map entry becomes a query parameter in the map's iteration order. A null key or value
     * throws when the request is built. The reply is parsed as XML.
     */
    @GET("cam/user/validate_mobile")
    @Headers("Body-Type:application/xml")
    Observable<BaseReply> validateMobile(@QueryMap HashMap<String, String> params);

    /**
     * Form POST against the base URL. The address fields and token all travel inside the map, so
     * the interface enforces no required keys.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/modify_customer_address")
    Observable<BaseReply> modifyAddress(@FieldMap HashMap<String, String> params);

    /**
     * Same form layout and BaseReply result as modifyAddress. Only the contents of the map tell
     * the server which address to delete.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/del_customer_address")
    Observable<BaseReply> delAddress(@FieldMap HashMap<String, String> params);

    /**
     * Form POST that adds an address. The reply is the plain XML BaseReply, so the result carries
     * status only and no new address record.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/add_customer_address")
    Observable<BaseReply> addAddress(@FieldMap HashMap<String, String> params);

    /**
     * Single-token GET whose XML reply is an AddressListReply.
     */
    @GET("cam/user/get_customer_address_list")
    @Headers("Body-Type:application/xml")
    Observable<AddressListReply> getAddressList(@Query("accessToken") String accessToken);

    /**
     * Profile changes are sent as form fields from the map. Keys the caller leaves out are simply
     * not sent.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/update_customer")
    Observable<BaseReply> updateCustomerInfo(@FieldMap HashMap<String, String> params);

    /**
     * Form POST against the base URL, with an XML BaseReply result.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/mobile_auth_code_update")
    Observable<BaseReply> mobileAuthCodeUpdate(@FieldMap HashMap<String, String> params);

    /**
     * Token-only GET returning an XML PicListReply.
     */
    @GET("cam/user/get_customer_pics")
    @Headers("Body-Type:application/xml")
    Observable<PicListReply> getCustomerPicList(@Query("accessToken") String accessToken);

    /**
     * queryType is a String passed through unchanged, and a null omits it from the query.
     */
    @GET("cam/user/get_customer_info")
    @Headers("Body-Type:application/xml")
    Observable<CustomerInfoReply> getCustomerInfo(@Query("accessToken") String accessToken, @Query("queryType") String queryType);

    @GET("cam/user/get_hisense_account_good")
    @Headers("Body-Type:application/xml")
    Observable<AccountGoodReply> getHisenseAccountGood(@QueryMap HashMap<String, String> params);

    /**
     * Map-driven GET returning an XML AccountHistoryReply.
     */
    @GET("cam/user/get_login_history_list_v2")
    @Headers("Body-Type:application/xml")
    Observable<AccountHistoryReply> getLoginHistoryList(@QueryMap HashMap<String, String> params);

    //检测账号
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("aaa/check_account")
    Observable<CheckAccountResult> checkAccount(@FieldMap HashMap<String, String> params);

    //检测密码
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("aaa/check_sign")
    Observable<CheckPswResult> checkPsw(@FieldMap HashMap<String, String> params);

    //添加提交账号检测结果接口
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/save_account_check_result")
    Observable<BaseReply> saveAccountCheckResult(@FieldMap HashMap<String, String> params);

    //获取账号检测结果
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/get_account_check_result")
    Observable<MobileCheckResult> mobileCheckResult(@FieldMap HashMap<String, String> params);

    //注册
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/mobile_auth_code_regist_v2")
    Observable<SignonReplyInfo> mobileAuthCodeRegist(@FieldMap HashMap<String, String> params);

    //注册后的账号绑定
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/mobile_auth_code_regist_and_bind")
    Observable<SignonReplyInfo> registerBind(@FieldMap HashMap<String, String> params);

    //遍历账号绑定
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/share/third_login_bind_v2")
    Observable<SignonReplyInfo> thirdLoginBind(@FieldMap HashMap<String, String> params);

    //遍历获取Uri
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/share/get_uri")
    Observable<GetUriReply> getUri(@FieldMap HashMap<String, String> params);

    //遍历一键授权登录
    @Headers("Body-Type:application/xml")
    @GET
    Observable<ThirdLoginReply> thirdTokenLogin(@Url String url, @QueryMap HashMap<String, String> params);

    //遍历验证码授权登录
    @Headers("Body-Type:application/xml")
    @GET
    Observable<ThirdLoginReply> thirdCodeLogin(@Url String url, @QueryMap HashMap<String, String> params);

    /**
     * Form POST against the base URL whose XML reply is a status-only BaseReply.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/clear_login_history_v2")
    Observable<BaseReply> clearLoginHistory(@FieldMap HashMap<String, String> params);

    /**
     * Same form layout and reply as clearLoginHistory but a different path. The caller picks the
     * endpoint by picking the method.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/clear_customer_history_v2")
    Observable<BaseReply> clearLoginHistoryForCustomer(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/check_mobile_auth_code")
    Observable<BaseReply> checkMobileAuthCode(@Field("accessToken") String accessToken, @Field("mobilephone") String mobilephone, @Field("authCode") String authCode);

    /**
     * Both values go into the query string of a GET, and the reply is an XML BaseReply.
     */
    @GET("cam/user/check_mobile")
    @Headers("Body-Type:application/xml")
    Observable<BaseReply> verifyMobile(@Query("accessToken") String accessToken, @Query("checkCode") String checkCode);

    /**
     * Token-only GET with a status-only XML reply.
     */
    @GET("cam/user/ask_check_mobile")
    @Headers("Body-Type:application/xml")
    Observable<BaseReply> verifyMobileCode(@Query("accessToken") String accessToken);

    /**
     * mobilephone is a query parameter. A null value drops it, and the request still goes out with
     * just the token.
     */
    @GET("cam/mobile/send_mobile_tm_auth_code")
    @Headers("Body-Type:application/xml")
    Observable<BaseReply> sendMobileAuthCode(@Query("accessToken") String accessToken, @Query("mobilephone") String mobilephone);

    /**
     * Token-only GET that takes no phone number parameter, unlike sendMobileAuthCode.
     */
    @GET("cam/mobile/sendSerialMobileCheckCode")
    @Headers("Body-Type:application/xml")
    Observable<BaseReply> sendSerialMobileCheckCode(@Query("accessToken") String accessToken);

    /**
     * Form POST whose fields all come from the map, with an XML status reply.
     */
    @FormUrlEncoded
    @Headers("Body-Type:application/xml")
    @POST("cam/user/mobile_update")
    Observable<BaseReply> mobileUpdate(@FieldMap HashMap<String, String> params);

    /**
     * Map-driven GET whose XML reply is a CouponListReply, the same type as getCoupons.
     */
    @GET("pay/get_coupons_info")
    @Headers("Body-Type:application/xml")
    Observable<CouponListReply> getCouponInfo(@QueryMap HashMap<String, String> params);

    /**
     * Returns the same CouponListReply type as getCouponInfo, but takes fixed paging ints instead
     * of a free-form map. For example, pageNumber 1 with pageSize 20 sends
     * pageNumber=1&pageSize=20.
     */
    @GET("pay/get_customer_all_coupons")
    @Headers("Body-Type:application/xml")
    Observable<CouponListReply> getCoupons(@Query("accessToken") String accessToken, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * Token-only GET returning an XML CouponNum.
     */
    @GET("pay/get_customer_coupon_num")
    @Headers("Body-Type:application/xml")
    Observable<CouponNum> getCustomerCouponNum(@Query("accessToken") String accessToken);

    //轮询sso结果
    @GET("http://sso.tvcloud.example/ssoservice/get")
    @Headers("Body-Type:application/xml")
    Observable<PollingReply> pollingSSo(@Query("dev") String dev);

    //获取appserver配置（格式为xml）
    @GET("http://domains.tvcloud.example/pds/getAppPlatformDomainList")
    @Headers("Body-Type:application/xml")
    Observable<AppServiceListReplyXml> getAppServiceList(@Query("accessToken") String accessToken, @Query("appVersion") String appVersion, @Query("refAppKey") String refAppKey
            , @Query("domainVersion") String domainVersion, @Query("timeStampReq") String timeStampReq, @Query("format") String format);

    //获取vip服务包列表接口
    @GET("vip/center/getHomePage")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipActivityListReply>> getHomePage(@Query("accessToken") String accessToken, @Query("activityType") String activityType, @Query("vodLicenseId") String vodLicenseId);

    //获取vip服务包/频道包列表接口
    @GET("vip/activity/getVipActivityList")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipActivityListReply>> getVipActivityList(@Query("accessToken") String accessToken, @Query("activityType") String activityType);

    //获取服务包说明
    @GET("vip/center/getVipPackDesc")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipPackDescInfo>> getVipPackDesc(@Query("accessToken") String accessToken, @Query("activityCode") String activityCode);

    //vip会员首页点击接口
    @GET("vip/center/clickHomePage")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipActivityDetailInfo>> clickHomePage(@Query("accessToken") String accessToken, @Query("activityType") String activityType,
                                                                      @Query("activityCode") String activityCode, @Query("activityInsCode") String activityInsCode,
                                                                      @Query("vodLicenseId") String vodLicenseId, @Query("vipLevelCode") String vipLevelCode);

    //更新频道订阅状态
    @FormUrlEncoded
    @Headers("Body-Type:application/json")
    @POST("vip/center/updateSubscribedChannel")
    Observable<BaseJsonResponse<BaseJsonReply>> updateSubscribedChannel(@FieldMap HashMap<String, String> params);

    //领取vip升级礼包接口
    @Headers("Body-Type:application/json")
    @POST("vip/center/takeVipUpgradeGift")
    Observable<BaseJsonResponse<TakeVipUpgradeGiftReply>> takeVipUpgradeGift(@Query("accessToken") String accessToken);

    //获取我的会员信息接口
    @GET("uc/open/getUserIsVip")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipMembersInfoReply>> getUserVips(@Query("accessToken") String accessToken);

    //获取vip会员等级积分展示接口
    @GET("vip/center/getVipLevelExp")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipLevelExpReply>> getVipLevelExp(@Query("accessToken") String accessToken);

    //获取vip会员权益规则接口
    @GET("vip/center/getVipBenifitRule")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipBenifitRuleInfo>> getVipBenifitRule(@Query("accessToken") String accessToken);

    //获取vip会员积分规则接口
    @GET("vip/point/getVipPointRule")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipPointRuleReply>> getVipPointRule(@Query("accessToken") String accessToken);

    //获取vip会员等级权益列表接口
    @GET("vip/center/getVipLevelRule")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipLevelRuleListReply>> getVipLevelRule(@Query("accessToken") String accessToken);

    //获取vip等级成长值规则接口
    @GET("vip/center/getVipExpRule")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipExpRuleReply>> getVipExpRule(@Query("accessToken") String accessToken);

    //获取vip升级礼包接口
    @GET("vip/center/getVipUpgradeGift")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipUpgradeGiftListReply>> getVipUpgradeGift(@Query("accessToken") String accessToken);

    //获取vip升级规则接口
    @GET("vip/center/getVipUpgradeRule")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipUpgradeRuleInfo>> getVipUpgradeRule(@Query("accessToken") String accessToken);

    //获取vip等级成长值流水接口
    @GET("vip/center/getVipExpTradeList")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<CommonFlowResponse<VipExpTradeInfo>>> getVipExpTradeList(@Query("accessToken") String accessToken, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    //获取vip会员积分接口
    @GET("vip/point/getVipPoint")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipPointReply>> getVipPoint(@Query("accessToken") String accessToken);

    //获取vip会员积分流水接口
    @GET("vip/point/getVipPointTradeList")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<CommonFlowResponse<VipPointTradeInfo>>> getVipPointTradeList(@Query("accessToken") String accessToken, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    //获取vip等级成长值流水接口
    @GET("vip/center/getVipActiveExpTradeList")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<CommonFlowResponse<VipExpTradeInfo>>> getVipActiveExpTradeList(@Query("accessToken") String accessToken, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    //获取vip优惠券列表接口
    @GET("vip/center/getVipCoupon")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<VipCouponReply>> getVipCoupon(@Query("accessToken") String accessToken, @Query("couponType") int couponType);

    //获取vip会员积分流水接口
    @GET("vip/point/getVipActivePointTradeList")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<CommonFlowResponse<VipPointTradeInfo>>> getVipActivePointTradeList(@Query("accessToken") String accessToken, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    //获取积分商品推荐
    @GET("pointmall/getFeaturedProducts")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<PointProductListReply>> getFeaturedProducts(@Query("accessToken") String accessToken,@Query("vodLicenseId") String vodLicenseId);

    //获取积分商品列表
    @GET("pointmall/getProducts")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<PointProductListReply>> getProducts(@Query("accessToken") String accessToken, @Query("vodLicenseId") String vodLicenseId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    //获取积分商品详情
    @GET("pointmall/getProductDetails")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<PointProductDetailInfo>> getProductDetail(@Query("accessToken") String accessToken, @Query("productID") String productID, @Query("productSaleDetailsID") String productSaleDetailsID);

    //积分商品兑换
    @GET("pointmall/exchange")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<BaseJsonReply>> exchange(@Query("accessToken") String accessToken, @Query("productID") String productID, @Query("productSaleDetailsID") String productSaleDetailsID, @Query("number") String number,@Query("requestUUID") String requestUUID);

    //获取兑换历史列表
    @GET("pointmall/getExchangeHistory")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<PointExchangeHistoryListReply>> getExchangeHistory(@Query("accessToken") String accessToken,@Query("vodLicenseId") String vodLicenseId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    //获取兑换信息详情
    @GET("pointmall/getCouponDetails")
    @Headers("Body-Type:application/json")
    Observable<BaseJsonResponse<PointExchangeHistoryDetail>> getCouponDetails(@Query("accessToken") String accessToken, @Query("couponID") String couponID, @Query("productID") String productID, @Query("productSaleDetailsID") String productSaleDetailsID);
}
