/*
 * ButterKnife binding for ListenPhoneFragment. The constructor copies each annotated view from the
 * inflated layout into the fragment's fields and points the deny, accept and change-type buttons
 * at one shared handleClick method. unbind clears the fields and removes those three listeners. A
 * view missing from the layout or of the wrong type fails at bind time with a message that names
 * the field.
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

public class ListenPhoneFragment_ViewBinding implements Unbinder {
  private ListenPhoneFragment target;

  private View denyView;

  /**
   * Each clickable view is kept in its own field so unbind can detach exactly the listeners
   * installed here.
   */
  private View acceptView;

  private View changeTypeView;

  @UiThread
  public ListenPhoneFragment_ViewBinding(final ListenPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'mHeadLayout'", HeadLayoutView.class);
    target.mCallerNameTx = Utils.findRequiredViewAsType(source, R.id.tx_caller_name, "field 'mCallerNameTx'", TextView.class);
    target.mChatStatsTx = Utils.findRequiredViewAsType(source, R.id.tx_chat_status, "field 'mChatStatsTx'", TextView.class);
    target.mChatStyleImg = Utils.findRequiredViewAsType(source, R.id.img_chat_style, "field 'mChatStyleImg'", ImageView.class);
    // mTimeTx is bound as a Chronometer, so in the layout tx_time must be a Chronometer, not a
    // plain TextView.
    target.mTimeTx = Utils.findRequiredViewAsType(source, R.id.tx_time, "field 'mTimeTx'", Chronometer.class);
    // Found as a plain View, then cast, because the same instance serves as the field value and as
    // the click target.
    view = Utils.findRequiredView(source, R.id.img_deny, "field 'mDenyImg' and method 'handleClick'");
    target.mDenyImg = Utils.castView(view, R.id.img_deny, "field 'mDenyImg'", ImageView.class);
    denyView = view;
    // All three buttons call handleClick with the clicked view; that view is the only thing that
    // tells the handler which button was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_accept, "field 'mAcceptImg' and method 'handleClick'");
    target.mAcceptImg = Utils.castView(view, R.id.img_accept, "field 'mAcceptImg'", ImageView.class);
    acceptView = view;
    // Each button gets its own debouncing listener, so a rapid second tap on accept is dropped
    // rather than sent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_change_type, "field 'mChangeTypeImg' and method 'handleClick'");
    target.mChangeTypeImg = Utils.castView(view, R.id.img_change_type, "field 'mChangeTypeImg'", ImageView.class);
    changeTypeView = view;
    // The change-type button uses the same shared handler; only its label, mChangeTypeTx below, is
    // bound without a click action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.mChangeTypeTx = Utils.findRequiredViewAsType(source, R.id.tx_change_type, "field 'mChangeTypeTx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenPhoneFragment target = this.target;
    // Calling unbind twice throws, which exposes a teardown that runs more than once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so any re-entrant unbind hits the check above instead of
    // running twice.
    this.target = null;

    target.mConstraintLayout = null;
    target.mHeadLayout = null;
    target.mCallerNameTx = null;
    target.mChatStatsTx = null;
    target.mChatStyleImg = null;
    target.mTimeTx = null;
    target.mDenyImg = null;
    target.mAcceptImg = null;
    target.mChangeTypeImg = null;
    target.mChangeTypeTx = null;

    // Removes each listener before dropping its view, so none of the three buttons can still call
    // into the fragment after unbind.
    denyView.setOnClickListener(null);
    denyView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    changeTypeView.setOnClickListener(null);
    changeTypeView = null;
  }
}
