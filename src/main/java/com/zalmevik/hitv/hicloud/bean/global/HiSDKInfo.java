package com.zalmevik.hitv.hicloud.bean.global;

/**
 * What a service of the SDK is made with: the domain it calls, the token it sends, the language
 * and the login name.
 */
public class HiSDKInfo {
    private String domainName;
    private String token;
    private String languageId;
    private String loginName;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
