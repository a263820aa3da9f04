/*
 * Sets up a WebView for the web app. It turns on JavaScript and DOM storage, picks a cache mode
 * from the app's network flag, and registers a JavascriptFunction bridge under
 * JavascriptFunction.ALIASES. Page start, finish, error and progress events go to the one
 * OnWebChangeListener that is set, if any. The chrome client puts a page's full-screen view into
 * the activity's content frame and hides the WebView until hideCustomView undoes both. File
 * choosers are launched with startActivityForResult on the hosting activity, and their pending
 * callbacks stay in fields, exposed by getters and setters, for whoever handles the result.
 */
package com.zalmevik.hiphone.webappbase.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.util.JavascriptFunction;

/**
 * WebView of the web app: JavaScript on, the page bridge added as "vodwebapp", page events passed to
 * one listener, full-screen video views and file choosers handled for the page.
 */
public class CustomWebView extends WebView {
    /**
     * Request codes for startActivityForResult: 100 for the openFileChooser path and 101 for
     * onShowFileChooser. The activity's result handler tells the two callbacks apart by these.
     */
    private static final int REQUEST_CODE_SELECTFILE = 100;
    private static final int REQUEST_CODE_FILECHOOSER = 101;

    private JavascriptFunction mJavascriptFunction;
    private OnWebChangeListener mOnWebChangeListener;
    /**
     * The full-screen view now shown, or null; while it is non-null the WebView itself is GONE.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Pending single-URI callback from openFileChooser, waiting for the activity result.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser; at most one is held, because a new request
     * first completes the old one with null.
     */
    private ValueCallback<Uri[]> mUploadMessages;

    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from both constructors, so every instance gets the same settings, bridge and clients
     * whether it is built in code or inflated.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Reads the network flag only at this point; setCacheMode has to be called again for the
        // mode to follow later changes in connectivity.
        setCacheMode();
        mJavascriptFunction = new JavascriptFunction(context);
        // Keeps the same instance that the page calls into, which is what getJavascriptFunction
        // returns.
        addJavascriptInterface(mJavascriptFunction, JavascriptFunction.ALIASES);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The listener may be null or set after init, so each forwarding callback checks
                // it when the event arrives.
                if (mOnWebChangeListener != null) {
                    mOnWebChangeListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mOnWebChangeListener != null) {
                    mOnWebChangeListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mOnWebChangeListener != null) {
                    mOnWebChangeListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mOnWebChangeListener != null) {
                    mOnWebChangeListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one custom view at a time: a second request is refused at once by telling
                // its callback the view is hidden.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                ViewGroup content = getContentView();
                // Outside an Activity there is no content frame to hold the view, so the request
                // is refused the same way.
                if (content == null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomViewCallback = callback;
                content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // With the WebView GONE, the custom view, added last and MATCH_PARENT, fills the
                // content frame.
                setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (!(getContext() instanceof Activity)) {
                    // Returning false means no chooser is shown and filePathCallback is not held.
                    return false;
                }
                if (mUploadMessages != null) {
                    // Completing the earlier request with null ends it as cancelled before the new
                    // callback replaces it.
                    mUploadMessages.onReceiveValue(null);
                }
                mUploadMessages = filePathCallback;
                ((Activity) getContext()).startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILECHOOSER);
                // Returning true commits to calling filePathCallback later, once the activity
                // result with code 101 arrives.
                return true;
            }

            // called by older WebViews, which have no onShowFileChooser
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (!(getContext() instanceof Activity)) {
                    // Answering null at once ends the page's request as empty instead of leaving
                    // it waiting.
                    uploadMsg.onReceiveValue(null);
                    return;
                }
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_SELECTFILE);
            }
        });
    }

    /**
     * Null unless the context is an Activity; showing and hiding the custom view both depend on
     * this.
     */
    private ViewGroup getContentView() {
        if (getContext() instanceof Activity) {
            return (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        }
        return null;
    }

    /**
     * Loads from the network when it is up, from the cache otherwise.
     */
    public void setCacheMode() {
        // With networkFlag true the mode is LOAD_DEFAULT; with it false the mode is
        // LOAD_CACHE_ELSE_NETWORK, so pages cached earlier can still open offline.
        getSettings().setCacheMode(BaseAppManage.getInstance().networkFlag
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    public JavascriptFunction getJavascriptFunction() {
        return mJavascriptFunction;
    }

    public View getCustomView() {
        return mCustomView;
    }

    /**
     * Does nothing when no custom view is shown. Otherwise it removes the view, shows the WebView
     * again and tells the callback once, then drops the callback so a second call cannot repeat
     * it.
     */
    public void hideCustomView() {
        if (mCustomView == null) {
            return;
        }
        ViewGroup content = getContentView();
        if (content != null) {
            content.removeView(mCustomView);
        }
        // Cleared before the callback runs, so an onShowCustomView coming from inside that
        // callback finds no view shown.
        mCustomView = null;
        setVisibility(View.VISIBLE);
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    public void setOnWebChangeListener(OnWebChangeListener listener) {
        mOnWebChangeListener = listener;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return mUploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        mUploadMessage = uploadMessage;
    }

    /**
     * Reads the Uri[] callback held by onShowFileChooser; the setter lets the result handler
     * replace or clear it.
     */
    public ValueCallback<Uri[]> getmUploadMessage() {
        return mUploadMessages;
    }

    public void setmUploadMessage(ValueCallback<Uri[]> uploadMessages) {
        mUploadMessages = uploadMessages;
    }

    /**
     * Implementers must handle all four events; WebViewClient and WebChromeClient forward each one
     * unchanged.
     */
    public interface OnWebChangeListener {
        void onProgressChanged(WebView view, int newProgress);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onPageFinished(WebView view, String url);
    }
}
