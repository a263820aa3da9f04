/*
 * Holds the signed-on user's customer id, subscriber id, login name, token, token validity time
 * and login status. The setters for status, customer id, subscriber id and login name also copy
 * the value into the shared BaseAppManage.appManage, while the token and its validity time stay
 * only here. The two id getters return "-1" in place of an empty or null value.
 */
package com.zalmevik.hiphone.webappbase.bean;

import android.text.TextUtils;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

import java.io.Serializable;

/**
 * 存储用户登录信息
 */
public class SignOnInfo extends BaseInfo implements Serializable {

    /**
     * Kept at 1; changing it makes objects of this class serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 客户ID
     */
    private String customerId;

    /**
     * 用户帐号
     */
    private String subscriberId;

    /**
     * 用户账号名称，对应用户帐号
     */
    private String loginName="";

    /**
     * 鉴权凭证
     */
    private String token="";

    /**
     * 登录状态
     */
    private int loginStatus = 1;

    /**
     * 凭证过期时间
     */
    private int tokenValidateTime=0;

    /**
     * 获取登录状态
     */
    public int getLoginStatus() {
        return loginStatus;
    }

    /**
     * 设置登录状态
     */
    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
        // Runs after the field is assigned, so if appManage is null the call throws but this
        // object already holds the new status.
        BaseAppManage.appManage.setLoginStatus(loginStatus);

    }

    /**
     * 获取客户ID，为空时返回 -1
     */
    public String getCustomerId() {
        // Both null and "" give "-1", but the field itself is not changed, and setCustomerId
        // passes the raw value, null included, to appManage.
        return TextUtils.isEmpty(customerId) ? "-1" : customerId;
    }

    /**
     * 设置客户ID
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
        BaseAppManage.appManage.setCustomerId(customerId);

    }

    /**
     * 获取用户帐号，为空时返回 -1
     */
    public String getSubscriberId() {
        return TextUtils.isEmpty(subscriberId) ? "-1" : subscriberId;
    }

    /**
     * 设置用户ID
     */
    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
        BaseAppManage.appManage.setSubscriberId(subscriberId);
    }

    /**
     * 获取用户登录名称
     */
    public String getLoginName() {
        return loginName;
    }

    /**
     * 设置用户登录名称
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
        BaseAppManage.appManage.setLoginName(loginName);
    }

    /**
     * 获取访问票据
     */
    public String getToken() {
        return token;
    }

    /**
     * 设置访问票据
     */
    public void setToken(String token) {
        // Not mirrored into appManage, unlike the id, name and status setters.
        this.token = token;
    }

    /**
     * 获取访问票据超时时间
     */
    public int getTokenValidateTime() {
        return tokenValidateTime;
    }

    /**
     * 设置访问票据超时时间
     */
    public void setTokenValidateTime(int tokenValidateTime) {
        this.tokenValidateTime = tokenValidateTime;
    }

}
