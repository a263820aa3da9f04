/*
 * Hosts a WebView that loads the URL passed in the intent's "url" extra and links the page to
 * native screens. Callers start it through openActivity or openActivityThroughClassify, which
 * build that extra. onCreate renames an old classify page to the new one, then initWebView sets up
 * the WebView, installs the clients and the JavaScript bridge, and loads the page. The
 * WebViewClient catches two kinds of link and opens native activities for them. The bridge gives
 * the page device, session and customer values and lets it start playback or search, or close this
 * screen. The application's TempActivity flag is set true in onCreate and false in onDestroy.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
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

import com.zalmevik.ms.fly2tv.DataReport.LogReportManager;
import com.zalmevik.ms.fly2tv.DetailPages.ActivityDetailPage;
import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.NetVideo.NetChooseActivity;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.live.DChannel;
import com.zalmevik.ms.fly2tv.ui.search.SearchInputActivity;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;

public class TempActivity extends Activity {
    private static final String TAG = TempActivity.class.getSimpleName();
    /**
     * Public and static, so it holds the WebView of whichever instance last ran initWebView.
     */
    public static WebView mTempView = null;
    private Context mContext = null;
    private FrameLayout mLayout = null;
    /**
     * When a navigation's URL equals this address exactly, NetChooseActivity opens instead of the
     * page.
     */
    private String mUrl = "http://hiapp.vendor.example/down/vidaa3share/NetworkVideo/network-video.html";
    /**
     * Any navigation whose URL contains either of these two detail-page addresses goes to
     * ActivityDetailPage, with its programId and license query values.
     */
    private String urldetailIndex = "http://portal.vod.vendor.example/vodapptv/program_detail.html";
    private String urldetailTestIndex = "http://203.0.113.10:11112/vodapptv/program_detail.html";

    /**
     * onCreate swaps the old page name for the new one. For example, a URL ending in
     * hiShare_classifyinfos.html?x=1 becomes one ending in new_classifyinfos.html?x=1.
     */
    private String URL_4_4 = "hiShare_classifyinfos.html";
    private String URL_4_5 = "new_classifyinfos.html";
    /**
     * Public static copy of the URL from the last launching intent, after the classify rename; it
     * is the address the WebView loads.
     */
    public static String urlTest = "";

    private ProgressBar mLoadingPb;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        mContext = getApplicationContext();
        Fly2tvApplication.setTempActivitiyState(true);


        mLayout = (FrameLayout) findViewById(R.id.layout_temp);
        Intent mIntent = getIntent();
        Bundle myBundle = mIntent.getExtras();
        // Requires extras. getExtras returns null for an intent that has none, and the call on
        // this line would then throw. Both static launchers below always put a bundle with the
        // "url" key.
        urlTest = myBundle.getString("url");
        Log.i(TAG, "获取到的urlTest值为" + urlTest);
        // Old classify pages are redirected to the new ones
        if (urlTest != null) {
            if (urlTest.contains(URL_4_4)) {
                // replaceFirst reads the old name as a regular expression and replaces only its
                // first match.
                urlTest = urlTest.replaceFirst(URL_4_4, URL_4_5);
                Log.d(TAG, urlTest);
            }
        }

        // The spinner stays visible until onPageFinished or onReceivedSslError hides it.
        mLoadingPb = (ProgressBar) findViewById(R.id.loading_temp);
        if (mLoadingPb != null) {
            mLoadingPb.setVisibility(View.VISIBLE);
        }
        // Kept for the bridge's showSoftInput and hideSoftInput.
        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Must run after urlTest is set, because initWebView loads it straight away.
        initWebView();
    }

    private void initWebView() {
        mTempView = new WebView(this);
        // The layout's WebView is used. onDestroy looks up this same view to remove and destroy
        // it.
        mTempView = (WebView) findViewById(R.id.webview_temp);

        final WebSettings wSettings = mTempView.getSettings();
        wSettings.setJavaScriptEnabled(true);
        wSettings.setDomStorageEnabled(true);
        wSettings.setDatabaseEnabled(true);//支持数据库存储
        // With no cache, each load fetches the page from the network.
        wSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        mTempView.requestFocus();
        mTempView.setWebChromeClient(new WCClient());
        mTempView.setWebViewClient(new WVClient());
        // Page scripts reach CallFromJS under the name inst_of_CallFromJS. Only its
        // @JavascriptInterface methods can be called from them.
        mTempView.addJavascriptInterface(new CallFromJS(), "inst_of_CallFromJS");
        mTempView.loadUrl(urlTest);


        mTempView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are handed to whatever app handles ACTION_VIEW for the URL instead of
                // being saved by the WebView. If no app handles it, the failure is only logged.
                Log.i(TAG, "url=" + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.i(TAG, "no activity handles url=" + url);
                }
            }
        });


        mTempView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            //禁止长按时弹出框
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no selection or context popup
                // appears.
                return true;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first. With no history left, it finishes and
        // still falls through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        // Detaches the layout's WebView from mLayout before destroying it, then clears the flag
        // set in onCreate.
        WebView webView = (WebView) findViewById(R.id.webview_temp);
        mLayout.removeView(webView);
        webView.destroy();
        Fly2tvApplication.setTempActivitiyState(false);
        super.onDestroy();
    }

    public static void openActivity(Context context, String url) {
        Log.d(TAG, "openActivity : " + TAG);
        // A null context is only logged; nothing is started.
        if (context == null) {
            Log.e(TAG, "openActivity : " + TAG + "," + "context is null");
        } else {
            Intent intent = new Intent(context, TempActivity.class);
            Bundle myBundle = new Bundle();
            myBundle.putString("url", url);
            intent.putExtras(myBundle);
            context.startActivity(intent);
        }
    }

    public static void openActivityThroughClassify(Context context, String category, String name, String license) {
        Log.d(TAG, "openActivityThroughClassify : " + TAG);
        if (context == null) {
            Log.e(TAG, "openActivity : " + TAG + "," + "context is null");
        } else {
            // category must not be null, since equals is called on it. The value "net" opens
            // NetChooseActivity in a new task instead of a web page.
            if (category.equals("net")) {
                Log.e(TAG, "openActivity : " + TAG + "," + "NetChooseActivity ");
                Intent intent_net = new Intent();
                intent_net.setClass(context, NetChooseActivity.class);
                intent_net.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_net);
            } else {
                Intent intent = new Intent(context, TempActivity.class);
                Bundle myBundle = new Bundle();
                // Values are joined without URL encoding. For example, category 12, name Movies
                // and license L1 give
                // new_classifyinfos.html?categoryId=12&start=0&name=Movies&license=L1.
                String url = "http://portal.vod.vendor.example/vodapptv/new_classifyinfos.html?categoryId=" + category + "&start=0&name=" + name + "&license=" + license;
                myBundle.putString("url", url);
                intent.putExtras(myBundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Hides the spinner when a page finishes or an SSL error cancels the load, shows a bundled
     * error page when a load fails, and decides which navigations leave the WebView.
     */
    private final class WVClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.v(TAG, "onPageFinished");
            //TODO 加载完网页进行放开图片网络阻塞
            if (!mTempView.getSettings().getLoadsImagesAutomatically()) {
                mTempView.getSettings().setLoadsImagesAutomatically(true);
            }
            if (mLoadingPb != null) {
                mLoadingPb.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.v(TAG, "onReceivedSslError");
            // Cancelling refuses the page with the certificate error, so the spinner is hidden
            // here as well as in onPageFinished.
            handler.cancel();
            if (mLoadingPb != null) {
                mLoadingPb.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failed page is replaced by the bundled asset page erro.html.
            view.loadUrl("file:///android_asset/erro.html");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL, because a native screen is
            // opened instead. Returning false lets the WebView load it normally.
            boolean mret = true;
            Log.d(TAG, url);
            if (url.equals(mUrl)) {

                Intent intent_net = new Intent();
                intent_net.setClass(mContext, NetChooseActivity.class);
                intent_net.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // mContext is the application context, so FLAG_ACTIVITY_NEW_TASK is needed to
                // start an activity from it.
                mContext.startActivity(intent_net);
            } else if (url.contains(urldetailIndex) || url.contains(urldetailTestIndex)) {

                String url_modify = url;
                Uri uri = Uri.parse(url_modify);
                // For example, program_detail.html?programId=42&license=abc gives licenceId 42 and
                // licence abc. A missing parameter gives null, which is passed on unchanged.
                String licenceId = uri.getQueryParameter("programId");
                String licence = uri.getQueryParameter("license");
                ActivityDetailPage.openActivity(TempActivity.this, licenceId, licence, null);
            } else {
                mret = false;
            }
            return mret;
        }
    }


    /**
     * Overrides onJsAlert only to defer to the default handling.
     */
    private final class WCClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Methods the page calls through inst_of_CallFromJS. getDevIp and getTVDeviceId return an
     * empty string instead of null when there is no current device.
     */
    private class CallFromJS {
        @JavascriptInterface
        public void back2main() {
            TempActivity.this.finish();

        }

        @JavascriptInterface
        public String getDevIp() {
            if (Fly2tvApplication.getCurrentDevice() == null) {
                return "";
            } else {
                Log.i(TAG, "ip address is " + Fly2tvApplication.getCurrentDevice().getIp());
                return Fly2tvApplication.getCurrentDevice().getIp();
            }
        }


        @JavascriptInterface
        public void playLiveTv(String id, String cibnid, String cibntvid, String name) {

            // Playback starts only when Fly2TVActivity.mPopHandler is set; otherwise the call does
            // nothing. id must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException.
            if (Fly2TVActivity.mPopHandler != null) {
                DChannel channel = new DChannel();
                channel.cibnid = cibnid;
                channel.id = Integer.parseInt(id);
                channel.name = name;
                channel.cibntvid = cibntvid;
                Log.v(TAG, "playLiveTv channel.cibnid=" + cibnid + ",channel.id=" + id + ",channel.cibntvid=" + cibntvid + ",channel.name=" + name);

                // The channel is passed in the "channel" extra, together with the action set
                // below.
                Intent i = new Intent(TempActivity.this, VideoActivity.class);
                i.putExtra("channel", channel);
                i.setAction("com.zalmevik.ms.videolive");
                TempActivity.this.startActivity(i);
            }

        }

        @JavascriptInterface
        public void showSoftInput() {
            Log.v(TAG, "showSoftInput");
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
            // hideSoftInput.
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
            // The intent is built from the application context but started by this activity, so no
            // new-task flag is needed.
            Intent intent = new Intent(mContext, SearchInputActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void showToast(String toastInfo) {
            // Null or empty messages are ignored.
            if (toastInfo != null && !toastInfo.equals("")) {
                ToastUtil.showToast(mContext, toastInfo);
            }
        }

        @JavascriptInterface
        public String getOpenId() {
            Log.i(TAG, "deviceid is " + Fly2tvApplication.getDevice_id());
            return Fly2tvApplication.getDevice_id();
        }

        @JavascriptInterface
        public String getTVDeviceId() {
            if (Fly2tvApplication.getCurrentDevice() == null) {
                Log.i(TAG, "no device,tv device id is null ");
                return "";
            } else {
                String tvid = Fly2tvApplication.getTVDeviceId();
                Log.i(TAG, "TVDeviceId is " + tvid);
                return tvid;
            }
        }

        @JavascriptInterface
        public String getMobileBrand() {
            return LogReportManager.getInstance().Brand_value;
        }

        @JavascriptInterface
        public String getSessionId() {
            // The instance returned by getInstance is discarded; SessionId_value is read as a
            // static field.
            LogReportManager.getInstance();
            return LogReportManager.SessionId_value;
        }

        @JavascriptInterface
        public String getAppVersionName() {
            return LogReportManager.getInstance().APPVersionName_value;
        }

        @JavascriptInterface
        public String getCustomId() {
            // Default returned when there is no sign-on info or it holds no customer id. The
            // result is always the decimal text of the number.
            Integer customerId = 5989126;
            if (Fly2tvApplication.getmSignonInfo() != null) {
                if (Fly2tvApplication.getmSignonInfo().getCustomerId() != null) {
                    customerId = Fly2tvApplication.getmSignonInfo().getCustomerId();
                }
            }
            return customerId + "";
        }

        @JavascriptInterface
        public String getDeviceMsg() {
            return LogReportManager.getInstance().deviceMsg_value;
        }


    }
}
