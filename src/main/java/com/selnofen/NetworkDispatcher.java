/*
 * Sends one event's data over HTTP and reports whether it was accepted. send gzips the event info,
 * then Base64- and URL-encodes it, and POSTs it as a form body. The target is a built-in endpoint,
 * or the event's own base url with a fixed path added. I/O errors call the listener's
 * onDispatchFailed as well as returning false, which lets the owner mark itself offline.
 */
package com.selnofen;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

public class NetworkDispatcher {

    private static final boolean DEBUG = SdkConfig.DEBUG;

    public interface Listener {
        public void onDispatchFailed();
    }

    private Listener listener;

    public NetworkDispatcher() {
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    public boolean send(AnalyticsEvent e) {

        String content = "&e=android&data=" + gzipEncode(e.eventInfo);
        if (DEBUG) Log.i("NetworkDispatcher", "content ：" + content);
        URL url = null;

        String reqUrl= "http://analytics.example/index.php?m=Api&a=saveAction&e=android&data=";

        try {
            // A null or empty url selects the built-in endpoint. Otherwise the path is appended
            // directly, so a base ending in / produces //index.php.
            if (TextUtils.isEmpty(e.url))
                url = new URL(reqUrl);
            else
                url = new URL(e.url + "/index.php?m=Api&a=saveAction&e=android&data=");
        } catch (MalformedURLException me) {
            if (DEBUG) {
                Log.w("NetworkDispatcher", "MalformedURLException");
                me.printStackTrace();
            }
            return false;
        }
        if (DEBUG) Log.i("NetworkDispatcher", "url ：" + url.toString());

        HttpURLConnection httpConn = null;
        DataOutputStream dos = null;
        try {
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Charset", "UTF-8");

            httpConn.setRequestProperty("Content-Length", String.valueOf(content.length()));

            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            httpConn.setConnectTimeout(10000);
            httpConn.setReadTimeout(10000);

            dos = new DataOutputStream(httpConn.getOutputStream());
            dos.write(content.getBytes());
            dos.flush();

            httpConn.connect();
            int res = httpConn.getResponseCode();
            if (DEBUG) Log.i("NetworkDispatcher", "response code ：" + res);
            // Both 200 and 502 count as delivered, so the caller deletes the stored row in either
            // case. Any other status returns false without notifying the listener.
            if (res == HttpURLConnection.HTTP_OK || res == HttpURLConnection.HTTP_BAD_GATEWAY)
                return true;
            else
                return false;

        } catch (MalformedURLException me) {
            if (DEBUG) {
                Log.w("NetworkDispatcher", "MalformedURLException");
                me.printStackTrace();
            }
        } catch (IOException ie) {
            // Only I/O failures reach the listener, and that includes a failure to connect.
            if (listener != null) listener.onDispatchFailed();
            if (DEBUG) {
                Log.w("NetworkDispatcher", ie.toString());
                ie.printStackTrace();
            }
            return false;
        } finally {
            // The stream is closed and the connection dropped on every path. An IOException while
            // closing also notifies the listener, even when the try block has already chosen to
            // return true.
            try {
                if (dos != null) {
                    dos.close();
                }
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            } catch (IOException ioe) {
                if (listener != null)
                    listener.onDispatchFailed();
                if (DEBUG) {
                    Log.w("NetworkDispatcher", "final IOException");
                    ioe.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Compresses the UTF-8 bytes with gzip, then Base64- and URL-encodes the result so it can
     * travel as a form value. If an encoding step throws, the value from the step before is used.
     */
    private String gzipEncode(String str) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gs = new GZIPOutputStream(bos);
            gs.write(str.getBytes("UTF-8"));
            gs.close();
        } catch (IOException e) {
            if (DEBUG) e.printStackTrace();
        }

        String outStr = String.valueOf(Base64Util.encode(bos.toByteArray()));
        try {
            outStr = URLEncoder.encode(outStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (DEBUG) e.printStackTrace();
        }
        return outStr;
    }

}
