/*
 * Fetches push messages for a set of package names, drops those already handled, and posts the
 * rest as Android notifications. getInstance builds the handler and its DAO from the SDK info, and
 * getMsg and getConfig reach the server only through that DAO. updateMaxId and getMaxId share one
 * SharedPreferences entry holding the highest message id seen so far. A caller can pass getMaxId
 * to getMsg, filter the result through updateMaxId, then hand it to sendNotification.
 * sendNotification downloads each logo and builds a per-message intent on a worker thread; the
 * remaining static helpers convert bitmaps, streams and strings.
 */
package com.zalmevik.ms.fly2tv.message;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.MessageService;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.live.DChannel;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageServiceHandler {
    private static final String TAG = "MessageServiceHandler";
    /**
     * Assigned by getInstance right after construction; every DAO-backed method dereferences it,
     * so a handler is usable only when obtained through getInstance.
     */
    public MessageServiceDao mDao;

    public HiSDKInfo mSDKInfo;

    /**
     * Holds the most recently built handler; each getInstance call replaces it.
     */
    public static MessageServiceHandler mInstance = null;

    private Context mContext;

    /**
     * getConfig starts at retryTime 0 and stops once the count reaches this, so at most three DAO
     * attempts are made.
     */
    private static final int MAX_RETRYTIME = 3;

    private MessageServiceHandler(HiSDKInfo info, Context context) {
        mSDKInfo = info;
        this.mContext = context;
    }

    /**
     * Despite the name, always builds a fresh handler and a fresh DAO lookup under the class lock,
     * discarding any previous instance, so earlier references keep their own old context and DAO.
     */
    public static MessageServiceHandler getInstance(HiSDKInfo info, Context context) {
        Log.v(TAG, "mInstance=" + mInstance);
        synchronized (MessageServiceHandler.class) {
            mInstance = null;
            mInstance = new MessageServiceHandler(info, context);
            mInstance.mDao = null;
            mInstance.mDao = MessageServiceDao.getInstance(info);
        }
        return mInstance;
    }

    public void refresh() {
        // This replaces the static instance, so the next line refreshes the new instance's DAO
        // with this handler's SDK info, not this object's own mDao.
        getInstance(this.mSDKInfo, this.mContext);
        mInstance.mDao.refresh(mSDKInfo);
    }

    public void startMessageService() {
        Log.i(TAG, ">>>>>>>>>start service ... ");
        Intent intent = new Intent(Fly2tvApplication.getAppContext(), MessagePullService.class);
        Fly2tvApplication.getAppContext().startService(intent);
    }

    /**
     * Returns null when there are no packages or the DAO call fails, an empty list when the
     * response has no message list, and otherwise the response's list as is.
     */
    public List<MessageInfo> getMsg(List<PackageBean> packagelist, Long maxId) {
        List<MessageInfo> msglist = null;
        String licenses = "";
        MessageListBean bean = null;
        if (packagelist != null && packagelist.size() > 0) {
            for (int i = 0; i < packagelist.size(); i++) {
                // Joins names with commas, e.g. ["a","b"] gives "a,b"; a leading empty name adds
                // nothing and the next name gets no comma.
                if ("".equals(licenses)) {
                    licenses += packagelist.get(i).getPackageName();
                } else {
                    licenses += "," + packagelist.get(i).getPackageName();
                }
            }
        }
        if (!TextUtils.isEmpty(licenses)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("licenses", licenses);
            // maxId is sent as its decimal text; a null Long becomes "null".
            params.put("maxId", "" + maxId);
            bean = mDao.getMsg(params);
            if (bean != null && bean.getErrorInfo() == null) {
                Log.d(TAG, "bean!=null");
                msglist = new ArrayList<MessageInfo>();
                if (bean.getMessageList() != null) {
                    msglist = bean.getMessageList();
                }
            } else {
                Log.d(TAG, "bean==null");
            }
        }
        return msglist;
    }

    /**
     * Retries by recursion with no delay between attempts: calls with 0, 1 and 2 hit the DAO, and
     * a call with 3 returns null, which then propagates back as the result.
     */
    public ConfigInfo getConfig(int retryTime) {
        Log.d(TAG, "getConfig ... retryTime = " + retryTime);
        ConfigInfo bean = null;
        if (retryTime >= MAX_RETRYTIME) {
            Log.e(TAG, "getConfig ...preExcute error");
            return bean;
        }
        bean = mDao.getConfig();
        // A response counts as good only if it is non-null and carries no error info; anything
        // else triggers the next attempt.
        if (bean!=null&&bean.getErrorInfo()==null) {
            Log.d(TAG, "getConfig sucess");
        } else {
            Log.e(TAG, "getConfig failed, will retry");
            bean = getConfig(retryTime + 1);
        }
        return bean;
    }

    /**
     * Returns the messages newer than the stored maxId and stores the new maxId.
     */
    public List<MessageInfo> updateMaxId(List<MessageInfo> messageInfos) {
        Log.v(TAG, "updateMaxId");
        List<MessageInfo> msglist = new ArrayList<MessageInfo>();
        // Same file and key as getMaxId, so the value written here is what getMaxId returns later.
        SharedPreferences mySP = mContext.getSharedPreferences("maxId",Context.MODE_APPEND);
        long maxId = 0;
        long maxIdAfter = 0;
        if (mySP != null) {
            maxId = mySP.getLong("maxId", 0);
        }
        // Example: stored maxId 5 and ids [3, 7, 6] return [7, 6] in input order and store 7; null
        // entries are skipped, and an empty list rewrites the old value.
        for (MessageInfo msgInfo : messageInfos) {
            if (msgInfo != null && msgInfo.getId() > maxId) {
                if (msgInfo.getId() > maxIdAfter) {
                    maxIdAfter = msgInfo.getId();
                }
                msglist.add(msgInfo);
            }
        }
        SharedPreferences.Editor editor = mySP.edit();
        // Taking the max keeps the stored id from decreasing when nothing newer arrived, because
        // maxIdAfter then stays 0.
        editor.putLong("maxId", Math.max(maxId, maxIdAfter));
        editor.commit();
        return msglist;
    }

    /**
     * Posts a notification for each message on a background thread.
     */
    @SuppressLint("NewApi")
    public void sendNotification(final List<MessageInfo> msglist) {
        Log.d(TAG, "start to send notification");
        // The work runs off the calling thread because getHttpBitmap does blocking network I/O for
        // each logo.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent messageIntent = null;
                // Each message gets its own intent, so no action or extra carries over to the
                // later ones.
                for (int i = 0; i < msglist.size(); i++) {
                messageIntent = new Intent(mContext, MessageService.class);
                MessageInfo info = msglist.get(i);
                if (info != null) {
                String msgContent = info.getContent();
                String msgTitle = info.getTitle();
                String startupCommand = info.getStartupCommand();
                // May be null if the download or decode fails; the notification is then built with
                // a null large icon.
                Bitmap bitmap = getHttpBitmap(info.getLogoUrl());
                // Converts the long id to an int for the request code and notification id; an id
                // outside int range throws NumberFormatException, which the JSON catch below does
                // not handle.
                int infoid = Integer.valueOf(String.valueOf(info.getId()));
                Log.i(TAG, "info.id = "+infoid);
                Log.v(TAG,"startupCommand is:"+startupCommand);
                try
               {
                   // A missing startup URL parses as an empty object, so commands "0" and "1" then
                   // fail on the first getString and land in the catch.
                   JSONObject startupUrl = new JSONObject(info.getStartupUrl() == null ? "{}" : info.getStartupUrl());
                  if("0".equals(startupCommand))
                 {
                // getString throws JSONException for a missing key; the notification is still
                // posted, but its intent may lack the action or extras.
                String channelid = startupUrl.getString("channelid");
                String cibnchannelid = startupUrl.getString("cibnchannelid");
                String cibntvchannelid = startupUrl
                    .getString("cibntvchannelid");
                String channelname = startupUrl.getString("channelname");
                DChannel channel = new DChannel() ;
                channel.cibnid = cibnchannelid ;
                channel.id = Integer.parseInt(channelid) ;
                channel.name = channelname ;
                channel.cibntvid = cibntvchannelid ;
                Log.v(TAG, "channelid = " + channelid);
                Log.v(TAG, "cibnchannelid = " + cibnchannelid);
                Log.v(TAG, "cibntvchannelid = " + cibntvchannelid);
                Log.v(TAG, "channelname = " + channelname);
                messageIntent.setAction("com.zalmevik.ms.message.live");
                messageIntent.putExtra("channel", channel);
            } else if ("1".equals(startupCommand)) {
                String programId = startupUrl.getString("programId");
                Log.v(TAG, "programId = " + programId);
                messageIntent.setAction("com.zalmevik.ms.message.video");
                messageIntent.putExtra("programId", programId);
            } else {
                 Log.v(TAG,"startupCommand is unknown");
             }
         } catch (JSONException e) {
                     e.printStackTrace();
             }
if(messageIntent==null)
            {
                return;
            }
                 // Using the message id as request code keeps pending intents for different
                 // messages distinct even though they share a target component.
                 PendingIntent contentIntent = PendingIntent
                             .getActivity(mContext,infoid,messageIntent, 0);

                 NotificationManager notificationManager = (NotificationManager) mContext
                             .getSystemService(Context.NOTIFICATION_SERVICE);

                 Notification.Builder builder = new Notification.Builder(mContext);

                 builder.setContentIntent(contentIntent)
                 // set notification small icon
                         .setSmallIcon(R.drawable.ic_luancher)
                         // set notification large icon
                         .setLargeIcon(bitmap)
                         // set notification ticker info
                         .setTicker(msgTitle)
                         // set notification send time.
                         .setWhen(System.currentTimeMillis())
                         // dismiss the notification when clicked
                         .setAutoCancel(true)
                         // set notification title
                         .setContentTitle(msgTitle)
                         // set the contentIntent content info
                         .setContentText(msgContent);

                 Notification notification = builder.build();

                 // Assigned after build, so it overrides any defaults the builder set; only sound
                 // is enabled.
                 notification.defaults = Notification.DEFAULT_SOUND;
                 // A later message with the same id replaces this notification instead of adding a
                 // second one.
                 notificationManager.notify(infoid, notification);
             }
        }
            }
        }).start();
    }

    /**
     * 圆角处理
     * @param bitmap
     * @param pixels
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        // Draws a filled rounded rectangle as a mask, then draws the source with SRC_IN so only
        // pixels inside the mask survive; the corners stay transparent because the canvas is first
        // cleared to zero alpha.
        Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);
        int color = -12434878;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundCornerBitmap;
    }

    /**
     * 根据url和参数生成get串
     * 
     * @param url
     * @param params
     * @return 返回拼装好的url字符串
     */
    protected String assembleUrl(String url, Map<String, String> params) {
        // Every pair is followed by "&", e.g. url "a" with {k: "v w"} gives "a?k=v+w&", and an
        // empty map gives "a?"; pair order follows the map's iteration order.
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        Set<Entry<String, String>> set = params.entrySet();
        Entry<String, String> entry;
        String value;
        String key;
        Iterator<Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            entry = iterator.next();
            key = entry.getKey();
            try {
                // Values are URL-encoded as UTF-8 after the toUTF_8 round trip; keys are appended
                // unencoded.
                value = URLEncoder.encode(toUTF_8(entry.getValue()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                value = toUTF_8(entry.getValue());
            }
            sb.append(key).append("=").append(value).append("&");
        }
        return sb.toString();
    }

    /**
     * Encodes with the platform default charset and decodes the bytes as UTF-8, so the result
     * matches the input only when the default charset is UTF-8; input SDKUtil.isEmpty accepts
     * yields "".
     */
    public static String toUTF_8(String srcStr) {
        String destStr = "";
        if (SDKUtil.isEmpty(srcStr)) {
            return destStr;
        }
        try {
            byte srcByte[] = srcStr.getBytes();
            destStr = new String(srcByte, "UTF-8");
        } catch (Exception e) {
            Log.e("SDKUtil", "UnsupportedEncoding!!");
            e.printStackTrace();
        }
        return destStr;
    }

    @SuppressWarnings("unused")
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Opaque drawables get the 2-byte RGB_565 format; any other opacity keeps alpha with
        // ARGB_8888. The size comes from the drawable's intrinsic width and height.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public long getMaxId() {
        // Reads the value updateMaxId stores, defaulting to 0 before any message has been handled.
        SharedPreferences mySP = mContext.getSharedPreferences("maxId",Context.MODE_APPEND);
        long maxId = 0;
        if (mySP != null) {
            maxId = mySP.getLong("maxId", 0);
        }
        return maxId;
    }

    @SuppressWarnings("unused")
    public static String InputStreamTOString(InputStream in, String encoding)
            throws Exception {
    	ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[4096];
        // Reads 4096-byte chunks until end of stream and decodes only once at the end, so
        // multi-byte characters split across chunks still decode correctly; the stream is not
        // closed here.
        int count = -1;
        while ((count = in.read(data, 0, 4096)) != -1)
        outStream.write(data, 0, count);
        return new String(outStream.toByteArray(), encoding);
    }

    /**
     * Returns null on any failure, including a null or malformed URL, a timeout, or data
     * BitmapFactory cannot decode, so callers must accept a null bitmap.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileURL;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            myFileURL = new URL(url);
            // 获得连接
            conn = (HttpURLConnection) myFileURL
                    .openConnection();
            // 设置超时时间为6000毫秒
            conn.setConnectTimeout(6000);
            // Connect and read each get 6000 ms, so a single logo can block the notification
            // thread for roughly twelve seconds at worst.
            conn.setReadTimeout(6000);
            // 连接设置获得数据流
            conn.setDoInput(true);
            // 不使用缓存
            conn.setUseCaches(false);
            // 得到数据流
            InputStream is = conn.getInputStream();
            // 解析得到图片
            bitmap = BitmapFactory.decodeStream(is);
            // 关闭数据流
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs whether or not the download succeeded; conn is still null only when
            // URL parsing or opening the connection failed first.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

}
