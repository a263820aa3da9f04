/*
 * Player control overlay with a top bar (back button, title) and a bottom bar with push-to-TV,
 * play-on-mobile and full-screen buttons. It is built once in the constructor by inflating
 * layout_videoctrl into itself. Its state is shared with VideoActivity through static members: the
 * current channel decides whether push-to-TV is shown, isFullScreen tracks the orientation mode,
 * and mHanderPlay receives the PLAYONTV and PLAYONMOBILE messages. The context must be a
 * VideoActivity, because the back, amplify and refreshPushState handlers cast it to call portrait,
 * landscape or finish. freshView and refreshPushState let the host change button visibility later.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.selnofen.sdk.abs.media.ThinkoPlayerCtrlView;

public class VideoCtrlView extends ThinkoPlayerCtrlView {
    private static final String TAG = "VideoCtrlView";
    private Context mContext;
    private TextView mTitleView;
    /**
     * Public. showBottomBar and hideBottomBar toggle it together with the top bar's background and
     * the title.
     */
    public RelativeLayout mLay_BootomBar;
    private RelativeLayout mLay_TopBar;
    private ImageButton pushToTV;
    private ImageButton playOnMobile;
    private ImageButton amplify;
    private TextView pushText;
    private TextView amplifyText;

    private RelativeLayout mLay_PushToTV;

    private LinearLayout mLay_PushToTvButton;
    private LinearLayout mLay_PlayOnMobile;
    private LinearLayout mLay_Amplify;

    public VideoCtrlView(Context act) {
        super(act);
        this.mContext = act;
        initVideoCtrlView();

    }

    /**
     * The push-to-TV controls go INVISIBLE rather than GONE, so they keep their space in the
     * layout. ispush is unboxed for the comparison, so a null value throws.
     */
    public void freshView(Boolean ispush) {
        Log.d(TAG, "freshView" + ispush);
        if (ispush == false) {
            mLay_PushToTvButton.setVisibility(View.INVISIBLE);
            pushToTV.setVisibility(View.INVISIBLE);
            pushText.setVisibility(View.INVISIBLE);
        } else {
            mLay_PushToTvButton.setVisibility(View.VISIBLE);
            pushToTV.setVisibility(View.VISIBLE);
            pushText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When pushing to TV, swaps the push panel for the play-on-mobile panel. If full screen is on,
     * it also turns it off, restores the amplify icon and label, and calls portrait. Otherwise it
     * shows the push panel again.
     */
    public void refreshPushState(Boolean ispush) {
        if (ispush) {
            mLay_PushToTV.setVisibility(View.GONE);
            mLay_PlayOnMobile.setVisibility(View.VISIBLE);
            if (VideoActivity.isFullScreen) {
                VideoActivity.isFullScreen = false;
                amplify.setImageResource(R.drawable.ic_ab_livetv_amplify);
                amplifyText.setText(R.string.amplify_mode);
                ((VideoActivity) mContext).portrait();
            }

        } else {
            mLay_PushToTV.setVisibility(View.VISIBLE);
            mLay_PlayOnMobile.setVisibility(View.GONE);

        }
    }


    private void initVideoCtrlView() {
        // Inflating with this view as the root attaches the layout's children here. That is why
        // both layout.findViewById and plain findViewById find the same views.
        View layout = View.inflate(mContext, R.layout.layout_videoctrl, this);
        mLay_TopBar = (RelativeLayout) layout.findViewById(R.id.layout_topbar);
        mLay_BootomBar = (RelativeLayout) layout.findViewById(R.id.layout_bottombar);

        mTitleView = (TextView) layout.findViewById(R.id.title);
        pushText = (TextView) findViewById(R.id.push_text);
        amplifyText = (TextView) findViewById(R.id.amplify_text);

        ImageButton back = (ImageButton) layout.findViewById(R.id.btn_exit);
        // Back first leaves full screen if it is on. Only in normal mode does it close the host
        // activity.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (VideoActivity.isFullScreen) {
                    Log.d(TAG, "ISFULLSCREEN");
                    VideoActivity.isFullScreen = false;
                    amplify.setImageResource(R.drawable.ic_ab_livetv_amplify);
                    amplifyText.setText(R.string.amplify_mode);

                    ((VideoActivity) mContext).portrait();
                } else {
                    ((Activity) mContext).finish();
                }

            }
        });
        pushToTV = (ImageButton) layout.findViewById(R.id.pushtotv);
        playOnMobile = (ImageButton) layout.findViewById(R.id.playonmobile);
        mLay_PlayOnMobile = (LinearLayout) layout.findViewById(R.id.layout_playonmobile);
        mLay_PushToTV = (RelativeLayout) layout.findViewById(R.id.layout_pushtotv);
        mLay_PushToTvButton = (LinearLayout) layout.findViewById(R.id.layout_pushtotvbutton);
        mLay_Amplify = (LinearLayout) layout.findViewById(R.id.layout_amplify);


        // Push-to-TV is shown only when the current channel has a cibntvid that is not null,
        // empty, "null" or "undefined".
        if (VideoActivity.channel != null && (VideoActivity.channel.cibntvid != null && !VideoActivity.channel.cibntvid.equals("") && !VideoActivity.channel.cibntvid.equals("null")) && !VideoActivity.channel.cibntvid.equals("undefined")) {
            mLay_PushToTvButton.setVisibility(View.VISIBLE);
            pushToTV.setVisibility(View.VISIBLE);
            pushText.setVisibility(View.VISIBLE);
        } else {
            mLay_PushToTvButton.setVisibility(View.INVISIBLE);
            pushToTV.setVisibility(View.INVISIBLE);
            pushText.setVisibility(View.INVISIBLE);
        }
        mLay_PushToTvButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only sends PLAYONTV to VideoActivity's handler. Unlike playOnMobile below, it
                // leaves panel visibility unchanged.
                VideoActivity.mHanderPlay.sendEmptyMessage(Config.PLAYONTV);
            }
        });
        playOnMobile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Switches the panels itself before asking the handler to play on the phone.
                mLay_PlayOnMobile.setVisibility(View.GONE);
                mLay_PushToTV.setVisibility(View.VISIBLE);
                VideoActivity.mHanderPlay.sendEmptyMessage(Config.PLAYONMOBILE);
            }
        });

        // Assigned after the listeners above are created. They read the field only on click, by
        // which time it is set.
        amplify = (ImageButton) layout.findViewById(R.id.amplify);
        // Toggles the static full-screen flag, swaps the icon and label between amplify and
        // narrow, and calls landscape or portrait on the host.
        mLay_Amplify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (VideoActivity.isFullScreen) {
                    VideoActivity.isFullScreen = false;
                    amplify.setImageResource(R.drawable.ic_ab_livetv_amplify);
                    amplifyText.setText(R.string.amplify_mode);
                    ((VideoActivity) mContext).portrait();
                } else {
                    VideoActivity.isFullScreen = true;
                    amplify.setImageResource(R.drawable.ic_ab_livetv_narrow);
                    amplifyText.setText(R.string.narrow_mode);
                    ((VideoActivity) mContext).landscape();
                }
            }
        });

    }


    public void setTitle(String title) {
        mTitleView.setText(title);
    }


    /**
     * Showing pairs the bottom bar with the top bar's background colour and the title.
     * hideBottomBar reverses all three, and INVISIBLE keeps their space in the layout.
     */
    public void showBottomBar() {
        mLay_BootomBar.setVisibility(View.VISIBLE);
        mLay_TopBar.setBackgroundResource(R.color.back_video_ctrl);
        mTitleView.setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        mLay_BootomBar.setVisibility(View.INVISIBLE);
        mLay_TopBar.setBackground(null);
        mTitleView.setVisibility(View.INVISIBLE);
    }


}
