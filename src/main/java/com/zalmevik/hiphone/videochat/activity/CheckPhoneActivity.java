/*
 * Lets a signed-in user bind a phone number to the account by checking that the number is free,
 * having an authentication code sent to it, verifying that code, and then submitting the number,
 * code and a new password. The get-code button starts a 60-second countdown and then calls
 * validateMobilePhone, which chains to sendPhoneAuthCode only when the server answers with result
 * code 0. The confirm button chains checkPhoneAuthCode into updatePhoneNumber, while a progress
 * dialog stays up until one of their callbacks cancels it. The countdown is shared by both the
 * button handler and the network callbacks. Failures usually stop it early through
 * resetCountDownTimer so the button can be pressed again.
 */
package com.zalmevik.hiphone.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.util.APPUtil;
import com.zalmevik.hiphone.videochat.util.AccountService;
import com.zalmevik.hiphone.videochat.view.CommonHeadView;
import com.zalmevik.hitv.hicloud.account.bean.global.BaseReply;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.videochat.base.RefreshUtils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import rx.Subscriber;
import rx.Subscription;

/**
 * Each request returns an rx Subscription, which is passed to addSubscription from
 * BasePhoneActivity.
 */
public class CheckPhoneActivity extends BasePhoneActivity {
    private static final String TAG = "CheckPhoneActivity";
    private CommonHeadView mHeadView;
    @BindView(R.id.phone_editText)
    EditText mPhoneEditText;
    @BindView(R.id.check_code_layout)
    RelativeLayout mCheckCodeLayout;
    @BindView(R.id.show_hide_pwd_layout)
    RelativeLayout mShowHidePwdLayout;
    @BindView(R.id.get_code_button)
    Button mGetCodeButton;

    @BindView(R.id.check_code_editText)
    EditText mCheckCodeEditText;
    @BindView(R.id.password_editText)
    EditText mPwdEditText;
    /**
     * Starts false so that it matches the password field, which begins with hidden input; the
     * show/hide toggle flips it.
     */
    private boolean mShowPassword = false;
    /**
     * Created once in initView, started by the get-code button and cancelled in onDestroy.
     */
    private MyCountDownTimer mCountDownTimer;
    @BindView(R.id.confirm_button)
    Button mConfirmButton;
    @BindView(R.id.show_hide_pwd_button)
    CheckBox mShowHidePwdButton;
    /**
     * Compared with BaseReply.getErrorCode() in sendPhoneAuthCode; when it matches, the countdown
     * keeps running instead of being reset.
     */
    private static final String GET_CODE_BUSY_ERROR = "201076";
  
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        // Must run before initView, because initView reads the fields that this call fills.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Runs for 60000 ms with a tick every 1000 ms; onTick divides the remaining time by 1000
        // with integer division, so 59400 ms remaining shows as "59s".
        mCountDownTimer = new MyCountDownTimer(60000, 1000);
        // Caps the field at 11 characters, which is the same length the get-code handler requires.
        int MaxTextLength = 11;
        mPhoneEditText.setFilters(new InputFilter[] {
                  new InputFilter.LengthFilter(MaxTextLength)
         });
        mPhoneEditText.setText(String.valueOf(RefreshUtils.getInstance().getNumber()));
        mHeadView = (CommonHeadView) findViewById(R.id.main_head_view);
        // Shows the back button and the title in the shared header; the back button uses the
        // listener built here and not the one passed in.
        mHeadView.setCommonHeadViewListener(new CommonHeadView.CommonHeadViewListener() {
            @Override
            public void commonHeadView(final LinearLayout backButtonLayout, final TextView title,
                        LinearLayout rightButtonEndLayout, LinearLayout rightButtonLayout,
                        View.OnClickListener clickListener) {
                View.OnClickListener clickListener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the back layout closes the screen; clicks from any other view do
                        // nothing.
                        if (v.equals(backButtonLayout)) {
                            finish();
                        }
                        
                    }
                };

                backButtonLayout.setVisibility(View.VISIBLE);
                backButtonLayout.setOnClickListener(clickListener1);

                title.setVisibility(View.VISIBLE);
                title.setText(R.string.band_phone);

            }
        });

        mGetCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length filter blocks more than 11 characters, so this check rejects only
                // shorter input.
                if (mPhoneEditText.length() != 11) {
                    APPUtil.getInstance().showToast(CheckPhoneActivity.this,
                             getResources().getString(R.string.error_number));
                } else {
                     // The timer starts before the network call, so the button is disabled from
                     // its first tick while validation runs; failure callbacks undo this through
                     // resetCountDownTimer.
                     mCountDownTimer.start();
                     validateMobilePhone();
                }
            }
        });

        mShowHidePwdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the icon and the input type together, so the icon always reflects the
                // current state; the resources it uses are show_password while hidden and
                // hide_password while visible.
                if (mShowPassword) {
                    mShowPassword = false;
                    mShowHidePwdButton.setBackgroundResource(R.drawable.show_password);
                    mPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mShowPassword = true;
                    mShowHidePwdButton.setBackgroundResource(R.drawable.hide_password);
                    mPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        mConfirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (empty phone, password shorter than 6, empty code), and
                // only the first one that fails shows a toast; the phone length is not checked
                // again here.
                if (StringUtils.isEmpty(mPhoneEditText.getText())) {
                    APPUtil.getInstance().showToast(CheckPhoneActivity.this,
                            getResources().getString(R.string.input_number));
                } else if (mPwdEditText.getText().length() < 6) {
                    APPUtil.getInstance().showToast(CheckPhoneActivity.this,
                            getResources().getString(R.string.pwd_length_limit));
                } else if (StringUtils.isEmpty(mCheckCodeEditText.getText())) {
                    APPUtil.getInstance().showToast(CheckPhoneActivity.this,
                            getResources().getString(R.string.input_check_code));
                } else {
                    // The progress dialog is cancelled in checkPhoneAuthCode on error or failure,
                    // or in updatePhoneNumber otherwise.
                    APPUtil.getInstance().showProgress(CheckPhoneActivity.this,
                            getResources().getString(R.string.loading), true);
                    checkPhoneAuthCode();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer is null only if initView never ran. Cancelling it stops later ticks from
        // touching this activity's views after it is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private class MyCountDownTimer extends CountDownTimer {

        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Called on every tick, so the button stays unclickable for the whole countdown.
            mGetCodeButton.setClickable(false);
            mGetCodeButton.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mGetCodeButton.setText(getResources().getString(R.string.get_check_code));
            mGetCodeButton.setClickable(true); //重新获得点击
        }
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so it is called directly here to restore the
     * label and re-enable the button at once.
     */
    private void resetCountDownTimer() {
        mCountDownTimer.cancel();
        mCountDownTimer.onFinish();
    }

    /**
     * Called only from validateMobilePhone after the number is reported as free, while the
     * countdown is already running.
     */
    private void sendPhoneAuthCode() {
        Log.d(TAG, "sendPhoneAuthCode()");
        Subscription subscription = AccountService.getInstance().sendMobileAuthCode(new Subscriber<BaseReply>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "send phone code onError >>>" + e.getMessage());
                resetCountDownTimer();
                APPUtil.getInstance().showToast(CheckPhoneActivity.this, getString(R.string.network_error));
            }

            @Override
            public void onNext(BaseReply baseReply) {
                Log.d(TAG, "onNext");
                // On success the countdown is left running, so the user cannot ask for another
                // code until it ends.
                if (baseReply.getResultCode() == 0) {
                    Log.d(TAG, "success to send message");
                    APPUtil.getInstance()
                            .showToast(CheckPhoneActivity.this, getString(R.string.send_code_success));
                } else {
                    Log.d(TAG, "errorCode = " + baseReply.getErrorCode()
                        + "errorDesc = " + baseReply.getErrorDesc());
                    // Only this error code keeps the countdown running; any other non-zero result
                    // resets it so the user can retry at once.
                    if (GET_CODE_BUSY_ERROR.equals(baseReply.getErrorCode())) {
                    APPUtil.getInstance().showToast(CheckPhoneActivity.this,
                            getResources().getString(R.string.get_code_busy));
                    } else {
                        resetCountDownTimer();
                        APPUtil.getInstance().showToast(CheckPhoneActivity.this, getString(R.string.get_code_error));
                    }
                }
            }
        }, RefreshUtils.getInstance().getToken(), mPhoneEditText.getText().toString());

        addSubscription(subscription);
    }

    /**
     * Sends the token, phone number and typed code. The first step that needs the server is this
     * one, and the progress dialog is already showing when it starts.
     */
    private void checkPhoneAuthCode() {
        Log.d(TAG, "checkPhoneAuthCode()");
        Log.d(TAG, "checkPhoneAuthCode mPhoneEditText = "
                + mPhoneEditText.getText().toString());
        Subscription subscription = AccountService.getInstance().checkMobileAuthCode(new Subscriber<BaseReply>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                APPUtil.getInstance().cancelProgress();
                Log.d(TAG, "checkPhoneAuthCode code>>>" + e.getMessage());
                APPUtil.getInstance().showToast(CheckPhoneActivity.this, getString(R.string.network_error));
            }

            @Override
            public void onNext(BaseReply baseReply) {
                Log.d(TAG, "checkPhoneAuthCode onNext ");
                // On success the progress dialog is left open and the chain goes on to
                // updatePhoneNumber, which cancels the dialog.
                if (baseReply.getResultCode() == 0) {
                    Log.d(TAG, "checkPhoneAuthCode success to verify code");
                    updatePhoneNumber();
                } else {
                    APPUtil.getInstance().cancelProgress();
                    Log.d(TAG, "checkPhoneAuthCode errorCode = " + baseReply.getErrorCode()
                        + " errorDesc = " + baseReply.getErrorDesc());
                    APPUtil.getInstance().showToast(CheckPhoneActivity.this, getString(R.string.check_code_error));
                }
            }
        }, RefreshUtils.getInstance().getToken(), mPhoneEditText.getText().toString(),
                 mCheckCodeEditText.getText().toString());

        addSubscription(subscription);
    }

    /**
     * First step of the get-code button: asks the server about the typed number before any code is
     * sent.
     */
    private void validateMobilePhone() {
        Log.d(TAG, "validateMobilePhone()");
        Subscription subscription = AccountService.getInstance().validateMobile(new Subscriber<BaseReply>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "validateMobilePhone onCompleted()");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "validateMobilePhone e.getMessage()" + e.getMessage());
                APPUtil.getInstance().showToast(CheckPhoneActivity.this, getString(R.string.network_error));
                resetCountDownTimer();
            }

            @Override
            public void onNext(BaseReply baseReply) {
                Log.d(TAG, "validateMobilePhone onNext ");
                // Every non-zero result is shown as "already bound", whatever error code the
                // server gives.
                if (baseReply.getResultCode() != 0) {
                    Log.d(TAG, "validateMobilePhone errorCode = " + baseReply.getErrorCode()
                            + " errorDesc = " + baseReply.getErrorDesc());
                    APPUtil.getInstance().showToast(CheckPhoneActivity.this,
                            getString(R.string.phone_number_already_bound));
                    resetCountDownTimer();
                } else {
                    Log.d(TAG, mPhoneEditText.getText().toString() + " is unbound");
                    sendPhoneAuthCode();
                }
            }
        }, RefreshUtils.getInstance().getToken(), mPhoneEditText.getText().toString());
        Log.d(TAG, "validateMobile sent");
        addSubscription(subscription);
    }

    private void updatePhoneNumber() {
        // The update request receives its arguments as a map keyed by these names instead of as
        // separate parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", RefreshUtils.getInstance().getToken());
        params.put("mobilephone", mPhoneEditText.getText().toString());
        params.put("authCode", mCheckCodeEditText.getText().toString());
        params.put("password", mPwdEditText.getText().toString());
        Subscription subscription = AccountService.getInstance().mobileAuthCodeUpdate(new Subscriber<BaseReply>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "mobileAuthCodeUpdate onCompleted() ");
            }

            @Override
            public void onError(Throwable e) {
                APPUtil.getInstance().cancelProgress();
                APPUtil.getInstance().showToast(CheckPhoneActivity.this, getString(R.string.network_error));
                Log.d(TAG, "mobileAuthCodeUpdate onError " + e.getMessage());
            }

            @Override
            public void onNext(BaseReply baseReply) {
                Log.d(TAG, "onNext ");
                APPUtil.getInstance().cancelProgress();
                // The progress dialog was cancelled just above, so both outcomes leave it closed.
                if (baseReply.getResultCode() != 0) {
                    APPUtil.getInstance().showToast(CheckPhoneActivity.this, getString(R.string.band_phone_fail));
                    Log.d(TAG, "mobileAuthCodeUpdate errorCode = " + baseReply.getErrorCode()
                            + " errorDesc = " + baseReply.getErrorDesc());
                } else {
                    Log.d(TAG, "mobileAuthCodeUpdate success to updatePhoneNumber");
                    // Calls downCustomInfo on the SignonManager singleton before the screen
                    // closes.
                    SignonManager.getInstance().downCustomInfo();
                    Intent intent = new Intent();
                    intent.putExtra("successful", true);
                    // Gives the caller result code 200 and a "successful" extra set to true; the
                    // screen finishes right after, and the failure path leaves it open.
                    setResult(200, intent);
                    finish();
                }
            }
        }, params);
        Log.d(TAG, "mobileAuthCodeUpdate end");
        addSubscription(subscription);
    }
}
