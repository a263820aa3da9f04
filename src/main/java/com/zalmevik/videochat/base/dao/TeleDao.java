/*
 * Builds request URLs for two groups of backend endpoints and sends HTTP requests to them: call
 * signalling (invite, ring, receive, talking, bye, reconnect) and registration, contacts, feedback
 * and configuration services. Each public method takes the same path: pick a URL builder, log the
 * URL, send a POST or GET through HttpHandler, log the raw response, then map it onto a reply bean
 * with JsonParseUtil. POST methods build a URL without a query string and hand the parameter map
 * to HttpHandler separately. GET methods encode the parameters into the URL itself. The only state
 * is the TAG constant, so calls need no particular order.
 */
package com.zalmevik.videochat.base.dao;

import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.videochat.base.bean.ActivateVideoCallFunctionReply;
import com.zalmevik.videochat.base.bean.AdapterConfigReply;
import com.zalmevik.videochat.base.bean.AddContactsReply;
import com.zalmevik.videochat.base.bean.ByeReply;
import com.zalmevik.videochat.base.bean.InviteOrReconnectReply;
import com.zalmevik.videochat.base.bean.OperationContactsReply;
import com.zalmevik.videochat.base.bean.OpinionFeedbackDataReply;
import com.zalmevik.videochat.base.bean.QueryContactsReply;
import com.zalmevik.videochat.base.bean.QueryRegisterReply;
import com.zalmevik.videochat.base.bean.ReceiveReply;
import com.zalmevik.videochat.base.bean.RingReply;
import com.zalmevik.videochat.base.bean.SystemConfigurationReply;
import com.zalmevik.videochat.base.bean.TalkingReply;
import com.zalmevik.videochat.base.http.HttpHandler;
import com.zalmevik.videochat.base.network.UrlEncoderUtils;
import com.zalmevik.videochat.base.util.JsonParseUtil;
import com.zalmevik.videochat.base.util.SDKUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TeleDao {
    private final static String TAG = "TeleDao";

    private String domainName(int serverType, String httpType, boolean isChangedAction, String action) {
        String url = "";
        boolean isHttp = false;
        if(httpType.equalsIgnoreCase("http://")){
            isHttp = true;
        }

        switch (serverType) {
            case 1:
                if (isHttp) {
                    // Here action carries a caller-supplied host, not a path. Type 2 never looks
                    // at isChangedAction or action.
                    if(isChangedAction){
                        url = action;
                    }else{
                        url = "call-api.service.example";
                    }
                } else {
                    if(isChangedAction) {
                        url = action;
                    }else {
                        url = "10.18.208.119:8443";
                    }
                }
                break;
            case 2:
                if (isHttp) {
                    url = "contacts-api.service.example";
                } else {
                    url = "10.18.208.118:11000";
                }
                break;
        }
        return url;
    }

    /**
     * Shorthand that always uses the fixed host for the server type and never a caller-supplied
     * one.
     */
    private String domainName(int serverType, String httpType) {
        return domainName(serverType, httpType, false, null);
    }

    protected String assembleUrl(String httpType, String action, Map<String, Object> params, int serverType) {
        if (SDKUtil.isEmpty(action)) {
            return "";
        }
        StringBuffer url = new StringBuffer(httpType);
        url.append(domainName(serverType, httpType));
        url.append(action);
        // The "?" is appended whenever the map is non-null, so an empty map leaves a URL ending in
        // a bare "?". A null map adds no query at all.
        if (null != params) {
            url.append("?");
            boolean isFirst = true;
            // Pairs follow the map's iteration order, which a HashMap does not fix. Keys are
            // appended without encoding; only values are encoded.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String value = String.valueOf(entry.getValue());
                // String.valueOf(null) would give the text "null". This resets it to "", so a null
                // value is sent as "key=".
                if (entry.getValue() == null) {
                    value = "";
                }
                try {
                    String encoded = UrlEncoderUtils.excuteEncode(value, "UTF-8");
                    // If encoding throws or returns null, the raw unencoded value is appended
                    // instead.
                    if (null != encoded) {
                        value = encoded;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // isFirst keeps the "&" separator off the first pair only.
                if (isFirst) {
                    isFirst = false;
                    url.append(entry.getKey()).append("=").append(value);
                } else {
                    url.append("&").append(entry.getKey()).append("=").append(value);
                }
            }
        }
        return url.toString();
    }

    /**
     * Builds scheme + host + path for JSON POST requests; params never go into the URL. When
     * isChangedAction is true, strValue is passed to domainName as the host override, for server
     * type 1 only. An empty action returns "".
     */
    protected String assembleUrlJson(String httpType, String action, boolean isChangedAction, boolean needSign, HashMap<String, Object> params, int serverType, String strValue) {
        if (SDKUtil.isEmpty(action)) {
            return "";
        }
        StringBuffer url = new StringBuffer(httpType);
        url.append(domainName(serverType, httpType,isChangedAction,strValue));
        url.append(action);
        // When needSign is true and params is non-null, the parameters are only logged as a JSON
        // object. A failure while building that object is printed and the URL is still returned.
        if(needSign){
            if(params != null){
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    Log.i(TAG, "request jsonObject = " + jsonObject.toString());
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return url.toString();
    }

    /**
     * Builds scheme + fixed host + path for key/value POST requests. It never uses a
     * caller-supplied host, and the returned URL never carries the parameters. An empty action
     * returns "" without logging.
     */
    protected String assembleUrlKeyValue(String httpType, String action, boolean needSign, HashMap<String, Object> params, int serverType) {
        if (SDKUtil.isEmpty(action)) {
            return "";
        }
        StringBuffer url = new StringBuffer(httpType);
        url.append(domainName(serverType, httpType));
        url.append(action);
        if(needSign){
            if(params != null){
                StringBuffer sb = new StringBuffer();
                List<String> keys = new ArrayList<String>(params.keySet());
                Collections.sort(keys);
                for(int i = 0; i < keys.size(); i++ ) {
                    String key = keys.get(i);
                    String value = String.valueOf(params.get(key));
                    if(!TextUtils.isEmpty(value)){
                        sb.append(i == 0?"":"&").append(key).append("=").append(value) ;
                    }
                }
            }
        }
        Log.v(TAG, "  assembleUrl:" +url.toString());
        return url.toString();
    }

    /**
     * Replaces each non-null value in the caller's map, in place, with its UTF-8 URL-encoded
     * string. Null values are left as they are. A value stays raw if encoding throws or returns
     * null. A null map is ignored.
     */
    private void encodeString(Map<String, Object> params) {
        if (null != params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (null != entry.getValue()) {
                    String url = null;
                    try {
                        url = UrlEncoderUtils.excuteEncode(String.valueOf(entry.getValue()), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (null != url) {
                        entry.setValue(url);
                    }
                }
            }
        }
    }

    /**
     * 发送邀请
     * @param params 请求参数
     * @return invite返回值
     */
    public InviteOrReconnectReply getInviteVideoCallFunctionReply(HashMap<String, Object> params) {
        // Posts the invite parameters to the fixed type-1 host at /v1/invite. Parsing depends on
        // JsonParseUtil handling whatever string HttpHandler returns, including a failed request.
        String url = assembleUrlJson("http://", "/v1/invite", false, true, params, 1,null);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpPostStringNotAppendSignJson(url, params, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, InviteOrReconnectReply.class);
    }

    //ring
    public RingReply getRingReply(String address, HashMap<String, Object> params) {
        String url = assembleUrlJson("http://", "/v1/ring", true, true, params, 1, address);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpPostStringNotAppendSignJson(url, params, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, RingReply.class);
    }

    //receive
    public ReceiveReply getReceiveReply(String address, HashMap<String, Object> params) {
        // Same flow as ring: a POST to the caller-supplied host, with only the path differing.
        String url = assembleUrlJson("http://", "/v1/receive", true, true, params, 1, address);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpPostStringNotAppendSignJson(url, params, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, ReceiveReply.class);
    }

    //talking
    public TalkingReply getTalkingReply(String address, HashMap<String, Object> params) {
        // Same flow as ring: the caller-supplied host, path /v1/talking.
        String url = assembleUrlJson("http://", "/v1/talking", true, true, params, 1, address);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpPostStringNotAppendSignJson(url, params, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, TalkingReply.class);
    }

    //bye
    public ByeReply getByeReply(String address, HashMap<String, Object> params) {
        // Same flow as ring: the caller-supplied host, path /v1/bye.
        String url = assembleUrlJson("http://", "/v1/bye", true, true, params, 1, address);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpPostStringNotAppendSignJson(url, params, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, ByeReply.class);
    }


    /**
     * 重连邀请
     * @param params 请求参数
     * @return reconnect返回值
     */
    public InviteOrReconnectReply getReconnectReply(HashMap<String, Object> params) {
        // Same as invite, including the fixed type-1 host and the shared reply type. Only the path
        // differs.
        String url = assembleUrlJson("http://", "/v1/reconnect", false, true, params, 1,null);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpPostStringNotAppendSignJson(url, params, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, InviteOrReconnectReply.class);
    }

    //register
    public ActivateVideoCallFunctionReply getActivateVideoCallFunctionReply(HashMap<String, Object> params) {
        // Registration goes to the type-2 host. The URL has no query string and the parameters
        // travel only through the POST call.
        String url = assembleUrlKeyValue("http://", "/v1/register", true, params,2);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpPostStringNotAppendSignJson(url, params, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, ActivateVideoCallFunctionReply.class);
    }

    //query_register
    public QueryRegisterReply getQueryRegisterReply(HashMap<String, Object> params) {
        // A GET request, so the parameters are URL-encoded into the query string by assembleUrl. A
        // null map sends no query.
        String url = assembleUrl("http://", "/v1/query_register", params,2);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpGetString(url, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, QueryRegisterReply.class);
    }

    //contacts_add
    public AddContactsReply getAddContactsReply(HashMap<String, Object> params) {
        // A POST to the type-2 host, with the same URL shape as register.
        String url = assembleUrlKeyValue("http://", "/v1/contacts_add", true,params, 2);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpPostStringNotAppendSignJson(url, params, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, AddContactsReply.class);
    }

    //contacts_modify
    public OperationContactsReply getModifyContactsReply(HashMap<String, Object> params) {
        // Modify and delete share OperationContactsReply as their reply type.
        String url =  assembleUrlKeyValue("http://", "/v1/contacts_modify", true,params,2);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpPostStringNotAppendSignJson(url, params, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, OperationContactsReply.class);
    }

    //contacts_delete
    public OperationContactsReply getDeleteContactsReply(HashMap<String, Object> params) {
        // The same POST flow as modify, with only the path differing.
        String url =  assembleUrlKeyValue("http://", "/v1/contacts_delete", true,params,2);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpPostStringNotAppendSignJson(url, params, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, OperationContactsReply.class);
    }

    //contacts_query
    public QueryContactsReply getQueryContactsReply(HashMap<String, Object> params) {
        // A GET request with the parameters in the query string, like query_register.
        String url =  assembleUrl("http://", "/v1/contacts_query", params,2);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpGetString(url, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, QueryContactsReply.class);
    }

    //query_system_config
    public SystemConfigurationReply getSystemConfigurationReply(HashMap<String, Object> params) {
        // A GET request to the type-2 host; the parameters are encoded into the URL.
        String url = assembleUrl("http://", "/v1/query_system_config", params,2);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpGetString(url, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, SystemConfigurationReply.class);
    }

    //feedback
    public OpinionFeedbackDataReply postOpinionFeedbackData(HashMap<String, Object> params) {
        // A POST to the type-2 host; the feedback content goes only through the POST call, not the
        // URL.
        String url = assembleUrlKeyValue("http://", "/v1/feedback", true,params,2);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpPostStringNotAppendSignJson(url, params, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, OpinionFeedbackDataReply.class);
    }

    //query_adapter_config
    public AdapterConfigReply queryAdapterConfig(HashMap<String, Object> params) {
        // A GET request to the type-2 host, with the same flow as the other query methods.
        String url = assembleUrl("http://", "/v1/query_adapter_config", params,2);
        Log.d(TAG, "=======url====== : " + url);
        String result = HttpHandler.httpGetString(url, "UTF-8", false, 1, false);
        Log.d(TAG, "=======result======: " + result);
        return JsonParseUtil.getObjectFromJson(result, AdapterConfigReply.class);
    }

    /**
     * Copies a String-to-Object map into a new String-to-String map. Each value goes through
     * String.valueOf, so a null value becomes the text "null". Each pair is also printed to
     * standard output. A null map throws when its entry set is read.
     */
    private HashMap<String, String> changeSOMapToSSMap(HashMap<String, Object> map) {
        HashMap<String, String> returnMap = new HashMap<String, String>();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
            returnMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
        }
        return returnMap;
    }

}
