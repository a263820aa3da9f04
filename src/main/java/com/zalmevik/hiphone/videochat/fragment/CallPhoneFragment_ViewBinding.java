/*
 * ButterKnife binding for CallPhoneFragment. The constructor looks up each annotated view in the
 * inflated layout and stores it in the fragment's fields, and it wires the deny button to
 * handleDeny. unbind reverses this. A missing or wrongly typed view fails at bind time with an
 * error that names the field.
 */
package com.zalmevik.hiphone.videochat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.view.HeadLayoutView;

public class CallPhoneFragment_ViewBinding implements Unbinder {
  private CallPhoneFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View denyView;

  @UiThread
  public CallPhoneFragment_ViewBinding(final CallPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mNameTx = Utils.findRequiredViewAsType(source, R.id.tx_name, "field 'mNameTx'", TextView.class);
    target.mStatusTx = Utils.findRequiredViewAsType(source, R.id.tx_chat_status, "field 'mStatusTx'", TextView.class);
    target.mStyleImg = Utils.findRequiredViewAsType(source, R.id.img_chat_style, "field 'mStyleImg'", ImageView.class);
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.tx_time, "field 'mChronometer'", Chronometer.class);
    // Found as a plain View first, because the same view is needed both as the field value and as
    // the click target.
    view = Utils.findRequiredView(source, R.id.img_deny, "field 'mDenyImg' and method 'handleDeny'");
    target.mDenyImg = Utils.castView(view, R.id.img_deny, "field 'mDenyImg'", ImageView.class);
    denyView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // sends one cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDeny(p0);
      }
    });
    target.mHangUpTx = Utils.findRequiredViewAsType(source, R.id.tx_hangup, "field 'mHangUpTx'", TextView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'mHeadLayout'", HeadLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallPhoneFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, so a double teardown shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the check above also catches an unbind that
    // re-enters part-way through.
    this.target = null;

    target.mConstraintLayout = null;
    target.mNameTx = null;
    target.mStatusTx = null;
    target.mStyleImg = null;
    target.mChronometer = null;
    target.mDenyImg = null;
    target.mHangUpTx = null;
    target.mHeadLayout = null;

    // Removing the listener lets the deny view no longer reach the fragment through the anonymous
    // listener's captured target.
    denyView.setOnClickListener(null);
    denyView = null;
  }
}
