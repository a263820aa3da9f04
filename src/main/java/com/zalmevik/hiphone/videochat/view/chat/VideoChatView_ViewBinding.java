/*
 * Connects VideoChatView to its inflated layout. The constructor looks up each annotated widget by
 * id in the source view and stores it in the target's public fields, failing at once if an id is
 * missing or has the wrong type. The four buttons with handlers get DebouncingOnClickListener
 * instances that forward to the matching VideoChatView methods. Each of those views is kept in a
 * field so that unbind, which may run once, can detach its listener after nulling every field it
 * set.
 */
package com.zalmevik.hiphone.videochat.view.chat;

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

public class VideoChatView_ViewBinding implements Unbinder {
  private VideoChatView target;

  /**
   * This and the three fields below keep the clickable buttons only so unbind can detach their
   * listeners.
   */
  private View view2131624312;

  private View view2131624314;

  private View view2131624316;

  private View view2131624267;

  @UiThread
  public VideoChatView_ViewBinding(VideoChatView target) {
    // With one argument the view is its own source, matching VideoChatView, which inflates its
    // layout into itself.
    this(target, target);
  }

  @UiThread
  public VideoChatView_ViewBinding(final VideoChatView target, View source) {
    this.target = target;

    View view;
    target.mTimeTx = Utils.findRequiredViewAsType(source, R.id.tx_time, "field 'mTimeTx'", Chronometer.class);
    target.mDenyImg = Utils.findRequiredViewAsType(source, R.id.img_deny, "field 'mDenyImg'", ImageView.class);
    // findRequiredView plus castView is used where a listener is also attached, so the error text
    // names both the field and the method.
    view = Utils.findRequiredView(source, R.id.img_switch_camera, "field 'mSwitchCameraImg' and method 'onSwitchCamera'");
    target.mSwitchCameraImg = Utils.castView(view, R.id.img_switch_camera, "field 'mSwitchCameraImg'", ImageView.class);
    view2131624312 = view;
    // The debouncing listener ignores clicks that follow too quickly after one another, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onSwitchCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_switch, "field 'mSwitchImg' and method 'onClickSwitch'");
    target.mSwitchImg = Utils.castView(view, R.id.img_switch, "field 'mSwitchImg'", ImageView.class);
    view2131624314 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mCloseImg' and method 'onClickCloseVideo'");
    target.mCloseImg = Utils.castView(view, R.id.img_close, "field 'mCloseImg'", ImageView.class);
    view2131624316 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickCloseVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mute, "field 'mMuteImg' and method 'onClickMute'");
    target.mMuteImg = Utils.castView(view, R.id.img_mute, "field 'mMuteImg'", ImageView.class);
    view2131624267 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickMute();
      }
    });
    target.mCloseTx = Utils.findRequiredViewAsType(source, R.id.tx_close, "field 'mCloseTx'", TextView.class);
    target.mMuteTx = Utils.findRequiredViewAsType(source, R.id.tx_mute, "field 'mMuteTx'", TextView.class);
    target.mDenyTx = Utils.findRequiredViewAsType(source, R.id.tx_deny, "field 'mDenyTx'", TextView.class);
    target.mSwitchCameraTx = Utils.findRequiredViewAsType(source, R.id.tx_switch_camera, "field 'mSwitchCameraTx'", TextView.class);
    target.mSwitchWindowTx = Utils.findRequiredViewAsType(source, R.id.tx_switch_window, "field 'mSwitchWindowTx'", TextView.class);
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'mControlLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChatView target = this.target;
    // A second unbind throws instead of doing nothing, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTx = null;
    target.mDenyImg = null;
    target.mSwitchCameraImg = null;
    target.mSwitchImg = null;
    target.mCloseImg = null;
    target.mMuteImg = null;
    target.mCloseTx = null;
    target.mMuteTx = null;
    target.mDenyTx = null;
    target.mSwitchCameraTx = null;
    target.mSwitchWindowTx = null;
    target.mControlLayout = null;

    // Clearing the listeners drops the references that the views hold back to the target through
    // the anonymous listener classes.
    view2131624312.setOnClickListener(null);
    view2131624312 = null;
    view2131624314.setOnClickListener(null);
    view2131624314 = null;
    view2131624316.setOnClickListener(null);
    view2131624316 = null;
    view2131624267.setOnClickListener(null);
    view2131624267 = null;
  }
}
