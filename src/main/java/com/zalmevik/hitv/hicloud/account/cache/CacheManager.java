/*
 * Stores app settings in the private SharedPreferences file "default", AES-encrypting every
 * non-Boolean value through EncryptUtils and decrypting it on read, with the type of the caller's
 * default deciding how the text is parsed back. Writes are submitted through the nested
 * SharedPreferencesCompat. Login helpers built on put and get keep the refresh token, the
 * subscriber and customer ids, the login name and password, and per-customer credentials. Static
 * fields memoize the UUID and device id for the process, and getRefreshToken falls back to
 * DatabaseUtil and CacheManagerHelp's legacy file when the preference is empty.
 */
package com.zalmevik.hitv.hicloud.account.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.account.utils.EncryptUtils;
import com.zalmevik.hitv.hicloud.account.utils.SDKUtils;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

public class CacheManager {
    private static final String FILE_NAME = "default";

    private static String uuid = "";
    private static String deviceIdLocal = "";

    /**
     * 保存数据
     */
    public static void put(Context context, String key, Object object) {
        // A null context makes the write a silent no-op. Only Booleans are stored natively; every
        // other value, including null (which becomes the text "null"), is turned into its string
        // form and encrypted, so the Integer, Float, Long and fallback branches write the same
        // thing: put(ctx, "customerId", 42) stores AESEncrypt("42").
        if (context == null) {
            return ;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, EncryptUtils.AESEncrypt((String)object));
        } else if (object instanceof Integer) {
            String str = object + "";
            editor.putString(key, EncryptUtils.AESEncrypt(str));
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            String str = object + "";
            editor.putString(key, EncryptUtils.AESEncrypt(str));
        } else if (object instanceof Long) {
            String str = object + "";
            editor.putString(key, EncryptUtils.AESEncrypt(str));
        } else {
            String str = object + "";
            editor.putString(key, EncryptUtils.AESEncrypt(str));
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的数据
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // The runtime type of the default picks the decoding: a Boolean reads the raw boolean;
        // String, Integer, Float and Long decrypt and parse the stored string; any other type is
        // returned unchanged even when the key exists. A null context returns the default without
        // touching storage.
        if (context == null) {
            return  defaultObject;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }

        Object value = defaultObject;
        // For a missing key the fallback is the encrypted default, which is then decrypted and
        // parsed like a stored value: with Integer.MIN_VALUE as default, "-2147483648" is
        // encrypted and parsed back. Stored text that does not parse as the default's type throws
        // NumberFormatException.
        String temp = sp.getString(key, EncryptUtils
                .AESEncrypt(defaultObject + ""));

        if (defaultObject instanceof String) {
            if (!SDKUtils.isEmpty(temp)) {
                value = EncryptUtils.AESDecrypt(temp);
            }
        } else if (defaultObject instanceof Integer) {
            if (!SDKUtils.isEmpty(temp)) {
                value = Integer.parseInt(EncryptUtils.AESDecrypt(temp));
            }
        } else if (defaultObject instanceof Float) {
            if (!SDKUtils.isEmpty(temp)) {
                value = Float.parseFloat(EncryptUtils.AESDecrypt(temp));
            }
        } else if (defaultObject instanceof Long) {
            if (!SDKUtils.isEmpty(temp)) {
                value = Long.parseLong(EncryptUtils.AESDecrypt(temp));
            }
        }

        return value;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used; null when Editor has no public
         * apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({ "unchecked", "rawtypes" })
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * 有apply时用apply提交，否则用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            // Invokes apply reflectively, which on Android writes to disk asynchronously; if the
            // method was not found or invoke throws one of the three caught exceptions, control
            // falls through to the synchronous commit.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

    private static String srcAppPackageName = "";

    /**
     * Lazily falls back to the hardcoded package name while the field is empty, and the setter
     * below maps an empty or null argument to the same name.
     */
    public static String getSrcAppPackageName() {
        if (TextUtils.isEmpty(srcAppPackageName)) {
            srcAppPackageName = "com.zalmevik.hitv.hicloud.account";
        }
        return srcAppPackageName;
    }

    public static void setSrcAppPackageName(final String srcAppPackageName) {
        if (TextUtils.isEmpty(srcAppPackageName)) {
            CacheManager.srcAppPackageName = "com.zalmevik.hitv.hicloud.account";
        } else {
            CacheManager.srcAppPackageName = srcAppPackageName;
        }
    }

    /**
     * Writes the token and subscriber id, then compares the new customer id with the stored one
     * before overwriting it; storing first would make the comparison always match. A differing or
     * missing previous id removes the saved password: stored 42 and new 43 removes it, and on a
     * first login the missing key reads as Integer.MIN_VALUE.
     */
    public static void updateLoginInfo(Context context, String refreshToken, int customerId,int subcriberId) {
        put(context, "refresh_token", refreshToken);
        put(context, "subscriber_id",subcriberId);
        Object preCustomId = get(context, "customerId", Integer.MIN_VALUE);
        if (!(preCustomId instanceof Integer) || customerId != ((Integer) preCustomId).intValue()) {
            CacheManager.remove(context, "password");
        }
        put(context, "customerId", customerId);
    }
    
    /**
     * Overwrites all five login values, the login name and password included, without the
     * customer-id comparison made by the four-argument overload.
     */
    public static void updateLoginInfo(Context context, String refreshToken, String loginName,
			String psw,int customerId,int subcriberId) {
    	put(context, "refresh_token", refreshToken);
        put(context, "subscriber_id",subcriberId);
        put(context, "customerId", customerId);
        put(context, "loginname", loginName);
        put(context, "password", psw);
	}

    /**
     * Synchronized on the class, so the lookup and any migration run one caller at a time. An
     * empty preference is refilled from DatabaseUtil first and the legacy refreshToken.xml second,
     * the file read also copying the token into preferences. A token under 15 characters is
     * cleared from preferences and database: 14 characters yields "", 15 is returned.
     */
    public static synchronized String getRefreshToken(Context context){
        String refreshToken = (String) get(context, "refresh_token", "");
        if(SDKUtils.isEmpty(refreshToken) && CacheManagerHelp.isFileExist()){
            refreshToken = DatabaseUtil.getRefreshToken(context, "APP_KEY_PLACEHOLDER");
            if(SDKUtils.isEmpty(refreshToken)){
                refreshToken = CacheManagerHelp.getRefreshTokenFromFile(context);
            }
        }
        if (! SDKUtils.isEmpty(refreshToken)) {
            if (refreshToken.length() < 15) {
                CacheManager.remove(context, "refresh_token");
                DatabaseUtil.clearRefreshToken(context);
                refreshToken = "";
            }
        }
        return refreshToken;
    }

    /**
     * 每次获取时都判断Uuid是否为空等
     * 1、通过已加载的变量
     * 2、通过Shareference
     * 3、都没有，生成新的并保存。
     * @param context Context 实例
     * @return head Uuid
     */
    public synchronized static String getUUID(Context context) {

        // Lookup order is the static field, then the "uuid" preference, then a new random UUID; a
        // value of six characters or fewer counts as absent at each step. A new UUID loses its
        // four hyphens, leaving 32 hex characters, and is saved before the field is set, so later
        // calls skip preferences.
        String uuidLocal = "";
        if(SDKUtils.isEmpty(uuid) || uuid.length() <= 6) {
            uuidLocal = (String) get(context, "uuid", "");
            if (SDKUtils.isEmpty(uuidLocal) || uuidLocal.length() <= 6) {
                uuidLocal = UUID.randomUUID().toString().replace("-", "");
                put(context, "uuid", uuidLocal);
            }
            uuid = uuidLocal;
        } else {
            uuidLocal = uuid;
        }

        return uuidLocal;
    }
    
    /**
     * 获取deviceId 
     * @param context
     * @return
     */
    public static String getDeviceId(Context context){
        // Memoizes DeviceConfig's result in the static deviceIdLocal for the rest of the process;
        // a null context returns "" and leaves the field unset, so a later call with a context
        // still fills it.
        String devId = "";
        // 通过已加载的变量
        if (SDKUtils.isEmpty(deviceIdLocal)) {
            if (context == null) {
                devId = "";
            } else {
                deviceIdLocal = DeviceConfig.getDeviceId(context);
                devId = deviceIdLocal;
            }
        } else {
            devId = deviceIdLocal;
        }
        return devId;
    }

    /**
     * Uses the customer id itself as the preference key and stores "name password" joined by one
     * space, encrypted by put; any empty argument skips the write. Example: customerId "42", name
     * "user1", password "pw" writes key "42" with AESEncrypt("user1 pw").
     */
    public static void saveLoginNameAndPsw(Context context, String customerId, String onloginname, String password) {
        if (TextUtils.isEmpty(customerId) || TextUtils.isEmpty(onloginname) || TextUtils.isEmpty(password))
            return;
        CacheManager.put(context, customerId, onloginname + " " + password);
    }

    /**
     * 根据customerId读取 对应的loginname和password
     * @param context
     * @param customerId
     * @return  customerId为空或没有保存的数据时返回null, [0]-loginName, [1]-password
     */
    public static String[] getLoginNameAndPswByCustom(Context context, String customerId) {
        if (TextUtils.isEmpty(customerId))
            return null;
        String str = CacheManager.get(context, customerId, "") + "";
        Log.v("tiaoshi", "customerId--" + customerId);
        // Expects the form written by saveLoginNameAndPsw; the first space separates the name,
        // so a space in the name moves its rest into the password.
        return !TextUtils.isEmpty(str) ? str.split(" ", 2) : null;
    }
}
