/*
 * Loads a video's detail and comment pages through the SDK wrapper's VOD services, then acts on
 * that video: collecting or uncollecting it, pushing playback to a TV over HTTP, recording watch
 * history and posting comments. getDetailData stores the parsed detail in mTmpAppDetail, and
 * toggleCollect, pushToTv, addWatchHistory and postComment all read and update that shared object,
 * so getDetailData must succeed first. pushToTv chooses a free or paid push from the isFee flag,
 * and a push the TV accepts is followed by a watch-history entry. The detail, comment, collect and
 * post calls catch every exception and return null or a status code.
 */
package com.zalmevik.ms.fly2tv.DetailPages.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.DetailPages.ActivityDetailPage;
import com.zalmevik.ms.fly2tv.DetailPages.beans.AppComment;
import com.zalmevik.ms.fly2tv.DetailPages.beans.AppDetail;
import com.zalmevik.ms.fly2tv.DetailPages.beans.Comment;
import com.zalmevik.ms.fly2tv.DetailPages.beans.PushParam;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DetailPageModel implements IDetailPageModel {
    private static final String TAG = "DetailPageModel";

    public static final String DATA_URL = "http://portal.example/vodapptv/vod/appdetails";

    public static final String COMMENT_URL = "http://comments.example/wechattvcomment/api/getcommentlist";

    public static final String ADD_COLLECT_URL = "http://portal.example/vodapptv/vod/appcollect/add";
    public static final String DEL_COLLECT_URL = "http://portal.example/vodapptv/vod/appcollect/del";

    /**
     * A single OkHttpClient per model, shared by the GET and POST helpers and by both push paths.
     */
    OkHttpClient client;
    private Context mContext;
    /**
     * Holds the latest detail from getDetailData and stays null until a fetch parses. A fetch that
     * throws before parsing keeps the previous value.
     */
    private AppDetail mTmpAppDetail;
    /**
     * Caches the device id that requests send as openid and userid.
     */
    private String openId;

    private DetailPageModel() {

    }

    public DetailPageModel(Context context) {
        client = new OkHttpClient();
        mContext = context;
    }

    public String httpGet(String url, Map<String, String> params)
            throws IOException {

        // build uri
        if (params != null && !params.isEmpty()) {
            // Builds "?k1=v1&k2=v2&" in the map's iteration order and then drops the final '&'.
            // For example, {a=1} gives url?a=1.
            url += "?";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url += entry.getKey() + "=" + entry.getValue() + "&";
            }

            url = url.substring(0, url.length() - 1);
        }

        Log.i(TAG, "httpGet: url = " + url);

        Request request = new Request.Builder().url(url).build();

        Response response = client.newCall(request).execute();

        if (!response.isSuccessful()) {
            // The response is closed before throwing so its connection is released. Any non-2xx
            // code surfaces as an IOException.
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        // string() reads the whole body once and closes it.
        return response.body().string();
    }

    public String httpPost(String url, Map<String, String> params)
            throws IOException {

        // Parameters go out as a form-encoded body. A null or empty map gives an empty form.
        FormBody.Builder builder = new FormBody.Builder();

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Log.i(TAG, "httpPost: " + request.toString());
        Response response = client.newCall(request).execute();

        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        return response.body().string();
    }

    private String getDeviceId() {
        // The device id is read on first use and kept. If the application returns null, it is
        // asked again on the next call.
        if (openId == null) {
            openId = Fly2tvApplication.getDevice_id();
        }

        return openId;
    }


    /**
     * 访问视频详情数据模型
     */
    @Override
    public AppDetail getDetailData(String mediaId, String license) throws IOException {
        // data
        try {
            // build params
            HashMap<String, String> params = new HashMap<>();
            params.put("mediaid", mediaId);
            params.put("license", license);

            // 获取openID
            params.put("openid", getDeviceId());

            // Jamdeo data
            HashMap<String, String> data = LogReportManager.getInstance().getPublic();
            // The source event code depends on the static fromSearch flag of the detail activity,
            // so that flag must be set before this fetch.
            if (ActivityDetailPage.fromSearch) {
                data.put(LogReportManager.srceventcode, "211000");
            } else {
                data.put(LogReportManager.srceventcode, "201000");
            }
            data.put(LogReportManager.EventCode, "207000");
            // The report time is in whole seconds. For example, 12345 ms becomes "12".
            data.put(LogReportManager.Time, System.currentTimeMillis() / 1000 + "");
            data.put(LogReportManager.MediaId, mediaId);

            // The report map is turned into a string and travels as the sysLog parameter of the
            // detail request.
            params.put("sysLog", LogReportManager.getInstance().getPublicString(data));

            // return result data
            String jsonStr = HiCloudSDKWrapper.getVodService().appdetails(params);

            // With DefaultIntegerAdapter registered, Integer fields that arrive as "" parse as 0
            // instead of failing.
            Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new DefaultIntegerAdapter()).create();
            // Stored before returning so that later collect, push and comment calls act on this
            // video.
            mTmpAppDetail = gson.fromJson(jsonStr.toString(), AppDetail.class);

            return mTmpAppDetail;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    @Override
    public AppComment getCommentData(String mediaId, int pageStart, int pageSize) throws IOException {
        // comment
        try {
            HashMap<String, String> params = new HashMap<>();
            // The object id is the media id with a trailing colon, the same form postComment uses.
            // For example, "123" becomes "123:".
            params.put("objectid", mediaId + ":");
            // start and rows page through the comments and are sent as decimal strings.
            params.put("start", "" + pageStart);
            params.put("rows", "" + pageSize);
            params.put("format", "1");

            String jsonStr = HiCloudSDKWrapper.getVodNewService().getcommentlist(params);
            Log.i(TAG, "getCommentData: jsonStr = " + jsonStr);

            Gson gson = new Gson();
            AppComment appcomment = gson.fromJson(jsonStr, AppComment.class);
            return appcomment;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    @Override
    public int toggleCollect(String license) throws IOException {
        // Result codes are 1 for collected, 2 for add rejected, 3 for uncollected and 4 for remove
        // rejected. The result is 0 when isCollected is neither 0 nor 1, or when any exception
        // occurs.
        int result = 0;
        try {
            String mediaid = mTmpAppDetail.data.id;
            if (mTmpAppDetail.data.isCollected == 0) {
                // The isSeries value is sent as the mediatype.
                Integer mediatype = mTmpAppDetail.data.isSeries;

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("mediatype", mediatype + "");
                params.put("openid", getDeviceId());
                params.put("mediaid", mediaid);

                // A missing last-watched episode falls back to the current one, and that value is
                // written into the shared detail before it is sent.
                if (mTmpAppDetail.data.lastWatch == null) {
                    mTmpAppDetail.data.lastWatch = mTmpAppDetail.data.current;
                }

                params.put("lastwatch", mTmpAppDetail.data.lastWatch + "");

                String jsonStr = HiCloudSDKWrapper.getVodService().appcollectAdd(params);
                Log.d(TAG, "appcollectAdd result == " + jsonStr);
                // Success means the reply contains "ok" anywhere. Only then is the local flag set,
                // so the next call removes the video instead of adding it.
                if (jsonStr.contains("ok")) {
                    result = 1;
                    mTmpAppDetail.data.isCollected = result;
                } else {
                    result = 2;
                }
            } else if (mTmpAppDetail.data.isCollected == 1) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("openid", getDeviceId());
                params.put("mediaid", mediaid);
                params.put("license", license);

                String jsonStr = HiCloudSDKWrapper.getVodService().appcollectDel(params);
                Log.d(TAG, "appcollectDel result == " + jsonStr);
                if (jsonStr.contains("ok")) {
                    // Clearing the flag makes the next toggle add the video again.
                    mTmpAppDetail.data.isCollected = 0;
                    result = 3;
                } else {
                    result = 4;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            result = 0;
        }
        return result;
    }

    @Override
    public void logReport(String mediaId, String SrcMediaId) {
        // Jamdeo data
        HashMap<String, String> data = LogReportManager.getInstance().getPublic();
        // Writes a fixed set of event codes with the current and source media ids. Unlike
        // getDetailData, this report is written through LogReportManager directly rather than sent
        // with a request.
        data.put(LogReportManager.srceventcode, "207000");
        data.put(LogReportManager.EventCode, "203000");
        data.put(LogReportManager.EventPos, "000");
        data.put(LogReportManager.EventType, "203");
        data.put(LogReportManager.DeviceId, Fly2tvApplication.getTVDeviceId());
        data.put(LogReportManager.MediaId, mediaId);
        data.put(LogReportManager.SrcMediaId, SrcMediaId);

        LogReportManager.getInstance().writeLogReport(data);
    }

    @Override
    public boolean pushToTv(String ip, Integer videoIndex, String license) {
        // A null or empty fee flag is written back as "0", so the video is treated as free on this
        // call and on later ones.
        if (TextUtils.isEmpty(mTmpAppDetail.data.isFee)) {
            mTmpAppDetail.data.isFee = "0";
        }
        if ("0".equals(mTmpAppDetail.data.isFee)) {
            return pushFree(ip, videoIndex, license);
        } else {
            return pushVip(ip, videoIndex, license);
        }
    }

    private boolean pushVip(String ip, Integer videoIndex, String license) {
        // Converts the 0-based index to the 1-based episodePosition: 0 becomes 1. addWatchHistory
        // receives the 0-based index, as for a free push.
        int episodePosition = videoIndex + 1;
        boolean result = false;
        // Hand-built JSON for the paid push. The media id appears unquoted as mediaid and again
        // inside the content uri and superAppParam, and episodePosition is given both as an int
        // and as a string.
        String params = "{\"startupType\":4,\"mdeviceid\": \"" + Fly2tvApplication.getDevice_id() + "\",\"msgtype\":3,\"msgresource\":2,\"msgchannel\":1,\"mediaid\":" + mTmpAppDetail.data.id + "," +
                "\"startupUrl\":[{\"key\": \"startupType\", \"value\": 1, \"type\": \"int\"},{\"key\": \"packageName\",\"value\": \"com.jamdeo.tv.vod\",\"type\": \"String\"},{\"key\": \"className\", \"value\": \"com.jamdeo.tv.vod.detail.ContentDetailActivity\", \"type\": \"String\"},{\"key\": \"uri\",\"value\": \"content://com.jamdeo.data.vod/content_detail?source=JAMDEO_CLOUD&programSeriesId=" + mTmpAppDetail.data.id + "\"," +
                "\"type\": \"String\"},{\"key\": \"com.jamdeo.UiInterpreter.EXTRA_DETAIL_VIEW_TRIGGER\", \"value\": 1, \"type\": \"int\"},{\"key\": \"episodePosition\", \"value\": " + episodePosition + ", \"type\": \"int\"}," +
                "{\"key\": \"fromWhere\", \"value\": \"weChat\", \"type\": \"String\"},{\"key\": \"resourceType\",\"value\": \"9005\",\"type\": \"String\"},{\"key\": \"entranceType\", \"value\": \"9005\", \"type\": \"String\"}," +
                "{\"key\": \"superAppParam\", \"value\":{ \"productCode\": \"1\", \"id\": \"" + mTmpAppDetail.data.id + "\", " +
                "\"name\": \" \", \"typeCode\": \"1001\", \"subTypeCode\": \"\", \"packageVipId\": \"\", \"albumType\": \"\", \"wxpushsrc\":\"2\", \"episodePosition\": \"" + episodePosition + "\" }, \"type\": \"String\"}]}";

        Log.d(TAG, params);
        try {
            // The TV is reached directly at the given address on port 7778.
            String url = "http://" + ip + ":7778/..pushvipedu";
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            RequestBody body = RequestBody.create(JSON, params);

            Request request = new Request.Builder().url(url).post(body).build();

            Response response = client.newCall(request).execute();
            Log.d(TAG, "response ==" + response.toString());

            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            // Watch history is written only after the TV has accepted the push.
            result = addWatchHistory(license, response, videoIndex);

        } catch (IOException e) {
            Log.i(TAG, "pushToTv: e = " + e);
            result = false;
        }
        return result;
    }

    private boolean pushFree(String ip, Integer videoIndex, String license) {
        boolean result = false;
        Gson gson = new Gson();
        // The free push sends a PushParam built from the detail, the 0-based index and the device
        // id, serialized by Gson.
        PushParam pushParam = new PushParam(mTmpAppDetail.data, videoIndex, getDeviceId());

        String jsonPushParam = gson.toJson(pushParam);

        String url = "http://" + ip + ":7778/..pushtvprogram";

        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            RequestBody body = RequestBody.create(JSON, jsonPushParam);

            Request request = new Request.Builder().url(url).post(body).build();

            Response response = client.newCall(request).execute();
            Log.d(TAG, "response ==" + response.toString());

            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            result = addWatchHistory(license, response, videoIndex);

        } catch (IOException e) {
            Log.i(TAG, "pushToTv: e = " + e);
            result = false;
        }
        return result;
    }

    /**
     * Logs the push response body, which consumes it, then records the episode as last watched, so
     * videoIndex 0 becomes lastWatch 1. Returns true whenever the history call does not throw; its
     * reply is only logged.
     */
    private boolean addWatchHistory(String license, Response response, Integer videoIndex) throws IOException {
        boolean result;
        Log.i(TAG, "pushToTv: response = " + response.body().string());
        mTmpAppDetail.data.lastWatch = videoIndex + 1;
        String mediaid = mTmpAppDetail.data.id;

        // 添加观看历史
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", getDeviceId());
        params.put("deviceid", Fly2tvApplication.getTVDeviceId());
        params.put("mediaid", mediaid);

        Log.d(TAG, "" + mTmpAppDetail.data.lastWatch);

        params.put("lastwatch", mTmpAppDetail.data.lastWatch + "");

        params.put("license", license);

        String jsonStr = HiCloudSDKWrapper.getVodNewService().watchhistoryAdd(params);
        Log.d(TAG, "addWatchHistory result = " + jsonStr);

        result = true;
        return result;
    }

    @Override
    public String getToken() {
        return Fly2tvApplication.getToken();
    }

    @Override
    public boolean isLogin() {
        // The user counts as logged in only when SignonManager's tokenState equals 5.
        return (SignonManager.tokenState == 5) ? true : false;
    }

    /**
     * Returns a Comment on success, or the server's errorcode string when resultcode is not "0".
     * Returns null when there is no token or login, no detail is loaded, the reply parses to null,
     * a success lacks a commentid, or any exception occurs.
     */
    @Override
    public Object postComment(String comment, String license) {
        Object myCommet = null;

        if (getToken() != null && isLogin() && mTmpAppDetail != null && mTmpAppDetail.data != null) {
            CustomerInfo customerInfo = SignonManager.getInstance().getCustomInfo();
            String userIconUrl = customerInfo.getPicUrl();

            String objectid = mTmpAppDetail.data.id;
            String objectname = mTmpAppDetail.data.title;
            String openid = getDeviceId();
            String wechatname = customerInfo.getName();
            String accessToken = getToken();

            String tmpNickName = customerInfo.getNickName();
            String tmpMobilePhone = customerInfo.getMobilePhone();
            // A nickname equal to the 11-character phone number is masked, so "12345678901" gives
            // "123****8901". The result is only used as the local Comment's username.
            if (!TextUtils.isEmpty(tmpMobilePhone) && !TextUtils.isEmpty(tmpNickName) && tmpNickName.equals(tmpMobilePhone)
                    && tmpMobilePhone.length() == 11) {
                tmpNickName = tmpMobilePhone.substring(0, 3) + "****" + tmpMobilePhone.substring(7);
            }
            final String name = tmpNickName;

            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("comment", comment);
                params.put("objectid", objectid + ":");
                params.put("objectname", objectname);
                params.put("openid", openid);
                params.put("wechatname", wechatname);
                params.put("accessToken", accessToken);
                params.put("devicetype", "2");

                String jsonStr = HiCloudSDKWrapper.getVodService().usercomment(params);

                Gson gson = new Gson();
                PostCommentResult result = gson.fromJson(jsonStr, PostCommentResult.class);
                Log.d(TAG, "PostCommentResult == " + jsonStr);

                if (result != null) {
                    if (result.resultcode != null && result.resultcode.equals("0")) {
                        if (result.commentid != null) {
                            // The local Comment has the same fields as the list items, is stamped
                            // with the device's current time, and carries the server's commentid,
                            // so it suits CommentListAdapter.addComment.
                            Comment myComment = new Comment();
                            myComment.comment = comment;
                            myComment.commentTime = new Long(System.currentTimeMillis());
                            myComment.username = name;
                            myComment.userPictureUrl = userIconUrl;
                            myComment.commentId = result.commentid;
                            myCommet = myComment;
                        }
                    } else {
                        myCommet = result.errorcode;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                myCommet = null;
            }
        }
        return myCommet;
    }

    /**
     * Gson target for the comment reply. Fields the reply lacks stay null.
     */
    class PostCommentResult {
        public String resultcode;
        public Long commentid;
        public String errorcode;
    }
}
