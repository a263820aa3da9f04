/*
 * Lets the signed-in account switch two settings, the traffic reminder and whether stranger
 * accounts may call. Each setting is stored in SettingPreference under a key made of a fixed
 * prefix plus the customer id from RefreshUtils. onCreate binds the views, copies the stored flags
 * into the fields and checkbox states, then attaches the click handler; this order matters because
 * setCheckBoxStatus and setOnClickListener both use views found in initView. Each click flips the
 * matching field, writes it back and sets the checkbox to match.
 */
package com.zalmevik.hiphone.videochat.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.view.CommonHeadView;
import com.zalmevik.videochat.base.RefreshUtils;
import com.zalmevik.videochat.base.util.SettingPreference;

public class SettingActivity extends BasePhoneActivity implements View.OnClickListener{

    private CommonHeadView commonHeadView;
    private CheckBox mTrafficReminderButton;
    private CheckBox mStrangeCalledButton;
    private TextView mStrangeCalledtTextView;
    /**
     * These mirror the stored values; onClick chooses the new value from these fields rather than
     * from the checkbox state, so they must be loaded before any click arrives.
     */
    private boolean isAllow = true;
    private boolean isTrafficReminder = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        setCheckBoxStatus();
        setOnClickListener();
    }

    private void setCheckBoxStatus() {
        //陌生账号被呼叫
        isAllow = SettingPreference.getInstance(this).getBoolean("isAllow" + RefreshUtils.getInstance().getCustomerId(), true);
        // The stranger checkbox is inverted: checked means calls from strangers are blocked, so
        // isAllow true shows it unchecked.
        if (isAllow) {
            mStrangeCalledButton.setChecked(false);
        }else{
            mStrangeCalledButton.setChecked(true);
        }
        //流量提醒
        isTrafficReminder = SettingPreference.getInstance(this).
                getBoolean("isTrafficReminder" + RefreshUtils.getInstance().getCustomerId(), true);
        // Unlike the stranger option, this checkbox shows the flag directly; with no stored value
        // it starts checked.
        if (isTrafficReminder) {
            mTrafficReminderButton.setChecked(true);
        }else{
            mTrafficReminderButton.setChecked(false);
        }
    }

    private void initView() {
        mTrafficReminderButton = findViewById(R.id.setting_traffic_reminder_button);
        mStrangeCalledButton = findViewById(R.id.setting_strange_called_button);
        mStrangeCalledtTextView = findViewById(R.id.setting_strange_called_text_view);
        commonHeadView = findViewById(R.id.setting_head_view);
        // The header fills its slots through this callback; only the back button and the title are
        // shown, and the back button closes the screen.
        commonHeadView.setCommonHeadViewListener(new CommonHeadView.CommonHeadViewListener() {
            @Override
            public void commonHeadView(final LinearLayout backButtonLayout,final TextView title,
                                       LinearLayout rightButtonEndLayout,
                                       LinearLayout rightButtonLayout, View.OnClickListener mOnClickListener) {
                View.OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(view.equals(backButtonLayout)){
                            finish();
                        }
                    }
                };
                backButtonLayout.setVisibility(View.VISIBLE);
                backButtonLayout.setOnClickListener(onClickListener);
                title.setVisibility(View.VISIBLE);
                title.setText(getResources().getString(R.string.my_setting_title));
            }
        });
    }

    private void setOnClickListener(){
        mTrafficReminderButton.setOnClickListener(this);
        mStrangeCalledButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch writes the preference, the field and the checkbox together; setting the
        // checkbox explicitly keeps it equal to the field whatever state the click itself left it
        // in.
        if (v.equals(mTrafficReminderButton)) {//流量提醒
            if (isTrafficReminder) {
                SettingPreference.getInstance(this).putBoolean("isTrafficReminder" + RefreshUtils.getInstance().getCustomerId(), false);
                isTrafficReminder = false;
                mTrafficReminderButton.setChecked(false);
            }else{
                SettingPreference.getInstance(this).putBoolean("isTrafficReminder" + RefreshUtils.getInstance().getCustomerId(), true);
                isTrafficReminder = true;
                mTrafficReminderButton.setChecked(true);
            }
        }else if (v.equals(mStrangeCalledButton)) {//允许陌生账号呼叫
            if (isAllow) {
                SettingPreference.getInstance(this).putBoolean("isAllow" + RefreshUtils.getInstance().getCustomerId(), false);
                isAllow = false;
                // Turning isAllow off checks the box, matching the inverted display set in
                // setCheckBoxStatus.
                mStrangeCalledButton.setChecked(true);
            }else{
                SettingPreference.getInstance(this).putBoolean("isAllow" + RefreshUtils.getInstance().getCustomerId(), true);
                isAllow = true;
                mStrangeCalledButton.setChecked(false);
            }
        }
    }

}
