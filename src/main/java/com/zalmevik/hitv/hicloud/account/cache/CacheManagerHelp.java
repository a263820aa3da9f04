/*
 * Serves two caches kept around CacheManager. One is a legacy refresh token in
 * shared_prefs/refreshToken.xml under the app's data directory, parsed with XmlPullParser, copied
 * into CacheManager's preferences and then deleted. The other is the JSON under the
 * "app_address_list" preference: readers load it through getAppServiceListReply with Gson and fall
 * back to a default domain or 0 when it is absent or unparseable, and updateDomainNameSavedTime
 * rewrites it with a new utcTime.
 */
package com.zalmevik.hitv.hicloud.account.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalmevik.hitv.hicloud.account.bean.account.AddressXml;
import com.zalmevik.hitv.hicloud.account.bean.account.AppAddressInfoXml;
import com.zalmevik.hitv.hicloud.account.bean.account.AppServiceListReplyXml;
import com.zalmevik.hitv.hicloud.account.bean.account.DomainAddressListXml;
import com.zalmevik.hitv.hicloud.account.utils.EncryptUtils;
import com.zalmevik.hitv.hicloud.account.utils.SDKUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CacheManagerHelp {

    /**
     * Fixed absolute path /data/data/<package>/shared_prefs; nothing here derives it from a
     * Context.
     */
    private static final String SHAREDPREFRENCES_FILE = File.separator
            + "data" + File.separator + "data" + File.separator + "com.zalmevik.hitv.hicloud.account"
            + File.separator + "shared_prefs";
    
    private static File refreshTokenFile = null;

    /**
     * Besides answering, points the static refreshTokenFile at refreshToken.xml whenever the
     * directory exists; true only when both the directory and that file exist.
     */
    public static boolean isFileExist() {
        File prefrenceFile = new File(SHAREDPREFRENCES_FILE);
        if (prefrenceFile.exists()) {
            refreshTokenFile = new File(prefrenceFile.getPath() + "/refreshToken.xml");
            if (refreshTokenFile.exists()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Synchronized on CacheManagerHelp. A non-empty token is saved as "refresh_token" through
     * CacheManager, then the file is deleted and DatabaseUtil.clearRefreshToken is called, so
     * CacheManager.getRefreshToken later finds the token in preferences. When no token is found,
     * the parser has already deleted the file unless reading it threw.
     */
    public static synchronized String getRefreshTokenFromFile(Context context) {
        String refreshToken = "";

        refreshTokenFile = new File(SHAREDPREFRENCES_FILE + "/refreshToken.xml");
        if (refreshTokenFile.exists()) {
            refreshToken  = getRefreshTokenByParseXmlFile(refreshTokenFile);
            if (!SDKUtils.isEmpty(refreshToken)) {
                CacheManager.put(context, "refresh_token", refreshToken);
                refreshTokenFile.delete();
                DatabaseUtil.clearRefreshToken(context);
            }
        }

        return refreshToken;
    }

    /**
     * 返回第一个非空的string节点内容；没有找到时删除文件并返回空串
     */
    private static String getRefreshTokenByParseXmlFile(File file) {
        // Scans events until the end of the document or the closing map tag. Inside the switch,
        // continue and break both lead on to the next parser event, so both paths behave the same;
        // a string element with blank text is skipped and scanning goes on.
        String refreshToken = "";
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(stream, "UTF-8");
            String tagName = "";
            boolean isEndTag = false;
            for (int eventType = pullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT
                    && !isEndTag; eventType = pullParser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // 某一节点开始
                        tagName = pullParser.getName();
                        if (tagName.equalsIgnoreCase("map")) {
                            continue;
                        } else if (tagName.equalsIgnoreCase("string")) {
                            // nextText reads the element's text and moves the parser to its end
                            // tag; the early return leaves closing to the finally block and skips
                            // the delete below.
                            String token = pullParser.nextText().trim();
                            if (!SDKUtils.isEmpty(token)) {
                                return token;// 得到的重要数据
                            }
                            break;
                        } else {
                            continue;
                        }
                    case XmlPullParser.END_TAG:
                        tagName = pullParser.getName();
                        if (tagName.equalsIgnoreCase("map")) {
                            isEndTag = true;
                            break;
                        } else {
                            continue;
                        }
                    default:
                        break;
                }
            }
            // Reached only when no token was returned; any exception skips it, so the file stays
            // on disk.
            file.delete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return refreshToken;
    }
    
  /**
   * Falls back to the fixed default domain when the cache is empty or unparseable, the appkey is
   * empty, no entry's addressType equals it, or the matching entry has no usable first address.
   * Only the first matching entry counts: the loop stops there even if its list is empty, and the
   * first address is AES-decrypted before being returned.
   */
  public static String getDomainNameByAppkey(Context context, String appkey) {
        
        String domainName = "account-api.example";
        String jsonString =  CacheManager.get(context, "app_address_list", "") + "";
        if(SDKUtils.isEmpty(jsonString)){
            return domainName;
        }
        AppServiceListReplyXml appReplyXml = getAppServiceListReply(context);
        if (null == appReplyXml)
            return domainName;
        DomainAddressListXml appServiceListXml = appReplyXml.appServiceList;
        if (null == appServiceListXml)
            return domainName;
        List<AppAddressInfoXml> addressInfo = appServiceListXml.addressInfo;
        if (null == addressInfo || addressInfo.size() <= 0)
            return domainName;
        for (AppAddressInfoXml appAddressInfoXml : addressInfo) {
            if (TextUtils.isEmpty(appkey))
                break;
            if (appkey.equals(appAddressInfoXml.addressType)) {
                AddressXml addressList = appAddressInfoXml.addressList;
                if (addressList == null)
                    break;
                List<String> addrList = addressList.addressList;
                if (addrList == null || addrList.size() <= 0 || TextUtils.isEmpty(addrList.get(0)))
                    break;
                domainName = EncryptUtils.AESDecrypt(addrList.get(0));
                break;
            }
        }
        
        return domainName;
        
    }
    
  /**
   * Re-reads and re-parses the cached list, stamps utcTime, serializes it back with Gson and
   * stores it through CacheManager.put; an empty cache, a parse failure or an empty serialization
   * leaves the preference unchanged.
   */
  public static void updateDomainNameSavedTime(Context context){
      String jsonString =  CacheManager.get(context, "app_address_list", "") + "";
      if(SDKUtils.isEmpty(jsonString)){
          return ;
      }

      AppServiceListReplyXml appReplyXml = getAppServiceListReply(context);
      if (null == appReplyXml){
          return ;
      }
      
      // Milliseconds divided by 1000 with integer truncation, so 5,432 ms gives 5 seconds.
      appReplyXml.utcTime = (new Date()).getTime() / 1000;
      
      String jsonStr = "";
      try {
          Gson gson = new Gson();
          jsonStr = gson.toJson(appReplyXml);
      } catch (Exception ex){
          ex.printStackTrace();
      }
      
      if(SDKUtils.isEmpty(jsonStr)){
          return ;
      }
      
      CacheManager.put(context, "app_address_list", jsonStr);
  }
  
  /**
   * Returns the utcTime last written, or 0 when there is no parseable cache.
   */
  public static long getDomainNameSavedTime(Context context){

      String jsonString =  CacheManager.get(context, "app_address_list", "") + "";
      if(SDKUtils.isEmpty(jsonString)){
          return 0;
      }
      
      AppServiceListReplyXml appReplyXml = getAppServiceListReply(context);
      if (null == appReplyXml){
          return 0;
      }
      
      return appReplyXml.utcTime;
  }
  
  /**
   * Returns timeStampRet as stored in the cached reply, or 0 when there is no parseable cache;
   * nothing here writes that field.
   */
  public static long getCurrentDomainNameTime(Context context){

      String jsonString =  CacheManager.get(context, "app_address_list", "") + "";
      if(SDKUtils.isEmpty(jsonString)){
          return 0;
      }
      
      AppServiceListReplyXml appReplyXml = getAppServiceListReply(context);
      if (null == appReplyXml){
          return 0;
      }
      
      return appReplyXml.timeStampRet;
  }
  
  /**
   * Shared parser for the readers above: returns null for an empty preference or when Gson throws
   * JsonSyntaxException, so every caller null-checks the result.
   */
  public static AppServiceListReplyXml getAppServiceListReply(Context context){
      String jsonString =  CacheManager.get(context, "app_address_list", "") + "";
      AppServiceListReplyXml appReplyXml = null;
      if(!SDKUtils.isEmpty(jsonString)){
          try {
              Gson gson = new Gson();
              appReplyXml = gson.fromJson(jsonString, AppServiceListReplyXml.class);
          } catch (JsonSyntaxException e) {
              e.printStackTrace();
          }
      }
      
      return appReplyXml;
  }
}
