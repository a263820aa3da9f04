/*
 * Holds shared constants for the payment code: parameter keys, server host names, Handler message
 * codes, task names, user-facing Chinese error and status messages, broadcast actions and server
 * codes kept as strings. It has no behaviour. Callers read the static fields directly, so changing
 * a value changes every comparison made against it.
 */
package com.zalmevik.hiphone.payment.util;

public class PayConst {
    public static final String GOODSKEY = "goodsKey";

    public static final String EXTRA = "extra";

    public static final String CHANNELKEY = "channelkey";

    public static final String APPKEY = "appkey";

    public static final String BUILDDATE = "builddate";

    public static final String SECRET = "secret";

    /**
     * These are bare host names with no scheme or path, so a caller has to add the protocol and
     * path itself.
     */
    public static final String domainName_pay = "pay.phone.tvservice.example";
    public static final String domainName_base = "bas.phone.tvservice.example";

    /**
     * The error code is kept as a string, so it must be compared with equals against string result
     * codes, not numerically.
     */
    public final static String DEFAULT_NETWORK_ERROR = "-11";
    public static final String UNITE_ERROE_NONET = "网络连接异常";
    public static final String UNITE_ERROE_NO_APP = "请下载";

    public final static int HANDLER_START = 100;
    public final static int HANDLER_SIGN = 1;
    public final static int HANDLER_SIGNON_ERROR = 2;
    public final static int HANDLER_ERROR = 3;
    public final static int HANDLER_UPDATE = 4;
    public final static int HANDLER_ERROR_UI = 5;

    public final static int PAYHTTPMSG_REPLY = 0x0000;

    public static final String TASK_GETCARDPAYINFO = "GetCardPayInfo";
    public static final String TASK_ULOADTRADEINFO = "UploadTradeInfo";

    /**
     * Message codes fall in groups: 1 to 5, 100 to 103, 201 to 205 and 208. A new code should take
     * an unused value so that a switch on it stays unambiguous.
     */
    public final static int HANDLER_GET_MD5VERIFY = 101;
    public final static int HANDLER_CHECK_APPSIGN = 102;
    public final static int GET_CARD_PAY_INFO = 103;
    public final static int HANDLER_PAY_DOWNLOAD = 201;
    public final static int HANDLER_PAY_UPLOAD_INFO = 202;
    public final static int HANDLER_STATE_PAY_UPLOAD_INFO = 203;
    public final static int HANDLER_GET_ALI_PAY_RESULT = 204;
    public final static int HANDLER_STATE_ALI_PAY_RESULT = 205;

    public final static int HANDLER_GET_WX_PAY_RESULT = 208;
    public final static String MD5_VERIFICATION = "Md5Verification";
    public final static String[] platformList = {"1", "2", "99"};

    public static final String UNITE_ERROE_PLATFORM = "没有可用的支付方式";
    public static final String UNITE_ERROE_PARAM = "商品参数异常";
    public static final String UNITE_ERROE_PRICE = "商品价格异常";
    public static final String UNITE_ERROE_USER = "收款账户异常";
    public static final String UNITE_ERROE_TRADENUM = "商品订单号超长";
    public static final String UNITE_ERROE_INSTANCEOF = "服务器返回异常";
    public static final String UNITE_ERROE_NODATA = "服务器无数据返回";
    public static final String UNITE_ERROE_SIGNONFAIL = "认证失败，请稍后再试";
    public static final String UNITE_ERROE_SIGNFAIL = "该应用无支付权限";

    public static final String ACTION_LOGIN = "com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER";
    public static final String ACTION_LOGOUT = "com.zalmevik.hitv.hicloud.account.LOGOUT";
    /**
     * This is Android's standard connectivity-change broadcast action, unlike the two app-specific
     * account actions above it.
     */
    public static final String ACTION_NETCHANG = "android.net.conn.CONNECTIVITY_CHANGE";

    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final int PAYHTTPMSG_REPLY2 = 0x0000;

    /**
     * A code counts as one of these only on an exact text match: "100026" matches, but "100026 "
     * and the int 100026 do not.
     */
    public static final String[] RETRYERRORS = {"100026", "100027", "100028", "100030"};
    public static final String TOKEN_EXPIRED = "4";

    public static final int REFERSHTOKEN_SSO = 1;
    public static final int REFERSHTOKEN_NOT_SSO = 2;

    public static final String UNITE_PAY_SUCCESS = "支付成功";
    public static final String UNITE_PAY_ERROR = "支付失败，请重新支付或者选择其他支付方式";
    public static final String UNITE_PAY_PENDING = "支付结果确认中...";
}
