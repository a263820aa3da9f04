/*
 * Keeps app settings and state in two SharedPreferences files through static getter/setter pairs.
 * "Fly2TVNotDelete" holds IR support, device id, first start, network prompt, token and last
 * screenshot; "Fly2TV" holds the rest. Accessors fetch the file from
 * Fly2tvApplication.getAppContext(), except getLastToken, which takes a context. With no context,
 * setters do nothing and getters return a default. Writes use commit(), which writes to disk
 * synchronously on the calling thread. Only some pairs synchronize on the shared lock. Crash data
 * flows from setCrashInfo, which raises a report flag, to getCrashInfo, which returns the data and
 * clears it.
 */
package com.zalmevik.ms.fly2tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.HashMap;
import java.util.Map;

public class PersistenceHelper {

    /**
     * 此为不会被清除数据的SharedPreferences
     */
    private static final String SHARE_SHARE_PREFERENCES_NOT_DELETE = "Fly2TVNotDelete";

    /**
     * 普通SharedPreferences及其存放数据的key
     */
    private static final String SHARE_SHARE_PREFERENCES = "Fly2TV";
    /**
     * The token is read and written in the not-delete file.
     */
    private static final String SH_TOKEN = "token";
    private static final String SH_APK_VERSION = "version";
    private static final String SH_LAST_DEVICE_NAME = "lastDevieName";
    private static final String SH_LAST_DEVICE_IP = "lastDevieIP";
    private static final String SH_USE_FLAG = "useFlag";
    private static final String SH_NOTIFY_FLAG = "notifyFlag";
    /**
     * Stored under "toastExternalFlag"; the constant name and the stored key differ, so any
     * migration must use the string value.
     */
    private static final String SH_TOAST_ON_DESKTOP = "toastExternalFlag";
    private static final String SH_VIBRATE_FLAG = "vibrateFlag";
    private static final String SH_EXIT_TOAST_REMINDER = "exitToastReminderFlag";
    private static final String SH_GUIDE_FLAG = "guideFlag";
    private static final String SH_REMOTE_GUIDE_FLAG = "remoteGuideFlag";
    private static final String SH_NETWORK_PROMPT = "networkPromptFlag";
    /**
     * These three keys serve both as the keys setCrashInfo looks up in its input map and as the
     * preference keys they are stored under.
     */
    private static final String CRASH_EXCEPTION_TIME = "exceptionTime";
    private static final String CRASH_EXCEPTION_TYPE = "exceptionType";
    private static final String CRASH_EXCEPTION_LOG = "exceptionLog";
    /**
     * True means crash data was stored and has not yet been fetched through getCrashInfo.
     */
    private static final String CRASH_FLAG = "crashReported";
    private static final String CAP_SCREEN_MESSAGE = "capScreenMessageFlag";

    private static String TAG = "PersistenceHelper";
    /**
     * Serializes only the accessors that synchronize on it, and only within this process; the
     * unsynchronized pairs can interleave with them.
     */
    private static Object lock = new Object();
    private static final String SCREEN_SHOT_LAST_PIC = "screenShotLastPic";
    private static final String SH_SUPPORT_IR = "SupportIr";
    private static final String DEVICE_ID = "deviceId";
    private static String mPicPath = "/mnt/sdcard/DCIM";
    private static final String SH_NOTIFYSERVICE_FLAG = "notifySeviceFlag";
    private static final String SH_PIC_PATH = "picpath";

    /**
     * Returns false both when the key was never written and when there is no application context.
     */
    public static boolean getSupportIR(){
         boolean isSupport = false;
         if(Fly2tvApplication.getAppContext() != null){
              SharedPreferences sp= Fly2tvApplication.getAppContext().
                      getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE, Context.MODE_PRIVATE);
              isSupport = sp.getBoolean(SH_SUPPORT_IR, false);
          }
          return isSupport;
      }

      /**
       * The value lives in the not-delete file, so it is read back by getSupportIR from that same
       * file.
       */
      public static void setSupportIR(boolean support){
          if(Fly2tvApplication.getAppContext() != null){
              SharedPreferences sp= Fly2tvApplication.getAppContext().
                      getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE, Context.MODE_PRIVATE);
              SharedPreferences.Editor et=sp.edit();
              et.putBoolean(SH_SUPPORT_IR, support);
              et.commit();
          }
      }

      /**
       * Returns "" when no id has been stored or the context is null, so callers cannot tell those
       * two cases apart.
       */
      public static String getDeviceId(){
          String deviceId = "";
          if(Fly2tvApplication.getAppContext() != null){
              SharedPreferences sp= Fly2tvApplication.getAppContext().
                      getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE, Context.MODE_PRIVATE);
              deviceId = sp.getString(DEVICE_ID, "");
          }
          return deviceId;
      }

       /**
        * Writes to the not-delete file under DEVICE_ID.
        */
       public static void setDeviceId(String deviceId){
           if(Fly2tvApplication.getAppContext() != null){
              SharedPreferences sp= Fly2tvApplication.getAppContext().
                      getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE, Context.MODE_PRIVATE);
              SharedPreferences.Editor et=sp.edit();
              et.putString(DEVICE_ID, deviceId);
              et.commit();
          }
      }


    /**
     * Held under the lock so a reader does not run between writers of the name and IP pair;
     * returns "" if never saved.
     */
    public static String getLastDeviceName(){
        synchronized (lock) {
            String deviceName = "";
            if(Fly2tvApplication.getAppContext() != null){
                SharedPreferences sp= Fly2tvApplication.getAppContext().
                    getSharedPreferences(SHARE_SHARE_PREFERENCES,Context.MODE_PRIVATE);
                deviceName=sp.getString(SH_LAST_DEVICE_NAME, "");
            }
            return deviceName;
        }
    }
    
    /**
     * Saved separately from the IP. A caller updating both makes two commits, and a reader can see
     * one changed and not the other.
     */
    public static void setLastDeviceName(String deviceName){
        synchronized (lock) {
            if(Fly2tvApplication.getAppContext() != null){
                SharedPreferences sp= Fly2tvApplication.getAppContext().
                    getSharedPreferences(SHARE_SHARE_PREFERENCES,Context.MODE_PRIVATE);
                SharedPreferences.Editor et=sp.edit();
                et.putString(SH_LAST_DEVICE_NAME, deviceName);
                et.commit();
            }
        }
    }
    
    /**
     * Returns "" when no IP has been saved or the context is null.
     */
    public static String getLastDeviceIP(){
        synchronized (lock) {
            String deviceIP = "";
            if(Fly2tvApplication.getAppContext() != null){
                SharedPreferences sp= Fly2tvApplication.getAppContext().
                    getSharedPreferences(SHARE_SHARE_PREFERENCES,Context.MODE_PRIVATE);
                deviceIP=sp.getString(SH_LAST_DEVICE_IP, "");
            }
            return deviceIP;
        }
    }

    /**
     * Writes the IP to the ordinary "Fly2TV" file under the lock.
     */
    public static void setLastDeviceIP(String ip){
        synchronized (lock) {
            if(Fly2tvApplication.getAppContext() != null){
                SharedPreferences sp= Fly2tvApplication.getAppContext().
                    getSharedPreferences(SHARE_SHARE_PREFERENCES,Context.MODE_PRIVATE);
                SharedPreferences.Editor et=sp.edit();
                et.putString(SH_LAST_DEVICE_IP, ip);
                et.commit();
            }
        }
    }

    /**
     * 以下是保存和获取标识启动标志
     */

    public static void setAppFirstStart(boolean first){
         // Kept in the not-delete file under "useFlag"; callers pass false once the first start
         // has been handled.
         if(Fly2tvApplication.getAppContext() != null){
              SharedPreferences sp= Fly2tvApplication.getAppContext().
                      getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE, Context.MODE_PRIVATE);
              SharedPreferences.Editor et=sp.edit();
              et.putBoolean(SH_USE_FLAG, first);
              et.commit();
          }
      }

      /**
       * Defaults to true, so a fresh install, or a run with no context, reads as a first start
       * until setAppFirstStart(false) is committed.
       */
      public static boolean getAppFirstStart(){
           boolean flag = true;
           if(Fly2tvApplication.getAppContext() != null){
                SharedPreferences sp= Fly2tvApplication.getAppContext().
                        getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE, Context.MODE_PRIVATE);
                flag = sp.getBoolean(SH_USE_FLAG, true);
            }
            return flag;
        }

    /**
     * Writes the notify flag to the ordinary "Fly2TV" file.
     */
    public static void setNotifyFlag(boolean flag){
        if(Fly2tvApplication.getAppContext() != null){
             SharedPreferences sp= Fly2tvApplication.getAppContext().
                     getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
             SharedPreferences.Editor et=sp.edit();
             et.putBoolean(SH_NOTIFY_FLAG, flag);
             et.commit();
         }
     }

     /**
      * Defaults to true when never written.
      */
     public static boolean getNotifyFlag(){
         boolean flag = true;
         if(Fly2tvApplication.getAppContext() != null){
               SharedPreferences sp= Fly2tvApplication.getAppContext().
                     getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
               flag = sp.getBoolean(SH_NOTIFY_FLAG, true);
         }
         return flag;
     }
     
     /**
      * Writes the vibrate flag to the ordinary "Fly2TV" file.
      */
     public static void setVibrareFlag(boolean flag){
         if(Fly2tvApplication.getAppContext() != null){
                SharedPreferences sp= Fly2tvApplication.getAppContext().
                    getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor et=sp.edit();
                et.putBoolean(SH_VIBRATE_FLAG, flag);
                et.commit();
            }
        }

     /**
      * Defaults to true when never written.
      */
     public static boolean getVibrareFlag(){
            boolean flag = true;
            if(Fly2tvApplication.getAppContext() != null){
                   SharedPreferences sp= Fly2tvApplication.getAppContext().
                       getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
                   flag = sp.getBoolean(SH_VIBRATE_FLAG, true);
              }
              return flag;
          }


    /**
     * Writes the desktop toast flag under "toastExternalFlag".
     */
    public static void setToastFlag(boolean flag){
        if(Fly2tvApplication.getAppContext() != null){
               SharedPreferences sp= Fly2tvApplication.getAppContext().
                   getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
               SharedPreferences.Editor et=sp.edit();
               et.putBoolean(SH_TOAST_ON_DESKTOP, flag);
               et.commit();
           }
       }

       /**
        * Unlike most flags here, the default is false, so desktop toasts are off until explicitly
        * enabled.
        */
       public static boolean getToastFlag(){
           boolean flag = false;
           if(Fly2tvApplication.getAppContext() != null){
                  SharedPreferences sp= Fly2tvApplication.getAppContext().
                      getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
                  flag = sp.getBoolean(SH_TOAST_ON_DESKTOP, false);
             }
             return flag;
         }

    /**
     * Writes the exit reminder flag to the ordinary "Fly2TV" file.
     */
    public static void setExitToastReminder(boolean flag){
        if(Fly2tvApplication.getAppContext() != null){
               SharedPreferences sp= Fly2tvApplication.getAppContext().
                   getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
               SharedPreferences.Editor et=sp.edit();
               et.putBoolean(SH_EXIT_TOAST_REMINDER, flag);
               et.commit();
           }
       }

       /**
        * Defaults to true when never written.
        */
       public static boolean getExitToastReminder(){
           boolean flag = true;
           if(Fly2tvApplication.getAppContext() != null){
                  SharedPreferences sp= Fly2tvApplication.getAppContext().
                      getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
                  flag = sp.getBoolean(SH_EXIT_TOAST_REMINDER, true);
             }
             return flag;
         }

    /**
     * Writes the version string under the lock.
     */
    public static void setAppVersion(String version){
        synchronized (lock) {
            if(Fly2tvApplication.getAppContext() != null){
                SharedPreferences sp= Fly2tvApplication.getAppContext().
                    getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor et=sp.edit();
                et.putString(SH_APK_VERSION, version);
                et.commit();
            }
        }
    }

    /**
     * The fallback differs by case: "1.0.0" when the key is absent, but "" when there is no
     * context. A caller comparing versions sees different values in those two cases.
     */
    public static String getAppVersion(){
        synchronized (lock) {
            String version = "";
            if(Fly2tvApplication.getAppContext() != null){
                SharedPreferences sp= Fly2tvApplication.getAppContext().
                    getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
                version = sp.getString(SH_APK_VERSION, "1.0.0");
            }
            return version;
        }
    }

    /**
     * 以下是保存和获取引导标志
     * @param use
     */
    public static void setAppGuide(boolean use){
        // Writes the guide flag under the lock.
        synchronized (lock) {
            if (Fly2tvApplication.getAppContext() != null) {
                SharedPreferences sp = Fly2tvApplication.getAppContext().
                        getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor et = sp.edit();
                et.putBoolean(SH_GUIDE_FLAG, use);
                et.commit();
            }
        }
    }

    /**
     * Defaults to true, so the guide counts as pending until setAppGuide(false) is stored.
     */
    public static boolean getAppGuide(){
        synchronized (lock) {
            boolean flag = true ;
            if(Fly2tvApplication.getAppContext() != null){
                   SharedPreferences sp= Fly2tvApplication.getAppContext().
                       getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
                   flag = sp.getBoolean(SH_GUIDE_FLAG, true);
             }
            return flag;
        }
    }

    /**
     * 以下是保存和获取遥控器引导标志
     * @param use
     */
    public static void setRemoteAppGuide(boolean use){
        // Writes the remote guide flag under the lock.
        synchronized (lock) {
            if (Fly2tvApplication.getAppContext() != null) {
                SharedPreferences sp = Fly2tvApplication.getAppContext().
                        getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor et = sp.edit();
                et.putBoolean(SH_REMOTE_GUIDE_FLAG, use);
                et.commit();
            }
        }
    }

    /**
     * Defaults to true until the remote guide flag is stored as false.
     */
    public static boolean getRemoteAppGuide(){
        synchronized (lock) {
            boolean flag = true ;
            if(Fly2tvApplication.getAppContext() != null){
                   SharedPreferences sp= Fly2tvApplication.getAppContext().
                       getSharedPreferences(SHARE_SHARE_PREFERENCES, Context.MODE_PRIVATE);
                   flag = sp.getBoolean(SH_REMOTE_GUIDE_FLAG, true);
             }
            return flag;
        }
    }

    /**
     * 以下是保存和获取网络提示
     */
      public static void setNetworkFlag(boolean flag){
          // Stored in the not-delete file, unlike the other prompt flags.
          if(Fly2tvApplication.getAppContext() != null){
             SharedPreferences sp= Fly2tvApplication.getAppContext().
                      getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE, Context.MODE_PRIVATE);
              SharedPreferences.Editor et=sp.edit();
              et.putBoolean(SH_NETWORK_PROMPT, flag);
              et.commit();
          }
      }

      /**
       * Defaults to true when never written.
       */
      public static boolean getNetworkFlag(){
          boolean flag = true;
          if(Fly2tvApplication.getAppContext() != null){
              SharedPreferences sp= Fly2tvApplication.getAppContext().
                      getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE, Context.MODE_PRIVATE);
              flag = sp.getBoolean(SH_NETWORK_PROMPT, true);
          }
          return flag;
      }


    /**
     * 设置保存和获取TOKen
     */
    public static String getLastToken(Context context){
        // Uses the caller's context instead of the application context, so it works even before
        // the application context is set; a null argument yields "".
        synchronized (lock) {
            String token ="";
            if(context != null){
               SharedPreferences sp=context.
                            getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE,Context.MODE_PRIVATE);
                token=sp.getString(SH_TOKEN, "");
                    Log.v(TAG, " GET TOKEN from persistence ");
            }
            return token;
        }
    }

    /**
     * The log line runs even when the context is null and nothing is written.
     */
    public static void setLastToken(String token){
        synchronized (lock) {
            Log.v(TAG, " set TOKEN to persistence ");
            if(Fly2tvApplication.getAppContext() != null){
                SharedPreferences sp=Fly2tvApplication.getAppContext().
                            getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE,Context.MODE_PRIVATE);
                SharedPreferences.Editor et=sp.edit();
                et.putString(SH_TOKEN, token);
                et.commit();
            }
        }
    }

    /**
     * 设置或者读取崩溃信息
     * @param infolist
     */
    public static void setCrashInfo(Map<String,String> infolist){
        // Each value is looked up in infolist by the preference key itself, so the caller must use
        // these same key strings. A missing entry gives null, and putString with null removes that
        // key, so getCrashInfo later returns "" for it. The report flag is raised in the same
        // commit. A null infolist throws NullPointerException.
        if (Fly2tvApplication.getAppContext()!=null){
            SharedPreferences sp=Fly2tvApplication.getAppContext().
                    getSharedPreferences(SHARE_SHARE_PREFERENCES,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();
            editor.putString(CRASH_EXCEPTION_LOG, infolist.get(CRASH_EXCEPTION_LOG));
            editor.putString(CRASH_EXCEPTION_TIME, infolist.get(CRASH_EXCEPTION_TIME));
            editor.putString(CRASH_EXCEPTION_TYPE, infolist.get(CRASH_EXCEPTION_TYPE));
            editor.putBoolean(CRASH_FLAG, true);
            editor.commit();
        }

    }

    /**
     * Returns null with no context. Otherwise the map always has the three crash keys, "" where
     * absent.
     */
    public static HashMap<String,String> getCrashInfo(){
        HashMap<String,String> CrashInfo;
        if (Fly2tvApplication.getAppContext()==null){
            return null;
        }else {
            SharedPreferences sp=Fly2tvApplication.getAppContext().
                    getSharedPreferences(SHARE_SHARE_PREFERENCES,Context.MODE_PRIVATE);
            CrashInfo=new HashMap<>();
            CrashInfo.put(CRASH_EXCEPTION_LOG,sp.getString(CRASH_EXCEPTION_LOG,""));
            CrashInfo.put(CRASH_EXCEPTION_TIME,sp.getString(CRASH_EXCEPTION_TIME,""));
            CrashInfo.put(CRASH_EXCEPTION_TYPE,sp.getString(CRASH_EXCEPTION_TYPE,""));
            // Reading the data consumes the pending report, so getCrashNeedReport must be checked
            // before this call.
            setCrashNeedReport(false);
            return CrashInfo;
        }

    }

    /**
     * Returns a boxed Boolean so that null can signal a missing context. Unboxing that result
     * directly in a caller throws NullPointerException.
     */
    public static Boolean getCrashNeedReport(){
        if (Fly2tvApplication.getAppContext()==null){
            return null;
        }else {
            SharedPreferences sp=Fly2tvApplication.getAppContext().
                    getSharedPreferences(SHARE_SHARE_PREFERENCES,Context.MODE_PRIVATE);
            boolean b=sp.getBoolean(CRASH_FLAG,false);
            return b;
        }
    }

    /**
     * Called by getCrashInfo with false; setCrashInfo raises the same flag directly instead of
     * calling this method.
     */
    public static void setCrashNeedReport(boolean b){
        if (Fly2tvApplication.getAppContext()!=null){
            SharedPreferences sp=Fly2tvApplication.getAppContext().
                    getSharedPreferences(SHARE_SHARE_PREFERENCES,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();
            editor.putBoolean(CRASH_FLAG,b);
            editor.commit();
        }
    }
    /**
     * Stored in the not-delete file under the lock, together with its getter.
     */
    public static void setScreenShotLastPic(String picName){
        synchronized (lock) {
            if (Fly2tvApplication.getAppContext()!=null){
                SharedPreferences sp=Fly2tvApplication.getAppContext().
                        getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE,Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sp.edit();
                editor.putString(SCREEN_SHOT_LAST_PIC,picName);
                editor.commit();
            }
        }
    }

    /**
     * Returns "" when no picture name has been saved or there is no context.
     */
    public static String getScreenShotLastPic(){
        synchronized (lock) {
            String picName = "";
            if (Fly2tvApplication.getAppContext()!=null){
                SharedPreferences sp=Fly2tvApplication.getAppContext().
                        getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE,Context.MODE_PRIVATE);
                picName=sp.getString(SCREEN_SHOT_LAST_PIC,"");
            }
            return picName;
        }
    }

    /**
     * Writes the screen capture message flag to the ordinary "Fly2TV" file.
     */
    public static void setCapScreenMessageFlag(boolean flag){
        if (Fly2tvApplication.getAppContext()!=null){
            SharedPreferences sp=Fly2tvApplication.getAppContext().
                    getSharedPreferences( SHARE_SHARE_PREFERENCES,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();
            editor.putBoolean(CAP_SCREEN_MESSAGE,flag);
            editor.commit();
        }
    }

    /**
     * Defaults to true when never written.
     */
    public static boolean getCapScreenMessageFlag(){
        boolean flag=true;
        if (Fly2tvApplication.getAppContext()!=null){
            SharedPreferences sp=Fly2tvApplication.getAppContext().
                    getSharedPreferences( SHARE_SHARE_PREFERENCES,Context.MODE_PRIVATE);
            flag=sp.getBoolean(CAP_SCREEN_MESSAGE,true);
        }
        return flag;
    }
}
