/*
 * Holds the string constants that report maps carry under the event type, event code and position
 * keys named in LogReportManager, plus a few flag and result values. Every value is a string
 * because the maps passed to writeLogReport are HashMap<String, String>. Each code is six digits:
 * a three-digit type followed by a three-digit position. So a type, code and position that belong
 * together line up, and several features share one type and differ only in code and position.
 */
package com.zalmevik.ms.fly2tv.DataReport;

/**
 * Only constants live here and nothing is computed, so changing a value changes what is sent in
 * every report that uses it.
 */
public class DataReportCode {

	/**
	 * Page Event Classification of events type
	 * ************************************************
	 */
	
	public static final String EventType_CRASH = "001";   //001 崩溃
	/**
	 * Type values are not unique: CONNECT, CONNECT_SUCCESS, both DISCONNECT constants and
	 * PAGE_DEVICE_SHOW are all "202". A type alone cannot tell those events apart; the event code
	 * does.
	 */
	public static final String EventType_DURATION = "200"; //200 停留时长
	public static final String EventType_PAGE_VIDEO_SHOW = "201";  //201 视频投屏
	public static final String EventType_CONNECT = "202";  //202  TV连接
	public static final String EventType_LIVE_PUSH = "203"; //203 电视直播视频推送
	/**
	 * Same "203" as LIVE_PUSH just above; the two pushes differ only by code, 203000 versus
	 * 203001, and by position, "000" versus "001".
	 */
	public static final String EventType_VOD_PUSH = "203";  //203 VOD视频推送
	public static final String EventType_LIVE_SHOW = "204";  //204 直播投屏
	public static final String EventType_TOOL_SHOW = "205";  //205 外接工具投屏
	public static final String EventType_LIVE_DETAIL = "206";  //206 直播-详情页
	public static final String EventType_VOD_DETAIL = "207";  //207 VOD-详情页
	public static final String EventType_APP_MANAGER = "208"; //208 apk下载安装启动
	public static final String EventType_VOICE_ASSISTANT = "209"; //209 语音助手
	/**
	 * Shares "209" with VOICE_ASSISTANT, just as VIDEO_PUSH_RESULT, IMAGE_PUSH_RESULT,
	 * MUSIC_PUSH_RESULT and LIVE_PLAY_START/END share their main event's type below.
	 */
	public static final String EventType_VOICE_CONTROL = "209"; //209 语音控制
	public static final String EventType_REMOTE = "210";           //210 遥控控制
	public static final String EventType_SEARCH_DETAIL = "211";           //211 搜索模块
	public static final String EventType_QR_CODE = "212";            //212 扫码安装
	public static final String EventType_PAGE_EDUCATION = "213";    //213 教育
	public static final String EventType_PAGE_SHOPPING = "214";  //214 购物
	public static final String EventType_PAGE_PERCENTER = "215";  //215 我的
	public static final String EventType_VIDEO_PUSH = "218";       //218 视频推送
	public static final String EventType_VIDEO_PUSH_RESULT = "218";   //218 视频推送结果
	/**
	 * Type numbers are not listed in numeric order here (218 before 217, 216 last); the order has
	 * no effect, only the values matter.
	 */
	public static final String EventType_IMAGE_PUSH = "217";         //217 图片推送
	public static final String EventType_IMAGE_PUSH_RESULT = "217";  //217 图片推送
	public static final String EventType_CONNECT_SUCCESS = "202";    //202 连接成功
	public static final String EventType_DISCONNECT_BY_USER = "202";     //202 用户主动断开
	public static final String EventType_DISCONNECT_BY_TV = "202";     //202 用户被动断开
	public static final String EventType_LIVE_PLAY_START = "206";         //206 直播播放开始
	public static final String EventType_LIVE_PLAY_END = "206";      	   //206 直播播放结束
	public static final String EventType_MUSIC_PUSH = "219";             //219 音频投屏
	public static final String EventType_MUSIC_PUSH_RESULT = "219";      //219 音频投屏结果
	public static final String EventType_VIDEO_CHAT = "216";      //216 视频聊天
	public static final String EventType_PAGE_DEVICE_SHOW = "202";      //202 电视选择界面
	
			
	
	/**
	 * Page Event Classification of events code
	 * ************************************************
	 */
	
	public static final String EventCode_CRASH= "001001";   //异常 
	/**
	 * Codes are built as type plus position: CRASH is type "001" followed by position "001",
	 * giving "001001", and DURATION is "200" plus "001", matching EventPos_DURATION.
	 */
	public static final String EventCode_DURATION= "200001";   //app 离开后台
	/**
	 * Has no matching EventPos constant; setEndTime in LogReportManager sends it as the
	 * srceventcode of the duration report, not as the event code.
	 */
	public static final String EventCode_APP_START= "200000";   //app 进入前台
	public static final String EventCode_PAGE_VIDEO_SHOW= "201000";  
	public static final String EventCode_CONNECT= "202000"; //电视连接
	public static final String EventCode_VOD_PUSH= "203000"; //VOD视频推送
	public static final String EventCode_LIVE_PUSH= "203001"; //直播视频推送
	public static final String EventCode_LIVE_SHOW= "204000"; //直播投屏
	public static final String EventCode_TOOL_SHOW= "205000"; //投屏到电视
	public static final String EventCode_LIVE_DETAIL= "206000"; //直播-详情页
	public static final String EventCode_VOD_DETAIL= "207000";    //  VOD-详情页	
	public static final String EventCode_APP_MANAGER = "208000";   //apk安装启动
	public static final String EventCode_VOICE_ASSISTANT = "209000";
 	/**
 	 * Second event under type "209", so its suffix is "001", the same as EventPos_VOICE_CONTROL.
 	 */
 	public static final String EventCode_VOICE_CONTROL = "209001";
	public static final String EventCode_REMOTE = "210000";
 	public static final String EventCode_SEARCH_DETAIL = "211000";
  	/**
  	 * SEARCH_KEY, HISTORYWORDS and HOTWORDS (211001 to 211003) have no EventPos constant in this
  	 * class, unlike most other codes.
  	 */
  	public static final String EventCode_SEARCH_KEY = "211001";
    public static final String EventCode_QR_CODE = "212000";
    public static final String EventCode_PAGE_EDUCATION = "213000";
    public static final String EventCode_PAGE_SHOPPING = "214000";
    public static final String EventCode_PAGE_PERCENTER = "215000";
    public static final String EventCode_VIDEO_PUSH = "218000";
    public static final String EventCode_VIDEO_PUSH_RESULT = "218001";
    public static final String EventCode_IMAGE_PUSH= "217000";
    public static final String EventCode_IMAGE_PUSH_RESULT= "217001";
    /**
     * Worked example of the pattern: type "202" plus EventPos_CONNECT_SUCCESS "001" gives
     * "202001"; the two disconnect codes follow with "002" and "003".
     */
    public static final String EventCode_CONNECT_SUCCESS = "202001";    //202001 连接成功
    public static final String EventCode_DISCONNECT_BY_USER = "202002";     //202002 用户主动断开
    public static final String EventCode_DISCONNECT_BY_TV = "202003";     //202003 用户被动断开
    public static final String EventCode_LIVE_PLAY_START = "206001";         //206001 直播播放开始
    public static final String EventCode_LIVE_PLAY_END = "206002";      	   //206002 直播播放结束
    public static final String EventCode_MUSIC_PUSH= "219000";
    public static final String EventCode_MUSIC_PUSH_RESULT= "219001";
    public static final String EventCode_HISTORYWORDS= "211002";
    public static final String EventCode_HOTWORDS= "211003";
    public static final String EventCode_VIDEO_CHAT= "216000";
    /**
     * Uses position "004", after the three connect-related positions 001 to 003 under type "202".
     */
    public static final String EventCode_PAGE_DEVICE_SHOW= "202004";   //电视选择界面
    
    /* Event Data    */
    public static final String EventData_MANUAL_CONNECT = "0";
    public static final String EventData_AUTO_CONNECT = "1";
    
    /* Event Position    */
    public static final String EventPos_CRASH = "001";   //001 崩溃
	public static final String EventPos_DURATION = "001"; //停留时长
	public static final String EventPos_PAGE_VIDEO_SHOW = "000";  //首页视频投屏
	public static final String EventPos_CONNECT = "000";     //202  TV连接
	public static final String EventPos_VOD_PUSH = "000";  //203  VOD视频推送
	public static final String EventPos_LIVE_PUSH = "001";  //203  直播视频推送
	public static final String EventPos_LIVE_SHOW = "000";  //204 直播投屏
	public static final String EventPos_TOOL_SHOW = "000";  //205 外接工具投屏
	public static final String EventPos_LIVE_DETAIL = "000";  //206 直播-详情页
	public static final String EventPos_VOD_DETAIL = "000";  //207 VOD-详情页
	public static final String EventPos_APP_MANAGER = "000"; //208 apk下载安装启动
	public static final String EventPos_VOICE_ASSISTANT = "000"; //209 语音助手
	public static final String EventPos_VOICE_CONTROL = "001"; //209 语音控制
	public static final String EventPos_REMOTE = "000";           //210 遥控控制
	public static final String EventPos_SEARCH_DETAIL = "000";           //211 搜索模块
	public static final String EventPos_QR_CODE = "000";            //212 扫码安装
	public static final String EventPos_PAGE_EDUCATION = "000";    //213 教育
	public static final String EventPos_PAGE_SHOPPING = "000";  //214 购物
	public static final String EventPos_PAGE_PERCENTER = "000";  //215 我的
	public static final String EventPos_VIDEO_CHAT = "000";          //216 视频聊天
	public static final String EventPos_VIDEO_PUSH = "000";       //视频推送
	public static final String EventPos_VIDEO_PUSH_RESULT = "001";   //视频推送结果
	public static final String EventPos_IMAGE_PUSH = "000";         //图片推送 
	public static final String EventPos_IMAGE_PUSH_RESULT = "001";  //图片推送结果上报
	public static final String EventPos_CONNECT_SUCCESS = "001";    //202001 连接成功
	public static final String EventPos_DISCONNECT_BY_USER = "002";     //202002 用户主动断开
	public static final String EventPos_DISCONNECT_BY_TV = "003";     //202003 用户被动断开
	public static final String EventPos_LIVE_PLAY_START = "001";         //206001 直播播放开始
	public static final String EventPos_LIVE_PLAY_END = "002";      	   //206002 直播播放结束
	public static final String EventPos_MUSIC_PUSH = "000";       //音频投屏
	public static final String EventPos_MUSIC_PUSH_RESULT = "001";   //音频投屏结果
	
	public static final String EventPos_PAGE_DEVICE_SHOW = "004";    //电视选择
	
	 /* Event Result    */
    public static final String EventResult_FAIL = "0";     
    public static final String EventResult_SUCCESS = "1";
    
    
}
