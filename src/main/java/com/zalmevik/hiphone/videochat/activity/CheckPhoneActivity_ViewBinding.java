/*
 * Fills the @BindView fields of CheckPhoneActivity by looking up each view id under a root view
 * and casting it to the field's type, using ButterKnife's findRequiredViewAsType. unbind clears
 * those fields and the held activity, and only one call to it is allowed.
 */
package com.zalmevik.hiphone.videochat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevik.hiphone.videochat.R;

public class CheckPhoneActivity_ViewBinding implements Unbinder {
    private CheckPhoneActivity target;

    @UiThread
    public CheckPhoneActivity_ViewBinding(CheckPhoneActivity target) {
        // Uses the window's decor view as the root, so the lookups only succeed after
        // setContentView has added the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckPhoneActivity_ViewBinding(CheckPhoneActivity target, View source) {
        this.target = target;

        // mCheckCodeLayout and mShowHidePwdLayout are bound here as well, even though only the
        // show/hide layout gets a listener in the activity.
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_editText, "field 'mPhoneEditText'", EditText.class);
        target.mCheckCodeLayout = Utils.findRequiredViewAsType(source, R.id.check_code_layout, "field 'mCheckCodeLayout'", RelativeLayout.class);
        target.mShowHidePwdLayout = Utils.findRequiredViewAsType(source, R.id.show_hide_pwd_layout, "field 'mShowHidePwdLayout'", RelativeLayout.class);
        target.mCheckCodeEditText = Utils.findRequiredViewAsType(source, R.id.check_code_editText, "field 'mCheckCodeEditText'", EditText.class);
        target.mPwdEditText = Utils.findRequiredViewAsType(source, R.id.password_editText, "field 'mPwdEditText'", EditText.class);
        target.mGetCodeButton = Utils.findRequiredViewAsType(source, R.id.get_code_button, "field 'mGetCodeButton'", Button.class);
        target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'mConfirmButton'", Button.class);
        target.mShowHidePwdButton = Utils.findRequiredViewAsType(source, R.id.show_hide_pwd_button, "field 'mShowHidePwdButton'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckPhoneActivity target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view field so the activity no longer holds references to its views.
        target.mPhoneEditText = null;
        target.mCheckCodeLayout = null;
        target.mShowHidePwdLayout = null;
        target.mCheckCodeEditText = null;
        target.mPwdEditText = null;
        target.mGetCodeButton = null;
        target.mConfirmButton = null;
        target.mShowHidePwdButton = null;
    }
}
