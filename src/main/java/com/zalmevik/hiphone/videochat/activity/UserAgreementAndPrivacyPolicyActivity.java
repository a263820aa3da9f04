/*
 * Shows a web page whose address and header title arrive as intent extras; the header gets a
 * visible back button that closes the screen.
 */
package com.zalmevik.hiphone.videochat.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.view.CommonHeadView;

/**
 * Shows the user agreement or the privacy policy page: the URL and the title come with the intent.
 */
public class UserAgreementAndPrivacyPolicyActivity extends BasePhoneActivity {
    private CommonHeadView commonHeadView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_and_privacy);
        // Either extra may be missing, and no default is applied, so a missing value passes
        // through as null.
        final String webUrl = getIntent().getStringExtra("agreement_and_privacy_h5");
        final String webTitle = getIntent().getStringExtra("agreement_and_privacy_title");

        commonHeadView = (CommonHeadView) findViewById(R.id.agreement_and_privacy_head_view);
        // The header calls back with its views; only the back button and the title are set here,
        // and the right-hand buttons stay as the header left them.
        commonHeadView.setCommonHeadViewListener(new CommonHeadView.CommonHeadViewListener() {
            @Override
            public void commonHeadView(final LinearLayout backButton, TextView title, LinearLayout rightButtonEnd, LinearLayout rightButton, View.OnClickListener clickListener) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                title.setVisibility(View.VISIBLE);
                title.setText(webTitle);
            }
        });

        webView = (WebView) findViewById(R.id.agreement_and_privacy_web_view);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        // Loaded after the client is set, so the first page's redirects also stay in the view.
        webView.loadUrl(webUrl);
    }
}
