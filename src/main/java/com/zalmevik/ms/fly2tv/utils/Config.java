/*
 * Holds app-wide constants plus a few mutable static values that several classes read and write.
 * The integer codes serve as Message.what values and as request or result codes. For example,
 * START_SOCKET, CONNECT_CONFILICT and CLOSE_SOCKET drive the AudioPlayer handler, and the FLAG_
 * codes are what it sends to the voice screen. The mutable fields are plain statics with no
 * locking, and AudioPlayer's worker threads read and write them.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.os.Environment;

public class Config {

	public static boolean DEBUG = false;
	public static boolean DEBUG_ACCOUNT = true;
	public static final String ACTION_SHARE = "hisense.intent.action.SHARE";
	public static final int Notification_ID_SCREENSHOT = 0;
	public static final int Notification_ID_DEVICE_CONNECT = 1;
	public static final int CODE_FOR_READ_PHONE_PERMISSION = 2;
    public static final int CODE_FOR_READ_STORAGE_PERMISSION = 3;
	public static final int CODE_FOR_RECORD_PERMISSION = 4;
	public static final int CODE_FOR_CAMERA_PERMISSION =6;
	/**
	 * These defaults hold until an audio handshake overwrites them with the values the remote side
	 * sends. AudioPlayer reads both when it sizes and builds its track and when it picks the chunk
	 * size.
	 */
	public static int Frequency = 8000;
	public static int BufferSize = 640;
	/**
	 * Host that AudioPlayer connects to on TCPPORT for the audio session.
	 */
	public static String ServerIP = "";
	/**
	 * Cleared by AudioPlayer's closeSocket along with StopPlay.
	 */
	public static boolean isStartVoiceToMe = false;
	/**
	 * Starts true, which keeps the AudioPlay loop from running until something sets it false;
	 * closeSocket sets it true again to stop playback.
	 */
	public static boolean StopPlay = true;
	public static int SCREENSTATE = 0;
	public static int SHARPNESS = 0;
	/**
	 * Held as a String, unlike the int ports further down.
	 */
	public static String SERVERPORT = "6541";
	public static int CHOOSESOURCE = 0;
	public static boolean isfullscreen = false;
	/**
	 * Both paths end in num=, so a mode number is appended to them: CS or OS for the screen path,
	 * and SF or SD for the sharpness path.
	 */
	public static String m_SwithScreen_Url = "/digitalDvb/allServiceType/selectScreenState?num=";
	public static int CS = 0;// all full screen
	public static int OS = 1;// all small screen
	public static int SF = 0;// sharp Fluency
	public static int SD = 1;// sharp distinct
	public static String m_Sharpness_Url = "/digitalDvb/allServiceType/selectSharpness?num=";
	public static int LASTSOURCEID;
	
	public static final int REQUEST_CODE_CAN_OVER_LAY = 1;
	public static final int RESULT_CODE_Fly2TVACTIVITY = 8;
	public static final int RESULT_CODE_ACTIVITYSETTING = 9;
	public static final int REQUEST_CODE_TOASTSETTING = 7;
	/**
	 * Built once at class load from the external storage root; being static final, it does not
	 * follow later storage changes.
	 */
	public static final String DIR_PATH = Environment
			.getExternalStorageDirectory().toString()
			+ "/hisense/appcache/";

	/**
	 * Unlike DIR_PATH, these paths carry no storage root.
	 */
	public static final String SAVE_FILE_PATH = "/hisense/";
	public static final String SAVE_CONFIG_PATH = "/hisense/configure/";
	public static final String SAVE_APPCACHE_PATH = "/hisense/appcache/";
	public static final String SAVE_IMAGECACHE_PATH = "/hisense/imagecache/";
	public static final String SAVE_FILE_NAME = "Fly2TV.apk";

	public final static String ACTION_MESSAGE_LIVE = "com.zalmevik.ms.message.live";
	public final static String ACTION_MESSAGE_VIDEO = "com.zalmevik.ms.message.video";
	public final static String ACTION_MESSAGE_PIC = "com.zalmevik.ms.screenShot.imagePic";
	public final static String IS_RENAME_FLAG = "isshowrename";
	public final static String ACTION_LIVE = "com.zalmevik.ms.videolive";
	
	/**
	 * Joined as ONE, then the program id, then TWO, then the license value to form a detail page
	 * address.
	 */
	public final static String TEMP_DETAIL_URL_ONE = "http://portal.vodapp.example/vodapptv/program_detail.html?programId=";
	public final static String TEMP_DETAIL_URL_TWO = "&license=";
	
	/**
	 * The result codes sent to Voice2MeActivity by AudioPlayer run from 5006 to 5009, next to the
	 * handler commands 5001 to 5005, so the two groups never collide.
	 */
	public static final int FLAG_SOCKETFALI=5009;
	/**
	 * These status pairs reuse 0 and 1, so they stay distinct only within the handler that reads
	 * them.
	 */
	public static final int FLAG_CONNECT_TRUE=0;
    public static final int FLAG_CONNECT_FALSE=1;
    public static final int FLAG_DEVICE_CONNECT=3;
    public static final int FLAG_DEVICE_CONNECT_FAILED=4;
    public static final int FLAG_RENAME_TRUE=0;
    public static final int FLAG_RENAME_FALSE=1;
    public static final int FLAG_CONFILICT=5006;
    public static final int FLAG_MUTE=5007;
    public static final int FLAG_CONFILICT_NEW=5008;
	public static final int DIRECTION = 100;
	
	public static final int CONNECT_CHANGE_TO_WIFI = 1001;
	public static final int CONNECT_CHANGE_TO_DISABLE = 1002;
	public static final int CONNECT_CHANGE_TO_MOBILE = 1003;
	public static final int STARTAPP=2003;
	public static final int FIND_DEVICE_FINISHED=4001;
    public static final int SEARCH_DVICE_FINISHED=4002;
    public static final int CONNECTDEVICE=4003;
    public static final int START_SOCKET=5001;
    public static final int CLOSE_SOCKET=5003;
    public static final int DEVICECHANGE=5004;
    public static final int PLAYONTV=8001;
    public static final int PLAYONMOBILE=8002;
    public static final int GOTOVIDEO=2004;
    public static final int SCREEN_END=3005;
    public static final int GET_TV_CONTENT=3002;
    public final static String  ITEM_LB_NAME="Vidda";
    public final static String ITEM_CONNECT_FLAG= "isconnected";

    public static final int TOAST_DEVICESIDCONNECT=4013;
    public static final int DEVICECONNECFAILED=4008;
    public static final int CHANGETVNAMESUCCESS=4018;
    public static final int TOAST_CHANGENAME=2002;

    public static final int UPDATE_APK_DOWNLOAD_FINISHED=6001;
    public static final int UPDATE_APK_DOWNLOADED = 6002;
    public static final int UPDATE_APK_SPACE_LESS = 6003;
    public static final int UPDATE_APK_NO_SDCARD = 6004;
    /**
	 * APP update
	 */	
	public static final int APP_UPDATE = 6005;
	
	public static final int REFERSHTOKEN_SSO = 6011;
	public static final int REFERSHTOKEN_NOT_SSO = 6012;

	public static final int RELOADWEBVIEW = 7005;
	public static final int STARTMESSAGE = 7007;
	public static final int STOPMESSAGE = 7006;
	
	public static final int MSG_CLOSESCREEN = 7003;
	public static final int MSG_OPENSCREEN = 7004;
	public static final int MSG_REFRESHTOCKEN = 7008;
		
	public static final int SCREEN_FAILED=3004;
	
	public static final int DEVICECONNECTSUCCESS=4006;
	public static final int NETCONNECT=4005;
	public static final int NETDISCONNECT=4004;
	/**
	 * TCPPORT carries both the audio handshake and the audio stream in AudioPlayer.
	 */
	public static final int TCPPORT=54321;
	public static final int UDPDATAPORT=54322;
	public static final int HEARTPORT=54323;
	public static final int STOP_INPUT_METHOD = 3001;
	public static final int SHOWPOPWINDOW=2001;
	public static final int SCREEN_SUCCESS= 3003;
	
	public static final int TVNAME =4017;
	public static final int CHANGETVNAME=4011;
	public static final int CLEANNING=10003;
	public static final int CLEANOVER=10001;
	public static final int CLEANSTART=10002;
	
	/**
	 * 9003 is also the value of MESSAGE_FOR_LIST_FINISH, so one handler cannot tell these two
	 * codes apart.
	 */
	public static final int REFRESHCTRLVIEW = 9003;
	public static final int EVT_SHOW_FULLSCREEN = 7001;
	public static final int EVT_SHOW_SMALLSCREEN = 7002;
	
	public static final int RESUME=4010;
	public static final int DEVICEDISCONNECT=4007;
	
	public static final int UPDATE_POP=4019;
	
	public static final String KEY_MULTIPLE = "multiple_slected";
	
	public static final String APP_ID = "YOUR_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    
    public static final int MESSAGE_FOR_LIST = 9002;
    public static final int MESSAGE_FOR_LIST_FINISH = 9003;
    
    public final static int COLLECT_CHANGED_SUCCESS = 9004;
	public final static int COLLECT_CHANGED_FAIL = 9005;
	public final static int COLLECT_CHANGED = 9006;
    
	public static final String HOME_PAGE_BEAN_NAME_IMAGE_LINK = "imagelink";
	public static final String HOME_PAGE_TYPE = "pagetype";
	public static final int HOME_PAGE_TYPE_VOD = 80001;
	public static final int HOME_PAGE_TYPE_LIVE = 80002;
	
	public static final int MSG_SHARPNESS_DISTINCT = 803;
	public static final int MSG_SHARPNESS_FLUENCY = 804;
	
	public static final int TOAST_DEVICECONNECT=4014;
	public final static int INIT_AUDIO_TRACK = 5005;
	/**
	 * Makes the AudioPlayer handler close the current socket without changing the playback flags.
	 */
	public final static int CONNECT_CONFILICT = 5002;
	
}
