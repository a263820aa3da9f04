/*
 * Gathers device and app details once, then sends string maps as events through an ExceptionReport
 * instance from the hicloud library. getInstance sets the shared context before building the
 * single manager, whose constructor reads build data and resends a stored crash record when one is
 * flagged. Callers start from getPublic, add event keys, and pass the map to writeLogReport, which
 * stamps the time in seconds. setStartTime and setEndTime bracket a period and report its length
 * as a duration event.
 */
package com.zalmevik.ms.fly2tv.DataReport;

import android.content.Context;
import android.os.Build;

import com.zalmevik.hitv.hicloud.util.ExceptionReport;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LogReportManager {

	private static final String TAG = "LogReportManager";
	/**
	 * Volatile so the double-checked creation in getInstance never hands a partly built manager to
	 * another thread.
	 */
	private static volatile LogReportManager mLogReportManager = null;
	/**
	 * Set by getInstance before the constructor runs; while it stays null the constructor leaves
	 * every device field at "" and writeLogReport drops reports.
	 */
	private static Context mContext = null;
	private static ExceptionReport mLogReport = null;
	public  static boolean APP_START_LOG = true;
	private static String mAppKey = "YOUR_APP_KEY";
	
	/**
	 * 公共键值constants 通用值
	 */
	public static String Time = "time";
	public static String EventCode = "eventcode";
	public static String EventPos = "eventPos";
	public static String EventType = "eventType";
	public static String srceventcode= "srceventcode";
	public static String DeviceId = "deviceid";
	public static String DeviceMsg = "devicemsg";
	public static String ChannelId = "channelid";
	public static String SrcChannelId= "srcchannelid";
	public static String SrcMediaId= "srcmediaid";
	public static String MediaId= "mediaid";
	public static String Duration= "duration";
	public static String IsAuto= "isauto";
	public static String tvMac = "tvmac";
	public static String mmac = "mmac";
	public static String eventResult = "eventresult";
	public static String ishitv = "ishitv";
	/**
	 * Static and shared: setSessionId changes it, and getPublic copies its current value into each
	 * new map, so maps built earlier keep the old id.
	 */
	public static String SessionId_value = "";

	private String APPVersionName = "appversionname";
	private String Brand = "brand";
	private String SessionId = "sessionid";
	private String OS = "os";
	private String OsVersion = "osversion";
	private String Version = "version";
	private String IP = "ip";
	private String LogStamp = "logstamp";
	private String mDeviceId = "mdeviceid";
	private String customId = "customid";
	private String Product = "product";
	private String Produce_value = "";
	/**
	 * Static so setStartTime works without an instance; setEndTime subtracts it, so it must be set
	 * first, or the duration becomes the whole current epoch time in milliseconds.
	 */
	private static long startTime;
	private long endTime;
	/*默认值*/
	public String APPVersionName_value = "";
	public String Brand_value = "";
	private String OS_value = "";
	private String OsVersion_value = "";
	private String Version_value = "2.1";
	private String LogStamp_value = "30";
	public String mDeviceId_value = "";
	public String deviceMsg_value = "";
	private final String Customid_Value_Default = "5989126";
	
	private LogReportManager() {
		try {
			if (mContext != null) {
				mLogReport = ExceptionReport.getExceptionReport(mContext,
						mAppKey, Fly2tvApplication.getDevice_id());
				mDeviceId_value = Fly2tvApplication.getDevice_id();
				APPVersionName_value = Fly2tvApplication.getVersionName();
				Brand_value = Build.BRAND;
				OS_value = "Android";
				OsVersion_value = Build.VERSION.RELEASE;
				deviceMsg_value = Build.MODEL;
				Produce_value = Build.PRODUCT;
			}
			// Crash Log Report
			if (PersistenceHelper.getCrashNeedReport()) {
				Log.e(TAG, "NEED REPORT CRASH");
				crashLog = PersistenceHelper.getCrashInfo();
				crashLog.put(EventCode, DataReportCode.EventCode_CRASH);
				crashLog.put(EventType, DataReportCode.EventType_CRASH);
				crashLog.put(EventPos, DataReportCode.EventPos_CRASH);
				crashLog.put(APPVersionName, APPVersionName_value);
				crashLog.put(Brand, Brand_value);
				crashLog.put(OS, OS_value);
				crashLog.put(OsVersion, OsVersion_value);
				crashLog.put(Product,Produce_value);
				
				writeLogReport(crashLog);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	/**
	 * Declared after the constructor but initialised before its body runs, since Java runs field
	 * initialisers first; the crash branch then replaces it with the stored crash map.
	 */
	private HashMap<String, String> crashLog = new HashMap<String, String>();

	public static LogReportManager getInstance() {
		if (mContext == null) {
			mContext = Fly2tvApplication.getAppContext();
		}
		if (mLogReportManager == null) {
			synchronized (LogReportManager.class) {
				if (mLogReportManager == null) {
					mLogReportManager = new LogReportManager();
				}
			}
		}
		return mLogReportManager;
	}

	public void writeLogReport(HashMap<String, String> logReport) {
		try {
			// Mutates the caller's map by adding the time key and never throws: with no context
			// the report is dropped, and any other exception is only printed.
			if (mContext == null) {
				Log.d(TAG, "mContext == null");
				return;
			} else {
				if (mLogReport == null) {
					mLogReport = ExceptionReport.getExceptionReport(mContext,
							mAppKey, Fly2tvApplication.getDevice_id());
				}
			}
			// Time (in seconds) is added to every report
			logReport.put(Time, (System.currentTimeMillis() / 1000) + "");
			Log.d(TAG, "writeLogReport logReport==:" + logReport.toString());
			/* 发送给dataReport */
			mLogReport.reportInfo(logReport);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a fresh map on each call. IP is always empty, and customId falls back to the fixed
	 * default when sign-on info is missing or its customer id is null or 0: id 0 gives "5989126",
	 * id 42 gives "42".
	 */
	public HashMap<String, String> getPublic() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put(APPVersionName,APPVersionName_value);
		data.put(Brand, Brand_value);
		data.put(SessionId, SessionId_value);
		data.put(OS, OS_value);
		data.put(OsVersion, OsVersion_value);
		data.put(Version, Version_value);
		data.put(IP, "");
		data.put(mDeviceId, mDeviceId_value);
		data.put(LogStamp, LogStamp_value);
		data.put(DeviceMsg, deviceMsg_value);

		if(Fly2tvApplication.getmSignonInfo()==null || Fly2tvApplication.getmSignonInfo().getCustomerId()==null 
				|| Fly2tvApplication.getmSignonInfo().getCustomerId()==0){
			data.put(customId,Customid_Value_Default);
		}else{
			data.put(customId,Fly2tvApplication.getmSignonInfo().getCustomerId()+"");
		}

		return data;
	}

	public static void setStartTime(){
		startTime = System.currentTimeMillis();
	}

	public void setEndTime(){
		endTime = System.currentTimeMillis();
		HashMap<String,String> data = getPublic();
		// Duration is in milliseconds: start 1000 and end 6500 yield "5500".
		data.put(Duration,String.valueOf(endTime - startTime));
		data.put(srceventcode,DataReportCode.EventCode_APP_START);
		data.put(EventCode, DataReportCode.EventCode_DURATION);
		data.put(EventType,DataReportCode.EventType_DURATION );
		data.put(EventPos, DataReportCode.EventPos_DURATION);
		writeLogReport(data);
		
	}
	
	/**
	 * Builds a JSON-like object with every key and value quoted as is, in HashMap iteration order.
	 * One entry a to 1 gives {"a":"1"}; an empty map adds no comma and ends as {}.
	 */
	public  String getPublicString(HashMap<String, String> data)
	{
		String value = "{";
		if(data == null)
			return "{}";
		Iterator<Map.Entry<String, String>> it = data.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			value += "\"" + entry.getKey() +"\":";
			value += "\"" + entry.getValue() + "\",";
		}
		// strip the trailing comma, if any
		if (value.lastIndexOf(",") >= 0) {
			value = value.substring(0, value.lastIndexOf(","));
		}
		value += "}";
		Log.d(TAG, value);
		return value;
	}
	
	/**
	 * Affects only maps built by getPublic after this call.
	 */
	public static void setSessionId(String value){
		SessionId_value = value;
	}
	
	public static String getAPPKey() {
		return mAppKey;
	}
}
