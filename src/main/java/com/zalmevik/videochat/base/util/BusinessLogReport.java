/*
 * Builds JSON business log events and passes each one, with its event code, to
 * ExceptionReportManager.hiSDKBusinessLogReportMethod. A lazily created singleton holds the
 * application context. Each report method starts from getPublicJSONData, which gathers app
 * version, device id, IP, session and customer fields. It then adds its event-specific keys and
 * sends the serialized JSON. Shared fields are read fresh for every report, so changes to
 * BaseConst or RefreshUtils values appear in the next event.
 */
package com.zalmevik.videochat.base.util;

import android.content.Context;
import android.util.Log;

import com.zalmevik.videochat.base.RefreshUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds business log events as JSON and hands them to the SDK report method.
 */
public class BusinessLogReport{
    /**
     * Created once by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    public static volatile BusinessLogReport instance;
    private Context context;

    private BusinessLogReport(Context context){
        // Keeps the application context so the singleton does not hold an Activity; a null context
        // throws here.
        this.context = context.getApplicationContext();
    }

    /**
     * The context argument is used only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static BusinessLogReport getInstance(Context context){
        if(instance == null){
            synchronized(BusinessLogReport.class){
                if(instance == null){
                    instance = new BusinessLogReport(context);
                }
            }
        }
        return instance;
    }

    private static final String TAG = "BusinessLogReport";

    //토크 인입成功상태
    public static final String EVENT_CODE_APP_START_SUCCESS = "200000";


    //toChat呼叫成功상태
    public static final String EVENT_CODE_VIDEO_CHAT_START = "201000";

    //toChat收到消息상태
    public static final String EVENT_CODE_VIDEO_RECEIVE_MSG = "201003";

    /**
     * 公共data
     */

    private JSONObject getPublicJSONData(){
        // Collects the fields every report method sends. putOpt skips null values, so a null
        // BaseConst.app_run_session_id or device_msg leaves that key out instead of writing null.
        JSONObject jsonObject = new JSONObject();
        String appversioncode = BaseUtils.getAppVersionCode(context);
        String appversionname = BaseUtils.getAppVersionName(context);
        String ip = BaseUtils.getLocalIpAddress();
        String version = "2.0";
        String deviceid = BaseUtils.getDeviceId(context);
        String sessionid = BaseConst.app_run_session_id;
        String devicemsg = BaseConst.device_msg;
        int devicetype = BaseConst.deviceType;
        int logstamp = 54;
        long time = System.currentTimeMillis();
        long customerid = RefreshUtils.getInstance().getCustomerId();
        long subscriberid = RefreshUtils.getInstance().getSubscriberId();
        try {
            jsonObject.putOpt("appversioncode",appversioncode);
            jsonObject.putOpt("appversionname",appversionname);
            jsonObject.putOpt("deviceid",deviceid);
            jsonObject.putOpt("ip",ip);
            jsonObject.putOpt("logstamp",logstamp);
            jsonObject.putOpt("time",time);
            jsonObject.putOpt("version",version);
            jsonObject.putOpt("devicetype",devicetype);
            jsonObject.putOpt("customerid",customerid);
            jsonObject.putOpt("subscriberid",subscriberid);
            jsonObject.putOpt("sessionid",sessionid);
            jsonObject.putOpt("devicemsg",devicemsg);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;

    }

    //토크 인입成功상태-APP
    public void videoChatAppStartSuccessApp(){
        // Sends EVENT_CODE_APP_START_SUCCESS with only the shared fields plus eventcode.
        JSONObject jsonObject = getPublicJSONData();
        String behavior = "";
        String eventcode = EVENT_CODE_APP_START_SUCCESS;
        try {
            jsonObject.putOpt("eventcode",eventcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonObject != null){
            behavior = jsonObject.toString();
            Log.d(TAG,"BusinessLogReport" + "videoChatAppStartSuccessApp = > " + jsonObject.toString());
        }
        ExceptionReportManager.getInstance(context).hiSDKBusinessLogReportMethod(eventcode,behavior);
    }

    //toChat呼叫成功상태
    public void videoChatCallStart(String clientsessionid,String becallcustomerid,int callsource,int calltype,int ifcontacts,int iscaller){
        // Adds the call details and the current network type from BaseUtils.getNetworkType (1, 0
        // or 2) to the shared fields. calldeviceid repeats the deviceid value.
        JSONObject jsonObject = getPublicJSONData();
        String behavior = "";
        String eventcode = EVENT_CODE_VIDEO_CHAT_START;
        int networktype = BaseUtils.getNetworkType(context);
        String calldeviceid = BaseUtils.getDeviceId(context);

        try {
            jsonObject.putOpt("eventcode",eventcode);
            jsonObject.putOpt("becallcustomerid",becallcustomerid);
            jsonObject.putOpt("calldeviceid",calldeviceid);
            jsonObject.putOpt("calltype",calltype);
            jsonObject.putOpt("callsource",callsource);
            jsonObject.putOpt("ifcontacts",ifcontacts);
            jsonObject.putOpt("iscaller",iscaller);
            jsonObject.putOpt("networktype",networktype);
            jsonObject.putOpt("clientsessionid",clientsessionid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonObject != null){
            behavior = jsonObject.toString();
            Log.d(TAG,"BusinessLogReport" + "videoChatCallStart = > " + jsonObject.toString());
        }
        ExceptionReportManager.getInstance(context).hiSDKBusinessLogReportMethod(eventcode,behavior);
    }

    //toChat收到消息상태
    public void videoChatReceiveMsg(String globalsessionid,String clientsessionid,long pushduration){
        // Adds the two session ids and pushduration to the shared fields before sending.
        JSONObject jsonObject = getPublicJSONData();
        String behavior = "";
        String eventcode = EVENT_CODE_VIDEO_RECEIVE_MSG;

        try {
            jsonObject.putOpt("eventcode",eventcode);
            jsonObject.putOpt("globalsessionid",globalsessionid);
            jsonObject.putOpt("clientsessionid",clientsessionid);
            jsonObject.putOpt("pushduration",pushduration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonObject != null){
            behavior = jsonObject.toString();
            Log.d(TAG,"BusinessLogReport" + "videoChatReceiveMsg = > " + jsonObject.toString());
        }
        ExceptionReportManager.getInstance(context).hiSDKBusinessLogReportMethod(eventcode, behavior);
    }

}
