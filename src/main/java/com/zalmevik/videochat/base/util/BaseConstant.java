/*
 * Collects shared constants: HTTP and app-defined response codes, server error codes, Android
 * broadcast action strings, network type ids, a security tag, a request parameter name and a
 * one-day duration. Every field is static final with a literal value, so the compiler copies the
 * value into the code that uses it, and changing one means recompiling those users.
 */
package com.zalmevik.videochat.base.util;

/**
 * activity、service的静态常量类，<br>
 * 如key、value等
 * 
 */
public class BaseConstant {

    /*******************************************服务器返回RESPONSE_STATE******************************************/
    public static final long RESPONSE_304 = 304;															//HTTP服务器的错误代码，表示 文件没有更新
    /**
     * Unlike 304, 404 and 302, these two values lie outside the HTTP status range, so they cannot
     * be confused with a real server status.
     */
    public static final long TIME_OUT_ERROR = 1001;															//自定义HTTP请求超时错误
    public static final long REQUEST_JSON_ERROR = -1;													    //自定义JSON解析错误 
    public static final long RESPONSE_404 = 404;																//HTTP服务器错误代码，表示 文件不存在
    public static final long RESPONSE_302 = 302; 															//HTTP服务器代码，表示 重定向
    /**
     * The trailing l makes this a long literal; 10000000000 exceeds the int maximum of 2147483647
     * and would not compile as an int.
     */
    public static final long NIN_TELEPHONE_NUMBER = 10000000000l;											//外呼电话号码

   
    
	/*******************************************Other Intent*******************************************/
	public static final String appCheckUpgradeAction = "com.zalmevik.hicloud.update.appUpgradeReply";
	/**
	 * These strings equal the standard Android system broadcast actions, so they can be used in
	 * IntentFilters to receive those broadcasts.
	 */
	public static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
	public static final String videoChatTVPackageName = "com.zalmevik.tv.videochat";         //看看客户端包名
	public static final String EXTERNAL_APPLICATIONS_AVAILABLE = "android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE";
    public static final String EXTERNAL_APPLICATIONS_UNAVAILABLE = "android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE";
    public static final String PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
	public static final String PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
	public static final String PACKAGE_REPLACED = "android.intent.action.PACKAGE_REPLACED";
	public static final String PACKAGE_RESTARTED = "android.intent.action.PACKAGE_RESTARTED";
	public static final String USER_PRESENT = "android.intent.action.USER_PRESENT";                     //用户解锁
	public static final String SCREEN_OFF = "android.intent.action.SCREEN_OFF";                         //close手机
	public static final String SCREEN_ON = "android.intent.action.SCREEN_ON";                           //open手机
	
	/********************************************Networt Status*****************************************************/
	public static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * Ethernet is 0, Wi-Fi 1 and every other connection 2; code that classifies the network must
	 * map onto exactly these three values.
	 */
	public static final int WIFI_NETWORK_TYPE = 1;
    public static final int OTHER_NETWORK_TYPE = 2;
    public static final int ETHER_NETWORK_TYPE = 0;
	
	public static final String FEEDBACK_URL="http://weixin.qq.com/r/nUVvdzjEYWUerXwU9xCP";//意见反馈网址
	/**
	 * A custom broadcast action; a sender and its receiver match only when both use this exact
	 * string.
	 */
	public static final String QUIT_APP = "com.zalmevik.hicloud.update.finishapp";

	/***********************************Security Params *****************************************************/
	public static final String VIDEOCHAT = "VideoChat";
	/***********************************业务相关变量*****************************************************************/
	/** 自定义错误码 */
	public class ErrorCode{
		/**
		 * ErrorCode is a non-static inner class, but its fields are compile-time constants, so
		 * they are read as BaseConstant.ErrorCode.NAME without any instance. Success is 0 and
		 * server errors run from 100000 to 100012.
		 */
		public static final long ERROR_REQUEST_PARAMETERS_WRONG=100000;                                 //requst 参数错误
		public static final long    NO_ERROR	= 0;                 							//没有错误
		public static final long ERROR_REQUEST_CUSTOMER_INVALID=100001;                                 //请求客户端不合法错误
		public static final long ERROR_CUSTOMER_IS_OFFLINE=100002;                                      //客服离线错误
		public static final long ERROR_CUSTOMER_IS_BUSY=100003;                                                //客服忙
		public static final long ERROR_CUSTOMER_IS_TALKING_ON_OTHER_DEVICE=100004;                      //客服在另外一台设备上忙
		public static final long ERROR_NO_CUSTOMER_ANSWER=100005;                                         //客服无应答
		public static final long ERROR_PUSH_MSG_WRON=100006;                                                //消息推送错误 
		public static final long ERROR_SESSION_USE_UP=100007;                                                //session在没有结束状态下使用完毕
		public static final long ERROR_RESSION_STATE_INVALID=100008;                                          //更新session状态是不合法错误，如session不一致
		public static final long ERROR_SESSION_NOT_FOUNDd=100009;                                          //session不存在
		public static final long ERROR_SEVER_FAIL_OVER=100010;                                          //集群中的某台服务器达到了处理能力的上限或异常
		public static final long ERROR_SERVER_NOT_SUPPORT=100011;                                          //服务器不存在此接口
		public static final long ERROR_SERVER_IS_BUSY=100012;                                              //服务器繁忙
	}
	
	/** 默认的phone HTTP服务器参数 */
	public static final String  DEFAULT_REQUEST_PARAMS="domain";		
	
	
	/**
	 * Measured in seconds, 24 × 60 × 60 = 86400; multiply by 1000 before comparing it with
	 * millisecond clocks.
	 */
	public static final int ONE_DAY_TIME = 86400;                                                     //一天的时间

}
