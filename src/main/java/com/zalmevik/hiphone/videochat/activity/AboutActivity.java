/*
 * Shows the About screen: the app version name, a header whose back area closes the screen, and
 * two buttons that open the user agreement or privacy policy page. Both buttons share one click
 * handler. It reads the page URL from SettingPreference and passes the URL and title as extras to
 * UserAgreementAndPrivacyPolicyActivity. initView must run after setContentView, because it looks
 * up views from that layout.
 */
package com.zalmevik.hiphone.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.view.CommonHeadView;
import com.zalmevik.videochat.base.util.BaseUtils;
import com.zalmevik.videochat.base.util.SettingPreference;

public class AboutActivity extends BasePhoneActivity implements View.OnClickListener{
    private TextView appversionNameTextView;
    private Button userAgreementButton;
    private Button privacyPolicyButton;
    private CommonHeadView commonHeadView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView(){
        appversionNameTextView = (TextView) findViewById(R.id.about_app_version_name_text_view);
        appversionNameTextView.setText(BaseUtils.getAppVersionName(this));
        userAgreementButton = (Button) findViewById(R.id.user_agreement_button);
        privacyPolicyButton = (Button) findViewById(R.id.privacy_policy_button);
        userAgreementButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);

        commonHeadView = (CommonHeadView) findViewById(R.id.about_head_view);
        // The header calls back with its own views so that this screen can configure them. Only
        // the first layout and the title view are used here.
        commonHeadView.setCommonHeadViewListener(new CommonHeadView.CommonHeadViewListener() {
            @Override
            public void commonHeadView(LinearLayout 返回按钮布局, TextView 头部标题或筛选布局, LinearLayout rightButtonEndLayout, LinearLayout rightButtonLayout, View.OnClickListener backButtonLayout) {
                View.OnClickListener backButtonOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.equals(返回按钮布局)) {
                            finish();
                        }
                    }
                };
                返回按钮布局.setVisibility(View.VISIBLE);
                返回按钮布局.setOnClickListener(backButtonOnClickListener);
                头部标题或筛选布局.setVisibility(View.VISIBLE);
                头部标题或筛选布局.setText(getResources().getString(R.string.my_about_title));
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AboutActivity.this, UserAgreementAndPrivacyPolicyActivity.class);
        // The defaults stay empty, so a click from any view other than the two buttons still
        // launches the page activity, with an empty URL and title.
        String web_url = "";
        String web_title = "";
        if(v.equals(privacyPolicyButton)){
            // The URL comes from stored preferences under privacyH5Url. If that key was never
            // saved, the default gives an empty string, and that string is still sent.
            web_url = SettingPreference.getInstance(this).getString("privacyH5Url", "");
            web_title = getResources().getString(R.string.about_privacy_policy_title);
        }else if(v.equals(userAgreementButton)){
            web_url = SettingPreference.getInstance(this).getString("agreementH5Url", "");
            web_title = getResources().getString(R.string.about_user_agreement_title);
        }
        // These extra key names must match what the receiving activity reads. A renamed key would
        // leave that screen without its URL or title.
        intent.putExtra("agreement_and_privacy_h5", web_url);
        intent.putExtra("agreement_and_privacy_title", web_title);
        startActivity(intent);
    }
}
