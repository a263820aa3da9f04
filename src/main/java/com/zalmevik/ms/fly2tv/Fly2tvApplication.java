package com.zalmevik.ms.fly2tv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.message.MessagePullService;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.FragmentVideoCallBack;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.fly2tv.utils.ToastActivityArray;
import com.zalmevik.ms.fly2tv.widget.ActivityDialog;
import com.zalmevik.ms.fly2tv.widget.ApplicationDialog;
import com.zalmevik.ms.fly2tv.widget.CrashHandler;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.UUID;

/**
 * This is the fly2tv Application , Because of some sharing data setting, So need to Define global data.
 *
 */
public class Fly2tvApplication extends Application {
    private static final String TAG = "Fly2tvApplication";          //Declare String "Fly2tvApplication".

    private static Context appContext;      //Declare variable appContext of Type Context.
    private static String sVersionName = "0.0.0.0";         //Declare variable sVersionName of Type String with the string value "0.0.0.0".
    private static long sVersionCode = 0;                   //Declare variable sVersionCode of Type long with the value as 0.

    private static boolean sIsWifiConnect = false;          //Declare variable sIsWifiConnect of Type boolean with the value as false.
    private static HisenseDevice mCurDevice = null;         //Declare variable mCurDevice of Type HisenseDevice and initialize its value to null.
    private static ArrayList<HisenseDevice> mDeviceList = null;      //Declare variable mDeviceList (An Array which has List of HisenseDevices) and initialize its value to null.
    /**
     * null means the BSSID has not been read yet; getmWifiBSSID() fills it on demand.
     */
    private static String mwifiBSSID = null;                //Declare variable mwifiBSSID of Type String and initialize its value to null.

    private static boolean sSupportRemote = false;          //Declare variable sSupportRemote of Type boolean with the value as false.
    private static HisenseDevice mLastDeivce = null;        //Declare variable mLastDeivce of Type HisenseDevice and initialize its value to null.

    private static String TVDeviceId = "";                  //Declare variable TVDeviceId of Type String with an Empty value.
    private static String mHomePage = "";                   //Declare variable mHomePage of Type String with an Empty value.
    private static String mPlayerUrl = "";                  //Declare variable mPlayerUrl of Type String with an Empty vallue.

    private static boolean mAppState = false;               //Declare variable mAppState with an initial value as false.
    private static boolean mVideoActivitiyState = false;    //Declare variable mVideoActivitiyState with an initial value as false.
    private static boolean mTempDetailActivitiyState = false;                   //Declare variable mTempDetailActivitiyState with an initial value as false.
    private static boolean mBreakReconnect = false;                             //Declare variable mBreakReconnect with an initial value as false.
    private static boolean isHome = false;                                      //Declare variable isHome with an initial value as false.

    private static boolean mSupportLivepush = false;                            //Declare variable mSupportLivepush with an initial value as false.
    private static SignonInfo mSignonInfo = null;                               //Declare variable mSignonInfo of Type SignonInfo with an initial value as null.
    private static int mDeviceOsVersion = 0;                                    //Declare variable mDeviceOsVersion with an initial value as 0.
    private static boolean isMessagePush = true;                                //Declare variable isMessagePush with an initial value as true.
    private static boolean mVibrateFlag = true;                                 //Declare variable mVibrateFlag with an initial value as true.

    /**
     * Selects one application-wide dialog (true) or a per-activity dialog (false). It is loaded
     * from persistence in initBacisData().
     */
    public static boolean FLAG_TOAST_ON_DESKTOP = false;                        //Declare variable FLAG_TOAST_ON_DESKTOP with an initial value as false.
    /**
     * Number of this app's activities currently started. Zero means none of them is visible.
     */
    private static int mFinalCount = 0;                                         //Declare variable mFinalCount with an initial value as 0.
    public static int FLAG_REMOTE_TYPE = 0;                                     //Declare variable FLAG_REMOTE_TYPE with an initial value as 0.
    private static boolean DLNA_STARTED = false;                                //Declare variable DLNA_STARTED with an initial value as false.
    private static String Device_id = "";                                       //Declare variable Device_id with an Empty String value.
    private static HisenseDevice mHandlingDevice = null;                        //Declare variable mHandlingDevice of Type HisenseDevice and initialize with null value.

    private static boolean mScreenOnFlag = true;                                //Declare variable mScreenOnFlag with an initial value as true.
    private static boolean mCapScreenMessageFlag = true;

    @Override
    public void onCreate() {

        Log.d(TAG, "oncreate");
        super.onCreate();
        // Must run first: it stores appContext and loads the persisted flags that the lifecycle
        // callbacks and static getters read.
        initBacisData();                                                        //Calling initBacisData.
        registerCallBack();                                                     //Calling registerCallBack.

        BaseAppManage.getInstance().init(this);                                  //Calling BaseAppManage with the singleton instance and further appending with it init method.

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so that classes in secondary dex files can
        // be loaded by anything onCreate touches.
        MultiDex.install(this);
    }
    
    /**
     * This method gets the Application context and reads the vibration, toast and screen capture message flags.
     */
    private void initBacisData() {
        appContext = getApplicationContext();                                     //Assigning the Application context to variable appContext.
        mVibrateFlag = PersistenceHelper.getVibrareFlag();                        //Getting Vibrate flag from the Shared Preference and assigning it to variable mVibrateFlag.
        FLAG_TOAST_ON_DESKTOP = PersistenceHelper.getToastFlag();
        mCapScreenMessageFlag = PersistenceHelper.getCapScreenMessageFlag();
    }

    /**
     * This method is used to know if the connected Device is Supporting IR Command or not. If supports then that particular data
     * will be saved to persistence data and will be used further by calling this method.
     *
     * @return boolean
     */
    public static boolean isSupportIR() {
        boolean supportIr = false;
        try {
            // Any failure reading the stored value is swallowed and reported as no IR support.
            supportIr = PersistenceHelper.getSupportIR();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return supportIr;
    }

    /**
     * This method takes the boolean value of given parameter (that is, sIsSupportIR) and set it to the
     * Persistent database.
     *
     * @param sIsSupportIR
     */
    public static void setIsSupportIR(boolean sIsSupportIR) {
        try {
            // A failure to store the value is only printed, so the persisted flag may keep its old
            // value.
            PersistenceHelper.setSupportIR(sIsSupportIR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method returns the vibration mode flag.
     *
     * @return boolean
     */
    public static boolean getVibrateFlag() {
        return mVibrateFlag;
    }

    /**
     * This method is used to set the boolean value for Vibration mode of the Application. And it saves the data
     * to the Persistent data.
     *
     * @param flag
     */
    public static void setmVibrateFlag(Boolean flag) {
        PersistenceHelper.setVibrareFlag(flag); //Set the data to the persistent database
        // The value is persisted before the field is updated. flag must not be null, because it is
        // unboxed into the primitive field.
        mVibrateFlag = flag;        //Assign flag to the boolean variable mVibrateFlag.

    }

    /**
     * This method is used to change the status of the variables based on Activity Life Cycle. Meaning, the home status,
     * the report session and the toast dialogs are updated according to Acitvity Life Cycle.
     */
    private void registerCallBack() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {                  //Counting down the started activities.
                mFinalCount--;                                                  //Decrement the final Count.
                Log.i(TAG, "onActivityStopped" + activity.getLocalClassName() + mFinalCount);
                if (mFinalCount == 0) {                                                 //If final Count is zero
                    setHome(true);                                                      //Setting home status as true.
                    if (FLAG_TOAST_ON_DESKTOP) {
                        // When the app leaves the foreground, the application dialog is updated
                        // with 0 rather than removed.
                        ApplicationDialog.getInstance(activity).updateDialog(0);
                    }
                    // While the persisted first-start flag is true, no end time is recorded for
                    // the session.
                    boolean appFirstStart = PersistenceHelper.getAppFirstStart();
                    if (!appFirstStart) {
                        LogReportManager.getInstance().setEndTime();
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {                      //Counting up the started activities.
                mFinalCount++;                                                      //Increment the finalCount variable.
                // The 0 to 1 transition marks a return to the foreground. Each return gets a fresh
                // random session id before the start time is taken, so every foreground period is
                // reported as its own session.
                if (mFinalCount == 1) {                                             //if the finalCount variable is equals to one.
                    setHome(false);                                                 //Sets Home status as false.
                    LogReportManager.setSessionId(UUID.randomUUID().toString()); //Returns a new UUID of the full 128-bit value.
                    LogReportManager.setStartTime();                            //Sets the StartTime in the Report Manager.
                }
            }

            /**
             * This method will be called when every activity has been resumed.
             * @param activity
             */
            @Override
            public void onActivityResumed(Activity activity) {
                String className = activity.getLocalClassName();                     // Get the class name of the resumed activity.
                Log.d(TAG, "onActivityResumed" + className);
                boolean flag = false;                                               //Assigning boolean variable flag to false.
                // Matching is exact and case-sensitive on getLocalClassName(), which is the class
                // name relative to the app package. Entries in activityHasToast must use that same
                // form.
                for (String acit : ToastActivityArray.activityHasToast) {     //Loop through all the activities in ToastActivityArray.
                    if (className.equals(acit)) {                               //If activity name equals to the running Activity.
                       flag = true;                                             //Then assign the flag to be true.
                       break;                                                   //Once it is found, then break it.
                   }
                }
                if (flag) {                                                      //If it is true after the above loop has been completed.
                    Log.d(TAG, "activity show the dialog");
                    // With desktop toasts on, one application-wide dialog is shown over listed
                    // activities and removed on all others. With them off, each listed activity
                    // gets its own ActivityDialog, which onActivityPaused removes again.
                    if (FLAG_TOAST_ON_DESKTOP) {                                 //If FLAG_TOAST_ON_DESKTOP had been set then show the application dialog.
                        Log.d(TAG, "ApplicationDialog");
                        ApplicationDialog.getInstance(activity).show();              //Show the application dialog.
                    } else {
                        Log.d(TAG, "ActivityDialog");
                        ActivityDialog.getInstance(activity);                        //Else just get the render of ActivityDialog.
                    }
                } else {                                                                //In case if flag value is false
                    Log.d(TAG, "activity NOT show the dialog");
                    if (FLAG_TOAST_ON_DESKTOP) {                                        //If FLAG_TOAST_ON_DESKTOP had been set
                        ApplicationDialog.getInstance(activity).remove();               // then remove the application dialog.
                    }
                }
            }

            /**
             * This method will be called when every activity is paused.
             * @param activity
             */
            @Override
            public void onActivityPaused(Activity activity) {
                // The application dialog is not touched on pause. It is handled when the next
                // activity resumes and when the last activity stops.
                if (!FLAG_TOAST_ON_DESKTOP) {                                   //Only the activity dialog has to be removed here.
                    String className = activity.getLocalClassName();
                    Log.d(TAG, "onActivityPaused" + className);
                    boolean flag = false;
                    for (String acit : ToastActivityArray.activityHasToast) {
                        if (className.equals(acit)) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {                                                             //If found remove activity dialog.
                        ActivityDialog.getInstance(activity).remove();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            /**
             * This method will be called when every new activity has been created.
             * @param activity
             * @param bundle
             */
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            /**
             * This method will be called when every  activity has destoryed.
             * @param activity
             */
            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        });
    }

    /**
     * This method gets the String value of Wifi BSSID from setmWifiBSSID() and returns the same.
     *
     * @return String
     */
    public static String getmWifiBSSID() {
        // null means the BSSID has not been read yet. The value is cached, so a later network
        // change is only seen after one of the setmWifiBSSID methods is called. While there is no
        // context or no connection info it stays null, and each call retries.
        if (mwifiBSSID == null) {
            setmWifiBSSID();
        }
        return mwifiBSSID;
    }

    /**
     * This method gets the Context as "wifi" and initialize the object with that tag. If the tag is not null then gets
     * the BSSID with WifiInfo object created.
     */
    public static void setmWifiBSSID() {
        // Relies on appContext, which initBacisData() stores during onCreate. Before that point
        // nothing is read and the cached value is left unchanged.
        if (appContext != null) {
            WifiManager wifiMgr = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiMgr.getConnectionInfo();
            String bossid = (info != null) ? info.getBSSID() : null;
            mwifiBSSID = bossid;
        }
    }

    public static boolean getmScreenOnFlag() {
        return mScreenOnFlag;
    }

    public static void setmScreenOnFlag(Boolean mScreenOnFlag) {
        // A null value cannot be unboxed into the primitive field.
        Fly2tvApplication.mScreenOnFlag = mScreenOnFlag;
    }

    /**
     * This method is used to set the deviceId to the Device_id variable.
     * @param device_id
     */
    public static void setDeviceId(String device_id) {
        Log.d(TAG, device_id);
        Device_id = device_id;
    }

    /**
     * This method gets the device id. If it is not set, then retrieves it from Persistence Database.
     * @return
     */
    public static String getDevice_id() {
        Log.d(TAG, Device_id);
        // An empty id triggers a reload from persistence. If that is empty too, the lookup repeats
        // on every call.
        if (TextUtils.isEmpty(Device_id)) {
            Device_id = PersistenceHelper.getDeviceId();            //Retrieving the device id from Persistence Database.
        }
        return Device_id;                                       //return Device_id.
    }

    public static void setmWifiBSSID(String mString) {
        mwifiBSSID = mString;
    }

    /**
     * This method is used to set the status value of Dlna_Started either as 'true' or 'false'
     * @param flag
     */
    public static void setDLNA_STARTED(Boolean flag) {
        DLNA_STARTED = flag;
    }

    /**
     * This method is used to get the dlna statue value either as 'true' or 'false' The default value of the DLNA_START
     * variable has 'false'.
     * @return
     */
    public static Boolean getDLNA_STARTED() {
        return DLNA_STARTED;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean getAppState() {
        return mAppState;
    }

    public static void setAppState(boolean appstate) {
        mAppState = appstate;
    }

    public static boolean getVideoActivitiyState() {
        return mVideoActivitiyState;
    }

    public static void setVideoActivitiyState(boolean videoActivitiyState) {
        mVideoActivitiyState = videoActivitiyState;
    }

    public static boolean getTempActivityState() {
        return mTempDetailActivitiyState;
    }

    public static void setTempActivitiyState(boolean tempDetailActivitiyState) {
        mTempDetailActivitiyState = tempDetailActivitiyState;
    }

    /**
     * This method is used to get the home status, that is true when no activity of the application is started.
     * @return
     */
    public static boolean getHomeState() {
        Log.v(TAG, " getHomeState" + isHome);
        return isHome;
    }

    /**
     * This method is used to update the status of Home.
     * @param homerun
     */
    public static void setHome(boolean homerun) {
        Log.v(TAG, "set homestatus" + homerun);
        isHome = homerun;
    }

    public static void setVersionCode() {
        if (appContext != null) {
            try {
                sVersionCode = appContext.getPackageManager().getPackageInfo("com.zalmevik.ms.fly2tv", 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "ERROR: -----getAppVersionName----failed----");
            }
        }
    }

    public static long getVersionCode() {
        // Zero means the code has not been read yet. A failed lookup leaves it at zero, so each
        // later call tries again.
        if (sVersionCode == 0) {
            setVersionCode();
        }
        return sVersionCode;
    }

    public static void setVersionName() {
        if (appContext != null) {
            try {
                sVersionName = appContext.getPackageManager().getPackageInfo("com.zalmevik.ms.fly2tv", 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "ERROR: -----getAppVersionName----failed----");
            }
        }
    }

    /**
     * This method returns the version name of the application, reading it from the package manager
     * when sVersionName is not set yet.
     * @return
     */
    public static String getVersionName() {
        if (sVersionName.equals("0.0.0.0") || sVersionName.isEmpty() || sVersionName.trim().isEmpty()) {
            setVersionName();
        }
        return sVersionName;
    }

    public static void setWifiConnect(boolean isWifiConnect) {
        sIsWifiConnect = isWifiConnect;
    }

    public static boolean isWifiConnect() {
        return sIsWifiConnect;
    }

    /**
     * This method is used to set the current connected Device(curDevice) to mCurDevice.
     * @param curdevice
     */
    public static void setCurrentDevice(HisenseDevice curdevice) {
        Log.i(TAG, "setCurrentdevice()" + curdevice);
        mCurDevice = curdevice;
    }
    
    /**
     * This method gets the current connected device.
     * @return
     */
    public static HisenseDevice getCurrentDevice() {
        return mCurDevice;
    }

    /**
     * This method is used to set all the Devices(Array) to global device list and clear the data if devices are null
     * @param deviceList
     */
    public static void setDeviceList(ArrayList<HisenseDevice> deviceList) {
        if (deviceList == null) {
            mDeviceList = null;
        } else {
            // A new list is built so later changes to the caller's list, such as clearing it, do
            // not change the global list. The devices themselves are shared, not copied. Passing
            // null clears the global list rather than leaving an empty one.
            mDeviceList = new ArrayList<HisenseDevice>();
            mDeviceList.addAll(deviceList);
        }
    }

    /**
     * This method compares the current connected device with the avilable device list and if it matches
     * then save the reference to the temporary array. Else, leave it and save the remaining devices to the other list
     * (eventually reference of devices available will be re-ordered basically).
     */

    public static void updateDeviceListOrder() {
        // Does nothing while no current device is set or the list is null or empty, so the stored
        // list is then left exactly as it was.
        if (mCurDevice != null && mDeviceList != null && mDeviceList.size() != 0) {
            ArrayList<HisenseDevice> devices = new ArrayList<HisenseDevice>();  //Intializes the New array
            for (int i = 0; i < mDeviceList.size(); i++) {  //Iterate over the available devices list
                HisenseDevice hisenseDevice = mDeviceList.get(i);
                // A device counts as the current one only when both its IP and its name match.
                // Matches are collected at the front in list order, and every other device is
                // appended after them in its original relative order.
                if (hisenseDevice.getIp().equals(mCurDevice.getIp()) &&
                        hisenseDevice.getName().equals(mCurDevice.getName())) {
                    devices.add(hisenseDevice);//Add the refence of the device to 'temporary' array list
                    mDeviceList.remove(i);//Remove the added device from global list eventually the current connected device will be appended to the list
                    i--;
                }
            }
            devices.addAll(mDeviceList);//Appending the remaining device list to the earlier created temp list.
            mDeviceList = devices;//Synchronize the global device list with temporary list.

        }
    }

    public static ArrayList<HisenseDevice> getDeviceList() {
        return mDeviceList;
    }

    public static void setLastUseDeviceName(HisenseDevice hisenseDevice) {

        if (hisenseDevice == null) {
            // A null device clears the stored name by saving an empty string.
            PersistenceHelper.setLastDeviceName("");

        } else {
            try {
                String lastDeviceName = hisenseDevice.getName();//Return the device name in string format.
                PersistenceHelper.setLastDeviceName(lastDeviceName);//Saving the last device name in persistence storage.

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setLastDevice(HisenseDevice hisenseDevice) {
        mLastDeivce = hisenseDevice;
    }

    public static HisenseDevice getLastDevice() {
        return mLastDeivce;
    }

    /**
     * This method returns the last used devie name as String from method getLastDeviceName() from persistence Helper.
     * @return
     */
    public static String getLastUseDeviceName() {
        String lastUseDeviceName = "";
        try {
            // On any failure an empty name is returned instead of an exception.
            lastUseDeviceName = PersistenceHelper.getLastDeviceName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastUseDeviceName;
    }

    public static void setLastUseDeviceIP(HisenseDevice hisenseDevice) {

        if (hisenseDevice == null) {
            // A null device clears the stored IP by saving an empty string.
            PersistenceHelper.setLastDeviceIP("");

        } else {
            try {
                String lastDeviceIp = hisenseDevice.getIp();
                PersistenceHelper.setLastDeviceIP(lastDeviceIp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method returns the last used devie ip as String from method getLastDeviceIP() from persistence Helper.
     * @return
     */
    public static String getLastUseDeviceIP() {
        String lastUseDeviceIP = "";
        try {
            // On any failure an empty IP is returned instead of an exception.
            lastUseDeviceIP = PersistenceHelper.getLastDeviceIP();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastUseDeviceIP;
    }

    public static void setSupportRemote(boolean isSupportRemote) {
        sSupportRemote = isSupportRemote;
    }

    public static boolean isSupportRemote() {
        return sSupportRemote;
    }

    /**
     * set TV device id
     *
     * @param deviceid
     */
    public static void setTVDeviceId(String deviceid) {
        boolean changed = false;
        // A change is any difference from the stored id. When the stored id is null, a null or
        // empty new id is not a change. For example, "" to "A1" and "A1" to "" both count as
        // changes, while "" to "" does not.
        if (TVDeviceId == null) {
            if (!TextUtils.isEmpty(deviceid)) {
                changed = true;
            }
        } else {
            if (!TVDeviceId.equals(deviceid)) {
                changed = true;
            }
        }
        Log.d(TAG, "setTVDeviceId changed == " + changed);
        if (changed) {
            TVDeviceId = deviceid;
            // deviceConnect() fires only on a real change and only while the screen-on flag is
            // set. When the flag is off, the new id is still stored but no callback is made, and a
            // later call with the same id will not fire it either.
            if (mScreenOnFlag) {
                if (FragmentVideoCallBack.mCallBack != null) {
                    FragmentVideoCallBack.mCallBack.deviceConnect();
                }
            }
        }
    }

    /**
     * This method is used to get the TV device id.
     * @return
     */
    public static String getTVDeviceId() {
        return TVDeviceId;
    }

    public static String getToken() {
        // Returns null when no sign-on info is set, rather than throwing.
        return mSignonInfo != null ? mSignonInfo.getToken() : null;
    }

    public static SignonInfo getSignonInfo() {
        return mSignonInfo;
    }

    public static void setSignonInfo(SignonInfo signonInfo) {
        Log.v("refreshToken", "mSignonInfo = " + signonInfo);
        mSignonInfo = signonInfo;
        // Only non-null sign-on info overwrites the persisted token. Setting null clears the
        // in-memory info but leaves the last stored token in place.
        if (mSignonInfo != null) {
            PersistenceHelper.setLastToken(mSignonInfo.getToken());
        }
        //notify the message pull service about the new sign-on info
        if (MessagePullService.mHandler != null) {
            MessagePullService.mHandler.sendEmptyMessage(Config.MSG_REFRESHTOCKEN);
        }
        HiCloudSDKWrapper.refreshService();
    }

    public static SignonInfo getmSignonInfo() {
        return mSignonInfo;
    }

    /**
     * This method sets the present running device OS.
     * @param deviceosVersion
     */
    public static void setDeviceOsVersion(int deviceosVersion) {
        mDeviceOsVersion = deviceosVersion;
    }

    /**
     * This method gets the recent or Present running device OS.
     * @return
     */
    public static int getDeviceOsVersion() {
        return mDeviceOsVersion;
    }

    /**
     * This method is used to set whether it is supporting Live push.
     * @param supportLivepush
     */
    public static void setTVSupportLivePush(boolean supportLivepush) {
        mSupportLivepush = supportLivepush;
    }

    /**
     * This method returns the mSupportLivePush flag that indicates whether the TV supports live push.
     * @return
     */
    public static boolean getTVSupportLivePush() {
        return mSupportLivepush;
    }

    /**
     * This method set the value to the global variable of HisenseDevice.
     * @param mDevice
     */
    public static void setHandlingDevice(HisenseDevice mDevice) {
        mHandlingDevice = mDevice;
    }

    public static HisenseDevice getmHandlingDevice() {
        return mHandlingDevice;
    }

    public static boolean getCapScreenMessageFlag() {

        return mCapScreenMessageFlag;
    }

    public static void setCapScreenMessageFlag(Boolean mCapScreenMessageFlag) {

        PersistenceHelper.setCapScreenMessageFlag(mCapScreenMessageFlag); //Set the data to the persistent database

        // The value must not be null, because it is unboxed into the primitive field.
        Fly2tvApplication.mCapScreenMessageFlag = mCapScreenMessageFlag;        //Assign flag to the boolean variable mCapScreenMessageFlag.

    }

    public static boolean getBreakReconnect() {
        return mBreakReconnect;
    }

    public static void setBreakReconnect(boolean breakReconnect) {
        mBreakReconnect = breakReconnect;
    }

    /**
     * This method resets all the properties of the Application & respected variables which stores the corresponding values of the properties
     * to their initial values.
     */
    public static void resetDate(){
        // Only connection data is reset here. The current, last and handling devices, the sign-on
        // info and all persisted values are kept.
        setDeviceList(null);
        setDeviceOsVersion(0);
        setSupportRemote(false);
        // Clearing a non-empty TV id counts as a change, so this call can itself trigger
        // deviceConnect() while the screen-on flag is set.
        setTVDeviceId("");
        setWifiConnect(false);
        setTVSupportLivePush(false);
    }
}
