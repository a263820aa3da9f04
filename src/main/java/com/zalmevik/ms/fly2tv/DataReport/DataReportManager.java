/*
 * Builds pipe-separated usage-report lines and passes them to a shared DataReportInterface on
 * background threads. getInstance stores the caller's Context in a static field and creates the
 * singleton once. The constructor builds the report interface and caches device and app details
 * only if a context was already stored. Each dataReport_* method copies its event values into
 * instance fields, joins them with the cached details and calls writeReportLog. writeReportLog
 * starts a thread that waits for the strategy list before writing. If the interface was not built
 * on that single construction, every later write is skipped, because construction is never
 * repeated.
 */
package com.zalmevik.ms.fly2tv.DataReport;

import android.content.Context;

import com.zalmevik.hitv.das.DataReportGetTokenInterface;
import com.zalmevik.hitv.das.DataReportInterface;
import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.hitv.das.log.LogHelper;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.HashMap;

public class DataReportManager {
	private static DataReportManager mDataReportManager = null;
	private static final String TAG = "DataReportManager";
	/**
	 * Key, secret and log host are passed to DataReportInterface through the parameter map in the
	 * constructor.
	 */
	private static String mAppKey = "YOUR_APP_KEY";
	private static String mAppsecret = "YOUR_APP_SECRET";
	private static String mLogDomainName = "log.example";
	/**
	 * Shared by all writes; while it is null, report, exception and start calls do nothing.
	 */
	private static DataReportInterface mDataReport = null;
	/**
	 * Overwritten on every getInstance call, so it holds the most recent caller's context.
	 */
	private static Context mContext = null;
	
	/**
	 * Filled once in the constructor. If setup fails before they are set, string concatenation
	 * writes the literal text "null" into each record field.
	 */
	private static String mTimeZone = null;
	
	/**
	 * Leads every record except the app-run record, which starts with mNewVersion instead. The
	 * double prints as "1.0".
	 */
	private static double mVersion = 1.0;
	private static String mDeviceId = null;
	private static String mAppVersion = null;
	private static String mPackageName = null;
	private static String mDeviceCode = null;
	private static String mDeviceOs = "Android";
	private static String mDeviceOsVersion = null;
	
	/**
	 * Per-event scratch fields. Each dataReport_* method sets only the ones its record uses, so
	 * values from an earlier event stay in the others but are not read by the current record.
	 */
	private Long mStartTime = null;
	private Long mEndTime = null ;
	
	
	private int mType = 0;
	private Long mTime = null;
	private int mContentType = 0;
	private int mFunction = 0;
	private int mStatus = 0;
	
	private static double mNewVersion = 1.1;
	
	private String mChannelId = null;
	

	
	private DataReportManager() {
		try {
			// getInstance stores mContext before calling the constructor, so this check fails only
			// when the first caller passed a null context.
			if (null == mDataReport && null != mContext) {
				HashMap<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put(Global.CONTEXT, mContext);
				paramMap.put(Global.LOG_DOMAINNAME, mLogDomainName);
				paramMap.put(Global.THIRD_APPKEY, mAppKey);
				paramMap.put(Global.THIRD_APPSECRET, mAppsecret);
				// The same device id goes to the library here and is cached in mDeviceId below for
				// the record lines.
				paramMap.put(Global.DEVICE_ID, DeviceConfig.getDeviceId(mContext));
				mDataReport = new DataReportInterface(paramMap);
				// The library calls this whenever it needs a token. The token is fetched fresh
				// from Fly2tvApplication each time, and only its presence is logged, never its
				// value.
				mDataReport.setTokenInterface(new DataReportGetTokenInterface() {
					
					@Override
					public String getToken(){
						String mToken = Fly2tvApplication.getToken();
						Log.i(TAG, "ppp mToken present====" + (mToken != null));
						return mToken;
				    }
				});
				
				mTimeZone = LogHelper.getTimeZone();
				mDeviceId = DeviceConfig.getDeviceId(mContext);
				mAppVersion = Fly2tvApplication.getVersionName();
				mPackageName = mContext.getPackageName();
				mDeviceCode = android.os.Build.MODEL;
				mDeviceOsVersion = android.os.Build.VERSION.RELEASE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * mContext is set before the null check because the constructor reads it. The second check
	 * inside the lock stops two first callers from both constructing.
	 */
	public static DataReportManager getInstance(Context context) {
		mContext = context;
		if (mDataReportManager == null) {
			synchronized (DataReportManager.class) {
				if (mDataReportManager == null) {
					mDataReportManager = new DataReportManager();
				}
			}
		}
		return mDataReportManager;
	}
	
	public void startDataReportApp(){
		Log.i(TAG, "startDataReportApp start");
		try {
			if (null != mDataReport) {
				// Uses the package name of whichever context was stored last.
				mDataReport.startDataReportApp(mContext.getPackageName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call starts its own thread, so the caller never blocks on the wait. Threads from
	 * separate calls may write in any order.
	 */
	public void writeReportLog(final String reportLog){	
		Log.d(TAG, "writeReportLog reportLog==:"+reportLog);
		try {
			if (null != mDataReport) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// Holds the write until the strategy list exists. After the wait limit is
						// reached, the write happens anyway.
						waitReportStart();
						mDataReport.writeReprotLog(reportLog);
					}
				});
				thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Polls until the report strategy list is available, giving up after 600 tries.
	private void waitReportStart(){
		// Each try sleeps 100 ms, so 600 tries bound the wait at about 60 seconds plus the time
		// spent checking.
		int count = 0;
		Log.d("DataReport", "start to wait getAppStrategyList"
				+ (DataReportInterface.getAppStrategyList() == null));
		while (null == DataReportInterface.getAppStrategyList()) {
			count++;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (count >= 600) {
				Log.d(TAG, "wait 120s to break.");
				break;
			}
		}
		Log.d(TAG, "already getAppStrategyList" + (DataReportInterface.getAppStrategyList() == null));
	}
	
	
	/**
	 * Writes 12 fields: version 1.1, 1601, device id, model, Android, OS version, own package, app
	 * version, channel, start, end, time zone. For example, starttime 1000 and endtime 5000 give
	 * "…|channel|1000|5000|zone".
	 */
	public void dataReport_AppRun(String channel, long starttime, long endtime){
		mType = DataReportConfig.APPRUN;
		mStartTime = starttime;
		mEndTime = endtime;
		mChannelId = channel;
		String reportLog = mNewVersion
		+ "|" + mType + "|" + mDeviceId + "|"  + mDeviceCode
		+ "|" + mDeviceOs + "|" + mDeviceOsVersion + "|"  + mPackageName
				+"|" + mAppVersion + "|" + mChannelId +  "|" + mStartTime 
				+ "|" + mEndTime + "|" + mTimeZone;
		
		// The constructor is private, so this resolves to this same singleton; it also re-stores
		// the current mContext.
		DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	}
	
	
	/**
	 * Writes 11 fields with version 1.0. The caller's package and version replace this app's own,
	 * and there is no channel field.
	 */
	public void dataReport_SubAppRun(long startTime, long endTime, String packagename, String appVersion){
		mType = DataReportConfig.SUBAPPRUN;
		mStartTime = startTime;
		mEndTime = endTime;
		String reportLog = mVersion
		+ "|" + mType + "|" + mDeviceId + "|"
		+ mDeviceCode + "|" + mDeviceOs + "|" + mDeviceOsVersion
		+ "|" + packagename + "|" + appVersion + "|" + mStartTime + "|"+ mEndTime+ "|"  + mTimeZone;
		DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	
	
	}
	
	
	/**
	 * Writes 10 fields with a single timestamp in place of a start and end pair.
	 */
	public void dataReport_APPInstall(long time, String packageName, String appver){
		mType = DataReportConfig.APPINSTALL;
		mTime = time;
		String 	reportLog = mVersion + "|" + mType + "|" + mDeviceId + "|" + mDeviceCode+ "|"+ mDeviceOs +  "|" + mDeviceOsVersion + "|" + packageName + "|" + appver + "|" + mTime + "|" + mTimeZone;
		
		DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	}
	
	/**
	 * The content type goes between the time and the time zone, for 11 fields in all.
	 */
	public void dataReport_ContentShare(long time, int contenttype){
		mType = DataReportConfig.CONTENTSHARE;
		mTime = time;
		mContentType = contenttype;
		String reportLog = mVersion + "|" + mType + "|" + mDeviceId + "|"
			+ mDeviceCode + "|" + mDeviceOs+"|" +  mDeviceOsVersion+"|" + mPackageName +"|"+ mAppVersion + "|" + mTime + "|" + mContentType+ "|" + mTimeZone;
			
		DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	
	}
	
	
	
	/**
	 * Same layout as the content-share record, with the function code in the content-type slot.
	 */
	public void dataReport_TvProgramGather(long time, int TvProgramFunction){
		mType = DataReportConfig.TVPROGRAM;
		mTime = time;
		mFunction = TvProgramFunction;
		String reportLog = mVersion + "|" + mType + "|" + mDeviceId + "|"
			+ mDeviceCode + "|" + mDeviceOs+"|" +  mDeviceOsVersion+"|" + mPackageName +"|"+ mAppVersion + "|" + mTime + "|" + mFunction + "|" + mTimeZone;
			DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	}
	
	
	/**
	 * Writes 12 fields. The controller code and then the entry type come after the time.
	 */
	public void dataReport_RemoteControl(long time, int TvController, int entertype){
		mType = DataReportConfig.REMOTE;
		mTime = time;
		mFunction = TvController;
		mStatus = entertype;
		String reportLog = mVersion + "|" + mType + "|" + mDeviceId + "|"
			+ mDeviceCode + "|" + mDeviceOs+"|" +  mDeviceOsVersion+"|" + mPackageName +"|"+ mAppVersion + "|" + mTime + "|" + mFunction + "|"+mStatus+"|" + mTimeZone;
			
			DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	}
	

	/**
	 * Writes only 8 fields: version, type, device id, package, app version, time, status, time
	 * zone. Model and OS fields are left out.
	 */
	public void dataReport_TVConnection(long time, int connectstatus){
		mType = DataReportConfig.TVCONNECTION;
		mTime = time;
		mStatus = connectstatus;
		String reportLog = mVersion + "|" + mType + "|" + mDeviceId + "|"
			+  mPackageName +"|"+ mAppVersion + "|" + mTime + "|"+mStatus+"|" + mTimeZone;
			
			DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	}

	/**
	 * Unlike writeReportLog, this neither waits for the strategy list nor logs the text.
	 */
	public void writeExceptionLog(final String exceptionLog) {
		try {
			if (null != mDataReport) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						mDataReport.writeExceptionLog(exceptionLog);
					}
				});
				thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	



}
