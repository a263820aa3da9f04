/*
 * Screen for an outgoing voice or video call, driven by a CallingPresenter. newInstance stores the
 * session and contact. onCreate builds the presenter from the session, and onCreateView picks the
 * background by call type. onViewCreated fills the labels, starts the timer and asks the presenter
 * to send the invitation. The presenter reports back through the ICallingView callbacks: an error
 * or a cancel finishes the host activity, and an answered call is handed to the CallListener. The
 * deny button, the back key and destroying the fragment while its activity finishes all cancel the
 * call.
 */
package com.zalmevik.hiphone.videochat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevik.hiphone.videochat.Listener.CallListener;
import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.util.APPUtil;
import com.zalmevik.hiphone.videochat.util.ToastUtils;
import com.zalmevik.hiphone.videochat.view.HeadLayoutView;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.presenter.calling.CallingPresenter;
import com.zalmevik.videochat.base.presenter.calling.ICallingContract;
import com.zalmevik.videochat.base.util.log.LogUtil;

public class CallPhoneFragment extends ChatBaseFragment implements ICallingContract.ICallingView {

    @BindView(R.id.layout_background)
    ConstraintLayout mConstraintLayout;
    @BindView(R.id.tx_name)
    TextView mNameTx;
    @BindView(R.id.tx_chat_status)
    TextView mStatusTx;
    @BindView(R.id.img_chat_style)
    ImageView mStyleImg;
    @BindView(R.id.tx_time)
    Chronometer mChronometer;
    @BindView(R.id.img_deny)
    ImageView mDenyImg;
    @BindView(R.id.tx_hangup)
    TextView mHangUpTx;
    @BindView(R.id.head_layout)
    HeadLayoutView mHeadLayout;

    private String TAG = "CallPhoneFragment";

    private CallingPresenter mPresenter;
    private ChatSessionContext mSessionContext;
    private long mCustomerId;
    /**
     * Receives the hand-off once the callee answers; it stays null until setListener is called,
     * and then the answer is dropped silently.
     */
    private CallListener mCallListener;
    private Contact mContact;

    public CallPhoneFragment() {
    }

    /**
     * Session and contact are set in fields here and kept in the arguments too, from which
     * onCreate reads them back when the system recreates the fragment. The session must be
     * non-null before onCreate and onCreateView run, because both use it directly.
     */
    public static CallPhoneFragment newInstance(ChatSessionContext sessionContext, Contact contact) {
        CallPhoneFragment callingFragment = new CallPhoneFragment();
        callingFragment.mSessionContext = sessionContext;
        callingFragment.mContact = contact;
        Bundle args = new Bundle();
        args.putSerializable("chat_session", sessionContext);
        args.putSerializable("key_contact", contact);
        callingFragment.setArguments(args);
        return callingFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh newInstance the fields are already set, so the arguments are only read when
        // the system has recreated the fragment through the empty constructor.
        if (mSessionContext == null && getArguments() != null) {
            mSessionContext = (ChatSessionContext) getArguments().getSerializable("chat_session");
            mContact = (Contact) getArguments().getSerializable("key_contact");
        }
        // The presenter is built here, before any view exists, so onViewCreated and the click
        // handlers can always rely on it.
        mPresenter = new CallingPresenter(mSessionContext, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aty_calling_layout, container, false);
        ButterKnife.bind(this, view);
        // call_type 1 means video, and any other value is treated as audio. Colour 0 is fully
        // transparent, which lets whatever lies behind the fragment show through during a video
        // call.
        if (mSessionContext.call_type == 1) {//video
            view.setBackgroundColor(0);
        } else {//audio
            view.setBackgroundResource(R.drawable.phone_backgound);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The invitation is sent only after initView, so the labels and timer are in place before
        // any presenter callback can touch them.
        mPresenter.inviteVideoCall(mSessionContext.callsource, mSessionContext.call_type, mContact);
    }

    private void initView() {
        if (mContact != null) {
            // With an empty name the number is shown instead, and the head view keeps its default
            // title; with a null contact both labels keep their layout text.
            if (!TextUtils.isEmpty(mContact.getName())) {
                mNameTx.setText(mContact.getName());
                String pic = APPUtil.getPicString(mContact.getName());
                mHeadLayout.setTitle(pic);
            } else {
                mNameTx.setText(String.valueOf(mContact.getNumber()));
            }
        }
        if (mSessionContext.call_type == 1) {
            mStatusTx.setText(R.string.video_calling);
            mStyleImg.setImageResource(R.drawable.dial_btn_video);
        } else {
            mStatusTx.setText(R.string.voice_calling);
            mStyleImg.setImageResource(R.drawable.icon_voice);
        }
        // The chronometer counts from when the screen is set up, not from when the call is
        // answered.
        mChronometer.start();
    }


    @OnClick(R.id.img_deny)
    void handleDeny(View view) {
        // Cancelling goes through the presenter, whose showCancelView callback is what finishes
        // the activity.
        mPresenter.cancelCall();
    }


    public void setListener(CallListener callListener) {
        mCallListener = callListener;
    }

    @Override
    public void showErrorView(String errorTip) {
        // Does nothing if the fragment is already detached (mActivity is cleared in onDetach).
        // Otherwise an empty tip skips the toast, but the activity is still finished.
        if (mActivity != null) {
            if (!TextUtils.isEmpty(errorTip)) {
                ToastUtils.getInstance(mActivity).showToastPhone(errorTip);
            }
            mActivity.finish();
        }
    }

    @Override
    public void showSpeaking(int callType, int remoteDeviceType) {
        if (mCallListener != null) {
            // The same 1-means-video rule as onCreateView; only video passes the remote device
            // type on.
            if (callType == 1) {
                mCallListener.videoChat(remoteDeviceType);
            } else {
                mCallListener.voiceChat();
            }
        }
    }

    @Override
    public void showCancelView() {
        LogUtil.i(TAG, "showCancelView");
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Detaching first stops the presenter from calling back into a view that is being torn
            // down.
            mPresenter.detachView();
            // The call is cancelled only when the activity itself is finishing, so a destroy
            // caused by something like a configuration change does not hang up.
            if (mActivity != null && mActivity.isFinishing()) {
                mPresenter.cancelCall();
            }
        }
        mChronometer.stop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down half of a back press cancels, so one press sends one cancel rather
        // than two.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mPresenter.cancelCall();
        }
        // Returns the base result, which is false, so the back event is reported as not consumed.
        return super.dispatchKeyEvent(event);
    }
}
