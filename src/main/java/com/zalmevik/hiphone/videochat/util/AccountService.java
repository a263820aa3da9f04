/*
 * Exposes HiCloudAccountService's mobile-number calls (send, check and validate codes, update the
 * number, query the number's status) as RxJava subscriptions. Each Observable method goes through
 * toSubscribe, which runs the request on the io scheduler and delivers results to the subscriber
 * on the Android main thread. mobileCheckResultForCall instead returns the Retrofit Call for the
 * caller to run. One instance is created lazily through a holder class and shares a single service
 * object.
 */
package com.zalmevik.hiphone.videochat.util;

import com.zalmevik.hitv.hicloud.account.bean.account.MobileCheckResult;
import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;
import com.zalmevik.hitv.hicloud.account.service.HiCloudAccountService;

import java.util.HashMap;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountService {
    private HiCloudAccountService service;

    /**
     * Protected, so subclasses can exist while callers use getInstance. The one service object is
     * built here with the account host.
     */
    protected AccountService() {
        service = new HiCloudAccountService("account-api.example");
    }

    /**
     * The JVM creates SingletonHolder.INSTANCE on the first call, so creation is lazy and
     * thread-safe without locks.
     */
    public static AccountService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 函数功能：短信验证码
     *
     * @param observer 结果回调接口
     * @param token    用户Token
     */
    public Subscription verifyMobileCode(Subscriber<BaseReply> observer, final String token) {
        return toSubscribe(service.verifyMobileCode(token), observer);
    }

    /**
     * 函数功能：短信验证码
     *
     * @param observer  结果回调接口
     * @param token     用户Token
     * @param checkCode 验证码（未使用）
     */
    public Subscription verifyMobile(Subscriber<BaseReply> observer, final String token, String checkCode) {
        // Sends the same request as verifyMobileCode; checkCode is not passed on.
        return toSubscribe(service.verifyMobileCode(token), observer);
    }

    /**
     * 函数功能：发送手机验证码
     *
     * @param observer    结果回调接口
     * @param token       用户Token
     * @param mobilephone 用户手机号
     */
    public Subscription sendMobileAuthCode(Subscriber<BaseReply> observer, final String token, String mobilephone) {
        return toSubscribe(service.sendMobileAuthCode(token, mobilephone), observer);
    }

    /**
     * 函数功能：校验手机验证码
     *
     * @param observer    结果回调接口
     * @param token       用户Token
     * @param mobilephone 用户手机号
     * @param authCode    短信验证码
     */
    public Subscription checkMobileAuthCode(Subscriber<BaseReply> observer, final String token, String mobilephone, String authCode) {
        return toSubscribe(service.checkMobileAuthCode(token, mobilephone, authCode), observer);
    }

    /**
     * 函数功能：校验手机号
     *
     * @param observer    结果回调接口
     * @param token       用户Token
     * @param mobilephone 用户手机号
     */
    public Subscription validateMobile(Subscriber<BaseReply> observer, final String token, String mobilephone) {
        return toSubscribe(service.validateMobile(token, mobilephone), observer);
    }

    /**
     * 函数功能：更新发送手机验证码的时间记录
     *
     * @param observer 结果回调接口
     * @param datas    参数
     */
    public Subscription mobileAuthCodeUpdate(Subscriber<BaseReply> observer, HashMap<String, String> datas) {
        return toSubscribe(service.mobileAuthCodeUpdate(datas), observer);
    }

    /**
     * 函数功能：修改手机号码
     *
     * @param observer 结果回调接口
     * @param datas    参数
     */
    public Subscription mobileUpdate(Subscriber<BaseReply> observer, HashMap<String, String> datas) {
        return toSubscribe(service.mobileUpdate(datas), observer);
    }

    /**
     * 函数功能：手机号状态
     *
     * @param observer 结果回调接口
     * @param token    用户Token
     */
    public Subscription mobileCheckResult(Subscriber<MobileCheckResult> observer, String token) {
        return toSubscribe(service.mobileCheckResult(token), observer);
    }

    /**
     * 函数功能：手机号状态
     *
     * @param token 用户Token
     */
    public Call<MobileCheckResult> mobileCheckResultForCall(String token) {
        // Returns a Retrofit Call, which the caller runs with execute or enqueue on a thread of
        // its choice.
        return service.mobileCheckResultForCall(token);
    }

    /**
     * @param observable observable
     * @param subscriber subscriber
     * @param <T>        observable的类型
     * @return 一个Subscription
     */
    private <T> Subscription toSubscribe(Observable<T> observable, Subscriber<T> subscriber)
    {
        Subscription subscription;
        // A null observable becomes an error observable, so the subscriber gets onError("parameter
        // is not valid") on the main thread instead of a NullPointerException; both branches then
        // use the same schedulers.
        if (observable == null)
        {
            observable = Observable.error(new Throwable("parameter is not valid"));
            // unsubscribeOn(io) keeps the teardown work off the main thread when the caller
            // unsubscribes.
            subscription = observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
        else
        {
            subscription = observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
        // The caller can unsubscribe with it, for example when a screen closes, to stop further
        // callbacks.
        return subscription;
    }

    private static class SingletonHolder {
        private static final AccountService INSTANCE = new AccountService();
    }

    class RetryResult {
        public RetryResult(Throwable throwable, Integer count) {
            this.retryCount = count;
            this.throwable = throwable;
        }

        int retryCount;
        Throwable throwable;
    }

}
