/*
 * Shows a scanned or passed-in URL in a FragmentVodWebApp placed in root_layout, with a title bar
 * (back, close, more) and a share menu. onCreate reads the URL from the intent, reuses the
 * fragment after recreation or adds a new one, then builds the views and the menu. Key presses,
 * activity results and permission results are handed to the fragment. The menu lists share targets
 * from ShareUtil plus three tools (copy link, reload, cycle font size) that act on the URL and the
 * fragment's WebView.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.util.BaseApiImpl;
import com.zalmevik.hiphone.webappbase.utils.AppInfo;
import com.zalmevik.hiphone.webappbase.utils.ShareRecyclerAdapter;
import com.zalmevik.hiphone.webappbase.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanResultActivity extends FragmentActivity
        implements View.OnClickListener {
    /**
     * Intent extra holding the URL to load; the same value is shared, copied and used for the
     * provider line.
     */
    public static final String KEY_SCAN_URL = "KEY_SCAN_URL";

    FragmentVodWebApp vod = null;
    private ImageButton mBack;
    private RelativeLayout mClose;
    private RelativeLayout mMore;
    private TextView mTitle;

    private RelativeLayout mRootLayout;
    private LinearLayout mMenuContainer;
    private TextView mPageProvider;
    private RecyclerView mShareApps;
    private RecyclerView mShareTools;
    private Button mCancelMenu;

    private ShareUtil mShareUtil;
    private List<AppInfo> mShareList;
    private String mUrl;
    /**
     * Sizes stepped through by the adjust-font tool; mTextSizeIndex points at the next size to
     * apply and starts at LARGER.
     */
    private WebSettings.TextSize mFontSize[] = {
            WebSettings.TextSize.SMALLER,
            WebSettings.TextSize.NORMAL,
            WebSettings.TextSize.LARGER,
            WebSettings.TextSize.LARGEST
    };
    private int mTextSizeIndex = 2;
    private boolean mIsHttpUrl = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_vod);
        FragmentManager manager = this.getSupportFragmentManager();

        mUrl = getIntent().getStringExtra(KEY_SCAN_URL);

        boolean isScan = getIntent().getBooleanExtra("KEY_IS_SCAN", false);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up instead of adding a second copy.
        if (savedInstanceState != null) {
            vod = (FragmentVodWebApp) manager.findFragmentById(R.id.root_layout);
        }
        if (vod == null) {
            vod = FragmentVodWebApp.newInstanceScan(BaseApiImpl.isEdu(), mUrl, isScan);

            // commitAllowingStateLoss lets the add go through even when the activity state was
            // already saved.
            manager.beginTransaction().add(R.id.root_layout, vod).commitAllowingStateLoss();
        }
        // Computed before initMenu, which uses it to decide whether to show the page provider.
        mIsHttpUrl = isHttpUrl(mUrl);
        initView();
        initMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees every key first; only keys it does not consume fall through to the
        // default activity handling.
        if (vod.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the fragment before the activity's own handling.
        vod.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        vod.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * All title bar buttons route to onClick.
     */
    private void initView() {
        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        mBack = (ImageButton) findViewById(R.id.wv_back);
        mClose = (RelativeLayout) findViewById(R.id.wv_close);
        mMore = (RelativeLayout) findViewById(R.id.wv_more);
        mTitle = (TextView) findViewById(R.id.wv_title);

        mBack.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back asks the fragment to handle it and closes the activity only when it returns false;
        // close always finishes; more and cancel show and hide the menu container.
        int id = v.getId();
        if (id == R.id.wv_back) {
            if(!vod.pressBackButton()) {
                finish();
            }
        } else if (id == R.id.wv_close) {
            finish();
        } else if (id == R.id.wv_more) {
            mMenuContainer.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_share_cancel) {
            mMenuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Uses mUrl and mIsHttpUrl set in onCreate. The provider line shows prefix, the URL's host and
     * postfix only for http, https or ftp URLs; otherwise it is left untouched.
     */
    private void initMenu() {
        mMenuContainer = (LinearLayout) findViewById(R.id.share_menu_container);
        mPageProvider = (TextView) findViewById(R.id.text_provider);
        mShareApps = (RecyclerView) findViewById(R.id.container_share_apps);
        mShareTools = (RecyclerView) findViewById(R.id.container_share_tools);
        mCancelMenu = (Button) findViewById(R.id.btn_share_cancel);

        // Get app list and tool list
        mShareUtil = new ShareUtil(this);
        mShareList = mShareUtil.getShareAppList();
        ShareRecyclerAdapter appAdapter = new ShareRecyclerAdapter(this, mShareList);
        Uri u = Uri.parse(mUrl);
        if (mIsHttpUrl) {
            mPageProvider.setText(getString(R.string.page_provider_prefix)
                    + u.getHost()
                    + getString(R.string.page_provider_postfix));
        }

        // Build the tool menu items
        List<AppInfo> mToolList = new ArrayList<>();

        // Order matters: the tool listener switches on position, 0 copy, 1 reload, 2 font.
        mToolList.add(new AppInfo(getString(R.string.share_tool_copy_link),
                getResources().getDrawable(R.drawable.icon_wv_copylink_vod)));
        mToolList.add(new AppInfo(getString(R.string.share_tool_refresh),
                getResources().getDrawable(R.drawable.icon_wv_refresh_vod)));
        mToolList.add(new AppInfo(getString(R.string.share_tool_adjust_font),
                getResources().getDrawable(R.drawable.icon_wv_adjust_font_vod)));
        ShareRecyclerAdapter toolAdapter = new ShareRecyclerAdapter(this, mToolList);

        // Listeners are attached before the adapters are set; both lists then scroll horizontally
        // in a single row.
        setMenuListeners(appAdapter, toolAdapter);

        mShareApps.setAdapter(appAdapter);
        mShareApps.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mShareTools.setAdapter(toolAdapter);
        mShareTools.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
    }

    /**
     * Relies on mShareUtil, mMenuContainer and mCancelMenu from initMenu. A share click passes the
     * app name, the URL and the clicked position to createShare; long clicks do nothing.
     */
    public void setMenuListeners(ShareRecyclerAdapter appAdapter, ShareRecyclerAdapter toolAdapter) {
        appAdapter.setOnItemClickListener(new ShareRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mShareUtil.createShare(getString(R.string.app_name), mUrl, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                return;
            }
        });

        toolAdapter.setOnItemClickListener(new ShareRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        // Copies the raw URL under the label text and confirms with a toast; the
                        // menu stays open.
                        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("text", mUrl);
                        manager.setPrimaryClip(clipData);
                        Toast.makeText(ScanResultActivity.this, R.string.clipboard_success, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // Reload is skipped if the fragment has no WebView, but the menu still
                        // closes.
                        if (vod.getWebView() != null) {
                            vod.getWebView().reload();
                        }
                        mMenuContainer.setVisibility(View.GONE);
                        break;
                    case 2:
                        if (vod.getWebView() != null) {
                            // Applies the current size, then advances; from the start index 2,
                            // successive taps give LARGER, LARGEST, SMALLER, NORMAL, then LARGER
                            // again, because the index wraps from 4 to 0. Without a WebView the
                            // index does not move.
                            vod.getWebView().getSettings().setTextSize(mFontSize[mTextSizeIndex++]);
                        }
                        if (mTextSizeIndex > 3) {
                            mTextSizeIndex = 0;
                        }
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                return;
            }
        });

        // Cancel closes the menu through onClick.
        mCancelMenu.setOnClickListener(this);
    }

    boolean isHttpUrl(String str) {
        boolean ret = false;
        if ((str != null) && (!TextUtils.isEmpty(str))) {
            ret = str.startsWith("http://")
                    || str.startsWith("https://")
                    || str.startsWith("ftp://");
        }
        return ret;
    }
}
