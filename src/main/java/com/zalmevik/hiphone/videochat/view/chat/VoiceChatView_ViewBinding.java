/*
 * Binds VoiceChatView's nine annotated fields from the source view, failing at once on a missing
 * id or wrong type. It wires the mute and speaker buttons to onClickMute and onClickSwitchSpeaker
 * through debouncing click listeners. Both clickable views are kept so that unbind, allowed once,
 * can detach their listeners after nulling every field.
 */
package com.zalmevik.hiphone.videochat.view.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.view.HeadLayoutView;
import com.alberio.wsrtc.sdk.WSSurfaceView;

public class VoiceChatView_ViewBinding implements Unbinder {
  private VoiceChatView target;

  /**
   * Clickable views kept only so unbind can detach their listeners.
   */
  private View view2131624267;

  private View view2131624269;

  @UiThread
  public VoiceChatView_ViewBinding(VoiceChatView target) {
    // With one argument the view is its own source, since VoiceChatView inflates its layout into
    // itself.
    this(target, target);
  }

  @UiThread
  public VoiceChatView_ViewBinding(final VoiceChatView target, View source) {
    this.target = target;

    View view;
    // The surfaces are looked up as WSSurfaceView, so the layout must declare that type for these
    // ids or binding fails.
    target.mFullSurface = Utils.findRequiredViewAsType(source, R.id.surface_full, "field 'mFullSurface'", WSSurfaceView.class);
    target.mSmallSurface = Utils.findRequiredViewAsType(source, R.id.surface_small, "field 'mSmallSurface'", WSSurfaceView.class);
    target.mNameTx = Utils.findRequiredViewAsType(source, R.id.tx_name, "field 'mNameTx'", TextView.class);
    target.mChatTx = Utils.findRequiredViewAsType(source, R.id.tx_chat_status, "field 'mChatTx'", TextView.class);
    target.mTimeTx = Utils.findRequiredViewAsType(source, R.id.tx_time, "field 'mTimeTx'", Chronometer.class);
    target.mDenyImg = Utils.findRequiredViewAsType(source, R.id.img_deny, "field 'mDenyImg'", ImageView.class);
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
    // The speaker button forwards to onClickSwitchSpeaker; its error text names both the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.img_loud, "field 'mLoudImg' and method 'onClickSwitchSpeaker'");
    target.mLoudImg = Utils.castView(view, R.id.img_loud, "field 'mLoudImg'", ImageView.class);
    view2131624269 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickSwitchSpeaker();
      }
    });
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'mHeadLayout'", HeadLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceChatView target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFullSurface = null;
    target.mSmallSurface = null;
    target.mNameTx = null;
    target.mChatTx = null;
    target.mTimeTx = null;
    target.mDenyImg = null;
    target.mMuteImg = null;
    target.mLoudImg = null;
    target.mHeadLayout = null;

    // Detaching the listeners removes the references from these views back to the target.
    view2131624267.setOnClickListener(null);
    view2131624267 = null;
    view2131624269.setOnClickListener(null);
    view2131624269 = null;
  }
}
