/*
 * Collects a name and password and signs on through AccountApplication. The sign-on runs on a
 * worker thread, and its result is posted back to the main looper. There the button is re-enabled,
 * a toast shows success or failure, and the dialog closes only on success.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;

/**
 * Login dialog: name and password, signed on through AccountApplication; toasts the result and
 * closes on success. Extras "AppKey" and "AppSecret" name the app.
 */
public class LoginRegisterDialog extends Activity {

    private EditText mName;
    private EditText mPassword;
    private Button mLogin;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login_dialog);
        mName = (EditText) findViewById(R.id.login_name);
        mPassword = (EditText) findViewById(R.id.login_password);
        mLogin = (Button) findViewById(R.id.login_button);
        mName.setHint(R.string.logon_username_hint);
        mLogin.setText(R.string.main_signon);
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed but the password is passed as typed, so spaces in it count.
                login(mName.getText().toString().trim(), mPassword.getText().toString());
            }
        });
    }

    private void login(final String name, final String password) {
        // Empty fields fail at once with the failure toast and make no network call.
        if (name.length() == 0 || password.length() == 0) {
            ViewUtil.showToast(this, getString(R.string.loginFailed));
            return;
        }
        // Disabled until the result arrives, so repeated taps cannot start parallel logins.
        mLogin.setEnabled(false);
        // Uses the phone's device id and the AppKey and AppSecret extras; getStringExtra gives
        // null for a missing extra.
        final AccountApplication app = AccountApplication.getInstance(this, DeviceConfig.getPhoneDeviceId(this),
                null, getIntent().getStringExtra("AppKey"), getIntent().getStringExtra("AppSecret"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = app.login(name, password);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLogin.setEnabled(true);
                        ViewUtil.showToast(LoginRegisterDialog.this,
                                getString(ok ? R.string.loginSuccess : R.string.loginFailed));
                        // On failure the dialog stays open with the fields kept for another try.
                        if (ok) {
                            finish();
                        }
                    }
                });
            }
        }, "AccountLogin").start();
    }
}
