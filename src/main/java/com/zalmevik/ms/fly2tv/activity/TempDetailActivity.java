/*
 * Hosts a full-screen WebView page whose URL comes from the launching intent. onCreate stores that
 * URL in the static urlTest, then initWebView configures the view, installs page, download, touch
 * and long-press handlers, and exposes CallFromJS to page scripts. WVClient records each page URL
 * in mPageUrl, and isPortalPage compares its host with urlTest's to decide whether the bridge
 * hands out device identifiers. Touch direction and the pause and resume lifecycle are reported to
 * Fly2TVActivity.mPopHandler as messages, and openActivity is the entry point that builds the URL
 * from a content id and license.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ui.search.SearchInputActivity;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

/**
 * 详情页面Activity
 */
public class TempDetailActivity extends Activity {
    private static final String TAG = TempDetailActivity.class.getSimpleName();

    /**
     * Static, so it refers to the WebView of the most recently created instance.
     */
    public static WebView mTempView = null;

    /**
     * Also static; each onCreate overwrites it, and isPortalPage uses it as the reference host.
     */
    public static String urlTest = "";
    private Context mContext = null;
    private InputMethodManager imm;
    private FrameLayout mLayout = null;

    /**
     * Last vertical touch position seen during a move; isup records whether the latest move went
     * up, meaning y did not grow.
     */
    private int mLastY = 0;
    private boolean isup = false;

    /**
     * Written by WVClient on page start and read by the bridge methods, which WebView calls off
     * the UI thread, so it is volatile.
     */
    private volatile String mPageUrl = null;

     private ProgressBar mLoadingPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tempdetail);
        // 沉浸式任务栏
        Util.initSystemBar(this, R.color.backgroud_title);
        mContext = this;
        mLayout = (FrameLayout) findViewById(R.id.layout_tempdatail);
        // Requires an extras bundle on the intent; openActivity always supplies one with the "url"
        // key.
        urlTest = this.getIntent().getExtras().getString("url");
        Log.i(TAG, "获取到的urlTest值为" + urlTest);
         mLoadingPb = (ProgressBar) findViewById(R.id.loading_datail);
         if (mLoadingPb != null) {
             mLoadingPb.setVisibility(View.VISIBLE);
         }

        // Fetched before initWebView, so the bridge's soft-input methods find it already set.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initWebView();
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        mTempView = new WebView(this);

        mTempView = (WebView) findViewById(R.id.webview_tempdatail);
        WebSettings wSettings = mTempView.getSettings();
        wSettings.setJavaScriptEnabled(true);// 支持JS
        wSettings.setDomStorageEnabled(true);
        wSettings.setDatabaseEnabled(true);
        wSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 无缓存
        mTempView.requestFocus();
        mTempView.setWebChromeClient(new WCClient());
        mTempView.setWebViewClient(new WVClient());
        // Page scripts reach the CallFromJS methods through the global name inst_of_CallFromJS.
        mTempView.addJavascriptInterface(new CallFromJS(),
                "inst_of_CallFromJS");
        mTempView.loadUrl(urlTest);

        /**下载监听**/
        mTempView.setDownloadListener(new DownloadListener(){
            public void onDownloadStart(String url, String userAgent,
                            String contentDisposition, String mimetype, long contentLength) {
                Log.i(TAG,"url="+url);
                // Nothing is saved here; the URL goes to whichever app handles ACTION_VIEW, and if
                // none exists the failure is only logged.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.i(TAG, "no activity handles url=" + url);
                }
            } 
        });

        mTempView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Example: moving from y=300 to y=250 sets isup true; moving from 250 to
                        // 280 sets it false.
                        int ny = (int) event.getY();
                        if (ny > mLastY) {
                            isup = false;
                        } else {
                            isup = true;
                        }
                        mLastY = ny;
                        break;

                    case MotionEvent.ACTION_UP:
                        // On release, an upward last move sends message 4009 and any other case
                        // sends Config.RESUME; isup is then reset so the next gesture starts
                        // fresh.
                        if (isup) {
                            if (Fly2TVActivity.mPopHandler != null)
                                Fly2TVActivity.mPopHandler
                                        .sendEmptyMessage(4009);
                        } else {
                            if (Fly2TVActivity.mPopHandler != null)
                                Fly2TVActivity.mPopHandler
                                        .sendEmptyMessage(Config.RESUME);
                        }
                        isup = false;
                        break;

                    default:
                        break;
                }
                // Returning false leaves the event to the WebView, so scrolling and taps still
                // work.
                return false;
            }
        });

        // 拦截长按事件，屏蔽文字选择
        mTempView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }


        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back steps through the WebView history first; only when there is none does it
                // finish the activity, and the key is then still passed to the superclass.
                if (mTempView.canGoBack()) {
                    mTempView.goBack();
                    return true;
                } else {
                    finish();
                }
            }
            return super.onKeyDown(keyCode, event);
        }



        @Override
        protected void onDestroy() {
            // The WebView is looked up again by id, removed from mLayout and destroyed before
            // super.onDestroy runs.
            WebView webView = (WebView) findViewById(R.id.webview_tempdatail);
            mLayout.removeView(webView);
            webView.destroy();
            super.onDestroy();
        }

        private final class WCClient extends WebChromeClient {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Deferring to the superclass keeps the default alert behaviour.
                return super.onJsAlert(view, url, message, result);
            }

        }

        /**
         * True only when both the current page URL and urlTest are known and share a host,
         * compared case-insensitively. Example: urlTest on portal.vodapp.example and a page on
         * PORTAL.vodapp.example give true; a page on any other host, or a URL with no host, gives
         * false.
         */
        private boolean isPortalPage() {
            String page = mPageUrl;
            if (page == null || urlTest == null) {
                return false;
            }
            String host = Uri.parse(page).getHost();
            String portalHost = Uri.parse(urlTest).getHost();
            return host != null && host.equalsIgnoreCase(portalHost);
        }

        private final class WVClient extends WebViewClient {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated on every page start, so isPortalPage follows whichever page is loading
                // now.
                mPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.v(TAG, "onPageFinished");
                // Turns automatic image loading back on if it is off, then hides the loading
                // indicator that onCreate showed.
                if (!mTempView.getSettings().getLoadsImagesAutomatically()) {
                    mTempView.getSettings().setLoadsImagesAutomatically(true);
                }
                if (mLoadingPb != null) {
                    mLoadingPb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                Log.v(TAG, "onReceivedSslError");
                // Cancelling refuses the page that has the certificate error; the loading
                // indicator is hidden here as well.
                handler.cancel();
                if (mLoadingPb != null) {
                    mLoadingPb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                       String description, String failingUrl) {
                // Replaces the failed page with a bundled asset page; its file URL has no host, so
                // isPortalPage is false while it is shown.
                view.loadUrl("file:///android_asset/erro.html");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // False lets the WebView load every link itself instead of handing it to another
                // app.
                return false;
            }

        }

        /**
         * Methods callable from page scripts; the three identifier getters return an empty string
         * unless isPortalPage holds.
         */
        private class CallFromJS {

            @JavascriptInterface
            public void back2main() {
                finish();
            }

            @JavascriptInterface
            public String getDevIp() {
                String result;
                // Empty when the page is off the portal host or no device is current; otherwise it
                // is the current device's IP.
                if (!isPortalPage() || Fly2tvApplication.getCurrentDevice() == null) {
                    result = "";
                } else {
                    Log.i(TAG, "ip address is "
                            + Fly2tvApplication.getCurrentDevice().getIp());
                    result = Fly2tvApplication.getCurrentDevice().getIp();
                }
                return result;
            }

            @JavascriptInterface
            public String getOpenId() {
                if (!isPortalPage()) {
                    return "";
                }
                Log.i(TAG, "deviceid is " + DeviceConfig.getDeviceId(mContext));
                // Gated only by isPortalPage, not by whether a device is connected.
                return DeviceConfig.getDeviceId(mContext);
            }

            @JavascriptInterface
            public void showSoftInput() {
                Log.v(TAG, "showSoftInput");
                // Forces the keyboard up for the WebView; imm was set in onCreate before the
                // bridge was installed.
                imm.showSoftInput(mTempView, InputMethodManager.SHOW_FORCED);
            }

            @JavascriptInterface
            public void hideSoftInput() {
                Log.v(TAG, "hideSoftInput");
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mTempView.getWindowToken(), 0);
                }
            }

            @JavascriptInterface
            public void launchSearchActivity() {
                Log.v(TAG, "launchSearchActivity");
                Intent intent = new Intent(mContext, SearchInputActivity.class);
                startActivity(intent);
            }

            @JavascriptInterface
            public void showToast(String toastInfo) {
                // Null or empty text shows nothing.
                if ((toastInfo != null) && (!toastInfo.equals(""))) {
                    ToastUtil.showToast(mContext, toastInfo);
                }
            }

            @JavascriptInterface
            public String getTVDeviceId() {
                String tvDeviceId;
                // Same gate as getDevIp, but the id comes from Fly2tvApplication.getTVDeviceId
                // rather than from the device object.
                if (!isPortalPage() || Fly2tvApplication.getCurrentDevice() == null) {
                    Log.i(TAG, "no device,tv device id is null ");
                    tvDeviceId = "";
                } else {
                    tvDeviceId = Fly2tvApplication.getTVDeviceId();
                    Log.i(TAG, "TVDeviceId is " + tvDeviceId);
                }
                return tvDeviceId;

            }
        }

        @Override
        protected void onPause() {
            Log.v(TAG, "onPause");
            super.onPause();
            // Leaving the screen posts 4012 to the pop handler; onResume posts Config.RESUME, the
            // same message a downward touch release sends.
            if (Fly2TVActivity.mPopHandler != null) {
                Fly2TVActivity.mPopHandler.sendEmptyMessage(4012);
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            if (Fly2TVActivity.mPopHandler != null)
                Fly2TVActivity.mPopHandler.sendEmptyMessage(Config.RESUME);
        }

        /**
         * 供外部接口调用，打开当前Activity
         */
        public static void openActivity(Context context, String contentId,
                                        String liense) {
            Log.d(TAG, "openActivity : " + TAG);
            // A null context is only logged and nothing is started.
            if (context == null) {
                Log.d(TAG, "openActivity : " + TAG + ",context is null");
            } else {
                // contentId and liense are concatenated into the query as given; for example "123"
                // and "abc" yield ...program_detail.html?programId=123&license=abc.
                String url = "http://portal.vodapp.example/vodapptv/program_detail.html?programId="
                        + contentId + "&license=" + liense;
                Intent intent = new Intent(context, TempDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
