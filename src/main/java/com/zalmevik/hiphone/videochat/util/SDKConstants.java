/*
 * SDK constants: the text encoding, response format codes, URL scheme prefixes, OS type and result
 * codes as strings, the log tag, a default server host and a default key.
 */
package com.zalmevik.hiphone.videochat.util;

 /**
   * <br>类描述: 常量定义
   */
public class SDKConstants {
   /**
     * 默认编码UTF-8
     */
    public static final String ENCODE = "UTF-8";
    
    /**
     * 返回数据格式JSON
     */
    public static final int DATATYPE_JSON = 1;
    
    /**
     * 返回数据格式Xml
     */
    public static final int DATATYPE_XML = 0;
    
    
    /**
     * Http协议
     */
    public static final String PROTOCAL_HTTP = "http://";
    /**
     * Https协议
     */
    public static final String PROTOCAL_HTTPS = "https://";
    
    
    /**
     * 1:android
     */
    public static final  String OSTYPE_ANDROID = "1";
    
    /**
     * 0:hitvos
     */
    public static final  String OSTYPE_HITVOS = "0";
    
    /**
     * 0:成功
     */
    public static  final String RESULT_SUCCESS = "0";

    /**
     * 1:失败
     */
    public static  final String RESULT_FAIL = "1";
    
    /**
     * 日志Tag
     */
    public static final String LOGTAG ="HiCloudSDK";
    
    /**
     * Holds host and port only; one of the PROTOCAL_ prefixes is needed to make it a URL.
     */
    public static final String DEFAULT_DOMAINNAME = "10.18.208.107:9000";

    
    public static final String DEFAULT_KEY = "PLACEHOLDER_KEY_";
	

}
