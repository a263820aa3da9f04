/*
 * Builds the video-call screen around two surface views owned by VideoCallManager. The large one
 * is treated as the remote picture and the small one as the local preview, as the close-video and
 * remote-camera handlers show. Setup runs in two stages. Stage 1 fetches the surfaces, their
 * parent FrameLayouts and cover images, and builds the large and small layout params. Stage 2
 * applies those params and the remote-camera cover, and mIsSurfaceLayoutInit links the two stages
 * so that either call order ends with both applied. Taps show or hide the control bar and timer, a
 * task on TaskService's handler hides them after five seconds, and onRelease cancels that task;
 * the buttons drive VideoCallManager, and every window swap goes through
 * changeLocalRemoteViewSize.
 */
package com.zalmevik.hiphone.videochat.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.service.TaskService;
import com.zalmevik.videochat.base.util.log.LogUtil;
import com.alberio.wsrtc.sdk.WSSurfaceView;
import com.alberio.wsrtcvideocallsdk.VideoCallManager;

/**
 * desc   : video chat view
 */
public class VideoChatView extends ConstraintLayout
{
    private static final String TAG = VideoChatView.class.getSimpleName();
    /**
     * Delay before the controls auto-hide: 5 * 1000 = 5000 ms.
     */
    private static final long TIME_DELAY = 5 * 1000L;

    @BindView(R.id.tx_time)
    public Chronometer mTimeTx;
    @BindView(R.id.img_deny)
    public ImageView mDenyImg;
    @BindView(R.id.img_switch_camera)
    public ImageView mSwitchCameraImg;
    @BindView(R.id.img_switch)
    public ImageView mSwitchImg;
    @BindView(R.id.img_close)
    public ImageView mCloseImg;
    @BindView(R.id.img_mute)
    public ImageView mMuteImg;
    @BindView(R.id.tx_close)
    public TextView mCloseTx;
    @BindView(R.id.tx_mute)
    public TextView mMuteTx;
    @BindView(R.id.tx_deny)
    public TextView mDenyTx;
    @BindView(R.id.tx_switch_camera)
    public TextView mSwitchCameraTx;
    @BindView(R.id.tx_switch_window)
    public TextView mSwitchWindowTx;
    @BindView(R.id.layout_control)
    public ConstraintLayout mControlLayout;


    private final Context mContext;
    private ChatSessionContext mSessionContext;
    /**
     * Peer device type, chosen in the constructor from the session; a value of 0 switches on the
     * swapped small-window size and the wider control spacing in stage 1.
     */
    private int mRemoteDeviceType;

    /**
     * The user's chosen arrangement, true while the remote container holds the full-screen params.
     * Only swaps made with saveState true update it, so the temporary swap forced by turning local
     * video off does not overwrite it.
     */
    private boolean mIsRemoteLarge = true;
    /**
     * Set by stage 2 and read by initView and stage 1; once it is true, every later stage-1 call
     * also runs stage 2.
     */
    private boolean mIsSurfaceLayoutInit = false;

    /**
     * Built on each stage-1 call and then reused; changeLocalRemoteViewSize compares a container's
     * current params against these objects to tell which arrangement is active.
     */
    private FrameLayout.LayoutParams mSmallLayoutParam;
    private FrameLayout.LayoutParams mLargeLayoutParam;
    private FrameLayout mSmallSurfaceContainer;
    private FrameLayout mLargeSurfaceContainer;
    private ImageView mSmallSurfaceCover;
    private ImageView mLargeSurfaceCover;

    public WSSurfaceView mSmallSurface;
    public WSSurfaceView mLargeSurface;

    /**
     * Hides the control bar and timer; it uses bound widgets, so it relies on initView binding
     * before it posts this task.
     */
    private Runnable mHideViewTask = new Runnable()
    {
        @Override
        public void run()
        {
            mControlLayout.setVisibility(INVISIBLE);
            mTimeTx.setVisibility(INVISIBLE);
        }
    };

    public VideoChatView(Context context, ChatSessionContext sessionContext)
    {
        super(context);
        mSessionContext = sessionContext;
        // in_out_type 0 takes call_device_type and any other value takes be_call_device_type.
        mRemoteDeviceType = mSessionContext.in_out_type == 0 ? mSessionContext.call_device_type : mSessionContext.be_call_device_type;
        mContext = context;
        initView();
    }

    /**
     * 释放掉资源
     */
    public void onRelease()
    {
        // Removes the pending hide task so the shared handler no longer holds this view through
        // the runnable.
        TaskService.getInstance().getHandler().removeCallbacks(mHideViewTask);
    }

    private void initView()
    {
        // Inflating with this as the root attaches the layout to this view and returns this, so
        // the bind call below fills this view's own fields.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_layout, this);
        // Binding must come before the surface setup, because setTvLayout and the hide task use
        // the bound widgets.
        ButterKnife.bind(rootView);

        setKeepScreenOn(true);

        // Only in_out_type 0 touches the surfaces during construction, and stage 1 then skips
        // stage 2 because the flag is still false. For other values the flag is false here, so
        // nothing runs until stage 1 is called later, and that call runs stage 2 itself.
        if (mSessionContext.in_out_type == 0)
        {
            initSurfaceLayoutStage1();
            if (mIsSurfaceLayoutInit) initSurfaceLayoutStage2();
        }
        else if (mIsSurfaceLayoutInit)
        {
            initSurfaceLayoutStage1();
            initSurfaceLayoutStage2();
        }

        TaskService.getInstance().getHandler().postDelayed(mHideViewTask, TIME_DELAY);
    }

    /**
     * Casts each surface's parent to FrameLayout, so each surface must already sit in a
     * FrameLayout whose subtree holds the matching cover ImageView. It makes both containers
     * visible and builds full-screen params for the large window and a top-right box for the small
     * one. When mRemoteDeviceType is 0, it also swaps the box's sides and applies setTvLayout.
     * Stage 2 runs here when in_out_type is 1 or stage 2 has already run, and the small surface is
     * finally ordered above the large one.
     */
    public void initSurfaceLayoutStage1()
    {
        mSmallSurface = VideoCallManager.getInstance().getSmallSurfaceView();
        mLargeSurface = VideoCallManager.getInstance().getLargeSurfaceView();
        mSmallSurfaceContainer = (FrameLayout) mSmallSurface.getParent();
        mLargeSurfaceContainer = (FrameLayout) mLargeSurface.getParent();
        mSmallSurfaceCover = mSmallSurfaceContainer.findViewById(R.id.iv_small_surface_cover);
        mLargeSurfaceCover = mLargeSurfaceContainer.findViewById(R.id.iv_large_surface_cover);

        mSmallSurfaceContainer.setVisibility(VISIBLE);
        mLargeSurfaceContainer.setVisibility(VISIBLE);

        mLargeLayoutParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSmallLayoutParam = new FrameLayout.LayoutParams(
            getResources().getDimensionPixelSize(R.dimen.demen_216),
            getResources().getDimensionPixelSize(R.dimen.demen_320));
        mSmallLayoutParam.gravity = Gravity.TOP | Gravity.RIGHT;
        mSmallLayoutParam.topMargin = getResources().getDimensionPixelSize(R.dimen.demen_64);
        mSmallLayoutParam.rightMargin = getResources().getDimensionPixelSize(R.dimen.demen_16);

        if (mRemoteDeviceType == 0)
        {/** 对端是TV端 */
            // Swap the sides: a box built demen_216 wide and demen_320 tall becomes demen_320 wide
            // and demen_216 tall.
            int temp = mSmallLayoutParam.width;
            mSmallLayoutParam.width = mSmallLayoutParam.height;
            mSmallLayoutParam.height = temp;
            setTvLayout();
        }

        if (mSessionContext.in_out_type == 1 || mIsSurfaceLayoutInit)
            initSurfaceLayoutStage2();

        // Keeps the small surface's layer above the large one so the inset picture stays visible;
        // changeLocalRemoteViewSize flips these flags on every swap.
        mSmallSurface.setZOrderOnTop(true);
        mSmallSurface.setZOrderMediaOverlay(true);
        mLargeSurface.setZOrderOnTop(false);
        mLargeSurface.setZOrderMediaOverlay(false);
    }

    /**
     * Uses demen_72 as the spacing, set as the right margin of switch-camera and switch and as the
     * left margin of close and mute. It sets all five labels to demen_30, editing the existing
     * params objects in place with no requestLayout here.
     */
    private void setTvLayout()
    {
        int rightMargin = getResources().getDimensionPixelOffset(R.dimen.demen_72);

        ViewGroup.MarginLayoutParams mSwitchCameraImgLayoutParams = (ViewGroup.MarginLayoutParams) mSwitchCameraImg.getLayoutParams();
        mSwitchCameraImgLayoutParams.rightMargin = rightMargin;
        ViewGroup.MarginLayoutParams mSwitchImgLayoutParams = (ViewGroup.MarginLayoutParams) mSwitchImg.getLayoutParams();
        mSwitchImgLayoutParams.rightMargin = rightMargin;

        ViewGroup.MarginLayoutParams mCloseImgLayoutParams = (ViewGroup.MarginLayoutParams) mCloseImg.getLayoutParams();
        mCloseImgLayoutParams.leftMargin = rightMargin;
        ViewGroup.MarginLayoutParams mMuteImgLayoutParams = (ViewGroup.MarginLayoutParams) mMuteImg.getLayoutParams();
        mMuteImgLayoutParams.leftMargin = rightMargin;

        int textSize = getResources().getDimensionPixelOffset(R.dimen.demen_30);
        // COMPLEX_UNIT_PX because getDimensionPixelOffset already returns pixels; the default unit
        // would treat the number as sp and scale it again.
        mDenyTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mSwitchCameraTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mSwitchWindowTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mMuteTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mCloseTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Sets the flag first, so a call made before stage 1 skips the params through the null check,
     * and the next stage-1 call runs this again with everything in place. Then it shows the black
     * cover if the session already reports the remote camera closed.
     */
    public void initSurfaceLayoutStage2()
    {
        mIsSurfaceLayoutInit = true;
        if (mLargeSurfaceContainer != null && mLargeLayoutParam != null &&
            mSmallSurfaceContainer != null && mSmallLayoutParam != null)
        {
            mLargeSurfaceContainer.setLayoutParams(mLargeLayoutParam);
            mSmallSurfaceContainer.setLayoutParams(mSmallLayoutParam);
        }
        if (mSessionContext.isRemoteCameraClose()) onRemoteCameraStatusChange(true);
    }

    /**
     * Any touch that reaches this view toggles the control bar and timer together. Showing them
     * removes any pending hide task before posting a new one, so an older post cannot hide them
     * early. Hiding them by touch leaves any pending task in place, and that task only sets
     * INVISIBLE again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        LogUtil.i(TAG, "onTouchEvent " + event);
        if (mControlLayout.getVisibility() == VISIBLE)
        {
            mControlLayout.setVisibility(INVISIBLE);
            mTimeTx.setVisibility(INVISIBLE);
        }
        else
        {
            mControlLayout.setVisibility(VISIBLE);
            mTimeTx.setVisibility(VISIBLE);
            TaskService.getInstance().getHandler().removeCallbacks(mHideViewTask);
            TaskService.getInstance().getHandler().postDelayed(mHideViewTask, TIME_DELAY);
        }
        return super.onTouchEvent(event);
    }

    @OnClick(R.id.img_switch_camera)
    void onSwitchCamera()
    {
        VideoCallManager.getInstance().switchCamera();
    }

    /**
     * Reads the mute state from VideoCallManager on each click and flips it, then sets the icon
     * and label to match the new state.
     */
    @OnClick(R.id.img_mute)
    void onClickMute()
    {
        VideoCallManager callManager = VideoCallManager.getInstance();
        if (callManager.isMute())
        {
            callManager.muteMic(false);
            mMuteImg.setImageResource(R.drawable.selector_video_mute);
            mMuteTx.setText(R.string.chat_mute);
        }
        else
        {
            callManager.muteMic(true);
            mMuteImg.setImageResource(R.drawable.selector_video_no_mute);
            mMuteTx.setText(R.string.open_voice);
        }
    }

    /**
     * Turns local video off or on according to VideoCallManager's current state. Off hides the
     * small container and, if the remote window was small, makes it large without saving, so
     * mIsRemoteLarge keeps the user's choice. On shows the container again and reapplies that
     * choice; for example, after a swap mIsRemoteLarge is false, closing video makes the remote
     * full screen, and reopening calls changeLocalRemoteViewSize(false, false) to restore the
     * swap. The session records 0 for off and 1 for on.
     */
    @OnClick(R.id.img_close)
    void onClickCloseVideo()
    {
        VideoCallManager callManager = VideoCallManager.getInstance();
        if (callManager.isVideoEnable())
        {
            callManager.muteVideo(true);
            mSmallSurfaceContainer.setVisibility(GONE);
            if (!mIsRemoteLarge) changeLocalRemoteViewSize(true, false);
            mCloseImg.setImageResource(R.drawable.selector_video_open);
            mCloseTx.setText(R.string.open_video);
            mSessionContext.markLocalCameraState(0);
        }
        else
        {
            callManager.muteVideo(false);
            mSmallSurfaceContainer.setVisibility(VISIBLE);
            changeLocalRemoteViewSize(mIsRemoteLarge, false);
            mCloseImg.setImageResource(R.drawable.selector_video_close);
            mCloseTx.setText(R.string.chat_close_video);
            mSessionContext.markLocalCameraState(1);
        }
    }

    /**
     * 对端摄像关闭了摄像头，需要互换两端的窗口
     * @param isClose 是否关闭摄像头
     */
    public void onRemoteCameraStatusChange(boolean isClose)
    {
        Log.d("ttttt", "onRemoteCameraStatusChange " + isClose);
        // Does nothing until stage 1 has found the cover. On close, the large container's cover
        // turns black and, if local video is on, the windows swap and the result is saved; for
        // example, with mIsRemoteLarge true the remote window becomes small. On reopen only the
        // cover is cleared, and the windows stay where they are.
        if (mLargeSurfaceCover != null) if (isClose)
        {
            /** 对端关闭摄像头了 */
            mLargeSurfaceCover.setVisibility(VISIBLE);
            mLargeSurfaceCover.setImageDrawable(new ColorDrawable(Color.BLACK));
            if (VideoCallManager.getInstance().isVideoEnable())
                changeLocalRemoteViewSize(!mIsRemoteLarge, true);
        }
        else
        {
            /** 取消对端摄像头关闭的标示 */
            mLargeSurfaceCover.setImageDrawable(null);
            mLargeSurfaceCover.setVisibility(INVISIBLE);
        }
    }

    @OnClick(R.id.img_switch)
    void onClickSwitch()
    {
        // Swapping is allowed only while local video is on, since the small container is hidden
        // otherwise; the result is saved as the user's choice.
        if (VideoCallManager.getInstance().isVideoEnable())
            changeLocalRemoteViewSize(!mIsRemoteLarge, true);
    }

    /**
     * Makes either the remote container (remoteLarge true) or the local one full screen, and
     * compares the remote container's current params with the target params to skip the work when
     * it is already arranged. A swap clears the shared parent, so any child other than the two
     * containers would be dropped. It re-adds the full-screen container first and the small one
     * second so the small one draws above, then flips the surface Z-order flags to match;
     * saveState decides whether the result becomes mIsRemoteLarge.
     */
    private void changeLocalRemoteViewSize(boolean remoteLarge, boolean saveState)
    {
        if (remoteLarge)
        {
            if (!mLargeSurfaceContainer.getLayoutParams().equals(mLargeLayoutParam))
            {
                ViewGroup parent = (ViewGroup) mLargeSurfaceContainer.getParent();
                parent.removeAllViews();
                parent.addView(mLargeSurfaceContainer, mLargeLayoutParam);
                parent.addView(mSmallSurfaceContainer, mSmallLayoutParam);

                mLargeSurface.setZOrderOnTop(false);
                mLargeSurface.setZOrderMediaOverlay(false);
                mSmallSurface.setZOrderOnTop(true);
                mSmallSurface.setZOrderMediaOverlay(true);
            }
        }
        else
        {
            if (!mLargeSurfaceContainer.getLayoutParams().equals(mSmallLayoutParam))
            {
                ViewGroup parent = (ViewGroup) mLargeSurfaceContainer.getParent();
                parent.removeAllViews();
                // Here the local container takes the full-screen params and the remote container
                // takes the small box.
                parent.addView(mSmallSurfaceContainer, mLargeLayoutParam);
                parent.addView(mLargeSurfaceContainer, mSmallLayoutParam);

                mLargeSurface.setZOrderOnTop(true);
                mLargeSurface.setZOrderMediaOverlay(true);
                mSmallSurface.setZOrderOnTop(false);
                mSmallSurface.setZOrderMediaOverlay(false);
            }
        }

        if (saveState) mIsRemoteLarge = remoteLarge;
    }
}
