/*
 * Holds app-wide values: fixed product settings plus mutable static fields that other code assigns
 * at run time, such as the session id, the device message and the update times of system and
 * contact parameters.
 */
package com.zalmevik.videochat.base.util;

public class BaseConst {
	/********************************************产品相关信息*****************************************************************/
	public final static String appKey = "YOUR_APP_KEY";
    public final static String customerPhone = "";
	
	/***********************************获取服务器配置相关参数****************************************************/
	public final static String log_version = "2.0";
	public static String newestAppVersion = "";
	
	/***********************************Version VALUE *********************************************/
	public static int deviceType  = 0;
	public static int apiVersion= 1;
	

	/*************************************Other *******************************************************/
	public static boolean isMainActivityHasStarted = false;
	/**
	 * These fields are neither final nor volatile, so a write on one thread is not guaranteed to
	 * be seen by another.
	 */
	public static String app_run_session_id = "";						        //app对应的session_id
	public static String device_msg = "";										//json消息体
	public static long systemParamsUpdateTime = 0;								//系统参数更新时间
	public static long contactParamsUpdateTime = 0;								//联系人更新时间

}
