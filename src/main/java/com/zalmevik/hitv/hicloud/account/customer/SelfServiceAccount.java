/*
 * Shows the signed-in customer's details and offers mobile verification, account change and
 * logout. Each resume fetches the customer info on a worker thread and posts the result to a
 * main-looper handler, because Android views may only be touched on the main thread. The buttons
 * act through the shared AccountApplication instance; change and logout do nothing while that
 * instance is null.
 */
package com.zalmevik.hitv.hicloud.account.customer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;

/**
 * The signed-in customer's account screen: login and nick name, mobile, picture; verify the
 * mobile, change account, log out.
 */
public class SelfServiceAccount extends Activity implements View.OnClickListener {

    private TextView mLoginName;
    private TextView mNickName;
    private TextView mPhone;
    private ImageView mAvatar;
    /**
     * Bound to the main looper, so posted view updates run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_self_service);
        mLoginName = (TextView) findViewById(R.id.account_login_name);
        mNickName = (TextView) findViewById(R.id.account_nick_name);
        mPhone = (TextView) findViewById(R.id.account_phone);
        mAvatar = (ImageView) findViewById(R.id.account_avatar);
        findViewById(R.id.account_verify_mobile).setOnClickListener(this);
        findViewById(R.id.account_change).setOnClickListener(this);
        findViewById(R.id.account_logout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no application instance there is nothing to fetch, so the views keep their layout
        // text.
        if (AccountApplication.mApp == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CustomerInfo info = AccountApplication.mApp.mAccountService.getCustomerInfo();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result or a finishing activity skips the update, since the fetch
                        // can end after the user has left the screen.
                        if (info != null && !isFinishing()) {
                            mLoginName.setText(info.getLoginName());
                            mNickName.setText(info.getNickName());
                            mPhone.setText(info.getMobilePhone());
                            // Glide is only asked to load a non-empty picture URL; otherwise the
                            // avatar keeps its layout image.
                            if (info.getPicUrl() != null && info.getPicUrl().length() > 0) {
                                Glide.with(SelfServiceAccount.this).load(info.getPicUrl()).into(mAvatar);
                            }
                        }
                    }
                });
            }
        }, "AccountCustomerInfo").start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Verification opens in the fragment container and is added to the back stack, so Back
        // returns to the account details.
        if (id == R.id.account_verify_mobile) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.account_fragment_container, new VerifyMobileFragment())
                    .addToBackStack(null).commit();
        } else if (id == R.id.account_change && AccountApplication.mApp != null) {
            AccountApplication.mApp.login(this, null);
            finish();
        } else if (id == R.id.account_logout && AccountApplication.mApp != null) {
            AccountApplication.mApp.exit();
            ViewUtil.showToast(this, getString(R.string.logout_succ));
            finish();
        }
    }
}
