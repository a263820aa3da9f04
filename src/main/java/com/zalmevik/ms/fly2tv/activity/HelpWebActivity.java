/*
 * Shows a web page in a CustomWebView and bridges it to the app. onCreate shows a progress bar and
 * loads the page. A finished load re-enables automatic image loading and hides the bar, and a load
 * error swaps in a bundled error page. Page scripts can close the activity and show or hide the
 * soft keyboard through CallFromJS. File chooser results go back to the view's pending upload
 * callbacks, and the back key walks web history before closing.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalmevik.hiphone.webappbase.view.CustomWebView;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.widget.Log;

public class HelpWebActivity extends Activity {
    private static final String TAG = HelpWebActivity.class.getSimpleName();
    private Context mContext = null;
    /**
     * Read by initWebView when loading; being public static, a change only affects activities
     * created after it.
     */
    public static String urlTest = "http://portal.vodapp.example/vodapptv/spa/homePage?serverCode=9006&distributeId=2001";
    /**
     * Static reference to the current web view, set in initWebView and cleared in onDestroy.
     */
    public static CustomWebView mTempView = null;
    private ProgressBar mLoadingPb;
    private FrameLayout mLayout = null;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_web);
        // Application context, not the activity.
        mContext = getApplicationContext();
        mLayout = (FrameLayout) findViewById(R.id.layout_temp);
        Intent intent = getIntent();
        mLoadingPb = (ProgressBar) findViewById(R.id.loading_temp);
        if (mLoadingPb != null) {
            mLoadingPb.setVisibility(View.VISIBLE);
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initWebView();
    }

    private void initWebView() {
        mTempView = new CustomWebView(mContext);
        // The view in use is the one from the layout, and onDestroy later removes it from mLayout.
        mTempView = (CustomWebView) findViewById(R.id.webview_temp);
        CustomWebView.OnWebChangeListener webChangeListener = new CustomWebView.OnWebChangeListener() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Loads a bundled asset page into the same view, replacing the failed one.
                view.loadUrl("file:///android_asset/erro.html");

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns automatic image loading back on if it was off. The progress bar is hidden
                // here, and since nothing shows it again, it stays hidden for later loads.
                if (mTempView.getSettings().getLoadsImagesAutomatically() == false) {
                    mTempView.getSettings().setLoadsImagesAutomatically(true);
                }
                if (mLoadingPb != null) {
                    mLoadingPb.setVisibility(View.GONE);
                }
            }
        };
        mTempView.requestFocus();
        mTempView.setOnWebChangeListener(webChangeListener);
        mTempView.loadUrl(urlTest);
        // Consuming the long click stops the WebView's default long-press handling, such as text
        // selection.
        mTempView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Page scripts reach the bridge under this JavaScript name, for example
        // inst_of_CallFromJS.back2main().
        mTempView.addJavascriptInterface(new CallFromJS(), "inst_of_CallFromJS");
    }



    /**
     * NewApi is suppressed because WebChromeClient.FileChooserParams requires API 21.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 100 serves the single-Uri upload callback and 101 the Uri-array one; they must
        // match the request codes the chooser was started with. A missing intent or a cancel
        // delivers null, and each callback is cleared after use so it receives exactly one value.
        if (requestCode == 100) {
            ValueCallback<Uri> mUploadMessage = mTempView.getUploadMessage();
            if (null == mUploadMessage) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mTempView.setUploadMessage(null);
        } else
        if (requestCode == 101) {
            ValueCallback<Uri[]> uploadMessages = mTempView.getmUploadMessage();
            if (null == uploadMessages) {
                return;
            }
            Uri[] newResults = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            uploadMessages.onReceiveValue(newResults);
            mTempView.setmUploadMessage(null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first; with no history left, it finishes and still passes
        // the key to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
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
        // Detached from its parent before destroy, then the static reference is cleared so it no
        // longer points at the destroyed view.
        mLayout.removeView(mTempView);
        mTempView.destroy();
        mTempView = null;
        super.onDestroy();
    }

    private class CallFromJS {
        @JavascriptInterface
        public void back2main() {
            finish();

        }

        @JavascriptInterface
        public void showSoftInput() {
            Log.v(TAG, "showSoftInput");
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example
            // through hideSoftInput.
            imm.showSoftInput(mTempView, InputMethodManager.SHOW_FORCED);
        }

        @JavascriptInterface
        public void hideSoftInput() {
            Log.v(TAG, "hideSoftInput");
            if (imm != null) {
                imm.hideSoftInputFromWindow(mTempView.getWindowToken(), 0);
            }
        }
    }

}
