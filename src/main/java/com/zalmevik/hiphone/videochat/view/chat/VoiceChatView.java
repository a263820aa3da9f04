/*
 * Voice-call screen that inflates fragment_voice into this ConstraintLayout and binds its widgets.
 * It offers mute and speakerphone toggles that read the current state from VideoCallManager on
 * each click and set the matching icon.
 */
package com.zalmevik.hiphone.videochat.view.chat;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.view.HeadLayoutView;
import com.alberio.wsrtc.sdk.WSSurfaceView;
import com.alberio.wsrtcvideocallsdk.VideoCallManager;

/**
 * desc   : voice chat view
 */
public class VoiceChatView extends ConstraintLayout
{
    @BindView(R.id.surface_full)
    public WSSurfaceView mFullSurface;
    @BindView(R.id.surface_small)
    public WSSurfaceView mSmallSurface;
    @BindView(R.id.tx_name)
    public TextView mNameTx;
    @BindView(R.id.tx_chat_status)
    public TextView mChatTx;
    @BindView(R.id.tx_time)
    public Chronometer mTimeTx;
    @BindView(R.id.img_deny)
    public ImageView mDenyImg;
    @BindView(R.id.img_mute)
    public ImageView mMuteImg;
    @BindView(R.id.img_loud)
    public ImageView mLoudImg;
    @BindView(R.id.layout_head)
    public HeadLayoutView mHeadLayout;

    private final Context mContext;

    /**
     * Both shorter constructors lead into the three-argument one, so initView runs exactly once,
     * whichever constructor is used.
     */
    public VoiceChatView(Context context)
    {
        this(context, null);
    }

    public VoiceChatView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public VoiceChatView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView()
    {
        // Inflating with this as the root returns this view, so the bind call fills this view's
        // own fields.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_voice, this);
        ButterKnife.bind(rootView);
    }

    /**
     * Reads the mute state from VideoCallManager and flips it; selector_voice_no_mute is shown
     * while the microphone is muted.
     */
    @OnClick(R.id.img_mute)
    void onClickMute()
    {
        VideoCallManager callManager = VideoCallManager.getInstance();
        if (callManager.isMute())
        {
            callManager.muteMic(false);
            mMuteImg.setImageResource(R.drawable.selector_voice_mute);
        }
        else
        {
            callManager.muteMic(true);
            mMuteImg.setImageResource(R.drawable.selector_voice_no_mute);
        }
    }

    /**
     * When the speakerphone is on, it is turned off and selector_loud is shown; otherwise it is
     * turned on and selector_no_loud is shown.
     */
    @OnClick(R.id.img_loud)
    void onClickSwitchSpeaker()
    {
        VideoCallManager callManager = VideoCallManager.getInstance();
        if (callManager.isSpeakerphoneOn())
        {
            callManager.setSpeakerphoneOn(false);
            mLoudImg.setImageResource(R.drawable.selector_loud);
        }
        else
        {
            callManager.setSpeakerphoneOn(true);
            mLoudImg.setImageResource(R.drawable.selector_no_loud);
        }
    }

}
