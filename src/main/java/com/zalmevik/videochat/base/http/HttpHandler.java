/*
 * Static helpers that issue HTTP GET and POST calls and return the response body as a String,
 * turning failures into canned XML or JSON error text instead of throwing. GET and the JSON POST
 * variants go through HttpManager, adding an MD5 "X-Sign-For" header over the query string or JSON
 * body plus an app-store signature. httpPostString2 instead posts form parameters through the
 * shared Volley queue and blocks on a RequestFuture; it also adds an encrypted "sign" parameter
 * and can verify the reply with the HiCloudKey public key. The dataType argument, 0 for XML and 1
 * for JSON, picks the error format in httpPostString2, and in the NotAppendSign variants for an
 * empty url. Error texts are built by String.replace on fixed templates, and the private gzip
 * helpers decode a raw Apache HttpResponse body.
 */
package com.zalmevik.videochat.base.http;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.zalmevik.hitv.hicloud.account.http.HiCloudKey;
import com.zalmevik.videochat.base.util.SDKUtil;
import com.ju.lib.datacommunication.network.http.HttpManager;
import com.ju.lib.datacommunication.network.http.builder.PostStringBuilder;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.signature.JsonSignature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName() + "VideoChat";

    private static DefaultHttpClient httpClient = CustomHttpClient.getHttpClient(); // 同步请求
    /**
     * Shared Volley queue that httpPostString2 adds its request to; the reply comes back through
     * the RequestFuture.
     */
    private static RequestQueue requestQueue = CustomRequestQueue.getRequestQueue(); // 异步请求
    /**
     * Fetched once at class load and used to verify response signatures in httpPostString2;
     * request signing there fetches the key again through HiCloudKey.getPublicKey().
     */
    private static PublicKey publicKey = HiCloudKey.getPublicKey(); // 获取原生公钥

    /**
     * XML error template in which requestDefultErrorDesc ("networkError") appears twice, in
     * errorDesc and in error_name; String.replace swaps both, so replacing it with "url is null"
     * changes both elements.
     */
    private static final String requestErrorXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode><errorCode>000000</errorCode><errorDesc>networkError</errorDesc><error_code>000000</error_code><error_name>networkError</error_name></response>";
    private static final String requestErrorJson = "{\"result_code\": 1,\"error_code\": -1,\"error_detail\": \"requestErrorJson\",\"global_session_id\": \"0000000000\",\"session_id\":123456789}";
    public static final String requestConnectError = "connect error !";

    private static final String requestDefultErrorDesc = "networkError";

    //组合错误返回值
    public static final String connectError = "{\"result_code\": 1,\"error_code\": ,\"error_detail\": \"response\",\"global_session_id\": \"0000000000\",\"session_id\":123456789}";
    /**
     * Search keys for filling connectError; the trailing space in this key keeps the inserted code
     * after "error_code": .
     */
    public static final String requestDefaultErrorCode = "\"error_code\": ";
    public static final String requestDefaultResponse = "response";

    /**
     * Returned as is by httpPostString2 when Volley reports status 304, whatever the dataType.
     */
    public static final String response304 = "{\"result_code\": 1,\"error_code\": 304,\"error_detail\": \"response304\",\"global_session_id\": \"0000000000\",\"session_id\":123456789}";
    public static final String responseCodeNot200 = "{\"result_code\": 1,\"error_code\": ,\"error_detail\": \"response\",\"global_session_id\": \"0000000000\",\"session_id\":123456789}";
    public static final String requestResponseVerifyFailed = "Verify signature error!";

    /**
     * @param url:
     * @param responseEncoding： 返回参数的编码
     * @param verifyFlag：是否需要验签 字段
     */
    public static String httpGetString(String url, String responseEncoding, boolean verifyFlag) {
        // Delegates with dataType 0 and jsonVerifyTypeNew false.
        return httpGetString(url, responseEncoding, verifyFlag, 0,false);
    }

    /**
     * @param url                发送地址
     * @param responseEncoding   返回数据编码
     * @param verifyFlag         是否校验返回内容标识位
     * @param dataType           返回值类型 0：xml 1:json
     * @param jsonVerifyTypeNew  Json验签方式标识
     * @return 返回内容
     */
    public static String httpGetString(String url, String responseEncoding, boolean verifyFlag, int dataType,boolean jsonVerifyTypeNew) {
        String result = null;
        try {
            Log.d(TAG, "url: " + url);

            String param = url.substring(url.indexOf("?") + 1);
            Log.d(TAG, "sign: " + param);

            // The MD5 of that query text travels in the X-Sign-For header, alongside the app-store
            // signature set on the builder.
            String sign = com.ju.lib.datacommunication.network.http.core.signature.HiCloudKey.encyptStringMD5(param);

            HiResponse response = HttpManager.getHttpApi().get()
                    .url(url)
                    .addHeader("X-Sign-For", sign)
                    .signature(JsonSignature.createAppStoreSignature())
                    .execute();

            Log.d(TAG, "CODE: " + response.getCode());
            // The body is read before the status check, so for a non-200 reply it is logged and
            // then replaced.
            result = response.getBody().string();
            Log.d(TAG, result);

            // Any status other than 200 yields connectError filled in; for 500 the text gets
            // "error_code": 500 and "error_detail": "response500".
            if (response.getCode() != 200) {
                result = connectError.replace(requestDefaultErrorCode, requestDefaultErrorCode + response.getCode());
                result = result.replace(requestDefaultResponse, requestDefaultResponse + response.getCode());
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "new get : " + e);

            // Any failure, including a null url failing at substring, becomes the error text from
            // combinationErrorResult rather than an exception.
            result = combinationErrorResult(e);
            SDKUtil.LogD(TAG, result);
        }

        return result;
    }

    public static String httpGetString(String url, String responseEncoding) {
        // Defaults verifyFlag to true and forwards to the three-argument overload.
        return httpGetString(url, responseEncoding, true);
    }

    public static String httpGetString(String url, String responseEncoding, int dataType, boolean jsonVerifyTypeNew) {

        return httpGetString(url, responseEncoding, true, dataType, jsonVerifyTypeNew);
    }

    public static String httpPostString(String url, String responseEncoding, Map<String, String> parameters,
            boolean verifyFlag) {

        // dataType 0 selects XML error text.
        return httpPostString(url, responseEncoding, parameters, verifyFlag, 0);
    }

    /**
     * @param url
     * @param mapNative
     * @param responseEncoding
     * @param verifyFlag
     * @param dataType         0:Xml 1:json
     * @return
     */
    public static String httpPostString2(String url, final Map<String, String> mapNative, String responseEncoding,
            boolean verifyFlag, int dataType, boolean jsonVerifyTypeNew) {
        String result = null;
        // A null or empty url returns error text at once, with "url is null" as the description,
        // for dataType 0 or 1.
        if (TextUtils.isEmpty(url)) {
            if (dataType == 0) {
                result = requestErrorXml.replace(requestDefultErrorDesc, "url is null");
                return result;
            }
            else if (1 == dataType) {
                result = requestErrorJson.replace(requestDefultErrorDesc, "url is null");
                return result;
            }
        }

        // The future serves as both the success and the error listener. future.get() below
        // therefore blocks the calling thread until Volley delivers either the body or the
        // VolleyError, wrapped in an ExecutionException.
        RequestFuture<String> future = RequestFuture.newFuture();
        SDKUtil.LogD(TAG, "httpPostUrl=" + SDKUtil.toUTF_8(url));
        // 1 = POST
        StringRequest request = new StringRequest(1, SDKUtil.toUTF_8(url), future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Asks the server for a gzip-compressed reply.
                headers.put("Accept-Encoding", "gzip");
                return headers;
            }


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Parameters are copied into a fresh map so adding "sign" never touches the
                // caller's map; a null map gives just the sign entry.
                Map<String, String> params = new HashMap<String, String>();
                if (mapNative != null) {
                    params.putAll(mapNative);
                }

                if (params != null) {
                    StringBuffer postSignParam = new StringBuffer();
                    List<String> keys = new ArrayList<String>(params.keySet());
                    // Keys are sorted so the signed string has a fixed order. Entries with null or
                    // empty values are left out of the signed string but still sent; for {b=2,
                    // a=1, c=""} the string is "a=1&b=2".
                    Collections.sort(keys);
                    for (int i = 0; i < keys.size(); i++) {
                        String key = keys.get(i);
                        String value = params.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            postSignParam.append((postSignParam.length() == 0 ? "" : "&") + key + "=" + value);
                        }
                    }
                    String sign = null;
                    try {
                        // The sorted string is encrypted with the HiCloudKey public key; if that
                        // throws, sign stays null and is still put into the map.
                        sign = HiCloudKey.encypt(postSignParam.toString(), HiCloudKey.getPublicKey());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // sign is added after the string is built, so it is never part of its own
                    // input; the appended text only feeds the log line.
                    params.put("sign", sign);
                    postSignParam.append("&" + "sign" + "=" + sign);
                    SDKUtil.LogD(TAG, "postParameter:" + postSignParam.toString());
                }
                return params;
            }
        };

        requestQueue.add(request);
        try {
            // Waits with no timeout until the request completes or fails.
            result = future.get();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG, SDKUtil.getStackTrace(e));
            if (dataType == 0) {
                // String.valueOf turns a null interrupt message into the text "null" instead of
                // failing.
                result = requestErrorXml.replace(requestDefultErrorDesc, String.valueOf(e.getMessage()));
                return result;
            }
            else if (1 == dataType) {
                result = requestErrorJson.replace(requestDefultErrorDesc, String.valueOf(e.getMessage()));
                return result;
            }
        }
        catch (ExecutionException e) {
            e.printStackTrace();
            Log.e(TAG, SDKUtil.getStackTrace(e));
            // Only a VolleyError carrying a networkResponse yields a status code. A VolleyError
            // without one gets the default error text.
            if (e != null && e.getCause() != null && e.getCause() instanceof VolleyError) {
                VolleyError error = (VolleyError) e.getCause();
                if (error.networkResponse != null) {
                    Log.e(TAG, "networkResponse.statusCode=" + error.networkResponse.statusCode);
                    // A 304 returns response304. Any other status replaces the description with
                    // the status number; for example, 500 gives errorDesc 500 in the XML form.
                    if (error.networkResponse.statusCode == 304) {
                        return response304;
                    }
                    else {
                        if (dataType == 0) {
                            result = requestErrorXml.replace(requestDefultErrorDesc,
                                    error.networkResponse.statusCode + "");
                            return result;
                        }
                        else if (1 == dataType) {
                            result = requestErrorJson.replace(requestDefultErrorDesc,
                                    error.networkResponse.statusCode + "");
                            return result;
                        }
                    }
                }
                else if (dataType == 0) {
                    return requestErrorXml;
                }
                else if (1 == dataType) {
                    return requestErrorJson;
                }
            }
            else {
                // Causes other than VolleyError put the ExecutionException message into the
                // template.
                if (dataType == 0) {
                    result = requestErrorXml.replace(requestDefultErrorDesc, e.getMessage());
                    return result;
                }
                else if (1 == dataType) {
                    result = requestErrorJson.replace(requestDefultErrorDesc, e.getMessage());
                    return result;
                }
            }
        }
        catch (AssertionError e) {
            // AssertionError is caught too, and its message becomes the error description in the
            // chosen format.
            Log.e(TAG, e.getMessage());

            if (dataType == 0) {
                result = requestErrorXml.replace(requestDefultErrorDesc, e.getMessage());
                return result;
            }
            else if (1 == dataType) {
                result = requestErrorJson.replace(requestDefultErrorDesc, e.getMessage());
                return result;
            }
        }
        // Verification runs only when requested and a body exists, and the verifier's return value
        // replaces result. dataType 0 uses XML verification; 1 uses the JSON checker, new or old
        // according to jsonVerifyTypeNew.
        if (verifyFlag && !SDKUtil.isEmpty(result)) {
            try {
                if (dataType == 0) {
                    result = HiCloudKey.verifySignature(result, publicKey);
                }
                else if (1 == dataType) {
                    if (jsonVerifyTypeNew) {
                        result = HiCloudKey.verifySignatureJsonNew(result, publicKey);
                    }
                    else {
                        result = HiCloudKey.verifySignatureJson(result, publicKey);
                    }
                }
            }
            catch (Exception e) {
                Log.e(TAG, SDKUtil.getStackTrace(e));
                // Failed verification gives error code 900001: the XML form puts the exception
                // message in place of signatureError, while the JSON form is fixed text.
                if (dataType == 0) {
                    result = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode><errorCode>900001</errorCode><errorDesc>signatureError</errorDesc><error_code>900001</error_code><error_name>signatureError</error_name></response>"
                            .replace("signatureError", e.getMessage());
                    return result;
                }
                else if (1 == dataType) {
                    result = "{\"result_code\": 1,\"error_code\": 900001,\"error_detail\": \"signatureError\",\"global_session_id\": \"0000000000\",\"session_id\":123456789}";
                    return result;
                }
            }
        }
        SDKUtil.LogD(TAG, result);

        return result;
    }


    /**
     * 不添加sign字段时
     * @param url
     * @param mapNative
     * @param responseEncoding
     * @param verifyFlag
     * @param dataType
     * @param jsonVerifyTypeNew
     * @return
     */
    public static String httpPostStringNotAppendSign(String url, final Map<String, String> mapNative, String responseEncoding,
            boolean verifyFlag, int dataType, boolean jsonVerifyTypeNew) {

        String result = null;
        if (TextUtils.isEmpty(url)) {
            if (dataType == 0) {
                result = requestErrorXml.replace(requestDefultErrorDesc, "url is null");
                return result;
            }
            else if (1 == dataType) {
                result = requestErrorJson.replace(requestDefultErrorDesc, "url is null");
                return result;
            }
        }

        try {
            // The map is turned into one JSONObject whose text is both the request body and the
            // input of the MD5 in X-Sign-For.
            JSONObject jsonObject = new JSONObject(mapNative);
            String sign = com.ju.lib.datacommunication.network.http.core.signature.HiCloudKey.encyptStringMD5(jsonObject.toString());
            Log.d(TAG, "jsonObject.toString(): " + jsonObject.toString());

            Log.d(TAG, "url: " + url);

            HiResponse response = ((PostStringBuilder) HttpManager.getHttpApi().postString()
                    .content(jsonObject.toString())
                    .addHeader("X-Sign-For", sign)
                    .contentType("application/json")
                    .url(url)
                    .signature(JsonSignature.createAppStoreSignature()))
                    .execute();

            Log.d(TAG, String.valueOf(response.getCode()));

            // Non-200 replies return connectError filled with the status, as in httpGetString,
            // without reading the body.
            if (response.getCode() != 200) {
                result = connectError.replace(requestDefaultErrorCode, requestDefaultErrorCode + response.getCode());
                result = result.replace(requestDefaultResponse, requestDefaultResponse + response.getCode());
                return result;
            }
            else {
                result = response.getBody().string();
                Log.d(TAG, "result = " + result);
            }
        }
        catch (HttpException e) {
            e.printStackTrace();
            Log.d(TAG, "HttpException : " + e);
            result = requestErrorJson;
        }
        catch (Exception e) {
            Log.d(TAG, "Exception 2: " + e);
            e.printStackTrace();
            result = requestErrorJson;
        }

        SDKUtil.LogD(TAG, result);

        return result;
    }

    //不添加sign字段时，仅Json请求使用
    public static String httpPostStringNotAppendSignJson(String url, final Map<String, Object> mapNative, String responseEncoding,
            boolean verifyFlag, int dataType, boolean jsonVerifyTypeNew) {

        String result = null;
        if (TextUtils.isEmpty(url)) {
            if (dataType == 0) {
                result = requestErrorXml.replace(requestDefultErrorDesc, "url is null");
                return result;
            }
            else if (1 == dataType) {
                result = requestErrorJson.replace(requestDefultErrorDesc, "url is null");
                return result;
            }
        }

        try {
            // Takes Map<String, Object>, so values need not be strings; otherwise the request
            // follows httpPostStringNotAppendSign step by step.
            JSONObject jsonObject = new JSONObject(mapNative);
            String sign = com.ju.lib.datacommunication.network.http.core.signature.HiCloudKey.encyptStringMD5(jsonObject.toString());
            Log.d(TAG, "jsonObject.toString(): " + jsonObject.toString());
            Log.d(TAG, "sign:" + sign);

            Log.d(TAG, "url: " + url);

            HiResponse response = ((PostStringBuilder) HttpManager.getHttpApi().postString()
                    .content(jsonObject.toString())
                    .addHeader("X-Sign-For", sign)
                    .contentType("application/json")
                    .url(url)
                    .signature(JsonSignature.createAppStoreSignature()))
                    .execute();

            Log.d(TAG, String.valueOf(response.getCode()));

            if (response.getCode() != 200) {
                result = connectError.replace(requestDefaultErrorCode, requestDefaultErrorCode + response.getCode());
                result = result.replace(requestDefaultResponse, requestDefaultResponse + response.getCode());
                return result;
            }
            else {
                result = response.getBody().string();
                Log.d(TAG, "result = " + result);
            }
        }
        catch (HttpException e) {
            e.printStackTrace();
            Log.d(TAG, "HttpException : " + e);
            // Failures go through combinationErrorResult, so library exceptions can carry their
            // own error code into the returned text.
            result = combinationErrorResult(e);
        }
        catch (Exception e) {
            Log.d(TAG, "Exception 2: " + e);
            e.printStackTrace();
            result = combinationErrorResult(e);
        }

        SDKUtil.LogD(TAG, result);

        return result;
    }

    /**
     * Falls back to requestErrorJson; only an exception whose toString contains "com.ju.lib"
     * yields its own code.
     */
    private static String combinationErrorResult(Exception e) {
        String result = requestErrorJson;
        if (e != null) {
            if (e.toString().contains("com.ju.lib")) {
                // Spaces are removed, then the code is the text between the first '=' and the
                // first ','. "com.ju.lib.E: code = 7, msg = x" becomes
                // "com.ju.lib.E:code=7,msg=x", giving "7", so the result holds "error_code": 7 and
                // "error_detail": "responseconnect error !".
                String exception = e.toString().replace(" ", "");
                String errorcode = exception.substring(exception.indexOf("=")+1, exception.indexOf(","));
                result = connectError.replace(requestDefaultErrorCode, requestDefaultErrorCode + errorcode);
                result = result.replace(requestDefaultResponse, requestDefaultResponse + requestConnectError);
            }
        }

        return result;
    }


    public static String httpPostString(String url, String responseEncoding, Map<String, String> parameters,
            boolean verifyFlag, int dataType) {
        // jsonVerifyTypeNew is false, so JSON replies use the older verifier.
        return httpPostString2(url, parameters, responseEncoding, verifyFlag, dataType, false);
    }


    public static String httpPostString(String url, String responseEncoding, Map<String, String> parameters) {
        // verifyFlag true and, through the four-argument overload, dataType 0.
        return httpPostString(url, responseEncoding, parameters, true);
    }

    public static String httpPostString(String url, String responseEncoding, Map<String, String> parameters,
            int dataType) {
        return httpPostString(url, responseEncoding, parameters, true, dataType);
    }

    private static boolean isCompressed(HttpResponse response) {
        if (response == null) {
            return false;
        }
        // True when any Content-Encoding header value contains "gzip"; a null response or no such
        // header gives false.
        Header[] headers = response.getHeaders("Content-Encoding");
        if (headers != null && headers.length > 0) {
            for (int i = 0; i < headers.length; i++) {
                String value = headers[i].getValue();
                if (!TextUtils.isEmpty(value) && (value.indexOf("gzip") != -1)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int getShort(byte[] data) {
        // Joins two bytes big-endian; masking the low byte stops sign extension. For 0x1f, 0x8b:
        // 0x1f00 | 0x8b = 0x1f8b. A first byte of 0x80 or more gives a negative result.
        return (data[0] << 8) | (data[1] & 0xff);
    }

    private static String getDecompressData(byte[] data, String charset) {
        StringWriter out = null;
        boolean isZip = false;
        byte[] t_byte = new byte[2];
        // Precondition: data holds at least two bytes, or this indexing throws.
        t_byte[0] = data[0];
        t_byte[1] = data[1];
        // gzip 头部的前两个字节为 0x1f 0x8b
        if (getShort(t_byte) == 0x1f8b) {
            isZip = true;
        }
        try {
            ByteArrayInputStream byteOut = new ByteArrayInputStream(data);
            InputStream stream = byteOut;
            // Only data that starts with the gzip magic number is unzipped; other bytes are read
            // as plain text in the given charset.
            if (isZip) {
                stream = new GZIPInputStream(byteOut);
            }
            InputStreamReader reader = null;
            try {
                reader = new InputStreamReader(stream, charset);
                out = new StringWriter();
                char[] buffer = new char[10 * 1024];
                // Copies 10 240-char chunks until the reader reports end of stream.
                for (int len = 0; (len = reader.read(buffer)) > 0;) {
                    out.write(buffer, 0, len);
                }
            }
            finally {
                if (out != null) {
                    out.close();
                }
                if (reader != null) {
                    reader.close();
                }
            }
            if (out != null) {
                out.close();
            }
            if (reader != null) {
                reader.close();
            }
            stream.close();
        }
        catch (Exception e) {
            // On failure the text decoded so far is returned, or "" if the writer was never
            // created.
            e.printStackTrace();
        }
        return out == null ? "" : out.toString();
    }

    private static String inputStreamTOString(InputStream in, String encoding, HttpResponse response, String url) {
        String string = "";
        // A null stream gives "" at once.
        if (in == null) {
            return string;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count = -1;
        try {
            // The whole body is buffered in memory through 4096-byte reads before decoding.
            while ((count = in.read(buffer, 0, 4096)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            // Gzip replies decode with the first "charset" response header, or UTF-8 if there is
            // none; other replies use the encoding argument.
            if (isCompressed(response)) {
                String clientcharset = "UTF-8";
                if (response != null) {
                    Header[] headers = response.getHeaders("charset");
                    if (headers != null && headers.length > 0) {
                        clientcharset = headers[0].getValue();
                    }
                }
                string = getDecompressData(out.toByteArray(), clientcharset);
            }
            else {
                string = new String(out.toByteArray(), encoding);
            }
            if (in != null) {
                in.close();
            }
        }
        catch (UnsupportedEncodingException e) {
            // On a decoding or read failure, string keeps its last value, which is "" if decoding
            // never finished.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return string;
    }

}
