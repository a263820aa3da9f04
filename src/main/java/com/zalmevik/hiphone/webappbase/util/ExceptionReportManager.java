/*
 * Turns crash and error details into a key/value map and passes it to a shared ExceptionReport for
 * upload. getInstance must run before exceptionReportMethod, because it creates the singleton and
 * the ExceptionReport on first use. It also caches the device id, app version and MAC in static
 * fields that each report copies. The nested classes only hold the code strings and map keys used
 * by callers and by the report.
 */
package com.zalmevik.hiphone.webappbase.util;

import android.text.TextUtils;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hitv.hicloud.util.ExceptionReport;

import java.util.HashMap;

public class ExceptionReportManager {

    /**
     * Device id, version name and MAC are fetched once and then reused; a later getInstance
     * fetches one again only while it is still empty.
     */
    private static String sDeviceId;
    private static String sAppVersion;
    private static String sDeviceMac;
    /**
     * Created from the application, the app key and the device id on the first getInstance call,
     * and every reportInfo goes through it.
     */
    public static ExceptionReport sExceptionReport;
    private static ExceptionReportManager exceptionreportmanager;

    public class GeneralExceptionEventCode {
        public static final String GENERAL_CRASHHANDLER_EXCEPTION = "099";
    }

    public class DetailExceptionEventCodeCauseByCode {
        public static final String EVENTMESSAGE_GENERAL_CRASHHANDLER_EXCEPTION = "CrashHandlerException";
        public static final String DETAIL_CRASHHANDLER_EXCEPTION = "199";
    }


    public class ExceptionOperationName {
        public static final String EVENTMESSAGE_GENERAL_CRASHHANDLER_EXCEPTION = "CrashHandlerException";
    }


    //key set
    public class KeySetException {
        /**
         * These are the key names of the map built in exceptionReportMethod, and every report
         * fills all twelve of them.
         */
        public static final String EVENTTYPE = "eventType";
        public static final String EVENTPOS = "eventPos";
        public static final String DEVICEID = "deviceId";
        public static final String MAC = "mac";
        public static final String APPKEY = "appKey";
        public static final String APPVERSION = "appVersion";
        public static final String APPNAME = "appName";

        public static final String OPERATIONNAME = "operationName";
        public static final String EXCEPTIONMESSAGE = "exceptionMessage";
        public static final String EXCEPTIONNAME = "exceptionName";
        public static final String EXCEPTIONINFO = "exceptionInfo";
        public static final String EXTRAMESSAGE = "extraMessage";
    }


    /**
     * The manager and the ExceptionReport are each created only while null, so later calls return
     * the cached objects.
     */
    public static ExceptionReportManager getInstance() {
        if (exceptionreportmanager == null) {
            exceptionreportmanager = new ExceptionReportManager();
        }
        if (sExceptionReport == null) {
            sExceptionReport = ExceptionReport.getExceptionReport(BaseAppManage.application,
                    UtilTools.getAAAppkey(BaseAppManage.application),
                    UtilTools.getDeviceId());
        }

        if (TextUtils.isEmpty(sDeviceId)) {
            sDeviceId = UtilTools.getDeviceId();
        }
        if (TextUtils.isEmpty(sAppVersion)) {
            sAppVersion = UtilTools.getCurrentPackageInfo().versionName;
        }
        if (TextUtils.isEmpty(sDeviceMac)) {
            sDeviceMac = UtilTools.getLocalMacAddress();
        }
        return exceptionreportmanager;
    }


    public void exceptionReportMethod(String classifyEventCode,/** Event Code */
                                      String generalEventCode, /** eventPos */
                                      String classifyOperationName, /** Operation Name */
                                      String exceptionMessage, /** exceptionMessage */
                                      String exceptionName,/** exceptionName*/
                                      Throwable exceptionInfo /** exceptionInfo */
    ) {
        // A null Throwable leaves the info field empty; otherwise CrashHandler converts it to
        // text, with 500 passed as its limit.
        String exceptionStringInfo = "";
        if (exceptionInfo != null) {
            exceptionStringInfo = CrashHandler.getInstance().getExceptionInfo(exceptionInfo, 500);
        }
        // App key and package name are read fresh for each report, while device id, MAC and
        // version come from the caches filled by getInstance.
        HashMap<String, String> map = new HashMap<>();

        map.put(KeySetException.EVENTTYPE, classifyEventCode);
        map.put(KeySetException.EVENTPOS, generalEventCode);
        map.put(KeySetException.DEVICEID, sDeviceId);
        map.put(KeySetException.MAC, sDeviceMac);
        map.put(KeySetException.APPKEY, UtilTools.getAAAppkey(BaseAppManage.application));
        map.put(KeySetException.APPVERSION, sAppVersion);
        map.put(KeySetException.APPNAME, BaseAppManage.application.getPackageName());
        map.put(KeySetException.OPERATIONNAME, classifyOperationName);
        map.put(KeySetException.EXCEPTIONMESSAGE, exceptionMessage);
        map.put(KeySetException.EXCEPTIONNAME, exceptionName);
        map.put(KeySetException.EXCEPTIONINFO, exceptionStringInfo);
        map.put(KeySetException.EXTRAMESSAGE, "");

        // reports are only sent over Wi-Fi
        if (UtilTools.isUseWifi(BaseAppManage.application)) {
            // Without Wi-Fi the map is dropped, and nothing here queues or retries it.
            sExceptionReport.reportInfo(map);
        }


    }


}
